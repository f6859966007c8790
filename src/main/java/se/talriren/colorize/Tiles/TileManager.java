/*
 * Manages the letter tiles on the play field. It builds a weighted letter pool for the language
 * picked by a string resource, draws two tiles from that pool at random, places them, and reports
 * which tile or clock pickup a rectangle touches. The constructor fills the pool and places the
 * first pair at free random screen points. Later rounds go through respawn; the variant taking a
 * point and a SnakeBody picks spots from a precomputed grid, avoiding that point and the snake.
 * Hitting a tile through intersect returns a copy and thins the pool, but the last copy of any
 * letter is kept.
 */
package se.talriren.colorize.Tiles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;

import se.talriren.colorize.R;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Sound;
import se.talriren.colorize.snake.SnakeBody;

public class TileManager {

    /**
     * Tiles currently on the field; addTiles puts the pool's own entries here, not copies.
     */
    ArrayList<LetterTile> tiles = new ArrayList<>();
    /**
     * One pool per language; only the one chosen in the constructor is ever filled.
     */
    ArrayList<LetterTile> ABCSWE = new ArrayList<>();
    ArrayList<LetterTile> ABCENG = new ArrayList<>();
    ArrayList<LetterTile> ABCGER = new ArrayList<>();
    ArrayList<LetterTile> ABCPOL = new ArrayList<>();

    /**
     * Refers to the chosen pool itself, so removing from it thins that pool for all later draws.
     */
    ArrayList<LetterTile> currentLang;
    /**
     * Grid points from getField, computed once in the constructor and reused by every placement
     * that avoids the snake.
     */
    private final ArrayList<Point> field;
    /**
     * The bonus clock, null when none is shown; placeTiles(Point, SnakeBody) may create it, and
     * clockCollision or respawn(Point, SnakeBody) clear it.
     */
    Clock clock;

    Paint errorPaint = new Paint();
    String countryCode;

    /**
     * Unknown country codes fall back to the English pool. The order matters: the pool must exist
     * before addTiles samples it, and the first placement uses free random points, so field is
     * computed only afterwards.
     */
    public TileManager(Context context){
        countryCode = context.getResources().getString(R.string.api_chooser);
        switch (countryCode) {
            case "SWE":
                createLettersSwe();
                currentLang = ABCSWE;
                break;
            case "ENG":
                createLettersEng();
                currentLang = ABCENG;
                break;
            case "GER":
                createLettersGer();
                currentLang = ABCGER;
                break;
            case "POL":
                createLettersPol();
                currentLang = ABCPOL;
                break;
            default:
                createLettersEng();
                currentLang = ABCENG;
                break;
        }
        addTiles();
        placeTiles();

        field = getField();
        errorPaint.setColor(Color.RED);
    }

    /**
     * Forwards to each tile; the clock is not updated here.
     */
    public void update() {
        for(LetterTile t : tiles){
            t.update();
        }
    }

    /**
     * A hit consumes the clock by setting it to null, so each clock reports true at most once.
     */
    public boolean clockCollision(Rect r){
        if(clock != null) {
            if(clock.collision(r)){
                clock = null;
                return true;
            }
        }
        return false;
    }

    /**
     * Checks tiles in list order and answers for the first one whose destination rectangle meets
     * r, or null if none does. The caller gets a copy; the tile on the field stays in tiles until
     * removeTile is called.
     */
    public LetterTile intersect(Rect r) {
        LetterTile toReturn = null;
        for (LetterTile lt : tiles) {
            if(Rect.intersects(lt.getDest(), r)){
                // A letter leaves the pool only while another copy of it remains, so no letter
                // disappears from the language: English Q has a single entry and is never removed.
                if(existMoreThanOne(lt)){
                    //Removes letter from tile pool
                    currentLang.remove(lt);
                    Log.i("Tiles left", "" + currentLang.size());
                }
                return new LetterTile(lt);
            }
        }
        return toReturn;
    }

