/*
 * Shows an end-of-game summary over a dimmed fullscreen dialog: total score, tile count, best word
 * and longest word, each with an optional new-highscore star, then lines for any global highscore
 * places. The constructor builds a snake whose body is letter tiles from a reward text.
 * startAnimation stores the results and sets the step counter to zero, and each call to the
 * no-argument update then moves the snake head right by a fixed step until it nears the right
 * edge. The highscore methods only set flags and places read by draw. startAnimation must run
 * before the first draw, because draw reads both word models.
 */
package se.talriren.colorize.scenes.build_word;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import se.talriren.colorize.R;
import se.talriren.colorize.Tiles.LetterTile;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Direction;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.GameObject;
import se.talriren.colorize.snake.Snake;
import se.talriren.colorize.words.WordModel;

public class RewardScreen implements GameObject{
    /**
     * The number of steps the screen width is divided into to get stepSize.
     */
    int duration = 50;
    /**
     * -1 keeps the snake still; startAnimation sets 0 to start it moving.
     */
    int step = -1;
    int borderWidth = Constants.TILE_MARGIN*2;
    /**
     * Height of one summary row; halfSide is the gap between a label and its value line.
     */
    int textHeight = Constants.TILE_SIDE + borderWidth;
    int halfSide = textHeight/2;
    /**
     * The box is inset one tile from the sides and three tiles from top and bottom; container is
     * that box shrunk by borderWidth on each side and sets all text positions.
     */
    RectF border = new RectF(Constants.TILE_SIDE, Constants.TILE_SIDE*3, Constants.SCREEN_WIDTH-Constants.TILE_SIDE, Constants.SCREEN_HEIGHT-Constants.TILE_SIDE*3);
    RectF container = new RectF(border.left+borderWidth, border.top+borderWidth, border.right-borderWidth, border.bottom-borderWidth);
    /**
     * The head starts at x=0, three tiles down, on the same row as the snake's rectangle below.
     */
    Point snakeHead = new Point(0, Constants.TILE_SIDE*3);
    Rect fullscreen = new Rect(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
    Paint background = new Paint();
    float stepSize;
    Paint containerPaint, textPaint, borderColor;
    Snake snake;
    String rewardText, totalPoints, totalTiles, longestWord, bestWord, tilesString, counterSuffix, in, letters, globalHighscore, personalHighscore;
    int score, stars, tiles;
    WordModel bestWordModel, longestWordModel, globalWord, globalLength;
    int placeWord, placeTiles, placeScore, placeLength;
    boolean hWord, hScore, hLength, hTiles;
    boolean globalhWord, globalhScore, globalhLength, globalhTiles;

    public RewardScreen(Activity activity, SharedPreferences sharedPreferences) {
        background.setColor(Color.LTGRAY);
        background.setAlpha(220);
        // Both operands are int, so the fraction is dropped before assignment; e.g. width 1080 and
        // tile 100 give (1080-25)/50 = 21.
        stepSize = (Constants.SCREEN_WIDTH - Constants.TILE_SIDE/4)/duration;
        containerPaint = new Paint();
        containerPaint.setColor(activity.getResources().getColor(R.color.background_standard));
        borderColor = new Paint();
        borderColor.setColor(activity.getResources().getColor(R.color.background_dark));
        textPaint = new Paint();
        textPaint.setColor(activity.getResources().getColor(R.color.colorPrimary));
        textPaint.setTypeface(Graphics.mainFont);
        textPaint.setTextSize(35.0f);
        // With tile 100 the head spans x from -70 to 70 and y from 250 to 350, so it starts half
        // off the left edge.
        snake = new Snake(new Rect(-Constants.TILE_SIDE/2*14/10, Constants.TILE_SIDE*3-Constants.TILE_SIDE/2, Constants.TILE_SIDE/2*14/10, Constants.TILE_SIDE*3+Constants.TILE_SIDE/2),
        Color.BLACK, Direction.RIGHT, sharedPreferences);
        rewardText = activity.getResources().getString(R.string.reward_text);

        totalPoints = activity.getResources().getString(R.string.total_score);
        totalTiles = activity.getResources().getString(R.string.total_tiles);
        longestWord = activity.getResources().getString(R.string.longest_word);
        bestWord = activity.getResources().getString(R.string.best_word);
        tilesString = activity.getResources().getString(R.string.tiles);
        counterSuffix = activity.getResources().getString(R.string.counter_suffix);
        in = activity.getResources().getString(R.string.in);
        letters = activity.getResources().getString(R.string.letters);
        globalHighscore = activity.getResources().getString(R.string.global_highscore);
        personalHighscore = activity.getResources().getString(R.string.personal_highscore);
        // Adds each character as a letter tile extended to the right, starting with the last
        // character; updateTail runs once after all are added.
        for(int i=rewardText.length()-1; i>=0; i--){
            char c = rewardText.charAt(i);
            snake.getBody().extend(new LetterTile(""+c, 1), Direction.RIGHT, snake.getRectangle(), true);
        }
        snake.getBody().updateTail();
    }

    /**
     * Resets only the step count; snakeHead keeps its position, so a second call continues from
     * where the head stopped.
     */
    public void startAnimation(int s, int star, int tile, WordModel best, WordModel longest){
        step = 0;
        score = s;
        stars = star;
        tiles = tile;
        bestWordModel = best;
        longestWordModel = longest;
    }

    @Override
    public void draw(Canvas canvas) {
        // Dims the whole screen with translucent gray before the dialog bitmap is scaled over it.
        canvas.drawRect(fullscreen, background);
        canvas.drawBitmap(Graphics.scoreDialog, null, fullscreen, new Paint());
        float cx = container.centerX();
        // The star column sits two border widths inside the container's left edge.
        int starX = (int) container.left+borderWidth*2;

        // Each entry puts its label at a multiple of textHeight and its value halfSide lower, and
        // a star lines up with the value line.
        drawTextInCenter(totalPoints, canvas, cx, container.top+textHeight, textPaint);
        if(hScore){
            drawStarAtLeftOf(canvas, starX, (int) container.top+textHeight+halfSide);
        }
        drawTextInCenter(score+" p", canvas, cx, container.top+textHeight+halfSide, textPaint);
        drawTextInCenter(totalTiles, canvas, cx, container.top+textHeight*2, textPaint);
        if(hTiles){
            drawStarAtLeftOf(canvas, starX, (int) container.top+textHeight*2+halfSide);
        }
        drawTextInCenter(tiles+" "+counterSuffix, canvas, cx, container.top+textHeight*2+halfSide, textPaint);
        drawTextInCenter(bestWord, canvas, cx, container.top+textHeight*3, textPaint);
        if(hWord){
            drawStarAtLeftOf(canvas, starX, (int) container.top+textHeight*3+halfSide);
        }
        // bestWordModel and longestWordModel must have been set by startAnimation, or these calls
        // throw a NullPointerException.
        drawTextInCenter(bestWordModel.getWord()+" ("+bestWordModel.getPoints()+"p)", canvas, cx, container.top+textHeight*3+halfSide, textPaint);
        drawTextInCenter(longestWord, canvas, cx, container.top+textHeight*4, textPaint);
        if(hLength){
            drawStarAtLeftOf(canvas, starX, (int) container.top+textHeight*4+halfSide);
        }
        drawTextInCenter(longestWordModel.getWord()+" ("+longestWordModel.getLength()+counterSuffix+")", canvas, cx, container.top+textHeight*4+halfSide, textPaint);
        // Global lines start below the fourth entry.
        drawGlobals(canvas, container.top+textHeight*5);

    }

    /**
     * The star box is two border widths square, its bottom half a border width below the baseline,
     * so it sits level with the text beside it.
     */
    private void drawStarAtLeftOf(Canvas canvas, int xPos, int yPos){
        Rect starArea = new Rect(
                xPos,
                yPos-borderWidth-borderWidth/2,
                xPos+2*borderWidth,
                yPos+borderWidth/2);
        canvas.drawBitmap(Graphics.new_highscore,
                null,
                starArea,
                textPaint);
    }

    /**
     * Only sets the flag; the argument is not stored, and draw shows the values given to
     * startAnimation.
     */
    public void personalHighscoreWord(WordModel bestWordModel){
        hWord = true;

    }

    public void personalHighscoreScore(int score){
        hScore = true;

    }

    public void personalHighscoreLength(WordModel longestWordModel){
        hLength = true;

    }

    public void personalHighscoreTiles(int tiles){
        hTiles = true;
    }

    /**
     * Flags the word category for a global line and stores the place that the line shows.
     */
    public void globalHighscoreWord(WordModel bestWordModel, int place){
        globalhWord = true;
        placeWord = place;
        globalWord = bestWordModel;
    }

    public void globalHighscoreScore(int score, int place){
        globalhScore = true;
        placeScore = place;
    }

    public void globalHighscoreLength(WordModel bestWordModel, int place){
        globalhLength = true;
        placeLength = place;
        globalLength = bestWordModel;
    }

    public void globalHighscoreTiles(int tiles, int place){
        globalhTiles = true;
        placeTiles = place;
    }


    @Override
    public void update(Point point) {

    }

    /**
     * Moves only while step is non-negative and stepSize*step is under screen width minus a tile;
     * e.g. with step 21, width 1080 and tile 100 it moves for steps 0 to 46, because 47*21 = 987
     * is at least 980.
     */
    public void update(){
        if(step<0 || stepSize*step >=Constants.SCREEN_WIDTH-Constants.TILE_SIDE){
        }else{
            Log.i("Reward screen", ""+step);
            // The head offset and the body update use the same rounded step, so they move
            // together.
            snakeHead.offset(Math.round(stepSize), 0);
            snake.update(snakeHead);
            snake.updateBody(snakeHead, Math.round(stepSize));
            step++;
        }
        // Runs on every call, even before startAnimation and after movement ends.
        snake.updateHead();


    }



    /**
     * Subtracts half the measured width from centerX; the y value is used as the baseline.
     */
    private void drawTextInCenter(String text, Canvas canvas, float centerX, float baseline, Paint paint){
        float width = paint.measureText(text)/2;
        canvas.drawText(text, centerX-width, baseline, paint);
    }

    /**
     * Each flagged category adds a label line and a place line half a tile below it, then moves
     * down a tile and a half. The order is always word, length, tiles, score, whatever order the
     * flags were set in.
     */
    private void drawGlobals(Canvas canvas, float top){
        // Leaves a one-tile gap below the last summary entry.
        top += Constants.TILE_SIDE;
        float lineSeparation = Constants.TILE_SIDE/2;
        float cx = container.centerX();
        if(globalhWord){
            drawTextInCenter(globalHighscore+": ", canvas, cx, top, textPaint);
            drawTextInCenter(placeWord+" "+in+" "+bestWord, canvas, cx, top+lineSeparation, textPaint);
            top += lineSeparation+Constants.TILE_SIDE;
        }
        if(globalhLength){
            drawTextInCenter(globalHighscore+": ", canvas, cx, top, textPaint);
            drawTextInCenter(placeLength+" "+in+" "+longestWord, canvas, cx, top+lineSeparation, textPaint);
            top += lineSeparation+Constants.TILE_SIDE;
        }
        if(globalhTiles){
            drawTextInCenter(globalHighscore+": ", canvas, cx, top, textPaint);
            drawTextInCenter(placeTiles+" "+in+" "+totalTiles, canvas, cx, top+lineSeparation, textPaint);
            top += lineSeparation+Constants.TILE_SIDE;
        }
        if(globalhScore){
            drawTextInCenter(globalHighscore+": ", canvas, cx, top, textPaint);
            drawTextInCenter(placeScore+" "+in+" "+totalPoints, canvas, cx, top+lineSeparation, textPaint);
        }

    }


}
