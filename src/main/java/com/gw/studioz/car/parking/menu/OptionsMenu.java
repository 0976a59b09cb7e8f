package com.gw.studioz.car.parking.menu;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.engine.core.AudioSettings;
import com.engine.ui.ScaleAnimation;
import com.engine.ui.Widget;
import com.engine.ui.WidgetGroup;
import com.gw.studioz.car.parking.GameProgress;
import com.gw.studioz.car.parking.GameSprites;

/**
 * Settings pop-up. Every widget except the credit close button sits in one group, which
 * popUpAnimation scales in.
 */
public final class OptionsMenu
{
    public boolean   skipUpdate;
    Widget[]       volumeButtons    = new Widget[5];
    private GameProgress         game             = GameProgress.getInstance();
    Sprite[]           volumeIcons      = new Sprite[5];
    GameSprites assets = GameSprites.instance;
    Widget        musicButton;
    Widget        effectsButton;
    Widget        closeButton;
    Widget        creditButton;
    ScaleAnimation        popUpAnimation;
    Widget        creditCloseButton;
    Sprite               onSprite;
    Sprite               offSprite;
    
    public OptionsMenu()
    {
        final WidgetGroup group = new WidgetGroup();
        Widget popUp = new Widget(this.assets.settingPopUp, "popUp");
        popUp.setPosition(0.0f, 0.0f);
        group.add(popUp);
        Widget settingText = new Widget(this.assets.settingText, "setText");
        settingText.setPosition(0.0f, 75.0f);
        group.add(settingText);
        Widget volumeText = new Widget(this.assets.volumeText, "volText");
        volumeText.setPosition(-80.0f, 25.0f);
        group.add(volumeText);
        Widget musicText = new Widget(this.assets.musicText, "musicText");
        musicText.setPosition(-80.0f, -20.0f);
        group.add(musicText);
        Widget effectsText = new Widget(this.assets.effectsText, "effectsText");
        effectsText.setPosition(-80.0f, -70.0f);
        group.add(effectsText);
        // Bars above the current volume level are shown as off
        for (int i = 0; i < this.volumeIcons.length; ++i) {
            // Bar i is on while i <= volume * 5 - 1. At volume 0.6 the cut is 2, so bars 0 to 2
            // are on. At volume 0 all five are off.
            if (i > AudioSettings.volume * 5.0f - 1.0f) {
                this.volumeIcons[i] = this.assets.volumeBarOff;
            }
            else {
                this.volumeIcons[i] = this.assets.volumeBarOn;
            }
        }
        // Bars start at x = 25 and step by 20, so the last one sits at 105.
        for (int i = 0; i < this.volumeButtons.length; ++i) {
            (this.volumeButtons[i] = new Widget(this.volumeIcons[i], "volume" + i)).setPosition(i * 20 + 25, 25.0f);
            group.add(this.volumeButtons[i]);
        }
        this.onSprite = this.assets.settingOnButton;
        this.offSprite = this.assets.settingOffButton;
        (this.musicButton = new Widget((AudioSettings.musicEnabled ? this.onSprite : this.offSprite), "musicButton")).setPosition(65.0f, -20.0f);
        this.musicButton.makeClickable();
        group.add(this.musicButton);
        (this.effectsButton = new Widget((AudioSettings.effectsEnabled ? this.onSprite : this.offSprite), "effectsButton")).setPosition(65.0f, -70.0f);
        this.effectsButton.makeClickable();
        group.add(this.effectsButton);
        (this.closeButton = new Widget(this.assets.settingCloseButton, "closeButton")).setPosition(165.0f, 113.0f);
        this.closeButton.makeClickable();
        group.add(this.closeButton);
        (this.creditButton = new Widget(this.assets.creditDefault, "creditButton")).setPosition(-170.0f, 105.0f);
        this.creditButton.setPressedSprite(this.assets.creditClicked);
        group.add(this.creditButton);
        (this.popUpAnimation = new ScaleAnimation(group)).speed = 5.0f;
        this.popUpAnimation.startScale = 0.0f;
        this.popUpAnimation.endScale = 1.0f;
        // Starting at scale 0 makes the group grow from nothing toward full size.
        this.popUpAnimation.scale = this.popUpAnimation.startScale;
        (this.creditCloseButton = new Widget(this.assets.settingCloseButton, "creditCloseButton")).setPosition(170.0f, 90.0f);
        this.creditCloseButton.makeClickable();
    }
    
    /**
     * Setting skipUpdate freezes the animation for exactly one call, and the flag then clears
     * itself.
     */
    public final void update() {
        if (!this.skipUpdate) {
            this.popUpAnimation.update();
        }
        else {
            this.skipUpdate = false;
        }
    }
}
