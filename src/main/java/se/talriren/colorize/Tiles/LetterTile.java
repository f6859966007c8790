/*
 * A letter tile drawn from the shared asset sheet, with the letter centered and its score to the
 * lower right. Position is held twice: the integer dest Rect is used for hit tests, and its float
 * mirror rectF is used for drawing. update, move and scaleTile rewrite both. The cached half-width
 * textWidth and height textHeight place the text, so every method that changes the font size
 * measures them again. When animate is set, each draw call advances a pulsation counter that
 * shrinks and regrows the bitmap, text and shadow. Condition tiles are drawn as plain rounded
 * rects.
 */
package se.talriren.colorize.Tiles;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.GameObject;

public class LetterTile implements GameObject {
    private int side = Constants.TILE_SIDE; // Tile side
    private int letterSize = 40;   // Font size for letter
    private int letterSizeReset = letterSize;  // Font size for letter to reset to when side changes
    private int scoreSize = 25;    // Font size for score
    private int sizeFactor = 1; // Larger than one shrinks the tile size
    private int type = Constants.REGULAR_TILE;
    private String letter;
    private RectF rectF;
    private Rect dest;
    private Paint p;
    private Paint pText;
    private Paint scorePaint;
    private float textWidth;
    private float textHeight;
    private float scoreWidth;
    private float scoreHeight;
    private Rect tileSrcRect = Graphics.regular_tile;
    private Point animationDestination;
    private String score;
    private RectF animationRect = new RectF();
    private Boolean animate = true;  // If true, animate the tile
    private Boolean grow = true;  // Grow or shrink the tile
    /**
     * Pulsation step counter, starting at 40; draw moves it between -1 and 41.
     */
    private int pulsation = letterSize;
    private Paint shadowPaint;

    private boolean condition;    // Drawn as a plain rounded rect with the letter only

    public boolean isCondition() {
        return condition;
    }

    public void setCondition(boolean condition) {
        this.condition = condition;
    }
    private RectF shadowRect;


