/*
 * Lays out a guessed word as a row of letter tiles inside a rounded container, with a check box
 * just to its right that shows a check image and the letter count. addTile and removeTile keep
 * tile positions, container width and check box position in step. While the row fits on screen,
 * the container grows or shrinks by one small tile plus 2 pixels per letter. Once it would pass
 * the screen edge, the tiles are rescaled to share the current width instead. setPassed colors the
 * word green or red, setAnimation starts a pulsing outline around the check box that draw advances
 * one step per frame, and getScore totals tile scores with letter and word multipliers.
 */
package se.talriren.colorize.words;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;

import se.talriren.colorize.Tiles.GuessingTile;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.GameObject;

public class Word implements GameObject{

    ArrayList<GuessingTile> letters;
    RectF container;
    RectF checkContainer;

    /**
     * Side of a tile inside the word, 90% of a normal tile, and the step by which the container
     * grows per letter (plus 2 pixels).
     */
    int smallTile = Math.round(Constants.TILE_SIDE * 0.9f);

    Bitmap check = Graphics.check;

    Paint background;
    Paint holderPaint;
    Paint holderPaintBackground;
    Paint checkPaint;

    Rect holderEdgeLeft;
    Rect holderEdgeRight;

    float scale = 1;
    /**
     * Set by setPassed whatever the outcome, and never cleared here.
     */
    private boolean checkedOnce;

    // ANIMATION
    private boolean animateCheck;
    /**
     * Created by setAnimation from the check box; resetAnimation relies on it existing, which
     * holds because it is only called while animateCheck is set.
     */
    private RectF animateRect;
    private Paint animationPaint;
    boolean passed = false;
    String debugMsg = "";
    /**
     * Pixels added to each side of the pulse per frame, flipped between 1 and -1 whenever
     * animateTick passes animateLimit, so the outline grows for about 16 frames and then shrinks
     * for about 16.
     */
    private int animateDir = 1;
    private int animateTick = 1;
    private int animateLimit = 15;

    /**
     * @param container, define the area of the word
     */
    public Word(RectF container) {

        this.container = new RectF(container);
        letters = new ArrayList<>();

        // The check box starts flush against the container's right edge and is one small tile
        // wide.
        checkContainer = new RectF(container.right, container.top, container.right + smallTile, container.bottom);

        holderEdgeLeft = new Rect(0, 0, 0, 0);
        holderEdgeRight = new Rect(0, 0, 0, 0);

        background = new Paint();
        background.setColor(Color.rgb(255, 190, 87));

        holderPaint = new Paint();
        holderPaintBackground = new Paint();
        checkPaint = new Paint();

        holderPaint.setColor(Color.rgb(195, 195, 195));
        holderPaintBackground.setColor(Color.rgb(131, 131, 131));
        checkPaint.setColor(Color.RED);

        checkPaint.setTextSize(40);

        animationPaint = new Paint();
        animationPaint.setColor(Color.WHITE);

    }

    public void update(Point point){
    }

    /**
     * Draws the word
     * @param canvas
     */
    public void draw(Canvas canvas) {

        int edge = Constants.TILE_SIDE / 4;

        // draws the background
        canvas.drawRoundRect(container, 50, 50, background);

        // draws the letters
        for (GuessingTile tile : letters) {
            tile.draw(canvas);
        }

        // The check box and the pulse are shown only once the word holds at least one letter.
        if(letters.size() > 0) {

            if(animateCheck) {
                canvas.drawRoundRect(animateRect,50, 50, animationPaint);

                // Each frame moves every side out by animateDir pixels, or in when it is -1, so a
                // 100-pixel-wide box becomes 102 wide.
                animateRect.set(animateRect.left - animateDir, animateRect.top - animateDir, animateRect.right + animateDir, animateRect.bottom + animateDir);

                animateTick++;

                if(animateTick > animateLimit){
                    animateDir *= -1;
                    animateTick = 0;
                }
            }


            canvas.drawRoundRect(checkContainer, 50, 50, background);

            canvas.drawBitmap(check, null, checkContainer, checkPaint);
            // The letter count is drawn with its baseline at the check box's bottom-right corner.
            canvas.drawText("" + letters.size(), checkContainer.right, checkContainer.bottom, checkPaint);


        }

    }

