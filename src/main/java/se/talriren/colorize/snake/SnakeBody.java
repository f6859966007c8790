/*
 * Keeps the snake's body as an ordered list of parts, with index 0 just behind the head and the
 * last index nearest the tail, plus a tail piece. Each extend() variant appends a part that starts
 * at the last part's rectangle and direction, or at the head's when the list is empty, and copies
 * that part's pending turns so it retraces the same path. setTurnPoint() gives a turn to every
 * part. update() advances every part by the speed, then places the tail on the last part, or on
 * the head when there are no parts. checkCollision() and contains() test rectangles against the
 * parts.
 */
package se.talriren.colorize.snake;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;

import se.talriren.colorize.Tiles.LetterTile;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Direction;
import se.talriren.colorize.gameengine.GameObject;
import se.talriren.colorize.gameengine.SkinSelector;

/**
 * A snake consists of many small body parts. these parts follows the head along it's path
 */
public class SnakeBody implements GameObject {

    private ArrayList<SnakeBodyPart> body;
    private SnakeTail tail;
    private Paint color;
    private SkinSelector skinSelector;

    SnakeBody(Paint color, Rect rectangle, int direction, SkinSelector sHead) {

        body = new ArrayList<>();
        this.color = color;
        tail = new SnakeTail(rectangle, direction, sHead);
        skinSelector = sHead;
    }

    @Override
    public void update(Point point) {

    }


    @Override
    public void draw(Canvas canvas) {
        for (SnakeBodyPart s : body)
            s.draw(canvas);
        // The tail is drawn after the parts, so it appears on top of them.
        tail.draw(canvas, true);

    }

    public void setColorStrength(int alpha) {
        for (SnakeBodyPart s : body) {
            s.setAlpha(alpha);
        }

        tail.setAlpha(alpha);
    }

    public void updateAnimation() {
        int i = 0;
        // Each part gets its list index, counting from 0 at the head end, and then the tail fades.
        for (SnakeBodyPart s : body) {
            s.setNumberInBody(i);
            i++;
        }
        tail.fade();

    }

    public void update(Point headCoordinate, int speed, int headDirection) {
        // Update snake skin
        for (SnakeBodyPart s : body) {
            s.update(speed);
        }
        // With parts present the tail takes the last part's direction and centre; with none it
        // follows the head directly.
        if (body != null && body.size() >= 1) {
            tail.turn(body.get(body.size() - 1).direction);
            tail.update(body.get(body.size() - 1).center);
        } else {
            tail.update(headCoordinate);
            tail.turn(headDirection);
        }

    }

    public void updateTail() {
        tail.turn(Direction.DOWN);
        tail.turn(Direction.RIGHT);
        // Reads the last part, so this throws when the body is empty.
        tail.update(body.get(body.size() - 1).center);
    }

    public void setTurnPoint(Point point, int direction) {
        for (SnakeBodyPart s : body) {
            // Each part gets its own copy of the point, so neither the caller nor any other part
            // can change its turn position.
            s.setTurn(new Point(point), direction);
        }
    }

    public void fadeTail() {
        tail.fade();
    }

    // DEBUG VERIFY TURN INFORMATION
    private void checkDist() {
        // Walks the parts in order, measuring the distance between neighbouring tile centres (the
        // first part is measured against itself, giving 0) and counting each part's turns. It logs
        // gaps over 100 px once there are more than five parts, and logs any part with fewer turns
        // than the part before it.
        ArrayList<Integer> turns = new ArrayList<>();
        ArrayList<Double> dist = new ArrayList<>();
        int lastX = -1;
        int lastY = -1;
        for (SnakeBodyPart part : body) {
            turns.add(part.getTurns().size());
            if (lastX == -1)
                lastX = part.getTile().getDest().centerX();
            if (lastY == -1)
                lastY = part.getTile().getDest().centerY();
            int thisX = part.getTile().getDest().centerX();
            int thisY = part.getTile().getDest().centerY();
            dist.add(Math.sqrt(Math.pow(Math.abs((lastX) - (thisX)), 2) + Math.pow(Math.abs((lastY) - (thisY)), 2)));
            lastY = thisY;
            lastX = thisX;
        }
        int i = 0;
        for (Double t : dist) {
            if (t > 100 && dist.size() > 5)
                Log.w("Distances", t + "px to previous part " + i);
            i++;
        }
        i = 0;
        int j = 0;
        for (Integer t : turns) {
            if (j > t) {
                Log.d("Bodypart " + body.get(i).getTile().getLetter(), "Smaller than last turns, " + body.get(i - 1).getTile().getLetter());
            }
            j = t;
            i++;
        }
    }