    public LetterTile(String letter) {
        // Halves both the side and the letter font, for example 40 / 2 = 20. This constructor
        // creates no score text or scorePaint.
        sizeFactor = 2;
        this.side /= sizeFactor;
        this.letter = letter;
        this.p = new Paint();
        dest = new Rect();
        rectF = new RectF(dest);
        shadowRect = new RectF();
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.GRAY);
        shadowPaint.setAlpha(150);
        p.setColor(Color.rgb(110, 233, 213));
        pText = new Paint();
        pText.setColor(Color.BLACK);
        pText.setTextSize(letterSize / sizeFactor);
        pText.setTypeface(Graphics.mainFont);
        // Half the letter width, so drawing at centerX - textWidth centers the letter
        // horizontally.
        textWidth = pText.measureText(letter) / 2;
        textHeight = pText.getTextSize();
    }



    public LetterTile(String letter, int score) {
        this.letter = letter;
        this.score = ""+score;
        this.p = new Paint();
        dest = new Rect();
        rectF = new RectF(dest);
        shadowRect = new RectF();
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.GRAY);
        shadowPaint.setAlpha(150);
        p.setColor(Color.rgb(110, 233, 213));
        pText = new Paint();
        pText.setColor(Color.BLACK);
        pText.setTextSize(letterSize);
        pText.setTypeface(Graphics.mainFont);
        textWidth = pText.measureText(letter) / 2;
        textHeight = pText.getTextSize();
        scorePaint = new Paint();
        scorePaint.setColor(Color.BLACK);
        scorePaint.setTextSize(scoreSize);
        // Unlike textWidth, this is the full width of the score text.
        scoreWidth = scorePaint.measureText(this.score);
        scoreHeight = scorePaint.getTextSize();

    }

    /**
     * The rects are copied into new objects, so moving the copy leaves the original in place. The
     * Paint objects are shared, so color, size or alpha changes on one tile show on both.
     * letterSize, scoreSize, animate and condition keep their field defaults.
     */
    public LetterTile(LetterTile letterTile) {
        side = letterTile.side;
        score = letterTile.score;
        letter = letterTile.letter;
        rectF = new RectF(letterTile.rectF);
        shadowRect = new RectF(letterTile.shadowRect);
        shadowPaint = letterTile.shadowPaint;
        dest = new Rect(letterTile.dest);
        p = letterTile.p;
        pText = letterTile.pText;
        scorePaint = letterTile.scorePaint;
        textWidth = letterTile.textWidth;
        textHeight = letterTile.textHeight;
        scoreWidth = letterTile.scoreWidth;
        scoreHeight = letterTile.scoreHeight;
        type = letterTile.type;
        tileSrcRect = letterTile.tileSrcRect;
    }

    public LetterTile(String letter, int score, int type) {
        this(letter, score);
        setType(type);
    }

    public void setColor(int color) {
        p.setColor(color);
    }

    public int getSide() {
        return side;
    }

    public Boolean getAnimate() {
        return animate;
    }

    public void setAnimate(Boolean animate) {
        this.animate = animate;
    }

    public Point getCenter() {
        return new Point(this.dest.centerX(), this.dest.centerY());
    }

    public void draw(Canvas canvas) {
        // Condition tiles ignore animation and the score entirely.
        if(isCondition()){

            canvas.drawRoundRect(rectF, 4,4, p);
            canvas.drawText(letter, rectF.centerX() - textWidth, rectF.centerY() + textHeight/3, pText);

        } else {

            if(animate) {
                // Pulsate the tile
                if (grow) {
                    // Each frame the counter moves one step down to -1, then up to 41. At 40 the
                    // letter size is 40 - 10 = 30 and the score size is 25 - 6 = 19. At 0 they are
                    // 40 and 25.
                    pulsation--;
                    if (pulsation < 0) grow = false;
                } else {
                    pulsation++;
                    if (pulsation > 40) grow = true;
                }
                pText.setTextSize(letterSize - pulsation / 4);
                scorePaint.setTextSize(scoreSize - pulsation / 6);
                textWidth = pText.measureText(letter) / 2;
                textHeight = this.pText.getTextSize();
                // The insets are p/4 on the left, 2*(p/5) on the top and p/5 on the right, with
                // none on the bottom, so the tile shrinks toward its bottom edge. At p = 40 that
                // is 10, 16 and 8.
                animationRect.set(rectF.left + pulsation / 4, rectF.top + (pulsation / 5) + (pulsation / 5), rectF.right - pulsation / 5, rectF.bottom);
                // The shadow is pushed TILE_MARGIN down and right, and inset p/4 on every side.
                // Its alpha runs from 28 to 112 and its corner radius from 40 down to 20 as p
                // rises.
                shadowRect.set(rectF.left + pulsation / 4 + Constants.TILE_MARGIN, rectF.top + pulsation / 4 + Constants.TILE_MARGIN, rectF.right - pulsation / 4 + Constants.TILE_MARGIN, rectF.bottom - pulsation / 4 + Constants.TILE_MARGIN);
                shadowPaint.setAlpha(30 + pulsation * 2);
                canvas.drawRoundRect(shadowRect, 40 - (pulsation / 2), 40 - (pulsation / 2), shadowPaint);
                canvas.drawBitmap(Graphics.assets, tileSrcRect, animationRect, pText);
                // The score sits right of center by four thirds of half the letter width and below
                // center by two thirds of the text height. The letter baseline at center +
                // textHeight/3 roughly centers it vertically.
                canvas.drawText(score, animationRect.centerX() + textWidth * 4 / 3, animationRect.centerY() + textHeight * 2 / 3, scorePaint);
                canvas.drawText(letter, animationRect.centerX() - textWidth, animationRect.centerY() + textHeight / 3, pText);
            } else {
                canvas.drawBitmap(Graphics.assets, tileSrcRect, rectF, pText);
                canvas.drawText(score, rectF.centerX() + textWidth * 4 / 3, rectF.centerY() + textHeight * 2 / 3, scorePaint);
                canvas.drawText(letter, rectF.centerX() - textWidth, rectF.centerY() + textHeight / 3, pText);
            }
        }
    }

    /**
     * Always draws the static tile, ignoring animate and condition. The score flag only chooses
     * whether the score text is drawn.
     */
    public void draw(Canvas canvas, boolean score) {
        canvas.drawBitmap(Graphics.assets, tileSrcRect, rectF, scorePaint);
        if(score) canvas.drawText(this.score, rectF.centerX() + textWidth*4/3, rectF.centerY() + textHeight*2/3, scorePaint);
        canvas.drawText(letter, rectF.centerX() - textWidth, rectF.centerY() + textHeight / 3, pText);
    }

    public void update(Rect rect) {
        // Insets the tile by a twentieth of the rect on each side: a 200-wide cell gives a 10 px
        // margin and a 180-wide tile. side is not changed.
        int xOfst = rect.width()/20;
        int yOfst = rect.height() / 20;
        dest.set(rect.left + xOfst, rect.top + yOfst, rect.right - xOfst, rect.bottom - yOfst);

        rectF.set(dest);
    }

    /**
     * Stores the caller's Rect itself, so later changes to it move the hit area. rectF is not
     * updated, so drawing keeps the old position until rectF is set again.
     */
    public void setDest(Rect dest) {
        this.dest = dest;
    }

    public void move(Rect dest){
        this.dest = dest;

        rectF.set(this.dest);
    }

    public void update(Point point) {
        // Builds a square of the current side centered on the point, rounded down by integer
        // division.
        dest.set(point.x - side/2, point.y - side/2, point.x + side/ 2, point.y + side / 2);
        rectF.set(dest);
    }

    public boolean overlaps(Point point) {
        // Overlap means the point lies less than one side length beyond the tile's edges on both
        // axes.
        Rect rect = new Rect(point.x - side, point.y - side, point.x + side, point.y + side);
        return Rect.intersects(dest, rect);
    }

    public boolean contains(Point point) {
        return (dest.contains(point.x, point.y));
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getType() {
        return this.type;
    }

    public void setSide(int side){
        this.side = side;
        // Resets the font to the 40 default, whatever scaling was applied before. dest and the
        // score font are left unchanged.
        this.letterSize = letterSizeReset;
        this.pText.setTextSize(this.letterSize);
        this.textWidth = pText.measureText(letter) / 2;
        this.textHeight = pText.getTextSize();
    }
    public void setType(int type) {
        this.type = type;
        // An unknown type is still stored but keeps the previous source rect.
        switch(type){
            case Constants.REGULAR_TILE:
                this.tileSrcRect = Graphics.regular_tile;
                break;
            case Constants.DOUBLE_WORD_TILE:
                this.tileSrcRect = Graphics.double_word_tile;
                break;
            case Constants.DOUBLE_LETTER_TILE:
                this.tileSrcRect = Graphics.double_tile;
        }
    }

    public void scaleTile(float factor, int newSide) {
        // Sizes scale from the base font sizes, not the current ones, so repeated calls do not
        // compound. Factor 0.5 gives 20 and round(12.5) = 13. The tile keeps its center.
        int x = this.dest.centerX();
        int y = this.dest.centerY();
        this.pText.setTextSize(Math.round(this.letterSize * factor));
        this.scorePaint.setTextSize(Math.round(this.scoreSize * factor));
        this.dest.set(x - newSide/2, y - newSide/2, x + newSide / 2, y + newSide / 2);
        this.rectF.set(this.dest);
        this.side = newSide;

        textWidth = pText.measureText(letter) / 2;
        textHeight = this.pText.getTextSize();

    }

    /**
     * Places this tile one TILE_MARGIN to the right of the given tile, with the same top and
     * bottom and that tile's side as its width.
     */
    public void scaleTile(float factor, LetterTile letterTile) {
        int newSide = letterTile.side;
        this.pText.setTextSize(Math.round(this.letterSize * factor));
        this.scorePaint.setTextSize(Math.round(this.scoreSize * factor));

        this.dest.set(letterTile.dest.right + Constants.TILE_MARGIN, letterTile.dest.top, letterTile.dest.right + Constants.TILE_MARGIN + newSide, letterTile.dest.bottom);
        this.rectF.set(this.dest);
        this.side = newSide;

        textWidth = pText.measureText(letter) / 2;
        textHeight = this.pText.getTextSize();
    }

    public void scaleText(float factor) {
        this.pText.setTextSize(this.letterSize * factor);
        textWidth = pText.measureText(letter) / 2;
        textHeight = this.pText.getTextSize();
        // Hides the score; nothing in this class restores this alpha.
        scorePaint.setAlpha(0);
    }

    public void moveToAnimationDestination(){
    }

    public void setAnimationDestination(Point animationDestination) {
        // Copied, so later changes to the caller's Point do not move the target.
        this.animationDestination = new Point(animationDestination);
    }

    public Point getAnimationDestination() {
        return animationDestination;
    }

    public Rect getDest() {
        return dest;
    }

    public String getLetter() {
        return this.letter;
    }

    public int getScore() {
        // The score is kept as text. The one-argument constructor leaves it null, and then parsing
        // throws NumberFormatException.
        return Integer.parseInt(this.score);
    }

    @Override
    public String toString() {
        return "LetterTile{" +
                "side=" + side +
                ", score='" + score + '\'' +
                ", letter='" + letter + '\'' +
                ", point= x:"+ dest.centerX()+" y:"+dest.centerY()+'}';
    }

    public void update() {}
}
