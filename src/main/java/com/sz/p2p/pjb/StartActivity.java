/*
 * Runs the launch sequence. onCreate prepares four guide pages and starts the logo frame
 * animation, and its first handler message begins SplashHandler's timed ticks. When the ticks end,
 * SplashHandler either prompts to uninstall a given package or calls navigateNext, which shows the
 * guide on first launch and otherwise opens MainActivity and finishes. The splash fields are
 * package-private because SplashHandler, the click listeners and the adapter read and change them.
 * A package-removal receiver registered in onCreate resumes the flow once that package is removed;
 * onDestroy unregisters it and releases the page bitmaps.
 */
package com.sz.p2p.pjb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sz.p2p.pjb.account.AccountApi;
import com.sz.p2p.pjb.account.UpdateChecker;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.MyImageView;
import com.sz.p2p.pjb.utils.BitmapUtil;
import com.sz.p2p.pjb.utils.DeviceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.utils.i;

import java.util.ArrayList;

/**
 * 启动 / 引导页。
 *
 * <p>承担的职责：
 * <ol>
 *   <li>播放 Logo 帧动画；</li>
 *   <li>检测是否安装了 `com.p2p.invest.activity` 包，已安装时弹出卸载提示；</li>
 *   <li>首次进入时展示 4 屏引导页（ViewPager）；非首次进入直接跳到主界面；</li>
 *   <li>监听包移除广播 {@link PackageRemovedReceiver}，在卸载后关闭弹窗并继续原有流程。</li>
 * </ol>
 */
public class StartActivity extends BaseActivity {

    FrameLayout firstEnterLayout;      // 引导页容器
    FrameLayout notFirstEnterLayout;   // Logo 动画容器
    /**
     * Set by SplashHandler once the ticks end. PackageRemovedReceiver acts only when it is
     * non-null.
     */
    UpdateChecker appChecker;
    /**
     * Its background holds the logo frame animation, which is cast back to AnimationDrawable both
     * to start it here and to stop it in SplashHandler.
     */
    ImageView powerImage;
    /** 首次进入布尔标记的 SharedPreferences key。 */
    public static final String FIRST_ENTER = "FirstEnter";

    private FrameLayout rootFrame;
    private ImageView skipButton;
    private ViewPager guideViewPager;
    private GuidePagerAdapter guideAdapter;
    private ArrayList<View> guidePages = new ArrayList<View>();
    private Bitmap logoBitmap;
    private PackageRemovedReceiver packageRemovedReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // 友盟统计设置。
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setDebugMode(false);

        // initViews must run first, because initListeners uses the skipButton it finds.
        initViews();
        initListeners();

