/*
 * Fills a given rectangle with green, draws the supplied label centered in it in large shadowed
 * white text, and reports whether a touch falls inside it. The label is measured once in the
 * constructor, so draw only places it.
 */
package se.talriren.colorize.scenes.build_word;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.GameObject;

public class CompletedLevelView implements GameObject {
    /**
     * The constructor always replaces this default before any measuring.
     */
    String cont = "Continue";
    RectF outer;
    Paint backgroundPaint, textPaint;
    int contWidth, contHeight;

    public CompletedLevelView(Rect bounds, String text) {
        this.cont = text;
        // Copies the bounds into a float rectangle, so later changes to the caller's Rect don't
        // move the view.
        outer = new RectF(bounds);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.rgb(147, 245, 114));
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(4, 5, 5, Color.parseColor("#338247"));
        textPaint.setTypeface(Graphics.mainFont);
        textPaint.setTextSize(90.0f);
        contWidth = (int) (textPaint.measureText(cont)/2);
        // Negative half of the glyph height; subtracting it from centerY centers the text
        // vertically.
        contHeight = (int) (textPaint.descent() + textPaint.ascent()) / 2;
    }

    @Override
    public void update(Point point) {

    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(outer, backgroundPaint);
        canvas.drawText(cont, outer.centerX()-contWidth, outer.centerY()-contHeight, textPaint);
    }

    public boolean pushed(float x, float y){
        if(outer.contains(x,y)){
           return true;
        }
        return false;
    }
}
