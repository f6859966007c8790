/*
 * Keeps a stack of guessing tiles for one letter at a fixed point, adds new tiles built from given
 * ones, and pops the top tile. Drawing shows at most the top three tiles fanned up and left, plus
 * a count when two or more are stacked. Each tile gets its position through its update method
 * during draw, so positions are recomputed every frame and are not stored.
 */
package se.talriren.colorize.scenes.build_word;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;

import se.talriren.colorize.Tiles.GuessingTile;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.GameObject;

public class LetterContainer implements GameObject {
    /**
     * Only measured once, to place the count label; its text never changes.
     */
    String size = "0";
    ArrayList<GuessingTile> tiles = new ArrayList<>();
    String letter;
    Point location;
    Paint numberPaint;
    int textWidth, textHeight;

    public LetterContainer(String initial, Point loc) {
        letter = initial;
        location = new Point(loc);
        numberPaint = new Paint();
        numberPaint.setColor(Color.BLACK);
        numberPaint.setTypeface(Graphics.mainFont);
        numberPaint.setTextSize(30.0f);
        textWidth = Math.round(numberPaint.measureText(size)/2);
        // Uses the font size as the text height, not the measured glyph height.
        textHeight = Math.round(numberPaint.getTextSize());
    }

    public ArrayList<GuessingTile> getTiles() {
        return tiles;
    }

    public void setTiles(ArrayList<GuessingTile> tiles) {
        this.tiles = tiles;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * Appends a new tile built from c, not c itself, at the end of the list, which is the top of
     * the stack.
     */
    public void addLetter(GuessingTile c){
        tiles.add(new GuessingTile(c));
    }

    /**
     * Removes and returns the last tile, the one drawn on top; returns null when the stack is
     * empty.
     */
    public GuessingTile getTop(){
        if(tiles.size()>0){
            GuessingTile temp = tiles.get(tiles.size()-1);
            tiles.remove(tiles.size()-1);
            return temp;
        }
        return null;

    }

    @Override
    public String toString() {
        return "LetterContainer{" +
                "tiles=" + tiles.size() +
                ", letter='" + letter + '\'' +
                '}';
    }

    @Override
    public void draw(Canvas canvas) {
        Point offset = new Point(location);
        int i=0;
        // Only the top three tiles are drawn, each shifted up-left from the previous
        for (GuessingTile t : tiles) {
            // Only indices size-3 to size-1 pass; e.g. with 5 tiles, indices 2, 3 and 4 are drawn,
            // and index 4 lands 10 px up and 10 px left of location.
            if(!(i>tiles.size()-4 && i<tiles.size())){
                i++;
                continue;
            }
            t.update(offset);
            // Only the last tile in the list gets true.
            t.draw(canvas, tiles.size() == i+1);
            offset.offset(-5,-5);
            i++;
        }
        // Drawn only for two or more tiles, offset from location by half a tile and shifted left
        // by 1.8 half-widths of "0".
        if(tiles.size()>1){
            canvas.drawText(""+tiles.size(),
                    location.x+Constants.TILE_SIDE/2 - Math.round(textWidth*1.8f),
                    location.y-Constants.TILE_SIDE/2+textHeight/2, numberPaint);
        }

    }

    @Override
    public void update(Point point) {

    }
}
