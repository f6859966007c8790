/*
 * Runs one snake round. Each update moves the snake by the elapsed milliseconds times a speed that
 * rises every time it crosses a tile, raises the score and respawns tiles. Draw paints the
 * background, snake and tiles, plus the score while moving or a start or tutorial hint while
 * paused. Touches start the round and turn swipes into directions. In tutorial mode the round
 * pauses between numbered hints 1 to 6. After a collision, draw keeps showing the frozen board for
 * a number of frames and then clears running; the next update calls reset, which hands the snake
 * body to the next scene.
 */
package se.talriren.colorize.scenes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import se.talriren.colorize.Loader;
import se.talriren.colorize.R;
import se.talriren.colorize.Tiles.Clock;
import se.talriren.colorize.Tiles.LetterTile;
import se.talriren.colorize.Tiles.TileManager;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Direction;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.Game;
import se.talriren.colorize.level_selector.WinCondition;
import se.talriren.colorize.snake.Snake;
import se.talriren.colorize.snake.SnakeBody;
import se.talriren.colorize.ui_components.ToggleSoundButton;

import static se.talriren.colorize.constants.Constants.SCREEN_HEIGHT;
import static se.talriren.colorize.constants.Constants.SCREEN_WIDTH;
import static se.talriren.colorize.constants.Constants.TILE_SIDE;

public class GamePlayScene implements Scene {
    /**
     * Half a tile side, passed to every Snake this scene creates, both here and in reset.
     */
    private int headSize = Constants.TILE_SIDE / 2;

    //variables
    private boolean running = true;
    /**
     * True while the snake moves. A touch-down sets it, and a tutorial step change or reset clears
     * it, so update only advances the game while it is set.
     */
    private boolean active = false;
    /**
     * Minimum finger travel, in touch-event pixels, along the dominant axis before a gesture
     * counts as a swipe.
     */
    private float MIN_SWIPE_DISTANCE = 50f;
    private Snake player;
    private SceneManager manager;
    /**
     * Head position shared with player.move and tileManager.respawn; reset puts it back to (200,
     * 200).
     */
    private Point playerPoint;
    private TileManager tileManager;
    private Paint scorePaint;
    private String scoreString;
    private float scoreTextWidth;
    private float scoreTextHeight;
    private int score;
    private Paint infoPaint;
    private String infoString;
    private String tutorialSwipe;
    private String tutorialCollect;
    private String tileInfoShiny;
    private String tileInfoPurple;
    String tilesText;
    private String clockInfo;
    private String tutorialBuildWords;
    private float infoWidth;
    private float infoHeight;
    private Rect fillScreen;
    private ToggleSoundButton soundButton;
    private Rect intersection;
    private Paint intersectionPaint;
    SharedPreferences preferences;
    private long startTime;
    /**
     * Frames still drawn after a collision before the round ends; reset restores 40.
     */
    private int showcountdown = 40;
    private final int GAP_TIME = Constants.GAP_TIME_TUTORIAL;
    /**
     * -1 outside the tutorial, 0 before the first tap, and 1 to 6 selects the hint that draw shows
     * while the game is paused.
     */
    int tutorial = -1;
    /**
     * Active updates left before the next hint; it is reloaded from GAP_TIME at each step.
     */
    int tutorialGap = 300;
    /**
     * -1 until the first hint appears, then 0 at each hint, and it counts paused updates. A tap
     * only starts play when the value is negative or above 20, so a touch made right as a hint
     * appears does not dismiss it.
     */
    private int safeWindow = -1;
    /**
     * Collision flags are cached by draw so recieveTouch can ignore swipes once the snake has
     * crashed.
     */
    private boolean playerCollide;
    private boolean bodyCollision;
    /**
     * Sample tiles and a clock shown beside hints 4, 5 and 6; they exist only in tutorial mode.
     */
    LetterTile doubleLetter;
    Point doubleLetterPoint;
    LetterTile doubleWord;
    Point doubleWordPoint;
    Clock clock;
    RectF tutorialRect;
    private Paint tutorialPaint;
    SkipTutorialButton skipTutorialButton;
    /**
     * Touch-down and touch-up coordinates, compared on ACTION_UP to classify a swipe.
     */
    private float x1;
    private float x2;
    private float y1;
    private float y2;