    public void draw(Canvas canvas){
        for(LetterTile t : tiles){
            t.draw(canvas);
        }
        if(clock != null) {
            clock.draw(canvas);

        }
    }

    /**
     * Samples two entries uniformly by index, so letters are weighted by their copy count. English
     * E has 12 of 98 entries and comes up about 12% of the time per draw. The index is always
     * below size because Math.random() is under 1.
     */
    private void addTiles() {
        for (int i = 0; i < 2; i++) {
            tiles.add(currentLang.get((int) (Math.random() * currentLang.size())));
        }
    }

    /**
     * Uses the screen-wide random placement and leaves any clock where it is.
     */
    public void respawn(){
        tiles.clear();
        addTiles();
        placeTiles();
    }

    /**
     * Drops any clock that was not picked up, then places the new tiles on grid spots clear of p
     * and the snake body.
     */
    public void respawn(Point p, SnakeBody sb){
        tiles.clear();
        addTiles();
        clock = null;
        placeTiles(p,sb);
    }

    private void placeTiles(Point placeHolder, SnakeBody sb) {
        // Needs a free spot for each tile, plus one more if a clock spawns; on an empty list the
        // index is 0 and get throws IndexOutOfBoundsException.
        ArrayList<Point> availablePos = getAvailable(field, placeHolder, sb);
        for(LetterTile t : tiles){
            int randomPos = (int) (Math.random() * availablePos.size());
            // About 25% of tiles become double letter tiles. Otherwise, about 5% of the rest become
            // double word tiles, about 0.75 × 0.05 ≈ 3.75% overall.
            if(spawnSpecial()){
                t.setType(Constants.DOUBLE_LETTER_TILE);
            } else if(spawnSuperSpecial()){
                t.setType(Constants.DOUBLE_WORD_TILE);
            } else {
                t.setType(Constants.REGULAR_TILE);
            }
            t.update(availablePos.get(randomPos)); //Updates the letter tiles position
            // randomPos is an int, so this removes by index, which keeps the next tile and the
            // clock off the spot just taken.
            t.setAnimate(true);
            availablePos.remove(randomPos); //Removes that position from the list
        }

        // Independently of the tile types, about 5% of placements also put a clock on one of the
        // remaining free spots and play its sound.
        if(spawnSuperSpecial()){
            int random = (int) (Math.random() * availablePos.size());

            if(clock == null){
                clock = new Clock(availablePos.get(random));
            } else {
                clock.update(availablePos.get(random));
            }
            Sound.playClock();
            availablePos.remove(random);
        }
    }

    /**
     * Draws x uniformly from 50 up to SCREEN_WIDTH - 41, and y likewise from the height; a width
     * of 1080 gives Math.random() * 990 + 50, truncated to 50..1039. A candidate is drawn again
     * until no tile in tiles reports overlapping it, with no limit on attempts.
     */
    private void placeTiles() {
        Point placeHolder = new Point();
        placeHolder.set((int) (Math.random() * (Constants.SCREEN_WIDTH - 90) + 50), (int) (Math.random() * (Constants.SCREEN_HEIGHT - 90) + 50));
        for(LetterTile t : tiles){
            boolean found = false;
            while(!found){
                placeHolder.set((int) (Math.random() * (Constants.SCREEN_WIDTH - 90) + 50), (int) (Math.random() * (Constants.SCREEN_HEIGHT - 90) + 50));
                boolean isCollision = false;
                for(LetterTile b : tiles){
                    if(b.overlaps(placeHolder)){
                        isCollision = true;
                        break;
                    }
                }
                if(!isCollision){
                    found = true;
                }
            }
            t.update(placeHolder);
        }
    }

    private boolean spawnSpecial() {
        return Math.random() > 0.75;
    }

    private boolean spawnSuperSpecial() {
        return Math.random() > 0.95;
    }