    public boolean checkCollision(Rect head) {
        boolean collision = false;
        if (body != null) {
            // Checks every part without stopping early. Rect.intersects() needs a real overlap, so
            // edges that only touch do not count.
            for (SnakeBodyPart s : body) {
                if (Rect.intersects(s.rect, head))
                    collision = true;
            }
        }
        return collision;
    }

    public boolean contains(Point point) {
        for (SnakeBodyPart s : body) {
            if (s.rect == null)
                continue;
            // Tests a TILE_SIDE square centred on the point and returns at the first part that
            // overlaps it. Parts with no rectangle are skipped.
            if (s.rect.intersects(point.x - Constants.TILE_SIDE / 2, point.y - Constants.TILE_SIDE / 2,
                    point.x + Constants.TILE_SIDE / 2, point.y + Constants.TILE_SIDE / 2))
                return true;
        }
        return false;
    }

    public ArrayList<SnakeBodyPart> getBody() {
        return body;
    }

    public void extend(LetterTile tile, int direction, Rect rectangle) {
        // The part gets a new tile with the same letter, score and type, so changes to the board
        // tile do not reach it, and its tile animation is turned off.
        LetterTile newTile = new LetterTile(tile.getLetter(), tile.getScore(), tile.getType());
        newTile.setAnimate(false);
        SnakeBodyPart newPart;
        // Pull from bodypart just before this tile
        if (body.size() > 0) {
            SnakeBodyPart previous = body.get(body.size() - 1);
            newPart = new SnakeBodyPart(newTile, previous.rect, previous.direction, color,
                    skinSelector);
            if(previous.gotTurns())
                newPart.addTurns(previous.getTurns());
        }
        // Pull from head
        else
            newPart = new SnakeBodyPart(newTile, rectangle, direction, color, skinSelector);

        body.add(newPart);

    }

    public void extend(LetterTile tile, int direction, Rect rectangle, boolean spawnAnimation) {
        int leftRightOffset = (rectangle.right - rectangle.left) / 5;
        // Shrinks the head rectangle by a fifth on each side. A 100x140 head gives a 60x84 spawn
        // rectangle.
        int topBottomOffset = (rectangle.bottom - rectangle.top) / 5;
        Rect spawnRect = new Rect(rectangle.left + leftRightOffset, rectangle.top + topBottomOffset
                , rectangle.right - leftRightOffset, rectangle.bottom - topBottomOffset);
        LetterTile newTile = new LetterTile(tile.getLetter(), tile.getScore(), tile.getType());
        newTile.scaleText(0.8f);
        newTile.setAnimate(false);
        SnakeBodyPart newPart;
        // Pull from bodypart just before this tile
        if (body.size() > 0) {
            SnakeBodyPart previous = body.get(body.size() - 1);
            Rect moveLeft = new Rect(previous.rect);
            // The tile starts one part-width to the left of the previous part.
            moveLeft.offset(-previous.rect.width(), 0);
            newTile.update(moveLeft);
            newPart = new SnakeBodyPart(newTile, previous.rect, previous.direction, color,
                    skinSelector);
            if(previous.gotTurns())
                newPart.addTurns(previous.getTurns());
        }
        // Pull from head
        else {
            Rect moveLeft = new Rect(spawnRect);
            moveLeft.offset(-spawnRect.width(), 0);
            newTile.update(moveLeft);
            newPart = new SnakeBodyPart(newTile, spawnRect, direction, color, skinSelector);
        }
        body.add(newPart);

    }

    public void extend(int direction, Rect rectangle) {
        // A plain part with no letter tile; the tail is moved to its centre straight away.
        body.add(new SnakeBodyPart(skinSelector, rectangle, direction));
        tail.update(body.get(body.size() - 1).center);
    }

}
