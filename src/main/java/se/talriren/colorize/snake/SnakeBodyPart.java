/*
 * Represents one segment of the snake, holding a letter tile and a queue of pending turns. Each
 * frame, update(int) pushes the center along the current direction. When the moved center reaches
 * the first queued turn, turn() reorients the part, snaps it to the turn point, carries on by the
 * overshoot and drops that turn. draw() renders the body sprite trimmed around turn points; once
 * the skin reports death, it instead runs a split-and-fade animation delayed by setNumberInBody.
 * Turns must be queued with setTurn or addTurns before the moves that should reach them.
 */
package se.talriren.colorize.snake;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

import se.talriren.colorize.Tiles.LetterTile;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Direction;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.constants.Sound;
import se.talriren.colorize.gameengine.GameObject;
import se.talriren.colorize.gameengine.SkinSelector;

public class SnakeBodyPart implements GameObject {

	/**
	 * Destination rects for the two halves of the dead sprite; the first updateAnimation call
	 * after death creates them, and later calls push them apart one pixel per frame.
	 */
	Rect leftOrTopDest;
	Rect rightOrBottomDest;
	private LetterTile tile;
	/**
	 * Current drawing rect, side wide and sideLong long along the direction of travel;
	 * shrink/bloat and limit/restore change it for a moment and must be used in pairs.
	 */
	Rect rect;
	Rect bodySrcRect = Graphics.body_vertical;
	Rect deadBodyLeftORTop;
	Rect deadBodyRightorBottom;
	/**
	 * Makes the click in the death animation play once per part.
	 */
	private boolean klackSoundPlayed = false;
	/**
	 * Death fade level, lowered by 8 per animation frame once the wait is over.
	 */
	private int alpha = 255;
	/**
	 * These defaults are replaced in both constructors by the short and long sides of the
	 * neighbouring rect.
	 */
	private int side = Constants.TILE_SIDE;
	private int sideLong = side * 14 / 10;
	int direction;
	private Paint paint;
	private Paint green;
	private Paint blue;
	private Paint red;
	/**
	 * The turn most recently taken; getRectLimitBack measures the trailing edge from it.
	 */
	private Turn previousTurn = null;
	private boolean hiddenTile;
	/**
	 * Separation starts only when waitedTime exceeds this, so a value of 3 waits four frames after
	 * the halves are set up.
	 */
	private int numberInBody; // Number of frames to wait before the dead animation starts
	private int waitedTime; // Frames waited so far in the dead animation
	/**
	 * -1 means no pending overshoot; timeToTurn sets it and update(int) resets it after each move.
	 */
	private int overshot = -1; // Determines with which pixel offset a turn will be
	// executed
	private ArrayList<Turn> turns = new ArrayList<Turn>();
	/**
	 * Sign multipliers for limitRect and restoreRect: FRONT moves the leading edge inward, BACK
	 * moves it outward by the same amount.
	 */
	private final int FRONT = 1;
	private final int BACK = -1;

	private SkinSelector skinSelector;
	/**
	 * Mutable center of the part; update(int) offsets this object in place, and update(Point)
	 * replaces it with the caller's Point.
	 */
	Point center;

	/**
	 * Places the new part behind body, opposite to direction, overlapping it by padding so the
	 * sprites touch. Example: body (0,0,40,56) moving UP with padding 5 gives rect (0,51,40,107),
	 * which setBody keeps 40 wide and 56 tall around center (20,79).
	 */
	SnakeBodyPart(LetterTile tile, Rect body, int direction, Paint paint,
			SkinSelector skinSelector) {
		this.skinSelector = skinSelector;
		final int width = body.right - body.left;
		final int height = body.bottom - body.top;
		// Short and long sides come from the given rect, so a new part copies its neighbour's
		// proportions.
		side = Math.min(width, height);
		sideLong = Math.max(width, height);
		green = new Paint();
		green.setColor(Color.GREEN);
		blue = new Paint();
		blue.setColor(Color.BLUE);
		red = new Paint();
		red.setColor(Color.RED);
		this.tile = tile;
		int padding = Constants.TILE_SIDE / 8; // To make contact point between
												// body
												// parts
		switch (direction) {
		// The new part is placed behind the given rect, opposite the movement direction: moving
		// up puts the part below.
		case Direction.UP:
			rect = new Rect(body.left, body.bottom - padding, body.right, body.bottom + sideLong - padding);
			break;
		case Direction.DOWN:
			rect = new Rect(body.left, body.top - sideLong + padding, body.right, body.top + padding);
			break;
		case Direction.LEFT:
			rect = new Rect(body.right - padding, body.top, body.right + sideLong - padding, body.bottom);
			break;
		case Direction.RIGHT:
			rect = new Rect(body.left - sideLong + padding, body.top, body.left + padding, body.bottom);
			break;
		}
		setBody(direction);
		center = new Point(rect.centerX(), rect.centerY());
		this.paint = paint;
		this.direction = direction;

	}

