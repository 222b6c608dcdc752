/*
 * A ListView placed inside a ScrollView. On touch down it asks the parent scroll view to stop
 * intercepting, so the list receives the vertical drag. On up or cancel it lets the parent
 * intercept again. setParentScrollView must be called before touches arrive, because
 * setParentScrollAble uses that field without a check.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * contains in scrollview
 *
 */
public class NestedListView extends ListView {
    private ScrollView parentScrollView;

    public NestedListView(Context context) {
        super(context);
    }
    
    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public NestedListView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }
 
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
    	switch (paramMotionEvent.getAction()) {
    		case MotionEvent.ACTION_DOWN:
    			setParentScrollAble(false);
    			break;
    		case MotionEvent.ACTION_UP:
    		case MotionEvent.ACTION_CANCEL:
    			setParentScrollAble(true);
    			break;
    	}
    	// The list's own interception decision is still returned unchanged.
    	return super.onInterceptTouchEvent(paramMotionEvent);
    }
    
    public void setParentScrollView(ScrollView scrollView) {
        this.parentScrollView = scrollView;
    }
 
    private void setParentScrollAble(boolean flag) {
    	// The flag is inverted: scrollable true means the parent may intercept again.
    	parentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }
 
 }
