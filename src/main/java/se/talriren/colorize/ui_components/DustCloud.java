/*
 * A one-shot dust animation. Each frame is a sub-rectangle of the dust_cloud bitmap picked by
 * Graphics.dustAnimation[index], drawn into a tile-sized square centred on a point. update steps
 * one frame each call and stops drawing after the last one. reSpawn restarts the animation at a
 * new point so the object can be reused.
 */
package se.talriren.colorize.ui_components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.GameObject;

/*A temporary animated dust cloud*/

public class DustCloud implements GameObject {

    private Rect drawRect;
    private Paint paint;
    int index = 0;
    private boolean animate = true;

    public DustCloud(Point position){

        // With TILE_SIDE 100 and position (300, 200), the square is (250, 150) to (350, 250).
        drawRect = new Rect(position.x - Constants.TILE_SIDE/2, position.y - Constants.TILE_SIDE/2, position.x + Constants.TILE_SIDE/2, position.y + Constants.TILE_SIDE/2);
        paint = new Paint();
    }

    public void reSpawn(Point newPosition){
            index = 0;
            drawRect = new Rect(newPosition.x - Constants.TILE_SIDE/2, newPosition.y - Constants.TILE_SIDE/2, newPosition.x + Constants.TILE_SIDE/2, newPosition.y + Constants.TILE_SIDE/2);
            animate = true;
    }

    @Override
    public void draw(Canvas canvas) {
        if(animate) {
            // The second argument selects the source region of the sprite sheet for the current
            // frame.
            canvas.drawBitmap(Graphics.dust_cloud, Graphics.dustAnimation[index], drawRect, paint);
        }
    }

    //We don't use playerPoint here. But we have it here due to the structure of the game.
    @Override
    public void update(Point playerPoint) {
        if(animate) {
            // index never passes length-1. With four frames, indexes 0 to 3 are drawn, then the
            // next update sets animate to false.
            if (index < Graphics.dustAnimation.length-1) index++;
            else animate = false;
        }
    }

}
