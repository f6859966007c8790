/*
 * Draws the tail sprite, taken from the skin for the current direction, in the dest rect behind
 * the last body rect. The constructor and update(Point) both place dest on the side opposite to
 * travel. turn changes the sprite and later placement only for turns that Direction.canTurnTo
 * allows, and fade makes the two-argument draw lower alpha each frame.
 */
package se.talriren.colorize.snake;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Direction;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.GameObject;
import se.talriren.colorize.gameengine.SkinSelector;

public class SnakeTail implements GameObject {
	
	Rect tailSrcRect = Graphics.tail_down;
	int alpha = 255;
	int tailSide = Constants.TILE_SIDE / 2;
	boolean fade;
	Paint p = new Paint();
	Rect dest = new Rect();
	private SkinSelector skinSelector;
	int direction;
	
	/**
	 * dest reaches tailSide beyond the rect's back edge and is narrower than the rect by tailSide,
	 * half taken from each side.
	 */
	public SnakeTail(Rect tail, int direction, SkinSelector skinSelector) {
		this.skinSelector = skinSelector;
		this.direction = direction;
		switch (direction) {
		case Direction.UP: dest.set(tail.left + tailSide / 2, tail.bottom, tail.right - tailSide / 2, tail.bottom + tailSide); break;
		case Direction.DOWN: dest.set(tail.left + tailSide / 2, tail.top - tailSide , tail.right - tailSide / 2, tail.top); break;
		case Direction.LEFT: dest.set(tail.right, tail.top + tailSide / 2, tail.right + tailSide, tail.bottom - tailSide / 2); break; 
		case Direction.RIGHT: dest.set(tail.left - tailSide, tail.top + tailSide / 2, tail.left, tail.bottom - tailSide / 2); break;
		}
		tailSrcRect = skinSelector.getTail(direction);
	}

	public void setAlpha(int alpha) {
		p.setAlpha(alpha);
	}

	@Override
	public void draw(Canvas c) {

		c.drawBitmap(Graphics.assets, tailSrcRect, dest, p);

	}

	/**
	 * While fading, alpha falls 5 per call and stops at 0, so a full fade from 255 takes 51 calls.
	 */
	public void draw(Canvas c, boolean stillInDest) {

		if(fade && alpha > 0) {
			alpha -= 5;
			if (alpha <= 0) { 
				alpha = 0;
			}
			p.setAlpha(alpha);

		}

		c.drawBitmap(Graphics.assets, tailSrcRect, dest, p);

	}
	
	public void fade() {
		fade = true;
	}

	/**
	 * Steps TILE_SIDE back from center, against the direction, and builds dest there tailSide wide
	 * and one and a half tailSide long. Example moving UP with tailSide 20, TILE_SIDE 40 and
	 * center y 100: dest spans y 120 to 150.
	 */
	@Override
	public void update(Point center) {
		int cX = center.x;
		int cY = center.y;
		switch (direction) {
		case Direction.UP: cY += Constants.TILE_SIDE; dest.set(cX - tailSide / 2, cY - tailSide, cX + tailSide / 2, cY + tailSide / 2); break;
		case Direction.DOWN: cY -= Constants.TILE_SIDE; dest.set(cX - tailSide / 2, cY - tailSide / 2, cX + tailSide / 2, cY + tailSide); break;
		case Direction.LEFT: cX += Constants.TILE_SIDE; dest.set(cX - tailSide, cY - tailSide / 2, cX + tailSide / 2, cY + tailSide / 2); break;
		case Direction.RIGHT: cX -= Constants.TILE_SIDE; dest.set(cX - tailSide / 2 , cY - tailSide / 2, cX + tailSide, cY + tailSide  / 2); break;
		}

	}

	/**
	 * updateSprite runs before direction changes, and a rejected turn leaves both untouched; dest
	 * keeps its place until the next update.
	 */
	public void turn(int newDirection) {
		if (Direction.canTurnTo(direction,newDirection)) {
			updateSprite(newDirection);
			this.direction = newDirection;
		}
	}
	

	private void updateSprite(int newDirection) {
		tailSrcRect = skinSelector.getTail(newDirection);
	}

}
