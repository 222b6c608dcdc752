/*
 * Builds wheel rows by inflating itemResourceId and filling the text view it finds with the
 * subclass's getItemText. The row at the adapter's own currentIndex gets selectedTextSize and
 * every other row gets normalTextSize. currentIndex is a field of the adapter, separate from
 * WheelView's current item. Each filled TextView is kept in itemViews so callers can restyle rows
 * later.
 */
package com.sz.p2p.pjb.custom.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮的文字适配器：子类给出条目数和每项文字，本类负责生成条目视图；
 * 当前项用选中字号，其余用普通字号。生成过的文字视图记录在 getItemViews() 中，供高亮使用。
 */
public abstract class WheelTextAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /** 条目布局 */
    protected int itemResourceId;
    /** 条目布局中显示文字的TextView，0 表示条目布局本身就是TextView */
    protected int itemTextResourceId;
    /** 当前项 */
    protected int currentIndex;
    protected int selectedTextSize;
    protected int normalTextSize;

    /**
     * Filled TextViews, each added once thanks to the contains check and never removed here.
     */
    private final ArrayList<View> itemViews = new ArrayList<View>();

    protected WheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                               int selectedTextSize, int normalTextSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.selectedTextSize = selectedTextSize;
        this.normalTextSize = normalTextSize;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** 已生成的条目文字视图 */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * Returns null for an index outside 0..count-1, and inflates a new row when cachedView is
     * null. TextView.setTextSize with a single number reads it as sp, so 18 means 18sp.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            view = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = getTextView(view);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text from the subclass is shown as an empty string.
            textView.setText(text == null ? "" : text);
            textView.setTextSize(index == currentIndex ? selectedTextSize : normalTextSize);
            if (!itemViews.contains(textView)) {
                itemViews.add(textView);
            }
        }
        return view;
    }

    private TextView getTextView(View view) {
        // With id 0 the root is used only if it is a TextView; otherwise the lookup by id must
        // find a TextView, and if it does not, getItem returns the row without setting any text.
        if (itemTextResourceId == 0 && view instanceof TextView) {
            return (TextView) view;
        }
        View tv = view.findViewById(itemTextResourceId);
        return tv instanceof TextView ? (TextView) tv : null;
    }
}
