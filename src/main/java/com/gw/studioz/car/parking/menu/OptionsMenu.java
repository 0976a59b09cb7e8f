/*
 * Builds the settings popup: labels, five volume bars, music and effects switches, a close button
 * and a credit button, all placed in one ButtonGroup. That group is animated by an AnimatedPanel.
 * The sprite shown for each control is taken from GameSettings when the menu is built. The field
 * initialisers read GameSprites.instance, so it must already be set, as LoadingScreen does after
 * loading. Callers open and close the panel with toggle and advance its animation with update.
 */
package com.gw.studioz.car.parking.menu;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.gameframework.core.GameSettings;
import com.engine.ui.AnimatedPanel;
import com.engine.ui.GameButton;
import com.engine.ui.ButtonGroup;
import com.gw.studioz.car.parking.GameProgress;
import com.gw.studioz.car.parking.GameSprites;

public final class OptionsMenu
{
    public boolean   skipUpdate;
    public boolean   showingCredits;
    GameButton[]   volumeButtons    = new GameButton[5];
    GameSprites                  game             = GameSprites.instance;
    Sprite[]           volumeIcons      = new Sprite[5];
    GameSprites assets = GameSprites.instance;
    GameButton        musicButton;
    GameButton        effectsButton;
    GameButton        closeButton;
    GameButton        creditButton;
    AnimatedPanel         panel;
    GameButton        creditsBackButton;
    Sprite               onSprite;
    Sprite               offSprite;
    
    public OptionsMenu()
    {
        final ButtonGroup group = new ButtonGroup();
        GameButton popUp = new GameButton(this.assets.settingPopUp, "popUp");
        popUp.setPosition(0.0f, 0.0f);
        group.add(popUp);
        GameButton settingText = new GameButton(this.assets.settingText, "setText");
        settingText.setPosition(0.0f, 75.0f);
        group.add(settingText);
        GameButton volumeText = new GameButton(this.assets.volumeText, "volText");
        volumeText.setPosition(-80.0f, 25.0f);
        group.add(volumeText);
        GameButton musicText = new GameButton(this.assets.musicText, "musicText");
        musicText.setPosition(-80.0f, -20.0f);
        group.add(musicText);
        GameButton effectsText = new GameButton(this.assets.effectsText, "effectsText");
        effectsText.setPosition(-80.0f, -70.0f);
        group.add(effectsText);
        // Bars above the current volume level are shown as off
        for (int i = 0; i < this.volumeIcons.length; ++i) {
            // The volume ranges from 0 to 1, and bar i is off when i is greater than volume*5 - 1.
            // For example, at 0.6 the limit is 2, so bars 0 to 2 are on and bars 3 and 4 are off.
            // At 0 every bar is off, and at 1 every bar is on.
            if (i > GameSettings.volume * 5.0f - 1.0f) {
                this.volumeIcons[i] = this.assets.volumeOff;
            }
            else {
                this.volumeIcons[i] = this.assets.volumeOn;
            }
        }
        for (int i = 0; i < this.volumeButtons.length; ++i) {
            (this.volumeButtons[i] = new GameButton(this.volumeIcons[i], "volume" + i)).setPosition(i * 20 + 25, 25.0f);
            group.add(this.volumeButtons[i]);
        }
        this.onSprite = this.assets.settingOnButton;
        this.offSprite = this.assets.settingOffButton;
        (this.musicButton = new GameButton((GameSettings.musicEnabled ? this.onSprite : this.offSprite), "musicButton")).setPosition(65.0f, -20.0f);
        this.musicButton.makeClickable();
        group.add(this.musicButton);
        (this.effectsButton = new GameButton((GameSettings.effectsEnabled ? this.onSprite : this.offSprite), "effectsButton")).setPosition(65.0f, -70.0f);
        this.effectsButton.makeClickable();
        group.add(this.effectsButton);
        (this.closeButton = new GameButton(this.assets.settingCloseButton, "closeButton")).setPosition(165.0f, 113.0f);
        this.closeButton.makeClickable();
        group.add(this.closeButton);
        (this.creditButton = new GameButton(this.assets.creditDefault, "creditButton")).setPosition(-170.0f, 105.0f);
        this.creditButton.setPressedSprite(this.assets.creditClicked);
        group.add(this.creditButton);
        (this.panel = new AnimatedPanel(group)).speed = 5.0f;
        this.panel.minScale = 0.0f;
        this.panel.maxScale = 1.0f;
        // The panel starts at its minimum scale of zero, so toggle is needed before it grows to
        // full size.
        this.panel.scale = this.panel.minScale;
        (this.creditsBackButton = new GameButton(this.assets.settingCloseButton, "creditCloseButton")).setPosition(170.0f, 90.0f);
        this.creditsBackButton.makeClickable();
    }
    
    public final void update() {
        // When skipUpdate is set, exactly one panel update is skipped, and the flag is then
        // cleared for the next frame.
        if (!this.skipUpdate) {
            this.panel.update();
        }
        else {
            this.skipUpdate = false;
        }
    }
    public final void toggle() { this.panel.toggle(); }
}
