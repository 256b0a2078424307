/*
 * Shows one product's details from a response string handed to onParseDetailResult, which is
 * picked by the request code from getDetailRequestCode. The response is parsed into
 * mDetailEnitity, the state that the display methods share. displayView then fills a square,
 * screen-wide image ViewPager with an "index/total" counter, a stack of full-width detail images,
 * and text for name, price, code, status, colours and sizes. Two radio buttons switch between the
 * picture tab and the specification tab through initViewPager. initImages and initPicDetail read
 * mDetailEnitity, so they are only called from displayView after a parse has produced an entity.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.adapter.FragmentImageAdapter;
import com.draratra.eshangle.ui.widget.ParentViewPager;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;
import com.draratra.framework.util.ScreenUtil;

/** 商品详情 **/
public class CommonGoodsDetailOldActivity extends BaseManageDetailActivity {

	private RelativeLayout mRlPicture;
	private ParentViewPager mParentViewPager;
	private TextView mTvImageNum;
	private TextView mTvName;
	private TextView mTvPrice;
	private RadioGroup mRgBanner;
	private RadioButton mRbStandard;
	private RadioButton mRbPic;
	private View mViewPic;
	private View mViewStandard;
	private LinearLayout mLlPic;
	private LinearLayout mLlStandard;
	private TextView mTvCode;
	private TextView mTvStatus;
	private TextView mTvColor;
	private TextView mTvSize;
	/**
	 * Null until a parse succeeds; while it is null, displayView leaves every view untouched.
	 */
	private GoodsEnitity mDetailEnitity;

