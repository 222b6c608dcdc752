/*
 * Opens product details for a tapped list item, passing its product type and id as strings plus
 * its insurance name.
 */
package com.sz.p2p.pjb.activity.image;

import android.view.View;
import android.widget.AdapterView;

import com.sz.p2p.pjb.entity.MainPageBannerEntity_V3_0;

class GetInvestsItemClickListener implements AdapterView.OnItemClickListener {
    final LbbGetInvestsAvtivity activity;

    GetInvestsItemClickListener(LbbGetInvestsAvtivity activity) {
        this.activity = activity;
    }

    @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MainPageBannerEntity_V3_0 item = (MainPageBannerEntity_V3_0) parent.getItemAtPosition(position);
                // A null item at the tapped position is ignored.
                if(item == null) {
                    return;
                }
                // Items with lbbStatus 3 do not respond to taps; any other status opens the
                // details screen.
                if(item.lbbStatus != 3) {
                    LbbProductDetailsActivity.start(activity, String.valueOf(item.lbbProductType), String.valueOf(item.lbbId), item.insurance_name);
                }

            }
}
