/*
 * Hosts the four-tab main screen, where a radio-button bar drives a non-swiping ViewPager of four
 * fragments and the header has search and QR-code buttons. onCreate builds the views and fills the
 * pager, then starts a background version check. It then uses a cached first-welcome flag and
 * static guide flags in Constant to choose between resetting the flags, showing two guide images,
 * or turning off swipe-back. Tab changes come from both the radio group's check listener and
 * onClick, and both go through switchTab, which skips repeats by way of mSelectIndex. A scan
 * result that reaches onActivityResult is forwarded as a "code" extra to the in-sale goods list.
 */
package com.draratra.eshangle.ui.activity.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.Constant;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.VersionBean;
import com.draratra.eshangle.data.cache.AppDataCache;
import com.draratra.eshangle.logic.AppUpdateHelper;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.manage.goods.InSaleGoodsListActivity;
import com.draratra.eshangle.ui.adapter.MainPagerAdapter;
import com.draratra.eshangle.ui.fragment.AnalyseFragment;
import com.draratra.eshangle.ui.fragment.EShangLeFragment;
import com.draratra.eshangle.ui.fragment.ManageFragment;
import com.draratra.eshangle.ui.fragment.MyFragment;
import com.draratra.eshangle.ui.widget.NoScrollViewPager;
import com.draratra.framework.base.BaseSwipeFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.ScreenUtil;
import com.draratra.framework.util.ShareFunctionUtil;

import java.util.ArrayList;

/**
 * 主页面
 */
public class MainActivity extends BaseSwipeFragmentActivity {

	private RadioGroup mRgBanner;
	private RadioButton mRbEShangLe;
	private RadioButton mRbManage;
	private RadioButton mRbAnalyse;
	private RadioButton mRbMy;
	
	private NoScrollViewPager mViewPager;
	private ArrayList<Fragment> fragments = null;
	private EShangLeFragment mEShangLeFragment;
	private ManageFragment mManageFragment;
	private AnalyseFragment mAnalyseFragment;
	private MyFragment mMyFragment;
	
	private MainPagerAdapter mBrowseHistoryAdapter;
	
	private ImageView mIvQrcode;
	private ImageView mIvSearch;
	
	/**
	 * Index of the page currently shown. It starts at -1 so the first switchTab call, whatever its
	 * index, is never skipped.
	 */
	private int mSelectIndex = -1;

	/**
	 * Time in ms of the last back press that showed the exit toast. While it is 0, the elapsed
	 * time is always above 2000, so the first press shows the toast.
	 */
	private long mExitTime = 0;
	
	/**
	 * Request code passed when starting ScanActivity and matched again in onActivityResult.
	 */
	private int SCAN_CODE_REQUEST = 0x110;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initView must run first, because initViewData uses the radio buttons and the pager it
		// looks up.
		initView();
		initViewData();
		checkNewVersion();
		
