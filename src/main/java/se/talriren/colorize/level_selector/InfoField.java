/*
 * Shows the details of one selected level as a translucent panel: a title, each condition's own
 * drawing, an optional extra letter rule, a play bitmap and a close area. The update methods store
 * a WinCondition and work out the panel rectangles and the start point of each condition in this
 * view's coordinates. Whether condition is null decides everything else: onMeasure gives zero
 * height, onDraw draws nothing, and touches only hit the rectangles while it is set. A touch-up in
 * the frame either hides the panel or starts nextLevel with a cleared copy of the condition, and
 * both paths use the button stored by update(WinCondition, Button).
 */
package se.talriren.colorize.level_selector;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import se.talriren.colorize.Loader;
import se.talriren.colorize.R;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.constants.Sound;
import se.talriren.colorize.ui_components.BorderTextView;
import se.talriren.colorize.ui_components.Demand;

public class InfoField extends View {



    /**
     * paint fills selectedLvl and frame fills outerFrame; onDraw sets the color and alpha of both
     * again on every draw.
     */
    Paint paint = new Paint();
    Paint frame = new Paint();
    /**
     * Rectangles in this view's coordinates, filled in by the update methods; an empty RectF
     * contains no point, so after hide() touches miss every target.
     */
    RectF info;
    RectF outerFrame;
    RectF closeCross;
    RectF selectedLvl;
    RectF startLevel;
    Paint textPaint;
    Paint extraRequirementPaint;
    Paint fillPaint;
    Context context;

    /**
     * contHeight is descent plus ascent, and ascent is negative, so the value is usually negative;
     * drawBorderText subtracts it twice and so places the title below info.top.
     */
    int contWidth, contHeight;

    Demand demand;

    String req;
    String infoTextBegins;
    String infoTextEnds;
    String infoTextContains;
    String levelTitle = "";
    String extraRequirement;

    /**
     * A non-null condition means the panel is showing; setting it to null hides it at the next
     * measure and draw.
     */
    WinCondition condition;
    /**
     * Started when the play area is tapped, with the level's condition put in as the
     * "WinCondition" extra.
     */
    Intent nextLevel;
    BorderTextView textView;

    int row;
    /**
     * The selected level's button from LevelSelector; every touch-up inside the frame and every
     * hide() set its alpha back to the unselected 0.9.
     */
    Button button;

    /**
     * winCondition may be null, which leaves the panel hidden until an update call gives it a
     * condition.
     */
    public InfoField(Context context, int row, WinCondition winCondition, Intent nextLevel) {
        super(context);
        this.context = context;

        req = context.getResources().getString(R.string.requirement);
        infoTextBegins = context.getResources().getString(R.string.extra_req_begins);
        infoTextEnds = context.getResources().getString(R.string.extra_req_ends);
        infoTextContains = context.getResources().getString(R.string.extra_req_contains);
        this.condition = winCondition;
        this.nextLevel = nextLevel;
        demand = new Demand();
        textView = new BorderTextView(context);
      Log.i("Row for field", " - " +row);
        this.row = row;

        int padding = Constants.SCREEN_HEIGHT/20;
        int paddingX = Constants.SCREEN_WIDTH/20;


        // The font and the play and cross bitmaps live in shared static fields and load only once;
        // the paints below take mainFont, so this check has to run before they are built.
        if (Graphics.mainFont == null){
            Graphics.mainFont = Typeface.createFromAsset(context.getAssets(), "font/Cooper.ttf");
            Graphics.play = Loader.drawableToBitmap( getResources().getDrawable(R.drawable.next));
            Graphics.cross = Loader.drawableToBitmap( getResources().getDrawable(R.drawable.close_cross));
        }
        info = new RectF();
        outerFrame = new RectF(0,0,0,0);
        closeCross = new RectF();
        selectedLvl  = new RectF();
        startLevel = new RectF();

        textPaint = new Paint();
        textPaint.setColor(Color.rgb(116,241,233));
        textPaint.setTypeface(Graphics.mainFont);
        textPaint.setTextSize(40);
        textPaint.setShadowLayer(10, 0,0, Color.rgb(39,93,84));

        extraRequirementPaint = new Paint();
        extraRequirementPaint.setColor(Color.WHITE);
        extraRequirementPaint.setTypeface(Graphics.mainFont);
        extraRequirementPaint.setTextSize(30);

        fillPaint = new Paint();
        fillPaint.setColor(Color.rgb(39, 93, 84));
        fillPaint.setTextSize(40);
        fillPaint.setTypeface(Graphics.mainFont);

    }

    /**
     * Sets up only the rectangles; strings, paints and the intent stay unset in this constructor.
     */
    public InfoField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        info = new RectF();
        outerFrame = new RectF(0,0,0,0);
        closeCross = new RectF();

