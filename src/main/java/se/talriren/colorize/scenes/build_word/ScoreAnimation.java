/*
 * Shows a floating "<score>p" text that starts at a given point, moves in fixed per-frame steps
 * toward a target and shrinks as it goes. animateScore() starts the animation and sets its length,
 * step sizes and text size. Each update() call then advances one frame, and draw() renders only
 * while hasAnimation() is true. The start Point is stored by reference and moved in place, so the
 * caller's Point moves along with the text.
 */
package se.talriren.colorize.scenes.build_word;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.GameObject;

public class ScoreAnimation implements GameObject {

    Paint scorePaint;

    Point currentLocation;
    Point endLocation;
    int score;
    // Stepsizes in pixels
    int stepX = 0;
    int stepY = 0;
    int duration = 40; // frames, extended by score / 2 when animating
    Float paintSize = 70f;
    Float variableSize = paintSize;
    Float paintSizeStep = 0f;
    /**
     * -1 marks idle: hasAnimation() stays false until animateScore() sets this to 0.
     */
    int currentFrame = -1;


    /**
     * This object will pop up at position and move to target location
     * it's goal is to be a small score text that shows how many points the user
     * achieved
     */
    public ScoreAnimation() {
        scorePaint = new Paint();
        scorePaint.setColor(Color.WHITE);
        scorePaint.setTypeface(Graphics.mainFont);
        scorePaint.setTextSize(paintSize);
        scorePaint.setShadowLayer(5.0f, 2.0f, 2.0f, Color.BLACK);
    }

    public void animateScore(Point position, Point target, int score) {
        this.score = score;
        currentLocation = position;
        endLocation = target;
        // Integer division, so a score of 20 gives 40 + 10 = 50 frames, and a score of 21 also
        // gives 50.
        duration = 40 + score/2;
        currentFrame = 0;
        scorePaint.setTextSize(paintSize);
        // Integer division drops the remainder: a distance of 125 px over 50 frames gives a step
        // of 2, so the text ends 100 px along rather than exactly at the target.
        stepX = (target.x - position.x)/duration;
        stepY = (target.y - position.y)/duration;
        // The start size grows with the score and the shrink step is sized to reach zero after
        // duration frames. For score 20: 70 + 10 = 80, step 1.6, so the last drawn frame (49) has
        // size 1.6.
        variableSize = paintSize + score / 2;
        paintSizeStep = variableSize / duration;
    }

    public void update() {
        if (hasAnimation()) {
            // The frame count goes up before the move and resize, so the first frame drawn after
            // an update is already one step along.
            currentFrame++;
            currentLocation.offset(stepX, stepY);
            scorePaint.setTextSize(variableSize - (paintSizeStep * currentFrame));
        }
    }

    @Override
    public void update(Point point) {

    }

    @Override
    public void draw(Canvas canvas) {
        if (hasAnimation())
            canvas.drawText(score + "p", currentLocation.x, currentLocation.y, scorePaint);
    }

    public boolean hasAnimation() {
        // Active for frames 0 to duration-1, which is exactly duration updates after
        // animateScore().
        return currentFrame >= 0 && duration > currentFrame;
    }
}
