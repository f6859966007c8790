/*
 * Runs the game loop on its own thread. Each pass locks the surface canvas, has the panel update
 * and then draw while holding the surface holder's monitor, posts the canvas, and sleeps out the
 * rest of the frame. setRunning(true) must come before start(), or the loop condition is false at
 * once and the thread ends.
 */
package se.talriren.colorize.gameengine;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Main game thread to facilitate drawing and updating
 * of various GameObject objects on the canvas.
 * Lots of time is spent here to maintain steady FPS
 */

public class MainThread extends Thread
{
    private int FPS = 40;
    private double averageFPS;
    private SurfaceHolder surfaceHolder;
    private GamePanel gamePanel;
    private volatile boolean running;

    public static Canvas canvas;

    public MainThread(SurfaceHolder surfaceHolder, GamePanel gamePanel) {
        super();
        this.surfaceHolder = surfaceHolder;
        this.gamePanel = gamePanel;
    }

    @Override
    public void run()
    {
        long startTime;
        long timeMillis;
        long waitTime;
        long totalTime  = 0;
        int frameCount  = 0;
        // Frame budget in whole milliseconds: 1000 / 40 = 25.
        long targetTime = 1000 / FPS;

        // Runs until setRunning(false); the flag is volatile, so this thread sees the stop.
        while (running)
        {
           startTime  = System.nanoTime();
           // Cleared on each pass so that a failed lock leaves null, and the finally block does
           // not post the previous frame's canvas.
           canvas     = null;

            try {
                canvas = this.surfaceHolder.lockCanvas();
                synchronized (surfaceHolder) {
                    gamePanel.update();
                    gamePanel.draw(canvas);
                }
            } catch (Exception e) {} finally {
                if (canvas != null) {
                    try {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            timeMillis = (System.nanoTime() - startTime) / 1000000;
            // A frame that took 10 ms waits 15 ms. An overrun gives a negative value, which makes
            // sleep throw, and the catch then skips the wait.
            waitTime   = targetTime - timeMillis;

            try {
                this.sleep(waitTime);
            } catch (Exception e) {}

            totalTime += System.nanoTime() - startTime;
            frameCount++;

            if (frameCount == FPS) {
                // Integer math on nanoseconds: 40 frames totalling 1,000,000,000 ns average
                // 25,000,000 ns, which is 25 ms, giving 1000 / 25 = 40.
                averageFPS = 1000 / ((totalTime / frameCount) / 1000000);
                frameCount = 0;
                totalTime  = 0;
            }
        }
    }

    public void setRunning(boolean b) {
        running = b;
    }
}