	/**
	 * Builds a part with no letter tile; hiddenTile is set true so draw never touches the null
	 * tile, and moves skip it.
	 */
	public SnakeBodyPart(SkinSelector skinSelector, Rect rect, int direction) {
		this.skinSelector = skinSelector;
		final int width = rect.right - rect.left;
		final int height = rect.bottom - rect.top;
		side = Math.min(width, height);
		sideLong = Math.max(width, height);
		green = new Paint();
		green.setColor(Color.GREEN);
		tile = null;
		int padding = Constants.TILE_SIDE / 8; // To make contact point between
												// body
												// parts
		switch (direction) {
		case Direction.UP:
			this.rect = new Rect(rect.left, rect.bottom - padding, rect.right, rect.bottom + sideLong - padding);
			break;
		case Direction.DOWN:
			this.rect = new Rect(rect.left, rect.top - sideLong + padding, rect.right, rect.top + padding);
			break;
		case Direction.LEFT:
			this.rect = new Rect(rect.right - padding, rect.top, rect.right + sideLong - padding, rect.bottom);
			break;
		case Direction.RIGHT:
			this.rect = new Rect(rect.left - sideLong + padding, rect.top, rect.left + padding, rect.bottom);
			break;
		}
		setBody(direction);
		center = new Point(this.rect.centerX(), this.rect.centerY());
		// A new Paint is made here, whereas the other constructor keeps the caller's Paint, which
		// setAlpha and the death fade then modify.
		paint = new Paint();
		this.direction = direction;
		hiddenTile = true;
	}

	public void setNumberInBody(int number) {
		this.numberInBody = number;
	}

	public LetterTile getTile() {
		return tile;
	}

	/**
	 * Takes the skin's sprite for the direction and reshapes rect around its unchanged center: up
	 * or down gives side wide by sideLong tall, left or right gives sideLong wide by side tall; an
	 * unknown direction leaves rect as is.
	 */
	private void setBody(int direction) {
		bodySrcRect = skinSelector.getBody(direction);
		switch (direction) {
		case Direction.UP:
		case Direction.DOWN:
			rect.set(rect.centerX() - side / 2, rect.centerY() - sideLong / 2, rect.centerX() + side / 2, rect.centerY()
					+ sideLong / 2);
			break;
		case Direction.LEFT:
		case Direction.RIGHT:
			rect.set(rect.centerX() - sideLong / 2, rect.centerY() - side / 2, rect.centerX() + sideLong / 2, rect.centerY()
					+ side / 2);
			break;
		default:
			break;
		}
	}

	/**
	 * Appends to the end of the queue; turns are consumed in insertion order from index 0.
	 */
	void setTurn(Point turn, int direction) {
		turns.add(new Turn(direction, turn));

	}

	/**
	 * Called from update(int) only after timeToTurn has matched the first queued turn, so the
	 * queue is not empty here.
	 */
	private void turn() {
		// Turn myself
		direction = turns.get(0).getDirection();
		setBody(direction);

		// Keeps the turn being taken before it is removed, for back-edge trimming in draw.
		previousTurn = getNextTurn();

		// Example: moving UP, the center lands at y 92 with the turn at y 95, so overshot is 3;
		// the part snaps to the turn point and then moves 3 pixels in the new direction. That
		// second move may itself reach the next queued turn.
		if (overshot > 0) {
			// Move to the turn point, then continue by the overshoot
			update(getTurnAt());
			turns.remove(0);
			update(overshot);
		} else {
			update(getTurnAt());
			turns.remove(0);
			overshot = -1;
		}
		if (gotTurns()) {
			turns.get(0).flaggedForTurn = true;
		}

	}

