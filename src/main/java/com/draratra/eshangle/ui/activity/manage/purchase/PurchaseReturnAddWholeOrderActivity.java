/*
 * Edits a whole-set purchase-return order. It pre-fills supplier, address, discount, return type
 * and goods from an order passed in the intent, lets the user change the supplier, the goods and
 * each goods' quantities through picker screens, and posts the result as a draft or as a submitted
 * order. The goods state lives in two shared lists: selGoods holds one entry per goods row, and
 * details holds the flattened per-colour lines sent to the server. The picker results and
 * resetGoods rebuild details and the totals from selGoods, then redraw the rows with addGoods.
 * Saving runs in three steps: a button fills saveEnitity and shows the loading dialog, a
 * background message calls save, and the HTTP callback posts a UI message that closes the dialog
 * and then shows the error or finishes the screen.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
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
import com.draratra.eshangle.data.enitity.PurchaseReturnGoodsListEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnOrderDetailDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnOrderDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnSaveDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnSaveEnitity;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.base.BasePurchaseActivity;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.activity.manage.SelectPurchaseReturnGoodsActivity;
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

/**
 * Relies on the base purchase activity for ediAddress, ediBottomAddress, mLoadingDialog, supplier
 * and the background/UI message loop. It implements ISelectItemListener so that taps on the
 * return-type selector reach selectClick.
 */
public class PurchaseReturnAddWholeOrderActivity extends BasePurchaseActivity implements ISelectItemListener {

	/**
	 * Request codes for the screens started from here; onActivityResult dispatches on them, so
	 * each value must stay distinct from the others.
	 */
	private static final int REQUEST_CODE_SCAN_CODE = 131;
	private static final int REQUEST_CODE_PURCHASE_WAY = 1015;
	private static final int REQUEST_CODE_RECEIVE_ADDRESS = 1014;
	private static final int REQUEST_CODE_SELECT_GOODS = 1012;
	private static final int REQUEST_CODE_SUPPLIER = 1010;
	private static final int REQUEST_CODE_SELECT_CLIENT = 1001;
	/**
	 * Used by the per-row tap that opens the quantity editor, which goes through plain
	 * startActivityForResult rather than the animated helper.
	 */
	private static final int REQUEST_CODE_SELECT_AMOUNT_CODE = 7;
	
	/**
	 * The background message triggers save(); the two UI messages carry the outcome back, with
	 * msg.obj holding the error text or the response body.
	 */
	protected static final int MSG_BACK_SAVE = 261; //保存
	protected static final int MSG_UI_SAVE_FAILED = 262; //保存
	protected static final int MSG_UI_SAVE_SUCCESS = 263; //保存
	
	protected RelativeLayout mRlAddGoods;
	protected ImageView mIvBack, mIvScan;
	private ImageView mIvAdd;
	protected TextView mTvTitle;
	private Button btnSaveDraft = null, btnSubmit = null;
	private LinearLayout llGoods, llBottom, llAmount;
	private DisplayItem dspSupplier, dspTotalAmount, dspTotalMoney, receiverAddress,dspDate,
			dspDiscount;
	private SelectItem dspPurchaseWay;
	private TextView tvAmount,tvStandard, tvGoodsList, tvAllAmount;
	
	private SupplierEnitity mSupplierEnitity;
	private TimePopupWindow timePopWindow;
	/**
	 * Order status sent with the save; each save button sets it again before saveEnitity is
	 * filled.
	 */
	private String strOrderStatus = "1";
	
	/**
	 * resetGoods and the two goods/quantity picker results rebuild details as the concatenation of
	 * every selGoods entry's own details list.
	 */
	private ArrayList<PurchaseReturnGoodsListEnitity> selGoods;//选择的商品
	private ArrayList<PurchaseReturnSaveDetailEnitity> details;//其价格和数据
	/**
	 * Request body reused across saves. initGoods stores the edited order's bill id and pk id in
	 * it, and each save button overwrites the supplier, discount, status, type and details fields.
	 */
	private PurchaseReturnSaveEnitity saveEnitity;
	
	protected TipDialog mTipDialog;
	/**
	 * Index in selGoods of the row whose quantity editor is open; it is -1 until a row is tapped,
	 * and a quantity result is applied only when it is not -1.
	 */
	private int iCurSelPosition = -1;


	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;


	/**
	 * Return-type keys mapped to their display values; fed to dspPurchaseWay as its source data.
	 */
	protected HashMap<String, String> mSourceMap;
	protected TipsLayout mTlLoading;

