package se.talriren.colorize.gameengine;

import android.graphics.Canvas;
import android.graphics.Point;

/**
 * Interface for all objects present in the game
 * to facilitate drawing and updating on the
 * canvas
 */

public interface GameObject {

    /**
     * Called once per frame after update, under the surface holder lock.
     */
    public void draw(Canvas canvas);
    public void update(Point p);
}
