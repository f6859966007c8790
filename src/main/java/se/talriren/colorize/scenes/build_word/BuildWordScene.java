/*
 * Runs a word-building round on the tiles the snake collected. passBody turns each body part into
 * a GuessingTile and stacks tiles with the same letter in one LetterContainer. On touch release,
 * recieveTouch moves tiles between those stacks and the last Word in `words`, and tapping a word's
 * check box sends it to LanguageApi. An accepted word adds score, locks its tiles, opens a new
 * word row and may complete a Condition of the WinCondition. Once every condition is met, the
 * continue area saves progress and records, checks the leaderboard and shows the RewardScreen, and
 * the next release calls manager.terminate(). update advances a timed tutorial step that draw
 * reads, and passBody must run before draw because draw calls body.draw.
 */
package se.talriren.colorize.scenes.build_word;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;

import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import se.talriren.colorize.R;
import se.talriren.colorize.Tiles.GuessingTile;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.constants.InternalStorageHandler;
import se.talriren.colorize.constants.Levels;
import se.talriren.colorize.constants.Sound;
import se.talriren.colorize.firebase_models.LevelProgress;
import se.talriren.colorize.highscore.HighscoreEntry;
import se.talriren.colorize.highscore.LeaderboardContainer;
import se.talriren.colorize.highscore.PersonalRecord;
import se.talriren.colorize.highscore.PointEntry;
import se.talriren.colorize.language_apis.LanguageApi;
import se.talriren.colorize.level_selector.Condition;
import se.talriren.colorize.level_selector.WinCondition;
import se.talriren.colorize.scenes.Scene;
import se.talriren.colorize.scenes.SceneManager;
import se.talriren.colorize.scenes.SkipTutorialButton;
import se.talriren.colorize.snake.SnakeBody;
import se.talriren.colorize.snake.SnakeBodyPart;
import se.talriren.colorize.words.Word;
import se.talriren.colorize.words.WordModel;

/**
 * One scene object serves one level: the constructor lays out the screen from the WinCondition,
 * passBody fills in the tiles, and update, draw and recieveTouch are then driven by the
 * SceneManager.
 */
public class BuildWordScene implements Scene {

    /**
     * Set true by every touch event and cleared whenever update advances the tutorial, so the
     * tutorial moves at most one step between touches.
     */
    private boolean active = true;
    /**
     * Assigned only in passBody, and draw calls body.draw without a null check.
     */
    SnakeBody body;

    /**
     * Running total of getScore() over accepted words; calcStars and the stored progress and
     * records read it.
     */
    private int score = 0;
    /**
     * Copy of the accepted word with the most points, made with convertWord; a later word replaces
     * it only with strictly more points, so ties keep the earlier word.
     */
    private WordModel highScore = new WordModel();
    /**
     * Copy of the longest accepted word; like highScore, it is replaced only on a strictly greater
     * length.
     */
    private WordModel longestWord = new WordModel();
    private LanguageApi languageApi;
    private Paint textPaint;
    private Paint headerPaint;
    private String headerText;
    private int headerTextXPos;
    private int headerTextYPos;
    private WordView wordView;
    /**
     * Holds the Word rows the player builds; getLastWord() is the row that new tiles go into, and
     * draw draws each of its words separately from wordView.
     */
    private WordView words;
    private ScoreAnimation scoreAnimation;

    private WinCondition winCondition;

    private NameView nameView;
    private boolean completedLevel;
    private CompletedLevelView completedLevelView;
    private Scrollbar scrollbar;

    /**
     * Progress list read from internal storage in the constructor; it may be null, which
     * updateUserProgress handles.
     */
    private ArrayList<LevelProgress> progresses;
    private PersonalRecord localRecord;
    private File recordFile;
    private File progressFile;
    private File premiumPath;
    private boolean payedFor;

    private SceneManager manager;

    /**
     * lastTouchY is -1 while no drag is in progress; the first ACTION_MOVE sets it as the
     * baseline, and a release inside the continue area resets it.
     */
    private int touchY;
    private int lastTouchY = -1;
    /**
     * Top of the bottom panel at 80% of screen height, for example 1536 on a 1920-pixel screen;
     * the conditions are listed downward from it and the letter stacks are placed upward from it.
     */
    private int playAreaBot = Constants.SCREEN_HEIGHT*8/10;
    private SharedPreferences preferences;

    /**
     * Tutorial step: -1 on levels that are not tutorials, otherwise 0 and upward as update
     * advances it, with draw showing a different hint for each step.
     */
    private int tutorial = -1;
    private final int GAP_TIME = Constants.GAP_TIME_TUTORIAL;
    /**
     * Frame countdown between tutorial checks; update resets it to GAP_TIME whenever it drops
     * below zero.
     */
    private int tutorialGap = -1;

    private ArrayList<GuessingTile> guessingTiles;
    /**
     * Number of collected tiles not placed in a word; passBody sets it to the body size, taking a
     * tile into a word decrements it and returning one increments it.
     */
    private int collectedTiles = 0;

