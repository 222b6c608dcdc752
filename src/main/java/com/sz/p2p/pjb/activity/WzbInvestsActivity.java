/*
 * Shows two tabbed fragment pages in a ViewPager below a top bar, with a TabPageIndicator bound to
 * the pager. initViews fills two parallel lists, fragment class names and tab titles, and builds
 * the adapter from them; bindListeners then attaches the adapter to the pager and only after that
 * binds the indicator to the pager. The inner adapter creates each page by class name and records
 * every instance in the outer fragments list. The back button either returns to
 * WzbInvestSuccessActivity, passing the launch extras on, or simply closes the screen.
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
import com.sz.p2p.pjb.base.BaseFragment;
import com.sz.p2p.pjb.custom.TabPageIndicator;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.fragment.WzbInvestSuccessedFragment;
import com.sz.p2p.pjb.fragment.WzbPaymentReceivedFragment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 我的投资
 */
public class WzbInvestsActivity extends BaseActivity implements View.OnClickListener
{
	private SoftReference<Context> contextRef;
	private TopBarView topBarView;
	
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private InvestPagerAdapter pagerAdapter;
	/**
	 * fragmentNames and pageTitles are parallel lists, so index i of each describes the same tab;
	 * getCount uses the size of fragmentNames and getPageTitle indexes pageTitles, so both lists
	 * must have the same length.
	 */
	private ArrayList<String> fragmentNames = new ArrayList<String>();
	private ArrayList<String> pageTitles = new ArrayList<String>();
	/**
	 * Filled only by InvestPagerAdapter.getItem, which appends every fragment it creates; nothing
	 * in this class removes entries.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is added, so this call comes before
		// super.onCreate and setContentView; a later call makes Android throw an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invest);
		
		initViews();
		bindListeners();
	}

	private void initViews()
	{
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle(getString(R.string.top_wzb));
		
		fragmentNames.add(WzbInvestSuccessedFragment.class.getName());
		fragmentNames.add(WzbPaymentReceivedFragment.class.getName());
		
		pageTitles.add(getString(R.string.my_invest_item1));
		pageTitles.add(getString(R.string.my_invest_item2));
		
		tabIndicator = (TabPageIndicator) findViewById(R.id.invest_tabIndicator);
		viewPager = (ViewPager) findViewById(R.id.invest_viewPager);
		// The adapter keeps references to these same two lists rather than copies, so any later
		// change to them is seen by the adapter.
		pagerAdapter = new InvestPagerAdapter(getSupportFragmentManager(), this,fragmentNames, pageTitles);
		
		viewPager.addOnPageChangeListener(new WzbInvestsPageChangeListener(this));
	}

	private void bindListeners()
	{
		this.topBarView.setLeftIvClickListener(this);
		
		// The adapter is attached first so the pager already has its pages when the indicator is
		// bound to it on the next line.
		viewPager.setAdapter(pagerAdapter);//绑定适配器
		tabIndicator.setViewPager(viewPager);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.topBar_LeftIv:
			// getIntExtra returns 0 when InvestId is absent, which takes the plain finish branch.
			// Otherwise the same extras are forwarded, with missing ints becoming 0 and missing
			// strings null, and this screen closes once the other one has been started.
			if(getIntent().getIntExtra("InvestId", 0)!=0){
				WzbInvestSuccessActivity.start(this, getIntent().getIntExtra("InvestId", 0),getIntent().getIntExtra("Id", 0), getIntent().getStringExtra("Title"),getIntent().getStringExtra("MaxProfit"),getIntent().getStringExtra("CurProfit"), getIntent().getStringExtra("AverageProfit"),getIntent().getStringExtra("BxNum"));
				finish();
			}else{
				finish();
			}
			break;
		}
	}
	/**
	 * A non-static inner class, so getItem can append to the activity's fragments list.
	 */
	class InvestPagerAdapter extends FragmentStatePagerAdapter 
	{
		/** * 当前上下文 */
		private Context context;
		/** * 当前Fragment列名称容器 */
		private ArrayList<String> fragmentNames;
		/** * 当前Fragment列标题称容器 */
		private ArrayList<String> pageTitles;

		/**
		 * @desc 默认构造器
		 *
		 * @param fm
		 *            Fragment管理器
		 * @param context 上下文
		 * @param fragmentNames 
		 * @param pageTitles
		 */
		public InvestPagerAdapter(FragmentManager fm, Context context,
				ArrayList<String> fragmentNames, ArrayList<String> pageTitles)
		{
			super(fm);
			this.context = context;
			this.fragmentNames = fragmentNames;
			this.pageTitles = pageTitles;
		}
		
		/**
		 * @desc 获取对应position的Fragment对象
		 *
		 * @param position
		 *            Fragment对象对应的顺延位置
		 * @return 指定列顺延位置的Fragment对象
		 */
		@Override
		public Fragment getItem(int position)
		{
			// Fragment.instantiate builds the page from its class name with no arguments. The cast
			// throws ClassCastException if a listed class is not a BaseFragment subclass.
			BaseFragment fragment = (BaseFragment) BaseFragment.instantiate(
					context, fragmentNames.get(position), null);
			fragments.add(fragment);
			return fragment;
		}

		/**
		 * @desc 获取Fragment总个数
		 *
		 * @return Fragment总个数
		 *
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount()
		{
			// A null name list yields zero pages instead of a NullPointerException.
			return fragmentNames != null ? fragmentNames.size() : 0;
		}

		/**
		 * @desc 获取TabTitle
		 *
		 * @param position
		 *            TabTitle的显示位置
		 * @return TabTitle对应position的标题
		 *
		 * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
		 */
		@Override
		public CharSequence getPageTitle(int position)
		{
			return pageTitles.get(position);
		}
		@Override
		public int getItemPosition(Object object)
		{
			// POSITION_NONE makes notifyDataSetChanged treat every page as removed, so the pager
			// rebuilds each page through getItem instead of reusing existing ones.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
		}
		
	}
}
