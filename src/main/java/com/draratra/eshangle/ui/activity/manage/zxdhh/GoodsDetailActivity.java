/*
 * Shows one goods item taken from the "enitity" intent extra, lets the user pick up to six of its
 * colors with a quantity each, and either turns the picks into shopping-cart rows or, in edit
 * mode, returns the color quantities to the caller. initData fills six fixed slots (button, amount
 * row, NumberInput, detail object) from the item's colors. onClick toggles a slot through
 * initGoodsDetail, which works on the shared cur* fields that onClick sets just before the call.
 * The NumberInput listener writes piece counts into both the slot's detail and the item's color.
 * saveShopCart copies the selected details into the static ShoppingCartActivity.dShopEnititys
 * list, and while resumed the activity binds TopWindowService and registers itself as its click
 * listener.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.display.DShoppingCartListItemEnitity;
import com.draratra.eshangle.data.enitity.request.ROrderDetailEnitity;
import com.draratra.eshangle.data.enitity.server.SGoodsColorEnitity;
import com.draratra.eshangle.data.enitity.server.SGoodsListItemEnitity;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.service.TopWindowService;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.FragmentImageAdapter;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.eshangle.ui.widget.ParentViewPager;
import com.draratra.framework.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseTitleActivity {
	/**
	 * Created in the instance initializer at the end of the class, so it already exists when
	 * onResume passes it to bindService.
	 */
	private ServiceConnection conn;
	private TopWindowService topService;
	/**
	 * Accumulates bindService results with OR in onResume, and onStop clears it after unbinding,
	 * so a failed later bind cannot hide an earlier successful one.
	 */
	private boolean isBound = false;

	private TextView tvAddShoppingCard;
	private LinearLayout llBottomGoodsDetail;
	private RelativeLayout incSelectAmount;
	private Button btnAccount;
	private Button btnContinue;

	/**
	 * Slot k (1 to 6) always corresponds to getColors().get(k - 1); buttons stay hidden unless
	 * initData finds a color at that index.
	 */
	private Button btnColor1, btnColor2, btnColor3, btnColor4, btnColor5,
			btnColor6;

	private TextView tvSize;

	private TextView tvGoodsName;

	private TextView tvDetailName;

	private TextView tvPrice;

	private TextView tvStandard;

	private TextView tvPictureNum;
	private ParentViewPager pViewPager;
	private FragmentImageAdapter fraImageAdapter;
	private LinearLayout llAmount1, llAmount2, llAmount3, llAmount4, llAmount5,
			llAmount6;
	private TextView tvColorName1, tvColorName2, tvColorName3, tvColorName4,
			tvColorName5, tvColorName6;
	private TextView tvAmountResult1, tvAmountResult2, tvAmountResult3,
			tvAmountResult4, tvAmountResult5, tvAmountResult6;
	private NumberInput nuiAmount1, nuiAmount2, nuiAmount3, nuiAmount4,
			nuiAmount5, nuiAmount6;
	private SGoodsListItemEnitity sGoodsEnitity;

	/**
	 * Only a scratch value: saveShopCart replaces it with a new instance for every detail it turns
	 * into a cart row.
	 */
	private DShoppingCartListItemEnitity dShopEnitity = new DShoppingCartListItemEnitity();
	/**
	 * One detail per color slot; these same objects are added to and removed from
	 * rOrderDetailEnittiys, so the slot and the list entry share state.
	 */
	private ROrderDetailEnitity detail1 = new ROrderDetailEnitity(),
			detail2 = new ROrderDetailEnitity(),
			detail3 = new ROrderDetailEnitity(),
			detail4 = new ROrderDetailEnitity(),
			detail5 = new ROrderDetailEnitity(),
			detail6 = new ROrderDetailEnitity();// 颜色、数量、编号信息

	/**
	 * curDetail, isCurSelect, btnCurColor and llCurAmount are set by onClick just before
	 * initGoodsDetail runs, and isCurSelect is copied back into the slot's isSelect flag
	 * afterwards.
	 */
	private ROrderDetailEnitity curDetail = new ROrderDetailEnitity(); // 当前赋值对象
	private boolean isCurSelect = false;
	private Button btnCurColor;
	private LinearLayout llCurAmount;
	private ImageView imvDefault;
	/**
	 * Read from the "isEdit" extra and false when it is absent; edit mode preselects every color
	 * and makes btnAccount return a result instead of opening the cart.
	 */
	private Boolean isEdit = false;
	/**
	 * Taken from the intent and sent back unchanged with the edit result, so the caller can tell
	 * which of its rows was edited; -1 when not supplied.
	 */
	private int iEditPos = -1;

	/**
	 * Holds the details of the selected slots in the order they were selected; saveShopCart walks
	 * it by index and uses that index to pick an image.
	 */
	private List<ROrderDetailEnitity> rOrderDetailEnittiys = new ArrayList<ROrderDetailEnitity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxdhh_activity_goods_detail);
		// initView has to run first because initListener and initData call methods on the views it
		// looks up.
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
		tvDetailName = (TextView) findViewById(R.id.tvDetailName);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvStandard = (TextView) findViewById(R.id.tvStandard);
		tvSize = (TextView) findViewById(R.id.tvSize);

		// 默认图片
		imvDefault = (ImageView) findViewById(R.id.imvDefault);

		// The image pager; initData later forces it to a square with side equal to the screen
		// width.
		pViewPager = (ParentViewPager) findViewById(R.id.pViewPager);
		tvPictureNum = (TextView) findViewById(R.id.tvPictureNum);

		llAmount1 = (LinearLayout) findViewById(R.id.llAmount1);
		tvColorName1 = (TextView) findViewById(R.id.tvColorName1);// 颜色名称
		nuiAmount1 = (NumberInput) findViewById(R.id.nuiAmount1);
		tvAmountResult1 = (TextView) findViewById(R.id.tvAmountResult1); // 结果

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

	}

	/**
	 * Every button reports to this activity's onClick, and all six NumberInputs share one listener
	 * that works out the slot from the view id.
	 */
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

	}

	protected void initData() {
		// The extra is cast directly and used with no null check, so the starting intent must
		// carry a SGoodsListItemEnitity under "enitity".
		sGoodsEnitity = (SGoodsListItemEnitity) getIntent()
				.getSerializableExtra("enitity");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		iEditPos = getIntent().getIntExtra("iEditPos", -1);

		// 判断是否有图片信息，若无则显示默认图片
		if (sGoodsEnitity.getImageIds() != null
				&& sGoodsEnitity.getImageIds().size() > 0)
			ImageLoader.getInstance().displayImage(
					sGoodsEnitity.getImageIds().get(0), imvDefault);
		else
			imvDefault.setImageResource(R.drawable.ic_default_loading);

		// 设置ViewPage高和宽为屏幕的宽
		int screenWidth = ScreenUtil.getScreenWidth();
		// Makes the pager square at the screen width, e.g. a 1080-pixel-wide screen gives a 1080
		// by 1080 pager.
		ViewGroup.LayoutParams ivLp = pViewPager.getLayoutParams();
		ivLp.height = screenWidth;
		ivLp.width = screenWidth;
		pViewPager.setLayoutParams(ivLp);

		// The adapter is created only once and receives the same image id list that the counter
		// below counts.
		if (fraImageAdapter == null)
			fraImageAdapter = new FragmentImageAdapter(
					getSupportFragmentManager(),
					sGoodsEnitity.getImageIds(), screenWidth);
		pViewPager.setAdapter(fraImageAdapter);

		// Final because the anonymous page listener below captures it.
		final int number = sGoodsEnitity.getImageIds() == null ? 0
				: sGoodsEnitity.getImageIds().size();
		// With no images the counter reads "0/0" and imvMainDefault stays visible; otherwise it
		// starts at "1/N" and that placeholder is hidden.
		if (number == 0) {
			tvPictureNum.setText("0/" + number);
		} else {
			tvPictureNum.setText("1/" + number);
			findViewById(R.id.imvMainDefault).setVisibility(View.GONE);
		}

		pViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// The position is wrapped by the image count before being shown 1-based, e.g. 3
				// images and position 4 gives 4 % 3 + 1 = 2, shown as "2/3".
				int index = position % number + 1;
				tvPictureNum.setText(index + "/" + number);
			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});

		tvDetailName.setText(sGoodsEnitity.getGoName());
		tvGoodsName.setText(sGoodsEnitity.getGoName());
		// Shows the market price followed by the order (discount) price, which saveShopCart later
		// multiplies by the piece count.
		tvPrice.setText("￥" + sGoodsEnitity.getMarketPrice() + " 订货价￥"
				+ sGoodsEnitity.getDiscountPrice());
		tvStandard.setText("规格:" + sGoodsEnitity.getGoodsSvName());

		SGoodsColorEnitity color;
		// Each color index picks its fixed slot through the switch; indexes above five match no
		// case.
		for (int i = 0; i < sGoodsEnitity.getColors().size(); i++) {
			color = sGoodsEnitity.getColors().get(i);
			switch (i) {
			case 0:
				btnColor1.setVisibility(View.VISIBLE);
				btnColor1.setText(color.getSvName());
				tvColorName1.setText(color.getSvName());
				// The input counts hands, not pieces: a stored piece count is divided by the hand
				// size with integer division, e.g. 25 pieces at hand size 6 shows 4, and a null
				// count shows 1.
				nuiAmount1.setNumber(color.getSvNumber() == null ? 1
						: (color.getSvNumber() / sGoodsEnitity.getHandsize()));

				// In edit mode every present color starts selected, and its detail gets the raw
				// piece count (25 in the example above), not the hand count shown in the input.
				if (isEdit) {
					isSelect1 = true;
					btnColor1.setBackgroundResource(R.drawable.zxdhh_btn_orange_bg);
					llAmount1.setVisibility(View.VISIBLE);
					detail1.setGoId(sGoodsEnitity.getGoId());
					detail1.svName = color.getSvName();
					detail1.setSvId(color.getSvId());
					detail1.setSvNumber(color.getSvNumber() == null ? 1
							: color.getSvNumber());
					rOrderDetailEnittiys.add(detail1);
				}

				break;
			case 1:
				btnColor2.setVisibility(View.VISIBLE);
				btnColor2.setText(color.getSvName());
				tvColorName2.setText(color.getSvName());
				nuiAmount2.setNumber(color.getSvNumber() == null ? 1
						: (color.getSvNumber() / sGoodsEnitity.getHandsize()));

				if (isEdit) {
					isSelect2 = true;
					btnColor2.setBackgroundResource(R.drawable.zxdhh_btn_orange_bg);
					llAmount2.setVisibility(View.VISIBLE);
					detail2.setGoId(sGoodsEnitity.getGoId());
					detail2.svName = color.getSvName();
					detail2.setSvId(color.getSvId());
					detail2.setSvNumber(color.getSvNumber() == null ? 1
							: color.getSvNumber());
					rOrderDetailEnittiys.add(detail2);
				}

				break;
			case 2:
				btnColor3.setVisibility(View.VISIBLE);
				btnColor3.setText(color.getSvName());
				tvColorName3.setText(color.getSvName());
				nuiAmount3.setNumber(color.getSvNumber() == null ? 1
						: (color.getSvNumber() / sGoodsEnitity.getHandsize()));

				if (isEdit) {
					isSelect3 = true;
					btnColor3.setBackgroundResource(R.drawable.zxdhh_btn_orange_bg);
					llAmount3.setVisibility(View.VISIBLE);
					detail3.setGoId(sGoodsEnitity.getGoId());
					detail3.svName = color.getSvName();
					detail3.setSvId(color.getSvId());
					detail3.setSvNumber(color.getSvNumber() == null ? 1
							: color.getSvNumber());
					rOrderDetailEnittiys.add(detail3);
				}

				break;
			case 3:
				btnColor4.setVisibility(View.VISIBLE);
				btnColor4.setText(color.getSvName());
				tvColorName4.setText(color.getSvName());
				nuiAmount4.setNumber(color.getSvNumber() == null ? 1
						: (color.getSvNumber() / sGoodsEnitity.getHandsize()));

				if (isEdit) {
					isSelect4 = true;
					btnColor4.setBackgroundResource(R.drawable.zxdhh_btn_orange_bg);
					llAmount4.setVisibility(View.VISIBLE);
					detail4.setGoId(sGoodsEnitity.getGoId());
					detail4.svName = color.getSvName();
					detail4.setSvId(color.getSvId());
					detail4.setSvNumber(color.getSvNumber() == null ? 1
							: color.getSvNumber());
					rOrderDetailEnittiys.add(detail4);
				}

				break;
			case 4:
				btnColor5.setVisibility(View.VISIBLE);
				btnColor5.setText(color.getSvName());
				tvColorName5.setText(color.getSvName());
				nuiAmount5.setNumber(color.getSvNumber() == null ? 1
						: (color.getSvNumber() / sGoodsEnitity.getHandsize()));

				if (isEdit) {
					isSelect5 = true;
					btnColor5.setBackgroundResource(R.drawable.zxdhh_btn_orange_bg);
					llAmount5.setVisibility(View.VISIBLE);
					detail5.setGoId(sGoodsEnitity.getGoId());
					detail5.svName = color.getSvName();
					detail5.setSvId(color.getSvId());
					detail5.setSvNumber(color.getSvNumber() == null ? 1
							: color.getSvNumber());
					rOrderDetailEnittiys.add(detail5);
				}

				break;
			case 5:
				btnColor6.setVisibility(View.VISIBLE);
				btnColor6.setText(color.getSvName());
				tvColorName6.setText(color.getSvName());
				nuiAmount6.setNumber(color.getSvNumber() == null ? 1
						: (color.getSvNumber() / sGoodsEnitity.getHandsize()));

				if (isEdit) {
					isSelect6 = true;
					btnColor6.setBackgroundResource(R.drawable.zxdhh_btn_orange_bg);
					llAmount6.setVisibility(View.VISIBLE);
					detail6.setGoId(sGoodsEnitity.getGoId());
					detail6.svName = color.getSvName();
					detail6.setSvId(color.getSvId());
					detail6.setSvNumber(color.getSvNumber() == null ? 1
							: color.getSvNumber());
					rOrderDetailEnittiys.add(detail6);
				}

				break;
			}
			// Stops the loop once the index passes five, so colors after the sixth never get a
			// slot.
			if (i > 5)
				break;
		}

		tvSize.setText("尺码:" + sGoodsEnitity.getSizeSvAllName());

		// Upper bound for each input, counted in hands.
		int max = 99999;
		nuiAmount1.setMaxNumber(max);
		nuiAmount2.setMaxNumber(max);
		nuiAmount3.setMaxNumber(max);
		nuiAmount4.setMaxNumber(max);
		nuiAmount5.setMaxNumber(max);
		nuiAmount6.setMaxNumber(max);

		// 编辑模式
		if (isEdit) {
			// Edit mode skips the add-to-cart bar, shows the amount panel directly, relabels
			// btnAccount as save and hides the continue button.
			llBottomGoodsDetail.setVisibility(View.GONE);
			incSelectAmount.setVisibility(View.VISIBLE);
			btnAccount.setText("保存");
			btnContinue.setVisibility(View.GONE);
		}
	}

	// number 为手配数的倍数，实际件数 = 手配数 * number
	private INumberChangeListener iNumberChangeListener = new INumberChangeListener() {

		// Converts hands to pieces as hand size times number, e.g. hand size 6 and number 3 shows
		// "*6件=18件" and stores 18 in both the slot's detail and the matching color, keeping cart
		// rows and the edit result in step.
		@Override
		public void onNumberChanged(int number, LinearLayout llInputNumber) {
			if (llInputNumber.getId() == R.id.nuiAmount1) {
				tvAmountResult1.setText("*"
						+ sGoodsEnitity.getHandsize() + "件=" + sGoodsEnitity.getHandsize()*number + "件");
				detail1.setSvNumber(sGoodsEnitity.getHandsize() * number);
				// The color index is the slot number minus one, matching the order initData used
				// to fill the slots.
				sGoodsEnitity.getColors().get(0)
						.setSvNumber(sGoodsEnitity.getHandsize() * number);

			} else if (llInputNumber.getId() == R.id.nuiAmount2) {
				tvAmountResult2.setText("*"
						+ sGoodsEnitity.getHandsize() + "件=" + sGoodsEnitity.getHandsize()*number + "件");
				
				detail2.setSvNumber(sGoodsEnitity.getHandsize() * number);
				sGoodsEnitity.getColors().get(1)
						.setSvNumber(sGoodsEnitity.getHandsize() * number);

			} else if (llInputNumber.getId() == R.id.nuiAmount3) {
				tvAmountResult3.setText("*"
						+ sGoodsEnitity.getHandsize() + "件=" + sGoodsEnitity.getHandsize()*number + "件");
				
				detail3.setSvNumber(sGoodsEnitity.getHandsize() * number);
				sGoodsEnitity.getColors().get(2)
						.setSvNumber(sGoodsEnitity.getHandsize() * number);

			} else if (llInputNumber.getId() == R.id.nuiAmount4) {
				tvAmountResult4.setText("*"
						+ sGoodsEnitity.getHandsize() + "件=" + sGoodsEnitity.getHandsize()*number + "件");
				detail4.setSvNumber(sGoodsEnitity.getHandsize() * number);
				sGoodsEnitity.getColors().get(3)
						.setSvNumber(sGoodsEnitity.getHandsize() * number);

			} else if (llInputNumber.getId() == R.id.nuiAmount5) {
				tvAmountResult5.setText("*"
						+ sGoodsEnitity.getHandsize() + "件=" + sGoodsEnitity.getHandsize()*number + "件");
				
				detail5.setSvNumber(sGoodsEnitity.getHandsize() * number);
				sGoodsEnitity.getColors().get(4)
						.setSvNumber(sGoodsEnitity.getHandsize() * number);

			} else if (llInputNumber.getId() == R.id.nuiAmount6) {
				tvAmountResult6.setText("*"
						+ sGoodsEnitity.getHandsize() + "件=" + sGoodsEnitity.getHandsize()*number + "件");
				
				detail6.setSvNumber(sGoodsEnitity.getHandsize() * number);
				sGoodsEnitity.getColors().get(5)
						.setSvNumber(sGoodsEnitity.getHandsize() * number);

			}
		}
	};

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);

		// A background message with what == 1 is answered by posting an empty UI message 2; other
		// codes are left to the base class.
		switch (msg.what) {
		case 1:
			sendEmptyUiMessage(2);
			break;

		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// The base class sees the click first; the switch then handles only this screen's ids.
		super.onClick(view);
		int rid = view.getId();
		switch (rid) {

		case R.id.tvAddShoppingCard: // 加入购物车
			llBottomGoodsDetail.setVisibility(View.GONE);
			incSelectAmount.setVisibility(View.VISIBLE);
			break;
		case R.id.btnAccount:
			// In edit mode the click saves nothing to the cart; the item's colors, already updated
			// by the number listener and deselection, go back with iEditPos, and the cast needs
			// the list to be an ArrayList at runtime.
			if (isEdit) {
				Intent intent = new Intent();
				intent.putExtra("iEditPos", iEditPos);
				// 回传颜色数量信息
				intent.putExtra("colors",
						(ArrayList<SGoodsColorEnitity>) sGoodsEnitity
								.getColors());
				setResult(RESULT_OK, intent);
				finish();
				return;
			}
			// Cart rows are written before the cart screen starts, so it sees them when it reads
			// the static list.
			saveShopCart();
			startActivity(new Intent(GoodsDetailActivity.this,
					ShoppingCartActivity.class));
			break;

		case R.id.btnContinue:
			// Saves the picks and closes this screen so the user returns to the previous one.
			saveShopCart();
			finish();
			break;

		case R.id.btnColor1:
			// Every color case follows the same pattern: point the cur* fields at this slot,
			// toggle it, then store the toggled state back in the slot's own flag.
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
		// Opens the cart without saving the current picks.
		case R.id.tvShoppingCart:
			startActivity(new Intent(GoodsDetailActivity.this,
					ShoppingCartActivity.class));
			break;
		}
	}

	/**
	 * Per-slot selection state, set true for all present colors in edit mode and flipped on each
	 * color click through isCurSelect.
	 */
	boolean isSelect1 = false;
	boolean isSelect2 = false;
	boolean isSelect3 = false;
	boolean isSelect4 = false;
	boolean isSelect5 = false;
	boolean isSelect6 = false;

	/**
	 * Builds one cart row for each selected detail whose piece count is above zero, e.g. 18 pieces
	 * at discount price p gives amount 18 and money 18 * p, with a standard string of color name,
	 * a space, then the item's size name.
	 */
	private void saveShopCart() {
		ROrderDetailEnitity detail;
		for (int i = 0; i < rOrderDetailEnittiys.size(); i++) {
			detail = rOrderDetailEnittiys.get(i);
			int amount = 0;
			String standard = "";
			String picUrl = "";

			// A fresh row object per detail, so each row is its own object in the static list.
			dShopEnitity = new DShoppingCartListItemEnitity();
			if (detail.getSvNumber() > 0) {
				standard += detail.svName + " ";
				amount += detail.getSvNumber();
				standard += sGoodsEnitity.getSizeSvName();
				// The picture is the image whose index equals the detail's position in the
				// selection list, and it stays empty when there are not that many images.
				if (sGoodsEnitity.getImageIds() != null
						&& sGoodsEnitity.getImageIds().size() > i)
					picUrl = sGoodsEnitity.getImageIds().get(i);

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
				// Whether a row counts as already present depends on
				// DShoppingCartListItemEnitity's equals; a matching row is removed and the new one
				// appended at the end.
				if (!ShoppingCartActivity.dShopEnititys.contains(dShopEnitity)) {
					ShoppingCartActivity.dShopEnititys.add(dShopEnitity);
				} else {
					ShoppingCartActivity.dShopEnititys.remove(dShopEnitity);
					ShoppingCartActivity.dShopEnititys.add(dShopEnitity);
				}
			}
		}
	}

	/**
	 * Toggles the color slot set up by onClick: selecting adds curDetail to the selection list
	 * with the item's ids and color name, while deselecting removes it, zeroes the color's count
	 * and hides its amount row.
	 */
	private void initGoodsDetail(int colorPositon) {
		SGoodsColorEnitity color;
		if (!isCurSelect) {
			btnCurColor.setBackgroundResource(R.drawable.zxdhh_btn_orange_bg);
			color = sGoodsEnitity.getColors().get(colorPositon);
			curDetail.setGoId(sGoodsEnitity.getGoId());
			curDetail.svName = color.getSvName();
			curDetail.setSvId(color.getSvId());
			// Keeps a count left on the detail from earlier selection or input, and starts a
			// never-set detail at 1 piece.
			curDetail.setSvNumber(curDetail.getSvNumber() == null ? 1
					: curDetail.getSvNumber());
			rOrderDetailEnittiys.add(curDetail);

			llCurAmount.setVisibility(View.VISIBLE);
		} else {
			// The detail's own count is not reset here, so selecting the color again restores its
			// previous quantity in the detail.
			rOrderDetailEnittiys.remove(curDetail);
			sGoodsEnitity.getColors().get(colorPositon).setSvNumber(0);
			llCurAmount.setVisibility(View.GONE);
			btnCurColor.setBackgroundResource(R.drawable.zxdhh_btn_gray_bg);
		}
		// Flips the flag that onClick then copies into the slot's isSelect field.
		isCurSelect = isCurSelect ? false : true;
	}

	@Override
	protected String getDetailTitle() {
		// Title text shown by the base title bar.
		return "商品详情";
	}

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
		// Binding passes an "operation" extra of 100 to TopWindowService each time the screen
		// resumes.
		Intent show = new Intent(this, TopWindowService.class);
		show.putExtra("operation", 100);
		// BIND_AUTO_CREATE starts the service if it is not already running.
		isBound |= bindService(show, conn, BIND_AUTO_CREATE);
		super.onResume();
	}

	@Override
	protected void onStop() {
		// The service is unbound whenever onResume bound it. Clearing the flag afterwards stops
		// a second unbind on a later stop.
		if (isBound) {
			unbindService(conn);
			isBound = false;
			topService = null;
		}
		super.onStop();
	}

	{

		// The instance initializer runs before the constructor body, so conn is set before any
		// lifecycle method can use it.
		this.conn = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder has to be the service's MyBinder for this cast; the activity then
				// registers itself so clicks from the service's window arrive in onClick.
				TopWindowService.MyBinder binder = (TopWindowService.MyBinder) service;
				topService = binder.getService();
				topService.setOnClickListener(GoodsDetailActivity.this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Clears the reference when the service connection is lost; onStop does the same
				// after unbinding.
				topService = null;
			}
		};
	}

}
