/*
 * A tile-sized button in the top-left corner that shows a sound-on or sound-off icon with a
 * shadow. Its starting state comes from the "sound" preference, which defaults to true. A
 * touch-down inside the button flips the state, saves it, and starts or pauses Game.mediaPlayer
 * when one exists.
 */
package se.talriren.colorize.ui_components;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.Game;
import se.talriren.colorize.gameengine.GameObject;

public class ToggleSoundButton implements GameObject {


    private Rect rect;

    private boolean sound;
    private final int offset = 3;
    /**
     * A single editor is taken in the constructor and reused for every toggle.
     */
    private SharedPreferences.Editor editor;

    public ToggleSoundButton(SharedPreferences preferences) {
        rect = new Rect(0, 0, Constants.TILE_SIDE, Constants.TILE_SIDE);
        editor = preferences.edit();
        sound = preferences.getBoolean("sound", true);
    }

    @Override
    public void draw(Canvas canvas) {
        if(sound) {
            Graphics.drawWithShadow(Graphics.borderSoundOn, Graphics.soundOn, offset, canvas, rect);
        } else {
            Graphics.drawWithShadow(Graphics.borderSoundOff, Graphics.soundOff, offset, canvas, rect);
        }
    }

    @Override
    public void update(Point playerPoint) {
    }

    public void recieveTouch(MotionEvent event) {
        if (rect.contains((int) event.getX(), (int) event.getY())) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                sound = !sound;
                // When no media player exists, turning sound on falls into the else branch, which
                // saves the flag as it now reads.
                if (sound && Game.mediaPlayer != null) {
                    editor.putBoolean("sound", true);
                    Game.mediaPlayer.start();
                } else {
                    editor.putBoolean("sound", sound);
                    // The player is paused only if it is playing, so turning sound off while it is
                    // already paused does nothing to the player.
                    if(Game.mediaPlayer != null && Game.mediaPlayer.isPlaying()) {
                        Game.mediaPlayer.pause();
                    }
                }
                // commit() writes synchronously; its boolean result is not checked.
                editor.commit();
            }
        }
    }

}