    public GamePlayScene(SceneManager manager, WinCondition winCondition) {
        // If the shared font is not loaded yet, the Loader activity is started; construction still
        // goes on below.
        if (Graphics.mainFont == null){
            Intent i = new Intent(manager.getActivity(), Loader.class);
            manager.getActivity().startActivity(i);
        }
        // Tutorial setup: begin at step 0, and place the skip button as a strip across the bottom
        // 100 pixels, inset one tile from each side.
        if (winCondition.isTutorial()){
            tutorial = 0;
            tutorialGap = GAP_TIME;
            doubleLetter = new LetterTile("L", 1, Constants.DOUBLE_LETTER_TILE);
            doubleLetterPoint = new Point(SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2);
            doubleWord = new LetterTile("O", 1, Constants.DOUBLE_WORD_TILE);
            doubleWordPoint = new Point(SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2);
            tutorialRect = new RectF();
            tutorialPaint = new Paint();
            tutorialPaint.setColor(Color.rgb(255, 190, 88));
            tutorialPaint.setAlpha(210); // Set transparency
            skipTutorialButton = new SkipTutorialButton(new RectF(TILE_SIDE, SCREEN_HEIGHT - 100, SCREEN_WIDTH - TILE_SIDE, SCREEN_HEIGHT), manager.getActivity());
        }
        // Speed is in pixels per millisecond and scales with screen size: 1080 by 1920 gives 3000
        // / 10000 = 0.3 px/ms. Each tile crossed adds 3% of that base (0.009). RESET_SPEED keeps
        // the base so reset can restore it, since these values are static.
        Constants.SPEED = (float) (SCREEN_HEIGHT + SCREEN_WIDTH) / 10000;
        Constants.DELTA_SPEED = Constants.SPEED * 0.03f;
        Constants.RESET_SPEED = Constants.SPEED;
        preferences = PreferenceManager.getDefaultSharedPreferences(manager.activity);
        soundButton = new ToggleSoundButton(preferences);
        player = new Snake(headSize, Color.rgb(123, 212, 122), preferences);
        this.manager = manager;
        playerPoint = new Point(200, 200);
        tileManager = new TileManager(manager.getActivity());
        scorePaint = new Paint();
        scorePaint.setTextSize(30);
        scoreString = "Tiles : ";
        // The width is measured on the fixed "Tiles : " label, but it is only used to place the
        // score two label widths in from the right edge.
        scoreTextWidth = scorePaint.measureText(scoreString);
        scoreTextHeight = (scorePaint.getTextSize());
        score = 0;
        infoPaint = new Paint();
        infoString = manager.activity.getResources().getString(R.string.tap_to_start);
        tutorialSwipe = manager.activity.getResources().getString(R.string.swipe_to_turn);
        tutorialCollect = manager.activity.getResources().getString(R.string.collect_tiles);
        tileInfoShiny = manager.activity.getResources().getString(R.string.tiles_info_shiny);
        tileInfoPurple = manager.activity.getResources().getString(R.string.tiles_info_purple);
        tilesText = manager.activity.getResources().getString(R.string.tiles);
        clockInfo = manager.activity.getResources().getString(R.string.clock_info);
        tutorialBuildWords = manager.activity.getResources().getString(R.string.build_words_later);
        infoPaint.setTextSize(60);
        infoPaint.setColor(Color.rgb(146, 246, 112));
        infoPaint.setShadowLayer(5, 5, 5, Color.rgb(25, 76, 00));
        infoPaint.setTypeface(Graphics.mainFont);
        infoWidth = infoPaint.measureText(infoString);
        infoHeight = infoPaint.getTextSize();
        fillScreen = new Rect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        intersection = new Rect();
        intersectionPaint = new Paint();
        intersectionPaint.setColor(Color.RED);
    }

