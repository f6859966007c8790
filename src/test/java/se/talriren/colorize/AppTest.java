package se.talriren.colorize;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.InternalStorageHandler;
import se.talriren.colorize.constants.Levels;
import se.talriren.colorize.firebase_models.Userlist;
import se.talriren.colorize.Tiles.LetterTile;
import se.talriren.colorize.gameengine.Game;
import se.talriren.colorize.gameengine.GamePanel;
import se.talriren.colorize.scenes.SceneManager;
import se.talriren.colorize.scenes.build_word.WordView;
import se.talriren.colorize.snake.Snake;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for every test: sound files the media player can open, the server as the live
 * one is (an empty user list, nothing else), a store where nothing is bought, and helpers that
 * start activities the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected SharedPreferences preferences;
    protected MainActivity menu;

    @Before
    public void host() {
        // Every sound reports 150 ms and no preparation delay; without info for a source the
        // shadow player cannot open it, and LevelTest relies on the short length.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(150, 0));
        // Each test starts from the same server state, so data written by an earlier test is never
        // read.
        for (String path : new String[]{"conditions", "leaderboard", "country/english", "ads", "my_app_user/uid-1"}) {
            setServer(path, null);
        }
        // The user list holds an empty Userlist, not nothing, as the live server does.
        setServer("userlist", new Userlist());
        // These statics outlive one test in the same process, so each is reset or the last test's
        // user, boards and reward flag would carry over.
        Constants.LOCAL_USER = null;
        Constants.LEADERBOARD = null;
        Constants.LEADERBOARD2 = null;
        Levels.rewardScreenSeen = false;
        // A purchase marked in one test would otherwise skip ads in the next.
        BillingClient.clearBought();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        // Runs the tasks posted to the main looper, so server callbacks and started activities
        // have happened before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setServer(String path, Object value) {
        // Listeners are told on the main looper, so the write is idled out before returning.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    /**
     * Gives null when the path holds nothing, and also when the read is cancelled, since the
     * reference is then never set.
     */
    static <T> T server(String path, Class<T> type) {
        final AtomicReference<T> value = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value.set(dataSnapshot.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value.get();
    }

    /** The launcher activity, started as the device starts it. */
    static Loader startLoader() {
        // The same lifecycle order the device goes through when it shows the activity.
        Loader loader = Robolectric.buildActivity(Loader.class).create().start().resume().visible().get();
        idle();
        return loader;
    }

    /** A returning player: tutorial played and a name saved, so the loader goes on to the menu. */
    MainActivity startAsReturningPlayer() {
        // Written with commit before the loader starts, so the loader reads both values when it
        // decides where to go.
        preferences.edit().putBoolean("played_tutorial", true).putString("username", "anna").commit();
        return next(startLoader());
    }

    /** The screen that a main menu button opens, the menu started once per test as for a returning player. */
    <T extends Activity> T fromMenu(int button) {
        // The menu is started once per test; later calls click on that same menu.
        if (menu == null) {
            menu = startAsReturningPlayer();
        }
        menu.findViewById(button).performClick();
        return next(menu);
    }

    /** The activity that the given one started last, started in turn. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = null;
        // Drains every started intent and keeps the last one; earlier ones are dropped. If none
        // was started, intent stays null and the next lines throw.
        for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
            intent = started;
        }
        try {
            // Unchecked: a wrong T only fails where the caller uses the result.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).create().start().resume().visible().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Object readFile(Activity activity, String name) {
        return InternalStorageHandler.readFile(new File(activity.getFilesDir(), name).getAbsolutePath());
    }

    static Object field(Object owner, String name) {
        // Walks up the superclasses, because fields such as a scene's may be declared in a parent
        // class.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    static void setField(Object owner, String name, Object value) {
        try {
            // Only the runtime class itself is searched here, unlike field(): a field declared in
            // a superclass is not found.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Meta state 0: no modifier keys. The event is recycled after dispatch, so no view may
        // keep it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    static void swipe(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        // A single MOVE, so the gesture reads as one straight line from start to end.
        touch(view, MotionEvent.ACTION_MOVE, x2, y2);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }

    static View content(Activity activity) {
        // The content frame's first child is the view the activity set as its content.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    // ---- driving a level: the panel is updated and drawn as MainThread does, on a bitmap ----

    static GamePanel panel(Game game) {
        return (GamePanel) content(game);
    }

    static Object scene(GamePanel panel) {
        SceneManager manager = panel.getManager();
        // ACTIVE_SCENE is the index into the manager's scene list.
        return ((List<?>) field(manager, "scenes")).get(manager.ACTIVE_SCENE);
    }

    static Canvas screen() {
        // A full-screen bitmap, so drawing covers the same area the surface would.
        return new Canvas(Bitmap.createBitmap(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888));
    }

    static void frame(GamePanel panel, Canvas canvas) {
        // Update before draw, in the thread's order; reversed, a frame would draw the state from
        // before the step.
        panel.update();
        panel.draw(canvas);
    }

    /**
     * Takes the randomly placed tiles and clock off the board, so the snake eats only what a test
     * puts before it.
     */
    static List<LetterTile> clearBoard(GamePanel panel) {
        Object tileManager = field(scene(panel), "tileManager");
        // The clock is also eaten when run over, so it is removed as well.
        setField(tileManager, "clock", null);
        List<LetterTile> tiles = (List<LetterTile>) field(tileManager, "tiles");
        tiles.clear();
        return tiles;
    }

    /** Puts a board tile of this letter, score and type under the snake's head; the next frame eats it. */
    static LetterTile eat(GamePanel panel, Canvas canvas, String letter, int score, int type) {
        Object scene = scene(panel);
        Snake snake = (Snake) field(scene, "player");
        LetterTile tile = new LetterTile(letter, score);
        tile.setType(type);
        // Placed at the head's point, so the next update counts it as eaten.
        tile.update(snake.getPoint());
        // The board is cleared first, so this tile is the only thing the snake can eat.
        clearBoard(panel).add(tile);
        frame(panel, canvas);
        return tile;
    }

    static LetterTile eat(GamePanel panel, Canvas canvas, String letter) {
        // A plain tile: score 1 and type 1.
        return eat(panel, canvas, letter, 1, 1);
    }

    /**
     * Turns the snake right into the wall and plays on until the word building scene is up. Frames
     * come every 40 ms, as the snake moves by the time between them.
     */
    static void crash(GamePanel panel, Canvas canvas) throws InterruptedException {
        clearBoard(panel);
        // From a third to two thirds of the width at mid height: a swipe to the right.
        swipe(panel, Constants.SCREEN_WIDTH / 3, Constants.SCREEN_HEIGHT / 2, Constants.SCREEN_WIDTH * 2 / 3, Constants.SCREEN_HEIGHT / 2);
        Object scene = scene(panel);
        // At most 500 frames, 40 ms apart, so about 20 s; if no crash comes, the loop gives up
        // quietly and the caller's asserts fail instead.
        for (int i = 0; i < 500 && !(boolean) field(scene, "playerCollide"); i++) {
            Thread.sleep(40);
            frame(panel, canvas);
        }
        // Scene 0 is the play scene; up to 100 more frames are allowed for the switch.
        for (int i = 0; i < 100 && panel.getManager().ACTIVE_SCENE == 0; i++) {
            frame(panel, canvas);
        }
    }

    static void tapLetter(GamePanel panel, String letter) {
        for (Object container : (List<?>) field(scene(panel), "containers")) {
            // The first container with the letter is tapped; when a letter was eaten twice, only
            // that one.
            if (letter.equals(field(container, "letter"))) {
                Point location = (Point) field(container, "location");
                tap(panel, location.x, location.y);
                return;
            }
        }
        throw new AssertionError("no container for " + letter);
    }

    static WordView words(GamePanel panel) {
        return (WordView) field(scene(panel), "words");
    }

    /** Taps the check box of the word being built. */
    static void check(GamePanel panel) {
        // The last word is the one being built.
        RectF box = words(panel).getLastWord().getCheckContainer();
        tap(panel, box.centerX(), box.centerY());
    }
}
