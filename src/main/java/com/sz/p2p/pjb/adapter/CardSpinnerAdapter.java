/*
 * Draws the rows of a card spinner on top of ArrayAdapter. The closed view uses the selected
 * layout and sets its arrow icon to the down drawable. Each drop-down row shows an entry name and
 * switches that same arrow to the up drawable. The arrow is shared between the two view methods
 * through arrowIv, which getView sets. setItems replaces the list that getEntry and getItem read.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.WithDrawAddCardInfoEntity;

import java.util.ArrayList;

public class CardSpinnerAdapter extends ArrayAdapter {
	private ArrayList<WithDrawAddCardInfoEntity> items;
	protected LayoutInflater inflater;
	/**没有点击时的箭头资源*/
	private ImageView arrowIv;
	
	@Override
	public Object getItem(int position) {
		// Delegates to getEntry so callers get the entity type directly.
		return getEntry(position);
	}

	public CardSpinnerAdapter(Context mContext, int textViewResourceId, ArrayList<WithDrawAddCardInfoEntity> items) {
		// The list given here is handed to ArrayAdapter and is also kept in items.
		super(mContext, textViewResourceId, items);
		inflater = LayoutInflater.from(mContext);
		this.items = items;
	}
	
	/**
	 * 设置Items
	 * @param items
	 */
	public void setItems(final ArrayList<WithDrawAddCardInfoEntity> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * 获取选择项
	 * @param position 索引
	 * @return 选择对象
	 */
	public WithDrawAddCardInfoEntity getEntry(int position) {
		return items.get(position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		CardSpinnerViewHolder viewHolder = null;
		
		if (convertView == null) {
			// Only a new row inflates and builds a holder; a recycled row takes back the holder
			// from its tag.
			convertView = inflater.inflate(R.layout.item_spinner_drop_down, parent, false);
			
			viewHolder = new CardSpinnerViewHolder();
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CardSpinnerViewHolder) convertView.getTag();
		}
		
		WithDrawAddCardInfoEntity entity = getEntry(position);
		viewHolder.nameTv.setText(entity.getName());
		
		// Until getView has bound a closed view, arrowIv is null and the arrow is left alone.
		if (arrowIv != null) {
			arrowIv.setBackgroundResource(R.drawable.spinner_up_iv);
		}

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_spinner_selected, parent, false);
		}
		
		TextView nameTv = (TextView) convertView.findViewById(R.id.name);
		WithDrawAddCardInfoEntity current = getEntry(position);
		nameTv.setText(current.getName());
		
		// Stores the arrow of the most recent closed view so that getDropDownView can flip it.
		arrowIv = (ImageView) convertView.findViewById(R.id.spinnerTagIv);
		arrowIv.setBackgroundResource(R.drawable.spinner_down_iv);
		
		return convertView;
	}
	
	class CardSpinnerViewHolder {
		public TextView nameTv;
	}
	
}
