/*
 * Draws the retry bitmap scaled into a given rectangle with a shadowed green caption just below
 * and left of it, and tests touches against that rectangle; update does nothing.
 */
package se.talriren.colorize.scenes.build_word;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.GameObject;

public class RetryButton implements GameObject {
    /**
     * Kept by reference, so a caller changing this Rect moves both the image and the touch area.
     */
    Rect bounds;
    Paint paint;
    String retryText;

    public RetryButton(Rect bounds, String retryText) {
        this.bounds = bounds;
        this.retryText = retryText;
        paint = new Paint();
        paint.setTextSize(30);
        paint.setShadowLayer(2, 2, 2, Color.WHITE);
        paint.setTypeface(Graphics.mainFont);
        paint.setColor(Color.parseColor("#377C33"));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(Graphics.retry, null, bounds, paint);
        // The caption baseline is one tile margin below the image and starts one margin left of
        // it.
        canvas.drawText(retryText, bounds.left-Constants.TILE_MARGIN, bounds.bottom + Constants.TILE_MARGIN, paint);
    }

    @Override
    public void update(Point point) {

    }

    public boolean pushed(int x, int y){
        // Rect.contains counts the left and top edges as inside, the right and bottom edges as
        // outside.
        return bounds.contains(x, y);
    }
}
