/*
 * Draws the empty-star bitmap unscaled at the canvas origin with a default Paint. Its update step
 * does nothing.
 */
package se.talriren.colorize.ui_components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.GameObject;
import se.talriren.colorize.level_selector.Condition;

public class Demand implements GameObject{

    Paint base = new Paint();
    Condition condition;

    public Demand() {
    }

    public Demand(Condition condition){
        this.condition = condition;
    }
    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(Graphics.starEmpty, 0,0, base);
    }

    @Override
    public void update(Point playerPoint) {
    }
}
