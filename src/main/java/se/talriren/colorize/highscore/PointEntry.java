package se.talriren.colorize.highscore;

/**
 * One leaderboard row that pairs a user name with a number of points or tiles.
 */
public class PointEntry {
    private String user;
    private int points;

    /**
     * Placeholder with an empty user and 0 points; Leaderboard seeds each list with one of these.
     */
    PointEntry() {
        // An empty name rather than null, so the seed row can be shown and printed as text.
        this.user = "";
        this.points = 0;
    }

    /**
     * points is stored as given, whether a score or a tile count.
     */
    public PointEntry(String user, int points) {
        this.user = user;
        this.points = points;
    }

    public String getUser() {
        return user;
    }

    public int getPoints() {
        return points;
    }

    @Override
    public String toString() {
        return "PointEntry{" +
                "user='" + user + '\'' +
                ", points=" + points +
                '}';
    }
}
