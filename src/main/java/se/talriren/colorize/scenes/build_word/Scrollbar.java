/*
 * Builds a vertical scrollbar at the left edge of a base rectangle. It has a translucent rounded
 * track, bitmap caps above and below the track, and a button bitmap that moves along the track.
 * offset() moves the button only when it stays inside the track and reports whether it moved. Both
 * offset() and draw() do nothing unless there are more than three conditions.
 */
package se.talriren.colorize.scenes.build_word;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.GameObject;

public class Scrollbar implements GameObject {

    Paint fullPaint;
    Paint opaquePaint;

    RectF scrollbarButton;
    RectF scrollbarBottom;
    RectF scrollbarTop;
    RectF scrollbarRect;
    int conditions;

    public Scrollbar(Rect base, int conditions) {
        fullPaint = new Paint();
        opaquePaint = new Paint();
        opaquePaint.setColor(Color.rgb(40, 200, 186));
        opaquePaint.setAlpha(50);
        // The track is 2*TILE_MARGIN wide, centred TILE_SIDE/2 from base.left, and inset by
        // TILE_SIDE at the top and bottom to leave room for the caps.
        scrollbarRect = new RectF(base.left + Constants.TILE_SIDE / 2 - Constants.TILE_MARGIN,
                base.top + Constants.TILE_SIDE,
                base.left + Constants.TILE_SIDE / 2 + Constants.TILE_MARGIN,
                base.bottom - Constants.TILE_SIDE);
        // The caps span x from 0 to TILE_SIDE, not from base.left, and fill the TILE_SIDE-high
        // gaps left above and below the track.
        scrollbarBottom = new RectF(0, scrollbarRect.bottom, Constants.TILE_SIDE, base.bottom);
        scrollbarTop = new RectF(0, base.top, Constants.TILE_SIDE, base.top + Constants.TILE_SIDE);
        // The button starts with its top at the track's vertical centre and is 2*TILE_MARGIN tall.
        scrollbarButton = new RectF(scrollbarRect.left,
                scrollbarRect.centerY(),
                scrollbarRect.right,
                scrollbarRect.centerY() + (Constants.TILE_MARGIN * 2));
        this.conditions = conditions;
    }

    public boolean offset(int offset) {
        // 3 or less conditions we dont need a scrollbar
        if (conditions > 3) {
            // The move is allowed only if the shifted button stays strictly inside the track.
            // There is no clamping: with the track top at 100 and the button top at 105, an offset
            // of -10 gives 95, which fails, so the button does not move and false is returned. An
            // offset of 0 always returns false.
            if ((offset < 0 && scrollbarRect.top < scrollbarButton.top + offset)
                || (offset > 0 && scrollbarRect.bottom > scrollbarButton.bottom + offset)) {
                scrollbarButton.set(scrollbarButton.left, scrollbarButton.top + offset,
                        scrollbarButton.right, scrollbarButton.bottom + offset);
                return true;
            } else
                return false;
        }
        else
            return false;
    }

    @Override
    public void update(Point point) {

    }

    @Override
    public void draw(Canvas canvas) {
        // The same more-than-three rule as offset(), so a hidden scrollbar never moves either.
        if (conditions > 3) {
            canvas.drawRoundRect(scrollbarRect, 20, 20, opaquePaint);
            canvas.drawBitmap(Graphics.scroll_top, null, scrollbarTop, fullPaint);
            canvas.drawBitmap(Graphics.scroll_button, null, scrollbarButton, fullPaint);
            canvas.drawBitmap(Graphics.scroll_bottom, null, scrollbarBottom, fullPaint);
        }
    }
}