        // 激活 Umeng 推送。
        PushAgent.getInstance(this).enable();
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * 缓存视图引用并把启动 Logo 的帧动画挂到 ImageView 上。
     * 引导页 ViewPager 的 4 个页面只预创建 View，图片在 {@link GuidePagerAdapter#instantiateItem} 里加载。
     */
    private void initViews() {

        notFirstEnterLayout = (FrameLayout) findViewById(R.id.notFirstEnterFl);
        firstEnterLayout = (FrameLayout) findViewById(R.id.firstEnterFl);
        powerImage = (ImageView) findViewById(R.id.powerImageView);

        // Logo 帧动画。
        powerImage.setBackgroundResource(R.drawable.start_logo_anim_list);
        guideViewPager = (ViewPager) findViewById(R.id.viewPager);
        skipButton = (ImageView) findViewById(R.id.cancleIv);
        LayoutInflater inflater = LayoutInflater.from(this);
        View guideView;

        // The four pages are inflated once and reused; the adapter adds and fills these same View
        // objects each time a page is instantiated.
        for (int i = 0; i < 4; i++) {
            guideView = inflater.inflate(R.layout.landing_page_view_pager_item, null);
            guidePages.add(guideView);
        }

        guideAdapter = new GuidePagerAdapter(guidePages);
        guideViewPager.setAdapter(guideAdapter);

        // The guide stays hidden while the logo layout shows, until navigateNext decides this is a
        // first launch.
        firstEnterLayout.setVisibility(View.GONE);
        notFirstEnterLayout.setVisibility(View.VISIBLE);
        // Starting the animation also sends the first SplashHandler message, which begins the
        // timed sequence.
        startLogoAnimation();
    }

    private void initListeners() {
        skipButton.setOnClickListener(new EnterMainClickListener(this));
        packageRemovedReceiver = new PackageRemovedReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Removal broadcasts carry a package: data URI, and a filter with no data scheme would not
        // match them.
        filter.addDataScheme("package");
        registerReceiver(packageRemovedReceiver, filter);
    }

    /**
     * The ThreadLocal exists from construction, but the SplashHandler is only created on the first
     * get() in startLogoAnimation, on the main thread.
     */
    private final ThreadLocal<Handler> handlerHolder = new HandlerThreadLocal(this);

    private void startLogoAnimation() {

        AnimationDrawable anim = (AnimationDrawable) powerImage.getBackground();
        anim.start();

        handlerHolder.get().sendEmptyMessage(1);
    }

    /**
     * SplashHandler counts this up; reaching 5 ends the splash wait.
     */
    int splashTicks = 0;

    @Override
    public void onResume() {

        super.onResume();
        i.a = true;
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.enableEncrypt(true);
    }

    /**
     * 反注册卸载广播并释放引导页图片资源。
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (packageRemovedReceiver != null) {
            unregisterReceiver(packageRemovedReceiver);
        }
        releaseResources();
    }

    private void releaseResources() {
        // 逐页释放 MyImageView 持有的 Bitmap，再回收 logoBitmap。
        for (int i = 0; i < guidePages.size(); i++) {
            // Runs over all four pages, whether or not the pager currently holds them.
            MyImageView iv = (MyImageView) guidePages.get(i).findViewById(R.id.iv);
            iv.releaseResources();
        }

        if (logoBitmap != null) {
            logoBitmap.recycle();
        }
    }

    /**
     * 按页码返回对应的引导图资源 id。
     */
    private int getGuideImageRes(int position) {

        // Position 0 and any value other than 1 to 3 keep the first image.
        int resId = R.mipmap.start_page_one;
        switch (position) {
            case 1:
                resId = R.mipmap.start_page_two;
                break;
            case 2:
                resId = R.mipmap.start_page_three;
                break;
            case 3:
                resId = R.mipmap.start_page_four;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * 引导页 ViewPager 的适配器，第 4 页额外展示两个按钮。
     */
    class GuidePagerAdapter extends PagerAdapter {

        /**
         * Exposed so the last-page click listeners can start activities and finish this activity
         * through the adapter.
         */
        final StartActivity outer = StartActivity.this;

        private ArrayList<View> pages;

        public GuidePagerAdapter(ArrayList<View> pages) {
            this.pages = pages;
        }

        public void setPages(ArrayList<View> pages) {

            this.pages = pages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page View itself, so identity is the match test.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast assumes the container is the ViewPager this adapter is set on.
            View page = pages.get(position);
            ((ViewPager) container).addView(page);
            MyImageView iv = (MyImageView) page.findViewById(R.id.iv);
            ImageView iv1 = (ImageView) page.findViewById(R.id.iv1);
            ImageView iv2 = (ImageView) page.findViewById(R.id.iv2);

            // 仅在第 4 页展示"注册"和"进入主界面"两个按钮。
            if (position == 3) {

                // Position 3 is the last of four pages. Views are reused, so the other branch must
                // hide the buttons again.
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv1.setOnClickListener(new GuideRegisterClickListener(this));
                iv2.setOnClickListener(new GuideEnterClickListener(this));
            } else {
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
            }

            // 加载引导图位图。
            Bitmap bitmap = BitmapUtil.decodeSampledResource(getGuideImageRes(position), 1, getResources());
            // A new bitmap is decoded each time the page is instantiated, because destroyItem
            // releases the old one.
            iv.setMyBitmap(bitmap);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            MyImageView iv = (MyImageView) pages.get(position).findViewById(R.id.iv);
            // Releasing before removal frees the bitmap of a page the pager drops; a revisit
            // decodes it again.
            iv.releaseResources();
            container.removeView(pages.get(position));
        }
    }

    /**
     * 首次启动时展示引导页并激活设备；非首次启动时直接进入主界面并 finish 当前 Activity。
     */
    final void navigateNext() {

        SharedPreferences spf = getSharedPreferences(FIRST_ENTER, MODE_PRIVATE);
        // The preferences file and the key share the FIRST_ENTER name. A missing value defaults to
        // true, so a fresh install takes the guide branch.
        boolean isFirstEnter = spf.getBoolean(FIRST_ENTER, true);
        if (isFirstEnter) {
            firstEnterLayout.setVisibility(View.VISIBLE);
            notFirstEnterLayout.setVisibility(View.GONE);
            SharedPreferences.Editor editor = spf.edit();
            editor.putBoolean(FIRST_ENTER, false);
            // The flag is cleared before the guide is seen, so a launch that quits mid-guide still
            // skips the guide next time; apply writes in the background.
            editor.apply();

            // Activation is only requested when external storage is mounted. Since the flag is
            // already false, this method does not retry it on later launches.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                AccountApi api = new AccountApi();
                api.activateDevice(DeviceUtil.getDeviceId(this), PjbApplication.channelName, this);
            }

        } else {
            // Finishing removes the splash, so back from MainActivity does not return here.
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        }

    }

    /**
     * 监听 `com.p2p.invest.activity` 包被移除，关闭检测弹窗以便流程继续。
     */
    public class PackageRemovedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // getDataString gives the URI form package:<name>, so endsWith matches the name
                // inside it.
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName)) {
                    if (packageName.endsWith("com.p2p.invest.activity")) {
                        // appChecker is null until SplashHandler finishes its ticks, so removals
                        // before then are ignored. After that, the dialog is dismissed and the
                        // first-launch or main-screen path runs.
                        if (appChecker != null) {
                            appChecker.dismissUpdateDialog();
                            navigateNext();
                        }
                    }
                }
            }
        }
    }
}
