/*
 * Text view that paints an outline pass of its text layout before the normal text draw, reusing
 * the view's own paint. The stroke setters store their value and invalidate.
 */
package com.fentara.color.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * Text view that draws an outline of the stroke colour and width around its text, under the
 * text's own colour.
 */
public class StrokeWaterTextView extends AppCompatTextView {

    private int strokeColor;
    /**
     * Zero or less turns the outline pass off.
     */
    private int strokeWidth = 0;

    public StrokeWaterTextView(Context context) {
        super(context);
    }

    public StrokeWaterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // getLayout is null before the first measure; the outline is skipped then.
        if (strokeWidth > 0 && layout != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            // The layout draws from its origin, so the canvas is shifted by the total padding to
            // line the outline up with the text.
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            // The paint is shared with super.onDraw, so its style must go back to FILL or the text
            // itself would be drawn hollow.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