    public void setAnimation() {
        animateCheck = true;


        // A copy, so that growing the pulse does not move the check box itself.
        animateRect = new RectF(checkContainer);
    }

    public boolean isAnimated() { return animateCheck; }

    /**
     * Add a tile to the array of letters
     * @param letter
     */
    public void addTile(GuessingTile letter) {
        Log.i("Add tile", letter.getLetter());

        // set the x,y position of the letter
        if (letters.size() != 0) {
            GuessingTile lastTile = letters.get((letters.size()) - 1);
            Rect lastRect = lastTile.getDest();
            // The new tile's left edge sits TILE_MARGIN past the last tile's right edge and its
            // right edge smallTile past it, so tiles step along by smallTile.
            Rect newDest = new Rect(lastRect.right + Constants.TILE_MARGIN, (int) container.top + Constants.TILE_MARGIN, lastRect.right + smallTile, (int) container.top + smallTile);

            letter.update(newDest);

        }

        // If the check box plus one more tile, plus 2 pixels per letter already held, would pass
        // the screen width, the container keeps its width and all tiles are rescaled to fit.
        if(checkContainer.right + smallTile + (letters.size() * 2) > Constants.SCREEN_WIDTH){

            // If this is the first letter, it is placed at the start of the container
            if (letters.size() == 0) {
                Rect tileDest = new Rect((int) container.left + Constants.TILE_MARGIN, (int) container.top + Constants.TILE_MARGIN, (int) container.left + smallTile, (int) container.top + smallTile);
                letter.update(tileDest);
            }

            // adds the letter to the array
            letters.add(letter);

            // letters is non-empty here, which scaleWord needs for its division and its
            // first-letter lookup.
            scaleWord();

        } else {

            // Otherwise the container grows by one small tile plus 2 pixels, and the check box
            // moves to half a tile past the container's new right edge.
            container.set(container.left, container.top, container.right + smallTile + 2, container.bottom);
            checkContainer.set(container.right + Constants.TILE_SIDE / 2, checkContainer.top, container.right + smallTile + Constants.TILE_SIDE / 2, checkContainer.bottom);

            // Keeps the pulse centred on the moved check box.
            if (animateCheck) {
                resetAnimation();
            }


            // If this is the first letter, it is placed at the start of the container
            if (letters.size() == 0) {


                Rect tileDest = new Rect((int) container.left + Constants.TILE_MARGIN, (int) container.top + Constants.TILE_MARGIN, (int) container.left + smallTile, (int) container.top + smallTile);
                letter.update(tileDest);
            }

            // adds the letter to the array
            letters.add(letter);
        }


        // Any edit turns a red or green background back to the default orange, while checkPaint
        // keeps its color.
        background.setColor(Color.rgb(255,190,87));
    }

    public ArrayList<GuessingTile> getLetters() {
        return letters;
    }

    public RectF getCheckContainer() {
        return this.checkContainer;
    }

    /**
     * getWord and getString build the same text by concatenating the tile letters in order.
     */
    public String getWord() {
        String word = "";
        for (GuessingTile letter : letters) {
            word += letter.getLetter();
        }
        return word;
    }

    public void setPassed (boolean passed) {
        this.passed = passed;

        // A pass also stops the pulse, while a fail leaves it running.
        if(passed) {
            background.setColor(Color.GREEN);
            checkPaint.setColor(Color.GREEN);
            animateCheck = false;
        }else{
            checkPaint.setColor(Color.RED);
            background.setColor(Color.RED);
        }
        checkedOnce = true;
    }

    public RectF getContainer() { return container; }

    public boolean isCheckedOnce() { return checkedOnce; }

