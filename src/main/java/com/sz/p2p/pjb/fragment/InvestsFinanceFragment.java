/*
 * Builds an investment page: a pull-to-refresh list whose header holds a paged banner carousel
 * with dot indicators, a horizontal strip of lbb products, a ttb summary row and a wzb section,
 * followed by wzb entries and ordinary loan entries. onCreateView wires the views and then
 * requestData posts one JSON request to frontPage/v1.3/getBannerAndProducts. parseBannerData turns
 * the "result" object into entity lists and calls refreshBannerViews, which rebuilds the carousel
 * pages, indicators and lbb strip. The lists listItems, wzbEntities, bannerEntities, lbbEntities,
 * bannerViews and indicatorViews are filled here and read by the adapters and listeners, so each
 * parse clears them before refilling. Clicks on the ttb row and the two "more" links open their
 * screens through onClick.
 */
package com.sz.p2p.pjb.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.TtbDetailBuyActivity;
import com.sz.p2p.pjb.activity.WzbInvestsListActivity;
import com.sz.p2p.pjb.activity.image.LbbGetInvestsAvtivity;
import com.sz.p2p.pjb.adapter.InvestListAdapter;
import com.sz.p2p.pjb.adapter.MainPagerBannerAdapter;
import com.sz.p2p.pjb.adapter.lbb.BannerAdapter;
import com.sz.p2p.pjb.base.BaseFragment;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.CustomRefreshListView;
import com.sz.p2p.pjb.custom.MyHorizontalScrollView;
import com.sz.p2p.pjb.custom.MyNetWorkImageView;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.InvestEntity;
import com.sz.p2p.pjb.entity.MainPageBannerEntity_V3_0;
import com.sz.p2p.pjb.entity.WzbInvestEntity;
import com.sz.p2p.pjb.network.toolbox.ImageLoader;
import com.sz.p2p.pjb.image.ImageDisplayListener;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.PollingHelper;
import com.sz.p2p.pjb.utils.RequestManager;
import com.sz.p2p.pjb.utils.ViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FileName : InvestsFinanceFragment
 * Description : 投资理财页面
 */
public class InvestsFinanceFragment extends BaseFragment implements View.OnClickListener{

    // 标题栏
    private TopBarView topBarView;

    // 刷新列表
    private CustomRefreshListView refreshListView;

    // 头信息
    View headerView;

    // 头信息--顶部banner
    ViewPager bannerPager;

    // 头信息--banner指示器;
    private LinearLayout indicatorLayout;

    // 头信息--天天盈
    private TextView ttbProfitText, ttbLeftText;

    // 头信息--稳中宝
    private TextView wzbTitleText, wzbMinProfitText, wzbMaxProfitText, wzbLeftText, wzbDeadlineText, wzbBankText;


    // 头信息--乐保宝
    private RelativeLayout lbbTopLayout;
    /**
     * Shown or hidden together with lbbTopLayout, following whether "mapList" has entries.
     */
    private LinearLayout lbbLayout;
    /**
     * Horizontal lbb strip; refreshBannerViews gives it new listeners and a new adapter after
     * every parse.
     */
    private MyHorizontalScrollView horizontalScrollView;
    /**
     * Rebuilt from lbbEntities in each refreshBannerViews call.
     */
    private BannerAdapter lbbAdapter;

    /**
     * Header of the wzb section: shown when "floatingList" has entries, hidden when it is present
     * but empty, left unchanged when it is absent.
     */
    private LinearLayout wzbTopLayout;

    // 头信息--天天盈ID
    private int productId;
    /**
     * ttb row; its click opens the detail screen for productId.
     */
    private LinearLayout ttbLayout;
    // 头信息--天天盈银行
    private TextView ttbBankText;


    // 头信息--更多
    private TextView wzbMoreText, lbbMoreText;

    /**
     * Adapter over listItems; setItems also gets how many leading entries are wzb entities.
     */
    private InvestListAdapter listAdapter;
    /**
     * Mixed list: wzb entities first, then InvestEntity items from "borrowlist"; cleared and
     * refilled on each parse.
     */
    private ArrayList<Object> listItems = new ArrayList<>();
    /**
     * Kept apart from listItems so its size can be passed to the adapter as the count of leading
     * wzb entries.
     */
    private ArrayList<WzbInvestEntity> wzbEntities = new ArrayList<>();