    private RetryButton retryButton;
    private String buildWordsInfo, checkWordsInfo, continueInfo, failedWord, tilesName, demandsInfo, demandsInfoThree, retryInfo, continueBuild;
    private SkipTutorialButton skipTutorialButton;

    /**
     * One container per distinct letter; passBody and addBack both match letters with
     * contentEquals.
     */
    private ArrayList<LetterContainer> containers;

    private Rect header, wordsContainer;
    private RectF lettersContainer;

    private RewardScreen rewardScreen;
    /**
     * Once true, the reward screen is drawn and the next ACTION_UP anywhere ends the scene.
     */
    boolean rewardScreenSeen;

    private Paint letterFieldPaint, infoPaint;
    private RectF tutorialRect;
    private Paint tutorialPaint;
    /**
     * Subtracted from half the screen height to place each tutorial panel vertically.
     */
    float infoHeight;
    /**
     * Reassigned in draw to each condition's start point during tutorial steps 2 and 3.
     */
    private Point encircledReq;

    public BuildWordScene(SceneManager manager, WinCondition winCondition){
        // The API receives this scene as well as the activity.
        languageApi = new LanguageApi(manager.getActivity(), this);

        File dir = manager.getActivity().getFilesDir();
        progressFile = new File(dir,"progress");
        // Cast to a list of LevelProgress; a null result is replaced with an empty list in
        // updateUserProgress.
        progresses = (ArrayList<LevelProgress>) InternalStorageHandler.readFile(progressFile.getAbsolutePath());

        recordFile = new File(dir,"record");
        // May be null; updateUserProgress creates a new PersonalRecord in that case.
        localRecord = (PersonalRecord) InternalStorageHandler.readFile(recordFile.getAbsolutePath());

        premiumPath = new File(dir, "noads");
        // When true, the release that closes the reward screen skips manager.showAd().
        payedFor = (boolean) InternalStorageHandler.readFile(premiumPath.getAbsolutePath());

        // Layout uses tenths of the screen height: with a 1920-pixel screen, oneTile is 192, so
        // the words area spans 192 to 1536, the letter field 970 to 1526 with 10-pixel insets, and
        // the continue area 1536 to the bottom.
        int oneTile = Constants.SCREEN_HEIGHT/10;

        // The typeface is kept in a static field, so it is loaded from assets only by the first
        // scene that needs it.
        if(Graphics.mainFont == null)
            Graphics.mainFont = Typeface.createFromAsset(manager.getActivity().getAssets(),"font/Cooper.ttf");

        preferences = PreferenceManager.getDefaultSharedPreferences(manager.getActivity());

        rewardScreen = new RewardScreen(manager.getActivity(), preferences);

        Rect levelInfo = new Rect(0,0, Constants.SCREEN_WIDTH, oneTile);
        wordsContainer = new Rect(0, oneTile, Constants.SCREEN_WIDTH, oneTile*8);
        lettersContainer = new RectF(5,oneTile*5+10,Constants.SCREEN_WIDTH-5, oneTile*8-10);
        Rect continueLevel = new Rect(0, oneTile*8,Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);

        // Occupies the rightmost fifth of the width, one oneTile tall, pushed down by TILE_SIDE
        // from the top of the continue area.
        retryButton = new RetryButton(new Rect(Constants.SCREEN_WIDTH/5*4,oneTile*8+Constants.TILE_SIDE,Constants.SCREEN_WIDTH,oneTile*9+Constants.TILE_SIDE),manager.getActivity().getResources().getString(R.string.retry));

        // tutorialRect, tutorialPaint, encircledReq and skipTutorialButton exist only on tutorial
        // levels; draw and recieveTouch use them only when tutorial >= 0 or isTutorial() is true,
        // which both hold only here.
        if(winCondition.isTutorial()) {
            tutorial = 0;
            tutorialGap = GAP_TIME;
            encircledReq = new Point(0,0);

            tutorialRect = new RectF();
            tutorialPaint = new Paint();
            tutorialPaint.setColor(Color.rgb(255,190,88));
            tutorialPaint.setAlpha(210);

            skipTutorialButton = new SkipTutorialButton(new RectF(Constants.TILE_SIDE,Constants.SCREEN_HEIGHT-100,Constants.SCREEN_WIDTH-Constants.TILE_SIDE,Constants.SCREEN_HEIGHT), manager.getActivity());
        }
        // Each hint string may hold several lines separated by "\n"; draw splits them and centres
        // each line.
        buildWordsInfo = manager.getActivity().getResources().getString(R.string.build_words);
        checkWordsInfo = manager.getActivity().getResources().getString(R.string.check_words);
        continueInfo = manager.getActivity().getResources().getString(R.string.press_continue);
        failedWord = manager.getActivity().getResources().getString(R.string.failed_word);
        tilesName = manager.getActivity().getResources().getString(R.string.tiles);
        demandsInfo = manager.getActivity().getResources().getString(R.string.demands);
        demandsInfoThree = manager.getActivity().getResources().getString(R.string.demands_three);
        retryInfo = manager.getActivity().getResources().getString(R.string.retry_info);
        continueBuild = manager.getActivity().getResources().getString(R.string.continue_build);

        this.manager = manager;

        // infoPaint draws both the tutorial text and the bar under each condition in tutorial
        // steps 2 and 3.
        infoPaint = new Paint();
        infoPaint.setTextSize(60);
        infoPaint.setColor(Color.rgb(146,246,112));
        infoPaint.setShadowLayer(5,5,5,Color.rgb(25,76,0));
        infoPaint.setTypeface(Graphics.mainFont);

        letterFieldPaint = new Paint();
        letterFieldPaint.setColor(Color.argb(90,255,255,255));
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.argb(50,255,255,255));