    /**
     * Builds the grid row by row from the bottom-right corner, stepping left by TILE_SIDE +
     * TILE_MARGIN. With width and height 500, side 100 and margin 10, the first row at y = 400 has
     * x = 400, 290, 180 and 70. A further step would give x = -40, below half the side, so the row
     * wraps to y = 290. Rows at 400, 290 and 180 are kept, 12 points in all. The row at y = 70 is
     * never added, because 70 - 110 is not above 0.
     */
    public ArrayList<Point> getField(){
        ArrayList<Point> positions = new ArrayList<>();

        Point p = new Point(Constants.SCREEN_WIDTH - Constants.TILE_SIDE, Constants.SCREEN_HEIGHT - Constants.TILE_SIDE);


        while(p.y - (Constants.TILE_SIDE + Constants.TILE_MARGIN) > 0){
            positions.add(new Point(p));
            // On a wrap, x resets to the right edge and y moves up in two steps, first by the
            // margin, then by the side.
            if(p.x - (Constants.TILE_SIDE + Constants.TILE_MARGIN) < Constants.TILE_SIDE / 2){
                p.set(Constants.SCREEN_WIDTH - Constants.TILE_SIDE, p.y - Constants.TILE_MARGIN);
                p.offset(0, -Constants.TILE_SIDE);
            } else {
                p.offset(-(Constants.TILE_SIDE + Constants.TILE_MARGIN), 0);
            }
        }

        return positions;
    }

    /**
     * Keeps grid points that lie outside the open box reaching TILE_SIDE + TILE_MARGIN on each
     * side of placeHolder and are not in the snake body. With side 100, margin 10 and placeHolder
     * (300, 300), point (400, 290) is blocked because 400 < 410 and 400 > 190, while (180, 290) is
     * kept because 180 > 190 fails. The result is a new list, so callers can remove from it
     * without changing field.
     */
    public ArrayList<Point> getAvailable(ArrayList<Point> field, Point placeHolder, SnakeBody sb){
        ArrayList<Point> spots = new ArrayList<>();

        for(Point p : field){
            boolean blocked = false;
            if(p.x < placeHolder.x + Constants.TILE_SIDE + Constants.TILE_MARGIN && p.x > placeHolder.x - Constants.TILE_SIDE - Constants.TILE_MARGIN){
                if(p.y < placeHolder.y + Constants.TILE_SIDE + Constants.TILE_MARGIN && p.y > placeHolder.y - Constants.TILE_SIDE - Constants.TILE_MARGIN){
                    blocked = true;
                }
            }
            // Points the snake body reports as contained are dropped as well, whatever the box
            // test gave.
            if(sb.contains(p)){
                blocked = true;
            }
            if(!blocked){
                spots.add(p);
            }
        }
        Log.i("Available", "" + spots.size());
        return spots;
    }

    /**
     * Takes a tile off the field only; the pool entries in currentLang stay as they are.
     */
    public void removeTile(LetterTile t) {
        tiles.remove(t);
    }

