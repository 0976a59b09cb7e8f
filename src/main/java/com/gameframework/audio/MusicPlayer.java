package com.gameframework.audio;

import com.badlogic.gdx.audio.Music;
import com.gameframework.core.GameSettings;

/**
 * Looping music that follows GameSettings.musicEnabled and volume.
 */
public final class MusicPlayer {
    private final Music music;

    public MusicPlayer(Music music) {
        this.music = music;
        music.setLooping(true);
    }

    /** Plays at the current volume without restarting, or pauses when music is off. */
    public void play() {
        if (GameSettings.musicEnabled) {
            music.setVolume(GameSettings.volume);
            if (!music.isPlaying()) {
                music.play();
            }
        } else {
            music.pause();
        }
    }
}
