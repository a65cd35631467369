/*
 * Draws a circular progress ring: a track arc in one colour, a second arc whose sweep is
 * showNumber as a share of maxNumber, and optionally the current number or a fixed label at the
 * centre. Styled attributes supply the starting values, and onMeasure derives a square size and
 * the arc bounds. onDraw animates by drawing a growing value each frame and invalidating again
 * until progress reaches showNumber. Every setter stores its value, resets progress to zero and
 * invalidates, so any change replays the fill from empty.
 */
package com.fentara.color.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.fentara.color.R;

public class CircularNumberView extends View {

    /**
     * showText and showCurrentValue exclude each other: initAttributes resolves both being true to
     * showing the current value.
     */
    private boolean showText = false;
    private boolean showCurrentValue = false;
    private String text = null;
    /**
     * dipToPx reads resources through this field, so it is assigned at the top of initAttributes
     * before any conversion.
     */
    private Context context;
    private int viewSize = 0;
    // 圆弧的外接矩形边长
    private int boundSize = 0;
    // 外接矩形的偏移，避免圆弧线宽超出视图
    private int inset = 0;

    // 视图内边距，单位：像素
    private int padding = 0;

    // 圆半径
    private int radius = 0;

    // 圆心
    private int center = 0;


    // 圆弧宽度
    private int radianWidth = 0;

    // 视图上最大的数字
    private int maxNumber = 0;
    /**
     * Target value where the animation stops, and the numerator of the final sweep.
     */
    private int showNumber = 0;

    /**
     * Animated value, counted up from 0 toward showNumber in onDraw; only whole steps are added,
     * so it stays integral.
     */
    private float progress = 0;

    // 数字颜色
    private int numberColor = Color.BLACK;
    // 数字大小
    private int numberSize = 0;

    // 圆环颜色
    private int radianNormalColor = Color.BLACK;
    private int radianSweepColor = Color.BLACK;

    // 默认圆弧开始的角度
    private int startAngle = -90;
    // 默认圆弧扫过的角度
    private int sweepAngle = 360;

    // 备用参数
    private int reserved = 0;

    // 是否开始到结束的中点连线(扇形效果)
    private boolean useCenter = false;