    /**
     * Builds 98 entries; the copy counts set how often addTiles draws each letter. Each tile gets
     * drawThis as its second argument unless a literal is passed, as for D (2) and for F, H, V, W
     * and Y (4).
     */
    private void createLettersEng() {
        byte drawThis = 1;

        //E
        for (int i = 0; i < 12; i++) {
            ABCENG.add(new LetterTile("E", drawThis));
        }

        //I, A
        for (int i = 0; i < 9; i++) {
            ABCENG.add(new LetterTile("I", drawThis));
            ABCENG.add(new LetterTile("A", drawThis));
        }

        //O
        for (int i = 0; i < 8; i++) {
            ABCENG.add(new LetterTile("O", drawThis));
        }

        //N, T, R
        for (int i = 0; i < 6; i++) {
            ABCENG.add(new LetterTile("N", drawThis));
            ABCENG.add(new LetterTile("T", drawThis));
            ABCENG.add(new LetterTile("R", drawThis));
        }
        //D, L, S, U
        for (int i = 0; i < 4; i++) {
            ABCENG.add(new LetterTile("L", drawThis));
            ABCENG.add(new LetterTile("D", 2));
            ABCENG.add(new LetterTile("S", drawThis));
            ABCENG.add(new LetterTile("U", drawThis));
        }
        drawThis = 2;
        //G
        for (int i = 0; i < 3; i++) {
            ABCENG.add(new LetterTile("G", drawThis));
        }
        drawThis = 3;
        //B, C, M, P, F, H, V, W, Y
        for (int i = 0; i < 2; i++) {
            ABCENG.add(new LetterTile("B", drawThis));
            ABCENG.add(new LetterTile("C", drawThis));
            ABCENG.add(new LetterTile("M", drawThis));
            ABCENG.add(new LetterTile("P", drawThis));
            ABCENG.add(new LetterTile("F", 4));
            ABCENG.add(new LetterTile("H", 4));
            ABCENG.add(new LetterTile("V", 4));
            ABCENG.add(new LetterTile("W", 4));
            ABCENG.add(new LetterTile("Y", 4));

        }

        //K
        drawThis = 5;

        ABCENG.add(new LetterTile("K", drawThis));

        // J, X
        drawThis = 8;

        ABCENG.add(new LetterTile("J", drawThis));
        ABCENG.add(new LetterTile("X", drawThis));

        //Q, Z
        drawThis = 10;

        ABCENG.add(new LetterTile("Q", drawThis));
        ABCENG.add(new LetterTile("Z", drawThis));

    }

    /**
     * Builds 100 entries: E 15, N 9, S 7, six each of I, R, T and U, A 5, four each of D, H and M,
     * three each of G, L and O, two each of B, C, F and K, then one each of the rest. Literals
     * override drawThis, for example H 2 and M 3 inside the loop where drawThis is 1.
     */
    private void createLettersGer() {
        byte drawThis = 1;

        //E
        for (int i = 0; i < 15; i++) {
            ABCGER.add(new LetterTile("E", drawThis));
        }

        //N
        for (int i = 0; i < 9; i++) {
            ABCGER.add(new LetterTile("N", drawThis));
        }

        //S
        for (int i = 0; i < 7; i++) {
            ABCGER.add(new LetterTile("S", drawThis));
        }

        //I, R, T, U
        for (int i = 0; i < 6; i++) {
            ABCGER.add(new LetterTile("I", drawThis));
            ABCGER.add(new LetterTile("R", drawThis));
            ABCGER.add(new LetterTile("T", drawThis));
            ABCGER.add(new LetterTile("U", drawThis));
        }

        //A
        for (int i = 0; i < 5; i++) {
            ABCGER.add(new LetterTile("A", drawThis));
        }

        //D, H, M
        for (int i = 0; i < 4; i++) {
            ABCGER.add(new LetterTile("D", drawThis));
            ABCGER.add(new LetterTile("H", 2));
            ABCGER.add(new LetterTile("M", 3));

        }

        drawThis = 2;
        //G, L, O
        for (int i = 0; i < 3; i++) {
            ABCGER.add(new LetterTile("G", drawThis));
            ABCGER.add(new LetterTile("L", drawThis));
            ABCGER.add(new LetterTile("O", drawThis));

        }
        drawThis = 3;
        //B, C, F, K
        for (int i = 0; i < 2; i++) {
            ABCGER.add(new LetterTile("B", drawThis));
            ABCGER.add(new LetterTile("C", 4));
            ABCGER.add(new LetterTile("F", 4));

            ABCGER.add(new LetterTile("K", 4));
        }

        //Z, V, W
        ABCGER.add(new LetterTile("Z", 3));
        ABCGER.add(new LetterTile("V", 6));
        ABCGER.add(new LetterTile("W", 3));

        //Y
        ABCGER.add(new LetterTile("Y", 10));
        //P
        ABCGER.add(new LetterTile("P", 4));

        //J ,X
        ABCGER.add(new LetterTile("J", 6));

        ABCGER.add(new LetterTile("X", 8));

        //Q
        ABCGER.add(new LetterTile("Q", 10));
        //Ö, Ä, Ü
        ABCGER.add(new LetterTile("Ö", 8));
        ABCGER.add(new LetterTile("Ä", 6));

        ABCGER.add(new LetterTile("Ü", 3));
    }

