/*
 * Holds the bitmaps for three tile looks and an optional background, with a getter and setter for
 * each.
 */
package se.talriren.colorize.scenes;

import android.graphics.Bitmap;

public class GraphicsHolder {
    Bitmap tile;
    Bitmap sparkling_tile;
    Bitmap special_tile;
    Bitmap background;

    /**
     * With this constructor the background stays null until setBackground is called.
     */
    public GraphicsHolder(Bitmap tile, Bitmap sparkling_tile, Bitmap special_tile) {
        this.tile = tile;
        this.sparkling_tile = sparkling_tile;
        this.special_tile = special_tile;
    }

    public GraphicsHolder(Bitmap tile, Bitmap sparkling_tile, Bitmap special_tile, Bitmap bg) {
        this.tile = tile;
        this.sparkling_tile = sparkling_tile;
        this.special_tile = special_tile;
        this.background = bg;
    }

    public Bitmap getBackground() {
        return background;
    }

    public void setBackground(Bitmap background) {
        this.background = background;
    }

    public Bitmap getTile() {
        return tile;
    }

    public void setTile(Bitmap tile) {
        this.tile = tile;
    }

    public Bitmap getSparkling_tile() {
        return sparkling_tile;
    }

    public void setSparkling_tile(Bitmap sparkling_tile) {
        this.sparkling_tile = sparkling_tile;
    }

    public Bitmap getSpecial_tile() {
        return special_tile;
    }

    public void setSpecial_tile(Bitmap special_tile) {
        this.special_tile = special_tile;
    }
}
