/*
 * Plays levels end to end from the main menu using the AppTest helpers. The path runs from the
 * level list, through the footer's play area, to Game. Frames are driven by calling update and
 * draw on a bitmap canvas, and private scene fields are read and set by reflection. The tests
 * cover the level list, the snake phase (turns, eating, speed, clock, sound toggle, wall crash,
 * self collision) and the word building phase (taps, checks, scores, retry, scrolling). They also
 * cover finishing a level: the progress and record files, the server leaderboard, the interstitial
 * or the paid no-ads path, and the Game ending. The canvas and gameController fields are set only
 * by startFirstLevel and startGame, so a test must start a level through one of them before eat,
 * crash or run use the canvas.
 */
package se.talriren.colorize;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import se.talriren.colorize.Tiles.Clock;
import se.talriren.colorize.Tiles.GuessingTile;
import se.talriren.colorize.Tiles.LetterTile;
import se.talriren.colorize.Tiles.TileManager;
import se.talriren.colorize.constants.Ads;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.InternalStorageHandler;
import se.talriren.colorize.firebase_models.LevelProgress;
import se.talriren.colorize.gameengine.Game;
import se.talriren.colorize.gameengine.GamePanel;
import se.talriren.colorize.highscore.Leaderboard;
import se.talriren.colorize.highscore.PersonalRecord;
import se.talriren.colorize.level_selector.Condition;
import se.talriren.colorize.level_selector.InfoField;
import se.talriren.colorize.level_selector.LevelSelector;
import se.talriren.colorize.level_selector.WinCondition;
import se.talriren.colorize.scenes.build_word.BuildWordScene;
import se.talriren.colorize.scenes.GamePlayScene;
import se.talriren.colorize.snake.Snake;
import se.talriren.colorize.snake.SnakeBodyPart;
import se.talriren.colorize.words.Word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LevelTest extends AppTest {
    /**
     * Created by startFirstLevel and startGame, and drawn on by every frame the helpers play.
     */
    private Canvas canvas;
    /**
     * Kept only by startGame, so a test can pause and resume that Game.
     */
    private ActivityController<Game> gameController;

    /**
     * fromMenu starts the menu once per test but clicks start on every call, so each call opens a
     * new LevelSelector.
     */
    private LevelSelector levelList() {
        return fromMenu(R.id.start_button);
    }

    /**
     * The footer is the first child of relativeLayout2; the cast fails if that layout changes.
     */
    private InfoField footer(LevelSelector list) {
        return (InfoField) ((RelativeLayout) list.findViewById(R.id.relativeLayout2)).getChildAt(0);
    }

    /**
     * Only Button children are counted, so other views in the levels layout do not shift the
     * indexes.
     */
    private List<Button> levelButtons(LevelSelector list) {
        LinearLayout levels = list.findViewById(R.id.levels_layout);
        List<Button> buttons = new ArrayList<>();
        for (int i = 0; i < levels.getChildCount(); i++) {
            if (levels.getChildAt(i) instanceof Button) {
                buttons.add((Button) levels.getChildAt(i));
            }
        }
        return buttons;
    }

    private void tapPlay(InfoField footer) {
        // The footer's play area is found from the tile side and a right edge one hundredth of the
        // screen width in from the side. With a width of 1080 and a side of 100, right is 1070,
        // and the tap lands at (820, 250). side * 5 / 2 is integer arithmetic, so an odd side
        // rounds down.
        int side = Constants.TILE_SIDE;
        float right = Constants.SCREEN_WIDTH - Constants.SCREEN_WIDTH / 100;
        tap(footer, right - side * 5 / 2, side * 5 / 2);
    }

    /** Level 1 from the level list, as the player starts it. */
    private GamePanel startFirstLevel() {
        LevelSelector list = levelList();
        // The level must be selected before the footer can start it.
        levelButtons(list).get(0).performClick();
        tapPlay(footer(list));
        // The canvas is made before next() builds the Game from the last started intent.
        canvas = screen();
        return panel(next(list));
    }

    /** Level 1 started, and play started with a tap. */
    private GamePanel playFirstLevel() {
        GamePanel panel = startFirstLevel();
        // The first tap in the middle starts play; the snake scene is inactive until then.
        tap(panel, Constants.SCREEN_WIDTH / 2, Constants.SCREEN_HEIGHT / 2);
        return panel;
    }

    @Test
    public void levelListShowsLevelsAndTheFooterStartsOne() {
        LevelSelector list = levelList();
        List<Button> buttons = levelButtons(list);
        // A player with no progress sees only the first level.
        assertEquals(1, buttons.size());
        assertEquals("Level 1", buttons.get(0).getText().toString());
        // Index 1 of the compound drawables is the top one; all three of its layers must be the
        // empty star, since nothing has been won yet.
        LayerDrawable stars = (LayerDrawable) buttons.get(0).getCompoundDrawables()[1];
        Drawable empty = (Drawable) field(list, "emptyStar");
        for (int i = 0; i < 3; i++) {
            assertSame(empty.getConstantState(), stars.getDrawable(i).getConstantState());
        }

        buttons.get(0).performClick();
        InfoField footer = footer(list);
        WinCondition shown = (WinCondition) field(footer, "condition");
        assertEquals(0, shown.getNumber());
        assertEquals(1, shown.size());

        int side = Constants.TILE_SIDE;
        float right = Constants.SCREEN_WIDTH - Constants.SCREEN_WIDTH / 100;
        // A tap half a tile in from the top right corner closes the footer, which then measures
        // zero in height.
        tap(footer, right - side / 2, side / 2);
        footer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(0, footer.getMeasuredHeight());

        buttons.get(0).performClick();
        tapPlay(footer);
        // Game gets the level through the "WinCondition" serializable extra.
        WinCondition started = (WinCondition) shadowOf(list).getNextStartedActivity().getSerializableExtra("WinCondition");
        assertEquals(0, started.getNumber());
        assertEquals(shown.size(), started.size());
        // The started level holds its own condition objects, not the ones the footer shows.
        assertNotSame(shown.getConditions().get(0), started.getConditions().get(0));
    }

    @Test
    public void snakeTurnsEatsSlowsAndEndsOnTheWall() throws InterruptedException {
        GamePanel panel = playFirstLevel();
        Object play = scene(panel);
        int mid = Constants.SCREEN_HEIGHT / 2;
        assertTrue((boolean) field(play, "active"));
        Snake snake = (Snake) field(play, "player");
        swipe(panel, 100, mid, 100, mid - 100);
        // Swiping up leaves direction 1 unchanged, because that would reverse the snake onto
        // itself; the right swipe that follows gives 3.
        assertEquals("no turning back on itself", 1, snake.getDirection());
        swipe(panel, 100, mid, 200, mid);
        assertEquals(3, snake.getDirection());

        // Constants.SPEED is shared and changed by eating, so it is read just before each step it
        // is compared with.
        float speed = Constants.SPEED;
        List<?> tiles = (List<?>) field(field(play, "tileManager"), "tiles");
        // eat clears the board first, so the two tiles found afterwards are the ones respawned
        // after this bite.
        LetterTile eaten = eat(panel, canvas, "A");
        List<SnakeBodyPart> body = snake.getBody().getBody();
        assertEquals(1, body.size());
        assertEquals("A", body.get(0).getTile().getLetter());
        assertEquals(1, field(play, "score"));
        assertEquals(speed + Constants.DELTA_SPEED, Constants.SPEED, 0.0001f);
        assertFalse("new tiles are placed", tiles.contains(eaten));
        assertEquals(2, tiles.size());

        Object tileManager = field(play, "tileManager");
        speed = Constants.SPEED;
        // A clock under the head is eaten on the next frame and lowers the speed by five times
        // DELTA_SPEED.
        setField(tileManager, "clock", new Clock(snake.getPoint()));
        frame(panel, canvas);
        assertEquals(speed - Constants.DELTA_SPEED * 5, Constants.SPEED, 0.0001f);

        assertTrue(Game.mediaPlayer.isPlaying());
        // AppTest gives every sound a 150 ms length, so one idle second lets the track play out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("the track has played out", Game.mediaPlayer.isPlaying());
        int side = Constants.TILE_SIDE;
        // A press half a tile from the top left corner toggles sound. The first press stores false
        // and does not restart the music; the second stores true and starts it again.
        touch(panel, MotionEvent.ACTION_DOWN, side / 2, side / 2);
        assertFalse(preferences.getBoolean("sound", true));
        assertFalse("sound off starts no music", Game.mediaPlayer.isPlaying());
        touch(panel, MotionEvent.ACTION_DOWN, side / 2, side / 2);
        assertTrue(preferences.getBoolean("sound", false));
        assertTrue(Game.mediaPlayer.isPlaying());

        // The build scene gets one letter container per eaten letter; the clock adds none, so only
        // A is there.
        crash(panel, canvas);
        assertTrue(panel.getManager().isBuildWord());
        List<?> containers = (List<?>) field(scene(panel), "containers");
        assertEquals(1, containers.size());
        assertEquals("A", field(containers.get(0), "letter"));
    }

    /** Plays on, a frame every 40 ms, until the head has run this far or the snake has crashed. */
    private void run(GamePanel panel, int distance) throws InterruptedException {
        Object play = scene(panel);
        Snake snake = (Snake) field(play, "player");
        Point from = snake.getPoint();
        // Distance is measured as |dx| + |dy| from the starting head, so a head moving from (100,
        // 500) to (130, 510) has gone 40. Either collision flag also ends the loop.
        while (Math.abs(snake.getPoint().x - from.x) + Math.abs(snake.getPoint().y - from.y) < distance
                && !(boolean) field(play, "bodyCollision") && !(boolean) field(play, "playerCollide")) {
            Thread.sleep(40);
            frame(panel, canvas);
        }
    }

    @Test
    public void snakeHittingItsBodyEndsThePhase() throws InterruptedException {
        GamePanel panel = playFirstLevel();
        Object play = scene(panel);
        int mid = Constants.SCREEN_HEIGHT / 2;
        // split("") gives the ten single letters, enough body for the head to meet it after
        // turning right, up and then left.
        for (String letter : "ABCDEFGHIJ".split("")) {
            eat(panel, canvas, letter);
        }
        clearBoard(panel);
        swipe(panel, 100, mid, 200, mid);
        run(panel, 40);
        swipe(panel, 100, mid, 100, mid - 100);
        run(panel, 40);
        swipe(panel, 200, mid, 100, mid);
        run(panel, 200);
        // The phase must end on the body and not on the wall.
        assertTrue((boolean) field(play, "bodyCollision"));
        assertFalse((boolean) field(play, "playerCollide"));
        // Up to 100 extra frames for the scene switch; each of the ten letters then has a
        // container.
        for (int i = 0; i < 100 && !panel.getManager().isBuildWord(); i++) {
            frame(panel, canvas);
        }
        assertEquals(10, ((List<?>) field(scene(panel), "containers")).size());
    }

    @Test
    public void wordsAreBuiltCheckedAndScored() throws InterruptedException {
        GamePanel panel = playFirstLevel();
        eat(panel, canvas, "Q");
        crash(panel, canvas);
        Object firstBuild = scene(panel);
        // The retry button, at the right edge and half a tile below nine tenths of the height. It
        // leads back to a GamePlayScene, not to a new build.
        tap(panel, Constants.SCREEN_WIDTH - 5, Constants.SCREEN_HEIGHT / 10 * 9 + Constants.TILE_SIDE / 2);
        assertFalse("retry goes back to the snake phase", panel.getManager().isBuildWord());
        assertTrue(scene(panel) instanceof GamePlayScene);

        tap(panel, Constants.SCREEN_WIDTH / 2, Constants.SCREEN_HEIGHT / 2);
        eat(panel, canvas, "A", 1, 1);
        // T lies on a double letter tile, X is worth 8, and O lies on a double word tile, so the
        // scores below follow from these types.
        eat(panel, canvas, "T", 1, Constants.DOUBLE_LETTER_TILE);
        eat(panel, canvas, "X", 8, 1);
        eat(panel, canvas, "O", 1, Constants.DOUBLE_WORD_TILE);
        eat(panel, canvas, "N", 1, 1);
        crash(panel, canvas);
        Object build = scene(panel);
        // Each crash leads to a new build scene.
        assertNotSame(firstBuild, build);

        tapLetter(panel, "X");
        tapLetter(panel, "A");
        Word word = words(panel).getLastWord();
        assertEquals("XA", word.getWord());
        // Five letters eaten and two placed leave 3 collected tiles; taking X out of the word at
        // 1021 brings the count back to 4.
        assertEquals(3, field(build, "collectedTiles"));
        check(panel);
        // XA is not a listed word, so it is marked as failed after its first check.
        assertTrue("not in the list: red", word.isNotPassed() && word.isCheckedOnce());

        GuessingTile x = word.getLetters().get(0);
        Rect dest = x.getDest();
        tap(panel, dest.centerX(), dest.centerY());
        assertEquals("A", word.getWord());
        assertEquals(4, field(build, "collectedTiles"));

        tapLetter(panel, "T");
        check(panel);
        assertFalse("a listed word turns green", word.isNotPassed());
        // AT scores 1 for A plus 2 for T on its double letter tile. It completes level 1's only
        // condition, which finishes the level and opens a new empty word.
        assertEquals(1 + 2, field(build, "score"));
        WinCondition level = (WinCondition) field(build, "winCondition");
        assertTrue(level.getConditions().get(0).isCompleted());
        assertEquals(2, words(panel).getWords().size());
        assertTrue((boolean) field(build, "completedLevel"));

        tapLetter(panel, "O");
        tapLetter(panel, "N");
        check(panel);
        // ON adds (1 + 1) doubled by O's double word tile, so 3 + 4 gives 7.
        assertEquals(3 + (1 + 1) * 2, field(build, "score"));
    }

    @Test
    public void conditionsScrollOnlyWhenThereAreMoreThanThree() throws InterruptedException {
        // Indexes 0 and 7 stand for levels 1 and 8; the test takes level 8 as the one with more
        // than three conditions.
        for (int level : new int[]{0, 7}) {
            Game game = startGame(level);
            GamePanel panel = panel(game);
            tap(panel, Constants.SCREEN_WIDTH / 2, Constants.SCREEN_HEIGHT / 2);
            eat(panel, canvas, "A");
            crash(panel, canvas);
            Condition first = ((WinCondition) field(scene(panel), "winCondition")).getConditions().get(0);
            int before = first.getStart().y;
            int bottom = Constants.SCREEN_HEIGHT - 30;
            // A 20 pixel upward drag moves the first condition up by 10 on level 8, and leaves
            // level 1's condition where it was.
            touch(panel, MotionEvent.ACTION_MOVE, Constants.SCREEN_WIDTH / 2, bottom);
            touch(panel, MotionEvent.ACTION_MOVE, Constants.SCREEN_WIDTH / 2, bottom - 20);
            assertEquals(level == 7 ? before - 10 : before, first.getStart().y);
        }
    }

    /** A level started with a cleared copy of its stored conditions, as the footer starts it. */
    private Game startGame(int level) {
        if (menu == null) {
            menu = startAsReturningPlayer();
        }
        // The intent carries the copy, not the WinCondition held in the shared table.
        WinCondition conditions = Constants.CONDITIONS.getConditions().get(level).clearedCopy();
        Intent intent = new Intent(menu, Game.class).putExtra("WinCondition", conditions);
        gameController = Robolectric.buildActivity(Game.class, intent);
        // Unlike next(), the Game is not made visible; the controller is kept for pause and
        // resume.
        Game game = gameController.create().start().resume().get();
        idle();
        canvas = screen();
        return game;
    }

    /** Level 1 played with the word AT up to its reward screen. */
    private GamePanel finishFirstLevel() throws InterruptedException {
        return finish(playFirstLevel());
    }

    /** A level in play finished with the word AT, up to its reward screen. */
    private GamePanel finish(GamePanel panel) throws InterruptedException {
        eat(panel, canvas, "A", 1, 1);
        // T on a double word tile makes AT worth (1 + 1) * 2 = 4, the score that the progress
        // file, the record and the leaderboard are checked against.
        eat(panel, canvas, "T", 1, Constants.DOUBLE_WORD_TILE);
        crash(panel, canvas);
        tapLetter(panel, "A");
        tapLetter(panel, "T");
        check(panel);
        // A tap at the bottom middle opens the reward screen.
        tap(panel, Constants.SCREEN_WIDTH / 2, Constants.SCREEN_HEIGHT / 10 * 9);
        return panel;
    }

    @Test
    public void finishedLevelIsSavedRankedRewardedAndEnds() throws InterruptedException {
        GamePanel panel = finishFirstLevel();
        Game game = (Game) panel.getContext();
        BuildWordScene build = (BuildWordScene) scene(panel);
        assertTrue((boolean) field(build, "rewardScreenSeen"));

        ArrayList<LevelProgress> progress = (ArrayList<LevelProgress>) readFile(game, "progress");
        // The finished level is saved, and the next level, number 1, is added as a second entry.
        assertEquals(2, progress.size());
        assertEquals(4, progress.get(0).getScore());
        assertEquals(2, progress.get(0).getStars());
        assertEquals(1, progress.get(1).getLevelnumber());

        PersonalRecord record = (PersonalRecord) readFile(game, "record");
        assertEquals("AT", record.getBestWord().getWord());
        assertEquals(4, record.getHighscore());
        assertEquals(2, record.getMostCollected());
        // Every ranking is first place, since AppTest.host empties the server leaderboard before
        // each test.
        assertEquals(1, record.getGlobalRankingBestWord());
        assertEquals(1, record.getGlobalRankingTiles());
        assertEquals(1, record.getGlobalRankingScore());

        Leaderboard board = server("country/english", Leaderboard.class);
        assertEquals("anna", board.getScoreLeaderboard().get(0).getUser());
        assertEquals(4, board.getScoreLeaderboard().get(0).getPoints());
        assertEquals("AT", board.getWordLeaderboard().get(0).getWordModel().getWord());

        // The interstitial is loaded before the last tap; the tap on the reward screen shows it,
        // which leaves it unloaded, and the Game finishes.
        assertTrue(Ads.liveInterstitial.isLoaded());
        tap(panel, Constants.SCREEN_WIDTH / 2, Constants.SCREEN_HEIGHT / 2);
        assertFalse("the interstitial was shown", Ads.liveInterstitial.isLoaded());
        assertTrue(game.isFinishing());
        // A server write after the end must find no listener still set on the manager.
        setServer("ads", 3);
        assertNull("an ended level no longer listens to the server", field(panel.getManager(), "adsPicker"));

        // Opening the level list again shows the unlocked second level.
        List<Button> buttons = levelButtons(levelList());
        assertEquals(2, buttons.size());
        assertEquals("Level 2", buttons.get(1).getText().toString());
    }

    @Test
    public void paidNoAdsEndsALevelWithoutAnInterstitial() throws InterruptedException {
        menu = startAsReturningPlayer();
        // The purchase is marked in the test billing client, and the menu's no-ads button has to
        // be clicked for the app to learn of it.
        BillingClient.markBought("no_ads_purchase");
        menu.findViewById(R.id.no_ads_button).performClick();
        GamePanel panel = finishFirstLevel();
        assertTrue(Ads.liveInterstitial.isLoaded());
        tap(panel, Constants.SCREEN_WIDTH / 2, Constants.SCREEN_HEIGHT / 2);
        assertTrue("no interstitial was shown", Ads.liveInterstitial.isLoaded());
        assertTrue(((Game) panel.getContext()).isFinishing());
    }

    @Test
    public void retryAfterACompletedConditionStartsTheLevelAfresh() throws InterruptedException {
        GamePanel panel = panel(startGame(1));
        tap(panel, Constants.SCREEN_WIDTH / 2, Constants.SCREEN_HEIGHT / 2);
        eat(panel, canvas, "A");
        eat(panel, canvas, "T");
        crash(panel, canvas);
        tapLetter(panel, "A");
        tapLetter(panel, "T");
        check(panel);
        // Level 2 has two conditions, and AT completes one of them.
        assertEquals(1, ((WinCondition) field(scene(panel), "winCondition")).incompleteSize());

        // Retry, then a tap to start play again.
        tap(panel, Constants.SCREEN_WIDTH - 5, Constants.SCREEN_HEIGHT / 10 * 9 + Constants.TILE_SIDE / 2);
        tap(panel, Constants.SCREEN_WIDTH / 2, Constants.SCREEN_HEIGHT / 2);
        eat(panel, canvas, "A");
        crash(panel, canvas);
        // After retry both conditions are incomplete again and the score is back to zero.
        assertEquals(2, ((WinCondition) field(scene(panel), "winCondition")).incompleteSize());
        assertEquals(0, field(scene(panel), "score"));
    }

    @Test
    public void levelWithNoStoredProgressOrRecordIsSavedWhenFinished() throws InterruptedException {
        menu = startAsReturningPlayer();
        // An empty progress list and no record file; finishing must still write two progress
        // entries and a record.
        InternalStorageHandler.writeFile(new ArrayList<LevelProgress>(), new File(menu.getFilesDir(), "progress").getAbsolutePath());
        new File(menu.getFilesDir(), "record").delete();
        GamePanel panel = panel(startGame(0));
        tap(panel, Constants.SCREEN_WIDTH / 2, Constants.SCREEN_HEIGHT / 2);
        finish(panel);
        assertEquals(2, ((ArrayList<LevelProgress>) readFile(menu, "progress")).size());
        assertEquals("AT", ((PersonalRecord) readFile(menu, "record")).getBestWord().getWord());
    }

    @Test
    public void levelMusicPlaysOnAfterAPauseAndABugReportOpensAMailChooser() {
        Game game = startGame(0);
        // EMULATE makes the shadow player act on calls made in a wrong state instead of ignoring
        // them, so isPlaying after the pause and resume shows whether play truly went on.
        shadowOf(Game.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        assertTrue(Game.mediaPlayer.isPlaying());
        gameController.pause().resume();
        assertTrue("the music plays on after a pause", Game.mediaPlayer.isPlaying());

        game.sendBugReport("tiles vanished");
        // The bug report starts a chooser, and the mail intent is the one inside it under
        // EXTRA_INTENT.
        Intent mail = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("tiles vanished", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rewardSnakeEatsAndSkinPreviewSnakeMoves() {
        GamePanel panel = startFirstLevel();
        Snake reward = new Snake(new Rect(0, 100, 60, 140), Color.BLACK, 3, preferences);
        LetterTile tile = new LetterTile("A", 1);
        // The tile is put under the reward snake's head; move then returns 1 and the body gains
        // one part.
        tile.update(reward.getPoint());
        clearBoard(panel).add(tile);
        assertEquals(1, reward.move(5, reward.getPoint(), (TileManager) field(scene(panel), "tileManager")));
        assertEquals(1, reward.getBody().getBody().size());

        Snake preview = new Snake(new Point(200, 200), "green");
        Point part = (Point) field(preview.getBody().getBody().get(0), "center");
        int before = part.x;
        // Moving the preview snake by 5 shifts its first body part's center by 5 in x.
        preview.updateBody(preview.getPoint(), 5);
        assertEquals(before + 5, part.x);
    }

    @Test
    public void respawnedTilesAreRegularUnlessRolledSpecial() {
        GamePanel panel = startFirstLevel();
        TileManager tileManager = (TileManager) field(scene(panel), "tileManager");
        // Every tile in the pool is marked double letter before any respawn.
        for (LetterTile pooled : (List<LetterTile>) field(tileManager, "currentLang")) {
            pooled.setType(Constants.DOUBLE_LETTER_TILE);
        }
        Snake snake = (Snake) field(scene(panel), "player");
        boolean regular = false;
        // Types are rolled at random, so 50 respawns make it very likely that a placed tile comes
        // out regular again, provided respawn resets the type.
        for (int i = 0; i < 50; i++) {
            tileManager.respawn(snake.getPoint(), snake.getBody());
            for (LetterTile placed : (List<LetterTile>) field(tileManager, "tiles")) {
                regular |= placed.getType() == Constants.REGULAR_TILE;
            }
        }
        assertTrue("a tile made special before is regular again unless its roll says otherwise", regular);
    }
}
