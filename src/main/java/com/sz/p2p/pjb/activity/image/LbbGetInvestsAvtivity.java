/*
 * Lists products from the server in a pull-to-refresh list with a header image. onCreate builds
 * the views, binds the back icon and sends the list request. parseProducts turns the response's
 * result.lbbList into MainPageBannerEntity_V3_0 items in the shared invests list and hands that
 * list to the adapter. Refresh, item clicks and header-image clicks are handled by listener
 * classes built with this activity.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.WebViewActivity;
import com.sz.p2p.pjb.adapter.lbb.InvestListAdapter;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.CustomRefreshListView;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.MainPageBannerEntity_V3_0;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于乐保侏产品列表显示
 */
public class LbbGetInvestsAvtivity extends BaseActivity implements View.OnClickListener {

    private TopBarView topBarView;
    private View headView;
    private ImageView dingzhiImageView;
    CustomRefreshListView listView;
    private InvestListAdapter adapter;
    /**
     * A single list, shared with the adapter from creation. parseProducts clears and refills it
     * rather than replacing it.
     */
    private ArrayList<MainPageBannerEntity_V3_0> invests = new ArrayList<MainPageBannerEntity_V3_0>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, LbbGetInvestsAvtivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lbb_invests_list);

        initViews();
        bindTopBar();
        requestLbbProducts();
    }

    public void initViews() {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        topBarView.setTitle("乐宝宝");
        // The right-side text opens the product introduction page in onClick.
        topBarView.setRightText(this, "产品介绍");

        adapter = new InvestListAdapter(this, invests);
        listView = (CustomRefreshListView) findViewById(R.id.refreshListView);
        // Refresh and item-click handling sit in listener classes that are given this activity.
        listView.setonRefreshListener(new GetInvestsRefreshListener(this));
        listView.setLvLoaderable(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GetInvestsItemClickListener(this));

        // The header is inflated with no parent and kept hidden until requestLbbProducts shows it.
        // Passing true to addHeaderView makes it selectable as a list row.
        headView = LayoutInflater.from(this).inflate(
                R.layout.lbb_investlist_headview, null);
        dingzhiImageView = (ImageView) headView
                .findViewById(R.id.lbb_dingzhi_iv);
        headView.setVisibility(View.GONE);
        listView.addHeaderView(headView, null, true);

        dingzhiImageView.setOnClickListener(new GetInvestsBackListener(this));

    }

    public void bindTopBar() {
        topBarView.setLeftIvClickListener(this);

    }

    /**
     * 乐保宝 -- 获取乐保宝产品列表
     */
    public void requestLbbProducts() {
        // The header becomes visible as soon as the request starts, before any result arrives.
        headView.setVisibility(View.VISIBLE);
        // The body is built as text and then parsed, giving {"client_id":"3"}. client_id is
        // therefore sent as the string "3", not as a number.
        StringBuilder jsonStringBuilder = new StringBuilder();
        jsonStringBuilder.append('{');
        jsonStringBuilder.append("\"client_id\":\"").append(3).append("\"");
        jsonStringBuilder.append('}');
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A success goes to GetInvestsResponseListener and a failure to GetInvestsErrorListener.
        AuthJsonRequest lbbProductListRequest = new AuthJsonRequest(ApiConfig.BASE_URL + "lbb/v1/getLbbProductList", jsonObject, new GetInvestsResponseListener(this), new GetInvestsErrorListener(this), PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
        loadingDialog.showLoading(getSupportFragmentManager(), lbbProductListRequest, getClass().getName(), this.getString(R.string.prompt_loading));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBar_LeftIv:
                LbbGetInvestsAvtivity.this.finish();
                break;
            case R.id.topBar_RightTv:
                // Opens the intro URL in WebViewActivity with an empty title string.
                WebViewActivity.start(this, "", ApiConfig.LBB_PRODUCT_INTRO_URL, 1, 0, 0);
                break;

        }
    }

    /**
     * Expects result.lbbList in the response. It clears invests and ends the refresh indicator,
     * then maps each entry in order. Missing numbers default to 0 and missing strings to empty.
     */
    public void parseProducts(JSONObject jsonObject) {
        invests.clear();
        listView.onRefreshComplete();
        JSONArray jsonArray = jsonObject.optJSONObject("result").optJSONArray("lbbList");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            int id = item.optInt("id", 0);
            String name = item.optString("insurance_name", "");
            int type = item.optInt("type", 0);
            int deadline = item.optInt("deadline", 0);
            int status = item.optInt("status", 0);
            long diff = item.optInt("diff", 0);
            String picAddr = item.optString("picAddr", "");
            String linkURL = item.optString("linkURL", "");

            // Only type, id, status, name, image address and link are copied in, and every item
            // gets productTypeId 1.
            MainPageBannerEntity_V3_0 interntaction = new MainPageBannerEntity_V3_0();
            interntaction.lbbProductType = type;
            interntaction.lbbId = id;
            interntaction.lbbStatus = status;
            interntaction.insurance_name = name;
            interntaction.productTypeId = 1;
            interntaction.picAddr = picAddr;
            interntaction.linkURL = linkURL;
            invests.add(interntaction);

        }
        // The adapter is handed the same invests list it was built with.
        adapter.setBanners(invests);
    }
}
