/*
 * Shows bank cards in a list and reuses each row's views through a holder kept in the row's tag.
 * The caller supplies the list at construction and can swap it later with setCards. Each time a
 * row is bound, the card entity is handed that row's state icon through setCardStateIv, and the
 * icon's selected state follows isIfSelected. A card with a mobile phone shows the icon; a card
 * without one shows a text label in its place.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.BankCardEntity;

import java.util.ArrayList;

public class BankCardAdapter extends BaseAdapter {

	private ArrayList<BankCardEntity> cards = new ArrayList<BankCardEntity>();
	private LayoutInflater inflater;
	
	/**
	 * Keeps the caller's list reference and asks attached views to rebind every row against it.
	 */
	public void setCards(final ArrayList<BankCardEntity> cards) {
		this.cards = cards;
		notifyDataSetChanged();
	}
	
	public BankCardAdapter(final ArrayList<BankCardEntity> cards, final Context context) {
		inflater = LayoutInflater.from(context);
		this.cards = cards;
	}
	
	
	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(final int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id is the entity's hashCode, so two cards with equal hashes report the same id.
		return cards.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankCardViewHolder holder = null;
		// Views are inflated and looked up only for a new row; a recycled row takes back the
		// holder stored in its tag by the branch below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recharge_cards, null);
			
			holder = new BankCardViewHolder();
			holder.bankNameTv = (TextView) convertView.findViewById(R.id.bindCards_bankNameTv);
			holder.phoneLl = (LinearLayout) convertView.findViewById(R.id.phoneLL);;
			holder.phoneNoTv = (TextView) convertView.findViewById(R.id.bindCards_phoneNoTv);
			holder.cardStateIv = (ImageView) convertView.findViewById(R.id.bindCards_cardStateIv);
			holder.cardStateTv = (TextView) convertView.findViewById(R.id.bindCards_cardStateTv);
			holder.cardNoTv = (TextView) convertView.findViewById(R.id.bindCards_cardNoTv);
		
			convertView.setTag(holder);
		} else {
			holder = (BankCardViewHolder) convertView.getTag();
		}
		
		BankCardEntity entity = cards.get(position);
		// The entity keeps a reference to this icon; rows are recycled, so the same icon can later
		// be handed to a different card.
		entity.setCardStateIv(holder.cardStateIv);
		if (entity.isIfSelected()) {
			holder.cardStateIv.setSelected(true);
		} else {
			holder.cardStateIv.setSelected(false);
		}
		
		// TextUtils.isEmpty treats both null and "" as no phone, which hides the icon and shows
		// the state text instead.
		if (TextUtils.isEmpty(entity.getMobilePhone())) {
			holder.cardStateIv.setVisibility(View.GONE);
			holder.cardStateTv.setVisibility(View.VISIBLE);
		} else {
			holder.phoneLl.setVisibility(View.VISIBLE);
			holder.cardStateIv.setVisibility(View.VISIBLE);
			holder.cardStateTv.setVisibility(View.GONE);
		}
		
		holder.bankNameTv.setText(entity.getBank_name());
		// The phone number view is filled from the remark field, not from getMobilePhone.
		holder.phoneNoTv.setText(entity.getRemark());
		holder.cardNoTv.setText(entity.getCardNo());
		return convertView;
	}
	
	class BankCardViewHolder {
		TextView bankNameTv;
		LinearLayout phoneLl;
		TextView phoneNoTv;
		ImageView cardStateIv;
		TextView cardStateTv;
		TextView cardNoTv;
	}
	
	
}
