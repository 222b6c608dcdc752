/*
 * Hosts the user's investment lists as two swipeable tabs, with a TabPageIndicator bound to a
 * ViewPager. initViews fills two parallel lists (fragment class names and titles, matched by
 * index) and builds the adapter from them. initListeners then attaches the adapter, binds the
 * indicator and adds the page-change listener, so the adapter must exist before initListeners
 * runs. Each page is created from its class name and recorded in the shared fragments list.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.base.MyInvestBaseFragment;
import com.sz.p2p.pjb.custom.TabPageIndicator;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.fragment.MyInvestSuccessedFragment;
import com.sz.p2p.pjb.fragment.MyPaymentReceivedFragment;

import java.util.ArrayList;

public class PpbInvestsActivity extends BaseActivity implements View.OnClickListener {
	// 顶部字段显示
	private TopBarView topBar;
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	// 适配器
	private InvestPagerAdapter pagerAdapter;

	// 页面class和标题
	private ArrayList<String> pageClassNames = new ArrayList<String>();
	/**
	 * Titles must stay index-aligned with pageClassNames, because getPageTitle reads the same
	 * position.
	 */
	private ArrayList<String> pageTitles = new ArrayList<String>();
	// My invest fragments
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set; here the request also comes
		// ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invest);
		initViews();
		initListeners();
	}

	// 组件初始化
	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle(getString(R.string.top_ppb));

		pageClassNames.add(MyInvestSuccessedFragment.class.getName());
		pageClassNames.add(MyPaymentReceivedFragment.class.getName());

		pageTitles.add(getString(R.string.my_invest_item1));
		pageTitles.add(getString(R.string.my_invest_item2));

		tabIndicator = (TabPageIndicator) findViewById(R.id.invest_tabIndicator);
		viewPager = (ViewPager) findViewById(R.id.invest_viewPager);
		pagerAdapter = new InvestPagerAdapter(getSupportFragmentManager(), this, pageClassNames, pageTitles);
	}

	// 监听器
	private void initListeners() {
		topBar.setLeftIvClickListener(this);
		viewPager.setAdapter(pagerAdapter);
		// The indicator is bound only after setAdapter, so the pager already has its adapter when
		// setViewPager is called.
		tabIndicator.setViewPager(viewPager);
		viewPager.addOnPageChangeListener(new InvestsPageChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		}
	}

	// 页面切换适配器
	class InvestPagerAdapter extends FragmentStatePagerAdapter {

		private Context context;
		private ArrayList<String> classNames;
		private ArrayList<String> titles;

		public InvestPagerAdapter(FragmentManager fm, Context context, ArrayList<String> classNames,
				ArrayList<String> titles) {
			super(fm);
			this.context = context;
			this.classNames = classNames;
			this.titles = titles;
			// Empties the shared fragments list; getItem then appends each page it creates.
			fragments.clear();
		}

		@Override
		public Fragment getItem(int position) {
			// Fragment.instantiate builds the page from its class name with no arguments. The cast
			// requires every listed class to extend MyInvestBaseFragment; any other class throws
			// ClassCastException.
			MyInvestBaseFragment fragment = (MyInvestBaseFragment) Fragment.instantiate(context,
					classNames.get(position), null);
			// FragmentStatePagerAdapter can call getItem again for a page it destroyed, and each
			// call appends here, so the list can hold more entries than there are pages.
			fragments.add(fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return classNames != null ? classNames.size() : 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager treat every page as changed on
			// notifyDataSetChanged, so all pages are rebuilt through getItem.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

	}

}
