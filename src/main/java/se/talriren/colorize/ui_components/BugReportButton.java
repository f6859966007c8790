/*
 * A 90 by 90 bug icon pinned to the bottom-right corner of the screen. A touch-down inside it asks
 * MailSender to send a bug report.
 */
package se.talriren.colorize.ui_components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.constants.MailSender;
import se.talriren.colorize.gameengine.GameObject;

public class BugReportButton implements GameObject {


    Rect rect;

    public BugReportButton() {
        // The square runs from (W-90, H-90) to (W, H). On a 1080×1920 screen that is (990, 1830)
        // to (1080, 1920).
        rect = new Rect(Constants.SCREEN_WIDTH - 90 , Constants.SCREEN_HEIGHT - 90, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT );
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(Graphics.bug, null, rect, new Paint());
    }

    @Override
    public void update(Point playerPoint) {
    }

    /**
     * Coordinates are truncated to int. Touches outside the square, and any action other than
     * down, are ignored.
     */
    public void recieveTouch(MotionEvent event) {
        if (rect.contains((int) event.getX(), (int) event.getY())) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                MailSender.sendBug();
            }
        }
    }
}
