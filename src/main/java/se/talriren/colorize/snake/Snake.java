/*
 * Controls a snake head and its SnakeBody. move() eats any tile under the head, growing the body
 * and returning the tile's score. It then shifts the shared head point by the speed, resizes the
 * head rectangle around that point and makes the body follow the head's previous centre.
 * setDirection() asks Direction.canTurnTo() first, then records a turn point on every body part
 * and rotates the head rectangle. playerCollide() (leaving the screen) and bodyCollision() (front
 * edge touching the body) both switch to the kill sprite and start the body's death animation. The
 * point/theme constructor creates no previousPoint or dustCloud, so move() relies on one of the
 * other two constructors.
 */
package se.talriren.colorize.snake;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import se.talriren.colorize.Tiles.LetterTile;
import se.talriren.colorize.Tiles.TileManager;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Direction;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.constants.Sound;
import se.talriren.colorize.gameengine.GameObject;
import se.talriren.colorize.gameengine.SkinSelector;
import se.talriren.colorize.ui_components.DustCloud;

/**
 * Snake head plus body, moving in one of Direction's codes; the head is long along its direction
 * of travel.
 */
public class Snake implements GameObject {

    private Rect rectangle;
    private Paint paint;
    private Rect headSrcRect = Graphics.head_down; // Starting dir = South
    private SkinSelector skinSelector;
    private SnakeHead sHead;
    private SnakeBody body;
    // Used for dust clouds when eating
    private DustCloud dustCloud;
    private int direction = Direction.DOWN;
    Point previousPoint;
    private Point rightEye;
    private Point leftEye;
    private Paint eyeColorL;
    private Paint eyeColorR;

    private int sideShort = Constants.TILE_SIDE / 2;
    /**
     * Integer arithmetic: the half-side is divided first, then scaled by 14/10. Both constructors
     * that set a size replace this value.
     */
    private int sideLong = (Constants.TILE_SIDE / 2) * 14 / 10; // Use just ~40% more length, else it will look strange

    private SharedPreferences preferences;

    public Snake(int size, int color, SharedPreferences sharedPreferences) {
        // Only a placeholder shape: update() below resets it to a down-facing head around (200,
        // 200).
        rectangle = new Rect(200 - size, 200 - size - 18, 200 + size, 200 + size + 18);
        sideShort = size ;
        // Example: a size of 50 gives sideLong 70, so a down-facing head is 100 wide and 140 tall.
        sideLong = (size * 14) / 10; // Use just ~40% more length, else it will look strange
        paint = new Paint();
        previousPoint = new Point(rectangle.centerX(), rectangle.centerY());

        paint.setColor(color);

        rightEye = new Point();
        leftEye = new Point();
        eyeColorL = new Paint();
        eyeColorL.setColor(Color.RED);
        eyeColorR = new Paint();
        eyeColorR.setColor(Color.BLUE);
        // Runs before dustCloud and body exist, which is why update() checks dustCloud for null.
        update(new Point(200, 200));
        skinSelector = new SkinSelector(sharedPreferences);
        sHead = new SnakeHead();
        dustCloud = new DustCloud(new Point(-50, -50));
        body = new SnakeBody(paint, rectangle, direction, skinSelector);
        headSrcRect = skinSelector.getHead(direction);
    }

    public Snake(Point center, String theme) {
        // Uses the field defaults (TILE_SIDE/2 and 1.4 times it) and starts with the long axis
        // horizontal, matching RIGHT.
        rectangle = new Rect(center.x - sideLong, center.y - sideShort,
                center.x + sideLong, center.y + sideShort);
        direction = Direction.RIGHT;
        paint = new Paint();

        skinSelector = new SkinSelector(theme);
        body = new SnakeBody(paint, rectangle, direction, skinSelector);
        // Adds one body part with no letter tile behind the head.
        body.extend(direction, rectangle);
        setDirection(direction);
        headSrcRect = skinSelector.getHead(direction);
    }

