/*
 * Supplies a spinner with the names of withdrawal card entries, using the same drop-down row
 * layout for the closed view and for the open list. getView looks the name view up on every call,
 * while getDropDownView builds a holder once per new row and keeps it in the row's tag. setItems
 * swaps the backing list and calls notifyDataSetChanged.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.WithDrawAddCardInfoEntity;

import java.util.ArrayList;

public class CardDropDownAdapter extends BaseAdapter implements SpinnerAdapter {
	private Context context;
	private ArrayList<WithDrawAddCardInfoEntity> items;
	private LayoutInflater inflater;
	
	public CardDropDownAdapter(Context context, ArrayList<WithDrawAddCardInfoEntity> items) {
		this.context = context;
		this.items = items;
		// The inflater is built once here from the given context and reused by both view methods.
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 设置Items
	 * @param items
	 */
	public void setItems(final ArrayList<WithDrawAddCardInfoEntity> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the entry's hashCode, so equal hashes give equal ids.
		return items.get(position).hashCode();
	}

	@Override
	public int getItemViewType(final int p) {
		// Every row reports the same view type, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the layout's params be resolved
			// against the parent without adding the row to it.
			convertView = inflater.inflate(R.layout.item_spinner_drop_down, parent, false);
		}
		
		TextView nameTv = (TextView) convertView.findViewById(R.id.name);
		nameTv.setText(items.get(position).getName());
		
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		CardDropDownViewHolder viewHolder = null;
		
		// Only a new row inflates the layout and builds a holder; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_spinner_drop_down, null);
			viewHolder = new CardDropDownViewHolder();
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CardDropDownViewHolder) convertView.getTag();
		}

		// The entry is read back through getItem and cast to its concrete type.
		WithDrawAddCardInfoEntity entity = (WithDrawAddCardInfoEntity) getItem(position);
		viewHolder.nameTv.setText(entity.getName());
		
		return convertView;
	}
	
	class CardDropDownViewHolder {
		public TextView nameTv;
	}

}
