/*
 * Keeps the game's audio players in static fields that other code assigns, and gates each play
 * call on a shared preference. The two looped background tracks check the "sound" key and the six
 * one-shot effects check "sound_effect", and both keys default to on. Pausing ignores the
 * preferences, so a track can be stopped whatever the settings say. An effect that is still
 * playing is rewound by stop, a blocking prepare and start, so a repeat plays from the beginning
 * instead of carrying on. The preferences field must be assigned before any play method except
 * playMenu runs.
 */
package se.talriren.colorize.constants;

import android.content.SharedPreferences;
import android.media.MediaPlayer;

import java.io.IOException;

import se.talriren.colorize.gameengine.PerfectLoopMediaPlayer;

public class Sound {
    /**
     * Every player field is null until assigned elsewhere, and each static method below checks its
     * player for null before using it.
     */
    public static PerfectLoopMediaPlayer buildWordViewLooped;
    public static PerfectLoopMediaPlayer menuViewLooped;
    public static MediaPlayer clockSound;
    public static MediaPlayer pressedTile;
    public static MediaPlayer passWord;
    public static MediaPlayer menuButton;
    public static MediaPlayer starSound;
    public static MediaPlayer chompSound;
    /**
     * Read for the "sound" and "sound_effect" flags; only playMenu copes with this being null, and
     * the other play methods dereference it directly.
     */
    public static SharedPreferences preferences;
    /**
     * Logarithmic mapping of a setting of 50 on a 0 to 100 scale: 1 - log(50)/log(100) = 1 -
     * 0.8495, about 0.15, so the halfway setting gives well under half amplitude.
     */
    public static float volume = (float) (1-(Math.log(100-50) / Math.log(100)));

    public static void pauseMenu() {
        if(menuViewLooped != null) {
            if(menuViewLooped.isPlaying()) {
                menuViewLooped.pause();
            }
        }
    }

    public static void playMenu() {
        // Unlike playBuilder, this copes with preferences not yet being assigned and then plays
        // nothing.
        if(preferences != null) {
            if(preferences.getBoolean("sound", true)) {
                if(menuViewLooped == null) {
                    return;
                }
                // A paused track resumes from where it was paused, because pause keeps the
                // playback position.
                if(!menuViewLooped.isPlaying()) {
                    menuViewLooped.start();
                }
            }
        }
    }

    public static void pauseBuilder() {
        if(buildWordViewLooped != null) {
            if(buildWordViewLooped.isPlaying()) {
                buildWordViewLooped.pause();
            }
        }
    }

    public static void playBuilder() {
        // Throws if preferences is still null, so it must be assigned before the builder track is
        // requested.
        if(preferences.getBoolean("sound", true)) {
            if(buildWordViewLooped != null) {
                if(!buildWordViewLooped.isPlaying()) {
                    buildWordViewLooped.start();
                }
            }
        }
    }

    /**
     * Released players cannot be reused, and the fields are not nulled, so the play methods must
     * not run after this unless the fields are reassigned.
     */
    public static void clearAll() {
        if (buildWordViewLooped != null) {
            buildWordViewLooped.release();
        }
        if (clockSound != null) {
            clockSound.release();
        }
        if (menuViewLooped != null) {
            menuViewLooped.release();
        }
        if (menuButton != null) {
            menuButton.release();
        }
        if (passWord != null) {
            passWord.release();
        }
        if (pressedTile != null) {
            pressedTile.release();
        }
        if (starSound != null) {
            starSound.release();
        }
        if (chompSound != null) {
            chompSound.release();
        }
    }

    /**
     * Starts whatever player it is handed; as the only instance method, it needs a Sound object to
     * be called.
     */
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    /**
     * Pauses only the two looped tracks; any effect already playing runs to its end.
     */
    public static void pauseAll() {
        if (buildWordViewLooped != null) {
            if(buildWordViewLooped.isPlaying()) {
                buildWordViewLooped.pause();
            }
        }
        if(menuViewLooped != null) {
            if(menuViewLooped.isPlaying()) {
                menuViewLooped.pause();
            }
        }
    }

    /**
     * All six effect methods share this shape and differ only in the player they drive.
     */
    public static void playStar() {
        if(preferences.getBoolean("sound_effect", true)) {
            if(starSound != null) {
                if(starSound.isPlaying()) {
                    // A stopped MediaPlayer cannot start again until it is prepared, so the
                    // prepare that follows also rewinds the clip to its beginning.
                    starSound.stop();
                    try {
                        starSound.prepare();
                    } catch (IOException | IllegalStateException e) {
                        e.printStackTrace();
                    } finally {
                        starSound.start();
                    }
                } else {
                    starSound.start();
                }
            }

        }
    }

    public static void playButtonClick() {
        if(preferences.getBoolean("sound_effect", true)) {
            if(menuButton != null) {
                if(menuButton.isPlaying()) {
                    menuButton.stop();
                    try {
                        menuButton.prepare();
                    } catch (IOException | IllegalStateException e) {
                        e.printStackTrace();
                    } finally {
                        menuButton.start();
                    }
                } else {
                    menuButton.start();
                }
            }

        }
    }


    public static void playChomp() {
        if(preferences.getBoolean("sound_effect", true)) {
            if(chompSound != null) {
                if(chompSound.isPlaying()) {
                    chompSound.stop();
                    try {
                        chompSound.prepare();
                    } catch (IOException | IllegalStateException e) {
                        e.printStackTrace();
                    } finally {
                        chompSound.start();
                    }
                } else {
                    chompSound.start();
                }
            }
        }
    }

    public static void playTileClick() {
        if(preferences.getBoolean("sound_effect", true)) {
            if(pressedTile != null) {
                if(pressedTile.isPlaying()) {
                    pressedTile.stop();
                    try {
                        pressedTile.prepare();
                    } catch (IOException | IllegalStateException e) {
                        e.printStackTrace();
                    } finally {
                        pressedTile.start();
                    }
                } else {
                    pressedTile.start();
                }
            }
        }
    }

    public static void playPassedWord() {
        if(preferences.getBoolean("sound_effect", true)) {
            if(passWord != null) {
                if(passWord.isPlaying()) {
                    passWord.stop();
                    try {
                        passWord.prepare();
                    } catch (IOException | IllegalStateException e) {
                        e.printStackTrace();
                    } finally {
                        passWord.start();
                    }
                } else {
                    passWord.start();
                }
            }
        }
    }

    public static void playClock() {
        if(preferences.getBoolean("sound_effect", true)) {
            if(clockSound != null) {
                if(clockSound.isPlaying()) {
                    clockSound.stop();
                    try {
                        clockSound.prepare();
                    } catch (IOException | IllegalStateException e) {
                        e.printStackTrace();
                    } finally {
                        clockSound.start();
                    }
                } else {
                    clockSound.start();
                }
            }
        }
    }
}