	/**
	 * Tests whether moveTo has reached or passed the first queued turn along the current direction
	 * and, if so, stores how far past it went in overshot. With no turns, or a direction not
	 * listed, it returns false and leaves overshot unchanged.
	 */
	private boolean timeToTurn(Point moveTo) {
		if (turns.size() > 0) {
			Point turnAt = turns.get(0).getTurnAt();
			switch (direction) {
			case Direction.UP:
				if (moveTo.y <= turnAt.y) {
					overshot = Math.abs(turnAt.y - moveTo.y);
					return true;
				}
				break;
			case Direction.DOWN:
				if (moveTo.y >= turnAt.y) {
					overshot = Math.abs(moveTo.y - turnAt.y);
					return true;
				}
				break;
			case Direction.LEFT:
				if (moveTo.x <= turnAt.x) {
					overshot = Math.abs(turnAt.x - moveTo.x);
					return true;
				}
				break;
			case Direction.RIGHT:
				if (moveTo.x >= turnAt.x) {
					overshot = Math.abs(moveTo.x - turnAt.x);
					return true;
				}
				break;
			}
		}
		return false;
	}

	private Point getTurnAt() {
		return turns.get(0).getTurnAt();
	}

	/**
	 * Returns the live list, so changes made by the caller alter this part's queue.
	 */
	ArrayList<Turn> getTurns() {
		return turns;
	}

	public void setHiddenTile(boolean hiddenTile) {
		// A hidden tile is not drawn
		this.hiddenTile = hiddenTile;
	}

	boolean gotTurns() {
		return turns.size() > 0;
	}

	/**
	 * Appends after any turns already queued, keeping their order.
	 */
	void addTurns(ArrayList<Turn> turns) {
		// Copies each turn so this part keeps its own instances
		for (Turn turn : turns) {
			this.turns.add(new Turn(turn));
		}
	}

	private Turn getNextTurn() {
		if (turns.size() > 0) {
			return turns.get(0);
		}

		return null;
	}

	/**
	 * Changes the Paint used for every body draw; while the death animation runs, it overwrites
	 * this alpha each frame.
	 */
	protected void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	/**
	 * While the skin reports death, the body is replaced by two half sprites moved by
	 * updateAnimation. Otherwise the sprite is drawn whole when neither limit is positive, or once
	 * per positive limit with rect changed by limitRect and put back by restoreRect, so the
	 * changes never accumulate. The letter tile is drawn last, over the body, unless hidden.
	 */
	@Override
	public void draw(Canvas c) {
		int front = getRectLimitFront();
		int back = getRectLimitBack();

		if (skinSelector.isDead()) {
			updateAnimation();
			// updateAnimation runs first, so on the first dead frame both halves and their
			// destinations have been created before drawing.
			c.drawBitmap(Graphics.assets, deadBodyLeftORTop, leftOrTopDest, paint);
			c.drawBitmap(Graphics.assets, deadBodyRightorBottom, rightOrBottomDest, paint);
		} else {
			if (back <= 0 && front <= 0) {
				c.drawBitmap(Graphics.assets, bodySrcRect, rect, paint);
			}
			if (back > 0) {
				limitRect(back, BACK);
				c.drawBitmap(Graphics.assets, bodySrcRect, rect, paint);
				restoreRect(back, BACK);
			}
			if (front > 0) {
				limitRect(front, FRONT);
				c.drawBitmap(Graphics.assets, bodySrcRect, rect, paint);
				restoreRect(front, FRONT);

			}

		}

		if (!hiddenTile) {
			tile.draw(c);

			// Each draw also steps the tile toward its animation destination when one is set.
			if (tile.getAnimationDestination() != null) {
				tile.moveToAnimationDestination();
			}
		}

		getNextTurn();
	}