		//检测是否是第一次欢迎界面
		boolean isFirstWelcome = AppDataCache.getInstance().getIsFirstWelcome();
		//是否是第一次打开该APP或该版本，全部初始化为false
		if(!isFirstWelcome){
			// A false cached flag leads here: the flag is stored as true and all six static guide
			// flags are cleared.
			AppDataCache.getInstance().setIsFirstWelcome(true);
			Constant.isGuided1 = false;
			Constant.isGuided2 = false;
			Constant.isGuided3 = false;
			Constant.isGuided4 = false;
			Constant.isGuided5 = false;
			Constant.isGuided6 = false;
		}else{//不是第一次打开该版本
			//引导页都已显示过时，禁用侧滑返回
			if(isFirstWelcome && Constant.isGuided1 && Constant.isGuided4){
				// Reached only when guides 1 and 4 (the two this screen shows) are both marked
				// seen.
				super.setSwipeBackEnable(false);
			}else{//引导页未显示过，显示引导页
				// Shows guide images 1 and 4 and marks them seen, so a later onCreate takes the
				// swipe-back branch while these static flags keep their values.
				ShareFunctionUtil.showGuideImg(this,R.drawable.operation_1);
				ShareFunctionUtil.showGuideImg(this,R.drawable.operation_4);
				Constant.isGuided1 = true;
				Constant.isGuided4 = true;
			}
		}
	}

	/**
	 * 检测新版本更新
	 */
	private void checkNewVersion(){
		//检测更新版本
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getCheckVersionRequestParm(), 
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String result, HttpError error) {
						// Only a response that HttpErrorHelper accepts is parsed, and an error
						// response is dropped without feedback. The parsed VersionBean is passed
						// to AppUpdateHelper along with this activity.
						if (!HttpErrorHelper.isRequestError(result, error)) {
							VersionBean bean = HttpParseHelper.getInstance().
									parseBaseDataDetailRequestResult(result, VersionBean.class);
							AppUpdateHelper.checkAppVersion(MainActivity.this, bean);
						}
					}
				}, false, false, true);
	}
	
	private void initView() {
		mRgBanner = (RadioGroup) findViewById(R.id.rg_banner);
		mRbEShangLe = (RadioButton) findViewById(R.id.rb_eshangle);
		mRbManage = (RadioButton) findViewById(R.id.rb_manage);
		mRbAnalyse = (RadioButton) findViewById(R.id.rb_analyse);
		mRbMy = (RadioButton) findViewById(R.id.rb_my);
		
		mIvQrcode = (ImageView) findViewById(R.id.iv_qrcode);
		mIvSearch = (ImageView) findViewById(R.id.iv_search);
		
		// The activity itself is the click listener for all six views, and onClick dispatches on
		// the view id.
		mIvSearch.setOnClickListener(this);
		mIvQrcode.setOnClickListener(this);
		mRbEShangLe.setOnClickListener(this);
		mRbManage.setOnClickListener(this);
		mRbAnalyse.setOnClickListener(this);
		mRbMy.setOnClickListener(this);
		
		mViewPager = (NoScrollViewPager) findViewById(R.id.vp_main);
	}
	
	private void initViewData() {
		Drawable upEShangle = getResources().getDrawable(R.drawable.selector_rb_eshangle);
		// Each tab icon gets 22 x 22 dp bounds, converted to pixels by ScreenUtil, before it is
		// set as the top drawable. setCompoundDrawables uses the bounds already on the drawable.
		upEShangle.setBounds(0, 0, ScreenUtil.dip2px(22), ScreenUtil.dip2px(22));
		mRbEShangLe.setCompoundDrawables(null, upEShangle, null, null);
		
		Drawable upManage = getResources().getDrawable(R.drawable.selector_rb_manage);
		upManage.setBounds(0, 0, ScreenUtil.dip2px(22), ScreenUtil.dip2px(22));
		mRbManage.setCompoundDrawables(null, upManage, null, null);
		
		Drawable upAnalyse = getResources().getDrawable(R.drawable.selector_rb_analyse);
		upAnalyse.setBounds(0, 0, ScreenUtil.dip2px(22), ScreenUtil.dip2px(22));
		mRbAnalyse.setCompoundDrawables(null, upAnalyse, null, null);
		
		Drawable upMy = getResources().getDrawable(R.drawable.selector_rb_my);
		upMy.setBounds(0, 0, ScreenUtil.dip2px(22), ScreenUtil.dip2px(22));
		mRbMy.setCompoundDrawables(null, upMy, null, null);
		
		fragments = new ArrayList<Fragment>();
		mEShangLeFragment = EShangLeFragment.newInstance();
		mManageFragment = ManageFragment.newInstance();
		mAnalyseFragment = AnalyseFragment.newInstance();
		mMyFragment = MyFragment.newInstance();
		
		// Insertion order fixes the page indexes 0 to 3 that both the check listener and onClick
		// pass to switchTab.
		fragments.add(mEShangLeFragment);
		fragments.add(mManageFragment);
		fragments.add(mAnalyseFragment);
		fragments.add(mMyFragment);
		
		//设置该属性，保证各个页面被切换时，页面不销毁；
		mViewPager.setOffscreenPageLimit(fragments.size());
		mBrowseHistoryAdapter = new MainPagerAdapter(getSupportFragmentManager());
		mBrowseHistoryAdapter.setFragments(fragments);
		mViewPager.setAdapter(mBrowseHistoryAdapter);
		
		mRgBanner.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked radio id to a page index. onClick repeats the same mapping, and
				// switchTab's equality check turns the second call into a no-op.
				switch (checkedId) {
				case R.id.rb_eshangle: {
					switchTab(0);
					break;
				}
					
				case R.id.rb_manage: {
					switchTab(1);
					break;
				}
					
				case R.id.rb_analyse: {
					switchTab(2);
					break;
				}
					
				case R.id.rb_my: {
					switchTab(3);
				}
					break;
				default:
					break;
				}
			}
		});
		
		// Selects the pager's current item, which is 0 on a fresh pager, so mSelectIndex is set
		// before any tap.
		switchTab(mViewPager.getCurrentItem());
	}
	
	public void switchTab(int tab){
		// Returns at once if the tab is already selected. Otherwise it jumps without scroll
		// animation and calls notifyDataSetChanged on the adapter.
		if(mSelectIndex != tab){
			mSelectIndex = tab;
			mViewPager.setCurrentItem(mSelectIndex, false);
			mBrowseHistoryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_search: {
			super.startAnimationActivity(new Intent(this, InSaleGoodsListActivity.class));
			break;
		}
			
		case R.id.iv_qrcode: {
			super.startAnimationActivityForResult(new Intent(this, ScanActivity.class), SCAN_CODE_REQUEST);
			break;
		}
			
		case R.id.rb_eshangle: {
			switchTab(0);
			break;
		}
			
		case R.id.rb_manage: {
			switchTab(1);
			break;
		}
			
		case R.id.rb_analyse: {
			switchTab(2);
			break;
		}
			
		case R.id.rb_my: {
			switchTab(3);
			break;
		}
			

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Double press to exit: if more than 2000 ms have passed since the last toast, the toast
		// is shown and the window restarts, otherwise the activity finishes. For presses at 5000
		// and 6500 ms, the first shows the toast and the second finishes because 1500 <= 2000.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast(R.string.common_exit_again);
                mExitTime = System.currentTimeMillis();
            } else {
            	super.finishAnimationActivity();
            }
			// Back is consumed in both branches, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to SCAN_CODE_REQUEST is handled. Its "code" string extra is
        // passed unchanged to InSaleGoodsListActivity.
        if (resultCode == RESULT_OK && (requestCode == SCAN_CODE_REQUEST)) {
            Intent intent = new Intent(this, InSaleGoodsListActivity.class);
            intent.putExtra("code", data.getStringExtra("code"));
            super.startAnimationActivity(intent);
        }
	}

}
