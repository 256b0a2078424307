/*
 * Edits one purchase order on a single screen. The user picks a supplier, goods with quantities, a
 * delivery address, a discount, a purchase way and a date, then saves the order as a draft or
 * submits it. When an existing order arrives in the intent extra "enitity", initGoods fills the
 * screen from it. Three pieces of state must stay in step: selGoods holds one entry per goods,
 * details holds the flattened per-color lines sent to the server, and llGoods holds the drawn rows
 * beside the totals. Picker results come back through onActivityResult. Saving runs from a click,
 * through a background message to save(), and back as a UI message.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.data.enitity.PurchaseGoodsListEnitity;
import com.draratra.eshangle.data.enitity.PurchaseOrderDetaiDetaillEnitity;
import com.draratra.eshangle.data.enitity.PurchaseOrderDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseOrderSaveDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseOrderSaveEnitity;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.base.BasePurchaseActivity;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.activity.manage.SelectPurchaseGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.SelectSupplierActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.popupwindow.TimePopupWindow;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DateTimeUtil;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 单个散码采购添加
 */
public class PurchaseOrderAddSingeActivity extends BasePurchaseActivity implements ISelectItemListener
{

	/**
	 * Request codes let onActivityResult tell which picker returned. All six values differ, and
	 * any new code must not reuse one of them.
	 */
	private static final int REQUEST_CODE_SUPPLIER = 1010;
	private static final int REQUEST_CODE_PURCHASE_WAY = 1015;
	private static final int REQUEST_CODE_SELECT_GOODS = 1012;
	private static final int REQUEST_CODE_SCAN_CODE = 131;
	private static final int REQUEST_CODE_SELECT_AMOUNT_CODE = 7;
	private static final int REQUEST_CODE_RECEIVE_ADDRESS = 1014;

	private Button btnSaveDraft = null;// 保存草稿
	private Button btnSubmit = null;// 提交
	/**
	 * Order status copied into saveEnitity just before each save. The draft branch writes "1".
	 */
	private String strOrderStatus = "1";
	protected RelativeLayout mRlAddGoods;

	protected RelativeLayout rlTop;
	private LinearLayout llBottom;

	private DisplayItem dspSupplier;
	private DisplayItem receiverAddress;
	private SupplierEnitity mSupplierEnitity;// 选中的供应商

	/**
	 * Background message that makes handleBackgroundMessage call save(), so the HTTP post starts
	 * off the click handler.
	 */
	protected static final int MSG_BACK_SAVE = 261;

	/**
	 * UI message carrying the error text for a failed save in msg.obj.
	 */
	protected static final int MSG_UI_SAVE_FAILED = 262;

	/**
	 * UI message for a successful save. handleUiMessage then broadcasts a refresh and closes the
	 * screen.
	 */
	protected static final int MSG_UI_SAVE_SUCCESS = 263;

