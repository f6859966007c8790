package se.talriren.colorize.gameengine;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one sound resource in an endless loop with no gap: the playing MediaPlayer has the next
 * one chained with setNextMediaPlayer, and a new next one is made each time a round completes.
 */
public class PerfectLoopMediaPlayer {
    private final Context context;
    private final int resId;
    private MediaPlayer current;
    private MediaPlayer next;

    /**
     * The first round is already chained to a second when the object is returned, so start() never
     * plays a lone round.
     */
    private PerfectLoopMediaPlayer(Context context, int resId) {
        this.context = context;
        this.resId = resId;
        current = MediaPlayer.create(context, resId);
        chainNext();
    }

    public static PerfectLoopMediaPlayer create(Context context, int resId) {
        return new PerfectLoopMediaPlayer(context, resId);
    }

    private void chainNext() {
        next = MediaPlayer.create(context, resId);
        // The platform starts next the moment current ends, which is what leaves no gap between
        // rounds.
        current.setNextMediaPlayer(next);
        current.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer finished) {
                // By now next is already playing; the finished one is freed, next becomes current,
                // and a fresh next is chained onto it.
                finished.release();
                current = next;
                chainNext();
            }
        });
    }

    public void start() {
        current.start();
    }

    public void pause() {
        current.pause();
    }

    public boolean isPlaying() {
        return current.isPlaying();
    }

    /**
     * Both are released because next is already prepared and holds its own resources.
     */
    public void release() {
        current.release();
        next.release();
    }
}
