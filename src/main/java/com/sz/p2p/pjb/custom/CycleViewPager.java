/*
 * Makes a ViewPager loop: any adapter is wrapped with one extra page at each end, so swiping past
 * the last page shows the first and the reverse. Once scrolling goes idle, the wrapping
 * page-change listener jumps without animation from an extra page to the real page it mirrors.
 * setAdapter wraps the adapter and starts at position 1. setOnPageChangeListener always wraps, and
 * both constructors install a wrapper with a null delegate so the jump works even without a client
 * listener.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CycleViewPager extends ViewPager {

	private LoopPagerAdapter loopAdapter;

	public CycleViewPager(Context context) {
		super(context);
		// Installs the wrapper at construction, so loop jumps happen even if no listener is ever
		// set.
		setOnPageChangeListener(null);
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(null);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		 this.loopAdapter = new LoopPagerAdapter(adapter);
		 super.setAdapter(loopAdapter);
		 // Position 1 is the first real page; position 0 is the copy of the last one.
		 this.setCurrentItem(1);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		super.setOnPageChangeListener(new WrappedPageChangeListener(listener));
	}
	
	
	
	class LoopPagerAdapter extends PagerAdapter{
		
		private PagerAdapter wrappedAdapter;
		public LoopPagerAdapter(PagerAdapter wrappedAdapter){
			this.wrappedAdapter=wrappedAdapter;
			this.wrappedAdapter.registerDataSetObserver(new PagerDataObserver(this, CycleViewPager.this));
		}
		@Override
		public int getCount() {
			// Three real pages give five positions: 0 and 4 are the extra copies.
			return wrappedAdapter.getCount()+2;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return wrappedAdapter.isViewFromObject(view, arg1);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 首尾各多出一页，映射到被包装适配器的位置
			int wrappedPos;
			// With 3 real pages, position 0 maps to 2, position 4 maps to 0, and positions 1 to 3
			// map to 0 to 2.
			if(position==0){
				wrappedPos=wrappedAdapter.getCount()-1;
			}else if (position==wrappedAdapter.getCount()+1){
				wrappedPos=0;
			}else{
				wrappedPos=position-1;
			}
			return wrappedAdapter.instantiateItem(container, wrappedPos);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			wrappedAdapter.destroyItem(container, position, object);
		}
		
		
	}
	
	private class WrappedPageChangeListener implements OnPageChangeListener{
		private OnPageChangeListener delegate;
		private int currentPosition;
		public WrappedPageChangeListener(OnPageChangeListener listener){
			this.delegate=listener;
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			if(delegate!=null){
				delegate.onPageScrollStateChanged(arg0);
			}
			if(arg0==ViewPager.SCROLL_STATE_IDLE){
				// With 5 positions, settling on 4 jumps to 1, and settling on 0 jumps to 3, the
				// last real page. false disables the scroll animation.
				if(currentPosition==loopAdapter.getCount()-1){
					setCurrentItem(1, false);
				}else if (currentPosition==0){
					setCurrentItem(loopAdapter.getCount()-2, false);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if(delegate!=null){
				delegate.onPageScrolled(arg0, arg1, arg2);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Stored for the idle check in onPageScrollStateChanged. The delegate receives wrapped
			// positions, including the extra pages 0 and count-1.
			currentPosition=position;
			if(delegate!=null){
				delegate.onPageSelected(position);
			}
			
		}
		
	}
	
	
}
