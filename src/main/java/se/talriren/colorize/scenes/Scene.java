/*
 * Contract for each screen SceneManager drives: per-frame update and draw, touch input, exit, and
 * receiving a snake body.
 */
package se.talriren.colorize.scenes;

import android.graphics.Canvas;
import android.view.MotionEvent;

import se.talriren.colorize.snake.SnakeBody;

public interface Scene {

    public void update();

    public void draw(Canvas canvas);

    void terminate();

    public void recieveTouch(MotionEvent event);

    public void passBody(SnakeBody body);

}
