/*
 * Hosts the three bottom tabs (home, invest, account) in a static tab host and receives the app's
 * internal command broadcasts. PjbApplication's send methods broadcast ACTION_MAIN intents whose
 * CMD_TYPE extra picks going home, a tab switch, registration or an avatar refresh. onCreate
 * registers the command receiver and the close-system-dialogs receiver and starts an update check;
 * onDestroy unregisters both and cancels the checker's download. Back is turned into going to the
 * home screen. onActivityResult combines request codes with static fields to open a follow-up
 * screen after a child returns RESULT_OK.
 */
package com.sz.p2p.pjb;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.activity.WebViewActivity;
import com.sz.p2p.pjb.activity.WzbBuyActivity;
import com.sz.p2p.pjb.activity.gesture_password.GestureLoginActivity;
import com.sz.p2p.pjb.activity.image.LbbPinglunActivity;
import com.sz.p2p.pjb.activity.image.LbbdingzhiActivity;
import com.sz.p2p.pjb.account.UpdateChecker;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.constants.UrlConstants;
import com.sz.p2p.pjb.custom.CustomFragmentTabHost;
import com.sz.p2p.pjb.fragment.InvestsFinanceFragment;
import com.sz.p2p.pjb.fragment.MainPageFragmentNew;
import com.sz.p2p.pjb.fragment.MyInformationFragment;
import com.sz.p2p.pjb.login.BackgroundPrefs;

import java.util.List;

/**
 * 应用的主界面，宿主 MainPageFragmentNew / InvestsFinanceFragment /
 * MyInformationFragment 三个 Tab，并处理子页面返回结果、版本检测与广播。
 *
 * <p>要点：
 * <ul>
 *   <li>通过广播接收内部命令（跳回首页、切 Tab、注册、刷新头像）。</li>
 *   <li>通过 HomeKeyReceiver 监听 HOME 键，记录进入后台的时间。</li>
 *   <li>startActivityForResult 的请求码定义在静态区。</li>
 * </ul>
 */
public class MainActivity extends BaseActivity {

    // 三个底部 Tab 的标识，直接作为 FragmentTabHost 的 tag 使用。
    public static final String TAB_MAIN_PAGE = "MAIN_PAGE";
    public static final String TAB_INVEST = "INVEST";
    public static final String TAB_MY_ACCOUNT = "MY_ACCOUNT";

    // 内部广播 Action。
    public static final String ACTION_MAIN = "com.sp2p.invest.MainActivity";

    // 广播携带的命令类型，见 CommandReceiver#onReceive。
    public static final int CMD_GO_HOME = 1;
    public static final int CMD_SWITCH_TAB = 2;
    public static final int CMD_REGISTER = 3;
    public static final int CMD_SWITCH_TAB_SHOW = 5;

    // startActivityForResult 请求码。
    public static final int REQUEST_BUY = 1;
    /**
     * On RESULT_OK this code selects tab index 2, the account tab, which is the third tab added in
     * onCreate.
     */
    public static final int REQUEST_SWITCH_TAB = 2;
    public static final int REQUEST_COMMENT = 3;
    public static final int REQUEST_CUSTOMIZE = 4;
    public static final int REQUEST_WEB = 5;

    // 在 onActivityResult 中转交给目标页面的参数。
    public static int buyAmount = 0;
    /**
     * onActivityResult reads these statics when the result arrives, so the values they hold at
     * that moment are what the follow-up screen receives.
     */
    public static String commentTitle = "";
    public static String commentContent = "";

    /* --- 版本检测与广播 --- */
    private UpdateChecker versionChecker;
    private CommandReceiver commandReceiver;
    /**
     * Built with this activity so the receiver can call isAppInForeground on it.
     */
    private BroadcastReceiver homeKeyReceiver = new HomeKeyReceiver(this);

    /**
     * Static, so CommandReceiver, switchTab and onActivityResult all reach it through the class;
     * each MainActivity onCreate replaces it with its own host.
     */
    private static CustomFragmentTabHost tabHost;

