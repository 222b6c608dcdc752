/*
 * Draws the rows of a card spinner on top of ArrayAdapter: the closed view uses the selected
 * layout with an arrow icon set to the down drawable. Building a drop-down row switches that icon
 * to the up drawable. The arrow is shared state, because getView stores the last icon it bound in
 * arrowIv and getDropDownView changes it. getView must therefore have run before any drop-down row
 * is built. getItem and getEntry both read the list held here, which setItems can replace.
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
import java.util.List;

public class CardSelectorAdapter extends ArrayAdapter {
	private List<WithDrawAddCardInfoEntity> items;
	private Context context;
	private LayoutInflater inflater;
	private ImageView arrowIv;
	/**
	 * Delegates to getEntry, so callers receive the card entity itself.
	 */
	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	/**
	 * The same list object is passed to ArrayAdapter and kept here, so at first both refer to one
	 * list.
	 */
	public CardSelectorAdapter(Context context, int resource, List items) {
		super(context, resource, items);
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
		CardSelectorViewHolder viewHolder = null;
		
		if (convertView == null) {
			// Only a new row inflates and builds a holder; a recycled one takes the holder from
			// its tag.
			convertView = inflater.inflate(R.layout.item_spinner_drop_down, parent, false);
			
			viewHolder = new CardSelectorViewHolder();
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CardSelectorViewHolder) convertView.getTag();
		}

		WithDrawAddCardInfoEntity entity = getEntry(position);
		viewHolder.nameTv.setText(entity.getName());
		// Changes the arrow of the closed view that getView bound most recently, not an icon in
		// this drop-down row.
		arrowIv.setBackgroundResource(R.drawable.spinner_up_iv);

		
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_spinner_selected, parent, false);
		}
		
		TextView nameTv = (TextView) convertView.findViewById(R.id.name);
		nameTv.setText(items.get(position).getName());
		// Records this closed view's arrow so that the drop-down can later switch it to the up
		// drawable.
		arrowIv = (ImageView) convertView.findViewById(R.id.spinnerTagIv);
		arrowIv.setBackgroundResource(R.drawable.spinner_down_iv);
		
		return convertView;
	}
	
	class CardSelectorViewHolder {
		public TextView nameTv;
	}

}