        selectedLvl  = new RectF();
        startLevel = new RectF();
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(outerFrame.contains(event.getX(), event.getY()) ){
            if(event.getAction() == MotionEvent.ACTION_UP ){
                if (closeCross.contains(event.getX(), event.getY())) {
                    Sound.playButtonClick();
                    // hide() nulls condition; requestLayout makes onMeasure run again and shrink
                    // the view to zero height.
                    hide();
                    this.requestLayout();
                    this.invalidate();
                    Log.i("InfoField","event:close view");
                }
                if(startLevel.contains(event.getX(), event.getY())){
                    Sound.playButtonClick();
                    // The game gets a copy whose conditions have each gone through clearWeight,
                    // and the condition this panel holds is left as it was.
                    nextLevel.putExtra("WinCondition", condition.clearedCopy());
                    this.invalidate();
                    context.startActivity(nextLevel);
                    Sound.pauseMenu();
                    Log.i("InfoField","event:go to level");
                }
                button.setAlpha(0.9f);
            }else {
                Log.i("InfoField","event:"+event.toString());
                return true;
            }
        }
        return false;
    }

    private void hide(){
        condition = null;
        info = new RectF();
        outerFrame = new RectF(0,0,0,0);
        closeCross = new RectF();
        selectedLvl  = new RectF();
        startLevel = new RectF();
        button.setAlpha(0.9f);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if(condition != null) {
            paint.setColor(Color.rgb(255, 189, 85));
            paint.setAlpha(0);
            frame.setColor(Color.rgb(36, 195, 153));
            frame.setAlpha(50);

            canvas.drawRoundRect(selectedLvl, 50, 50, paint);
            canvas.drawRoundRect(outerFrame, 10, 10, frame);
            canvas.drawBitmap(Graphics.play, null, startLevel, textPaint);
            drawBorderText(canvas);

           // The loop variable shadows the condition field inside this loop; each Condition draws
           // itself at the start point that update gave it.
           for(Condition condition:condition.getConditions()){
                condition.draw(canvas);
            }
            if (extraRequirement != null){
                canvas.drawText(extraRequirement ,info.left + Constants.TILE_SIDE, info.bottom - Constants.TILE_SIDE/4, extraRequirementPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int h;

        if(condition != null){
            h = Constants.TILE_SIDE*5;

        }else{
            h = 0;
        }

       int minw1 = Constants.SCREEN_WIDTH;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int chosenWidth = minw1;
        int chosenHeight = h;

        if (widthMode == MeasureSpec.EXACTLY) {
            chosenWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            chosenWidth = Math.min(chosenWidth, widthSize);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            chosenHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            chosenHeight = Math.min(chosenHeight, heightSize);
        }
        setMeasuredDimension(chosenWidth, chosenHeight);
    }



    /**
     * Places the panel next to a level tile at screen point pos, below the tile by default.
     * condition must be non-null, because the log line already calls its toString.
     */
    public void update(int row, WinCondition condition, Point pos) {
        this.condition = condition;
        Log.i("Row for field", " - " +row + "conditions:"+condition.toString());
        this.row = row;
        int padding = Constants.SCREEN_WIDTH/100;
        int paddingX = Constants.SCREEN_WIDTH/20;

        int infoTop = pos.y+Constants.TILE_SIDE*2;
        // TILE_SIDE/2 is an integer division done first. With TILE_SIDE 100, pos.y 300 and 3
        // conditions, infoTop is 500 and infoBottom is 300 + 50*13 = 950.
        int infoBottom = pos.y + Constants.TILE_SIDE/2*(condition.size()+10);
        Point conditionsStartPosition = new Point(paddingX*3, pos.y + Constants.TILE_SIDE * 5 / 2 );
        // Not enough room below the selected level: show the field above it instead
        if( infoBottom > Constants.SCREEN_HEIGHT ) {
            infoBottom = pos.y - Constants.TILE_SIDE;
            // Same numbers on a screen 900 high: infoBottom becomes 200, infoTop 300 - 50*7 = -50,
            // and the conditions start at y 300 - 50*6 = 0.
            infoTop = pos.y - Constants.TILE_SIDE / 2 * (condition.size()  + 4);

            conditionsStartPosition = new Point(paddingX*3, pos.y - Constants.TILE_SIDE / 2 * (condition.size()  + 3));
        }
        info = new RectF(paddingX*2, infoTop,Constants.SCREEN_WIDTH - paddingX*2, infoBottom - padding );
        outerFrame = new RectF((paddingX*2) - padding, infoTop-padding,Constants.SCREEN_WIDTH - paddingX*2 + padding, infoBottom + padding );
        closeCross =new RectF(info.right-Constants.TILE_SIDE, info.top, info.right, info.top + Constants.TILE_SIDE);
        selectedLvl.set(pos.x - padding, pos.y - padding, pos.x + (Constants.TILE_SIDE * 3/2), pos.y + (Constants.TILE_SIDE * 3/2));
        startLevel.set(info.right-Constants.TILE_SIDE*4,info.bottom-Constants.TILE_SIDE*4,info.right-Constants.TILE_SIDE,info.bottom-Constants.TILE_SIDE);
        // Each condition gets its own Point, and the cursor then moves down by that condition's
        // letterSide plus TILE_MARGIN, so the conditions stack in list order.
        for(Condition cond:condition.getConditions()){
            cond.setStart(new Point(conditionsStartPosition));
            conditionsStartPosition.offset(0,cond.letterSide + Constants.TILE_MARGIN);
        }

    }




    /**
     * Lays the panel out as a footer that fills this view's width from its top edge; it does not
     * touch selectedLvl. condition is used without a check in the loop at the end. Example with
     * SCREEN_WIDTH 1000 and TILE_SIDE 100: padding is 10 and paddingX 50, info is (10,10,990,490),
     * outerFrame is (0,0,1000,500), closeCross is (890,0,990,100), and the conditions start at
     * (150,150).
     */
    public void update(WinCondition condition, Button button){

        this.condition = condition;
        if(condition != null) {
            // Level numbers are stored from 0, so the title shows them starting at 1.
            levelTitle = req + " " + (condition.getNumber() + 1);
            textView.setText(req + " " + (condition.getNumber() + 1));

            // Displayed levels 4 and 18 also show the last condition's letter rule; every other
            // level clears extraRequirement.
            if ((condition.getNumber() + 1) == 4) {
                String c = condition.getLastCondition().getStartsWith();
                extraRequirement = infoTextBegins + " " +c;
            } else if ((condition.getNumber() + 1) == 18) {
                String c = condition.getLastCondition().getMustContain();
                extraRequirement = infoTextContains + " " + c;
            } else {
                extraRequirement = null;
            }
        }
        contWidth = (int) (textPaint.measureText(req) / 2);
        contHeight = (int) (textPaint.descent() + textPaint.ascent());
        this.button = button;
        // row is forced to 0, so every rectangle below is measured from the view's own top edge.
        row = 0;
            int padding = Constants.SCREEN_WIDTH / 100;
            int paddingX = Constants.SCREEN_WIDTH / 20;

            Point conditionsStartPosition = new Point(paddingX * 3, Constants.TILE_SIDE + row + paddingX);
        int heigth = Constants.TILE_SIDE *  5;
        info = new RectF(padding, row+padding, Constants.SCREEN_WIDTH - padding, heigth - padding );
        outerFrame = new RectF(0,row , Constants.SCREEN_WIDTH, heigth );
        closeCross =new RectF(info.right-Constants.TILE_SIDE, outerFrame.top, info.right, outerFrame.top + Constants.TILE_SIDE);
        // The top comes from outerFrame and the bottom from info; with the numbers above,
        // startLevel is (590,100,890,390).
        startLevel.set(info.right-Constants.TILE_SIDE*4,outerFrame.bottom-Constants.TILE_SIDE*4,info.right-Constants.TILE_SIDE,info.bottom-Constants.TILE_SIDE);

        for(Condition cond:condition.getConditions()){
                cond.setStart(new Point(conditionsStartPosition));
                conditionsStartPosition.offset(0,cond.letterSide + Constants.TILE_MARGIN);
            }
    }


    // Draws the requirement title with a 3px outline around it
    private void drawBorderText(Canvas canvas) {
        // The four fillPaint copies move 3px left, up, right and down, and the textPaint copy is
        // drawn last so it sits on top. If ascent is -37 and descent 9, contHeight is -28 and the
        // baseline is info.top + 56 + TILE_MARGIN.
        canvas.drawText(levelTitle, info.left + Constants.TILE_SIDE - 3, info.top - contHeight * 2 + Constants.TILE_MARGIN, fillPaint);
        canvas.drawText(levelTitle, info.left + Constants.TILE_SIDE, info.top - contHeight * 2 + Constants.TILE_MARGIN - 3, fillPaint);
        canvas.drawText(levelTitle, info.left + Constants.TILE_SIDE + 3, info.top - contHeight * 2 + Constants.TILE_MARGIN , fillPaint);
        canvas.drawText(levelTitle, info.left + Constants.TILE_SIDE, info.top - contHeight * 2 + Constants.TILE_MARGIN + 3, fillPaint);
        canvas.drawText(levelTitle, info.left + Constants.TILE_SIDE, info.top - contHeight * 2 + Constants.TILE_MARGIN, textPaint);
    }
}
