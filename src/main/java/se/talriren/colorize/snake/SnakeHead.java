/*
 * Picks head sprite regions by direction: a dead variant from kill, or from getHead a normal or
 * blinking one. Every getHead call advances a random blink counter. Both return null for an
 * unknown direction.
 */
package se.talriren.colorize.snake;

import android.graphics.Rect;

import se.talriren.colorize.constants.Direction;
import se.talriren.colorize.constants.Graphics;

public class SnakeHead {

	private int blink = 0;

	Rect kill(int direction) {
		switch (direction) {
		case Direction.UP: return Graphics.head_dead_up;
		case Direction.DOWN: return Graphics.head_dead_down;
		case Direction.LEFT: return Graphics.head_dead_left;
		case Direction.RIGHT: return Graphics.head_dead_right;
		}

		return null;
	}

	Rect getHead(int direction) {
		switch (direction) {
		case Direction.UP: if (blink()) return Graphics.blink_up; else return Graphics.head_up;
		case Direction.DOWN: if (blink()) return Graphics.blink_down; else return Graphics.head_down;
		case Direction.LEFT: if (blink()) return Graphics.blink_left; else return Graphics.head_left;
		case Direction.RIGHT: if (blink()) return Graphics.blink_right; else return Graphics.head_right;
		}
		return null;
	}

	/**
	 * Adds a random 0 to 4 per call; a counter of 201 to 210 reports a blink, and passing 210
	 * resets it to 0.
	 */
	boolean blink() {
		blink += Math.random() * 5;

		if (blink > 210) {
			blink = 0;
			return false;
		} 
		
		if (blink > 200) { 
			return true;
		} else {
			return false;
		}

	}

}