    public void removeTile(GuessingTile key) {

        // A passed word is frozen, so none of its tiles can be removed.
        if(passed) return;

         int index = letters.indexOf(key);
         // A copy of the removed tile's slot, which is the first place to be filled.
         Rect letterDest = new Rect(key.getDest());
         letters.remove(key);
         // The removed tile goes back to the full TILE_SIDE.
         key.setSide(Constants.TILE_SIDE);

         Rect currentDest;

        if (index != -1) {

            // shift each following letter into the place of the one before it
            for (int c = index; c < letters.size(); c++) {

                GuessingTile letter = letters.get(c);

                currentDest = letter.getDest();

                letter.move(letterDest);

                // Each tile's old slot becomes the target for the next one, e.g. with A, B, C and
                // A removed, B takes A's slot and C takes B's.
                letterDest = currentDest;
            }

            // If the remaining tiles, at one small tile plus 2 pixels each, still exceed the
            // container width, they are rescaled to it; otherwise the container shrinks back by
            // one step.
            if(letters.size() * (smallTile + 2) > container.width()) {
                scaleWord();
            } else {

                if (letters.size() > 0) {
                    // Change the container accordingly

                    container.set(container.left, container.top, container.right - (smallTile + 2), container.bottom);
                    checkContainer.set(container.right + Constants.TILE_SIDE / 2, container.top, container.right + Constants.TILE_SIDE / 2 + smallTile, container.bottom);

                    if (animateCheck) {
                        resetAnimation();
                    }
                }
            }

        }

        // With no letters left, the container and check box collapse to zero width at the
        // container's left edge, and draw skips the check box and the pulse.
        if(letters.size() == 0) {
            container.set(container.left, container.top, container.left, container.bottom);
            checkContainer.set(container.right, container.top, container.right, container.bottom);

            if (animateCheck) {
                resetAnimation();
            }
        }

        background.setColor(Color.rgb(255, 190, 87));

    }

    public boolean isNotPassed() { return !passed; }

    private void resetAnimation() {
        animateRect.set(checkContainer);

        animateDir = 1;
        animateTick = 0;
    }

    private void scaleWord() {

        // Float division, then rounding: a 600-pixel-wide container holding 6 letters gives 100,
        // minus TILE_MARGIN.
        int newSide = Math.round(container.width()/letters.size());

        newSide -= Constants.TILE_MARGIN;

        GuessingTile prevLetter = letters.get(0);

        int oldSide = prevLetter.getDest().width();
        debugMsg = "Containter width:" + container.width() + "\n Letters size:" + letters.size() + "\n newSide:" + newSide + "\n oldside:" + oldSide;
        Log.i("scale word",debugMsg);

        // The factor is taken from the first letter's current side, e.g. a newSide of 90 over a
        // side of 100 gives 0.9.
        scale = ((float)newSide)/((float)prevLetter.getSide());

        // loops through all letters
        for (GuessingTile letter : letters) {

            int oldSideTemp = letter.getDest().width();

            // if it is the first letter in the word
            if (letter.equals(prevLetter)) {
                letter.scaleTile(scale, newSide);
            }else {
                letter.scaleTile(scale, prevLetter);
            }

            prevLetter = letter;
        }
    }

    /**
     * A double word tile doubles the whole word's total once, however many there are; a double
     * letter tile counts its own score twice; other types count nothing.
     */
    public int getScore(){
        // Example: a regular 3, a double-letter 2 and a double-word 4 give 3 + 4 + 4 = 11, which
        // is doubled to 22.
        int score = 0;

        boolean doubleScore = false;

        for (GuessingTile letter : letters) {
            switch (letter.getType()) {
                // counts once and doubles the whole word
                case Constants.DOUBLE_WORD_TILE:
                    score += letter.getScore();
                    doubleScore = true;
                    break;
                // counts the letter twice
                case Constants.DOUBLE_LETTER_TILE:
                    score += letter.getScore() * 2;
                    break;
                case Constants.REGULAR_TILE:
                    score += letter.getScore();
                    break;
                default:
                    break;
            }
        }

        if(doubleScore) score *= 2;

        return score;
    }

    public String getString(){
        String string = "";

        for(GuessingTile tile : letters){
            string += tile.getLetter();
        }
        return string;
    }

    public int getLength(){
        return letters != null ? letters.size() : 0;
    }
}
