/*
 * A goods detail screen that shows one item and lets the user pick quantities for up to six
 * colors, then puts the picks into the shared shopping cart. A keyword typed into the search box
 * (editor action id 4 or the Enter key) runs a goods-list request, and setDisplayInfo redraws the
 * first result. That redraw fills the square image pager, the price and spec lines and the six
 * color buttons and rows. Clicking a color button runs initGoodsDetail, which adds or removes that
 * color's order detail in rOrderDetailEnittiys. The number inputs store hands × handsize as
 * pieces, and the account and continue buttons turn the selected details into cart items through
 * saveShopCart. From onResume to onStop the activity is bound to TopWindowService and set as its
 * click listener.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.display.DShoppingCartListItemEnitity;
import com.draratra.eshangle.data.enitity.request.RGoodsListEnitity;
import com.draratra.eshangle.data.enitity.request.ROrderDetailEnitity;
import com.draratra.eshangle.data.enitity.server.SGoodsColorEnitity;
import com.draratra.eshangle.data.enitity.server.SGoodsListItemEnitity;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.parse.RemoteToServer;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.service.TopWindowService;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.FragmentImageAdapter;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.eshangle.ui.widget.ParentViewPager;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.util.HttpUtil;
import com.draratra.framework.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailPDAActivity extends BaseTitleActivity {
	/**
	 * Hidden by initData and again on a tvAddShoppingCard click, so the amount panel
	 * (incSelectAmount) is the one shown.
	 */
	private LinearLayout llBottomGoodsDetail; // 底部商品详情按钮层
	/**
	 * Row k holds color index k-1 of the goods' color list, and it is made visible only while that
	 * color is selected.
	 */
	private LinearLayout llAmount1, llAmount2, llAmount3, llAmount4,llAmount5, llAmount6;
	private TextView tvAddShoppingCard;// 加入购物车
	private RelativeLayout incSelectAmount;
	private Button btnAccount; // 结算
	private Button btnContinue; // 继续添加
	/**
	 * btnCurColor and llCurAmount hold the button and row of the color just clicked; onClick sets
	 * them before initGoodsDetail reads them.
	 */
	private Button btnColor1, btnColor2, btnColor3, btnColor4, btnColor5, btnColor6, btnCurColor;
	private LinearLayout llCurAmount;
	private TextView tvColorName1, tvColorName2, tvColorName3, tvColorName4, tvColorName5, tvColorName6;
	/**
	 * Each input counts hands; iNumberChangeListener turns that count into pieces by multiplying
	 * by the goods' handsize.
	 */
	private NumberInput nuiAmount1, nuiAmount2, nuiAmount3, nuiAmount4,nuiAmount5,nuiAmount6;
	private TextView tvAmountResult1, tvAmountResult2, tvAmountResult3, tvAmountResult4,tvAmountResult5,tvAmountResult6;
	private TextView  tvGoodsName, tvPrice, tvStandard, tvSize;
	private ImageView imvDefault;// 默认封面
	private ParentViewPager pViewPager; // 封面图片
	private FragmentImageAdapter fraImageAdapter;
	private TextView tvPictureNum; // 封面图片序号
	private LoadingDialog loadDlg;
	private RelativeLayout rlSearchView;
	private EditText edtSearch;// 顶部搜索
	
	/**
	 * Replaced by a new instance for every detail that saveShopCart turns into a cart item.
	 */
	private DShoppingCartListItemEnitity dShopEnitity = new DShoppingCartListItemEnitity();
	/**
	 * The goods on display: taken from the intent extra "enitity" or from the first search result,
	 * and null until one of these is set; the number listener and setDisplayInfo dereference it.
	 */
	private SGoodsListItemEnitity sGoodsEnitity;
	/**
	 * Results of the last search, cleared and refilled on each successful response.
	 */
	private List<SGoodsListItemEnitity> sGoodsEnititys = new ArrayList<SGoodsListItemEnitity>();
	/**
	 * One order detail per color slot. The same instance is kept across deselect and reselect, so
	 * initGoodsDetail keeps its last piece count.
	 */
	private ROrderDetailEnitity detail1 = new ROrderDetailEnitity(),detail2 = new ROrderDetailEnitity(),
			detail3 = new ROrderDetailEnitity(), detail4 = new ROrderDetailEnitity();
		private ROrderDetailEnitity detail5 = new ROrderDetailEnitity(),detail6 = new ROrderDetailEnitity();
	/**
	 * Points at whichever of detail1 to detail6 onClick chose for the current toggle.
	 */
	private ROrderDetailEnitity curDetail = new ROrderDetailEnitity();
	private int screenWidth;

	/**
	 * In-out flag for initGoodsDetail: onClick loads the slot's isSelectN into it, and after the
	 * call writes the flipped value back.
	 */
	private boolean isCurSelect = false;
	/**
	 * Defaults to true when the intent has no "isEdit" extra; only then are colors whose checked
	 * value is "00" preselected.
	 */
	private Boolean isEdit = false;
	/**
	 * Details of the selected colors in the order they were selected; saveShopCart walks this list
	 * and uses each position as an image index.
	 */
	private List<ROrderDetailEnitity> rOrderDetailEnittiys = new ArrayList<ROrderDetailEnitity>();

	/**
	 * Set on connection and cleared on disconnect or in onStop, so it may be null at any time
	 * outside a live binding.
	 */
	private TopWindowService topService;
	private boolean isBound = false;

	/**
	 * Selection state per color slot; the button background and row visibility are toggled to
	 * match it.
	 */
	boolean isSelect1 = false, isSelect2 = false, isSelect3 = false, isSelect4 = false,
			isSelect5 = false, isSelect6 = false;

	/**
	 * Read from AddressActivity's static field once, when this activity is constructed.
	 */
	private String inviteId = AddressActivity.inviteId;
	// 除个别情况商品列表 参数传空
	private String bandId = "";
	// 商品分类id
	private String gcId = "";
	// 热销风格
	private String flagStyle = "3";
	// 当前页数
	private int page = 1;
	// 商品排序
	private String sort = "99";
	// 关键字
	private String keyWord = "";

	/**
	 * The NumberInput is found by its view id. That row shows "*handsize件=total件", and the
	 * matching detail stores the total; for example handsize 6 and 3 hands show "*6件=18件" and
	 * store 18.
	 */
	private INumberChangeListener iNumberChangeListener = new INumberChangeListener() {
		@Override
		public void onNumberChanged(int number, LinearLayout llInputNumber) {
			if (llInputNumber.getId() == R.id.nuiAmount1) {
				tvAmountResult1.setText("*" + sGoodsEnitity.getHandsize() + "件="
						+ (sGoodsEnitity.getHandsize().intValue() * number) + "件");
				detail1.setSvNumber(sGoodsEnitity.getHandsize().intValue() * number);
			} else if (llInputNumber.getId() == R.id.nuiAmount2) {
				tvAmountResult2.setText("*" + sGoodsEnitity.getHandsize() + "件="
						+ (sGoodsEnitity.getHandsize().intValue() * number) + "件");
				detail2.setSvNumber(sGoodsEnitity.getHandsize().intValue() * number);
			} else if (llInputNumber.getId() == R.id.nuiAmount3) {
				tvAmountResult3.setText("*" + sGoodsEnitity.getHandsize() + "件="
						+ (sGoodsEnitity.getHandsize().intValue() * number) + "件");
				detail3.setSvNumber(sGoodsEnitity.getHandsize().intValue() * number);
			} else if (llInputNumber.getId() == R.id.nuiAmount4) {
				tvAmountResult4.setText("*" + sGoodsEnitity.getHandsize() + "件="
						+ (sGoodsEnitity.getHandsize().intValue() * number) + "件");
				detail4.setSvNumber(sGoodsEnitity.getHandsize().intValue() * number);
			} else if (llInputNumber.getId() == R.id.nuiAmount5) {
				tvAmountResult5.setText("*" + sGoodsEnitity.getHandsize() + "件="
						+ (sGoodsEnitity.getHandsize().intValue() * number) + "件");
				detail5.setSvNumber(sGoodsEnitity.getHandsize().intValue() * number);
			} else if (llInputNumber.getId() == R.id.nuiAmount6) {
				tvAmountResult6.setText("*" + sGoodsEnitity.getHandsize() + "件="
						+ (sGoodsEnitity.getHandsize().intValue() * number) + "件");
				detail6.setSvNumber(sGoodsEnitity.getHandsize().intValue() * number);
			}

		}
	};

	/**
	 * initView must run first because initListener and initData use the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxdhh_activity_goods_detail_pda);
		initView();
		initListener();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		tvAddShoppingCard = (TextView) findViewById(R.id.tvAddShoppingCard);
		llBottomGoodsDetail = (LinearLayout) findViewById(R.id.llBottomGoodsDetail);
		incSelectAmount = (RelativeLayout) findViewById(R.id.incSelectAmount);
		btnAccount = (Button) findViewById(R.id.btnAccount);
		btnContinue = (Button) findViewById(R.id.btnContinue);
		btnColor1 = (Button) findViewById(R.id.btnColor1);
		btnColor2 = (Button) findViewById(R.id.btnColor2);
		btnColor3 = (Button) findViewById(R.id.btnColor3);
		btnColor4 = (Button) findViewById(R.id.btnColor4);
		btnColor5 = (Button) findViewById(R.id.btnColor5);
		btnColor6 = (Button) findViewById(R.id.btnColor6);
		tvSize = (TextView) findViewById(R.id.tvSize);
		tvGoodsName = (TextView) findViewById(R.id.tvGoodsName);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvStandard = (TextView) findViewById(R.id.tvStandard);
		tvSize = (TextView) findViewById(R.id.tvSize);
		imvDefault = (ImageView) findViewById(R.id.imvDefault);
		pViewPager = (ParentViewPager) findViewById(R.id.pViewPager);
		tvPictureNum = (TextView) findViewById(R.id.tvPictureNum);
		
		llAmount1 = (LinearLayout) findViewById(R.id.llAmount1);
		tvColorName1 = (TextView) findViewById(R.id.tvColorName1);
		nuiAmount1 = (NumberInput) findViewById(R.id.nuiAmount1);
		tvAmountResult1 = (TextView) findViewById(R.id.tvAmountResult1);
		
		llAmount2 = (LinearLayout) findViewById(R.id.llAmount2);
		tvColorName2 = (TextView) findViewById(R.id.tvColorName2);
		nuiAmount2 = (NumberInput) findViewById(R.id.nuiAmount2);
		tvAmountResult2 = (TextView) findViewById(R.id.tvAmountResult2);
		
		llAmount3 = (LinearLayout) findViewById(R.id.llAmount3);
		tvColorName3 = (TextView) findViewById(R.id.tvColorName3);
		nuiAmount3 = (NumberInput) findViewById(R.id.nuiAmount3);
		tvAmountResult3 = (TextView) findViewById(R.id.tvAmountResult3);
		
		llAmount4 = (LinearLayout) findViewById(R.id.llAmount4);
		tvColorName4 = (TextView) findViewById(R.id.tvColorName4);
		nuiAmount4 = (NumberInput) findViewById(R.id.nuiAmount4);
		tvAmountResult4 = (TextView) findViewById(R.id.tvAmountResult4);
		
		llAmount5 = (LinearLayout) findViewById(R.id.llAmount5);
		tvColorName5 = (TextView) findViewById(R.id.tvColorName5);
		nuiAmount5 = (NumberInput) findViewById(R.id.nuiAmount5);
		tvAmountResult5 = (TextView) findViewById(R.id.tvAmountResult5);
		
		llAmount6 = (LinearLayout) findViewById(R.id.llAmount6);
		tvColorName6 = (TextView) findViewById(R.id.tvColorName6);
		nuiAmount6 = (NumberInput) findViewById(R.id.nuiAmount6);
		tvAmountResult6 = (TextView) findViewById(R.id.tvAmountResult6);

		// The search field lives inside the included search layout, so it is looked up from that
		// container.
		rlSearchView = (RelativeLayout) findViewById(R.id.incSearchView);
		edtSearch = (EditText) rlSearchView.findViewById(R.id.et_search);

	}

	protected void initListener() {
		tvAddShoppingCard.setOnClickListener(this);
		btnAccount.setOnClickListener(this);
		btnContinue.setOnClickListener(this);
		btnColor1.setOnClickListener(this);
		btnColor2.setOnClickListener(this);
		btnColor3.setOnClickListener(this);
		btnColor4.setOnClickListener(this);
		btnColor5.setOnClickListener(this);
		btnColor6.setOnClickListener(this);
		nuiAmount1.setINumberChangeListener(iNumberChangeListener);
		nuiAmount2.setINumberChangeListener(iNumberChangeListener);
		nuiAmount3.setINumberChangeListener(iNumberChangeListener);
		nuiAmount4.setINumberChangeListener(iNumberChangeListener);
		nuiAmount5.setINumberChangeListener(iNumberChangeListener);
		nuiAmount6.setINumberChangeListener(iNumberChangeListener);
		edtSearch.setOnEditorActionListener(editActionListener);
	}

	protected void initData() {
		// Focus goes to the search box so typed input starts a new search.
		edtSearch.requestFocus();
		imvDefault.setImageResource(R.drawable.ic_default_loading);
		// Caps every color input at 99999 hands.
		nuiAmount1.setMaxNumber(99999);
		nuiAmount2.setMaxNumber(99999);
		nuiAmount3.setMaxNumber(99999);
		nuiAmount4.setMaxNumber(99999);
		nuiAmount5.setMaxNumber(99999);
		nuiAmount6.setMaxNumber(99999);
		llBottomGoodsDetail.setVisibility(View.GONE);
		incSelectAmount.setVisibility(View.VISIBLE);
		// The pager is sized to the screen width in both directions, which makes the images
		// square.
		screenWidth = ScreenUtil.getScreenWidth();
		ViewGroup.LayoutParams ivLp = pViewPager.getLayoutParams();
		ivLp.height = screenWidth;
		ivLp.width = screenWidth;
		pViewPager.setLayoutParams(ivLp);
		loadDlg = new LoadingDialog(this);
		loadDlg.setMessage("加载中...");
		// If the extra is absent, nothing is shown until a search returns a goods item.
		sGoodsEnitity = (SGoodsListItemEnitity) getIntent().getSerializableExtra("enitity");
		isEdit = getIntent().getBooleanExtra("isEdit", true);
		if (sGoodsEnitity != null)
			setDisplayInfo();
	}

	/**
	 * 设置商品显示内容
	 */
	private void setDisplayInfo() {
		// The first image becomes the cover through ImageLoader; with no images the placeholder
		// stays.
		if (sGoodsEnitity.getImageIds() != null && sGoodsEnitity.getImageIds().size() > 0)
			ImageLoader.getInstance().displayImage(sGoodsEnitity.getImageIds().get(0), imvDefault);
		else
			imvDefault.setImageResource(R.drawable.ic_default_loading);

		// The adapter is built only once, from the image list of the first goods shown; later
		// calls reattach that same adapter.
		if (fraImageAdapter == null)
			fraImageAdapter = new FragmentImageAdapter(getSupportFragmentManager(),
					sGoodsEnitity.getImageIds(), screenWidth);
		pViewPager.setAdapter(fraImageAdapter);
		// The counter reads "0/0" with no images; otherwise it reads "1/n" and the main
		// placeholder is hidden.
		final int number = sGoodsEnitity.getImageIds() == null ? 0 : sGoodsEnitity.getImageIds().size();
		if (number == 0)
			tvPictureNum.setText("0/" + number);
		else {
			tvPictureNum.setText("1/" + number);
			findViewById(R.id.imvMainDefault).setVisibility(View.GONE);
		}
		pViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The page position is wrapped into 1..number; for example position 7 with 3
				// images gives 7 % 3 + 1 = 2, shown as "2/3".
				int index = arg0 % number + 1;
				tvPictureNum.setText(index + "/" + number);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		tvGoodsName.setText(sGoodsEnitity.getGoName());
		tvPrice.setText("￥" + sGoodsEnitity.getMarketPrice() + " 订货价￥" + sGoodsEnitity.getDiscountPrice());
		tvStandard.setText("规格:" + sGoodsEnitity.getGoodsSvName());
		SGoodsColorEnitity color;
		for (int i = 0; i < sGoodsEnitity.getColors().size(); i++) {
			color = sGoodsEnitity.getColors().get(i);
			// Turns the stored piece count into hands in place, with integer division; 24 pieces
			// at handsize 6 become 4, and null or 0 becomes 1. Because the entity itself changes,
			// each redisplay of the same object divides again, which is why getGoodsListData
			// writes piece counts back before redrawing.
			color.setSvNumber(color.getSvNumber() == null || color.getSvNumber() == 0 ? 1 : color.getSvNumber() / sGoodsEnitity.getHandsize());
			// Only indices 0 to 5 have widgets; later colors get no button or row.
			switch (i) {
			case 0:
				btnColor1.setVisibility(View.VISIBLE);
				btnColor1.setText(color.getSvName());
				tvColorName1.setText(color.getSvName());
				nuiAmount1.setNumber(color.getSvNumber());
				// A preselected color is highlighted and its row shown, and its detail is filled
				// with hands × handsize pieces.
				if ( isEdit && color.getChecked().equals("00")) {
					isSelect1 = true;
					btnColor1.setBackgroundResource(R.drawable.zxdhh_btn_orange_bg);
					llAmount1.setVisibility(View.VISIBLE);
					detail1.setGoId(sGoodsEnitity.getGoId());
					detail1.svName = color.getSvName();
					detail1.setSvId(color.getSvId());
					detail1.setSvNumber(color.getSvNumber() * sGoodsEnitity.getHandsize());
					// The contains check stops the same slot's detail from being added twice when
					// setDisplayInfo runs again after a search.
					if (!rOrderDetailEnittiys.contains(detail1))
						rOrderDetailEnittiys.add(detail1);
				}
				break;
			case 1:
				btnColor2.setVisibility(View.VISIBLE);
				btnColor2.setText(color.getSvName());
				tvColorName2.setText(color.getSvName());
				nuiAmount2.setNumber(color.getSvNumber());
				if (isEdit && color.getChecked().equals("00")) {
					isSelect2 = true;
					btnColor2.setBackgroundResource(R.drawable.zxdhh_btn_orange_bg);
					llAmount2.setVisibility(View.VISIBLE);
					detail2.setGoId(sGoodsEnitity.getGoId());
					detail2.svName = color.getSvName();
					detail2.setSvId(color.getSvId());
					detail2.setSvNumber(color.getSvNumber() * sGoodsEnitity.getHandsize());
					if (!rOrderDetailEnittiys.contains(detail2))
						rOrderDetailEnittiys.add(detail2);
				}
				break;
			case 2:
				btnColor3.setVisibility(View.VISIBLE);
				btnColor3.setText(color.getSvName());
				tvColorName3.setText(color.getSvName());
				nuiAmount3.setNumber(color.getSvNumber());
				if (isEdit && color.getChecked().equals("00")) {
					isSelect3 = true;
					btnColor3.setBackgroundResource(R.drawable.zxdhh_btn_orange_bg);
					llAmount3.setVisibility(View.VISIBLE);
					detail3.setGoId(sGoodsEnitity.getGoId());
					detail3.svName = color.getSvName();
					detail3.setSvId(color.getSvId());
					detail3.setSvNumber(color.getSvNumber() * sGoodsEnitity.getHandsize());
					if (!rOrderDetailEnittiys.contains(detail3))
						rOrderDetailEnittiys.add(detail3);
				}
				break;
			case 3:
				btnColor4.setVisibility(View.VISIBLE);
				btnColor4.setText(color.getSvName());
				tvColorName4.setText(color.getSvName());
				nuiAmount4.setNumber(color.getSvNumber());
				if (isEdit && color.getChecked().equals("00")) {
					isSelect4 = true;
					btnColor4.setBackgroundResource(R.drawable.zxdhh_btn_orange_bg);
					llAmount4.setVisibility(View.VISIBLE);
					detail4.setGoId(sGoodsEnitity.getGoId());
					detail4.svName = color.getSvName();
					detail4.setSvId(color.getSvId());
					detail4.setSvNumber(color.getSvNumber() * sGoodsEnitity.getHandsize());
					if (!rOrderDetailEnittiys.contains(detail4))
						rOrderDetailEnittiys.add(detail4);
				}
				break;
			case 4:
				btnColor5.setVisibility(View.VISIBLE);
				btnColor5.setText(color.getSvName());
				tvColorName5.setText(color.getSvName());
				nuiAmount5.setNumber(color.getSvNumber());
				if (isEdit && color.getChecked().equals("00")) {
					isSelect5 = true;
					btnColor5.setBackgroundResource(R.drawable.zxdhh_btn_orange_bg);
					llAmount5.setVisibility(View.VISIBLE);
					detail5.setGoId(sGoodsEnitity.getGoId());
					detail5.svName = color.getSvName();
					detail5.setSvId(color.getSvId());
					detail5.setSvNumber(color.getSvNumber() * sGoodsEnitity.getHandsize());
					if (!rOrderDetailEnittiys.contains(detail5))
						rOrderDetailEnittiys.add(detail5);
				}
				break;
			case 5:
				btnColor6.setVisibility(View.VISIBLE);
				btnColor6.setText(color.getSvName());
				tvColorName6.setText(color.getSvName());
				nuiAmount6.setNumber(color.getSvNumber());
				if (isEdit && color.getChecked().equals("00")) {
					isSelect6 = true;
					btnColor6.setBackgroundResource(R.drawable.zxdhh_btn_orange_bg);
					llAmount6.setVisibility(View.VISIBLE);
					detail6.setGoId(sGoodsEnitity.getGoId());
					detail6.svName = color.getSvName();
					detail6.setSvId(color.getSvId());
					detail6.setSvNumber(color.getSvNumber() * sGoodsEnitity.getHandsize());
					if (!rOrderDetailEnittiys.contains(detail6))
						rOrderDetailEnittiys.add(detail6);
				}
				break;
			default:
				break;
			}
			// Ends the loop once the index passes the sixth slot, since no widgets exist beyond
			// it.
			if (i > 5)
				break;
		}
		tvSize.setText("尺码:" + sGoodsEnitity.getSizeSvAllName());
		// Focus goes back to the search box after the redraw.
		edtSearch.requestFocus();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Also receives clicks that TopWindowService forwards, because onServiceConnected registers
	 * this activity with it; tvShoppingCart has no listener set in this class.
	 */
	@Override
	public void onClick(View arg0) {

		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.tvAddShoppingCard:
			llBottomGoodsDetail.setVisibility(View.GONE);
			incSelectAmount.setVisibility(View.VISIBLE);
			break;
		// The cart is saved first so ShoppingCartActivity sees the current selection.
		case R.id.btnAccount:
			saveShopCart();
			startActivity(new Intent(this, ShoppingCartActivity.class));
			break;
		// The selection is saved before going back to the goods list to add more.
		case R.id.btnContinue:
			saveShopCart();
			startActivity(new Intent(this, GoodsListActivity.class));
			break;

		// Each color case loads its slot into the cur* fields and toggles it, then copies
		// isCurSelect back. Without that copy, the next click would read a stale flag.
		case R.id.btnColor1:
			curDetail = detail1;
			isCurSelect = isSelect1;
			btnCurColor = btnColor1;
			llCurAmount = llAmount1;
			initGoodsDetail(0);
			isSelect1 = isCurSelect;
			break;
		case R.id.btnColor2:
			curDetail = detail2;
			isCurSelect = isSelect2;
			btnCurColor = btnColor2;
			llCurAmount = llAmount2;
			initGoodsDetail(1);
			isSelect2 = isCurSelect;
			break;
		case R.id.btnColor3:
			curDetail = detail3;
			isCurSelect = isSelect3;
			btnCurColor = btnColor3;
			llCurAmount = llAmount3;
			initGoodsDetail(2);
			isSelect3 = isCurSelect;
			break;
		case R.id.btnColor4:
			curDetail = detail4;
			isCurSelect = isSelect4;
			btnCurColor = btnColor4;
			llCurAmount = llAmount4;
			initGoodsDetail(3);
			isSelect4 = isCurSelect;
			break;
		case R.id.btnColor5:
			curDetail = detail5;
			isCurSelect = isSelect5;
			btnCurColor = btnColor5;
			llCurAmount = llAmount5;
			initGoodsDetail(4);
			isSelect5 = isCurSelect;
			break;
		case R.id.btnColor6:
			curDetail = detail6;
			isCurSelect = isSelect6;
			btnCurColor = btnColor6;
			llCurAmount = llAmount6;
			initGoodsDetail(5);
			isSelect6 = isCurSelect;
			break;
		case R.id.tvShoppingCart:
			startActivity(new Intent(this, ShoppingCartActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 保存购物车的商品
	 */
	private void saveShopCart() {
		for (int i = 0; i < rOrderDetailEnittiys.size(); i++) {
			ROrderDetailEnitity detail = rOrderDetailEnittiys.get(i);
			// Reset on every pass, so each item's amount is that single detail's piece count.
			int amount = 0;
			String standard = "";
			String picUrl = "";
			dShopEnitity = new DShoppingCartListItemEnitity();
			// Details with zero pieces are skipped and never reach the cart.
			if (detail.getSvNumber() > 0) {
				standard += detail.svName + " ";
				amount += detail.getSvNumber();
				standard += sGoodsEnitity.getSizeSvName();
				// The image is picked by the detail's position in the selected list, not by its
				// color index, and is left empty when there are fewer images.
				if (sGoodsEnitity.getImageIds() != null
						&& sGoodsEnitity.getImageIds().size() > i) {
					picUrl = sGoodsEnitity.getImageIds().get(i);
				}
				dShopEnitity.setAmount(amount);
				dShopEnitity.setMoney(amount * sGoodsEnitity.getDiscountPrice());
				dShopEnitity.setName(sGoodsEnitity.getGoName());
				dShopEnitity.setMarketPrice(sGoodsEnitity.getMarketPrice());
				dShopEnitity.setDisPrice(sGoodsEnitity.getDiscountPrice());
				dShopEnitity.setStandard(standard);
				dShopEnitity.setStyle(sGoodsEnitity.getGoCode());
				dShopEnitity.setHandSize(sGoodsEnitity.getHandsize());
				dShopEnitity.setrOrderDetailEnitity(rOrderDetailEnittiys.get(i));
				dShopEnitity.setPicUrl(picUrl);
				if (!ShoppingCartActivity.dShopEnititys.contains(dShopEnitity)){
					ShoppingCartActivity.dShopEnititys.add(dShopEnitity);
				}else{
					ShoppingCartActivity.dShopEnititys.remove(dShopEnitity);
					ShoppingCartActivity.dShopEnititys.add(dShopEnitity);
				}
			}
		}
	}

	/**
	 * Needs curDetail, isCurSelect, btnCurColor and llCurAmount set by onClick. When selecting, it
	 * fills the detail from color colorPositon, keeps the previous count (or 1 when none), appends
	 * it and shows the row. When deselecting, it removes the detail, hides the row and grays the
	 * button.
	 */
	private void initGoodsDetail(int colorPositon) {
		if (!isCurSelect) {
			btnCurColor.setBackgroundResource(R.drawable.zxdhh_btn_orange_bg);
			SGoodsColorEnitity color = sGoodsEnitity.getColors().get(colorPositon);
			curDetail.setGoId(sGoodsEnitity.getGoId());
			curDetail.svName = color.getSvName();
			curDetail.setSvId(color.getSvId());
			curDetail.setSvNumber(curDetail.getSvNumber() == null ? 1 : curDetail.getSvNumber());
			rOrderDetailEnittiys.add(curDetail);
			llCurAmount.setVisibility(View.VISIBLE);
		} else {
			rOrderDetailEnittiys.remove(curDetail);
			llCurAmount.setVisibility(View.GONE);
			btnCurColor.setBackgroundResource(R.drawable.zxdhh_btn_gray_bg);
		}
		// Flipped here so onClick can store the new state in the slot's isSelectN.
		isCurSelect = !isCurSelect;
	}

	@Override
	protected String getDetailTitle() {
		return "商品详情";
	}

	/**
	 * No intent is given for the title bar's right-side target.
	 */
	@Override
	protected Intent getRightGotoIntent() {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		// Binds on every resume with the operation extra 100; isBound is set at once, before the
		// connection callback arrives.
		Intent show = new Intent(this,TopWindowService.class);
		show.putExtra("operation", 100);
		bindService(show, conn, BIND_AUTO_CREATE);
		isBound = true;
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Unbinds whenever onResume has bound the service.
		if (isBound) {
			unbindService(conn);
			isBound = false;
			// Cleared here because unbinding does not call onServiceDisconnected.
			topService = null;
		}
		super.onStop();
	}
	/**
	 * 服务连接
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			TopWindowService.MyBinder binder = (TopWindowService.MyBinder) service;
			topService = binder.getService();
			topService.setOnClickListener(GoodsDetailPDAActivity.this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Called only when the connection is lost unexpectedly; it drops the service
			// reference.
			topService = null;

		}
	};

	/**
	 * 获取数据
	 */
	private void getGoodsListData() {

		RGoodsListEnitity request = new RGoodsListEnitity();
		request.setKeyword(keyWord);
		request.setLast(1);
		request.setPage(1);
		// The request always asks page 1 with a page size of page × 10; page stays 1 here, so ten
		// items.
		request.setPageSize(page * 10);
		request.setBandId(bandId);
		request.setInviteId(inviteId);
		request.setFlagStyle(flagStyle);
		request.setGcId(gcId);
		request.setSort(sort);
		HttpUtil.request(this, ServerDisplayToRequest.getRequestByObj("100015", request), new HttpUtil.HttpResultListener() {

			@Override
			public void success(Message msg) {
				sGoodsEnititys.clear();
				sGoodsEnititys.addAll(RemoteToServer.getServerList(msg.obj.toString(), SGoodsListItemEnitity.class));
				if (sGoodsEnititys != null && sGoodsEnititys.size() > 0) {
					if (sGoodsEnitity != null) {
						if (sGoodsEnitity.equals(sGoodsEnititys.get(0))) {
							for (int i = 0; i < sGoodsEnititys.get(0).getColors().size(); i++) {
								SGoodsColorEnitity color = sGoodsEnititys.get(0).getColors().get(i);
								if (color.getChecked().equals("00")) {
									// Counts are stored as pieces so that setDisplayInfo's
									// division by handsize turns them back into hands, and a
									// checked color gets one extra hand. For example handsize 6
									// and server count 2 store 18, which shows as 3. This needs
									// both color lists to line up index by index.
									sGoodsEnitity.getColors().get(i).setSvNumber((color.getSvNumber()+1)*sGoodsEnitity.getHandsize());
								} else {
									sGoodsEnitity.getColors().get(i).setSvNumber(color.getSvNumber()*sGoodsEnitity.getHandsize());
								}
							}
						}
					} else {
						sGoodsEnitity = sGoodsEnititys.get(0);
					}
					setDisplayInfo();
				} else {
					showToast("无此商品");
				}
				// Both paths hide the dialog and clear and refocus the search box, ready for the
				// next input.
				loadDlg.hide();
				edtSearch.setText("");
				edtSearch.requestFocus();
			}

			@Override
			public void fail(Message msg) {
				showToast(msg.obj.toString());
				loadDlg.hide();
				edtSearch.setText("");
				edtSearch.requestFocus();
			}
		});

	}

	/**
	 * Starts a search on editor action id 4 or an Enter key event. It shows the loading dialog,
	 * takes the field's text as the keyword and returns false, so the event is not marked as
	 * consumed.
	 */
	private TextView.OnEditorActionListener editActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {

			if (arg1 == 4 || (arg2 != null && arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				loadDlg.show();
				keyWord = arg0.getText().toString();
				getGoodsListData();
			}
			return false;
		}

	};
}
