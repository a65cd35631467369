/*
 * Draws a vertical scroll thumb against the right edge and lets it be dragged. External code calls
 * updatePosition with a scroll offset and range, which maps to the thumb's centre. Dragging moves
 * the thumb under the finger and reports the thumb top and track length through ScrollListener.
 * While a touch is in progress, the touching flag makes updatePosition ignore outside updates
 * until release. A listener must be set before any touch arrives.
 */
package com.fentara.color.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fentara.color.R;

public class ScrollBarView extends View {

    /**
     * Picks the thumb colour: TOUCH from a down or move until up or cancel, DEFAULT otherwise.
     */
    private enum ScrollState {
        TOUCH,
        DEFAULT
    }

    /**
     * Used by dipToPx and assigned at the top of initAttributes before any conversion.
     */
    private Context context;
    /**
     * Must be set before the first touch, because onTouchEvent throws when it is null.
     */
    private ScrollListener listener;

    // 滚动条最小宽度
    private float minWidth = 0.0f;
    // 滑块长度
    private float thumbLength = 0.0f;

    // 默认滑块颜色
    private int defaultColor = 0;
    // touch状态下滑块颜色
    private int touchColor = 0;

    // 滑块圆角半径
    private float cornerRadius = 0.0f;

    // 视图的宽高
    private float width = 0.0f;
    private float height = 0.0f;

    // 垂直滚动位置
    // The thumb's center y, not its top.
    private float position = 0.0f;


    // 当前滚动条状态
    private ScrollState state = ScrollState.DEFAULT;

    // 标记是否在touch模式下，touch模式时忽略外部的位置更新
    private boolean touching = false;

    public ScrollBarView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public ScrollBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public ScrollBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public ScrollBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private int dipToPx(float dp) {
        final float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;
        // A null attribute set, from the one-argument constructor, gives the defaults below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollBarView);

        // 滚动条最小宽度
        minWidth = typedArray.getDimension(4, dipToPx(8));
        // 滑块长度
        thumbLength = typedArray.getDimension(0, dipToPx(48));
        // The numbers are positions in the ScrollBarView styleable array, and each getter falls
        // back to its default in dip, converted to pixels, when the attribute is absent.
        cornerRadius = typedArray.getDimension(3, dipToPx(4));
        defaultColor = typedArray.getColor(2, Color.GRAY);
        touchColor = typedArray.getColor(1, Color.RED);

        typedArray.recycle();
    }

    /**
     * 滚动条位置更新
     *
     * @param scrollY 父视图的scrollY
     * @param range   父视图的滚动范围
     */
    public void updatePosition(float scrollY, float range) {
        // During a drag, outside updates are dropped so that the thumb follows the finger.
        if (touching) {
            return;
        }

        // scroll bar position; a zero range, with nothing to scroll, keeps the thumb at the top
        position = range > 0 ? scrollY * (height - thumbLength) / range : 0;
        // deviation
        position = position + thumbLength / 2.0f;

        // With height 500, thumbLength 48, range 1000 and scrollY 500, the track is 452 and the
        // top lands at 226, so the stored centre is 250.
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);


        Paint paint = new Paint();

        // The colour follows state, so a redraw after a touch change switches between the two
        // colours.
        paint.setColor(state == ScrollState.DEFAULT ? defaultColor : touchColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);



        RectF rectF;
        // Clamps the thumb inside the view: a centre within half a thumb of the top pins it to the
        // top, a centre within half a thumb of the bottom pins it to the bottom, and otherwise it
        // is centred on position. It is always minWidth wide at the right edge.
        if (position <= thumbLength / 2.0f) {
            rectF = new RectF(width - minWidth, 0, width, thumbLength);
        } else if (position >= height - thumbLength / 2.0f) {
            rectF = new RectF(width - minWidth, height - thumbLength, width, height);
        } else {
            rectF = new RectF(width - minWidth, position - thumbLength / 2.0f, width, position + thumbLength / 2.0f);
        }
        canvas.drawRoundRect(rectF,cornerRadius, cornerRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // A width narrower than minWidth is replaced by 12 dip; at density 2 the default minWidth
        // is 16 px, so an offered width of 10 becomes 24.
        if (width < minWidth) {
            width = dipToPx(12);
        }

        setMeasuredDimension((int) width, (int) height);
    }

    /**
     * 拖动滑块时通知监听器新的位置
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (listener == null) {
            // A touch with no listener set fails here rather than going unreported.
            throw new NullPointerException();
        }

        int action = ev.getAction();
        // 按压处的位置
        position = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // 设置touch模式
                touching = true;
                state = ScrollState.TOUCH;


                // Reports the thumb top and the track length, the same pair updatePosition scales
                // by. A touch at y 250 with height 500 and thumb 48 gives 226 of 452, so the
                // listener can scroll to 226 / 452 of its own range.
                listener.onPositionChanged(position - thumbLength / 2.0f, height - thumbLength);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After release, updatePosition can move the thumb again.
                touching = false;
                state = ScrollState.DEFAULT;
                break;
            default:
                // Other actions are consumed without a redraw. Returning true for every event,
                // including down, keeps the rest of the gesture coming to this view.
                return true;
        }
        invalidate();
        return true;
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    /**
     * 滑动onTouch监听
     */
    public interface ScrollListener {
        /**
         * The first value is the thumb top in pixels and is not clamped, so a finger past the
         * track can give values below 0 or above the range.
         */
        void onPositionChanged(float scrollY, float range);
    }
}