    public Snake(Rect rect, int color, int direction, SharedPreferences sharedPreferences) {
        // The caller's Rect is kept, not copied, so every later head move changes that same
        // object.
        rectangle = rect;
        previousPoint = new Point(rectangle.centerX(), rectangle.centerY());
        paint = new Paint();
        paint.setColor(color);
        sHead = new SnakeHead();
        skinSelector = new SkinSelector(sharedPreferences);
        dustCloud = new DustCloud(new Point(-50, -50));
        body = new SnakeBody(paint, rectangle, direction, skinSelector);
        setDirection(direction);
        headSrcRect = skinSelector.getHead(direction);
    }

    // If the head left the screen, play the death animation and report the collision
    public boolean playerCollide() {
        // Allows a slack of 1/20 of the head size past each screen edge. With a 140-px-tall head,
        // the top must go below -7 before this counts as a collision.
        if (rectangle.top < -rectangle.height() / 20 ||
                rectangle.left < -rectangle.width() / 20 ||
                rectangle.right > Constants.SCREEN_WIDTH + rectangle.width() / 20 ||
                rectangle.bottom > Constants.SCREEN_HEIGHT + rectangle.height() / 20) {
            headSrcRect = skinSelector.kill(direction);
            body.updateAnimation();
            return true;
        }
        return false;
    }

