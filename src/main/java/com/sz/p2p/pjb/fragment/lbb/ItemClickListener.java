/*
 * Opens the order detail screen for a tapped row of LbbFragment's list and passes the order id and
 * type. For unread orders it also passes pageIndex and itemPosition, the same keys LbbFragment
 * reads from a type-3 event to mark that row read.
 */
package com.sz.p2p.pjb.fragment.lbb;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sz.p2p.pjb.activity.image.LbbOrderInfoDetailActivity;
import com.sz.p2p.pjb.entity.LbbOrderEntity;

class ItemClickListener implements AdapterView.OnItemClickListener{
    final LbbFragment fragment;
    ItemClickListener(LbbFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //去除头布局
        int index = position - 1;
        // Position 0 is the list header, so a header tap (index -1) does nothing, and position 3
        // maps to orders.get(2).
        if (index >= 0) {
            LbbOrderEntity entity = fragment.orders.get(index);
            Intent intent = new Intent(fragment.getActivity(), LbbOrderInfoDetailActivity.class);
            intent.putExtra("orderId", entity.getId());
            intent.putExtra("type", "" + entity.getType());
            if (entity.isNew()) {
                intent.putExtra("pageIndex", fragment.position);
                intent.putExtra("itemPosition", index);
            }
            fragment.startActivity(intent);
        }
    }
}