        wordView = new WordView(wordsContainer);
        scoreAnimation = new ScoreAnimation();

        header = new Rect(0, playAreaBot,Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
        headerPaint = new Paint();
        headerPaint.setColor(Color.rgb(255,190,87));
        textPaint = new Paint();

        completedLevelView = new CompletedLevelView(continueLevel,manager.getActivity().getResources().getString(R.string.continue_btn));

        containers = new ArrayList<>();

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(30);

        headerText = "Build "+winCondition.incompleteSize()+" words of length"+winCondition.calculateLengths();
        // Centres the text horizontally by subtracting half its measured width from the header's
        // centre x; the y formula puts the baseline so the glyphs are centred vertically, because
        // ascent is negative.
        headerTextXPos = header.centerX() - (int) textPaint.measureText(headerText) / 2;
        headerTextYPos = (int) (header.centerY()- (textPaint.descent() + textPaint.ascent())/2);

        words = new WordView(wordsContainer);

        this.winCondition = winCondition;

        Log.i("passed Conditions", winCondition.toString());

        // Conditions are stacked down from one tile below playAreaBot; each gets its own copy of
        // the point, then the cursor moves down by that condition's letterSide plus TILE_MARGIN,
        // so with letterSide 60 and margin 10 the starts are 70 pixels apart.
        Point conditionPoint = new Point(Constants.TILE_SIDE+Constants.TILE_MARGIN,playAreaBot+Constants.TILE_SIDE);
        for (Condition condition: winCondition.getConditions()) {
            condition.setStart(new Point(conditionPoint));

            conditionPoint.offset(0,condition.letterSide+Constants.TILE_MARGIN);
        }

        // The level label is 1-based (getNumber()+1), and the progress shown is measured against
        // the total required letters from getTotalLength.
        nameView = new NameView(levelInfo,getTotalLength(),winCondition.getNumber()+1,manager.getActivity().getResources().getString(R.string.level));

        // Sized by the number of conditions; recieveTouch scrolls the condition list only when
        // this scrollbar accepts an offset.
        scrollbar = new Scrollbar(continueLevel, winCondition.size());


    }

    @Override
    public void update() {

        // The tutorial advances only after a touch and only once tutorialGap runs out. Steps 0 to
        // 3 and step 6 advance unconditionally. Step 4 waits for a last word that isNotPassed.
        // Step 5 waits for a last word that failed a check, or jumps ahead without clearing active
        // when the level is complete and the last word was never checked. From step 7 on, the step
        // advances only after completion.
        if(active && tutorial >= 0 && tutorial < 9) {
            tutorialGap--;

            if (tutorialGap < 0) {
                if(tutorial < 4) {
                    tutorial++;
                    active = false;
                }
                else if (tutorial == 4){
                    // getLastWord needs a non-empty list, hence the size check; step 5 skips it
                    // because reaching step 5 required a word here.
                    if(words != null && words.size() > 0 && words.getLastWord().isNotPassed()) {
                        tutorial++;
                        active = false;
                    }
                } else if(tutorial == 5){
                    if(words.getLastWord().isNotPassed() && words.getLastWord().isCheckedOnce()) {
                        tutorial++;
                        active = false;
                    }
                    else if(completedLevel && !words.getLastWord().isCheckedOnce())
                        ++tutorial;
                }
                else if(tutorial == 6) {
                    tutorial++;
                    active = false;
                }
                else if(tutorial > 6 && completedLevel) {
                    tutorial++;
                    active = false;
                }
                // The gap is reset whether or not a step advanced, so unmet conditions are tested
                // again once every GAP_TIME frames.
                tutorialGap = GAP_TIME;
            }
        }

        // The animations keep running every frame, whatever the tutorial state.
        scoreAnimation.update();
        rewardScreen.update();

    }

