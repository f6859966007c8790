/*
 * Holds a rectangular panel that collects Word objects in the order they are added and answers
 * whether a touch point falls inside it. draw() paints only the background fill; the stored words
 * are not drawn here.
 */
package se.talriren.colorize.scenes.build_word;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.gameengine.GameObject;
import se.talriren.colorize.words.Word;

public class WordView implements GameObject {

    Paint textPaint;
    int contWidth;
    int contHeight;
    String cont = "Continue";
    RectF outer;
    ArrayList<Word> words = new ArrayList<>();
    Paint backgroundPaint;

    public WordView(Rect base) {
        outer = new RectF(base);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.rgb(254, 237, 147));

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(4, 5, 5, Color.parseColor("#338247"));
        textPaint.setTypeface(Graphics.mainFont);
        textPaint.setTextSize(90);
        // Half the width of "Continue" at 90 px text size. The next line halves descent + ascent;
        // ascent is negative on Android, so this is an offset for centring the text vertically on
        // a baseline.
        contWidth = (int) (textPaint.measureText(cont) / 2);
        contHeight = (int) (textPaint.descent() + textPaint.ascent()) / 2;
    }


    @Override
    public void update(Point point) {

    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(outer, backgroundPaint);
    }

    public ArrayList<Word> getWords() {
        return words;
    }

    public Word getLastWord() {
        // Throws IndexOutOfBoundsException when no word has been added.
        return words.get(words.size() - 1);
    }

    int size() {
        return words.size();
    }

    public void add(Word word) {
        words.add(word);
    }


    public boolean pushed(float x, float y) {
        // RectF.contains counts the left and top edges but not the right and bottom ones, and an
        // empty rectangle contains no point.
        if (outer.contains(x, y))
            return true;
        else
            return false;
    }
}