	private DisplayItem dspTotalAmount;
	private DisplayItem dspTotalMoney;
	/**
	 * Request body reused for every save. The click handlers overwrite its fields each time, and
	 * in edit mode initGoods sets pkId, billId and orderTime once.
	 */
	private PurchaseOrderSaveEnitity saveEnitity;
	private DisplayItem dspDate;
	private TimePopupWindow timePopWindow;
	private TextView tvAllAmount;
	private DisplayItem dspDiscount;
	/**
	 * Purchase-way code-to-label map fed to dspPurchaseWay. It is filled from two parallel string
	 * arrays in initData.
	 */
	protected HashMap<String, String> mSourceMap;
	private SelectItem dspPurchaseWay;
	/**
	 * One entry per goods in the order. Row tags, the amount editor and the delete dialog all
	 * index into this list.
	 */
	private ArrayList<PurchaseGoodsListEnitity> selGoods;
	/**
	 * Flattened per-color detail lines from every entry of selGoods. The list is rebuilt whenever
	 * selGoods changes, and this same object is passed to saveEnitity.setDetails.
	 */
	private ArrayList<PurchaseOrderSaveDetailEnitity> details;
	private LinearLayout llGoods;
	private LinearLayout llAmount;
	private TextView tvAmount;
	private TextView tvStandard;
	protected DisplayImageOptions mOptions;
	protected ImageLoader mImageLoader;
	/**
	 * Index into selGoods of the row whose amount editor is open. The value -1 means none, and the
	 * amount result is applied only when it is not -1.
	 */
	private int iCurSelPosition=-1;
	/** 扫一扫按钮 */
	protected ImageView mIvScan;
	private TextView tvGoodsList;
	/** 添加 */
	private ImageView mIvAdd;
	/** 标题 */
	protected TextView mTvTitle;
	/** 后退按钮 */
	protected ImageView mIvBack;
	/** Tips */
	protected TipsLayout mTlLoading;
	/** 删除二次确认 */
	protected TipDialog mTipDialog;
	/** 删除位置 */
	int mDeletePos = -1;
	/**
	 * The layout must be set before initView looks up views, and initData needs those views, so
	 * the three calls stay in this order.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_order_add);
		initView();
		initData();
	}

	/**
	 * super.initView() runs first. ediAddress, used below, is not assigned in this class.
	 */
	@Override
	protected void initView()
	{
		super.initView();
		dspSupplier = (DisplayItem) findViewById(R.id.dspSupplier);
		receiverAddress = (DisplayItem) findViewById(R.id.receiverAddress);
		tvAllAmount = (TextView) findViewById(R.id.tvAllAmount);
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		llGoods = (LinearLayout) findViewById(R.id.ll_goods_list);
		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		llAmount = (LinearLayout) findViewById(R.id.incAmount);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		mRlAddGoods = (RelativeLayout) findViewById(R.id.rl_add_goods);
		mIvScan = (ImageView) findViewById(R.id.iv_scan);
		tvGoodsList = (TextView) findViewById(R.id.tvGoodsList);
		btnSaveDraft = (Button) findViewById(R.id.btnSaveDraft);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		tvAmount = (TextView) findViewById(R.id.tvAmount);
		tvStandard = (TextView) findViewById(R.id.tvStandard);
		dspDiscount = (DisplayItem) findViewById(R.id.dspDiscount);
		dspTotalAmount = (DisplayItem) findViewById(R.id.dspTotalAmount);
		dspTotalMoney = (DisplayItem) findViewById(R.id.dspTotalMoney);
		dspPurchaseWay = (SelectItem) findViewById(R.id.purchaseWay);
		receiverAddress.setVisibility(View.GONE);
		ediAddress.setVisibility(View.GONE);
		// Passes this as the click listener, so the popup's cancel and confirm buttons arrive in
		// onClick as btnTimeCancer and btnTimeEnter.
		timePopWindow = new TimePopupWindow(this, this);
		dspDate = (DisplayItem) findViewById(R.id.dspDate);
		dspDate.setArrVisibility(View.VISIBLE);
		// Defaults the purchase date to the current time. save() sends whatever dspDate holds at
		// that moment.
		dspDate.setValue(DateTimeUtil.getCurrentTimeInString());
		dspDate.setOnClickListener(this);
		dspDate.setTitle("采购日期");
		rlTop = (RelativeLayout) findViewById(R.id.incTop);
		
	}

