/*
 * Pairs a direction with the point where a turn should begin, plus a public flaggedForTurn marker.
 * The copy constructor takes the direction and a new Point built from the source, so moving one
 * copy's point leaves the other alone. flaggedForTurn is not copied and starts false.
 */
package se.talriren.colorize.snake;

import android.graphics.Point;

public class Turn {
    /**
     * The direction to turn to
     */
    private int direction;
    /**
     * The position where the turn should start
     */
    private Point turnAt;
    public boolean flaggedForTurn = false;
    public Turn(int direction, Point turnAt) {
        this.direction = direction;
        this.turnAt = turnAt;
    }
    public Turn(Turn another){
        this.direction = another.direction;
        this.turnAt = new Point(another.turnAt);
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public Point getTurnAt() {
        return turnAt;
    }

    /**
     * Stores the given Point itself, so later changes to that object move this turn too.
     */
    public void setTurnAt(Point turnAt) {
        this.turnAt = turnAt;
    }

    @Override
    public String toString() {
        return "Turn{" +
                "direction=" + direction +
                ", turnAt=" + turnAt.toString() +
                '}';
    }
}
