/*
 * Lets the user edit an existing wholesale sale order and save it either as a commit or as a
 * draft. displayView rebuilds the goods list, client and pay way from the SaleOrderEnitity passed
 * in the intent. Every later change to the goods (adding, scanning, updating, deleting, switching
 * client) goes through initGoodsInfo, which recomputes itotalMoney and the totals shown. Both save
 * buttons validate with isInputFinish, show a loading dialog and post a background message. The
 * draft path sends its request in saveDraft and reports back through UI messages; on either
 * success the activity broadcasts a list refresh and opens the order detail screen.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.PayWayEnitity;
import com.draratra.eshangle.data.enitity.SaleGoodsEnitity;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsColorEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsSizeEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageAddActivity;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.manage.SaleOrderDetailActivity;
import com.draratra.eshangle.ui.activity.manage.SelectPayWayActivity;
import com.draratra.eshangle.ui.activity.manage.SelectRetailGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.SelectWholeSaleGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.UpdateGoodsActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.UnEditItem;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.popupwindow.TimePopupWindow;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DateTimeUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Class comment：批发订单修改
 */
public class SaleOrderEditWholeActivity extends BaseManageAddActivity{
	/**
	 * Message codes for the draft save path, separate from the MSG_BACK_SAVE / MSG_UI_SAVE_* codes used for commit.
	 */
	protected static final int MSG_BACK_SAVE_DRAFT = 513;
	protected static final int MSG_UI_SAVE_DRAFT_FAILED = 514;
	protected static final int MSG_UI_SAVE_DRAFT_SUCCESS = 515;
	/**
	 * Request codes for the screens launched here; the client-selection and add-wholesale-goods
	 * codes are inherited from the base class.
	 */
	private static final int REQUEST_CODE_SELECT_PAY_WAY = 101;
	private static final int REQUEST_CODE_UPDATE_GOODS = 121;
	private static final int REQUEST_CODE_SCAN_CODE = 131;
	private Button mBtnSubmit,mBtnSaveDraft;
	/**
	 * uneFindRetail shows the change due; it and ueActuallyReceive are made visible only when the
	 * pay type name equals the cash string.
	 */
	private UnEditItem mUeiPayWay,mUeiSumPrice,mUeiNumber,uneFindRetail;
	private RemarkEditItem reMark;
	private PayWayEnitity mPayWayEnitity;
	/**
	 * Goods currently on the order. Entries built from the loaded order carry exactly one color
	 * and one size each.
	 */
	private ArrayList<SelectWholeGoodsEnitity>mSelectGoods;
	private SaleOrderEnitity mDetailEnitity;
	private TimePopupWindow timePopWindow;
	private DisplayItem dspDate;
	private EditItem ueActuallyReceive;
	/**
	 * Unrounded order total, the sum over goods and colors of selectNumber × marketPrice ×
	 * goodsDiscount. displayView and initGoodsInfo write it; the received-amount watcher and
	 * isInputFinish read it.
	 */
	private double itotalMoney = 0d;
	/**
	 * Id of the order being edited, taken from the intent entity. It stays empty if no entity was
	 * passed, and both save requests send it.
	 */
	private String mPkId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_order_edit_retail);
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		mUeiPayWay = (UnEditItem)findViewById(R.id.uei_pay_way);
		mUeiSumPrice = (UnEditItem)findViewById(R.id.uei_sum_price);
		mUeiNumber = (UnEditItem)findViewById(R.id.uei_number);
		mBtnSubmit = (Button)findViewById(R.id.btn_submit);
		mBtnSaveDraft=(Button)findViewById(R.id.btn_save_draft);
		
		mUeiPayWay.setHint(super.getString(R.string.manage_select_pay_way));
		uneFindRetail = (UnEditItem)findViewById(R.id.ueFindRetail);
		reMark=(RemarkEditItem)findViewById(R.id.rei_remark);
		ueActuallyReceive=(EditItem)findViewById(R.id.ueActuallyReceive);
		ueActuallyReceive.setInputTypeDouble();
		
		ueActuallyReceive.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0,int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
				
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				double actuallyReceive;
				if (!arg0.toString().equals("")) {
					try {
						actuallyReceive = Double.valueOf(arg0.toString());
					} catch (NumberFormatException e) {
						uneFindRetail.setContent("￥ "+"0.00");
						return;
					}
					if(actuallyReceive-itotalMoney >=100){
						showToast("实收金额太大了");
						ueActuallyReceive.setContent(String.format("%.2f", StringUtil.ceil(itotalMoney)));
					}else if (actuallyReceive > StringUtil.ceil(itotalMoney)) {
						ueActuallyReceive.setContent(String.format("%.2f", StringUtil.ceil(itotalMoney)));
					}else if(actuallyReceive-itotalMoney < 0){
						uneFindRetail.setContent("￥ "+ "0.00");
					} else {
						uneFindRetail.setContent("￥ "+
								String.format("%.2f", actuallyReceive-itotalMoney));
					}
				}else {
					uneFindRetail.setContent("￥ "+"0.00");
				}
			}
		});

		// The popup gets this activity as its click listener, so its btnTimeCancer and
		// btnTimeEnter clicks arrive in onClick.
		timePopWindow = new TimePopupWindow(this, this);
		
		dspDate = (DisplayItem)findViewById(R.id.dspDate);
		dspDate.setArrVisibility(View.VISIBLE);
		// The date starts at the current time, not at a date stored on the order; the popup can
		// change it.
		dspDate.setValue(DateTimeUtil.getCurrentTimeInString());
		
		dspDate.setOnClickListener(this);
		mUeiPayWay.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mBtnSaveDraft.setOnClickListener(this);
		
		this.displayView();
	}
	private void displayView() {
		// mBtnSend, mTvTitle, mClientEnitity and mCiClient are inherited from the base class.
		mBtnSend.setVisibility(View.GONE);
		mTvTitle.setText(getString(R.string.manage_edit_whole_sale));
		// If the intent carries no "enitity" extra, all of the loading below is skipped. Goods,
		// client and pay way then stay null, so isInputFinish refuses to save until they are
		// chosen.
		mDetailEnitity = (SaleOrderEnitity)getIntent().getSerializableExtra("enitity");
		if(mDetailEnitity != null){
			mPkId = mDetailEnitity.getPkId();
			mPayWayEnitity = new PayWayEnitity();
			// The pay type number is stored as a string id on the rebuilt pay way.
			mPayWayEnitity.setPkId(mDetailEnitity.getPayType()+"");
			mPayWayEnitity.setTypeName(mDetailEnitity.getPayTypeName());
			
			mClientEnitity = new ClientEnitity();
			//折扣设置
			mClientEnitity.setDiscount(mDetailEnitity.getPercent());
			mClientEnitity.setCusCode(mDetailEnitity.getBuyerId());
			mClientEnitity.setCusName(mDetailEnitity.getBuyerName());
			mSelectGoods = new ArrayList<SelectWholeGoodsEnitity>();
			// Each sale detail line becomes its own SelectWholeGoodsEnitity with a single color
			// and a single size, so one article in two sizes yields two entries.
			for(int i=0;i<mDetailEnitity.getSellDetails().size();i++){
				SelectWholeGoodsEnitity goodsEnitity = new SelectWholeGoodsEnitity();
				SaleGoodsEnitity enitity = mDetailEnitity.getSellDetails().get(i);
				// A missing or non-positive handsize is set to 1 before it is copied into both the
				// color entry and the goods entry.
				if(enitity.getHandsize() == null || enitity.getHandsize()<1){
					enitity.setHandsize(1);
				}
				List<SelectWholeGoodsColorEnitity>colors = new ArrayList<SelectWholeGoodsColorEnitity>();
				SelectWholeGoodsColorEnitity colorEnitity = new SelectWholeGoodsColorEnitity();
				colorEnitity.setSelectNumber(enitity.getSales());
				colorEnitity.setHandsize(enitity.getHandsize());
				colorEnitity.setSvId(enitity.getSvId());
				// Only the first image becomes the color image; the full image list is kept on the
				// goods entry.
				if(enitity.getImages()!=null&&enitity.getImages().size()>0){
					colorEnitity.setSvImage(enitity.getImages().get(0));
				}
				colorEnitity.setSvName(enitity.getColor());
				colors.add(colorEnitity);
				goodsEnitity.setColors(colors);
				List<SelectWholeGoodsSizeEnitity>sizes = new ArrayList<SelectWholeGoodsSizeEnitity>();
				SelectWholeGoodsSizeEnitity sizeEnitity = new SelectWholeGoodsSizeEnitity();
				sizeEnitity.setSvId(enitity.getSizeSvId());
				sizeEnitity.setSvName(enitity.getSize());
				sizes.add(sizeEnitity);
				goodsEnitity.setSizes(sizes);
				goodsEnitity.setHandsize(enitity.getHandsize());
				goodsEnitity.setCostPrice(enitity.getCostPrice());
				goodsEnitity.setGoCode(enitity.getCode());
				goodsEnitity.setGoId(enitity.getGoId());
				goodsEnitity.setGoName(enitity.getMatname());
				// The per-goods discount is recovered as goodsPrice / marketPrice, so 80 / 100
				// gives 0.8. A zero market price gives discount 0 instead of dividing by zero, and
				// that line then adds nothing to the total.
				if(enitity.getMarketPrice()==0){
					goodsEnitity.setGoodsDiscount(0d);
				}else{
					double discount = enitity.getGoodsPrice()/enitity.getMarketPrice();
					goodsEnitity.setGoodsDiscount(discount);
				}
				goodsEnitity.setInNumber(enitity.getInNumber());
				goodsEnitity.setUnit(enitity.getMatunit());
				goodsEnitity.setImageIds(enitity.getImages());
				goodsEnitity.setMarketPrice(enitity.getMarketPrice());
				goodsEnitity.setSelect(true);
				goodsEnitity.setPresent(0);
				mSelectGoods.add(goodsEnitity);
			}
			//付款方式
			if(mPayWayEnitity.getTypeName().equals("现金支付")){
				ueActuallyReceive.setVisibility(View.VISIBLE);
				uneFindRetail.setVisibility(View.VISIBLE);
			}else {
				ueActuallyReceive.setVisibility(View.GONE);
				uneFindRetail.setVisibility(View.GONE);
			}
			mUeiPayWay.setContent(mPayWayEnitity.getTypeName());
			
			//客户
			mCiClient.setClient(mClientEnitity.getCusName()
					+"  "+super.getString(R.string.common_select_goods_discount)+String.format("%.2f", mClientEnitity.getDiscount()*100)+"%");

			//商品
			initWholeGoods(mSelectGoods);

			// Uses the same formula as initGoodsInfo: 3 units at market price 100 with discount
			// 0.8 add 240.00. The unit shown is the last goods entry's unit.
			int sumNumber=0;
			double sumPrice = 0.0;
			String unit = "";
			for(int i=0;i<mSelectGoods.size();i++){
				SelectWholeGoodsEnitity enitity = mSelectGoods.get(i);
				unit = enitity.getUnit();
				for(int k=0 ; k<enitity.getColors().size() ; k++){
					sumNumber += enitity.getColors().get(k).getSelectNumber();
					double marketPrice=enitity.getMarketPrice();
					sumPrice += enitity.getColors().get(k).getSelectNumber()*marketPrice*enitity.getGoodsDiscount();
				}
			}
			mUeiNumber.setContent( sumNumber + unit);
			mUeiSumPrice.setContent("¥" +String.format("%.2f", sumPrice));
			itotalMoney = sumPrice;
			// Prefills the received amount with StringUtil.ceil of the total, formatted to two
			// decimals.
			ueActuallyReceive.setContent( String.format("%.2f",StringUtil.ceil(itotalMoney)));
		}
	}
	@Override
	protected Hashtable<String, Object> getRequestParam() {
          // Builds the commit parameters. The call matches saveDraft's except for the final flag,
          // which is false here and true there; the received amount is sent as the field's raw
          // text.
          Hashtable<String, Object> params = HttpParamHelper.getInstance().getWholeSaleOrderSaveRequestParm(
				  mPkId,dspDate.getValue(),reMark.getRemark(),ueActuallyReceive.getContent(), mPayWayEnitity,
				   mSelectGoods, mClientEnitity, false);
		return params;
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.exit_btn_cancel:
			if(mExitDialog != null && mExitDialog.isShowing()){
				mExitDialog.dismiss();
			}
			break;
		// Confirming exit drops the edits and opens the detail screen of the order being edited
		// instead of only finishing.
		case R.id.exit_btn_sure:
			if(mExitDialog != null && mExitDialog.isShowing()){
				mExitDialog.dismiss();
			}
			it = new Intent(this, SaleOrderDetailActivity.class);
			it.putExtra("id", mDetailEnitity.getPkId());
			startActivity(it);
			super.finishAnimationActivity();
			break;
		case R.id.dialog_btn_cancel:
			if(mTipDialog != null && mTipDialog.isShowing()){
				mTipDialog.dismiss();
			}
			break;
		// Deletion uses mDeletePos as recorded by onLongGoodsClick. The bounds check skips a stale
		// position, and the toast is shown before that check.
		case R.id.dialog_btn_sure:
			if(mTipDialog != null && mTipDialog.isShowing()){
				mTipDialog.dismiss();
			}
			// 删选
			super.showToast(R.string.common_text_delete_success);
			if(mSelectGoods != null && mSelectGoods.size() > mDeletePos){
				mSelectGoods.remove(mDeletePos);
				initGoodsInfo();
			}
			break;
		case R.id.iv_back:
			if(mExitDialog == null){
				mExitDialog = new ExitDialog(this, this);
			}
			mExitDialog.show();
			break;
		// Goods can only be picked once a client is set, because the picker receives the client.
		// When EshangleApplication.isPDA is set, the picker opens directly; otherwise the scanner
		// runs first and onActivityResult forwards its code to the picker.
		case R.id.iv_scan:
			if(mClientEnitity == null){
				showToast("请先选择客户");
			}else {
				if(EshangleApplication.isPDA){
					it = new Intent(this, SelectWholeSaleGoodsActivity.class);
					it.putExtra("client", mClientEnitity);
					// add goods request
					super.startAnimationActivityForResult(it, REQUEST_CODE_ADD_WHOLESALE_GOODS);
				}else{
					it = new Intent(this,ScanActivity.class);
					super.startAnimationActivityForResult(it, REQUEST_CODE_SCAN_CODE);
				}
			}
			break;
		case R.id.rl_add_goods:
			if(mClientEnitity == null){
				showToast("请先选择客户");
			}else {
				 it = new Intent(this, SelectWholeSaleGoodsActivity.class);
				 it.putExtra("client", mClientEnitity);
				 super.startAnimationActivityForResult(it, REQUEST_CODE_ADD_WHOLESALE_GOODS);
			}
			break;
		// Commit posts MSG_BACK_SAVE, which this class's handleBackgroundMessage leaves to the
		// superclass.
		case R.id.btn_submit:
			if (this.isInputFinish()) {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage(super.getResources().getString(R.string.dialog_tip_edit));
				mLoadingDialog.show();
				// commit request
				this.sendEmptyBackgroundMessage(MSG_BACK_SAVE);
			}
			break;
		case R.id.dspDate:
			timePopWindow.show();
			break;
		case R.id.uei_pay_way:
			it = new Intent(SaleOrderEditWholeActivity.this, SelectPayWayActivity.class);
			super.startAnimationActivityForResult(
					it,
					REQUEST_CODE_SELECT_PAY_WAY);
			break;
		// Uses the same validation and dialog as submit, but MSG_BACK_SAVE_DRAFT leads to
		// saveDraft.
		case R.id.btn_save_draft:
			if (this.isInputFinish()) {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage(super.getResources().getString(R.string.dialog_tip_edit));
				mLoadingDialog.show();
				this.sendEmptyBackgroundMessage(MSG_BACK_SAVE_DRAFT);
			}
			break;
		case R.id.btnTimeCancer:
			timePopWindow.dismiss();
			break;
		// The confirmed time replaces the date sent with either save.
		case R.id.btnTimeEnter:
			dspDate.setValue(timePopWindow.getTime());
			timePopWindow.dismiss();
			break;
		}
	}
	/**
	 * Checks run in a fixed order and only the first failure is shown: pay way, then non-empty
	 * goods, then a received amount that is neither empty nor a lone ".", then a received amount
	 * not below itotalMoney, then client. With a total of 240.00, a received amount of 239.99
	 * fails with the too-small toast.
	 */
	private boolean isInputFinish() {
		boolean isFinish = false;
		if (mPayWayEnitity == null) {
			super.showToast(mUeiPayWay.getTitle()
					+ super.getString(R.string.common_toast_input_no_empty));
		} else if (mSelectGoods == null || mSelectGoods.size() <= 0) {
			super.showToast(super.getString(R.string.manage_select_goods_first));
		}else if(ueActuallyReceive.getContent().equals("") || ueActuallyReceive.getContent().equals(".")){
			super.showToast( "请输入实收金额");
		}else if (Double.valueOf(ueActuallyReceive.getContent())<itotalMoney) {
			super.showToast("实收金额不能小于商品总金额");
		} else{
			if (mClientEnitity == null) {
				super.showToast(mCiClient.getTitle()
						+ super.getString(R.string.common_toast_input_no_empty));
			} else {
				isFinish = true;
			}
		}
		return isFinish;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent it;
		// Results other than RESULT_OK, including a cancel, change nothing.
		if (resultCode == RESULT_OK) {
			if(requestCode == REQUEST_CODE_SELECT_CLIENT){// 选择客户
				if(data != null){
					ClientEnitity temp = (ClientEnitity)data.getSerializableExtra("enitity");
					if(temp != null){
						if(mClientEnitity == null){
							mClientEnitity = temp;
							mCiClient.setClient(mClientEnitity.getCusName()
									+"  "+super.getString(R.string.common_select_goods_discount)
									+String.format("%.2f", mClientEnitity.getDiscount()*100)
									+"%");
						}else {
							// A different client, or any client when the current one has no pkId
							// (the client built in displayView is given none), replaces the client
							// and clears all goods. Picking the same client keeps the goods.
							if(mClientEnitity.getPkId() == null || !mClientEnitity.getPkId().equals(temp.getPkId())){
								mClientEnitity = temp;
								mCiClient.setClient(mClientEnitity.getCusName()
										+"  "+super.getString(R.string.common_select_goods_discount)
										+String.format("%.2f", mClientEnitity.getDiscount()*100)
										+"%");
								if(mSelectGoods == null){
									mSelectGoods = new ArrayList<SelectWholeGoodsEnitity>();
								}
								mSelectGoods.clear();
								this.initGoodsInfo();
							}
						}
					}
				}
			} else if (requestCode == REQUEST_CODE_SELECT_PAY_WAY) {// 付款方式
				mPayWayEnitity = (PayWayEnitity) data.getSerializableExtra("enitity");
				if (mPayWayEnitity != null) {
					mUeiPayWay.setContent(mPayWayEnitity.getTypeName());
					if(mPayWayEnitity.getTypeName().equals("现金支付")){
						ueActuallyReceive.setVisibility(View.VISIBLE);
						uneFindRetail.setVisibility(View.VISIBLE);
					}else {
						ueActuallyReceive.setVisibility(View.GONE);
						uneFindRetail.setVisibility(View.GONE);
					}
				}
			} else if (requestCode == REQUEST_CODE_ADD_WHOLESALE_GOODS) {// 添加商品
				ArrayList<SelectWholeGoodsEnitity> tempList = 
						(ArrayList<SelectWholeGoodsEnitity>) data.getSerializableExtra("selects");
				if(tempList == null || tempList.size() == 0){
					return ;
				}
				if (mSelectGoods == null) {
					mSelectGoods = new ArrayList<SelectWholeGoodsEnitity>();
				}
				// Incoming goods are merged by the svId of their first color. A match adds the
				// quantities (existing 5 plus incoming 3 gives 8) and takes the incoming
				// priceNumber and goods discount; with no match the entry is appended. Only first
				// colors are compared.
				for (int i = 0; i < tempList.size(); i++) {
					boolean isExist = false;
					SelectWholeGoodsEnitity enitity = tempList.get(i);
					List<SelectWholeGoodsColorEnitity> colorsEnitity = enitity.getColors();
					SelectWholeGoodsColorEnitity colorEnitity = colorsEnitity.get(0);
					for (int k = 0; k < mSelectGoods.size(); k++) {
						SelectWholeGoodsEnitity select = mSelectGoods.get(k);
						List<SelectWholeGoodsColorEnitity> selectsEnitity = select.getColors();
						SelectWholeGoodsColorEnitity selectEnitity = selectsEnitity.get(0);
						if (colorEnitity.getSvId().equals(selectEnitity.getSvId())) {
							isExist = true;
							selectEnitity.setPriceNumber(colorEnitity.getPriceNumber());
							selectEnitity.setSelectNumber(colorEnitity.getSelectNumber()+
									           selectEnitity.getSelectNumber());
							select.setGoodsDiscount(enitity.getGoodsDiscount());
							selectsEnitity.set(0,selectEnitity);
							select.setColors(selectsEnitity);
							mSelectGoods.set(k, select);
							break;
						}
					}
					if (!isExist) {
						mSelectGoods.add(enitity);
					}
				}
				if (mSelectGoods != null) {
					this.initGoodsInfo();
				}
			}else if(requestCode == REQUEST_CODE_UPDATE_GOODS){
				SelectWholeGoodsEnitity goods = (SelectWholeGoodsEnitity)data.getSerializableExtra("enitity");
				if(goods != null){
					// mUpdatePos was set by onGoodsClick when the goods editor was opened.
					mSelectGoods.set(mUpdatePos, goods);
					this.initGoodsInfo();
				}
			}else if(requestCode == REQUEST_CODE_SCAN_CODE){
				String code = data.getStringExtra("code");
				// An empty scanned code is ignored.
				if(!StringUtil.isEmpty(code)){
					// A non-empty scanned code opens the wholesale goods picker with that code and
					// the current client; its goods come back under REQUEST_CODE_ADD_WHOLESALE_GOODS.
					it = new Intent(this,SelectWholeSaleGoodsActivity.class);
					it.putExtra("client", mClientEnitity);
					it.putExtra("code", code);
					super.startAnimationActivityForResult(it, REQUEST_CODE_ADD_WHOLESALE_GOODS);
				}
			}
		}
	}
	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		// The failure text is the reason string that saveDraft built from the HTTP result.
		case MSG_UI_SAVE_DRAFT_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			super.showToast(msg.obj.toString());
			break;
		// Both success cases broadcast the refresh action, then open the detail screen using the
		// loaded entity's pkId and finish.
		case MSG_UI_SAVE_DRAFT_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			//通知订单列表刷新
			SaleOrderEditWholeActivity.this.sendBroadcast(new Intent("action.sale.order.refresh"));
			showToast(SaleOrderEditWholeActivity.this.getString(R.string.common_text_save_success));
			Intent it = new Intent(SaleOrderEditWholeActivity.this, SaleOrderDetailActivity.class);
			it.putExtra("id", mDetailEnitity.getPkId());
			startActivity(it);
			SaleOrderEditWholeActivity.this.finishAnimationActivity();
			break;
		// The commit outcome codes are inherited from the base class.
		case MSG_UI_SAVE_FAILED:// commit failed
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			super.showToast(msg.obj.toString());
			break;
		case MSG_UI_SAVE_SUCCESS:// commit succeeded
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			//通知订单列表刷新
			SaleOrderEditWholeActivity.this.sendBroadcast(new Intent("action.sale.order.refresh"));
			super.showToast(super.getString(R.string.common_text_save_success));
			it = new Intent(this, SaleOrderDetailActivity.class);
			it.putExtra("id", mDetailEnitity.getPkId());
			startActivity(it);
			super.finishAnimationActivity();
			break;
		}
	}
	/**
	 * Redraws the goods list and recomputes the totals after any change. It also overwrites the
	 * received amount with the new rounded total, replacing what the user typed. After a client
	 * switch it runs on an empty list and shows count 0, no unit and ¥0.00.
	 */
	private void initGoodsInfo(){
		initWholeGoods(mSelectGoods);
		int sumNumber=0;
		double sumPrice = 0.0;
		String unit = "";
		for(int i=0;i<mSelectGoods.size();i++){
			SelectWholeGoodsEnitity enitity = mSelectGoods.get(i);
			unit = enitity.getUnit();
			for(int k=0 ; k<enitity.getColors().size() ; k++){
				sumNumber += enitity.getColors().get(k).getSelectNumber();
				sumPrice += enitity.getMarketPrice()*enitity.getColors().get(k).getSelectNumber()*enitity.getGoodsDiscount();
			}
		}
		itotalMoney = sumPrice;
		ueActuallyReceive.setContent( String.format("%.2f",StringUtil.ceil(itotalMoney)));
		mUeiNumber.setContent( sumNumber + unit);
		mUeiSumPrice.setContent("¥" +String.format("%.2f", sumPrice));
	}
	@Override
	public void onGoodsClick(int position) {
		// Positions outside the list are ignored. The editor opens with plain
		// startActivityForResult rather than the animated variant used elsewhere.
		if (mSelectGoods != null && mSelectGoods.size() > position) {
			mUpdatePos = position;
			Intent it = new Intent(this, UpdateGoodsActivity.class);
			it.putExtra("whole", mSelectGoods.get(mUpdatePos));
			super.startActivityForResult(it, REQUEST_CODE_UPDATE_GOODS);
		}
	}
	@Override
	public void onLongGoodsClick(int position) {
		// Only records the position and asks for confirmation; removal happens when
		// dialog_btn_sure is pressed.
		mDeletePos = position;
		if(mTipDialog == null){
			mTipDialog = new TipDialog(SaleOrderEditWholeActivity.this, SaleOrderEditWholeActivity.this);
		}
		mTipDialog.setTitle(SaleOrderEditWholeActivity.this.getString(R.string.manage_sure_delete_goods));
		mTipDialog.show();
	}
	/**
	 * Sends the draft request directly with the final flag true. The callback only posts UI
	 * messages, so dismissing the dialog and navigating happen in handleUiMessage.
	 */
	private void saveDraft(){
		AsyncHttpTask.post(Config.HTTP_URL, 
				HttpParamHelper.getInstance().getWholeSaleOrderSaveRequestParm(
						mPkId,dspDate.getValue(),reMark.getRemark(),ueActuallyReceive.getContent()
						, mPayWayEnitity,mSelectGoods, mClientEnitity,true),
				new HttpHandler<String>("", String.class) {
				@Override
				public void onFinish(String data, HttpError error) {
					if(HttpErrorHelper.isRequestError(data, error)){
						Message msg = new Message();
						msg.what = MSG_UI_SAVE_DRAFT_FAILED;
						msg.obj = HttpErrorHelper.getRequestErrorReason(
								SaleOrderEditWholeActivity.this, data,error);
						SaleOrderEditWholeActivity.this.sendUiMessage(msg);
					}else {
						SaleOrderEditWholeActivity.this.sendEmptyUiMessage(MSG_UI_SAVE_DRAFT_SUCCESS);
					}
				}
			}, false,false,true);
	}
	@Override
	public void handleBackgroundMessage(Message msg) {
		// super is called first for every code; this switch adds only MSG_BACK_SAVE_DRAFT.
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_SAVE_DRAFT:
			this.saveDraft();
			break;
		}
	}
}