    @Override
    public void update() {
        // Nothing moves during a collision; draw handles the end of the round.
        if (!player.playerCollide() && !player.bodyCollision()) {
            if (active) {
                // Restarting the clock at once makes each frame measure its own interval. For
                // example, 0.3 px/ms times 16 ms gives 4 pixels, and the int cast drops any
                // fraction.
                int msElapsed = (int) (System.currentTimeMillis() - startTime);
                startTime = System.currentTimeMillis();
                // move reports how many tiles were crossed. Any positive count adds exactly one
                // point and one speed step, then respawns tiles around the new head and body.
                if (player.move((int) (Constants.SPEED * msElapsed), playerPoint, tileManager) > 0) {
                    //has moved at least one tile
                    score += 1;
                    Constants.SPEED += Constants.DELTA_SPEED;
                    tileManager.respawn(playerPoint, player.getBody());
                }
                // Steps 0 to 5 advance while playing. The gap counts down once per active update,
                // and on the update after it passes below zero the game pauses on the next hint.
                // From GAP_TIME = G this takes G + 2 active updates. No step follows 6.
                if (tutorial >= 0 && tutorial < 6){
                    if (tutorialGap < 0){
                        tutorialGap = GAP_TIME;
                        tutorial++;
                        active = false;
                        safeWindow = 0;
                    }
                    else {
                        tutorialGap--;
                    }
                }

            }
            else { //not active
                // safeWindow grows only while paused on a hint, never before the first one.
                if (tutorial > 0){
                    safeWindow++;
                }
            }
        }
        // draw clears running once the post-crash countdown ends; resetting here swaps to the next
        // scene.
        if (!running) {
            reset();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(254, 190, 82));
        // Cached for recieveTouch, which has no other access to the collision state.
        playerCollide = player.playerCollide();
        bodyCollision = player.bodyCollision();
        canvas.drawBitmap(Graphics.background, null, fillScreen, scorePaint);
        if (!playerCollide && !bodyCollision) {
            player.draw(canvas);
            if (active) {
                tileManager.draw(canvas);
                // The score sits two label widths in from the right edge and half a text height
                // above the bottom edge.
                canvas.drawText(tilesText + " : " + score, SCREEN_WIDTH - scoreTextWidth * 2, SCREEN_HEIGHT - scoreTextHeight / 2, scorePaint);
            }
        }
        else {
            // After a crash the last frame stays on screen for showcountdown draws; only then does
            // running drop and update reset.
            if (showcountdown > 0){
                player.draw(canvas); // Draw player even when game ends
                tileManager.draw(canvas);
                showcountdown--;
            }
            else {
                running = false;
            }
        }
        // Each hint block starts one text size above the vertical centre and centres every line
        // horizontally, stepping down by descent minus ascent. Its box starts one tile above the
        // first baseline and reaches down N line heights: 2 for step 1, 3 for steps 2 and 3, and 4
        // for steps 4 and 6.
        if (!active) {
            if (tutorial == 1){
                int y = Math.round(SCREEN_HEIGHT / 2 - infoHeight);
                tutorialRect.set(TILE_SIDE, y - TILE_SIDE, SCREEN_WIDTH - TILE_SIDE, y + (infoPaint.descent()- infoPaint.ascent()) * 2);
                canvas.drawRoundRect(tutorialRect, 20, 20, tutorialPaint);
                for (String line: tutorialSwipe.split("\n")) {
                    canvas.drawText(line, SCREEN_WIDTH / 2 - infoPaint.measureText(line) / 2, y, infoPaint);
                    y += infoPaint.descent()- infoPaint.ascent();
                }
            }
            if (tutorial == 2){
                int y = Math.round(SCREEN_HEIGHT / 2 - infoHeight);
                tutorialRect.set(TILE_SIDE / 2, y - TILE_SIDE, SCREEN_WIDTH - TILE_SIDE / 2, y + (infoPaint.descent() - infoPaint.ascent()) * 3);
                canvas.drawRoundRect(tutorialRect, 20, 20, tutorialPaint);
                for (String line: tutorialCollect.split("\n")) {
                    canvas.drawText(line, SCREEN_WIDTH / 2 - infoPaint.measureText(line) / 2, y, infoPaint);
                    y += infoPaint.descent()- infoPaint.ascent();
                }
            }
            if (tutorial == 3){
                int y = Math.round(SCREEN_HEIGHT / 2 - infoHeight);
                tutorialRect.set(TILE_SIDE / 2, y - TILE_SIDE, SCREEN_WIDTH - TILE_SIDE / 2, y + (infoPaint.descent() - infoPaint.ascent()) * 3);
                canvas.drawRoundRect(tutorialRect, 20, 20, tutorialPaint);
                for (String line: tutorialBuildWords.split("\n")) {
                    canvas.drawText(line, SCREEN_WIDTH / 2 - infoPaint.measureText(line) / 2, y, infoPaint);
                    y += infoPaint.descent()- infoPaint.ascent();
                }
            }
            if (tutorial == 4){
                int y = Math.round(SCREEN_HEIGHT / 2 - infoHeight);
                tutorialRect.set(TILE_SIDE / 2, y - TILE_SIDE, SCREEN_WIDTH - TILE_SIDE / 2, y + (infoPaint.descent() - infoPaint.ascent()) * 4);
                canvas.drawRoundRect(tutorialRect, 20, 20, tutorialPaint);
                for (String line: tileInfoShiny.split("\n")) {
                    canvas.drawText(line, SCREEN_WIDTH / 2 - infoPaint.measureText(line) / 2, y, infoPaint);
                    y += infoPaint.descent()- infoPaint.ascent();
                }
                // y now lies below the last text line, so the sample tile is drawn just under the
                // hint.
                doubleLetterPoint.set(SCREEN_WIDTH / 2, y);
                doubleLetter.update(doubleLetterPoint);
                doubleLetter.draw(canvas);
            }
            if (tutorial == 5){
                // Reuses the box laid out for the previous step
                canvas.drawRoundRect(tutorialRect, 20, 20, tutorialPaint);
                int y = Math.round(SCREEN_HEIGHT / 2 - infoHeight);
                for (String line: tileInfoPurple.split("\n")) {
                    canvas.drawText(line, SCREEN_WIDTH / 2 - infoPaint.measureText(line) / 2, y, infoPaint);
                    y += infoPaint.descent()- infoPaint.ascent();
                }
                doubleWordPoint.set(SCREEN_WIDTH / 2, y);
                doubleWord.update(doubleWordPoint);
                doubleWord.draw(canvas);
            }
            if (tutorial == 6){
                int y = Math.round(SCREEN_HEIGHT / 2 - infoHeight);
                tutorialRect.set(TILE_SIDE / 2, y - TILE_SIDE, SCREEN_WIDTH - TILE_SIDE / 2, y + (infoPaint.descent() - infoPaint.ascent()) * 4);
                canvas.drawRoundRect(tutorialRect, 20, 20, tutorialPaint);
                for (String line: clockInfo.split("\n")) {
                    canvas.drawText(line, SCREEN_WIDTH / 2 - infoPaint.measureText(line) / 2, y, infoPaint);
                    y += infoPaint.descent()- infoPaint.ascent();
                }
                // The clock is made once, on the first draw of step 6, at the spot under the text.
                if (clock == null){
                    clock = new Clock(new Point(SCREEN_WIDTH / 2, y));
                }
                clock.draw(canvas);
            }
            // Covers both -1 (normal play) and 0 (tutorial before the first tap) with the
            // tap-to-start text.
            if (tutorial < 1) {
                int y = Math.round(SCREEN_HEIGHT / 2 - infoHeight);
                for (String line: infoString.split("\n")) {
                    canvas.drawText(line, SCREEN_WIDTH / 2 - infoPaint.measureText(line) / 2, y, infoPaint);
                    y += infoPaint.descent()- infoPaint.ascent();
                }
            }
        }
        soundButton.draw(canvas);
        // skipTutorialButton only exists when tutorial >= 0, which this guard matches.
        if (tutorial >= 0){
            skipTutorialButton.draw(canvas);
        }
    }