    @Override
    public void draw(Canvas canvas) {

        // Filling the canvas clears the previous frame; everything after it is layered in call
        // order, so the tutorial panels cover the board and the skip button is drawn last.
        canvas.drawColor(Color.rgb(254,190,82));

        nameView.draw(canvas);
        wordView.draw(canvas);

        canvas.drawRect(header,headerPaint);

        canvas.drawRoundRect(lettersContainer, 10, 10, letterFieldPaint);

        // Shows collectedTiles, the number of tiles still available to place, in the top-left of
        // the letter field.
        canvas.drawText(tilesName + ": "+ collectedTiles, lettersContainer.left+ Constants.TILE_MARGIN, lettersContainer.top+Constants.TILE_SIDE/2, textPaint);

        for(LetterContainer container: containers)
            container.draw(canvas);
        for(Word word: words.getWords())
            word.draw(canvas);

        for (Condition condition :winCondition.getConditions()) {
            condition.draw(canvas);
            // During steps 2 and 3, a bar is drawn under every condition, running from half a tile
            // left of its start to two tiles right and TILE_MARGIN tall.
            if(tutorial == 2 || tutorial == 3){
                encircledReq = condition.getStart();
                canvas.drawRect(encircledReq.x-Constants.TILE_SIDE/2, encircledReq.y+Constants.TILE_SIDE/2, encircledReq.x+Constants.TILE_SIDE*2, encircledReq.y+Constants.TILE_SIDE/2 + Constants.TILE_MARGIN, infoPaint);
            }
        }


        if(completedLevel) {
            completedLevelView.draw(canvas);

        }
        if(rewardScreenSeen)
            rewardScreen.draw(canvas);


        String[] parts;

        // Each tutorial panel starts at SCREEN_HEIGHT/2 - infoHeight; the rounded box begins one
        // tile above the first baseline and is four line heights tall here and three in the other
        // steps, and each text line moves down by descent minus ascent.
        if(tutorial ==1 && !completedLevel) {
            int sentenceHeight = Math.round(Constants.SCREEN_HEIGHT/2 - infoHeight);
            tutorialRect.set(Constants.TILE_SIDE/2, sentenceHeight - Constants.TILE_SIDE, Constants.SCREEN_WIDTH- Constants.TILE_SIDE/2, sentenceHeight+ (infoPaint.descent() - infoPaint.ascent())*4);
            canvas.drawRoundRect(tutorialRect, 20,20, tutorialPaint);
            parts = buildWordsInfo.split("\n");
            for (String s: parts) {
                canvas.drawText(s,Constants.SCREEN_WIDTH/2 - infoPaint.measureText(s)/2,sentenceHeight, infoPaint);
                sentenceHeight+= infoPaint.descent() - infoPaint.ascent();
            }
        }

        if(tutorial == 2 && !completedLevel){
            int sentenceHeight = Math.round(Constants.SCREEN_HEIGHT/2 - infoHeight);
            tutorialRect.set(Constants.TILE_SIDE/2, sentenceHeight- Constants.TILE_SIDE, Constants.SCREEN_WIDTH -  Constants.TILE_SIDE/2 , sentenceHeight + (infoPaint.descent() - infoPaint.ascent())*3.0f);
            canvas.drawRoundRect(tutorialRect, 20,20, tutorialPaint);
            parts = demandsInfo.split("\n");
            for (String s: parts) {
                canvas.drawText(s, Constants.SCREEN_WIDTH / 2 - infoPaint.measureText(s) / 2, sentenceHeight, infoPaint);
                sentenceHeight += infoPaint.descent() - infoPaint.ascent();
            }
        }

        if(tutorial == 3 && !completedLevel){
            int sentenceHeight = Math.round(Constants.SCREEN_HEIGHT/2 - infoHeight);
            tutorialRect.set(Constants.TILE_SIDE, sentenceHeight- Constants.TILE_SIDE, Constants.SCREEN_WIDTH - Constants.TILE_SIDE, sentenceHeight + (infoPaint.descent() - infoPaint.ascent())*3.0f);
            canvas.drawRoundRect(tutorialRect, 20,20, tutorialPaint);
            parts = demandsInfoThree.split("\n");
            for (String s: parts) {
                canvas.drawText(s, Constants.SCREEN_WIDTH / 2 - infoPaint.measureText(s) / 2, sentenceHeight, infoPaint);
                sentenceHeight += infoPaint.descent() - infoPaint.ascent();
            }
        }

        // Step 4 also starts the last word's animation if it is not already animated, while it
        // waits for the player to check that word.
        if(tutorial == 4 && !completedLevel && words != null && words.size() > 0 && words.getLastWord().isNotPassed()){
            if(!words.getLastWord().isAnimated() && tutorial > 0 && words.getLastWord().isNotPassed()){
                words.getLastWord().setAnimation();
            }
            int sentenceHeight = Math.round(Constants.SCREEN_HEIGHT/2 - infoHeight);
            tutorialRect.set(Constants.TILE_SIDE/2, sentenceHeight- Constants.TILE_SIDE, Constants.SCREEN_WIDTH- Constants.TILE_SIDE/2 , sentenceHeight + (infoPaint.descent() - infoPaint.ascent())*3.0f);
            canvas.drawRoundRect(tutorialRect, 20,20, tutorialPaint);
            parts = checkWordsInfo.split("\n");
            for (String s: parts) {
                canvas.drawText(s, Constants.SCREEN_WIDTH / 2 - infoPaint.measureText(s) / 2, sentenceHeight, infoPaint);
                sentenceHeight += infoPaint.descent() - infoPaint.ascent();
            }
        }

        if(tutorial == 5 && !completedLevel && words != null && words.size() > 0 && words.getLastWord().isNotPassed() && words.getLastWord().isCheckedOnce()){
            if(!words.getLastWord().isAnimated() && tutorial > 0 && words.getLastWord().isNotPassed()){
                words.getLastWord().setAnimation();
            }
            int sentenceHeight = Math.round(Constants.SCREEN_HEIGHT/2 - infoHeight);
            tutorialRect.set(Constants.TILE_SIDE, sentenceHeight- Constants.TILE_SIDE, Constants.SCREEN_WIDTH- Constants.TILE_SIDE , sentenceHeight + (infoPaint.descent() - infoPaint.ascent())*3.0f);
            canvas.drawRoundRect(tutorialRect, 20,20, tutorialPaint);
            parts = failedWord.split("\n");
            for (String s: parts) {
                canvas.drawText(s, Constants.SCREEN_WIDTH / 2 - infoPaint.measureText(s) / 2, sentenceHeight, infoPaint);
                sentenceHeight += infoPaint.descent() - infoPaint.ascent();
            }
        }

        if(tutorial == 6 && !completedLevel){
            int sentenceHeight = Math.round(Constants.SCREEN_HEIGHT/2 - infoHeight);
            tutorialRect.set(Constants.TILE_SIDE/2, sentenceHeight - Constants.TILE_SIDE, Constants.SCREEN_WIDTH - Constants.TILE_SIDE/2, sentenceHeight + (infoPaint.descent() - infoPaint.ascent())*3.0f);
            canvas.drawRoundRect(tutorialRect, 20,20, tutorialPaint);
            parts = retryInfo.split("\n");
            for (String s: parts) {
                canvas.drawText(s, Constants.SCREEN_WIDTH / 2 - infoPaint.measureText(s) / 2, sentenceHeight, infoPaint);
                sentenceHeight += infoPaint.descent() - infoPaint.ascent();
            }
        }

        // After the level is complete, steps 1 to 7 show the continue hint instead of their own,
        // and step 8 shows continueBuild.
        if(tutorial > 0 && tutorial < 8 && completedLevel){
            int sentenceHeight = Math.round(Constants.SCREEN_HEIGHT/2 - infoHeight);
            tutorialRect.set(Constants.TILE_SIDE/2, sentenceHeight- Constants.TILE_SIDE, Constants.SCREEN_WIDTH- Constants.TILE_SIDE/2, sentenceHeight + (infoPaint.descent() - infoPaint.ascent())*3.0f);
            canvas.drawRoundRect(tutorialRect, 20,20, tutorialPaint);
            parts = continueInfo.split("\n");
            for (String s: parts) {
                canvas.drawText(s, Constants.SCREEN_WIDTH / 2 - infoPaint.measureText(s) / 2, sentenceHeight, infoPaint);
                sentenceHeight += infoPaint.descent() - infoPaint.ascent();
            }
        }

        if(tutorial == 8 && completedLevel){
            int sentenceHeight = Math.round(Constants.SCREEN_HEIGHT/2 - infoHeight);
            tutorialRect.set(Constants.TILE_SIDE/2, sentenceHeight- Constants.TILE_SIDE, Constants.SCREEN_WIDTH- Constants.TILE_SIDE/2, sentenceHeight + (infoPaint.descent() - infoPaint.ascent())*3.0f);
            canvas.drawRoundRect(tutorialRect, 20,20, tutorialPaint);
            parts = continueBuild.split("\n");
            for (String s: parts) {
                canvas.drawText(s, Constants.SCREEN_WIDTH / 2 - infoPaint.measureText(s) / 2, sentenceHeight, infoPaint);
                sentenceHeight += infoPaint.descent() - infoPaint.ascent();
            }
        }

        // The retry button is hidden after completion, and recieveTouch also ignores retry presses
        // then.
        if(!completedLevel)
            retryButton.draw(canvas);

        scrollbar.draw(canvas);
        scoreAnimation.draw(canvas);
        body.draw(canvas);

        // Only tutorial levels set tutorial to 0 or higher, and only they create
        // skipTutorialButton.
        if(tutorial >= 0){
            skipTutorialButton.draw(canvas);
        }
    }