	/**
	 * Wires click handlers and the purchase-way source, creates the working lists, then hands the
	 * optional order from the intent to initGoods. A null order leaves an empty new order.
	 */
	protected void initData()
	{
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
		mIvScan.setOnClickListener(this);
		mRlAddGoods.setOnClickListener(this);
		mIvAdd.setImageResource(R.drawable.iv_parameter_edit);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mTvTitle.setText("编辑散码采购");
		receiverAddress.setOnClickListener(this);
		dspSupplier.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnSaveDraft.setOnClickListener(this);
		receiverAddress.setValue("请选择收货地址");
		dspSupplier.setValue("请选择供应商");
		// Each collection is created only when null, so running this again keeps entries already
		// collected.
		if (selGoods == null)
		{
			selGoods = new ArrayList<PurchaseGoodsListEnitity>();
		}
		if (details == null)
		{
			details = new ArrayList<PurchaseOrderSaveDetailEnitity>();
		}
		if (saveEnitity == null)
		{
			saveEnitity = new PurchaseOrderSaveEnitity();
		}
		llBottom.setVisibility(View.VISIBLE);
		tvAllAmount.setVisibility(View.GONE);
		mIvAdd.setVisibility(View.GONE);
		mTlLoading.setVisibility(View.GONE);
		tvGoodsList.setVisibility(View.GONE);
		// 初始化采购方式数据
		// 如果为空初始化
		if (mSourceMap == null)
		{
			mSourceMap = new HashMap<String, String>();
		}

		// 数据源初始化
		String[] keys = getResources().getStringArray(R.array.purchase_way_key);
		String[] values = getResources().getStringArray(R.array.purchase_way_value);
		// Pairs keys[i] with values[i]. The values array needs at least as many entries as keys,
		// or values[i] throws.
		for (int i = 0; i < keys.length; i++)
		{
			mSourceMap.put(keys[i], values[i]);
		}
		// 初始化采购方式
		dspPurchaseWay.setISelectItemListener(this);
		dspPurchaseWay.setSourceData(mSourceMap);
		// Preselects index 1 of the purchase-way list for a new order. In edit mode initGoods
		// replaces this with the stored paType.
		dspPurchaseWay.select(1);
		// A null extra means a new order. In that case initGoods does nothing.
		PurchaseOrderDetailEnitity enitity = (PurchaseOrderDetailEnitity) getIntent().getSerializableExtra("enitity");
		initGoods(enitity);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// Handles clicks from the screen, from the time popup and from the delete dialog, since
		// this activity is the listener for all three.
		switch (v.getId())
		{
		/** 扫一扫 */
		case R.id.iv_scan:
				// The scanned code comes back in onActivityResult under REQUEST_CODE_SCAN_CODE.
				Intent intent = new Intent(this, ScanActivity.class);
				super.startAnimationActivityForResult(intent, REQUEST_CODE_SCAN_CODE);
			break;/**编辑商品*/
		case R.id.rl_add_goods:
			// The goods picker is opened with the supplier, so a supplier must be chosen first.
			// The current selGoods goes along under "selGoods".
			if (mSupplierEnitity == null)
			{
				showToast("请选择供应商");
			}
			else
			{
				Intent intent1 = new Intent(this, SelectPurchaseGoodsActivity.class);
				intent1.putExtra("supplier", mSupplierEnitity);
				intent1.putExtra("purchaseType", "singe");
				intent1.putExtra("selGoods",selGoods);
				super.startAnimationActivityForResult(intent1, REQUEST_CODE_SELECT_GOODS);
			}
			break;
		/** 保存草稿 */
		case R.id.btnSaveDraft:
			
			// Checks run in a fixed order: supplier, then at least one goods, then a delivery
			// address. The address is required unless the supplier's cusType is 2.
			if (mSupplierEnitity == null)
			{
				showToast("请选择供应商");
			}
			else
			{

				if (selGoods == null || selGoods.size() == 0)
				{
					showToast("请选择商品");
				}
				else
				{
					if (mSupplierEnitity.getCusType() != 2)
					{
						if (ediBottomAddress.getContent().equals(""))
						{
							showToast("请选择收货地址");
							return;
						}
					}
					// Keeps only detail lines with a non-null svNumber. The lines are copied back
					// into the same details list object, which is then handed to saveEnitity.
					ArrayList<PurchaseOrderSaveDetailEnitity> temp = new ArrayList<PurchaseOrderSaveDetailEnitity>();

					for (int i = 0; i < details.size(); i++)
					{
						if (details.get(i).getSvNumber() != null)
						{
							temp.add(details.get(i));
						}
					}

					details.clear();
					details.addAll(temp);
					strOrderStatus = "1";
					saveEnitity.setCliplace(ediBottomAddress.getContent());
					saveEnitity.setDiscount(dspDiscount.getValue());
					saveEnitity.setOrderStatus(strOrderStatus);
					saveEnitity.setPaType(dspPurchaseWay.getSelectCode());
					saveEnitity.setSupplierCode(mSupplierEnitity.getCorpCode());
					saveEnitity.setSupplierName(mSupplierEnitity.getCorpName());
					saveEnitity.setSupplierType(mSupplierEnitity.getCusType() + "");
					saveEnitity.setDetails(details);
					// The loading dialog is created on first use and reused. It is dismissed in
					// the save result branches of handleUiMessage.
					if (mLoadingDialog == null)
					{
						mLoadingDialog = new LoadingDialog(this);
					}
					mLoadingDialog.setMessage("保存中...");
					mLoadingDialog.show();
					// The post itself happens in save(), reached through handleBackgroundMessage.
					sendEmptyBackgroundMessage(MSG_BACK_SAVE);
				}

			}

			break;
		/** 保存并提交 */
		case R.id.btnSubmit:
			// Runs the same checks, filtering and request filling as the draft branch. Only the
			// status value differs.
			if (mSupplierEnitity == null)
			{
				showToast("请选择供应商");
			}
			else
			{

				if (selGoods == null || selGoods.size() == 0)
				{
					showToast("请选择商品");
				}
				else
				{
					if (mSupplierEnitity.getCusType() != 2)
					{
						if (ediBottomAddress.getContent().equals(""))
						{
							showToast("请选择收货地址");
							return;
						}
					}
					ArrayList<PurchaseOrderSaveDetailEnitity> temp = new ArrayList<PurchaseOrderSaveDetailEnitity>();

					for (int i = 0; i < details.size(); i++)
					{
						if (details.get(i).getSvNumber() != null)
						{
							temp.add(details.get(i));
						}
					}

					details.clear();
					details.addAll(temp);
					// Submit writes "2" into the field itself before copying it into saveEnitity.
					// A draft sets the field back to "1" before sending it.
					strOrderStatus = "2";
					saveEnitity.setCliplace(ediBottomAddress.getContent());
					saveEnitity.setDiscount(dspDiscount.getValue());
					saveEnitity.setOrderStatus(strOrderStatus);
					saveEnitity.setPaType(dspPurchaseWay.getSelectCode());
					saveEnitity.setSupplierCode(mSupplierEnitity.getCorpCode());
					saveEnitity.setSupplierName(mSupplierEnitity.getCorpName());
					saveEnitity.setSupplierType(mSupplierEnitity.getCusType() + "");
					saveEnitity.setDetails(details);
					if (mLoadingDialog == null)
					{
						mLoadingDialog = new LoadingDialog(this);
					}
					mLoadingDialog.setMessage("保存中...");
					mLoadingDialog.show();
					sendEmptyBackgroundMessage(MSG_BACK_SAVE);
				}

			}

			break;
		case R.id.dspPurchaseType:
			// Opens the address picker for the supplier's pk id under the same request code as
			// receiverAddress. This reads mSupplierEnitity without a null check.
			Intent intent4 = new Intent(this, SupplierClientAddressActivity.class);
			intent4.putExtra("id", mSupplierEnitity.getPkId());
			super.startAnimationActivityForResult(intent4, REQUEST_CODE_RECEIVE_ADDRESS);
			break;
		case R.id.dspSupplier:
			// The chosen supplier returns under REQUEST_CODE_SUPPLIER. Goods are cleared only when
			// the supplier actually changes.
			Intent intent2 = new Intent(this, SelectSupplierActivity.class);
			super.startAnimationActivityForResult(intent2, REQUEST_CODE_SUPPLIER);
			break;
		case R.id.dspDate:
			// The popup's confirm button, handled under btnTimeEnter, copies its time into
			// dspDate.
			timePopWindow.show();
			break;
		case R.id.receiverAddress:
			if (mSupplierEnitity == null)
			{
				showToast("请选择供应商");
			}
			else
			{
				Intent intent3 = new Intent(this, SupplierClientAddressActivity.class);
				intent3.putExtra("id", mSupplierEnitity.getPkId());
				super.startAnimationActivityForResult(intent3, REQUEST_CODE_RECEIVE_ADDRESS);
			}
			break;
		case R.id.btnTimeCancer:
			timePopWindow.dismiss();
			break;
		case R.id.btnTimeEnter:
			dspDate.setValue(timePopWindow.getTime());
			timePopWindow.dismiss();
			break;
			/** 删除二次确认 */
		case R.id.dialog_btn_cancel:
			if (mTipDialog != null && mTipDialog.isShowing())
			{
				mTipDialog.dismiss();
			}
			break;
			/** 删除确认 */
		case R.id.dialog_btn_sure:
			// Confirms the delete started by onLongGoodsClick. mDeletePos indexes selGoods.
			if (mTipDialog != null && mTipDialog.isShowing())
			{
				mTipDialog.dismiss();
			}
			showToast(R.string.common_text_delete_success);
			// After removal, resetGoods rebuilds details, the rows and both totals from the
			// shortened list.
			if(selGoods != null && selGoods.size() > mDeletePos)
			{
				selGoods.remove(mDeletePos);
				resetGoods();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the whole goods list from scratch: one inflated row and one 1-pixel divider for
	 * each entry. A null list leaves the current rows untouched.
	 */
	private void addGoods(ArrayList<PurchaseGoodsListEnitity> enititys)
	{
		if (enititys != null)
		{
			// 根据商品列表，动态加载数据
			final LayoutInflater layoutInflater = LayoutInflater.from(this);
			llGoods.removeAllViews();
			final LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			for (int i = 0; i < enititys.size(); i++)
			{
				final PurchaseGoodsListEnitity enitity = enititys.get(i);
				View view = layoutInflater.inflate(R.layout.layout_sale_order_detail_goods, null);
				RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
				ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
				TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
				TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
				TextView tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);
				// 商品图片列表
				List<String> pictures = enitity.getImageIds();
				// 有图片的情况下显示图片
				if (pictures != null && pictures.size() > 0)
				{
					// Only the first image id is shown, prefixed with Config.PICTURE_URL. Rows
					// without images keep the layout's default picture.
					mImageLoader.displayImage(Config.PICTURE_URL + pictures.get(0), iv_goods, mOptions);
				}
				// 商品名称
				tv_name.setText(enitity.getGoName());
				// 款号
				tv_style_name.setText(getString(R.string.common_sale_style_name) + enitity.getGoName());
				// 规格
				tv_standard.setText(getString(R.string.common_sale_standard) + enitity.getGoodsSvName());
				// 设置零售价颜色
				tv_sale_price.setTextColor(this.getResources().getColor(R.color.common_orange));
				// 设置零售价
				tv_sale_price.setText("¥" + enitity.getMarketPrice());
				// Shows quantity times hand size, then the unit price and the line total. For
				// example, svNumber "3", handsize "10" and discountPrice "25.5" give "[30] x
				// 25.5=¥765.00". All three strings must parse as numbers, or this throws
				// NumberFormatException.
				tv_money.setText("[" + Integer.valueOf(enitity.getSvNumber()).intValue() * Integer.valueOf(enitity.getHandsize()) + "] x " + enitity.getDiscountPrice() + "=¥"
						+ String.format("%.2f", Float.valueOf(enitity.getDiscountPrice()) * Float.valueOf(enitity.getSvNumber()) * Float.valueOf(enitity.getHandsize())));
				// 设置ViewTag
				rl_container.setTag(i);
				// 点击跳转事件
				rl_container.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(PurchaseOrderAddSingeActivity.this, PurchaseAmountActivity.class);
						// The tag is the row's index in the list. The click reads selGoods by that
						// index, and every caller in this class passes selGoods itself.
						iCurSelPosition = (Integer) rl_container.getTag();
						intent.putExtra("enitity", selGoods.get(iCurSelPosition));
						startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);
					}
				});
				final int  position= i;
				view.setOnLongClickListener(new View.OnLongClickListener()
				{
					
					@Override
					public boolean onLongClick(View v)
					{
						// The long press records this index so the delete dialog removes the
						// matching selGoods entry.
						onLongGoodsClick(position);
						return true;
					}
				});
				llGoods.addView(view);
				// 加载切割线
				View split = new View(this);
				split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
				llGoods.addView(split, splitParam);
			}
		}
	}

	/**
	 * Loads an existing order for editing. It rebuilds a supplier, the per-color detail lines, one
	 * selGoods entry per order detail, the rows and the totals. The supplier picker is hidden, so
	 * the supplier cannot be changed here.
	 */
	private void initGoods(PurchaseOrderDetailEnitity enitity)
	{
		if (enitity != null)
		{
			dspSupplier.setVisibility(View.GONE);
			rlTop.setVisibility(View.VISIBLE);
			// 根据商品列表，动态加载数据
			final LayoutInflater layoutInflater = LayoutInflater.from(this);
			llGoods.removeAllViews();
			final LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			if (mSupplierEnitity == null)
			{
				mSupplierEnitity = new SupplierEnitity();
				
			}
			// The order only carries the supplier code, so it is used as both pkId and corpCode.
			// getSupplierDetailRequestParm and the address picker send that pkId.
			mSupplierEnitity.setPkId(enitity.getSupplierCode());
			mSupplierEnitity.setCorpCode(enitity.getSupplierCode());
			mSupplierEnitity.setCorpName(enitity.getSupplierName());
			// supplierType must parse as an integer. The value 2 later skips the delivery-address
			// check on save.
			mSupplierEnitity.setCusType(Integer.valueOf(enitity.getSupplierType()));
			 saveEnitity.setPkId(enitity.getPkId());
			 saveEnitity.setBillId(enitity.getBillId());
			 saveEnitity.setOrderTime(enitity.getOrderTime());
			ediAddress.setContent(enitity.getCliplace());
			ediBottomAddress.setContent(enitity.getCliplace());
			// Running totals across the whole order. The quantity counts hand size, and the money
			// is the sum of price times quantity times hand size.
			int iAllTotalHandsizeAmount = 0;
			float iAllTotalMoney = 0;
			for (int i = 0; i < enitity.getDetails().size(); i++)
			{
				PurchaseOrderDetaiDetaillEnitity detail = enitity.getDetails().get(i);
				int iTotalAmount = 0;
				float iTotalMoney = 0;
				List<PurchaseOrderSaveDetailEnitity> tempDetails = new ArrayList<PurchaseOrderSaveDetailEnitity>();
				// Each color becomes one save-detail line, added both to this goods' tempDetails
				// and to the order-wide details list, and gets its own drawn row.
				for (int j = 0; j < detail.getColors().size(); j++)
				{
					GoodsColorEnitity color = detail.getColors().get(j);
					PurchaseOrderSaveDetailEnitity saveDetail = new PurchaseOrderSaveDetailEnitity();
					saveDetail.setColorSvName(color.getSvName());
					saveDetail.setDiscountPrice(detail.getDiscountPrice());
					saveDetail.setGoId(detail.getGoId());
					saveDetail.setGsId(detail.getGsId());
					saveDetail.setSizeSvName(detail.getSizeSvName());
					saveDetail.setSpeCode(detail.getSpeCode());
					saveDetail.setSvId(color.getSvId());
					saveDetail.setSvNumber(color.getSvNumber());
					tempDetails.add(saveDetail);
					details.add(saveDetail);
					View view = layoutInflater.inflate(R.layout.layout_sale_order_detail_goods, null);
					RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
					ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
					TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
					TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
					TextView tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);
					// 商品图片列表
					List<String> pictures = detail.getImageIds();
					// 有图片的情况下显示图片
					if (pictures != null && pictures.size() > 0)
					{
						mImageLoader.displayImage(Config.PICTURE_URL + pictures.get(0), iv_goods, mOptions);
					}
					// 商品名称
					tv_name.setText(detail.getGoName());
					// 款号
					tv_style_name.setText(getString(R.string.common_sale_style_name) + detail.getGoName());
					// 规格
					tv_standard.setText(getString(R.string.common_sale_standard) + color.getSvName() + " " + detail.getSizeSvName());
					// 设置零售价颜色
					tv_sale_price.setTextColor(this.getResources().getColor(R.color.common_orange));
					// 设置零售价
					tv_sale_price.setText("¥" + detail.getMarketPrice());
					// Worked example: handsize 10, discountPrice 20, colors with svNumber 2 and 3.
					// The all-quantity total gains 20 then 30, iTotalAmount reaches 5 without hand
					// size, and iTotalMoney reaches 1000.
					iAllTotalHandsizeAmount += (Integer.valueOf(color.getSvNumber()) * Integer.valueOf((detail.getHandsize())));
					iTotalAmount += (Integer.valueOf((color.getSvNumber())));
					iTotalMoney += (Float.valueOf((detail.getDiscountPrice())) * Float.valueOf(color.getSvNumber()) * Float.valueOf(detail.getHandsize()));
					tv_money.setText("[" + Integer.valueOf(color.getSvNumber()).intValue() * Integer.valueOf(detail.getHandsize()) + "] x " + detail.getDiscountPrice() + "=¥"
							+ String.format("%.2f", Float.valueOf((detail.getDiscountPrice())) * Float.valueOf(color.getSvNumber()) * Float.valueOf(detail.getHandsize())));
					// 设置ViewTag
					rl_container.setTag(i);
					// 点击跳转事件
					rl_container.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(PurchaseOrderAddSingeActivity.this, PurchaseAmountActivity.class);
							iCurSelPosition = (Integer) rl_container.getTag();
							intent.putExtra("enitity", selGoods.get(iCurSelPosition));
							startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);
						}
					});
					final int  position= i;
					view.setOnLongClickListener(new View.OnLongClickListener()
					{
						
						@Override
						public boolean onLongClick(View v)
						{
							onLongGoodsClick(position);
							return true;
						}
					});
					llGoods.addView(view);
					// 加载切割线
					View split = new View(this);
					split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
					llGoods.addView(split, splitParam);
				}
				
				// Collapses the detail into one goods entry. Its svNumber is the color count sum
				// without hand size, matching what the amount editor result stores.
				PurchaseGoodsListEnitity goods = new PurchaseGoodsListEnitity();
				goods.setBrandId(detail.getBrandId());
				goods.setBrandName(detail.getBrandName());
				goods.setColors(detail.getColors());
				goods.setColorSvName(detail.getColorSvName());
				goods.setDiscountPrice(detail.getDiscountPrice());
				goods.setGoId(detail.getGoId());
				goods.setGoCode(detail.getGoCode());
				goods.setGoName(detail.getGoName());
				goods.setGoodsSvName(detail.getGoodsSvName());
				goods.setGsId(detail.getGsId());
				goods.setHandsize(detail.getHandsize());
				goods.setImageIds(detail.getImageIds());
				goods.setMarketPrice(detail.getMarketPrice());
				goods.setSelect(true);
				goods.setSizeSvName(detail.getSizeSvName());
				goods.setSpeCode(detail.getSpeCode());
				goods.setSvNumber(String.valueOf(iTotalAmount));
				goods.setTotalMoney(String.valueOf(iTotalMoney));
				goods.setDetails(tempDetails);
				selGoods.add(goods);
				iAllTotalMoney += iTotalMoney;
			}
			if (enitity.getCliplace() != null && !enitity.getCliplace().equals(""))
			{
				receiverAddress.setValue(enitity.getCliplace());
			}
			else
			{
				receiverAddress.setValue("请选择收货地址");
			}
			dspDiscount.setValue(enitity.getDiscount());
			// The stored paType counts from 1 while select counts from 0. For example, "2" selects
			// index 1.
			dspPurchaseWay.select(Integer.valueOf(enitity.getPaType()) - 1);

			// These totals are plain numbers. The result paths below append "件" and format the
			// money as "¥%.2f".
			dspTotalAmount.setValue(String.valueOf(iAllTotalHandsizeAmount));
			dspTotalMoney.setValue(String.valueOf(iAllTotalMoney));

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers change nothing, because only RESULT_OK is handled.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case REQUEST_CODE_SCAN_CODE:
				String code = data.getStringExtra("code");
				// An empty scan result opens nothing. The scanned code searches the purchase goods
				// picker of the chosen supplier.
				if (!StringUtil.isEmpty(code) && mSupplierEnitity == null)
				{
					showToast("请选择供应商");
				}
				else if (!StringUtil.isEmpty(code))
				{
					Intent intent = new Intent(this, SelectPurchaseGoodsActivity.class);
					intent.putExtra("supplier", mSupplierEnitity);
					intent.putExtra("purchaseType", "singe");
					intent.putExtra("code", code);
					intent.putExtra("selGoods",selGoods);
					super.startAnimationActivityForResult(intent, REQUEST_CODE_SELECT_GOODS);
				}
				break;
			case REQUEST_CODE_SELECT_GOODS://选择商品回执
				// Replaces selGoods with the picker's list. The totals below treat goods with a
				// null svNumber as contributing nothing.
				selGoods = (ArrayList<PurchaseGoodsListEnitity>) data.getSerializableExtra("selGoods");
				llAmount.setVisibility(View.VISIBLE);
				details.clear();
				int iAmount = 0;
				 Float iTotalMoney = 0f;
				 
					// Example: goods A with svNumber 2, handsize 6 and price 10, and goods B with
					// a null svNumber. This shows "12件" and "¥120.00", and details gets both
					// goods' non-null detail lists.
					for (int i = 0; i < selGoods.size(); i++)
					{
						PurchaseGoodsListEnitity goods = selGoods.get(i);
						if(goods.getSvNumber() !=null)
						{
						   iAmount +=  Integer.valueOf(goods.getSvNumber())*Integer.valueOf(goods.getHandsize());
						}
						if(goods.getDetails() !=null)
						details.addAll(goods.getDetails());
						if (goods.getSvNumber() != null)
						{
							Float money = Float.valueOf(goods.getDiscountPrice()) * Float.valueOf(goods.getSvNumber()) * Float.valueOf(goods.getHandsize());
							iTotalMoney += money;
						}
					 }
					addGoods(selGoods);
					dspTotalAmount.setValue(iAmount + "件");
					dspTotalMoney.setValue( String.format("¥%.2f", iTotalMoney));
				break;
			case REQUEST_CODE_SUPPLIER:
				if (data != null)
				{
					SupplierEnitity temp = (SupplierEnitity) data.getSerializableExtra("enitity");
					if (temp != null)
					{
						// Picking the supplier already in use is ignored, so goods and address
						// survive. Short-circuit evaluation skips getCorpCode when no supplier is
						// set yet.
						if (mSupplierEnitity == null || !mSupplierEnitity.getCorpCode().equals(temp.getCorpCode()))
						{
							mSupplierEnitity = temp;
							dspSupplier.setValue(mSupplierEnitity.getCorpName());
							receiverAddress.setValue("");
							ediAddress.setContent("");
							ediBottomAddress.setContent("");
							// A cusType 2 supplier needs no address and gets a fixed discount of
							// "1.00". Other suppliers trigger a detail load with the loading
							// dialog shown.
							if (mSupplierEnitity.getCusType() == 2)
							{
								receiverAddress.setVisibility(View.GONE);
								ediAddress.setVisibility(View.GONE);
								dspDiscount.setValue("1.00");
							}
							else
							{
								if (mLoadingDialog == null)
								{
									mLoadingDialog = new LoadingDialog(this);
								}
								mLoadingDialog.setMessage("加载中...");
								mLoadingDialog.show();
								// 加载供应商详情
								sendEmptyBackgroundMessage(257);

							}
							// A new supplier invalidates the chosen goods. The list is emptied in
							// place and the rows and totals cleared.
							if (selGoods == null)
							{
								selGoods = new ArrayList<PurchaseGoodsListEnitity>();
							}
							dspTotalAmount.setValue("");
							dspTotalMoney.setValue("");
							selGoods.clear();
							addGoods(selGoods);
						}
					}
				}

				break;
			case REQUEST_CODE_SELECT_AMOUNT_CODE:
				// The amount editor returns the edited color lines and colors for the goods at
				// iCurSelPosition.
				ArrayList<PurchaseOrderSaveDetailEnitity> tempList = (ArrayList<PurchaseOrderSaveDetailEnitity>) data.getSerializableExtra("details");
				ArrayList<GoodsColorEnitity> colors = (ArrayList<GoodsColorEnitity>) data.getSerializableExtra("colors");
				
				int iAllAmount = 0;
				// Sums the raw color quantities without hand size. The sum becomes that goods'
				// svNumber, which the loop below multiplies by hand size.
				for (PurchaseOrderSaveDetailEnitity detail : tempList)
				{
					if(detail.getSvNumber()!=null)
					{
					   iAllAmount += Integer.valueOf(detail.getSvNumber());
					}
				}
				if(tempList != null && iCurSelPosition !=-1)
				{
					selGoods.get(iCurSelPosition).setSvNumber(String.valueOf(iAllAmount));
					selGoods.get(iCurSelPosition).setColors(colors);
					selGoods.get(iCurSelPosition).setDetails(tempList);
				}
				llAmount.setVisibility(View.VISIBLE);
				iAllAmount = 0;
				iTotalMoney = 0f;
				details.clear();
				// Recomputes the order-wide details and totals from every goods, the same way
				// resetGoods does.
				for (PurchaseGoodsListEnitity goods:selGoods)
				{
					if (goods.getSvNumber() != null)
					{
						iAllAmount += Integer.valueOf(goods.getSvNumber()) *Integer.valueOf(goods.getHandsize());
					}
					if(goods.getDetails() !=null)
					details.addAll(goods.getDetails());
					if (goods.getSvNumber() != null)
					{
						Float money = Float.valueOf(goods.getDiscountPrice()) * Float.valueOf(goods.getSvNumber()) * Float.valueOf(goods.getHandsize());
						iTotalMoney += money;
					}
				}
				addGoods(selGoods);
				dspTotalAmount.setValue(iAllAmount + "件");
				dspTotalMoney.setValue( String.format("¥%.2f", iTotalMoney));
				
				break;

			case REQUEST_CODE_RECEIVE_ADDRESS:
				// Either extra may be missing. Only the values that are present overwrite the
				// address display and the discount.
				String strClientAddress = data.getStringExtra("clientAddress");
				String discount = data.getStringExtra("discount");
				if (strClientAddress != null)
				{
					receiverAddress.setValue(strClientAddress);
				}
				if (discount != null)
				{
					dspDiscount.setValue(discount);
				}
				break;
			case REQUEST_CODE_PURCHASE_WAY:
				// The picker's chosen index, defaulting to 0 when absent.
				int select = data.getIntExtra("select", 0);
				dspPurchaseWay.select(select);
				break;
			}
		}

	}

	private void save()
	{
		// Posts the request built from saveEnitity and the chosen date. The response is turned
		// into a UI message, so the dialog and toasts are handled on the UI side.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getSavePurchaseRequestParm(saveEnitity, dspDate.getValue(),"100003"), new HttpHandler<String>("", String.class)
		{

			@Override
			public void onFinish(String data, HttpError error)
			{
				// Any request or response error becomes MSG_UI_SAVE_FAILED, carrying a readable
				// reason.
				if (HttpErrorHelper.isRequestError(data, error))
				{
					Message msg = new Message();
					msg.what = MSG_UI_SAVE_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(PurchaseOrderAddSingeActivity.this, data, error);
					sendUiMessage(msg);
				}
				else
				{
					Message msg = new Message();
					msg.what = MSG_UI_SAVE_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg)
	{
		// MSG_BACK_SAVE is the only code handled here. Every other code is left to the superclass.
		super.handleBackgroundMessage(msg);
		switch (msg.what)
		{
		case MSG_BACK_SAVE:
			save();
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg)
	{
		super.handleUiMessage(msg);
		switch (msg.what)
		{
		// 供应商详情加载完成
		case 259:
			if (supplier.getClientAddresses() != null && supplier.getClientAddresses().size() > 0)
			{
			  ediBottomAddress.setContent(supplier.getClientAddresses().get(0).getDetailAddress());
			}
			dspDiscount.setValue(supplier.getDiscount());
			break;
		case MSG_UI_SAVE_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing())
			{
				mLoadingDialog.dismiss();
			}
			// The loading dialog is dismissed before the toast so the user can retry.
			showToast(msg.obj.toString());
			break;
		case MSG_UI_SAVE_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing())
			{
				mLoadingDialog.dismiss();
			}
			// Broadcasts a refresh so list screens listening for this action reload, then returns
			// RESULT_OK and closes.
			Intent intent = new Intent("action.manage.list.refresh");
			sendBroadcast(intent);
			showToast("保存成功");
			setResult(RESULT_OK);
			super.finishAnimationActivity();
			break;
		}
	}

	/**
	 * The id is not used. Any select click opens the purchase-way value list, and the choice
	 * returns under REQUEST_CODE_PURCHASE_WAY.
	 */
	@Override
	public void selectClick(int id)
	{
		Intent intent = new Intent(this, SelectValueActivity.class);
		intent.putExtra("values", dspPurchaseWay.getSelectList());
		super.startAnimationActivityForResult(intent, REQUEST_CODE_PURCHASE_WAY);
	}

	/**
	 * Builds the supplier-detail request from the current supplier's pkId and cusType, so a
	 * supplier must be set first.
	 */
	@Override
	protected Hashtable<String, Object> getSupplierDetailRequestParm()
	{

		return HttpParamHelper.getInstance().getSupplierDetailRequestParm("040002", mSupplierEnitity.getPkId(), mSupplierEnitity.getCusType());
	}
	
	/**
	 * Rebuilds details, the rows and both totals from selGoods after a removal. The totals follow
	 * the same rules as the picker results.
	 */
	public void resetGoods()
	{
		details.clear();
		int iAmount = 0;
		 Float iTotalMoney = 0f;
			for (int i = 0; i < selGoods.size(); i++)
			{
				PurchaseGoodsListEnitity goods = selGoods.get(i);
				if(goods.getSvNumber() !=null)
				{
				   iAmount +=  Integer.valueOf(goods.getSvNumber())*Integer.valueOf(goods.getHandsize());
				}
				if(goods.getDetails() !=null)
				details.addAll(goods.getDetails());
				if (goods.getSvNumber() != null)
				{
					Float money = Float.valueOf(goods.getDiscountPrice()) * Float.valueOf(goods.getSvNumber()) * Float.valueOf(goods.getHandsize());
					iTotalMoney += money;
				}
			 }
			addGoods(selGoods);
			dspTotalAmount.setValue(iAmount + "件");
			dspTotalMoney.setValue( String.format("¥%.2f", iTotalMoney));
	}
	/**
	 * 商品长按事件
	 * 
	 * @param position
	 *            商品在列表中的位置
	 */
	public void onLongGoodsClick(int position)
	{
		// Remembers the position for the confirm branch in onClick. The dialog is created once
		// with this as its listener and reused.
		mDeletePos = position;
		if (mTipDialog == null)
		{
			mTipDialog = new TipDialog(this, this);
		}
		mTipDialog.setTitle(getString(R.string.manage_sure_delete_goods));
		mTipDialog.show();
	}		
}