    /**
     * Builds 98 entries, from A 9 down to single copies of the accented letters. Ź takes drawThis,
     * which is still 5 at that point, while Ć and Ń get the explicit values 6 and 7.
     */
    private void createLettersPol() {
        byte drawThis = 1;

        //A
        for (int i = 0; i < 9; i++) {
            ABCPOL.add(new LetterTile("A", drawThis));
        }
        //I
        for (int i = 0; i < 8; i++) {
            ABCPOL.add(new LetterTile("I", drawThis));
        }

        //E
        for (int i = 0; i < 7; i++) {
            ABCPOL.add(new LetterTile("E", drawThis));
        }
        //O
        for (int i = 0; i < 6; i++) {
            ABCPOL.add(new LetterTile("O", drawThis));
        }
        //N , Z
        for (int i = 0; i < 5; i++) {
            ABCPOL.add(new LetterTile("N", drawThis));
            ABCPOL.add(new LetterTile("Z", drawThis));
        }
        //R, S, W,Y
        for (int i = 0; i < 4; i++) {
            ABCPOL.add(new LetterTile("R", drawThis));
            ABCPOL.add(new LetterTile("S", drawThis));
            ABCPOL.add(new LetterTile("W", drawThis));
            ABCPOL.add(new LetterTile("Y", 2));
        }
        drawThis = 2;
        //C , D, K ,L ,M ,P ,T
        for (int i = 0; i < 3; i++) {
            ABCPOL.add(new LetterTile("C", drawThis));
            ABCPOL.add(new LetterTile("D", drawThis));
            ABCPOL.add(new LetterTile("K", drawThis));
            ABCPOL.add(new LetterTile("L", drawThis));
            ABCPOL.add(new LetterTile("M", drawThis));
            ABCPOL.add(new LetterTile("P", drawThis));
            ABCPOL.add(new LetterTile("T", drawThis));
        }
        drawThis =3;
        //B ,G ,H ,J ,Ł ,U
        for (int i = 0; i < 2; i++) {
            ABCPOL.add(new LetterTile("B", drawThis));
            ABCPOL.add(new LetterTile("G", drawThis));
            ABCPOL.add(new LetterTile("H", drawThis));

            ABCPOL.add(new LetterTile("J",drawThis));
            ABCPOL.add(new LetterTile("Ł",drawThis));
            ABCPOL.add(new LetterTile("U",drawThis));
        }
        drawThis = 5;
//Ą ,Ę ,F ,Ó ,Ś ,Ż
            ABCPOL.add(new LetterTile("Ą", drawThis));
            ABCPOL.add(new LetterTile("Ę", drawThis));
            ABCPOL.add(new LetterTile("F", drawThis));
            ABCPOL.add(new LetterTile("Ó", drawThis));
            ABCPOL.add(new LetterTile("Ś", drawThis));
            ABCPOL.add(new LetterTile("Ż", drawThis));
//Ć
        ABCPOL.add(new LetterTile("Ć", (byte) 6));
//Ń
        ABCPOL.add(new LetterTile("Ń", (byte) 7));

//Ź
        ABCPOL.add(new LetterTile("Ź", drawThis));

    }