    @Override
    public void recieveTouch(MotionEvent event) {
        int y;

        Point touch = new Point((int) event.getX(), (int) event.getY());

        // Any touch re-enables tutorial advancement in update.
        active = true;

        Log.i("Recieve Touch BuildWord", touch.toString());

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Dragging inside the continue area before completion scrolls the condition list:
                // moving from y 1700 to 1740 gives a delta of 40, so the scrollbar moves by 10 and
                // the conditions by 20; with integer division, a delta of 3 moves them by 0 and 1.
                if (completedLevelView.pushed(event.getX(), event.getY()) && !completedLevel) {
                    y = Math.round(event.getY());

                    touchY = y;

                    if (lastTouchY == -1) {
                        lastTouchY = y;
                    }

                    if (y != lastTouchY) {
                        if (scrollbar.offset((y - lastTouchY) / 4))
                            winCondition.offsetConditions((y - lastTouchY) / 2);

                        lastTouchY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Both hit tests run before any state changes, so a tile moved by this release
                // cannot also count as a check-box hit in the same event.
                GuessingTile pressed = pressed(touch);

                Word word = pressedCheck(touch);

                if (pressed != null) {
                    Sound.playTileClick();
                    // A tile in the current word that is not yet passed goes back to its letter
                    // stack; a tile taken from a stack is appended to the last word. Passed tiles
                    // are ignored in both cases.
                    if (pressed.isInWord() && !pressed.isPassed()) {
                        words.getLastWord().removeTile(pressed);
                        addBack(pressed);
                        pressed.setInWord(false);
                        collectedTiles++;
                    } else if (!pressed.isPassed()) {
                        collectedTiles--;


                        if(words.size() == 0){
                            // The first word row starts at the top-left margin of the words area,
                            // one tile tall and with zero width.
                            words.add(new Word(new RectF(Constants.TILE_MARGIN, wordsContainer.top+Constants.TILE_MARGIN, Constants.TILE_MARGIN, wordsContainer.top + Constants.TILE_MARGIN +Constants.TILE_SIDE)));
                        }

                        pressed.setInWord(true);
                        pressed.setAnimate(false);

                        words.getLastWord().addTile(pressed);
                    }
                }


                // pressedCheck only returns words not yet passed, so an accepted word cannot be
                // scored twice.
                if (word != null) {
                    word.setPassed(checkWord(word.getWord()));
                }

                // Checked before the continue handler, so the release that opens the reward screen
                // does not also close it; the next release shows an ad unless payedFor is set,
                // then ends the scene.
                if (rewardScreenSeen) {
                    if (!payedFor)
                        manager.showAd();
                    manager.terminate();
                }


                if (completedLevelView.pushed(event.getX(), event.getY()) && completedLevel) {
                    Sound.playButtonClick();
                    // Tutorial levels end here without saving progress, records or leaderboard
                    // entries.
                    if (winCondition.isTutorial())
                        manager.terminate();
                    else if (!rewardScreenSeen) {
                        // Saving runs once, before the reward screen starts, because the
                        // personal-best calls inside it add entries to rewardScreen.
                        updateUserProgress();

                        // guessingTiles.size() is the total number of tiles collected in the
                        // round, whether used or not.
                        rewardScreen.startAnimation(score, calcStars(), guessingTiles.size(), highScore, longestWord);
                        rewardScreenSeen = true;
                        Levels.rewardScreenSeen = true;
                    }
                }

                if (retryButton.pushed((int) event.getX(), (int) event.getY()) && !completedLevel) {
                    Sound.playButtonClick();
                    manager.retry();
                }

                // Ending a drag inside the continue area clears the baseline, so the next drag
                // does not jump by the distance between the two gestures.
                if (completedLevelView.pushed(event.getX(), event.getY()) && !completedLevel) {
                    lastTouchY = -1;
                }

        }

        // isTutorial() is checked first because skipTutorialButton exists only on tutorial levels.
        if(winCondition.isTutorial() && skipTutorialButton.pushed((int)event.getX(), (int)event.getY()))
            manager.terminate();
    }

    /**
     * Updates the header text with the given text followed by the current score
     * @param initalText text shown before the score
     */
    private void setHeaderText(String initalText){

        // For example, a header centre x of 540 and a text width of 300 give an x position of 390.
        headerText = initalText + " " + score + " backgroundPaint";
        headerTextXPos = header.centerX() - (int) textPaint.measureText(headerText) / 2;
        headerTextYPos = (int) (header.centerY()- (textPaint.descent() + textPaint.ascent())/2);
    }

    /**
     * Returns whether the dictionary accepted the input; on rejection nothing changes and the word
     * stays not passed. On acceptance, scoring, tile locking and condition checks all use the last
     * word in `words`.
     */
    private boolean checkWord(String input){
        if(languageApi.checkWord(input)){

            Sound.playPassedWord();

            Word submit = words.getLastWord();

            // The score animation travels from the centre of the word's check box to nameView's
            // progress point.
            Point animationPosition = new Point((int)words.getLastWord().getCheckContainer().centerX(),(int)words.getLastWord().getCheckContainer().centerY());
            Point scorePosition = nameView.getProgressPoint();

            RectF next = submit.getContainer();

            if(highScore.getPoints() < submit.getScore())
                highScore.convertWord(submit);
            if(longestWord.getLength() < submit.getLength())
                longestWord.convertWord(submit);

            score += submit.getScore();

            scoreAnimation.animateScore(animationPosition, scorePosition, submit.getScore());
            nameView.addScore(submit.getScore());

            // Passed tiles can no longer be removed from the word or re-added, because
            // recieveTouch skips tiles marked passed.
            for(GuessingTile tile: submit.getLetters())
                tile.setPassed(true);

            // The next empty word row opens one TILE_MARGIN below the accepted word, at the same
            // left edge and with zero width.
            words.add(new Word(new RectF(next.left,next.bottom+Constants.TILE_MARGIN, next.left,next.bottom+Constants.TILE_MARGIN+Constants.TILE_SIDE)));

            // At most one condition is marked per accepted word; null means the word's length
            // matched no open condition.
            Condition passedCondition = winCondition.checkConditionsForWord(input);

            if(passedCondition != null){
                passedCondition.markAsComplete(input);
                setHeaderText("Build "+winCondition.incompleteSize()+" words of length"+winCondition.calculateLengths());
            }

            // completedLevel makes draw show the continue view and hide retry, and makes the
            // continue area a button instead of a scroll area.
            if(winCondition.checkAllCompleted()){
                setHeaderText("You completed the level! You got:");

                completedLevel = true;

            }

            return true;
        }
        return false;
    }

    /**
     * Returns the tile to the stack for its letter; passBody keeps one container per letter, so
     * exactly one stack matches.
     */
    private void addBack(GuessingTile tile){
        for (LetterContainer container: containers) {
            if(container.letter.contentEquals(tile.getLetter())){
                container.addLetter(tile);
            }
        }
    }

    private void updateUserProgress(){
        // Works on a local alias, so a null field is replaced only for this call before the list
        // is written to storage.
        ArrayList<LevelProgress> progresses = this.progresses;
        if(progresses == null)
            progresses = new ArrayList<>();
        // Progress; a list that ends before this level is filled up to it first
        while(progresses.size() <= winCondition.getNumber())
            progresses.add(new LevelProgress(0, 0, progresses.size()));
        // After padding, the list has at least getNumber()+1 entries. If this level is the last
        // entry, its result is stored and an empty entry for the next level is appended: level 2
        // with size 3 sets index 2 and adds index 3. Otherwise the stored result is replaced only
        // by a higher score.
        if(progresses.size()-1 <= winCondition.getNumber()) {
            progresses.set(winCondition.getNumber(), new LevelProgress(score, calcStars(), winCondition.getNumber()));
            progresses.add(new LevelProgress(0, 0, winCondition.getNumber() + 1));
        }
        else if(progresses.get(winCondition.getNumber()).getScore() < score){
            progresses.set(winCondition.getNumber(), new LevelProgress(score, calcStars(), winCondition.getNumber()));
        }
        if(progresses != null)
            InternalStorageHandler.writeFile(progresses,progressFile.getAbsolutePath());

        // Each personal record is replaced only when strictly beaten, and each improvement is also
        // reported to rewardScreen so it can be displayed.
        if(localRecord == null)
            localRecord = new PersonalRecord();
        if(localRecord.getBestWord() == null) {
            localRecord.setBestWord(highScore);
            rewardScreen.personalHighscoreWord(highScore);
        }
        else if(localRecord.getBestWord().getPoints() < highScore.getPoints()){
            Log.i("BestWord improve",highScore.toString());

            localRecord.setBestWord(highScore);
            rewardScreen.personalHighscoreWord(highScore);
        }
        else
            Log.i("BestWord not best",highScore.toString());

        if(localRecord.getLongestWord() == null) {
            Log.i("Longest Word null",longestWord.toString());
            localRecord.setLongestWord(longestWord);
            rewardScreen.personalHighscoreLength(longestWord);

        }
        else if(localRecord.getLongestWord().getLength() < longestWord.getLength()){
            Log.i("Longest Word improve",longestWord.toString());

            rewardScreen.personalHighscoreLength(longestWord);
            localRecord.setLongestWord(longestWord);
        }
        else if(localRecord.getLongestWord()!= null)
            Log.i("longestWord not longest",longestWord.toString());

        if(localRecord.getHighscore() < score) {
            localRecord.setHighscore(score);
            rewardScreen.personalHighscoreScore(score);
        }
        if(localRecord.getMostCollected() < guessingTiles.size()) {
            localRecord.setMostCollected(guessingTiles.size());
            rewardScreen.personalHighscoreTiles(guessingTiles.size());
        }

        if(Constants.LOCAL_USER == null)
            Constants.LOCAL_USER = "unnamed user";

        int ranking;

        // Each category is checked against the loaded leaderboard; a positive ranking is shown on
        // the reward screen and stored in the record, then the whole leaderboard is written to the
        // Firebase Realtime Database under "country" and the path from LeaderboardContainer.
        if(Constants.LEADERBOARD2 != null) {

            ranking = Constants.LEADERBOARD2.checkEntry(new HighscoreEntry(Constants.LOCAL_USER, highScore), Constants.LEADERBOARD2.getWordLeaderboard());
            if (ranking > 0) {
                rewardScreen.globalHighscoreWord(highScore, ranking);
                localRecord.setGlobalRankingBestWord(ranking);
            }

            ranking = Constants.LEADERBOARD2.checkEntry(new HighscoreEntry(Constants.LOCAL_USER, longestWord), Constants.LEADERBOARD2.getLongLeaderboard());
            if (ranking > 0) {
                rewardScreen.globalHighscoreLength(longestWord, ranking);
                localRecord.setGlobalRankingLongestWord(ranking);
            }


            ranking = Constants.LEADERBOARD2.checkEntry(new PointEntry(Constants.LOCAL_USER, guessingTiles.size()), Constants.LEADERBOARD2.getTilesLeaderboard());
            if (ranking > 0) {
                rewardScreen.globalHighscoreTiles(guessingTiles.size(), ranking);
                localRecord.setGlobalRankingTiles(ranking);
            }

            ranking = Constants.LEADERBOARD2.checkEntry(new PointEntry(Constants.LOCAL_USER, score), Constants.LEADERBOARD2.getScoreLeaderboard());
            if (ranking > 0) {
                rewardScreen.globalHighscoreScore(score, ranking);
                localRecord.setGlobalRankingScore(ranking);
            }

            FirebaseDatabase.getInstance().getReference().child("country").child(LeaderboardContainer.getLeaderboardPath(manager.getActivity())).setValue(Constants.LEADERBOARD2);
        }
        // The record is saved whether or not a leaderboard was loaded.
        InternalStorageHandler.writeFile(localRecord,recordFile.getAbsolutePath());
    }

    /**
     * Stars compare score with the total required letters: conditions of length 3, 4 and 5 need 12
     * letters, so a score of 48 or more gives 3 stars, 24 to 47 gives 2, and anything lower gives
     * 1.
     */
    private int calcStars(){
        int reqLetters = 0;
        for (Condition c: winCondition.getConditions()) {
            reqLetters += c.getLength();
        }

        if(reqLetters*4 <= score)
            return 3;
        if(reqLetters*2 <= score )
            return 2;
        return 1;
    }

    /**
     * Sums the required lengths of all conditions, or returns 0 when winCondition is null.
     */
    private int getTotalLength(){
        int total = 0;

        if(winCondition != null)
            for (Condition condition: winCondition.getConditions())
                total+= condition.getLength();
        return total;
    }


    @Override
    public void passBody(SnakeBody body) {

        this.body = body;

        Sound.playBuilder();

        guessingTiles = new ArrayList<>();

        // The first stack is centred half a tile plus TILE_MARGIN plus 5 pixels in from the right
        // edge and above playAreaBot; further stacks move left from there.
        Point conatinerPosition = new Point(Constants.SCREEN_WIDTH-(Constants.TILE_SIDE/2 + Constants.TILE_MARGIN + 5),playAreaBot-(Constants.TILE_SIDE/2 + Constants.TILE_MARGIN + 5));
        boolean add;

        for(SnakeBodyPart part : body.getBody()){
            GuessingTile tile = new GuessingTile(part.getTile());
            tile.setAnimate(false);
            // The snake part is set to hide its tile, since the tile is now shown as a
            // GuessingTile in a letter stack.
            part.setHiddenTile(true);

            add = true;

            // A letter that already has a stack joins it and needs no new position.
            for(LetterContainer container: containers){
                if(container.letter.contentEquals(tile.getLetter())) {
                    container.addLetter(tile);
                    add = false;
                }
            }

            if(add){
                LetterContainer container = new LetterContainer(tile.getLetter(),conatinerPosition);
                container.addLetter(tile);

                containers.add(container);

                // Wrap to a new row when the next container would leave the screen
                if(conatinerPosition.x - (Constants.TILE_SIDE+Constants.TILE_SIDE/2) < 0) {
                    // Each new stack moves left by TILE_SIDE+TILE_MARGIN+5; with width 1080,
                    // TILE_SIDE 100 and margin 10, the x positions are 1015, 900 and so on down to
                    // 95, where 95-150<0 starts a new row at 1015 one step higher, giving nine
                    // stacks per row.
                    conatinerPosition.set(Constants.SCREEN_WIDTH-(Constants.TILE_SIDE/2+Constants.TILE_MARGIN + 5),conatinerPosition.y-(Constants.TILE_MARGIN + 5));
                    conatinerPosition.offset(0,-Constants.TILE_SIDE);
                }
                else
                    conatinerPosition.offset(-(Constants.TILE_SIDE+Constants.TILE_MARGIN + 5),0);

            }

            // Every collected tile is listed, including repeated letters, so guessingTiles.size()
            // equals the body length.
            guessingTiles.add(tile);
        }

        // All tiles start in the stacks, so the available count equals the body size.
        collectedTiles = body.getBody().size();

        for(LetterContainer container: containers)
            Log.i("LetterContainer",container.toString());


    }


    /**
     * Checks the current word's tiles first and then the stacks, with a later match overwriting an
     * earlier one. A stack hit returns its top tile when the touch falls in the one-tile square
     * centred on the stack's location; no hit returns null.
     */
    private GuessingTile pressed(Point touch){
        GuessingTile pressed = null;

        if(words.size() > 0)
            for(GuessingTile tile: words.getLastWord().getLetters())
                if(tile.contains(touch))
                    pressed = tile;

        for (LetterContainer container: containers)
            if(new Rect(container.location.x-Constants.TILE_SIDE/2, container.location.y- Constants.TILE_SIDE/2,container.location.x + Constants.TILE_SIDE/2, container.location.y + Constants.TILE_SIDE/2).contains(touch.x,touch.y))
                pressed = container.getTop();


        return pressed;
    }

    /**
     * Returns the first word, in list order, whose check box contains the touch and which has not
     * passed yet.
     */
    private Word pressedCheck(Point touch){
        for (Word word: words.getWords()) {
            if(word.getCheckContainer().contains(touch.x,touch.y) && word.isNotPassed())
                return word;
        }
        return null;
    }

    /**
     * Has nothing to release; stored data is written during updateUserProgress instead.
     */
    @Override
    public void terminate() {

    }
}