    @Override
    public void update(Point point) {

        switch (direction) {
            case Direction.DOWN: {
                // Down and up share one shape, and so do right and left; only the long axis
                // differs.
                rectangle.set(point.x - sideShort, point.y - sideLong, point.x + sideShort, point.y
                        + sideLong);
                break;
            }
            case Direction.UP: {
                rectangle.set(point.x - sideShort, point.y - sideLong, point.x + sideShort, point.y
                        + sideLong);
                break;
            }
            case Direction.RIGHT: {
                rectangle.set(point.x - sideLong, point.y - sideShort, point.x + sideLong, point.y
                        + sideShort);
                break;
            }
            case Direction.LEFT: {
                rectangle.set(point.x - sideLong, point.y - sideShort, point.x + sideLong, point.y
                        + sideShort);
                break;
            }
        }

        if (dustCloud != null) {
            dustCloud.update(point);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(Graphics.assets, headSrcRect, rectangle, paint);
        body.draw(canvas);
        if (dustCloud != null) {
            dustCloud.draw(canvas);
        }
    }

    public Rect getRectangle() {
        return rectangle;
    }

    public void setDirection(int direction) {
        // Every body part is given the current head centre as its turn point, so each part changes
        // direction when it reaches that point. rotateRect() keeps the centre and swaps the long
        // axis.
        if (Direction.canTurnTo(this.direction,
                direction,
                new Turn(direction, new Point(rectangle.centerX(), rectangle.centerY())))) {

            body.setTurnPoint(new Point(rectangle.centerX(), rectangle.centerY()),
                    direction);
            headSrcRect = skinSelector.getHead(direction);
            this.direction = direction;
            rotateRect(direction);
        }
    }

    public boolean bodyCollision() {
        int margin = Constants.TILE_MARGIN;
        // Builds a 1-pixel strip along the leading edge, narrowed by TILE_MARGIN at both ends, so
        // only body parts that meet the front of the head register.
        switch (direction) {
            case Direction.UP:
                frontOfHead.set(rectangle.left + margin, rectangle.top,
                        rectangle.right - margin, rectangle.top + 1);
                break;
            case Direction.RIGHT:
                frontOfHead.set(rectangle.right - 1, rectangle.top + margin,
                        rectangle.right, rectangle.bottom - margin);
                break;
            case Direction.DOWN:
                frontOfHead.set(rectangle.left + margin, rectangle.bottom - 1,
                        rectangle.right - margin, rectangle.bottom);
                break;
            case Direction.LEFT:
                frontOfHead.set(rectangle.left, rectangle.top + margin,
                        rectangle.left + 1, rectangle.bottom - margin);
                break;
        }
        boolean collision = body.checkCollision(frontOfHead);
        if (collision) {
            headSrcRect = skinSelector.kill(direction);
            body.updateAnimation();
        }
        return collision;
    }

    /**
     * A single Rect that bodyCollision() reuses on every call.
     */
    Rect frontOfHead = new Rect();
    int eyeMargin = 8;

    /**
     * The same leading-edge strip as bodyCollision(), but with a fixed 20-pixel inset. It returns
     * a new Rect and changes no state.
     */
    public Rect bodyCollisionRect() {
        Rect rect = new Rect();
        switch (direction) {
            case Direction.UP: {
                rect.set(rectangle.left + 20, rectangle.top, rectangle.right - 20, rectangle.top + 1);
            }
            break;
            case Direction.RIGHT: {
                rect.set(rectangle.right - 1, rectangle.top + 20, rectangle.right,
                        rectangle.bottom - 20);
            }
            break;
            case Direction.DOWN: {
                rect.set(rectangle.left + 20, rectangle.bottom - 1, rectangle.right - 20,
                        rectangle.bottom);
            }
            break;
            case Direction.LEFT: {
                rect.set(rectangle.left, rectangle.top + 20, rectangle.left + 1,
                        rectangle.bottom - 20);
            }
            break;
        }
        return rect;
    }

    private void rotateRect(int direction) {
        switch (direction) {
            case Direction.UP:
            case Direction.DOWN: {
                // All four arguments are computed from the old rectangle before set() runs, so the
                // centre is kept. A 100x140 down-facing head at (200, 200) becomes 140x100 around
                // the same centre.
                rectangle.set(rectangle.centerX() - sideShort, rectangle.centerY() - sideLong,
                              rectangle.centerX() + sideShort, rectangle.centerY() + sideLong);
                break;
            }
            case Direction.LEFT:
            case Direction.RIGHT: {
                rectangle.set(rectangle.centerX() - sideLong, rectangle.centerY() - sideShort,
                              rectangle.centerX() + sideLong, rectangle.centerY() + sideShort);
                break;
            }
        }
    }

    public int getDirection() {
        return direction;
    }

    public int move(int speed, Point snakePoint, TileManager tm) {
        // Records the head centre before moving; the body follows this point, not the new one.
        previousPoint.set(rectangle.centerX(), rectangle.centerY());
        LetterTile tile;
        int score = 0;
        // The tile check uses the head's position from before this step's move.
        if ((tile = tm.intersect(rectangle)) != null) {
            Sound.playChomp();
            body.extend(tile, direction, rectangle);
            score += tile.getScore();
            // Needs dustCloud, which the point/theme constructor does not create.
            dustCloud.reSpawn(tile.getCenter());

        }

        switch (direction) {
            case Direction.UP:
                snakePoint.offset(0, -speed);
                break;
            case Direction.DOWN:
                snakePoint.offset(0, speed);
                break;
            case Direction.RIGHT:
                snakePoint.offset(speed, 0);
                break;
            case Direction.LEFT:
                snakePoint.offset(-speed, 0);
                break;
        }
        if (tm.clockCollision(rectangle)) {
            // Changes the global speed for every caller, lowering it by five DELTA_SPEED steps for
            // each step the head overlaps a clock.
            Constants.SPEED -= (Constants.DELTA_SPEED * 5);
        }

        // Rebuilds the head rectangle around the shifted point in the current direction's shape.
        // snakePoint belongs to the caller and is changed in place.
        update(snakePoint);
        body.update(previousPoint, speed, direction);
        headSrcRect = skinSelector.getHead(direction);
        return score;
    }

    public Point getPoint() {
        // Returns a new Point each time, so callers can change it without moving the head.
        return new Point(rectangle.centerX(), rectangle.centerY());
    }

    public void updateAnimation() {
        body.updateAnimation();
    }

    public void updateBody(Point centerP, int speed) {
        body.update(centerP, speed, this.direction);
    }

    public void updateHead() {
        headSrcRect = skinSelector.getHead(direction);
    }


    public SnakeBody getBody() {
        return body;
    }

    /**
     * The head paint and every body part and the tail get the same alpha.
     */
    public void setShade(int alpha) {
        paint.setAlpha(alpha);
        body.setColorStrength(alpha);
    }
}