	/**
	 * Moves the part dist pixels along its direction by offsetting center in place. It then takes
	 * the first queued turn if that turn was reached, or else re-centers rect on the new center.
	 * overshot is reset afterwards, so it does not carry into the next move.
	 */
	public void update(int dist) {
		Point c = center;
		switch (direction) {
		case Direction.UP:
			c.offset(0, -dist);
			break;
		case Direction.DOWN:
			c.offset(0, dist);
			break;
		case Direction.LEFT:
			c.offset(-dist, 0);
			break;
		case Direction.RIGHT:
			c.offset(dist, 0);
			break;
		}
		if (timeToTurn(c)) {
			turn();
		} else {

			update(c);
		}
		overshot = -1;
	}

	/**
	 * Runs the death animation one step per call. The first call splits rect to match the dead
	 * sprites: a sprite wider than tall takes the top or bottom half, otherwise the left or right
	 * half. Later calls wait numberInBody frames and play a click once. Each frame after that,
	 * they push the halves apart one pixel and drop alpha by 8. From 255 this takes 32 moving
	 * frames to fall below zero, after which nothing changes.
	 */
	public void updateAnimation() {
		if (deadBodyRightorBottom != null && deadBodyLeftORTop != null) {
			if (alpha > 0) {
				if (waitedTime > numberInBody) {
					if (!klackSoundPlayed) {
						Sound.playButtonClick();
						klackSoundPlayed = true;
					}
					// Halves wider than tall separate vertically, taller ones horizontally.
					if (deadBodyLeftORTop.width() > deadBodyLeftORTop.height()) {
						leftOrTopDest.offset(0, -1);
					} else {
						leftOrTopDest.offset(-1, 0);
					}
					if (deadBodyRightorBottom.width() > deadBodyRightorBottom.height()) {
						rightOrBottomDest.offset(0, 1);
					} else {
						rightOrBottomDest.offset(1, 0);
					}
					alpha -= 8;
				}
				waitedTime++;
				// alpha can end at -1, so it is clamped before it goes to the Paint.
				if (alpha < 0) {
					paint.setAlpha(0);
				} else {
					paint.setAlpha(alpha);
				}
			}
		} else {
			deadBodyLeftORTop = skinSelector.getDeadBody(direction, Constants.LEFT_OR_TOP);
			deadBodyRightorBottom = skinSelector.getDeadBody(direction, Constants.RIGHT_OR_BOTTOM);
			if (deadBodyLeftORTop.width() > deadBodyLeftORTop.height()) {
				leftOrTopDest = new Rect(rect.left, rect.top, rect.right, rect.centerY());
			} else {
				leftOrTopDest = new Rect(rect.left, rect.top, rect.centerX(), rect.bottom);
			}
			if (deadBodyRightorBottom.width() > deadBodyRightorBottom.height()) {
				rightOrBottomDest = new Rect(rect.left, rect.centerY(), rect.right, rect.bottom);
			} else {
				rightOrBottomDest = new Rect(rect.centerX(), rect.top, rect.right, rect.bottom);
			}
			waitedTime = 0;
		}
	}

	/**
	 * Returns how many pixels the leading edge of rect reaches past a line side/3 beyond the next
	 * turn point, or -1 without turns; a positive value means the front is cut. Example moving UP:
	 * a turn at y 100, side 30 and rect.top 84 give 100 - 10 - 84 = 6, so draw moves the top down
	 * to 90.
	 */
	private int getRectLimitFront() {
		if (gotTurns()) {
			Turn t = getNextTurn();
			int rectLimit = -1;
			switch (direction) {
			case Direction.UP:
				rectLimit = t.getTurnAt().y - side / 3 - rect.top;
				break;
			case Direction.DOWN:
				rectLimit = rect.bottom - (t.getTurnAt().y + side / 3);
				break;
			case Direction.LEFT:
				rectLimit = t.getTurnAt().x - side / 3 - rect.left;
				break;
			case Direction.RIGHT:
				rectLimit = rect.right - (t.getTurnAt().x + side / 3);
				break;
			}
			return rectLimit;
		}
		return -1;
	}