    /**
     * Page views shown by bannerAdapter; refreshBannerViews clears and refills it in the same
     * order as bannerEntities.
     */
    ArrayList<View> bannerViews = new ArrayList<>();
    /**
     * Replaced on every refresh so the pager picks up the rebuilt bannerViews.
     */
    private MainPagerBannerAdapter bannerAdapter;
    /**
     * Recreated together with the adapter so its remembered page restarts at 0, matching the first
     * indicator, which is marked selected.
     */
    private PageChangeListener pageChangeListener;
    /**
     * Carousel entries: "bannerList" items followed by "xsbList" items.
     */
    private ArrayList<MainPageBannerEntity_V3_0> bannerEntities = new ArrayList<>();
    /**
     * lbb products from "mapList", each marked productTypeId 1; they feed the horizontal strip,
     * not the pager.
     */
    ArrayList<MainPageBannerEntity_V3_0> lbbEntities = new ArrayList<>();
    /**
     * True only until the first request is issued; that request alone goes through the loading
     * dialog.
     */
    private boolean firstLoad = true;

    // 顶部banner指示器元素合集
    private ArrayList<ImageView> indicatorViews = new ArrayList<>();

    private int spareCounter;

    /**
     * Pager position that shows the first banner: a multiple of the page count when there are
     * three or more pages, otherwise 0.
     */
    int bannerLoopOffset = 0;

    //是否允许自动滚屏
    boolean autoScrollEnabled = true;
    // Handler and Message
    private Handler autoScrollHandler = new CarouselHandler(this);
    /**
     * Network image loader shared by every banner image in loadBannerImage.
     */
    private ImageLoader imageLoader;
    /**
     * Main-thread handler that the countdown polling helpers run on.
     */
    Handler mainHandler = new Handler();

