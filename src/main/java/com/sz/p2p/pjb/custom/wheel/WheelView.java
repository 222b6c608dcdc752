/*
 * Draws the adapter's rows itself on a Canvas instead of adding them as child views. It asks
 * WheelTextAdapter for each row's view, caches it, measures and lays it out by hand, then either
 * draws the text of its first TextView or draws the whole view. Touch handling turns vertical drag
 * distance into scrollOffset and steps currentItem through setCurrentItem once the offset passes
 * half a row; a tap above or below the middle row jumps straight to the tapped row. setCurrentItem
 * is the one place where the item changes and changed-listeners are notified.
 */
package com.sz.p2p.pjb.custom.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.custom.wheel.adapter.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示 visibleItems 行，中间一行为当前项；上下拖动切换当前项，
 * 松手后停在最近的一项。当前项改变时通知 OnWheelChangedListener，拖动开始、结束时通知
 * OnWheelScrollListener。
 */
public class WheelView extends View {

    /**
     * Five rows of 40dp each give a default measured height of 200dp plus padding.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelTextAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Index into the adapter; setCurrentItem clamps it to 0..count-1, and setViewAdapter pulls it
     * back when a new adapter is shorter.
     */
    private int currentItem = 0;

    /**
     * Both listener lists are iterated over copies, so a callback can add a listener without
     * breaking the loop that is running.
     */
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollListeners = new ArrayList<OnWheelScrollListener>();

    /** 条目视图缓存，换适配器或当前项时刷新 */
    private final SparseArray<View> itemCache = new SparseArray<View>();
    /** 条目视图测量时的父布局 */
    private FrameLayout itemParent;

    private final Paint linePaint = new Paint();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Y of the previous touch event, used to turn each ACTION_MOVE into a delta.
     */
    private float lastY;
    /** 拖动中的偏移量（像素），正数表示向下拖 */
    private float scrollOffset;
    /**
     * Becomes true on the first ACTION_MOVE and false on UP or CANCEL; on UP it tells a drag apart
     * from a tap.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        itemParent = new FrameLayout(context);
        linePaint.setColor(Color.parseColor("#dddddd"));
        // Stroke width is the display density, i.e. one dp in pixels (2px at density 2).
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }


    public void setViewAdapter(WheelTextAdapter adapter) {
        this.viewAdapter = adapter;
        itemCache.clear();
        // Example: with 3 items and currentItem 5 this sets 2; with 0 items it sets 0. Listeners
        // are not notified of this change.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }


    public void addChangedListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }


    public void addScrollListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }


    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项；超出范围时取最近的一项。当前项确有改变时才通知监听。
     */
    public void setCurrentItem(int index) {
        // With no adapter or no items the call does nothing and currentItem stays as it was.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Dropping the cache makes the next draw fetch every row from the adapter again.
        itemCache.clear();
        invalidate();
        for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changedListeners)) {
            l.onChanged(this, old, currentItem);
        }
    }

    private int itemHeight() {
        // Converts 40dp to whole pixels, e.g. 80px at density 2 or 60px at density 1.5.
        return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: 5 rows of 80px plus 10px top and bottom padding gives 420; resolveSize then
        // fits this to the parent's height spec. The width is taken from the spec as is.
        int desired = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(desired, heightMeasureSpec));
    }

    /**
     * Returns the row's view, inflating it through the adapter on a cache miss; each call measures
     * and lays it out at the content width and one row height, because these views are never
     * attached to a window. Returns null when the adapter gives none, and nothing is cached then.
     */
    private View itemView(int index) {
        View v = itemCache.get(index);
        if (v == null) {
            v = viewAdapter.getItem(index, null, itemParent);
            if (v == null) {
                return null;
            }
            itemCache.put(index, v);
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight(), MeasureSpec.EXACTLY));
        v.layout(0, 0, width, itemHeight());
        return v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int h = itemHeight();
        // Top of the middle row, e.g. (400 - 80) / 2 = 160 for a 400px view with 80px rows.
        int centerTop = (getHeight() - h) / 2;
        // One extra row on each side so a partly scrolled-in row is still drawn; 5 visible items
        // give half = 3, so rows currentItem-3 to currentItem+3.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= viewAdapter.getItemsCount()) {
                continue;
            }
            View v = itemView(i);
            if (v == null) {
                continue;
            }
            // Example: the row after the current one, with centerTop 160, h 80 and scrollOffset
            // 20, is drawn at 160 + 80 + 20 = 260.
            float top = centerTop + (i - currentItem) * h + scrollOffset;
            TextView tv = textOf(v);
            if (tv != null) {
                // 文字项按条目 TextView 当前的字号、颜色居中画出
                String text = tv.getText().toString();
                textPaint.setColor(tv.getCurrentTextColor());
                textPaint.setTextSize(tv.getTextSize());
                // Centred across the full width; the view's left and right padding are not taken
                // into account here.
                float x = (getWidth() - textPaint.measureText(text)) / 2f;
                // ascent is negative, so subtracting half of (descent + ascent) puts the text's
                // visual middle on the row's middle.
                float y = top + h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
                canvas.drawText(text, x, y, textPaint);
            } else {
                // A row with no TextView in it is drawn whole, shifted by the left padding and the
                // row's top.
                canvas.save();
                canvas.translate(getPaddingLeft(), top);
                v.draw(canvas);
                canvas.restore();
            }
        }
        // Two divider lines mark the top and bottom edges of the middle row.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    /**
     * Depth-first search that returns the view itself or its first TextView descendant, so a row
     * with several TextViews shows only the first one's text.
     */
    private static TextView textOf(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView tv = textOf(g.getChildAt(i));
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so a disabled wheel or one with no adapter
        // gets no later events of this gesture.
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                scrollOffset = 0;
                if (getParent() != null) {
                    // Stops parent views from intercepting the gesture, so a scrolling parent does
                    // not take over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollListeners)) {
                        l.onScrollStarted(this);
                    }
                }
                // Accumulates movement since the last event; a positive value means the finger
                // moved down.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                int h = itemHeight();
                // 拖过半行就换一项
                while (scrollOffset > h / 2f && currentItem > 0) {
                    scrollOffset -= h;
                    setCurrentItem(currentItem - 1);
                }
                // Mirror of the loop above for upward drags, stopping at the last item.
                while (scrollOffset < -h / 2f && currentItem < viewAdapter.getItemsCount() - 1) {
                    scrollOffset += h;
                    setCurrentItem(currentItem + 1);
                }
                // At either end no more items can be switched, so the offset is capped at plus or
                // minus half a row.
                scrollOffset = Math.max(-h / 2f, Math.min(h / 2f, scrollOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the rows snap straight back to rest, with no animation.
                scrollOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollListeners)) {
                        l.onScrollFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 点击上下的项直接选中
                    int offset = (int) Math.floor((event.getY() - (getHeight() - itemHeight()) / 2f) / itemHeight());
                    // A tap inside the middle row gives 0 and changes nothing. Otherwise
                    // setCurrentItem clamps the target, and scroll-finished is fired with no
                    // scroll-started before it.
                    if (offset != 0) {
                        setCurrentItem(currentItem + offset);
                        for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollListeners)) {
                            l.onScrollFinished(this);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Every event is consumed, including ACTION_DOWN, so the later MOVE and UP events of the
        // gesture are delivered here.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the cached row views while the wheel is off screen; they are inflated again on
        // the next draw.
        itemCache.clear();
    }

}
