package com.gameframework.audio;

import com.badlogic.gdx.audio.Sound;
import com.gameframework.core.GameSettings;

/**
 * Sound effect that plays at GameSettings.volume when effects are on.
 */
public final class SoundPlayer {
    private final Sound sound;

    public SoundPlayer(Sound sound) {
        this.sound = sound;
    }

    public void play() {
        if (GameSettings.effectsEnabled) {
            sound.play(GameSettings.volume);
        }
    }
}
