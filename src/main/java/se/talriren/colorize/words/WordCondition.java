/*
 * Shows a word condition as a row of placeholder letter tiles, one per required letter, laid out
 * left to right from a starting point. The constructor builds every tile at once, filling in the
 * required first and last letters and, for words longer than four letters, a must-contain sequence
 * from just before the middle, and draw then only paints them.
 */
package se.talriren.colorize.words;

import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;

import se.talriren.colorize.Tiles.LetterTile;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.gameengine.GameObject;
import se.talriren.colorize.level_selector.Condition;

public class WordCondition extends Condition implements GameObject{

    private Point start;
    private ArrayList<LetterTile> letters;

    /**
     * Side of the last tile created, or 0 if the condition has no letters.
     */
    public int letterSide = 0;

    public WordCondition(Condition condition, Point start){
        super(condition);

        letters = new ArrayList<LetterTile>();
        // The caller's Point is kept, not copied, and createTiles shifts it, so after construction
        // it lies just past the last tile.
        this.start = start;

        createTiles(condition);
    }

    public void update(Point point){

    }

    public void draw(Canvas canvas){
        for(LetterTile tile : letters){
            tile.draw(canvas);
        }
    }

    private void createTiles(Condition condition){
        for(int i = 0; i < condition.getLength(); i++){
            LetterTile letter = new LetterTile("" + "*");
            letter.update(start);
            letter.setCondition(true);
            letterSide = letter.getSide();

            if(i == 0 && condition.getStartsWith() != null){
                letter.setLetter(condition.getStartsWith() + "");
            }

            // For a one-letter condition both checks hit the same tile, and the end letter wins.
            if(i == condition.getLength() - 1 && condition.getEndsWith() != null){
                letter.setLetter(condition.getEndsWith() + "");
            }

            // Each tile steps right by its side plus TILE_MARGIN.
            start.offset(letterSide + Constants.TILE_MARGIN, 0);

            Log.i("point for letter", start.toString());

            letters.add(letter);
        }

        // place the must-contain letters starting in the middle of the word

        if(condition.getMustContain() != null){


            if(letters.size() > 4){
                String mContain = condition.getMustContain();

                // Starts just before the middle, e.g. 6 letters gives index 2; letters past the
                // last tile are not shown.
                int start = (letters.size()/2) - 1;

                // Must-contain letters overwrite any start or end letter they reach, e.g. 5 tiles
                // give start 1, and a 4-letter sequence fills tiles 1 to 4, replacing the end
                // letter.
                for(int i = start; i < mContain.length() + (start) && i < letters.size(); i++){
                    LetterTile letter = letters.get(i);

                    int x = i - start;

                    letter.setLetter(mContain.substring(x, x+1));
                }
            }
        }


    }
}