	// 图片集合
	private FragmentImageAdapter mImageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_goods_detail);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// These inherited fields are set here because initPicDetail later uses them to load each
		// detail image.
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
		mParentViewPager = (ParentViewPager) findViewById(R.id.vp_picture);
		mTvImageNum = (TextView) findViewById(R.id.tv_image_num);
		// 设置图片显示正方形
		mRlPicture = (RelativeLayout) findViewById(R.id.rl_picture);
		// Width and height both take the screen width to make the picture area square; a
		// 1080-pixel-wide screen gives 1080×1080.
		int screenWidth = ScreenUtil.getScreenWidth();
		ViewGroup.LayoutParams ivLp = mRlPicture.getLayoutParams();
		ivLp.height = screenWidth;
		ivLp.width = screenWidth;
		mRlPicture.setLayoutParams(ivLp);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mRgBanner = (RadioGroup) findViewById(R.id.rg_banner);
		mRbStandard = (RadioButton) findViewById(R.id.rb_standard);
		mRbPic = (RadioButton) findViewById(R.id.rb_pic);
		mRbPic.setOnClickListener(this);
		mRbStandard.setOnClickListener(this);
		mViewPic = findViewById(R.id.view_pic);
		mViewStandard = findViewById(R.id.view_standard);
		mLlPic = (LinearLayout) findViewById(R.id.ll_pic);
		mLlStandard = (LinearLayout) findViewById(R.id.ll_standard);
		mTvCode = (TextView) findViewById(R.id.tv_code);
		mTvStatus = (TextView) findViewById(R.id.tv_status);
		mTvColor = (TextView) findViewById(R.id.tv_color);
		mTvSize = (TextView) findViewById(R.id.tv_size);
		// The page opens on the picture tab.
		initViewPager(0);
	}

	/**
	 * 0 selects the picture tab and any other value the specification tab. INVISIBLE rather than
	 * GONE keeps the hidden panel's space in the layout.
	 */
	private void initViewPager(int page) {
		if (page == 0) {
			mViewPic.setVisibility(View.VISIBLE);
			mLlPic.setVisibility(View.VISIBLE);
			mViewStandard.setVisibility(View.INVISIBLE);
			mLlStandard.setVisibility(View.INVISIBLE);
		} else {
			mViewPic.setVisibility(View.INVISIBLE);
			mLlPic.setVisibility(View.INVISIBLE);
			mViewStandard.setVisibility(View.VISIBLE);
			mLlStandard.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null or empty image list adds nothing; otherwise one centre-cropped ImageView per image id
	 * is appended to mLlPic in list order.
	 */
	private void initPicDetail() {
		if (mDetailEnitity.getImageIds() == null || mDetailEnitity.getImageIds().size() == 0) {
			return;
		}
		// One LayoutParams instance is shared by every added view: full width, height set by the
		// image.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < mDetailEnitity.getImageIds().size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 加载图片
			ImageLoaderUtil.displayImage(mImageLoader, mDetailEnitity.getImageIds().get(i), iv, mOptions);
			mLlPic.addView(iv, lp);
		}
	}

	private void initImages() {
		int screenWidth = ScreenUtil.getScreenWidth();
		// 设置ViewPager的大小=图片的大小
		ViewGroup.LayoutParams ivLp = mParentViewPager.getLayoutParams();
		ivLp.height = screenWidth;
		ivLp.width = screenWidth;
		mParentViewPager.setLayoutParams(ivLp);
		// With no image list the pager gets no adapter and the counter text is not set.
		if (mDetailEnitity.getImageIds() == null) {
			return;
		}
		// The adapter is built only on the first call, with the image list present at that moment.
		if (mImageAdapter == null) {
			mImageAdapter = new FragmentImageAdapter(getSupportFragmentManager(), mDetailEnitity.getImageIds(), screenWidth);
		}
		mParentViewPager.setAdapter(mImageAdapter);
		int number = mDetailEnitity.getImageIds().size();
		// An empty list shows "0/0"; otherwise the counter starts at "1/n".
		if (number == 0) {
			mTvImageNum.setText("0/" + number);
		} else {
			mTvImageNum.setText("1/" + number);
		}
		// ViewPager事件监听
		mParentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int number = mDetailEnitity.getImageIds().size();
				// The position wraps by the image count and is shown 1-based: position 5 with 3
				// images gives 5 % 3 + 1 = 3, shown as "3/3".
				int index = (position % number) + 1;
				mTvImageNum.setText(index + "/" + number);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the two tab buttons are checked here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rb_pic:
			initViewPager(0);
			break;
		case R.id.rb_standard:
			initViewPager(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected String getDetailTitle() {
		return "商品详情";
	}

	@Override
	protected String getDetailRequestCode() {
		return "050009";
	}

	@Override
	protected void onParseDetailResult(String result) {
		try {
			// If parsing throws, the trace is printed and mDetailEnitity keeps its earlier value,
			// so displayView may still show a previous result.
			mDetailEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(result, GoodsEnitity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		displayView();
	}

	private void displayView() {
		if (mDetailEnitity != null) {
			initImages();
			initPicDetail();
			mTvName.setText(mDetailEnitity.getName());
			// The market price string is parsed as a double and shown with two decimals: "12.5"
			// becomes "¥12.50".
			mTvPrice.setText("¥" + String.format("%.2f", Double.valueOf(mDetailEnitity.getMarketPrice())));
			mTvCode.setText("商品编码：" + mDetailEnitity.getCode());
			// Status "1" shows as off-shelf (下架); any other value shows as on-shelf (上架).
			mTvStatus.setText("商品状态：" + (mDetailEnitity.getStatus().equals("1") ? "下架" : "上架"));
			StringBuilder color = new StringBuilder();
			StringBuilder size = new StringBuilder();
			// Items are joined with "/" and nothing follows the last one: ["red","blue"] gives
			// "red/blue". A null list leaves the text empty.
			if (mDetailEnitity.getColors() != null) {
				for (int i = 0; i < mDetailEnitity.getColors().size(); i++) {
					if (i == mDetailEnitity.getColors().size() - 1) {
						color.append(mDetailEnitity.getColors().get(i));
					} else {
						color.append(mDetailEnitity.getColors().get(i) + "/");
					}
				}
			}
			// Sizes are joined the same way, so ["S","M","L"] gives "S/M/L".
			if (mDetailEnitity.getSizes() != null) {
				for (int i = 0; i < mDetailEnitity.getSizes().size(); i++) {
					if (i == mDetailEnitity.getSizes().size() - 1) {
						size.append(mDetailEnitity.getSizes().get(i));
					} else {
						size.append(mDetailEnitity.getSizes().get(i) + "/");
					}
				}
			}
			mTvColor.setText("商品颜色：" + color.toString());
			mTvSize.setText("商品规格：" + size.toString());
		}
	}

	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本
		oks.setText("我是分享文本");
		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/test.jpg");
		oks.setUrl("http://sharesdk.cn");
		// comment是我对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://sharesdk.cn");
		// 启动分享GUI
		oks.show(this);
	}

}
