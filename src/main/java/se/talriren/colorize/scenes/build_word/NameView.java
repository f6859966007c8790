/*
 * Renders the level header: a colored panel with the level label, a progress bar with the current
 * and maximum score, and three star markers above it. addScore adds points and sets a target fill
 * width, then each draw widens the fill toward that target and plays a sound the first time each
 * star threshold is reached. Stars switch from empty to filled by comparing their threshold with
 * the current fill width. The thresholds sit at a quarter, a half and nearly the full inner width,
 * and the maximum score is four times the goal.
 */
package se.talriren.colorize.scenes.build_word;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.constants.Sound;
import se.talriren.colorize.gameengine.GameObject;

public class NameView implements GameObject {
    boolean animate = false;
    int score = 0;
    float goalWidth;
    String level = "Level ";
    RectF outer, progressBarFrame, progress;
    Paint progressBarPaint, progressPaint, backgroundPaint, textPaint;
    int widthOne, widthTwo;
    boolean starOneDing, starTwoDing, starThreeDing;
    RectF starOne, starTwo, starThree;
    RectF progressBackground;
    Paint scorePaint;
    int contWidth, contHeight;
    float maxScore;

    public NameView(Rect bounds, int goal, int levelNumber, String levelText) {
        outer = new RectF(bounds);
        // The frame starts one tile left of center, ends one tile before the right edge, and
        // reaches half a tile down from the vertical center.
        progressBarFrame = new RectF(bounds.centerX() - Constants.TILE_SIDE,
                bounds.centerY(),
                bounds.right - Constants.TILE_SIDE,
                bounds.centerY() + Constants.TILE_SIDE/2);
        // The fill starts with zero width, its edges 5 px inside the frame like
        // progressBackground.
        progress = new RectF(progressBarFrame.left+5, progressBarFrame.top+5, progressBarFrame.left+5, progressBarFrame.bottom-5);

        progressBarPaint = new Paint();
        progressBarPaint.setColor(Color.rgb(224, 149, 84));
        progressPaint = new Paint();
        progressPaint.setColor(Color.WHITE);
        level = levelText + " " + levelNumber;
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.rgb(255, 190, 87));
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(4, 5, 5, Color.rgb(224, 149, 84));
        textPaint.setTypeface(Graphics.mainFont);
        textPaint.setTextSize(50.0f);
        // The inner width is the frame width minus 5 px padding per side; e.g. a 410 px frame
        // gives 400, so widthOne is 100 and widthTwo is 200.
        widthOne = Math.round((progressBarFrame.width()-10)/4.0f);
        widthTwo = Math.round((progressBarFrame.width()-10)/2.0f);
        // Each star box is half a tile square and rests on the bar's top edge; the first two are
        // centered on their threshold, and the third is aligned to the frame's right edge.
        starOne = new RectF(progressBarFrame.left+widthOne-Constants.TILE_SIDE/4, progressBarFrame.top-(Constants.TILE_SIDE/4)*2,
                progressBarFrame.left+widthOne+Constants.TILE_SIDE/4, progressBarFrame.top);
        starTwo = new RectF(progressBarFrame.left+widthTwo-Constants.TILE_SIDE/4, progressBarFrame.top-(Constants.TILE_SIDE/4)*2,
                progressBarFrame.left+widthTwo+Constants.TILE_SIDE/4, progressBarFrame.top);
        starThree = new RectF(progressBarFrame.right-Constants.TILE_SIDE/2, progressBarFrame.top-(Constants.TILE_SIDE/4)*2,
               progressBarFrame.right, progressBarFrame.top);
        progressBackground = new RectF(progressBarFrame.left+5, progressBarFrame.top+5, progressBarFrame.right-5, progressBarFrame.bottom-5);
        scorePaint = new Paint();
        scorePaint.setColor(Color.WHITE);
        scorePaint.setShadowLayer(4, 5, 5, Color.rgb(224, 149, 84));
        scorePaint.setTypeface(Graphics.mainFont);
        scorePaint.setTextSize(25.0f);
        contWidth = (int) (textPaint.measureText(level)/2);
        // The full descent+ascent, not half as in the other views, so the label's baseline sits a
        // whole glyph height below center.
        contHeight = (int) (textPaint.descent() + textPaint.ascent());
        // A full bar stands for four times the goal, so reaching the goal fills exactly the first
        // quarter.
        maxScore = goal * 4;
    }

    @Override
    public void update(Point point) {

    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(outer, backgroundPaint);
        canvas.drawText(level, outer.left+Constants.TILE_SIDE/2, outer.centerY()-contHeight, textPaint);
        // The score starts at the fill's right edge, so it travels with the fill as it grows.
        canvas.drawText(""+score, progress.right, progressBarFrame.bottom+20, scorePaint);
        canvas.drawRoundRect(progressBarFrame, 50, 50, progressBarPaint);
        canvas.drawRoundRect(progressBackground, 50, 50, backgroundPaint);
        canvas.drawText((""+Math.round(maxScore)), progressBarFrame.right+10, outer.centerY()-10, scorePaint);
        if(animate){
            // Grows the fill by one thirtieth of the target width per frame, at least a pixel,
            // capped at the inner right edge.
            progress.set(progress.left,
                    progress.top,
                    Math.min(progress.right+Math.max(1, Math.round(goalWidth/30)), progressBarFrame.right-5),
                    progress.bottom);
            // Each flag lets its sound play only once per view; thresholds are measured from
            // progress.left, the same origin as the separators drawn below.
            if (!starOneDing && progress.right >= progress.left + widthOne){
                Sound.playStar();
                starOneDing = true;
            }
            if (!starTwoDing && progress.right >= progress.left + widthTwo){
                Sound.playStar();
                starTwoDing = true;
            }
            // The cap frame.right-5 lies a full inner width from progress.left, one pixel past
            // this threshold; e.g. 400 px inner caps at 400 and triggers at 399, so a full bar
            // always reaches it.
            if (!starThreeDing && progress.right >= progress.left + Math.round(progressBarFrame.width()-11)){
                Sound.playStar();
                starThreeDing = true;
            }

            // Stops at the target; the step of at least one pixel and the cap guarantee the fill
            // gets there, and addScore turns the animation back on.
            if(progress.right >= progress.left+goalWidth){
                animate = false;
            }
            // Nothing in this class resets the green color.
            if (score >= maxScore) {
                progressPaint.setColor(Color.GREEN);
            }
        }
        canvas.drawRoundRect(progress,50,50, progressPaint);
        canvas.drawBitmap(getStar(widthOne), null, starOne, null);
        canvas.drawBitmap(getStar(widthTwo), null, starTwo, null);
        canvas.drawBitmap(getStar(Math.round(progressBarFrame.width()-11)), null, starThree, null);
        // Two 5 px separators mark the quarter and half thresholds across the fill.
        canvas.drawRect(progressBarFrame.left+5+widthOne, progress.top, progressBarFrame.left+10+widthOne, progress.bottom, progressBarPaint);
        canvas.drawRect(progressBarFrame.left+5+widthTwo, progress.top, progressBarFrame.left+10+widthTwo, progress.bottom, progressBarPaint);

    }

    /**
     * The target is the score's share of the inner width, clamped to it; e.g. goal 50 gives
     * maxScore 200, and with 400 px a score of 60 targets 120 px. The fill never shrinks, since
     * draw only widens it.
     */
    public void addScore(int addition){
        score += addition;
        // The cast drops the fraction of the frame width before the padding is subtracted.
        float max = (int) progressBarFrame.width()-10;
        goalWidth = Math.min((score*max/maxScore), max);
        animate = true;

    }

    /**
     * The fill's current right edge at the bar's vertical middle, truncated to integers.
     */
    public Point getProgressPoint(){
        Point p = new Point();
        p.set((int) progress.right, (int) (progress.top + progress.bottom)/2);
        return p;
    }

    /**
     * Empty until the fill is wider than the threshold, filled afterwards.
     */
    private Bitmap getStar(int width){
        if(width >= progress.width()){
            return Graphics.emptyStar;
        }
        return Graphics.star;

    }

    public boolean pushed(float x, float y){
        if(outer.contains(x, y)){
            return true;
        }
        return false;
    }

}
