package se.talriren.colorize.gameengine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.ads.InterstitialAd;

import se.talriren.colorize.level_selector.WinCondition;
import se.talriren.colorize.scenes.SceneManager;

/**
 * The surface a level is played on. It owns the SceneManager of its activity and win condition,
 * gives it every touch, and runs a MainThread that updates and draws it while the surface exists.
 */
public class GamePanel extends SurfaceView implements SurfaceHolder.Callback {
    private final SceneManager manager;
    private MainThread thread;
    private boolean surfaceReady = false;

    public GamePanel(Context context, InterstitialAd ad, Activity activity, WinCondition winCondition) {
        super(context);
        getHolder().addCallback(this);
        manager = new SceneManager(activity, winCondition);
        manager.setAd(ad);
        setFocusable(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before the thread starts, so onStart() called later sees the surface and does not
        // start a second thread.
        surfaceReady = true;
        startThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopThread();
    }

    /**
     * Called when the activity resumes: starts drawing again if the surface is there and no thread
     * runs.
     */
    public void onStart() {
        // Both checks matter: without a surface the thread has nothing to draw on, and with a
        // running thread a second one would draw on the same holder.
        if (surfaceReady && thread == null) {
            startThread();
        }
    }

    public void onPause() {
        stopThread();
    }

    private void startThread() {
        thread = new MainThread(getHolder(), this);
        thread.setRunning(true);
        thread.start();
    }

    private void stopThread() {
        if (thread == null) {
            return;
        }
        thread.setRunning(false);
        boolean joined = false;
        // join is retried after an interrupt, so the thread has surely ended before the field is
        // cleared and before the surface goes away under it.
        while (!joined) {
            try {
                thread.join();
                joined = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        thread = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        manager.recieveTouch(event);
        // Returning true claims the gesture, so the MOVE and UP events of a swipe also arrive
        // here.
        return true;
    }

    public void update() {
        manager.update();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        manager.draw(canvas);
    }

    public SceneManager getManager() {
        return manager;
    }
}