	/**
	 * The same measure taken at the trailing edge against the previous turn point: positive when
	 * that edge lies more than side/3 beyond it in the travel direction; -1 before any turn has
	 * been taken.
	 */
	private int getRectLimitBack() {
		if (previousTurn != null) {
			int rectLimit = -1;
			switch (direction) {
			case Direction.UP:
				rectLimit = previousTurn.getTurnAt().y - side / 3 - rect.bottom;
				break;
			case Direction.DOWN:
				rectLimit = rect.top - (previousTurn.getTurnAt().y + side / 3);
				break;
			case Direction.LEFT:
				rectLimit = previousTurn.getTurnAt().x - side / 3 - rect.right;
				break;
			case Direction.RIGHT:
				rectLimit = rect.left - (previousTurn.getTurnAt().x + side / 3);
				break;
			}
			return rectLimit;
		}
		return -1;
	}

	/**
	 * Re-centers rect on center, keeping its size, and passes the tile a rect with the long axis
	 * cut by sideLong - side. Example: 40 by 56 moving UP loses 8 pixels at the top and bottom,
	 * giving the tile 40 by 40; bloatRect then restores the body size. The caller's Point becomes
	 * the center, so later moves offset that object.
	 */
	@Override
	public void update(Point center) {

		rect.set(center.x - rect.width() / 2, center.y - rect.height() / 2,
				center.x + rect.width() / 2, center.y + rect.height() / 2);

		shrinkRect(sideLong - side);
		if (tile != null)
			tile.update(rect);
		bloatRect(sideLong - side);
		this.center = center;

	}

	/**
	 * Takes the given Rect object itself as rect and moves center to its middle; unlike
	 * update(Point), the tile receives the full rect without shrinking.
	 */
	public void update(Rect rect) {

		this.rect = rect;

		center.set(rect.centerX(), rect.centerY());

		if (tile != null)
			tile.update(rect);

	}

	/**
	 * Moves the leading edge of rect (top for UP, bottom for DOWN, left for LEFT, right for RIGHT)
	 * inward by away times the sign; restoreRect applies the exact opposite, so each call is
	 * paired with it before the next draw.
	 */
	private void limitRect(int away, int direction) {
		switch (this.direction) {
		case Direction.UP:
			rect.top += away * direction;
			break;
		case Direction.DOWN:
			rect.bottom -= away * direction;
			break;
		case Direction.LEFT:
			rect.left += away * direction;
			break;
		case Direction.RIGHT:
			rect.right -= away * direction;
			break;

		}
	}

	private void restoreRect(int away, int direction) {
		switch (this.direction) {
		case Direction.UP:
			rect.top -= away * direction;
			break;
		case Direction.DOWN:
			rect.bottom += away * direction;
			break;
		case Direction.LEFT:
			rect.left -= away * direction;
			break;
		case Direction.RIGHT:
			rect.right += away * direction;
			break;

		}

	}

	/**
	 * Extends rect along the long axis of the current direction by away/2 at each end; it undoes
	 * shrinkRect only if direction has not changed between the two calls. An odd away truncates
	 * the same way in both, so the pair still cancels.
	 */
	private void bloatRect(int away) {
		switch (this.direction) {
		case Direction.UP:
		case Direction.DOWN:
			rect.top -= away / 2;
			rect.bottom += away / 2;
			break;
		case Direction.LEFT:
		case Direction.RIGHT:
			rect.left -= away / 2;
			rect.right += away / 2;
		}
	}

	/**
	 * Shortens rect along the long axis of the current direction by away/2 at each end.
	 */
	private void shrinkRect(int away) {
		switch (this.direction) {
		case Direction.UP:
		case Direction.DOWN:
			rect.top += away / 2;
			rect.bottom -= away / 2;
			break;
		case Direction.LEFT:
		case Direction.RIGHT:
			rect.left += away / 2;
			rect.right -= away / 2;
		}

	}

	/**
	 * Prints null for the letter and type when the part has no tile.
	 */
	@Override
	public String toString() {
		return "SnakeBodyPart{" + "tile=" + (tile == null ? null : tile.getLetter()) + ", type ="
				+ (tile == null ? null : tile.getType()) + ", direction=" + Direction.toString(direction)
				+ ", side=" + side + ", rect= x:" + rect.centerX() + " y:"
				+ rect.centerY() + "}";
	}

	int distFromTurn() {
		return -1;
	}

}