    /**
     * Builds 111 entries. Many values are written relative to drawThis: with drawThis = 4, H gets
     * 4, M and P get 3, K gets 5 and U gets 1. With drawThis = 8, J and X get 8, W and Y get 4,
     * and Z gets 10.
     */
    private void createLettersSwe() {

        byte drawThis = 1;

        //R, A
        for (int i = 0; i < 9; i++) {
            LetterTile oTile1 = new LetterTile("R", drawThis);
            ABCSWE.add(oTile1);
            oTile1 = new LetterTile("A", drawThis);
            ABCSWE.add(oTile1);
        }

        //S, E
        for (int i = 0; i < 8; i++) {
            LetterTile oTile1 = new LetterTile("S", drawThis);
            ABCSWE.add(oTile1);
            oTile1 = new LetterTile("E", drawThis);
            ABCSWE.add(oTile1);
        }

        drawThis = 2;

        //D, T, L, N
        for (int i = 0; i < 7; i++) {
            LetterTile oTile1 = new LetterTile("D", drawThis);
            ABCSWE.add(oTile1);
            oTile1 = new LetterTile("T", 1);
            ABCSWE.add(oTile1);
            oTile1 = new LetterTile("L", 1);
            ABCSWE.add(oTile1);
            oTile1 = new LetterTile("N", 1);
            ABCSWE.add(oTile1);
        }

        //I
        for (int i = 0; i < 6; i++) {
            LetterTile oTile1 = new LetterTile("I", 1);
            ABCSWE.add(oTile1);
        }

        //O
        for (int i = 0; i < 5; i++) {
            LetterTile oTile1 = new LetterTile("O", 1);
            ABCSWE.add(oTile1);
        }

        //G
        for (int i = 0; i < 4; i++) {
            LetterTile oTile1 = new LetterTile("G", drawThis);
            ABCSWE.add(oTile1);
        }

        drawThis = 4;

        //H, M, K, P, U
        for (int i = 0; i < 3; i++) {
            LetterTile oTile1 = new LetterTile("H", drawThis);
            ABCSWE.add(oTile1);
            oTile1 = new LetterTile("M", drawThis - 1);
            ABCSWE.add(oTile1);
            oTile1 = new LetterTile("K", drawThis + 1);
            ABCSWE.add(oTile1);
            oTile1 = new LetterTile("P", drawThis - 1);
            ABCSWE.add(oTile1);
            oTile1 = new LetterTile("U", drawThis - 3);
            ABCSWE.add(oTile1);
        }

        drawThis = 5;

        //B, C ,F ,V, Å, Ä, Ö
        for (int i = 0; i < 2; i++) {
            LetterTile oTile1 = new LetterTile("B", drawThis - 2);
            ABCSWE.add(oTile1);
            oTile1 = new LetterTile("C", drawThis - 2);
            ABCSWE.add(oTile1);
            oTile1 = new LetterTile("F", drawThis - 1);
            ABCSWE.add(oTile1);
            oTile1 = new LetterTile("V", drawThis - 1);
            ABCSWE.add(oTile1);
            oTile1 = new LetterTile("Å", drawThis - 1);
            ABCSWE.add(oTile1);
            oTile1 = new LetterTile("Ä", drawThis - 1);
            ABCSWE.add(oTile1);
            oTile1 = new LetterTile("Ö", drawThis - 1);
            ABCSWE.add(oTile1);
        }



        drawThis = 8;

        //J, W, X, Y, Z
        LetterTile oTile1 = new LetterTile("J", drawThis);
        ABCSWE.add(oTile1);
        oTile1 = new LetterTile("W", drawThis - 4);
        ABCSWE.add(oTile1);

        oTile1 = new LetterTile("X", drawThis);
        ABCSWE.add(oTile1);

        oTile1 = new LetterTile("Y", drawThis - 4);
        ABCSWE.add(oTile1);

        oTile1 = new LetterTile("Z", drawThis + 2);
        ABCSWE.add(oTile1);

    }

    /**
     * Compares letter text by content, not by reference, and walks the whole pool on every tile
     * hit. A count of exactly 1 returns false, which protects a letter's last copy.
     */
    private boolean existMoreThanOne(LetterTile iLetterTile){
        int count = 0;
        for(LetterTile temp : currentLang){
            if(temp.getLetter().contentEquals(iLetterTile.getLetter()))
                count++;
        }
        if (count > 1) {
            Log.i("Existsmore than one",count+ "st " + iLetterTile.getLetter());
            return true;
        }
        return false;
    }
}
