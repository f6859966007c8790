/*
 * Draws a translucent green rounded button with white centered text from a string resource, and
 * reports whether a touch point falls inside it. Text metrics are measured once in the
 * constructor, so draw only positions the text, and update does nothing.
 */
package se.talriren.colorize.scenes;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import se.talriren.colorize.R;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.GameObject;

public class SkipTutorialButton implements GameObject {
    /**
     * Kept by reference and not copied, so a caller that changes this rectangle also moves the
     * button and its touch area.
     */
    private RectF button;
    private Paint buttonPaint, textPaint;
    private String skipText;
    private int textWidth, textHeight;

    public SkipTutorialButton(RectF rect, Activity activity) {
        this.button = rect;
        buttonPaint = new Paint();
        buttonPaint.setColor(Color.rgb(148, 245, 114));
        buttonPaint.setAlpha(200);
        textPaint = new Paint();
        skipText = activity.getResources().getString(R.string.skip_tutorial);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Graphics.mainFont);
        textPaint.setTextSize(40.0f);
        // Half of the text's pixel width, so subtracting it from centerX centers the string
        // horizontally.
        textWidth = (int) (textPaint.measureText(skipText)/2);
        // Ascent is negative, so this half-sum is usually negative and subtracting it pushes the
        // baseline down; e.g. ascent -37 and descent 9 give -28, then -14.
        textHeight = (int) (textPaint.descent() + textPaint.ascent()) / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(button, 20, 20, buttonPaint);
        canvas.drawText(skipText, button.centerX()-textWidth, button.centerY()-textHeight, textPaint);

    }

    @Override
    public void update(Point point) {

    }

    /**
     * RectF.contains treats the left and top edges as inside and the right and bottom edges as
     * outside.
     */
    public boolean pushed(int x, int y){
        if(button.contains(x,y)){
            return true;
        }
        return false;
    }
}