	/**
	 * Header block, made visible once an existing order has been loaded.
	 */
	protected RelativeLayout rlTop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_order_add);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		dspSupplier = (DisplayItem) findViewById(R.id.dspSupplier);
		receiverAddress = (DisplayItem) findViewById(R.id.receiverAddress);
		tvAllAmount=(TextView) findViewById(R.id.tvAllAmount);
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		llGoods = (LinearLayout) findViewById(R.id.ll_goods_list);
		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		llAmount = (LinearLayout) findViewById(R.id.incAmount);
		mTlLoading=(TipsLayout) findViewById(R.id.tl_loading);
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
		
		// Both delivery-address rows start hidden; the supplier type later decides whether the
		// bottom address editor is shown.
		receiverAddress.setVisibility(View.GONE);
		ediAddress.setVisibility(View.GONE);
		
		// The second argument is this activity; onClick handles the popup's btnTimeEnter and
		// btnTimeCancer buttons.
		timePopWindow = new TimePopupWindow(this,this);
		
		dspDate=(DisplayItem) findViewById(R.id.dspDate);
		dspDate.setArrVisibility(View.VISIBLE);
		// The return date defaults to the current time and is sent to the server as a separate
		// parameter in save.
		dspDate.setValue(DateTimeUtil.getCurrentTimeInString());
		dspDate.setOnClickListener(this);
		dspDate.setTitle("退货日期");
		
		rlTop = (RelativeLayout) findViewById(R.id.incTop);
		
	}

	/**
	 * Fills the return-type selector before loading the order passed as the "enitity" extra, so
	 * the selector already has its data when initGoods selects the order's type.
	 */
	protected void initData() {
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
		
		mIvScan.setVisibility(View.VISIBLE);
		mIvScan.setOnClickListener(this);
		mRlAddGoods.setOnClickListener(this);
		
		mIvAdd.setImageResource(R.drawable.iv_parameter_edit);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setOnClickListener(this);
		
		mIvBack.setOnClickListener(this);
		mTvTitle.setText("编辑整码采购退货订单");
		
		receiverAddress.setOnClickListener(this);
		dspSupplier.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnSaveDraft.setOnClickListener(this);
		
		dspPurchaseWay.setTitle("请选择退货类型");
		dspSupplier.setTitle("请选择供应商");
		dspSupplier.setValue("请选择供应商");//供应商的回显
		
		// Lists are created only when null, so initGoods and the picker results always have a list
		// to append to.
		if (selGoods == null) {
			selGoods = new ArrayList<PurchaseReturnGoodsListEnitity>();
		}
		if (details == null) {
			details = new ArrayList<PurchaseReturnSaveDetailEnitity>();
		}
		if (saveEnitity == null) {
			saveEnitity = new PurchaseReturnSaveEnitity();
		}

		llBottom.setVisibility(View.VISIBLE);
		tvAllAmount.setVisibility(View.GONE);
		mIvAdd.setVisibility(View.GONE);
		mTlLoading.setVisibility(View.GONE);
		tvGoodsList.setVisibility(View.GONE);
		
		
		
		//第一次进来特殊处理 
		if (mSourceMap == null) {
			mSourceMap = new HashMap<String, String>();
		}
		// Builds the map from two parallel string arrays, pairing keys[i] with values[i]. The
		// values array must be at least as long as the keys array, or the loop throws
		// ArrayIndexOutOfBoundsException.
		String[] keys = this.getResources().getStringArray(R.array.purchase_return_key);
		String[] values = this.getResources().getStringArray(R.array.purchase_return_value);
		for(int i = 0; i<keys.length; i++){
			mSourceMap.put(keys[i], values[i]);
		}

		dspPurchaseWay.setISelectItemListener(this);
		dspPurchaseWay.setSourceData(mSourceMap);
		// Preselects entry 1 as the default; when an order is passed, initGoods replaces this
		// choice with the order's paType.
		dspPurchaseWay.select(1);
				
		// Null when no order is passed; initGoods then does nothing, and the screen keeps only the
		// defaults set above.
		PurchaseReturnOrderDetailEnitity enitity = (PurchaseReturnOrderDetailEnitity) getIntent()
				.getSerializableExtra("enitity");
		
		initGoods(enitity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.iv_scan:
			// Scanning and adding goods both need a supplier, because the goods picker is opened
			// with it.
			if (mSupplierEnitity == null) {
				showToast("请选择供应商");
				return;
			}
			Intent intent = new Intent(this, ScanActivity.class);
			// The scanned code returns under REQUEST_CODE_SCAN_CODE and is forwarded from there to
			// the goods picker.
			super.startAnimationActivityForResult(intent, REQUEST_CODE_SCAN_CODE);
			break;
		case R.id.rl_add_goods:
			if (mSupplierEnitity == null) {
				showToast("请选择供应商");
				return;
			}
			Intent intentCommodity = new Intent(this,
					SelectPurchaseReturnGoodsActivity.class);
			// Passes the current selection so the picker can show it; the list the picker returns
			// replaces selGoods wholesale in onActivityResult.
			intentCommodity.putExtra("supplier", mSupplierEnitity);
			intentCommodity.putExtra("orderType", 1);
			intentCommodity.putExtra("selGoods", selGoods);
			super.startAnimationActivityForResult(intentCommodity, REQUEST_CODE_SELECT_GOODS);
			break;
		case R.id.btnSaveDraft:
			if (mSupplierEnitity == null) {
				showToast("请选择供应商");
				return;
			}

			// Saving needs a supplier and at least one selected goods entry.
			if (selGoods == null || selGoods.size() == 0) {
				showToast("请选择商品");
				return;
			}

			// Drops detail lines with zero quantity before sending. The i-- re-checks the element
			// that slides into slot i: for quantities [0, 0, 5] only [5] is left, whereas without
			// it the second 0 would be skipped. The removal touches only details; the goods
			// entries keep their own lists.
			for (int i = 0; i < details.size(); i++) {
				if (details.get(i).getSvNumber() == 0) {
					details.remove(i);
					i--;
				}
			}

			strOrderStatus = "1";
			// The draft takes the discount currently shown in dspDiscount and the address from the
			// bottom editor.
			saveEnitity.setCliplace(ediBottomAddress.getContent());
			saveEnitity.setSupplierCode(mSupplierEnitity.getCorpCode());
			saveEnitity.setSupplierName(mSupplierEnitity.getCorpName());
			saveEnitity.setSupplierType(mSupplierEnitity.getCusType() + "");
			saveEnitity.setDiscount(dspDiscount.getValue());
			saveEnitity.setOrderStatus(strOrderStatus);
			saveEnitity.setPaType(dspPurchaseWay.getSelectCode());
			saveEnitity.setDetails(details);

			
			if(mLoadingDialog==null){
				mLoadingDialog=new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("保存中...");
			mLoadingDialog.show();
			
			// The network call runs from the background handler; the loading dialog is dismissed
			// by the UI message that save's callback posts.
			sendEmptyBackgroundMessage(MSG_BACK_SAVE);
			
			break;
		case R.id.btnSubmit:
			if (mSupplierEnitity == null) {
				showToast("请选择供应商");
				return;
			}

			if (selGoods == null || selGoods.size() == 0) {
				showToast("请选择商品");
				return;
			}

			// Same zero-quantity pruning as the draft path, with the same i-- step.
			for (int i = 0; i < details.size(); i++) {
				if (details.get(i).getSvNumber() == 0) {
					details.remove(i);
					i--;
				}
			}
			strOrderStatus = "2";// 1草稿，2提交
			saveEnitity.setCliplace(ediBottomAddress.getContent());
			saveEnitity.setSupplierCode(mSupplierEnitity.getCorpCode());
			saveEnitity.setSupplierName(mSupplierEnitity.getCorpName());
			saveEnitity.setSupplierType(mSupplierEnitity.getCusType() + "");
			// The submit path takes the discount from mSupplierEnitity, which initGoods and the
			// address result set, rather than from dspDiscount.
			saveEnitity.setDiscount(mSupplierEnitity.getDiscount() + "");
			saveEnitity.setOrderStatus(strOrderStatus);
			saveEnitity.setPaType(dspPurchaseWay.getSelectCode());
			saveEnitity.setDetails(details);
			if(mLoadingDialog==null){
				mLoadingDialog=new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("保存中...");
			mLoadingDialog.show();
			
			sendEmptyBackgroundMessage(MSG_BACK_SAVE);
			
			break;
		case R.id.dspPurchaseType:
			Intent intentPurchase = new Intent(this,
					PurchaseReturnAddSingeOrderActivity.class);
			// Opens the single-code return screen with the supplier's pk id; its result comes back
			// through the REQUEST_CODE_RECEIVE_ADDRESS branch.
			intentPurchase.putExtra("id", mSupplierEnitity.getPkId());
			super.startAnimationActivityForResult(intentPurchase,REQUEST_CODE_RECEIVE_ADDRESS);
			break;
		case R.id.dspSupplier:
			// The chosen supplier returns under REQUEST_CODE_SUPPLIER, where a change of corp code
			// clears the goods and the address.
			Intent intentSupplier = new Intent(this, SelectSupplierActivity.class);
			super.startAnimationActivityForResult(intentSupplier, REQUEST_CODE_SUPPLIER);
			break;
			
		case R.id.dspDate:
			timePopWindow.show();
			break;
			
		case R.id.receiverAddress:
			
			if (mSupplierEnitity == null) {
				showToast("请选择供应商");
				return;
			}
			
			Intent address = new Intent(this, SupplierClientAddressActivity.class);
			// isReturnGoods, cusType and the supplier pk id are passed to the address screen,
			// which returns clientAddress and discount.
			address.putExtra("isReturnGoods", true);
			address.putExtra("cusType", mSupplierEnitity.getCusType());
			address.putExtra("id", mSupplierEnitity.getPkId());
			super.startAnimationActivityForResult(address, REQUEST_CODE_RECEIVE_ADDRESS);
			break;
			
			
		case R.id.btnTimeCancer:
			timePopWindow.dismiss();
			break;
			
		case R.id.btnTimeEnter:
			// Copies the picked time into the date row, which save later reads.
			dspDate.setValue(timePopWindow.getTime());
			timePopWindow.dismiss();
			break;

		case R.id.dialog_btn_cancel:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			break;
		case R.id.dialog_btn_sure:
			if (mTipDialog!=null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			// The success toast is shown before the removal, which happens only while mDeletePos
			// (set by onLongGoodsClick) is still within selGoods. resetGoods then rebuilds
			// details, the totals and the rows.
			showToast(R.string.common_text_delete_success);

			//移到商品集合中一条数据
			if(selGoods!=null&&selGoods.size()>mDeletePos){
				selGoods.remove(mDeletePos);
				resetGoods();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws all goods rows from the given list. A null list leaves the current rows in place,
	 * and an empty list clears them. Each row's tag and long-press position are its index in the
	 * list, and the tap handler indexes selGoods with that tag, so the list passed here must be
	 * selGoods.
	 */
	private void addGoods(ArrayList<PurchaseReturnGoodsListEnitity> enititys) {

		
		
		if(enititys!=null){
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			llGoods.removeAllViews();

			LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1);
			for (int i = 0; i < enititys.size(); i++) {
				final PurchaseReturnGoodsListEnitity enitity = enititys.get(i);
				
				// Inflated with a null parent; each row is followed by a 1-pixel divider view
				// added with splitParam.
				View view = layoutInflater.inflate(
						R.layout.layout_sale_order_detail_goods, null);
				//第几个商品
				RelativeLayout rl_container = (RelativeLayout)view.findViewById(R.id.rl_container);
				
				ImageView iv_goods = (ImageView)view.findViewById(R.id.iv_goods);
				TextView tv_name = (TextView)view.findViewById(R.id.tv_name);//商品名字
				TextView tv_money = (TextView)view.findViewById(R.id.tv_money);//商品件数*单价
				
				TextView tv_style_name = (TextView)view.findViewById(R.id.tv_style_name);//款号
				TextView tv_standard = (TextView)view.findViewById(R.id.tv_standard);//规格
				TextView tv_sale_price = (TextView)view.findViewById(R.id.tv_sale_price);//单价
				
				if(enitity.getImageIds() != null && enitity.getImageIds().size()>0){
					mImageLoader.displayImage(Config.PICTURE_URL + enitity.getImageIds().get(0), iv_goods,mOptions);
					
				}
				tv_name.setText(enitity.getGoName());
				tv_style_name.setText(getString(R.string.common_sale_style_name)+enitity.getGoCode());
				tv_standard.setText(getString(R.string.common_sale_standard)+enitity.getGoodsSvName());
				tv_sale_price.setTextColor(getResources().getColor(R.color.common_orange));
				tv_sale_price.setText("¥"+enitity.getMarketPrice());
				
				// Shows the units in brackets (quantity times handsize) and the line money to two
				// decimals. For example, svNumber 3, handsize 6 and discount price 10.5 give "[18]
				// x 10.5=¥189.00".
				tv_money.setText("["+Integer.valueOf(enitity.getSvNumber())*Integer.valueOf(enitity.getHandsize())
						+"] x "+enitity.getDiscountPrice()+"=" +"¥"+String.format("%.2f", Float.valueOf(enitity.getDiscountPrice())*Float.valueOf(enitity.getSvNumber())*Float.valueOf(enitity.getHandsize())));
				
				rl_container.setTag(i);//点击改变数据
				
				// A tap opens the quantity editor for that goods; the result returns under
				// REQUEST_CODE_SELECT_AMOUNT_CODE and is applied to the entry at iCurSelPosition.
				rl_container.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
						Intent intent = new Intent(
								PurchaseReturnAddWholeOrderActivity.this,
								PurchaseReturnAmountActivity.class);
						
						// The index comes from the tag set when the row was built, not from the
						// loop variable.
						iCurSelPosition =(Integer) rl_container.getTag(); 
						intent.putExtra("enitity", selGoods.get(iCurSelPosition));
						startActivityForResult(intent,
								REQUEST_CODE_SELECT_AMOUNT_CODE);
						
						
					}
				});
				
				// Copy of i captured by the listener, so that a long press asks to confirm
				// deleting this row.
				final int position = i;
				view.setOnLongClickListener(new OnLongClickListener()  
				{  
				            @Override  
				            public boolean onLongClick(View v)   
				            {  
				                // 删除前，显示对话框提示用户 
				            	onLongGoodsClick(position);
				                return true;  
				            }  
				}); 
				

				llGoods.addView(view);
				View split = new View(this);
				split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
				llGoods.addView(split, splitParam);
			}
		}
	}
	
	/**
	 * Loads an existing order into the screen. It builds the supplier from the order fields and
	 * stores the order ids in saveEnitity. Then, for each order detail, it creates one save line
	 * per colour (added both to that goods' own list and to the shared details list), one row
	 * view, and one selected goods entry in selGoods. Because selGoods starts empty on creation,
	 * the detail index i used as the row tag matches the goods index in selGoods.
	 */
	private void initGoods(PurchaseReturnOrderDetailEnitity enitity) {

		if(enitity!=null){
			
			
			rlTop.setVisibility(View.VISIBLE);
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			llGoods.removeAllViews();

			LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1);
			
			// The supplier is rebuilt from the order, so later saves, scans and address lookups
			// have one; the supplier code is used as both pk id and corp code.
			if(mSupplierEnitity==null){
				mSupplierEnitity=new SupplierEnitity();
			}
			
			mSupplierEnitity.setPkId(enitity.getSupplierCode());
			mSupplierEnitity.setCorpCode(enitity.getSupplierCode());
			mSupplierEnitity.setCorpName(enitity.getSupplierName());
			// supplierType is parsed with Integer.valueOf, so a null or non-numeric value throws
			// NumberFormatException.
			mSupplierEnitity.setCusType(Integer.valueOf(enitity.getSupplierType()));
			mSupplierEnitity.setDiscount(enitity.getDiscount());
			mSupplierEnitity.setAddressName(enitity.getCliplace());
			
			if(mSupplierEnitity.getCusType()==2){//公司不显示送货地址
				receiverAddress.setVisibility(View.GONE);
				ediBottomAddress.setVisibility(View.GONE);
				ediAddress.setVisibility(View.GONE);
			}
			
			
			saveEnitity.setBillId(enitity.getBillId());
			saveEnitity.setPkId(enitity.getPkId());

			ediAddress.setContent(enitity.getCliplace());
			ediBottomAddress.setContent(enitity.getCliplace());
			dspSupplier.setValue(enitity.getSupplierName());
			
			
			// Footer totals: units are svNumber times handsize summed over the details, and money
			// is discount price times svNumber times handsize.
			float iAllTotalMoney = 0;
			int iAllTotalHandsizeAmount = 0;//总数量(不包括件)
			for (int i = 0; i < enitity.getDetails().size(); i++) {
				final PurchaseReturnOrderDetailDetailEnitity detail = enitity.getDetails().get(i);
				int iTotalAmount = 0;// 总件数
				float iTotalMoney = 0;//总金额
				ArrayList<PurchaseReturnSaveDetailEnitity> tempDetails = new ArrayList<PurchaseReturnSaveDetailEnitity>();
				//传分颜色和尺码
				for (int j = 0; j < detail.getColors().size(); j++) {
					GoodsColorEnitity color = detail.getColors().get(j);
					
					//保存方便回显
					PurchaseReturnSaveDetailEnitity saveDetail = new PurchaseReturnSaveDetailEnitity();
					saveDetail.setColorSvName(color.getSvName());
					saveDetail.setDiscountPrice(detail.getDiscountPrice());
					saveDetail.setGoId(detail.getGoId());
					saveDetail.setGsId(detail.getGsId());
					saveDetail.setSizeSvName(detail.getSizeSvName());
					saveDetail.setSvId(color.getSvId());
					saveDetail.setSvNumber(Integer.valueOf(color.getSvNumber()));
					saveDetail.setSpecCode(detail.getSpeCode());
					
					tempDetails.add(saveDetail);
					details.add(saveDetail);
					
				}

				View view = layoutInflater.inflate(
						R.layout.layout_sale_order_detail_goods, null);
				//第几个商品
				RelativeLayout rl_container = (RelativeLayout)view.findViewById(R.id.rl_container);
				
				ImageView iv_goods = (ImageView)view.findViewById(R.id.iv_goods);
				TextView tv_name = (TextView)view.findViewById(R.id.tv_name);//商品名字
				TextView tv_money = (TextView)view.findViewById(R.id.tv_money);//商品件数*单价
				
				TextView tv_style_name = (TextView)view.findViewById(R.id.tv_style_name);//款号
				TextView tv_standard = (TextView)view.findViewById(R.id.tv_standard);//规格
				TextView tv_sale_price = (TextView)view.findViewById(R.id.tv_sale_price);//单价
				
				if(detail.getImageIds() != null && detail.getImageIds().size()>0){
					mImageLoader.displayImage(Config.PICTURE_URL + detail.getImageIds().get(0), iv_goods,mOptions);
				}
				tv_name.setText(detail.getGoName());
				tv_style_name.setText(getString(R.string.common_sale_style_name)+detail.getGoCode());
				tv_standard.setText(getString(R.string.common_sale_standard)+detail.getGoodsSvName());
				tv_sale_price.setTextColor(getResources().getColor(R.color.common_orange));
				tv_sale_price.setText("¥"+detail.getMarketPrice());
				
				// A detail with svNumber 2 and handsize 10 adds 20 units. iTotalAmount takes the
				// detail's own svNumber once, and that becomes the goods quantity below.
				iAllTotalHandsizeAmount +=Integer.valueOf(detail.getSvNumber())*Integer.valueOf(detail.getHandsize());
				iTotalAmount +=Integer.valueOf(detail.getSvNumber());
				iTotalMoney += Float.valueOf(detail.getDiscountPrice()) * Float.valueOf(detail.getSvNumber()) * Float.valueOf(detail.getHandsize());//数量*件数*单价
				tv_money.setText("["+Integer.valueOf(detail.getSvNumber())*Integer.valueOf(detail.getHandsize())
						+"] x "+detail.getDiscountPrice()+"=" +"¥"+String.format("%.2f", Float.valueOf(detail.getDiscountPrice())*Float.valueOf(detail.getSvNumber())*Float.valueOf(detail.getHandsize())));
				
				
				rl_container.setTag(i);//点击改变数据
				
				rl_container.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
						Intent intent = new Intent(
								PurchaseReturnAddWholeOrderActivity.this,
								PurchaseReturnAmountActivity.class);
						
						iCurSelPosition =(Integer) rl_container.getTag(); 
						intent.putExtra("enitity", selGoods.get(iCurSelPosition));
						startActivityForResult(intent,
								REQUEST_CODE_SELECT_AMOUNT_CODE);
						
						
					}
				});
				
				final int position = i;
				view.setOnLongClickListener(new OnLongClickListener()  
				{  
				            @Override  
				            public boolean onLongClick(View v)   
				            {  
				                // 删除前，显示对话框提示用户  
				                
				            	onLongGoodsClick(position);
				            	
				                return true;  
				            }  
				}); 
				

				llGoods.addView(view);
				View split = new View(this);
				split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
				llGoods.addView(split, splitParam);
				
				
				//就变成采购退货订单中的数据了，那些条码默认都是被选择的
				PurchaseReturnGoodsListEnitity goods = new PurchaseReturnGoodsListEnitity();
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
				goods.setHandsize(Integer.valueOf(detail.getHandsize()));
				goods.setImageIds(detail.getImageIds());
				goods.setMarketPrice(detail.getMarketPrice());
				goods.setSelect(true);
				goods.setSizeSvName(detail.getSizeSvName());
				goods.setSpeCode(detail.getSpeCode());
				goods.setSvNumber(iTotalAmount);
				goods.setDetails(tempDetails);
				
				selGoods.add(goods);
				
				iAllTotalMoney += iTotalMoney;
			}
			
			

			
			// A null or empty order address shows the prompt text instead.
			if(enitity.getCliplace()==null||enitity.getCliplace().equals("")){
				receiverAddress.setValue("请选择收货地址");
			}else{
				receiverAddress.setValue(enitity.getCliplace());
			}
			
			dspDiscount.setValue(enitity.getDiscount());
			// The selector index is paType minus 1001, so a paType of "1002" selects index 1;
			// Integer.valueOf throws on a non-numeric paType.
			dspPurchaseWay.select(Integer.valueOf(enitity.getPaType())-1000-1);
			// Totals are written here as plain numbers (a money total of 189 shows as "189.0"),
			// unlike the "件" and "¥%.2f" forms used after picker results.
			dspTotalAmount.setValue(iAllTotalHandsizeAmount+"");
			dspTotalMoney.setValue(iAllTotalMoney+"");
		}
	}
	
	/**
	 * Variant of initGoods that draws one row per colour instead of one per order detail. All rows
	 * of the same detail share tag i and long-press position i, which is the index of that
	 * detail's goods entry in selGoods. Its totals use each colour's quantity rather than the
	 * detail's.
	 */
	private void initGoodsOld(PurchaseReturnOrderDetailEnitity enitity) {

		if(enitity!=null){
			
			
			rlTop.setVisibility(View.VISIBLE);
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			llGoods.removeAllViews();

			LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1);
			
			if(mSupplierEnitity==null){
				mSupplierEnitity=new SupplierEnitity();
			}
			
			mSupplierEnitity.setPkId(enitity.getSupplierCode());
			mSupplierEnitity.setCorpCode(enitity.getSupplierCode());
			mSupplierEnitity.setCorpName(enitity.getSupplierName());
			mSupplierEnitity.setCusType(Integer.valueOf(enitity.getSupplierType()));
			mSupplierEnitity.setDiscount(enitity.getDiscount());
			mSupplierEnitity.setAddressName(enitity.getCliplace());
			
			if(mSupplierEnitity.getCusType()==2){//公司不显示送货地址
				receiverAddress.setVisibility(View.GONE);
				ediBottomAddress.setVisibility(View.GONE);
				ediAddress.setVisibility(View.GONE);
			}
			
			
			saveEnitity.setBillId(enitity.getBillId());
			saveEnitity.setPkId(enitity.getPkId());

			ediAddress.setContent(enitity.getCliplace());
			ediBottomAddress.setContent(enitity.getCliplace());
			dspSupplier.setValue(enitity.getSupplierName());
			
			
			float iAllTotalMoney = 0;
			int iAllTotalHandsizeAmount = 0;//总数量(不包括件)
			for (int i = 0; i < enitity.getDetails().size(); i++) {
				final PurchaseReturnOrderDetailDetailEnitity detail = enitity.getDetails().get(i);
				int iTotalAmount = 0;// 总件数
				float iTotalMoney = 0;//总金额
				ArrayList<PurchaseReturnSaveDetailEnitity> tempDetails = new ArrayList<PurchaseReturnSaveDetailEnitity>();
				//传分颜色和尺码
				for (int j = 0; j < detail.getColors().size(); j++) {
					GoodsColorEnitity color = detail.getColors().get(j);
					
					//保存方便回显
					PurchaseReturnSaveDetailEnitity saveDetail = new PurchaseReturnSaveDetailEnitity();
					saveDetail.setColorSvName(color.getSvName());
					saveDetail.setDiscountPrice(detail.getDiscountPrice());
					saveDetail.setGoId(detail.getGoId());
					saveDetail.setGsId(detail.getGsId());
					saveDetail.setSizeSvName(detail.getSizeSvName());
					saveDetail.setSvId(color.getSvId());
					saveDetail.setSvNumber(Integer.valueOf(color.getSvNumber()));
					saveDetail.setSpecCode(detail.getSpeCode());
					
					tempDetails.add(saveDetail);
					details.add(saveDetail);
					
					
					
					
					View view = layoutInflater.inflate(
							R.layout.layout_sale_order_detail_goods, null);
					//第几个商品
					RelativeLayout rl_container = (RelativeLayout)view.findViewById(R.id.rl_container);
					
					ImageView iv_goods = (ImageView)view.findViewById(R.id.iv_goods);
					TextView tv_name = (TextView)view.findViewById(R.id.tv_name);//商品名字
					TextView tv_money = (TextView)view.findViewById(R.id.tv_money);//商品件数*单价
					
					TextView tv_style_name = (TextView)view.findViewById(R.id.tv_style_name);//款号
					TextView tv_standard = (TextView)view.findViewById(R.id.tv_standard);//规格
					TextView tv_sale_price = (TextView)view.findViewById(R.id.tv_sale_price);//单价
					
					if(detail.getImageIds() != null && detail.getImageIds().size()>0){
						mImageLoader.displayImage(Config.PICTURE_URL + detail.getImageIds().get(0), iv_goods,mOptions);
					}
					tv_name.setText(detail.getGoName());
					tv_style_name.setText(getString(R.string.common_sale_style_name)+detail.getGoName());
					// The size line shows the colour name and the size name separated by a space.
					tv_standard.setText(getString(R.string.common_sale_standard)+color.getSvName()+" "+detail.getSizeSvName());
					tv_sale_price.setTextColor(getResources().getColor(R.color.common_orange));
					tv_sale_price.setText("¥"+detail.getMarketPrice());
					
					// Per-colour sums: a colour quantity of 4 with handsize 6 adds 24 units, and
					// those 4 also go into the goods quantity.
					iAllTotalHandsizeAmount +=Integer.valueOf(color.getSvNumber())*Integer.valueOf(detail.getHandsize());
					iTotalAmount +=Integer.valueOf(color.getSvNumber());
					iTotalMoney += Float.valueOf(detail.getDiscountPrice()) * Float.valueOf(color.getSvNumber()) * Float.valueOf(detail.getHandsize());//数量*件数*单价
					tv_money.setText("["+Integer.valueOf(color.getSvNumber())*Integer.valueOf(detail.getHandsize())
							+"] x "+detail.getDiscountPrice()+"=" +"¥"+String.format("%.2f", Float.valueOf(detail.getDiscountPrice())*Float.valueOf(color.getSvNumber())*Float.valueOf(detail.getHandsize())));
					
					
					rl_container.setTag(i);//点击改变数据
					
					rl_container.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							
							Intent intent = new Intent(
									PurchaseReturnAddWholeOrderActivity.this,
									PurchaseReturnAmountActivity.class);
							
							iCurSelPosition =(Integer) rl_container.getTag(); 
							intent.putExtra("enitity", selGoods.get(iCurSelPosition));
							startActivityForResult(intent,
									REQUEST_CODE_SELECT_AMOUNT_CODE);
							
							
						}
					});
					
					final int position = i;
					view.setOnLongClickListener(new OnLongClickListener()  
					{  
					            @Override  
					            public boolean onLongClick(View v)   
					            {  
					                // 删除前，显示对话框提示用户  
					                 
					            	onLongGoodsClick(position);
					            	
					                return true;  
					            }  
					}); 
					

					llGoods.addView(view);
					View split = new View(this);
					split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
					llGoods.addView(split, splitParam);
					
					
				}

				
				//就变成采购退货订单中的数据了，那些条码默认都是被选择的
				PurchaseReturnGoodsListEnitity goods = new PurchaseReturnGoodsListEnitity();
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
				goods.setHandsize(Integer.valueOf(detail.getHandsize()));
				goods.setImageIds(detail.getImageIds());
				goods.setMarketPrice(detail.getMarketPrice());
				goods.setSelect(true);
				goods.setSizeSvName(detail.getSizeSvName());
				goods.setSpeCode(detail.getSpeCode());
				goods.setSvNumber(iTotalAmount);
				goods.setDetails(tempDetails);
				
				selGoods.add(goods);
				
				iAllTotalMoney += iTotalMoney;
			}
			
			

				if(enitity.getCliplace()==null||enitity.getCliplace().equals("")){
					receiverAddress.setValue("请选择收货地址");
				}else{
					receiverAddress.setValue(enitity.getCliplace());
				}
				dspDiscount.setValue(enitity.getDiscount());
				dspPurchaseWay.select(Integer.valueOf(enitity.getPaType())-1000-1);
				dspTotalAmount.setValue(iAllTotalHandsizeAmount+"");
				dspTotalMoney.setValue(iAllTotalMoney+"");
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == REQUEST_CODE_SELECT_GOODS){
				
				// The picker's list replaces selGoods, and details and both totals are rebuilt
				// from it. For example, 3 at handsize 6 for 10.5 plus 2 at handsize 10 for 5 give
				// "38件" and "¥289.00".
				selGoods = (ArrayList<PurchaseReturnGoodsListEnitity>) data.getSerializableExtra("selGoods");
				llAmount.setVisibility(View.VISIBLE);
				
				
				details.clear();
				int iAmount = 0;
				Float iTotalMoney = 0f;
				for (int i = 0; i < selGoods.size(); i++) {
					
					PurchaseReturnGoodsListEnitity goods = selGoods.get(i);
					// The zero check only skips adding zero to the amount; money is summed for
					// every entry.
					if (goods.getSvNumber() != 0) {
						iAmount += Integer.valueOf(goods.getSvNumber())*Integer.valueOf(goods.getHandsize());
					}
					
					if(goods.getDetails()!=null){
						details.addAll(goods.getDetails());
					}
					
					Float  money= Float.valueOf(goods.getDiscountPrice()) * Float.valueOf(goods.getSvNumber()) * Float.valueOf(goods.getHandsize());
					
					iTotalMoney +=money;
				}
				
				addGoods(selGoods);
				
				dspTotalAmount.setValue(iAmount +"件");
				dspTotalMoney.setValue(String.format("¥%.2f", iTotalMoney));
				
				
			}else if(requestCode == REQUEST_CODE_SELECT_AMOUNT_CODE){

				// The quantity editor returns the goods' new detail lines, its colours and
				// optionally a price. The new quantity is the sum of the nonzero line quantities:
				// lines of 2, 0 and 3 give 5.
				ArrayList<PurchaseReturnSaveDetailEnitity> tempList = (ArrayList<PurchaseReturnSaveDetailEnitity>) data.getSerializableExtra("details");
				ArrayList<GoodsColorEnitity> colors = (ArrayList<GoodsColorEnitity>) data.getSerializableExtra("colors");
				
				String strPrice= data.getStringExtra("goodsPrice");
				int iAmount = 0;
				for (PurchaseReturnSaveDetailEnitity detail : tempList) {
					if (detail.getSvNumber() != 0) {
						iAmount+=Integer.valueOf(detail.getSvNumber());
					}
				}
				// Applied to the row recorded when it was tapped; without a price string the old
				// discount price is kept.
				if(tempList!=null&&iCurSelPosition!=-1){
					
					selGoods.get(iCurSelPosition).setSvNumber(iAmount);
					selGoods.get(iCurSelPosition).setColors(colors);
					selGoods.get(iCurSelPosition).setDetails(tempList);
					
					if(strPrice!=null){
						selGoods.get(iCurSelPosition).setDiscountPrice(Float.valueOf(strPrice));
					}
					
					
					
				}
				
				
				// Same rebuild as after the goods picker, so details again mirrors selGoods and
				// the rows show the new quantity.
				llAmount.setVisibility(View.VISIBLE);
				
				int iAllAmount = 0;
				//重新计算数量和价格
				Float iTotalMoney = 0f;
				details.clear();
				for (PurchaseReturnGoodsListEnitity goods : selGoods) {
					if (goods.getSvNumber() != 0) {
						iAllAmount +=Integer.valueOf(goods.getSvNumber())*Integer.valueOf(goods.getHandsize());
					}
					if(goods.getDetails()!=null){
						details.addAll(goods.getDetails());
					}
					Float money = Float.valueOf(goods.getDiscountPrice()) * Float.valueOf(goods.getSvNumber()) * Float.valueOf(goods.getHandsize());
					iTotalMoney += money;
				}
				
				
				
				addGoods(selGoods);
				dspTotalAmount.setValue(iAllAmount +"件");
				dspTotalMoney.setValue(String.format("¥%.2f", iTotalMoney));
			}else if (requestCode == REQUEST_CODE_SCAN_CODE) {
				// A non-empty scanned code is forwarded, with the supplier and the current
				// selection, to the goods picker; an empty code does nothing.
				String code = data.getStringExtra("code");
				
				//采购退货: the purchase-return goods picker of the chosen supplier, in whole-set mode
				if (!StringUtil.isEmpty(code) && mSupplierEnitity == null) {
					showToast("请选择供应商");
				} else if(!StringUtil.isEmpty(code)){
					Intent intentCommodity = new Intent(this,
							SelectPurchaseReturnGoodsActivity.class);
					intentCommodity.putExtra("supplier", mSupplierEnitity);
					intentCommodity.putExtra("orderType", 1);
					intentCommodity.putExtra("code", code);
					intentCommodity.putExtra("selGoods", selGoods);
					super.startAnimationActivityForResult(intentCommodity, REQUEST_CODE_SELECT_GOODS);
				}
				
			}else if (requestCode == REQUEST_CODE_SELECT_CLIENT) {
				// Replaces the supplier label only when the returned supplier is present.
				mSupplierEnitity = (SupplierEnitity) data.getSerializableExtra("enitity");
				if (mSupplierEnitity != null) {
					dspSupplier.setValue(mSupplierEnitity.getCorpName());
				}
			}else if (requestCode == REQUEST_CODE_RECEIVE_ADDRESS) {
				// Either extra may be absent. A returned discount is also written into
				// mSupplierEnitity, which the submit path reads, together with the address.
				String strClientAddress = data.getStringExtra("clientAddress");
				String discount = data.getStringExtra("discount");
				if(strClientAddress != null){
					receiverAddress.setValue(strClientAddress);
				}
				if(discount != null){
					dspDiscount.setValue(discount);
					mSupplierEnitity.setDiscount(discount);
					mSupplierEnitity.setAddressName(strClientAddress);
				}
			}else if (requestCode == REQUEST_CODE_PURCHASE_WAY) {
				// Index chosen in SelectValueActivity, or 0 when the extra is missing.
				int select = data.getIntExtra("select", 0);
				dspPurchaseWay.select(select);
			}else if (requestCode == REQUEST_CODE_SUPPLIER && data!=null) {
				
				SupplierEnitity temp=(SupplierEnitity) data.getSerializableExtra("enitity");
				
				if(temp!=null){
					
					// The supplier counts as changed when none was set or the corp code differs;
					// picking the same supplier again keeps the goods and the address.
					boolean isChanged=false;
					
					if(mSupplierEnitity==null){
						isChanged=true;
					}else{
						if(!mSupplierEnitity.getCorpCode().equals(temp.getCorpCode())){
							isChanged=true;
						}
					}
					
					
					if(isChanged){
						mSupplierEnitity = temp;
						dspSupplier.setValue(mSupplierEnitity.getCorpName());
						receiverAddress.setValue("");
						ediAddress.setContent("");
						ediBottomAddress.setContent("");
						// Suppliers of cusType 2 get discount "1.00" with the address rows hidden.
						// Other types show the bottom editor and send background message 257,
						// which this class passes on to the base handler.
						if(mSupplierEnitity.getCusType()==2){//公司不显示送货地址
							receiverAddress.setVisibility(View.GONE);
							ediAddress.setVisibility(View.GONE);
							ediBottomAddress.setVisibility(View.GONE);
							dspDiscount.setValue("1.00");
						}else{
							ediBottomAddress.setVisibility(View.VISIBLE);
							//重新联网获取商家的详细信息（地址，折扣）
							if(mLoadingDialog==null){
								mLoadingDialog=new LoadingDialog(this);
							}
							mLoadingDialog.setMessage("加载中...");
							mLoadingDialog.show();
							
							sendEmptyBackgroundMessage(257);
						}
						
						// Goods belong to one supplier, so the totals are blanked, and passing the
						// emptied selGoods to addGoods removes all rows.
						if(selGoods == null){
							selGoods = new ArrayList<PurchaseReturnGoodsListEnitity>();
						}
						dspTotalAmount.setValue("");
						dspTotalMoney.setValue("");
						//清空商品的显示界面
						selGoods.clear();
						addGoods(selGoods);
						
					}
					
				}
				
				
			}
		}
		
	}
	
	/**
	 * Posts saveEnitity, the return date and the fixed code "100009" to Config.HTTP_URL using
	 * parameters built by HttpParamHelper. The callback turns the outcome into a UI message. It is
	 * called only from the background handler.
	 */
	private void save() {
		
		AsyncHttpTask.post(Config.HTTP_URL,
				HttpParamHelper.getInstance().getSavePurchaseReturnRequestParm(saveEnitity, dspDate.getValue(),"100009"),
				new HttpHandler<String>("", String.class) {
			
			@Override
			public void onFinish(String data, HttpError error) {
				// HttpErrorHelper decides failure from both the response text and the HttpError;
				// the reason it returns becomes the toast text.
				if(HttpErrorHelper.isRequestError(data, error)){
					Message msg=new Message();
					msg.what = MSG_UI_SAVE_FAILED;  
                    msg.obj = HttpErrorHelper.getRequestErrorReason(PurchaseReturnAddWholeOrderActivity.this, data, error);
                    sendUiMessage(msg);
				}else{
					Message msg=new Message();
					msg.what = MSG_UI_SAVE_SUCCESS; 
                    msg.obj = data;
                    sendUiMessage(msg);
				}
				
			}
		}, false, false, true);
		
	}

	/**
	 * Lets the base class handle its own messages first, then runs save for MSG_BACK_SAVE.
	 */
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		
		switch (msg.what) {
		case MSG_BACK_SAVE:
			save();
			break;

		default:
			break;
		}
		
	}
	
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);

		switch (msg.what) {
		// Copies the base-class supplier's address into the bottom editor only when it is
		// non-empty, so an empty address leaves the field as it was cleared; the discount is
		// always copied.
		case 259: 
			
			
			if (supplier.getAddressName()!=null&&!supplier.getAddressName().equals("")) {
				ediBottomAddress.setContent(supplier.getAddressName());
			}
			
			dspDiscount.setValue(supplier.getDiscount());
			break;
		// Closes the loading dialog and shows the error reason carried in msg.obj.
		case MSG_UI_SAVE_FAILED:
			if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
			
		case MSG_UI_SAVE_SUCCESS:
			if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			
			// Other list screens are told to refresh, and RESULT_OK goes back to the caller before
			// this screen finishes.
			sendBroadcast(new Intent("action.manage.list.refresh"));
			
			showToast("保存成功");
			setResult(RESULT_OK);
			finishAnimationActivity();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void selectClick(int id) {// 采购方式
		Intent intent = new Intent(this, SelectValueActivity.class);
		intent.putExtra("values", dspPurchaseWay.getSelectList());
		super.startAnimationActivityForResult(intent,
				REQUEST_CODE_PURCHASE_WAY);
	}
	
	@Override
	protected Hashtable<String, Object> getSupplierDetailRequestParm() {
		return HttpParamHelper.getInstance().getSupplierDetailRequestParm("040002",mSupplierEnitity.getPkId(),mSupplierEnitity.getCusType());
	}
	
	/**
	 * Rebuilds details, the amount and money totals and the rows from selGoods with the same
	 * arithmetic as the goods-picker result; called after a confirmed delete.
	 */
	public void resetGoods(){
		
		details.clear();
		int iAmount = 0;
		Float iTotalMoney = 0f;
		for (int i = 0; i < selGoods.size(); i++) {
			
			PurchaseReturnGoodsListEnitity goods = selGoods.get(i);
			if (goods.getSvNumber() != 0) {
				iAmount += Integer.valueOf(goods.getSvNumber())*Integer.valueOf(goods.getHandsize());
			}
			
			if(goods.getDetails()!=null){
				details.addAll(goods.getDetails());
			}
			
			Float  money= Float.valueOf(goods.getDiscountPrice()) * Float.valueOf(goods.getSvNumber()) * Float.valueOf(goods.getHandsize());
			
			iTotalMoney +=money;
		}
		
		addGoods(selGoods);
		
		dspTotalAmount.setValue(iAmount +"件");
		dspTotalMoney.setValue(String.format("¥%.2f", iTotalMoney));
		
	}
	
	/**
	 * Index of the row awaiting delete confirmation; it is -1 until a long press.
	 */
	int mDeletePos=-1;
	/**
	 * Records the position and shows the confirmation dialog. The dialog is created once with this
	 * activity as its listener, so its buttons arrive in onClick as dialog_btn_sure and
	 * dialog_btn_cancel.
	 */
	public void onLongGoodsClick(int position){
		mDeletePos=position;
		if (mTipDialog == null) {
			mTipDialog = new TipDialog(this,this);
		}
		mTipDialog.setTitle(getString(R.string.manage_sure_delete_goods));
		mTipDialog.show();
		
	}
}
