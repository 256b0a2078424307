/*
 * Decides at startup whether to show the guide pages, and otherwise goes straight to login. A
 * stored flag, set when the open button on the last page is tapped, makes later launches skip the
 * pages. A "stopself" extra always shows the pages and closes the screen instead of opening login
 * or changing the flag. Page changes move the current-page dot and show the open button only on
 * the last page.
 */
package com.draratra.eshangle.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.AppDataCache;
import com.draratra.eshangle.ui.adapter.WelcomePagerAdapter;
import com.draratra.framework.base.BaseSwipeFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：启动页（欢迎/引导页）
 * 第一次启动时显示引导页，最后一页点击进入登录界面；以后启动直接进入登录界面。
 * 带 extra "stopself"=true 打开时（关于我们-欢迎页）只显示引导页，最后一页点击后关闭自己。
 */
public class WelcomeActivity extends BaseSwipeFragmentActivity implements ViewPager.OnPageChangeListener {

	/** 引导页是否已看完（与 AppDataCache.IS_FIRST_WELCOME 分开，那个由 MainActivity 使用） */
	private static final String KEY_WELCOME_GUIDED = "welcome_guided";

	/** 引导页图片 */
	private static final int[] PAGE_IMAGES = { R.drawable.bg_welcome_page1, R.drawable.bg_welcome_page2,
			R.drawable.bg_welcome_page3 };

	private ViewPager mVpWelcome;
	private ImageView mIvCurDot;
	private ImageView mIvOpen;
	/** 进入按钮（图标和文字），只在最后一页显示 */
	private View mFlOpen;
	private boolean mStopSelf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Swipe-back is turned off so the guide can't be closed with a swipe.
		setSwipeBackEnable(false);
		mStopSelf = getIntent().getBooleanExtra("stopself", false);
		// On launches after the guide was completed, login opens and this screen finishes before
		// any layout is set, so nothing is drawn.
		if (!mStopSelf && AppDataCache.getInstance().getBoolean(KEY_WELCOME_GUIDED)) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_welcome);
		initView();
	}

	private void initView() {
		mVpWelcome = (ViewPager) findViewById(R.id.vp_welcome);
		mIvCurDot = (ImageView) findViewById(R.id.iv_cur_dot);
		mIvOpen = (ImageView) findViewById(R.id.iv_open);
		mFlOpen = findViewById(R.id.fl_open);

		List<View> pages = new ArrayList<View>();
		// One full-size image page per drawable, so adding an entry to PAGE_IMAGES adds a page and
		// moves the point where the open button appears.
		for (int resId : PAGE_IMAGES) {
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageResource(resId);
			pages.add(page);
		}
		mVpWelcome.setAdapter(new WelcomePagerAdapter(pages));
		mVpWelcome.addOnPageChangeListener(this);
		mIvOpen.setOnClickListener(this);
		// Called by hand because the ViewPager doesn't report its first page through the listener;
		// without it, the open button's visibility would start out unset for page 0.
		onPageSelected(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_open:
				// The "stopself" path closes without touching the stored flag, so viewing the
				// guide from elsewhere leaves startup behaviour as it was.
				if (mStopSelf) {
					finishAnimationActivity();
					break;
				}
				// Stored before leaving, so the next launch goes directly to login.
				AppDataCache.getInstance().putBoolean(KEY_WELCOME_GUIDED, true);
				startAnimationActivity(new Intent(this, LoginActivity.class));
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 当前页圆点随滑动在圆点之间移动，圆点间距为 dot_welcome_spacing
		float spacing = getResources().getDimension(R.dimen.dot_welcome_spacing);
		// With a spacing of 20 px, position 1 and offset 0.5 (halfway to the third page), the dot
		// moves 1.5 * 20 = 30 px.
		mIvCurDot.setTranslationX((position + positionOffset) * spacing);
	}

	@Override
	public void onPageSelected(int position) {
		// With three images, only position 2 shows the open button.
		mFlOpen.setVisibility(position == PAGE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
