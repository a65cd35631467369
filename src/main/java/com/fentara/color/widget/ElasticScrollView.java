/*
 * Lets the first child of a nested scroll view be dragged past the top or bottom edge and springs
 * it back on release. Each touch goes through handleTouch before the normal scrolling. The first
 * move at an edge records the child's bounds in originalRect, and later moves shift the child with
 * layout(). On up or cancel, a non-empty originalRect triggers resetPosition, which restores those
 * bounds and empties the rect.
 */
package com.fentara.color.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class ElasticScrollView extends NestedScrollView {

    // Content layout
    private View content;

    // For elastic scrolling
    private Rect originalRect = new Rect();
    /**
     * Y from the previous touch event, read by the next move.
     */
    private float lastY;

    // should drag enabled
    private boolean elasticEnabled = true;

    public ElasticScrollView(Context context) {
        super(context);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重置视图
     */
    public void resetPosition() {
        // Requires recorded bounds, which callers check through isOverscrolled. The 200 ms
        // animation plays while layout puts the child back at once, and emptying the rect lets the
        // next edge drag record fresh bounds.
        TranslateAnimation anim = new TranslateAnimation(0, 0, content.getTop(), originalRect.top);
        anim.setDuration(200);
        content.startAnimation(anim);
        content.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }

    /**
     * handle touch event
     */
    public void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float nowY = ev.getY();
                int deltaY = (int) (lastY - nowY / 3);
                lastY = nowY / 3;

                // 处于顶部或底部时才移动布局
                if (isAtEdge()) {
                    // 记录正常情况下的布局
                    if (originalRect.isEmpty()) {
                        // The first move at an edge only records the bounds and returns, so the
                        // child starts shifting from the second edge move onward.
                        originalRect.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
                        return;
                    }

                    // Top and bottom shift by the same deltaY, so the content keeps its height.
                    // 移动布局
                    content.layout(content.getLeft(), content.getTop() - deltaY, content.getRight(), content.getBottom() - deltaY);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // 手指放开或手势被取消时恢复正常
                if (isOverscrolled() && elasticEnabled) {
                    resetPosition();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * A non-empty recorded rect means the child has been moved off its normal layout position.
     */
    public boolean isOverscrolled() {
        return !originalRect.isEmpty();
    }

    public boolean isAtEdge() {
        // 当前scrollY为0时处于顶部，如果scrollY等于Y的最高点也就是在底部了
        int maxScrollY = content.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY == maxScrollY;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is tracked. Without a child, content stays null and onTouchEvent
        // skips the elastic handling.
        if (getChildCount() > 0)
            content = getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null)
            return super.onTouchEvent(ev);
        // Elastic handling runs before super, so both the child shift and normal scrolling see
        // every event.
        handleTouch(ev);
        return super.onTouchEvent(ev);
    }
}