    /**
     * Views are built and listeners bound before requestData, because the response path writes
     * into the header views and list adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent and attachToRoot false; the fragment framework attaches the
        // returned view.
        View contentView = inflater.inflate(R.layout.fragment_main_page, null, false);
        imageLoader = RequestManager.getInstance(getActivity()).getNetwork();
        initViews(contentView, inflater);
        bindClickListeners();
        requestData(true);
        return contentView;
    }

    // 界面初始化
    private void initViews(View contentView, LayoutInflater inflater) {
        topBarView = (TopBarView) contentView.findViewById(R.id.topBarView);
        topBarView.setLeftIvVisible(false);
        topBarView.setTitle(getString(R.string.main_tab_invest_finance));

        refreshListView = (CustomRefreshListView) contentView.findViewById(R.id.refreshListView);

        // The header is inflated on its own, starts GONE, and is added to the list before the
        // adapter is set.
        headerView = inflater.inflate(R.layout.headerview_invests_finance, null);
        bannerPager = (ViewPager) headerView.findViewById(R.id.bannerViewPager);
        indicatorLayout = (LinearLayout) headerView.findViewById(R.id.mainpager_banner_indicatorLl);
        ttbBankText = (TextView) headerView.findViewById(R.id.ttbBankTv);

        ttbProfitText = (TextView) headerView.findViewById(R.id.ttbProfitTv);
        ttbLeftText = (TextView) headerView.findViewById(R.id.ttbLeftTv);

        wzbTitleText = (TextView) headerView.findViewById(R.id.wzbTitleTv);
        wzbMinProfitText = (TextView) headerView.findViewById(R.id.wzbMinProfitTv);
        wzbMaxProfitText = (TextView) headerView.findViewById(R.id.wzbMaxProfitTv);
        wzbLeftText = (TextView) headerView.findViewById(R.id.wzbLeftTv);
        wzbDeadlineText = (TextView) headerView.findViewById(R.id.wzbDeadLineTv);
        wzbBankText = (TextView) headerView.findViewById(R.id.wzbBankTv);

        wzbTopLayout = (LinearLayout) headerView.findViewById(R.id.wzbTopLl);
        ttbLayout = (LinearLayout) headerView.findViewById(R.id.ttbLl);

        wzbMoreText = (TextView) headerView.findViewById(R.id.wzb_more);
        lbbMoreText = (TextView) headerView.findViewById(R.id.lbbmore);

        lbbTopLayout = (RelativeLayout)headerView.findViewById(R.id.lbbTopRl);
        lbbLayout = (LinearLayout)headerView.findViewById(R.id.lbbLl);
        horizontalScrollView = (MyHorizontalScrollView)headerView.findViewById(R.id.id_horizontalScrollView);

        headerView.setVisibility(View.GONE);
        refreshListView.addHeaderView(headerView);
        // Load-more is switched off, so only pull-to-refresh calls requestData again.
        refreshListView.setLvLoaderable(false);
        refreshListView.setonRefreshListener(new RefreshListener());
        listAdapter = new InvestListAdapter(listItems, getActivity());
        refreshListView.setAdapter(listAdapter);
        refreshListView.setOnItemClickListener(new InvestsFinanceItemClickListener(this));

        // First adapter over the still empty bannerViews; refreshBannerViews later replaces both
        // the adapter and the page listener.
        bannerAdapter = new MainPagerBannerAdapter(bannerViews, getActivity());
        bannerPager.setAdapter(bannerAdapter);
        // 设置数据改变监听器
        pageChangeListener = new PageChangeListener();
        bannerPager.setOnPageChangeListener(pageChangeListener);
        bannerPager.setCurrentItem(0, true);

        //用于设置banner触摸时是否停止滚动
        bannerPager.setOnTouchListener(new InvestsFinanceTouchListener(this));
    }


    private void bindClickListeners() {
        ttbLayout.setOnClickListener(this);
        wzbMoreText.setOnClickListener(this);
        lbbMoreText.setOnClickListener(this);
    }

    /*
    *   请求数据
    */
    private void requestData(boolean isOnRefresh) {

        // Every value, numbers included, is sent as a JSON string, giving
        // {"borrowType":"0","borrowNum":"0","floatingNum":"0","clientId":"3"}. isOnRefresh goes to
        // both listeners so the right list state can be ended afterwards. An exception while
        // building is printed and swallowed, so then no request is sent and no listener runs.
        try {

            StringBuilder body = new StringBuilder();
            body.append("{\"borrowType\":\"").append(0).append("\",");
            body.append("\"borrowNum\":\"").append(0).append("\",");
            body.append("\"floatingNum\":\"").append(0).append("\",");
            body.append("\"clientId\":\"").append(3).append("\"}");

            JSONObject bodyJson = new JSONObject(body.toString());
            AuthJsonRequest request = new AuthJsonRequest(ApiConfig.baseUrl + "frontPage/v1.3/getBannerAndProducts",
                    bodyJson, new InvestsFinanceResponseListener(this, isOnRefresh),
                    new InvestsFinanceErrorListener(this, isOnRefresh),
                    PjbApplication.authorizationHeader, PjbApplication.tokenType, "", "");

            // The first call hands the request to the loading dialog, shown with the child
            // fragment manager; later calls, such as pull-to-refresh, put it straight on the
            // request queue, tagged with the class name.
            if (firstLoad) {
                firstLoad = false;
                loadingDialog.show(getChildFragmentManager(), request, getClass().getName(), getString(R.string.prompt_loading));
            } else {
                RequestManager.getInstance(activityRef.get()).addToRequestQueue(request, getClass().getName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 解析banner数据
    void parseBannerData(JSONObject jsonObject, boolean schemeFlag) {

        // With schemeFlag false nothing is cleared or parsed, so the previous data stays on
        // screen.
        if (schemeFlag) {
            // All lists are emptied first so a refresh replaces the data rather than appending to
            // it.
            listItems.clear();
            wzbEntities.clear();

            bannerEntities.clear();
            lbbEntities.clear();

            // Each section below is optional: a missing array or object leaves its views as they
            // were, while a present but empty one hides its section.
            JSONObject resultObject = jsonObject.optJSONObject("result");

            JSONArray bannerArray = resultObject.optJSONArray("bannerList");
            if(bannerArray != null) {
                int bannerLength = bannerArray.length();
                if (bannerLength > 0) {
                    for (int i = 0; i < bannerLength; i++) {
                        JSONObject item = bannerArray.optJSONObject(i);
                        MainPageBannerEntity_V3_0 bannerEntity = new MainPageBannerEntity_V3_0();
                        bannerEntity.picAddr = item.optString("imgUrl");
                        bannerEntity.linkURL = item.optString("linkURL");
                        bannerEntity.annualRate = item.optDouble("annualRate", 0);
                        bannerEntity.borrowId = item.optInt("borrowId", 0);
                        bannerEntity.borrowStatus = item.optInt("borrowStatus", 0);
                        bannerEntity.remainTime = item.optInt("remainTime", 0);
                        // A missing isActivity defaults to 2, so the activity overlay stays
                        // hidden; only 1 shows it.
                        bannerEntity.isActivity = item.optInt("isActivity", 2);
                        bannerEntity.IsShare = item.optInt("IsShare");
                        bannerEntity.bannerId = item.optInt("bannerId", 0);

                        bannerEntities.add(bannerEntity);
                    }
                }

                // "xsbList" is read only inside the "bannerList" check, so it is ignored when
                // "bannerList" is absent. Its entries get fixed values: no activity overlay,
                // sharing flag 1 and bannerId 0.
                int bannerLength2 = 0;
                JSONArray bannerArray2 = resultObject.optJSONArray("xsbList");
                if(bannerArray2 != null) {
                    bannerLength2 = bannerArray2.length();
                    if(bannerLength2 > 0) {
                        for(int i = 0; i < bannerLength2; i++) {
                            JSONObject item = bannerArray2.optJSONObject(i);
                            MainPageBannerEntity_V3_0 bannerEntity = new MainPageBannerEntity_V3_0();
                            bannerEntity.picAddr = item.optString("imgUrl");
                            bannerEntity.linkURL = item.optString("linkURL");
                            bannerEntity.annualRate = 0;
                            bannerEntity.borrowId = item.optInt("borrowId", 0);
                            bannerEntity.borrowStatus = 0;
                            bannerEntity.remainTime = 0;
                            bannerEntity.isActivity = 2;
                            bannerEntity.IsShare = 1;
                            bannerEntity.bannerId = 0;

                            bannerEntities.add(bannerEntity);
                        }
                    }
                }

                // The pager is hidden only when both lists are empty, e.g. an empty "bannerList"
                // and no "xsbList" give 0 and 0, so GONE.
                if((bannerLength == 0) && (bannerLength2== 0)) {
                    bannerPager.setVisibility(View.GONE);
                } else {
                    bannerPager.setVisibility(View.VISIBLE);
                }
            }

            JSONArray bannerArray4 = resultObject.optJSONArray("mapList");
            if(bannerArray4 != null) {
                int bannerLength4 = bannerArray4.length();
                if (bannerLength4 > 0) {

                    lbbTopLayout.setVisibility(View.VISIBLE);
                    lbbLayout.setVisibility(View.VISIBLE);

                    // Each item becomes an entity with productTypeId 1; only id, name, type,
                    // status, picture and link are stored on it.
                    for (int i = 0; i < bannerLength4; i++) {
                        JSONObject item = bannerArray4.optJSONObject(i);

                        int lbbId = item.optInt("id", 0);
                        String insuranceName = item.optString("insurance_name", "");
                        int productType = item.optInt("type", 0);
                        int validityPeriod = item.optInt("deadline", 0);
                        int status = item.optInt("status", 0);
                        long beginTime = item.optInt("diff", 0);

                        String picAddr = item.optString("picAddr", "");
                        String LinkUrl = item.optString("linkURL", "");

                        MainPageBannerEntity_V3_0 lbbEntity = new MainPageBannerEntity_V3_0();
                        lbbEntity.lbbProductType = productType;
                        lbbEntity.lbbId = lbbId;
                        lbbEntity.lbbStatus = status;
                        lbbEntity.insurance_name = insuranceName;
                        lbbEntity.productTypeId = 1;

                        lbbEntity.picAddr = picAddr;
                        lbbEntity.linkURL = LinkUrl;
                        lbbEntities.add(lbbEntity);
                    }
                }
                else {
                    lbbTopLayout.setVisibility(View.GONE);
                    lbbLayout.setVisibility(View.GONE);
                }
            }

            // Runs once the banner and lbb lists are complete and before the wzb, ttb and loan
            // sections are read, so here only the carousel and lbb strip are rebuilt.
            refreshBannerViews();

            // 稳中宝
            JSONArray wzbArray = resultObject.optJSONArray("floatingList");
            if (wzbArray != null) {
                int wzbLength = wzbArray.length();

                if (wzbLength > 0) {
                    wzbTopLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < wzbLength; i++) {
                        JSONObject item = wzbArray.optJSONObject(i);
                        WzbInvestEntity wzbInvestEntity = new WzbInvestEntity();
                        wzbInvestEntity.setTerm(item.optString("borrowTitle", ""));
                        wzbInvestEntity.borrowBank = item.optString("borrow_bank", "");
                        // Rates are rounded to a whole percent by adding 0.5 and truncating: 5.5
                        // gives 6, 5.49 gives 5.
                        wzbInvestEntity.setLowInterest((int) (item.optDouble("MINAnnualRate", 0) + 0.5));
                        wzbInvestEntity.setHighInterest((int) (item.optDouble("MAXAnnualRate", 0) + 0.5));
                        wzbInvestEntity.canBuyInvestAmount = item.optDouble("canBuyInvestAmount", 0);
                        wzbInvestEntity.setDeadline(item.optInt("duration", 0));
                        wzbInvestEntity.setBorrowId(item.optInt("id", 0));
                        wzbEntities.add(wzbInvestEntity);
                    }

                } else {
                    wzbTopLayout.setVisibility(View.GONE);
                }

                // wzb entries go in before the loans so they lead listItems; this also runs when
                // the array is empty.
                listItems.addAll(wzbEntities);
            }

            // 天天盈
            JSONObject obj = resultObject.optJSONObject("openFundListMap");
            if (obj != null) {
                // The yield shows two decimals, e.g. 3.456 becomes "3.46"; the amount is cut to a
                // whole number before formatWithCommas, e.g. 12345.9 becomes 12345, and "元" is
                // appended.
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                ttbProfitText.setText(decimalFormat.format(obj.optDouble("current_ear", 0)));
                ttbLeftText.setText(CommonUtils.formatWithCommas((int) obj.optDouble("canBuyInvestAmount", 0) + "") + "元");
                // productId keeps its previous value when "openFundListMap" is absent; onClick
                // uses it for the ttb row.
                productId = obj.optInt("id", 0);
            }

            JSONArray borrowArray = resultObject.optJSONArray("borrowlist");
            if (borrowArray != null) {
                int borrowLength = borrowArray.length();


                for (int i = 0; i < borrowLength; i++) {

                    InvestEntity investEntity = new InvestEntity();
                    JSONObject item = borrowArray.optJSONObject(i);
                    investEntity.setId(item.optInt("id", 0));
                    investEntity.setBorrowTitle(item.optString("borrowTitle", ""));
                    investEntity.setBorrowBank(item.optString("borrow_bank", ""));
                    investEntity.setAnnualYield(item.optDouble("annualYield", 0));

                    // The remaining amount is read with optInt, so a fractional amount is
                    // truncated.
                    investEntity.setRemaining(item.optInt("canBuyInvestAmount", 0));
                    investEntity.setDuration(item.optInt("duration", 0));
                    listItems.add(investEntity);
                }
            }
            // The adapter gets the whole list plus the number of leading wzb items, e.g. 2 wzb and
            // 5 loans give 7 items and a count of 2.
            listAdapter.setItems(listItems, wzbEntities.size());
        }
    }


    // 刷新banner数据
    private void refreshBannerViews() {
        // Pages and dots are cleared together so bannerViews and indicatorViews stay index-aligned
        // with bannerEntities.
        bannerViews.clear();

        indicatorLayout.removeAllViews();
        indicatorViews.clear();

        int bannersSize = bannerEntities.size();
        for (int i = 0; i < bannersSize; i++) {
            // 设置当前显示的banner图
            MainPageBannerEntity_V3_0 bannerEntity = bannerEntities.get(i);


            // Entries flagged productTypeId 1 use the lbb page layout with a status badge; status
            // 0 to 3 each pick a badge, any other value leaves it unset.
            if (bannerEntity.productTypeId == 1) {
                // 添加对应的View
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_mainpage_banner_lbb, null);
                bannerViews.add(view);
                MyNetWorkImageView imageView = (MyNetWorkImageView) view.findViewById(R.id.iv);
                ImageView statusImageView = (ImageView) view.findViewById(R.id.lbbStatusIv);
                switch (bannerEntity.lbbStatus) {
                    case 0:
                        statusImageView.setBackgroundResource(R.mipmap.icon_lbb_in_sale);
                        break;
                    case 1:
                        statusImageView.setBackgroundResource(R.mipmap.icon_lbb_sale_over);
                        break;
                    case 2:
                        statusImageView.setBackgroundResource(R.mipmap.icon_lbb_on_sale);
                        break;
                    case 3:
                        statusImageView.setBackgroundResource(R.mipmap.icon_lbb_open_sale_soon);
                        break;
                }
                imageView.setUrl(bannerEntity.linkURL);
                // The lbb status is passed on, so pages with status 1 get no click listener.
                loadBannerImage(imageView, bannerEntity.picAddr, bannerEntity.lbbStatus);
            } else {
                // 添加对应的View
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_mainpage_banner_v3_0, null);
                bannerViews.add(view);
                MyNetWorkImageView imageView = (MyNetWorkImageView) view.findViewById(R.id.iv);
                LinearLayout activityLayout = (LinearLayout) view.findViewById(R.id.activityLl);
                TextView activityTitleText = (TextView) view.findViewById(R.id.activityTitleTv);
                TextView countdownText = (TextView) view.findViewById(R.id.countDowntimeTv);

                // Each regular page gets its own polling helper that writes into that page's
                // countdown text.
                PollingHelper pollingHelper = new PollingHelper(mainHandler,
                        new InvestsFinanceCountdownListener(this, countdownText));
                imageView.setUrl(bannerEntity.linkURL);

                // 判断当前banner是否可以分享
                imageView.setIsShare(bannerEntity.IsShare);
                // 设置banner的id
                imageView.setBannerId(bannerEntity.bannerId);
                // Only isActivity 1 shows the overlay, titled from the rate, e.g. 8.5 gives "8.5%
                // 手机专享". borrowStatus 1 or 8 starts a countdown from remainTime, 2 shows the
                // in-progress text, any other value the sold-out text.
                if (bannerEntity.isActivity == 1) {
                    activityLayout.setVisibility(View.VISIBLE);
                    activityTitleText.setText(bannerEntity.annualRate + "% 手机专享");
                    pollingHelper.stopPolling();
                    if (bannerEntity.borrowStatus == 1 || bannerEntity.borrowStatus == 8) {

                        pollingHelper.startPolling(bannerEntity.remainTime);

                    } else if (bannerEntity.borrowStatus == 2) {
                        countdownText.setText("抢购中");
                    } else {
                        countdownText.setText("卖完啦，下次早点来~~~");
                    }
                } else {
                    activityLayout.setVisibility(View.GONE);
                }
                // Regular pages pass -1, so they always get the click listener.
                loadBannerImage(imageView, bannerEntity.picAddr, -1);
            }
            // 只有一张banner时隐藏指示器
            if (bannersSize > 1) {
                indicatorLayout.setVisibility(View.VISIBLE);
                // 添加对应指示器
                ImageView indicatorView = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.height = ViewUtils.dpToPx(getActivity(), 7);
                layoutParams.width = ViewUtils.dpToPx(getActivity(), 7);
                layoutParams.setMargins(0, 0, ViewUtils.dpToPx(getActivity(), 10), 0);
                indicatorView.setBackgroundResource(R.drawable.mainpager_banner_round_indicator_selector);
                indicatorView.setLayoutParams(layoutParams);
                indicatorLayout.addView(indicatorView);
                indicatorViews.add(indicatorView);

                if (i == 0) {
                    indicatorView.setSelected(true);
                }
            } else {
                indicatorLayout.setVisibility(View.GONE);
            }
        }

        // 重新设置数据

        bannerAdapter = new MainPagerBannerAdapter(bannerViews, getActivity());
        // New adapter and listener replace the old ones so the pager shows the rebuilt pages and
        // indicator tracking restarts at page 0.
        bannerPager.setAdapter(bannerAdapter);
        // 设置数据改变监听器
        pageChangeListener = new PageChangeListener();
        bannerPager.setOnPageChangeListener(pageChangeListener);
        // With three or more pages the pager starts far from position 0 at a multiple of the page
        // count: 4 pages give an offset of 240, the pager is set to 238 without animation, and a
        // runnable is posted with 240. Since 240 % 4 is 0, that position maps to the first banner.
        // Fewer pages start at 0.
        if (bannerViews.size() >= 3) {
            int offset = bannerViews.size() * 60;
            bannerPager.setCurrentItem(offset - 2, false);
            bannerPager.post(new InvestsFinanceSetCurrentItemRunnable(this, offset));
            bannerLoopOffset = offset;
        } else {
            bannerPager.setCurrentItem(0, false);
            bannerLoopOffset = 0;
        }
        autoScrollEnabled = true;
        // The pending message 0 is removed before a new one is queued for 3000 ms later, so
        // repeated refreshes leave one auto-scroll message, not several.
        autoScrollHandler.removeMessages(0);
        autoScrollHandler.sendEmptyMessageDelayed(0, 3000);

        // The lbb strip is rebuilt from lbbEntities each time, with its listeners set before the
        // adapter.
        lbbAdapter = new BannerAdapter(getActivity(), lbbEntities);
        horizontalScrollView.setCurrentImageChangeListener(new InvestsFinanceScrollListener(this));
        horizontalScrollView.setOnItemClickListener(new InvestsFinanceBannerItemClickListener(this));
        horizontalScrollView.setAdapter(lbbAdapter);

    }

    private void loadBannerImage(MyNetWorkImageView networkImageView, String pic, int status) {
        // Absolute http or HTTP addresses are used as given. Any other value, including an empty
        // one, is treated as a path relative to the server root. The image is requested twice: once
        // by the view and once through the display listener.
        if (!TextUtils.isEmpty(pic) && (pic.startsWith("http") || pic.startsWith("HTTP"))) {
            networkImageView.loadImage(pic, imageLoader);
            ImageDisplayListener imageDisplayListener = new ImageDisplayListener(networkImageView, getActivity());
            imageLoader.loadImage(pic, imageDisplayListener);
        } else {
            String url = ApiConfig.SERVER_URL + pic;
            networkImageView.loadImage(url, imageLoader);
            ImageDisplayListener imageDisplayListener = new ImageDisplayListener(networkImageView, getActivity());
            imageLoader.loadImage(url, imageDisplayListener);

        }
        // Status 1 leaves the view without a click listener; any other value, including the -1
        // used for regular pages, attaches one.
        if(status != 1) {
            networkImageView.setOnClickListener(new InvestsFinanceBannerClickListener(this));
        }
    }

    // 列表页刷新
    class RefreshListener implements CustomRefreshListView.OnRefreshListener {

        /**
         * Pull-to-refresh reissues the full request with isOnRefresh true, which rebuilds every
         * section.
         */
        @Override
        public void onRefresh() {
            requestData(true);
        }

        /**
         * Does nothing; load-more is turned off in initViews.
         */
        @Override
        public void onLoadMore() {

        }
    }

    // 顶部banner页面的滚动监听器
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        // 上次被选中页面的位置
        private int currentPage = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The pager position is reduced to a banner index, e.g. with 4 pages position 241
            // gives 1.
            position = position % bannerViews.size();

            // 改变指示器背景
            if (indicatorViews.size() >= 1) {
                // The new dot is selected before the old one is cleared; reselecting the same page
                // clears nothing. The size check above skips this when there are no dots, i.e.
                // with a single banner.
                indicatorViews.get(position).setSelected(true);
                if (currentPage != position) {
                    indicatorViews.get(currentPage).setSelected(false);
                    currentPage = position;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    /*
    *   刷新之后需要执行的操作
    */
    final void finishRefresh(boolean isOnRefresh) {
        // 停止刷新加载事件
        if (isOnRefresh) {
            // isOnRefresh picks which list state to end; the loading dialog is dismissed in both
            // cases, using the variant that allows state loss.
            refreshListView.onRefreshComplete();
        } else {
            refreshListView.onLoadComplete();
        }

        loadingDialog.dismissAllowingStateLoss();
    }


    @Override
    public void onClick(View view) {
        // The ttb row opens the detail screen with productId from the last parsed data, 0 before
        // any; the two "more" links start their list screens.
        switch (view.getId()) {
            case R.id.ttbLl:
                TtbDetailBuyActivity.start(getActivity(), productId);
                break;
            case R.id.wzb_more:
                WzbInvestsListActivity.start(getActivity());
                break;
            case R.id.lbbmore:
                LbbGetInvestsAvtivity.launch(getActivity());
                break;
            default:
                break;
        }
    }

}