    @Override
    public void terminate() {
        //Go to other scene
        manager.setACTIVE_SCENE(0);
    }

    @Override
    public void recieveTouch(MotionEvent event) {
            if (running) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Resetting startTime here keeps idle time out of the first move. Music
                        // starts on any touch-down while paused if sound is on, but play only
                        // resumes outside the safe window.
                        if (!active) {
                            startTime = System.currentTimeMillis();
                            if (Game.mediaPlayer != null && preferences.getBoolean("sound", true)){
                                Game.mediaPlayer.start();
                            }
                            if (safeWindow > 20 || safeWindow < 0){
                                active = true;
                            }
                        }
                        x1 = event.getX();
                        y1 = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        x2 = event.getX();
                        y2 = event.getY();
                        // Down at (100,100) and up at (180,120) gives dx 80 and dy 20. X dominates
                        // and 80 > 50, and x2 > x1, so the direction becomes RIGHT. Equal deltas
                        // match neither branch and are ignored.
                        float deltaX = Math.abs(x2 - x1);
                        float deltaY = Math.abs(y2 - y1);
                        if (deltaX > deltaY && deltaX > MIN_SWIPE_DISTANCE && !playerCollide && !bodyCollision) {
                            if (x2 > x1) {
                                player.setDirection(Direction.RIGHT);
                            } else if (x1 > x2) {
                                player.setDirection(Direction.LEFT);
                            }
                        } else if (deltaY > deltaX && deltaY > MIN_SWIPE_DISTANCE && !playerCollide && !bodyCollision) {
                            if (y2 > y1) {
                                player.setDirection(Direction.DOWN);
                            } else if (y1 > y2) {
                                player.setDirection(Direction.UP);
                            }
                        }
                        break;
                    }
                }
            }
            // The sound and skip buttons see every event, even while the round is ending.
            soundButton.recieveTouch(event);
            if (tutorial >= 0){
                // Skipping ends the whole session through the manager, not just this scene.
                if (skipTutorialButton.pushed((int) event.getX(), (int) event.getY())){
                    manager.terminate();
                }
            }
    }

    /**
     * Nothing to receive; this scene only passes its body onward in reset.
     */
    @Override
    public void passBody(SnakeBody body) {

    }

    /**
     * The finished body is handed to the next scene before the snake is replaced. Then the snake,
     * tiles, score, countdown and static speed all return to their starting values for the next
     * round.
     */
    private void reset(){
        //Reset all settings
        running = true;
        manager.next(player.getBody());
        player = new Snake(headSize, Color.rgb(123, 212, 122), preferences);
        playerPoint = new Point(200, 200);
        active = false;
        tileManager.respawn();
        // Music is paused only when the sound preference is on, since otherwise touches never
        // started it.
        if (preferences.getBoolean("sound", true)){
            Game.mediaPlayer.pause();
        }
        score = 0;
        showcountdown = 40;
        Constants.SPEED = Constants.RESET_SPEED;
    }

}
