/*
 * A custom View that draws one selectable skin row: a rounded frame with text, and an animated
 * snake near its right edge. The skin name is read from the first styled attribute and used as a
 * key into SharedPreferences. setPreference must be called before the view is drawn or touched,
 * because onDraw and onTouchEvent both read those preferences. A touch-down saves this skin as
 * "skin" and plays a click sound. onDraw draws the frame only for the chosen skin: at full
 * strength when "skinUnlocked"+skin is true, faded otherwise. Each onDraw moves the snake and
 * invalidates, so the view keeps redrawing.
 */
package se.talriren.colorize.snake;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import se.talriren.colorize.R;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.constants.Sound;
import se.talriren.colorize.gameengine.SkinSelector;

public class SnakeView extends View implements View.OnClickListener{
    private TextPaint mTextPaint;
    private float mTextHeight;
    private float mTextWidth;
    private Snake snake;
    private Paint borderPaint;
    private Paint backgroundPaint;
    private RectF backgroundRect;
    private RectF innerBackground;
    private String skinColor;
    /**
     * Text drawn inside the frame when this skin is chosen and unlocked; set through setInfoText.
     */
    String infoText;
    /**
     * Text drawn in place of infoText when this skin is chosen but not yet unlocked.
     */
    String locked;
    private Paint lockedPaint;
    private SharedPreferences preferences;

    /**
     * We need this to implement our own onClick in a good way
     */
    OnClickListener listener;
    private SkinSelector skinSelector;
    /**
     * Alpha out of 255 used for the faded state; 100/255 is about 39% opacity.
     */
    private final int shade = 100;

    public SnakeView(Context context) {
        super(context);
        init(null, 0);
    }

    public SnakeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs, 0);
    }

    public SnakeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is kept here and this view registers itself with View, so a click runs it
        // through onClick below.
        listener = l;
        super.setOnClickListener(this);
    }

    public void setInfoText(String description) {
        infoText = description;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.SnakeView, defStyle, 0);

        borderPaint = new Paint();
        borderPaint.setColor(Color.BLACK);
        borderPaint.setTypeface(Graphics.mainFont);
        borderPaint.setTextSize(Constants.TILE_MARGIN * 4);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);

        lockedPaint = new Paint();
        lockedPaint.setAlpha(shade);
        lockedPaint.setTypeface(Graphics.mainFont);
        lockedPaint.setTextSize(Constants.TILE_MARGIN * 4);

        // The outer rect is TILE_SIDE + 2*TILE_MARGIN tall, the same as the height onMeasure asks
        // for. The inner rect is inset by TILE_MARGIN on every side, so a black border TILE_MARGIN
        // wide stays visible around the white fill.
        backgroundRect = new RectF(0.0f, 0.0f, Constants.SCREEN_WIDTH-5, Constants.TILE_SIDE + Constants.TILE_MARGIN*2);
        innerBackground = new RectF(Constants.TILE_MARGIN, Constants.TILE_MARGIN, Constants.SCREEN_WIDTH-Constants.TILE_MARGIN-5, Constants.TILE_SIDE + Constants.TILE_MARGIN);

        // Index 0 is the first attribute in the SnakeView styleable. Its string becomes the skin
        // key for every preference lookup in this view.
        skinColor = a.getString(0);
        skinSelector = new SkinSelector(skinColor);
        //The snake sits at the right edge, vertically centred in the view.
        snake = new Snake(new Point(Constants.SCREEN_WIDTH - Constants.TILE_SIDE, (Constants.TILE_SIDE + Constants.TILE_MARGIN*2)/2), skinColor);


        //Set a listener that does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Comes after the only read from the TypedArray, which must not be used once recycled.
        a.recycle();

        // Set up a default TextPaint object
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);





        // Update text measurements
        invalidateTextPaintAndMeasurements();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The selection is written before the event reaches View, so the click listener runs
            // after "skin" is already stored. apply() writes to disk asynchronously.
            preferences.edit().putString("skin", skinColor).apply();
            Sound.playButtonClick();
        }
        // Returning the super result keeps View's own click handling, which ends in onClick below.
        return super.onTouchEvent(motionEvent);
    }

    private void invalidateTextPaintAndMeasurements() {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // FontMetrics.bottom is the largest distance below the baseline, a positive value.
        mTextHeight = fontMetrics.bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getWidth();
        int contentHeight = getHeight();

        // Draw the text.
        if(preferences.getString("skin", "green").equalsIgnoreCase(skinColor) && preferences.getBoolean("skinUnlocked"+skinColor, false)){
            // if it is selected and unlocked, draw it in normal shade
            canvas.drawRoundRect(backgroundRect, 10, 10, borderPaint);
            canvas.drawRoundRect(innerBackground, 4, 4, backgroundPaint);
            // The baseline sits at 5*TILE_MARGIN and the text size is 4*TILE_MARGIN. With a margin
            // of 10, that gives 40-pixel text on a baseline 50 pixels down, inside a frame
            // TILE_SIDE + 20 tall.
            canvas.drawText(infoText, Constants.TILE_MARGIN*2, Constants.TILE_MARGIN*5, borderPaint);

        } else if (preferences.getString("skin", "green").equalsIgnoreCase(skinColor))
        {
            //if it is selected but locked, draw it in lower shade
            borderPaint.setAlpha(shade);
            canvas.drawRoundRect(backgroundRect, 10, 10, borderPaint);
            // borderPaint is shared with the unlocked branch and with text drawing, so its alpha
            // goes back to opaque straight after the faded frame.
            borderPaint.setAlpha(255);
            backgroundPaint.setAlpha(shade);
            canvas.drawRoundRect(innerBackground, 4, 4, backgroundPaint);
            backgroundPaint.setAlpha(255);
            // lockedPaint keeps the alpha set in init, so this text is always drawn faded.
            canvas.drawText(locked, Constants.TILE_MARGIN*2, Constants.TILE_MARGIN*5, lockedPaint);
        }
        // Draw the snake on top of the text.
        snake.draw(canvas);
        // The head moves after drawing, so each frame shows the position from the previous update.
        snake.updateHead();
        // Invalidating from inside onDraw requests another draw, which gives a continuous
        // animation loop.
        this.invalidate();
    }

    public String getSkinColor() {
        return skinColor;
    }

    /**
     * The snake's shade is chosen only here: 80 when the skin is locked, 255 when unlocked. A
     * later unlock needs another call to take effect.
     */
    public void setPreference(SharedPreferences pref) {
        preferences = pref;
        if(!preferences.getBoolean("skinUnlocked"+skinColor, false)){
            snake.setShade(80);
        } else snake.setShade(255);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The desired size is the full screen width by the frame height used in init.
        int desiredWidth = Constants.SCREEN_WIDTH;
        int desiredHeight = Constants.TILE_SIDE + Constants.TILE_MARGIN*2;



        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    /**
     * Forwards to the listener kept by setOnClickListener. init installs a no-op listener, so one
     * is always present after construction.
     */
    @Override
    public void onClick(View v) {
        if(listener != null) listener.onClick(v);
    }
}
