/*
 * Shows a bottom-anchored, full-width dialog with one wheel over a caller-supplied list of strings
 * and reports the chosen string and its position on confirm. onCreate builds the ItemAdapter and
 * attaches SingleChangeListener and SingleScrollListener, which keep selectedItem and the row
 * styling in step with the wheel. With a null or empty list no adapter or listener is set,
 * selectedItem stays empty, and confirming only dismisses.
 */
package com.sz.p2p.pjb.address;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.custom.wheel.WheelView;
import com.sz.p2p.pjb.custom.wheel.adapter.WheelTextAdapter;

import java.util.ArrayList;

public class SingleWheelDialog extends Dialog implements View.OnClickListener {

	private TextView titleView;
	private WheelView wheelView;

	/**
	 * Held by reference from the constructor; the adapter reads the same list.
	 */
	private ArrayList<String> items;

	ItemAdapter adapter;

	private Context context;

	String selectedItem = "";

	/**
	 * Both are 16, so selection is shown by colour only.
	 */
	private int textSize = 16;
	private int normalTextSize = 16;
	private TextView confirmView;

	private OnItemSelectedListener l;

	public SingleWheelDialog(Context context, ArrayList<String> items) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.items = items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_wheelview);

		Window window = this.getWindow();
		window.setWindowAnimations(R.style.Umeng_Share_AnimStyle);
		window.setGravity(Gravity.BOTTOM);

		Display display = window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		display.getMetrics(d);
		lp.width = d.widthPixels;
		this.getWindow().setAttributes(lp);

		wheelView = (WheelView) this.findViewById(R.id.wv);
		titleView = (TextView) findViewById(R.id.titleTv);
		confirmView = (TextView) findViewById(R.id.confirmTv);

		confirmView.setOnClickListener(this);

		// selectedItem starts as the first item, so confirming without scrolling still reports the
		// text at index 0.
		if (items != null && items.size() > 0) {
			adapter = new ItemAdapter(context, items, 0, textSize, normalTextSize);
			wheelView.setVisibleItems(5);
			wheelView.setViewAdapter(adapter);
			wheelView.addChangedListener(new SingleChangeListener(this));
			wheelView.addScrollListener(new SingleScrollListener(this));
			selectedItem = items.get(0);
			wheelView.setCurrentItem(0);
		}
	}

	// Enlarges and darkens the item whose text matches the selection, greys out the rest.
	public void highlightItems(String selectedItem, WheelTextAdapter adapter) {
		// Compares by displayed text, so every returned view whose text equals the selection gets
		// the selected colour.
		ArrayList<View> items = adapter.getItemViews();
		
		int size = items.size();
		for (int i = 0; i < size; i++) {
			TextView item = (TextView) items.get(i);
			if (selectedItem.equals(item.getText().toString())) {
				item.setTextSize(textSize);
				item.setTextColor(Color.parseColor("#61646d"));
			} else {
				item.setTextSize(normalTextSize);
				item.setTextColor(Color.parseColor("#b4b4b4"));
			}
		}
	}

	public void setOnItemSelectedListener(OnItemSelectedListener l) {
		this.l = l;
	}

	@Override
	public void onClick(View v) {
		if (v == confirmView) {
			if (l != null && !TextUtils.isEmpty(selectedItem)) {
				// Reports the wheel's current index together with the stored text; dismiss runs
				// either way.
				l.onItemSelected(selectedItem,wheelView.getCurrentItem());
			}
		}
		this.dismiss();
	}

	class ItemAdapter extends WheelTextAdapter {

		ArrayList<String> items;

		protected ItemAdapter(Context context, ArrayList<String> items, int current, int selected, int normal) {
			super(context, R.layout.item_wheelview, 0, current, selected, normal);
			this.items = items;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);

			TextView tv = (TextView) view.findViewById(R.id.tempValue);
			int cur = wheelView.getCurrentItem();

			if (cur == index) {
				tv.setTextColor(Color.parseColor("#61646d"));
			} else {
				tv.setTextColor(Color.parseColor("#b4b4b4"));
			}
			return view;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		/**
		 * Concatenation returns a String, matching the casts in the Single listeners.
		 */
		@Override
		protected CharSequence getItemText(int index) {
			return "" + items.get(index);
		}
	}
	
	/**
	 * Call only after the dialog has been created, since titleView is found in onCreate.
	 */
	public void setTitleText(String title){
		titleView.setText(title);
	}
	
	/**
	 * Receives the selected text and its wheel position.
	 */
	public interface OnItemSelectedListener {
		public void onItemSelected(String item, int index);
	}
}
