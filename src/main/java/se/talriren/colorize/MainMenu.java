/*
 * Draws a menu scene: a white screen with a red 200 by 100 rectangle at the top left and a title,
 * where a touch inside that rectangle tells the SceneManager to make scene 1 active.
 */
package se.talriren.colorize;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import se.talriren.colorize.scenes.Scene;
import se.talriren.colorize.scenes.SceneManager;
import se.talriren.colorize.snake.SnakeBody;

public class MainMenu implements Scene {

    private SceneManager manager;
    private Paint paint;

    public MainMenu(SceneManager manager){

        this.manager = manager;

    }


    @Override
    public void update(){

    }

    @Override
    public void draw(Canvas canvas){

        paint = new Paint();

        canvas.drawColor(Color.WHITE);

        //start button
        paint.setColor(Color.RED);
        canvas.drawRect(new Rect(0, 0, 200, 100), paint);

        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        canvas.drawText("MAIN MENUE", 200, 200, paint);


    }

    @Override
    public void recieveTouch(MotionEvent me){

        int x = (int)me.getX();
        int y = (int)me.getY();

        // Strict comparisons give the same area as the drawn rectangle minus its edges: a touch at
        // x 0 or x 200, or y 0 or y 100, does nothing.
        if (( 0 < x && 200 > x) && ((0 < y) && (100 > y))){

            manager.setACTIVE_SCENE(1);

        }

    }

    @Override
    public void terminate(){



    }

    @Override
    public void passBody(SnakeBody snakeBody){


    }
}