    public CircularNumberView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);

    }

    public CircularNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public CircularNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public CircularNumberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 5 dip at density 1.5 gives 7.5 +
     * 0.5 = 8.
     */
    private int dipToPx(float dip) {
        final float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;
        // Without attrs, for a view made in code, the defaults below apply, including maxNumber
        // 100.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularNumberView);

        // The numbers are positions in the CircularNumberView styleable array, and each getter
        // falls back to its default when the attribute is absent; the size defaults are 16 dip.
        numberColor = typedArray.getColor(9, Color.BLACK);
        radianNormalColor = typedArray.getColor(3, Color.WHITE);
        radianSweepColor = typedArray.getColor(4, Color.RED);
        numberSize = typedArray.getDimensionPixelSize(10, dipToPx(16));

        padding = typedArray.getDimensionPixelSize(2, dipToPx(16));
        radianWidth = typedArray.getDimensionPixelSize(5, dipToPx(16));
        maxNumber = typedArray.getInteger(1, 100);
        showNumber = typedArray.getInteger(8, 0);
        showCurrentValue = typedArray.getBoolean(6, true);
        showText = typedArray.getBoolean(7, false);
        text = typedArray.getString(0);
        // When both flags are set, the current value wins, so only one text is drawn at the
        // centre.
        if (showText && showCurrentValue) {
            this.showText = false;
            this.showCurrentValue = true;
        }


        typedArray.recycle();
    }

    /**
     * Both arcs share one rectangle, inset by half the stroke plus padding so the stroke stays
     * inside the square view. The sweep arc starts at the same angle as the track and is drawn
     * over it.
     */
    private void drawContent(Canvas canvas, int showNumber) {


        RectF rectF = new RectF(inset + padding, inset + padding, boundSize - padding, boundSize - padding);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(radianNormalColor);
        paint.setStrokeWidth(radianWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(rectF, startAngle, sweepAngle, useCenter, paint);

        Paint sweepPaint = new Paint();
        sweepPaint.setAntiAlias(true);
        sweepPaint.setColor(radianSweepColor);
        sweepPaint.setStrokeWidth(radianWidth);
        sweepPaint.setStyle(Paint.Style.STROKE);
        // Sweep is the fraction showNumber / maxNumber of a full turn: 25 of 100 gives 90 degrees,
        // from -90 (top, since Android measures angles clockwise from three o'clock) round to the
        // right side.
        canvas.drawArc(rectF, startAngle, showNumber * 360 * 1.0f / maxNumber, useCenter, sweepPaint);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(numberColor);
        textPaint.setTextSize(numberSize);


        // A label asked for without a text attribute draws nothing.
        if (showText && this.text != null) {
            Rect rect = new Rect();
            textPaint.getTextBounds(this.text, 0, this.text.length(), rect);
            // Align.CENTER centres the text horizontally on center, and lowering the baseline by
            // half the text bounds height centres it roughly vertically.
            canvas.drawText(this.text, center, center + rect.height() / 2, textPaint);
        }

        if (showCurrentValue) {
            Rect rect = new Rect();
            textPaint.getTextBounds(String.valueOf(showNumber), 0, String.valueOf(showNumber).length(), rect);
            canvas.drawText(String.valueOf(showNumber), center, center + rect.height() / 2, textPaint);
        }


    }

    /**
     * The next onDraw starts the fill from zero again.
     */
    public void restart() {
        progress = 0;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // While below the target, each frame draws the truncated progress, adds ceil(maxNumber /
        // 100) and invalidates to schedule the next frame. With maxNumber 250 the step is 3, so
        // showNumber 30 draws 0, 3, … 27 over ten frames before the exact final draw.
        if (progress < showNumber) {
            drawContent(canvas, (int) progress);
            progress += (int) Math.ceil(1.0 * maxNumber / 100);
            invalidate();
        } else {
            // Once progress has reached or passed the target, the exact value is drawn and no
            // further invalidate is queued, which ends the animation.
            drawContent(canvas, showNumber);
        }


    }

    /**
     * The side of the square is the smaller of the offered width and height; if either is zero,
     * the previous viewSize is kept (initially 0). For 300×200 with radianWidth 16, the side is
     * 200, inset 8 and boundSize 192.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // 取宽高中较小的值作为视图边长
        if (width > 0 && height > 0) {
            viewSize = width > height ? height : width;
        }


        // center serves as both the x and the y of the drawn text.
        center = viewSize / 2;
        inset = radianWidth / 2;
        boundSize = viewSize - inset;

        setMeasuredDimension(viewSize, viewSize);
    }

    /**
     * Changes both the sweep fraction and the animation step size.
     */
    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        this.progress = 0;
        this.invalidate();
    }

    public void setNumberColor(int numberColor) {
        this.progress = 0;
        this.numberColor = numberColor;
        this.invalidate();
    }

    public void setNumberSize(int numberSize) {
        this.progress = 0;
        this.numberSize = numberSize;
        this.invalidate();
    }

    public void setPadding(int padding) {
        this.padding = padding;
        this.progress = 0;
        this.invalidate();
    }

    public void setRadianNormalColor(int radianNormalColor) {
        this.progress = 0;
        this.radianNormalColor = radianNormalColor;
        this.invalidate();
    }

    public void setRadianSweepColor(int radianSweepColor) {
        this.progress = 0;
        this.radianSweepColor = radianSweepColor;
        this.invalidate();
    }

    public void setRadianWidth(int radianWidth) {
        this.radianWidth = radianWidth;
        this.progress = 0;
        this.invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        this.progress = 0;
        this.invalidate();
    }


    /**
     * The new target is animated from zero, not from the currently shown value.
     */
    public void setShowNumber(int showNumber) {
        this.showNumber = showNumber;
        this.progress = 0;
        this.invalidate();
    }
}
