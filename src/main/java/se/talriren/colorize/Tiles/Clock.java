/*
 * Draws a clock sprite, cut from the shared asset sheet, inside a square of side TILE_SIDE
 * centered on a point. The constructor and update both build that square from a center point, draw
 * copies Graphics.clock_rect into it, and collision tests the square against an integer Rect.
 */
package se.talriren.colorize.Tiles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.GameObject;

public class Clock implements GameObject {
    Paint paint;
    RectF rect;

    public Clock(Point point) {
        Log.i("Creating Clock", "At:"+point.toString());
        // Integer division trims odd sides: with TILE_SIDE 101 the half is 50, so the square is
        // 100 units wide.
        rect = new RectF(point.x - Constants.TILE_SIDE/2, point.y - Constants.TILE_SIDE/2,
                point.x + Constants.TILE_SIDE/2, point.y + Constants.TILE_SIDE/2);
        paint = new Paint();
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(Graphics.assets, Graphics.clock_rect, rect, paint);
    }

    public boolean collision(Rect rect) {
        return  this.rect.intersects(rect.left, rect.top, rect.right, rect.bottom);
    }

    public void update(Point point) {
        Log.i("Move Clock", "To:"+point.toString());
        rect.set(point.x - Constants.TILE_SIDE/2, point.y - Constants.TILE_SIDE/2,
                point.x + Constants.TILE_SIDE/2, point.y + Constants.TILE_SIDE/2);
    }
}
