/*
 * Shows one tab of the user's orders, ten per page, with pull-to-refresh and load-more. Tab 0 uses
 * the getMyLbbingList endpoint and every other tab uses getMyLbbedList. loadOrders builds an
 * AuthJsonRequest whose response and error listeners are given this fragment and the firstPage
 * flag, and the loading dialog queues the request. parseOrders replaces or extends the orders
 * list, which the adapter, ItemClickListener and markItemRead share. It also keeps an unread count
 * whose zero or non-zero state is shown as a red dot by the host LbbListActivity. EventBus events
 * either flag a reload for the next onResume or mark a row as read.
 */
package com.sz.p2p.pjb.fragment.lbb;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.image.LbbListActivity;
import com.sz.p2p.pjb.adapter.lbb.OrderAdapter;
import com.sz.p2p.pjb.base.MyInvestBaseFragment;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.CustomRefreshListView;
import com.sz.p2p.pjb.entity.LbbOrderEntity;
import com.sz.p2p.pjb.event.BundleHolder;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LbbFragment extends MyInvestBaseFragment {
    private static final int PAGE_SIZE = 10;
    private View moreMoneyView;
    CustomRefreshListView listView;
    private OrderAdapter adapter;
    /**
     * Row i below the header is orders.get(i). The same list object is handed to OrderAdapter and
     * read by ItemClickListener.
     */
    ArrayList<LbbOrderEntity> orders = new ArrayList<>();
    View noDataView;
    /**
     * 1-based page number sent with each request. ListRefreshListener resets it to 1 or increments
     * it before calling loadOrders.
     */
    int curPage = 1;
    /**
     * Tab index taken from the arguments. It picks the endpoint and JSON key, and it is compared
     * with an event's pageIndex.
     */
    int position;
    /**
     * Counts the suppressed first load on tabs other than 0. Once it reaches 1, later loads go
     * through.
     */
    private int skippedLoads = 0;
    private boolean needRefresh = false;
    private int unreadCount;
    /**
     * -1 means no row is waiting to be marked read. Otherwise it holds an orders index set by a
     * type-3 event.
     */
    private int unreadPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return createView(inflater, savedInstanceState);
    }

    private View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lbb_list, null);
        noDataView = rootView.findViewById(R.id.ll_no_data);
        moreMoneyView = rootView.findViewById(R.id.tv_make_more_money);

        listView = (CustomRefreshListView) rootView.findViewById(R.id.lbb_listView);
        listView.setLvRefreshable(true);
        listView.setLvLoaderable(true);
        adapter = new OrderAdapter(getActivity(), orders);
        listView.setAdapter(adapter);
        listView.setonRefreshListener(new ListRefreshListener(this));

        // The arguments must carry position, and it has to be read before loadOrders because it
        // chooses the endpoint.
        position = getArguments().getInt("position");
        bindListeners();
        loadOrders(true);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void bindListeners() {
        noDataView.setOnClickListener(new NoDataClickListener(this));
        moreMoneyView.setOnClickListener(new MoreMoneyClickListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public void loadData() {
        // Loads only while nothing has been loaded, so a tab that already has orders is not
        // fetched again.
        if (orders != null && orders.size() == 0) {
            loadOrders(true);
        }
    }

    public void loadOrders(boolean firstPage) {
        JSONObject json = new JSONObject();
        try {
            json.put("curPage", curPage);
            json.put("pageSize", PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url;
        // On a tab other than 0, the first call (the one from createView) returns before sending
        // anything. The next call, for example from loadData while orders is still empty, sends
        // the request.
        if (position == 0) {
            url = ApiConfig.BASE_URL + "lbb/v1/getMyLbbingList";
        } else {
            url = ApiConfig.BASE_URL + "lbb/v1/getMyLbbedList";
            // the first load request of this page is skipped
            if (skippedLoads == 0) {
                skippedLoads++;
                return;
            }
        }
        AuthJsonRequest request = new AuthJsonRequest(url, json, new LbbCouponResponseListener(this, firstPage), new LbbCouponErrorListener(this, firstPage), PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
        // The tag is the class name plus position, so each tab's requests are cancelled separately
        // when its dialog goes away.
        loadingDialog.showLoading(getChildFragmentManager(), request, getClass().getName() + position, getString(R.string.prompt_loading));
    }

    void parseOrders(boolean firstPage, JSONObject json) throws Exception {
        JSONArray jsonOrders;
        if (position == 0) {
            jsonOrders = json.getJSONArray("myLbbingList");
        } else {
            jsonOrders = json.getJSONArray("myLbbedList");
        }
        int length = jsonOrders.length();
        // An empty later page only shows a toast and leaves orders and unreadCount as they were.
        // An empty first page takes the else branch and clears the list.
        if (length == 0 && !firstPage) {
            //no more orders
            if (activityRef != null) {
                Toast.makeText(activityRef.get(), getResources().getString(R.string.prompt_no_more_data), Toast.LENGTH_SHORT).show();
            }
        } else {
            //got some orders
            ArrayList<LbbOrderEntity> tmpOrders = new ArrayList<>();
            int unread = 0;
            for (int i = 0; i < length; i++) {
                JSONObject object = jsonOrders.getJSONObject(i);
                LbbOrderEntity order = new LbbOrderEntity();
                order.setProductName(object.optString("insurance_name", ""));
                order.setEndTime(object.optString("expired_time", ""));
                // reward_cost is read as a string, and a value that is not numeric makes
                // parseFloat throw out of parseOrders.
                order.setAmount(Float.parseFloat(object.optString("reward_cost", "0")));
                // status is kept twice: as an int (0 when missing or not numeric) and as its raw
                // string.
                order.setStatus(object.optInt("status"));
                order.setStatusName(object.optString("status", ""));
                order.setId(object.optString("orderId", ""));
                order.setType(object.optInt("type", 0));
                order.setInsuranceId(object.optString("insurance_id", ""));

                // A missing readStatus defaults to 1, meaning read. Only 0 marks the order as new
                // and counts toward unread.
                int readStatus = object.optInt("readStatus", 1);
                order.setIsNew(readStatus == 0);
                if (order.isNew()) {
                    unread++;
                }
                tmpOrders.add(order);
            }
            // Example: a first page with 3 unread orders sets unreadCount to 3, and a next page
            // with 2 unread raises it to 5.
            if (firstPage) {
                orders.clear();
                unreadCount = unread;
            } else {
                unreadCount += unread;
            }
            orders.addAll(tmpOrders);
            adapter.setOrders(orders);
            notifyUnreadCount();
        }
    }

    /**
     * Stops whichever indicator the load used (the header for a first page, the footer for
     * load-more) and dismisses the dialog even after state has been saved.
     */
    final void finishRefresh(boolean firstPage) {
        if (firstPage) {
            listView.onRefreshComplete();
        } else {
            listView.onLoadComplete();
        }
        loadingDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void setListener(BundleHolder holder) {
        // Type 2 flags only tab 0 for a reload on the next resume. Type 3 marks a row read only in
        // the tab whose position equals the event's pageIndex.
        switch (holder.type) {
            case 2: {
                if (position == 0) {
                    needRefresh = true;
                }
                break;
            }
            case 3: {
                int pageIndex = holder.getInt("pageIndex", -1);
                if (position == pageIndex) {
                    unreadPosition = holder.getInt("itemPosition", -1);
                    markItemRead();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is cleared after the check, so one event causes one reload.
        if (needRefresh) {
            loadOrders(true);
        }
        needRefresh = false;
        // Applies a mark-read that is still pending, for example one that arrived while listView
        // was still null.
        if (unreadPosition != -1) {
            markItemRead();
        }
    }

    private void markItemRead() {
        // Clears the entity's new flag so the adapter draws the row without a dot, and hides the
        // dot on the row view if that row is on screen.
        if (unreadPosition >= 0 && orders != null && unreadPosition < orders.size()) {
            LbbOrderEntity order = orders.get(unreadPosition);
            order.setIsNew(false);
            if (listView != null) {
                int first = listView.getFirstVisiblePosition();
                if (unreadPosition >= first && unreadPosition <= listView.getLastVisiblePosition()) {
                    // Child views count from the first visible position, and the header adds one.
                    // With first visible 2 and unreadPosition 4, child 3 is used.
                    View child = listView.getChildAt(unreadPosition - first + 1);//item has headview
                    if (child != null) {
                        View view = child.findViewById(R.id.iv_red_dot);
                        view.setVisibility(View.GONE);
                    }
                }
                unreadPosition = -1;
            }
        }
        // The red dot is refreshed only when the count reaches exactly zero; for example, 1 unread
        // with one row marked read gives 0 and the dot is hidden.
        unreadCount--;
        if (unreadCount == 0) {
            notifyUnreadCount();
        }
    }

    /**
     * Casts the host to LbbListActivity, so the host must be one. The dot is GONE when the count
     * is zero and VISIBLE otherwise.
     */
    private void notifyUnreadCount() {
        Activity activity = activityRef.get();
        if (activity != null) {
            int redDotVisibility = unreadCount == 0 ? View.GONE : View.VISIBLE;
            ((LbbListActivity) activity).setRedDotVisibility(position, redDotVisibility);
        }
    }
}