    /**
     * 初始化三个底部 Tab 并注册各类广播接收器。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_main);
        tabHost = (CustomFragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, this.getSupportFragmentManager(), R.id.realtabcontent);
        // 隐藏 TabWidget 的分隔线。
        tabHost.getTabWidget().setDividerDrawable(null);
        LayoutInflater inflater = LayoutInflater.from(this);

        TabHost.TabSpec tabSpec;
        // The add order fixes the tab indexes used elsewhere: 0 is home, 1 is invest, 2 is
        // account.
        tabSpec = tabHost.newTabSpec(TAB_MAIN_PAGE).setIndicator(createTabIndicator(R.string.main_tab_home, inflater, R.drawable.tab_home));
        tabHost.addTab(tabSpec, MainPageFragmentNew.class, null);
        tabSpec = tabHost.newTabSpec(TAB_INVEST).setIndicator(createTabIndicator(R.string.main_tab_invest_finance, inflater, R.drawable.tab_invest_selector));
        tabHost.addTab(tabSpec, InvestsFinanceFragment.class, null);
        tabSpec = tabHost.newTabSpec(TAB_MY_ACCOUNT).setIndicator(createTabIndicator(R.string.main_tab_my_account, inflater, R.drawable.tab_main_selector));
        tabHost.addTab(tabSpec, MyInformationFragment.class, null);

        // 默认显示主页 Tab。
        tabHost.setCurrentTab(0);

        // 注册内部命令广播。
        this.commandReceiver = new CommandReceiver();
        // CommandReceiver dispatches only on the CMD_TYPE extra, not on the action. A broadcast on
        // either action without that extra reads as 0 and reaches the default branch.
        IntentFilter iF = new IntentFilter(ACTION_MAIN);
        // 同时接收刷新头像广播。
        iF.addAction("com.sz.p2p.pjb.Action_RefreshHead");
        this.registerReceiver(commandReceiver, iF);

        // 监听 HOME 键，切走应用时记录进入后台的时间。
        this.registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // 启动版本检测：读取本地版本号，交给 UpdateChecker。
        try {
            // Any exception here is printed and swallowed, so a failed update check does not stop
            // the main screen from opening.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            this.versionChecker = new UpdateChecker();
            this.versionChecker.checkUpdates("1", packageInfo.versionName, PjbApplication.channelName, this, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回到前台时判断是否需要手势登录。
     */
    @Override
    public void onResume() {
        super.onResume();

        // PjbApplication.onCreate sets this for a logged-in user who has a gesture password.
        // Clearing it right after launching shows the gesture screen once, not on every later
        // resume, unless the flag is set again.
        if (PjbApplication.needGestureLogin) {
            startActivity(new Intent(this, GestureLoginActivity.class));
            PjbApplication.needGestureLogin = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 退出主界面时撤销所有注册的广播接收器和版本检测任务。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both receivers were registered in onCreate. Unregistering them here ties their lifetime
        // to this instance.
        this.unregisterReceiver(this.commandReceiver);
        this.unregisterReceiver(this.homeKeyReceiver);
        this.versionChecker.cancelDownload();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * 构造 FragmentTabHost 所需的 Tab 视图：图标 + 可选的文字标题。
     */
    private View createTabIndicator(int textId, LayoutInflater inflater, int iconResId) {

        View view = inflater.inflate(R.layout.main_tab_indicator_view, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll);
        ImageView tabIv = (ImageView) view.findViewById(R.id.tabIv);
        TextView tabTitleTv = (TextView) view.findViewById(R.id.tabTitleTv);
        tabIv.setBackgroundResource(iconResId);
        // 文字资源为 0 时隐藏标题。
        if (0 != textId) {
            tabTitleTv.setText(textId);
        } else {
            tabTitleTv.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 供子页面调用，切换到指定索引的 Tab。
     */
    public void switchTab(int index) {
        // Acts on the static tabHost, which belongs to the most recently created MainActivity.
        tabHost.setCurrentTab(index);
    }

    /**
     * 按返回键时把应用推入后台，并记录进入后台的时间戳。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back launches the home screen as a new task instead of finishing, so MainActivity
            // and its tabs stay alive in the background. The flag and timestamp match what
            // HomeKeyReceiver stores for the home key.
            case KeyEvent.KEYCODE_BACK:
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                BackgroundPrefs bp = new BackgroundPrefs();
                bp.setEnterBackground(this, true);
                bp.setEnterBackgroundTime(this, System.currentTimeMillis());
                break;
        }

        // True is returned for every key code, not just back, so no key event reaches the default
        // Activity handling.
        return true;
    }

    /**
     * 接收主界面内部广播，把"回到首页"、"切 Tab"、"注册"、"刷新头像"等命令分发到对应 Tab。
     */
    class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {

            // A missing extra gives 0, which matches no case.
            int cmdType = data.getIntExtra(PjbApplication.EXTRA_CMD_TYPE, 0);
            switch (cmdType)
            {
                // The cases mix PjbApplication's constants (1, 2), MainActivity's (3, 5) and the
                // literal 4. Constants with the same name in both classes hold the same values.
                case PjbApplication.CMD_GO_HOME:

                    tabHost.setCurrentTab(0);
                    bringMainToFront(context);

                    break;

                case CMD_SWITCH_TAB_SHOW:
                    int tabIndex = data.getIntExtra("TabIndex", 0);
                    MainActivity.tabHost.setCurrentTab(tabIndex);

                // CMD_SWITCH_TAB_SHOW has no break, so it continues into this case, which reads
                // TabIndex again, selects the same tab and also brings MainActivity to the front.
                case PjbApplication.CMD_SWITCH_TAB:

                    // TabIndex defaults to 0, the home tab, when the sender leaves it out.
                    int tab_index = data.getIntExtra("TabIndex", 0);
                    MainActivity.tabHost.setCurrentTab(tab_index);
                    bringMainToFront(context);

                    break;

                case CMD_REGISTER:

                    tabHost.setCurrentTab(0);
                    bringMainToFront(context);
                    // 先把底层切到首页，再打开注册页。
                    context.startActivity(new Intent(context, RegistActivity.class));

                    break;

                case 4:
                    // 刷新首页头像。
                    MainPageFragmentNew frag = (MainPageFragmentNew) getSupportFragmentManager().findFragmentByTag(TAB_MAIN_PAGE);
                    frag.loadHeadPortrait();

                    break;

                default:

                    break;
            }
        }

        private void bringMainToFront(Context context) {
            Intent main = new Intent(context, MainActivity.class);
            // CLEAR_TOP finishes any activities stacked above an existing MainActivity in the
            // task, so the selected tab becomes visible.
            main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MainActivity.this.startActivity(main);
        }
    }

    /**
     * 判断应用是否位于前台，用于在 HOME 键广播中决定是否记录后台标志。
     */
    public boolean isAppInForeground() {

        String currentPkg = getAppPackageName(this);
        // Example: package com.sz.p2p.pjb gives the prefix com.sz.p2p, so any top activity class
        // under com.sz.p2p counts as this app's.
        String currentPrefix = currentPkg.substring(0, currentPkg.lastIndexOf("."));

        String foregroundActivity = findRunningActivity(this, currentPrefix);
        if (currentPrefix == null || foregroundActivity == null) {
            return false;
        }

        // findRunningActivity can return a non-matching name when no task matched, so the prefix
        // is checked again here.
        if (foregroundActivity.startsWith(currentPrefix)) {
            return true;
        }

        return false;
    }

    /**
     * 通过 ActivityManager 查找属于包名前缀的顶层 Activity。
     */
    public String findRunningActivity(Context mContext, String mPackageName) {

        String runningActivity = null;
        ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> procList = activityManager.getRunningTasks(3);

        // The loop stops at the first top activity whose class name starts with the prefix. When
        // none matches, the last examined task's top activity is returned; null comes back only
        // for an empty list.
        for (int i = 0; i < procList.size(); i++) {
            if (procList != null) {
                runningActivity = procList.get(i).topActivity.getClassName();
                if (runningActivity.startsWith(mPackageName)) {
                    break;
                }
            }
        }

        return runningActivity;

    }

    /**
     * 获取应用的包名。
     */
    public String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancelled child, leaves the tabs and screens
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_BUY:
                    WzbBuyActivity.start(MainActivity.this, 0, "", buyAmount);
                    break;
                case REQUEST_SWITCH_TAB:
                    tabHost.setCurrentTab(2);
                    break;
                case REQUEST_COMMENT:
                    LbbPinglunActivity.start(MainActivity.this, commentTitle, commentContent);
                    break;
                case REQUEST_CUSTOMIZE:
                    LbbdingzhiActivity.start(MainActivity.this);
                    break;
                case REQUEST_WEB:
                    WebViewActivity.start(MainActivity.this, "", UrlConstants.webUrl, 1, 0, 0);
                    break;
            }
        }
    }
}
