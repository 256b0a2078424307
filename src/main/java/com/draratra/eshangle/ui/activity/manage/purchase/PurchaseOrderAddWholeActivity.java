/*
 * Screen for building a purchase order of whole goods, either new or, when launched with an
 * "enitity" extra, an existing order loaded through initGoods. The user picks a supplier, goods
 * (through the goods picker or a scanned code), per-goods amounts, a receiving address, a purchase
 * way and a date. selGoods holds one entry per goods row, details is the flat list of per-color
 * save lines rebuilt from selGoods after each change, and addGoods redraws the rows and their
 * click handlers from selGoods. Save draft and submit fill saveEnitity, post MSG_BACK_SAVE so
 * save() runs as a background message, and the HTTP callback returns the outcome as a UI message
 * that closes the screen or shows the error.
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
import com.draratra.eshangle.data.enitity.SupplierClientAddressEnitity;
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
 * 类描述：采购订单新增或者修改
 */
public class PurchaseOrderAddWholeActivity extends BasePurchaseActivity implements
    ISelectItemListener {
  
  /***请求码-如果返回值有问题需要更改此处内容**/
  private static final int REQUEST_CODE_SCAN_CODE = 131;
  /**
   * Request codes tell onActivityResult which screen returned. The address picker result comes
   * back under this code whether it was opened from receiverAddress or from dspPurchaseType.
   */
  private static final int REQUEST_CODE_RECEIVE_ADDRESS = 1014;
  private static final int REQUEST_CODE_SUPPLIER = 1010;
  private static final int REQUEST_CODE_SELECT_GOODS = 1012;
  /**
   * Used by selectClick when dspPurchaseWay asks for a choice; the result carries the chosen index
   * in "select".
   */
  private static final int REQUEST_CODE_PURCHASE_WAY = 1015;
  
  /**
   * Handled by handleBackgroundMessage, which runs save(). The two UI codes follow it in sequence
   * (0x105 = 261, then 262 and 263), so the three stay distinct.
   */
  protected static final int MSG_BACK_SAVE = 0X105;
  /**
   * Sent from the save callback with the error reason in msg.obj; handleUiMessage dismisses the
   * loading dialog and toasts it.
   */
  protected static final int MSG_UI_SAVE_FAILED = MSG_BACK_SAVE + 1;
  /**
   * Sent from the save callback with the raw response in msg.obj; handleUiMessage broadcasts a
   * refresh, sets RESULT_OK and closes the screen.
   */
  protected static final int MSG_UI_SAVE_SUCCESS = MSG_UI_SAVE_FAILED + 1;
  
  /**
   * Row clicks open PurchaseAmountActivity with the plain startActivityForResult, and its result
   * comes back under this code.
   */
  private static final int REQUEST_CODE_SELECT_AMOUNT_CODE = 7;
  
  /**TAB-顶部标题***/
  protected TextView mTvTitle;
  protected ImageView mIvBack;
  private ImageView mIvAdd;
  /***扫码***/
  protected ImageView mIvScan;
  
  /***顶部栏目**/
  protected RelativeLayout rlTop;

  /***添加商品***/
  protected RelativeLayout mRlAddGoods;
  /**
   * Delete-confirmation dialog, created lazily in onLongGoodsClick and reused; its buttons are
   * handled in onClick.
   */
  protected TipDialog mTipDialog;

  /**供应商**/
  private SupplierEnitity mSupplierEnitity;
  private LinearLayout llAmount;
  private LinearLayout llGoods;
  private LinearLayout llBottom;
  private TextView tvGoodsList;
  private TextView tvAmount;
  private TextView tvAllAmount;
  private TextView tvStandard;
  /**保存草稿按钮**/
  private Button btnSaveDraft = null;
  /***提交按钮***/
  private Button btnSubmit = null;
  
  /**
   * Order status written into saveEnitity: the btnSaveDraft branch sets "1" and the btnSubmit
   * branch sets "2". Otherwise the two branches do the same work.
   */
  private String strOrderStatus = "1";
  private DisplayItem dspSupplier;
  private DisplayItem receiverAddress;
  private DisplayItem dspTotalAmount;
  private DisplayItem dspTotalMoney;
  private DisplayItem dspDiscount;
  /**
   * Purchase way selector; getSelectCode() supplies paType at save time, and select(index) is
   * zero-based.
   */
  private SelectItem dspPurchaseWay;
  /**
   * Purchase-way code-to-label map, filled from the paired purchase_way_key and purchase_way_value
   * arrays and given to dspPurchaseWay as its source data.
   */
  protected HashMap<String, String> mSourceMap;
  /**
   * Date picker popup; its confirm and cancel buttons come back to onClick as btnTimeEnter and
   * btnTimeCancer.
   */
  private TimePopupWindow timePopWindow;
  private DisplayItem dspDate;
  /**
   * One entry per goods row shown. The index of each entry equals the tag on its row container, so
   * row clicks and long presses find it by position. It is passed to the goods picker and replaced
   * by the list the picker returns.
   */
  private ArrayList<PurchaseGoodsListEnitity> selGoods;
  /**
   * Request body for save(). pkId, billId and orderTime are set only by initGoods; the supplier,
   * address, discount, status, paType and details fields are filled on each save or submit click.
   */
  private PurchaseOrderSaveEnitity saveEnitity;
  /**
   * Flat list of per-color save lines across all goods. It is cleared and refilled from each
   * goods' getDetails() whenever selGoods changes, and before saving it is filtered in place to
   * lines with a non-null svNumber.
   */
  private ArrayList<PurchaseOrderSaveDetailEnitity> details;
  /**
   * Index into selGoods of the row whose amount editor is open; -1 means no row was picked, and
   * the amount result is then not written back.
   */
  private int iCurSelPosition = -1;
  /**
   * Row index waiting for delete confirmation. onLongGoodsClick sets it and the dialog_btn_sure
   * branch of onClick reads it.
   */
  int mDeletePos = -1;
  /**
   *  图片缓存技术的核心类，用于如ListView/GridView等一些需要异步加载图片的容器
   */
  protected ImageLoader mImageLoader;

  /**
   *
   * 图片的显示效果，是否要缓存至内存，是否需要缓存在sd卡..等
   */
  protected DisplayImageOptions mOptions;
  /***加载框***/
  protected TipsLayout mTlLoading;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initView looks up views, and initData needs those views, so
    // the order of these three calls matters.
    setContentView(R.layout.activity_purchase_order_add);
    initView();
    initData();
  }

  /**
   * 
   * 描述:初始化视图
   * 
   */
  @Override
  protected void initView() {
    super.initView();
    dspSupplier = (DisplayItem) findViewById(R.id.dspSupplier);
    receiverAddress = (DisplayItem)findViewById(R.id.receiverAddress);
    tvAllAmount = (TextView)findViewById(R.id.tvAllAmount);
    mIvAdd = (ImageView) findViewById(R.id.iv_add);
    mIvBack = (ImageView) findViewById(R.id.iv_back);
    mTvTitle = (TextView) findViewById(R.id.tv_title);
    llGoods = (LinearLayout)findViewById(R.id.ll_goods_list);
    llBottom = (LinearLayout)findViewById(R.id.llBottom);
    llAmount = (LinearLayout)findViewById(R.id.incAmount);
   mTlLoading = (TipsLayout)findViewById(R.id.tl_loading);
    mRlAddGoods = (RelativeLayout)findViewById(R.id.rl_add_goods);
    mIvScan = (ImageView)findViewById(R.id.iv_scan);
    tvGoodsList = (TextView)findViewById(R.id.tvGoodsList);
    btnSaveDraft = (Button) findViewById(R.id.btnSaveDraft);
    btnSubmit = (Button) findViewById(R.id.btnSubmit);
    tvAmount = (TextView)findViewById(R.id.tvAmount);
    tvStandard = (TextView)findViewById(R.id.tvStandard);
    dspDiscount = (DisplayItem)findViewById(R.id.dspDiscount);
    dspTotalAmount = (DisplayItem)findViewById(R.id.dspTotalAmount);
    dspTotalMoney = (DisplayItem)findViewById(R.id.dspTotalMoney);
    dspPurchaseWay = (SelectItem) findViewById(R.id.purchaseWay);
    // Both address rows start hidden. Address validation and save read ediBottomAddress, not
    // these.
    receiverAddress.setVisibility(View.GONE);
    ediAddress.setVisibility(View.GONE);
    
    // The activity is passed as the click listener, so the popup's confirm and cancel buttons end
    // up in onClick.
    timePopWindow = new TimePopupWindow(this, this);
    dspDate = (DisplayItem) findViewById(R.id.dspDate);
    dspDate.setArrVisibility(View.VISIBLE);
    // Defaults the purchase date to the current time string; save() sends whatever dspDate holds
    // at that moment.
    dspDate.setValue(DateTimeUtil.getCurrentTimeInString());
    dspDate.setOnClickListener(this);
    dspDate.setTitle("采购日期");
    
    rlTop = (RelativeLayout) findViewById(R.id.incTop);
  }

  
  /**
   * 
   * 描述:初始化数据
   * 
   */
  protected void initData() {
    mImageLoader = ImageLoader.getInstance();
    mOptions = DisplayImageOptionsFactory.getInstance();

    mIvScan.setOnClickListener(this);
    mRlAddGoods.setOnClickListener(this);
    mIvAdd.setImageResource(R.drawable.iv_parameter_edit);
    mIvAdd.setVisibility(View.VISIBLE);
    mIvAdd.setOnClickListener(this);
    mIvBack.setOnClickListener(this);
    mTvTitle.setText("编辑整码采购");
    
    receiverAddress.setOnClickListener(this);
    dspSupplier.setOnClickListener(this);
    btnSubmit.setOnClickListener(this);
    btnSaveDraft.setOnClickListener(this);
    
    receiverAddress.setValue("请选择收货地址");
    dspSupplier.setValue("请选择供应商");
    // The containers must exist before initGoods runs at the end of this method, because it
    // appends to selGoods and details and writes into saveEnitity.
    if(selGoods == null){
      selGoods  = new ArrayList<PurchaseGoodsListEnitity>();
    }
    if(details == null){
      details = new ArrayList<PurchaseOrderSaveDetailEnitity>();
    }
    if(saveEnitity == null){
      saveEnitity = new PurchaseOrderSaveEnitity();
    }
    llBottom.setVisibility(View.VISIBLE);
    tvAllAmount.setVisibility(View.GONE);
    mIvAdd.setVisibility(View.GONE);
    mTlLoading.setVisibility(View.GONE);
    
    tvGoodsList.setVisibility(View.GONE);
    if(mSourceMap == null){
      mSourceMap = new HashMap<String, String>();
    }
    
    // The two arrays are paired by index, so values needs at least as many entries as keys or the
    // loop below throws.
    String[] keys = getResources().getStringArray(R.array.purchase_way_key);
    String[] values = getResources().getStringArray(R.array.purchase_way_value);
    
    for (int i = 0; i < keys.length; i++) {
      mSourceMap.put(keys[i], values[i]);
    }
    
    dspPurchaseWay.setISelectItemListener(this);
    dspPurchaseWay.setSourceData(mSourceMap);
    // Index 1 is the default purchase way. For an edited order, initGoods replaces it with paType
    // - 1 when that parses.
    dspPurchaseWay.select(1);
    
    // The extra is present only when an existing order is being edited. For a new order it is null
    // and initGoods returns at once, leaving the empty form.
    PurchaseOrderDetailEnitity enitity = (PurchaseOrderDetailEnitity)this.getIntent().getSerializableExtra("enitity");
    
    initGoods(enitity);
  }

  @Override
  public void onClick(View v) {
    // The superclass handler runs first for every click; the switch below adds this screen's
    // cases.
    super.onClick(v);
    switch (v.getId()) {
    case R.id.iv_scan:{
      Intent intent = new Intent(this, ScanActivity.class);
      // The scan result is handled in onActivityResult, which reopens the goods picker with the
      // code when a supplier is set.
      super.startAnimationActivityForResult(intent,
              REQUEST_CODE_SCAN_CODE);
      break;}
    case R.id.rl_add_goods:{
      // The goods picker needs the supplier, so the click is refused until one is chosen. The
      // current selection goes along with purchaseType "whole".
      if(this.mSupplierEnitity == null){
        showToast("请选择供应商");
        return;
      }
      Intent intent = new Intent(this, SelectPurchaseGoodsActivity.class);
      intent.putExtra("supplier", mSupplierEnitity);
      intent.putExtra("purchaseType", "whole");
      intent.putExtra("selGoods", selGoods);
      super.startAnimationActivityForResult(intent,
              REQUEST_CODE_SELECT_GOODS);
      break;
    }
    case R.id.btnSaveDraft:{
      // Checks run in order: supplier, at least one goods, then the address. The address is not
      // required when the supplier's cusType is 2.
      if(this.mSupplierEnitity == null){
        showToast("请选择供应商");
        return;
      }
      if(selGoods == null || selGoods.size() == 0){
        showToast("请选择商品");
        return;
      }
      if(mSupplierEnitity.getCusType() != 2 && ediBottomAddress.getContent().equals("")){
        showToast("请选择收货地址");
        return;
      }
      /**过滤组合icolors**/
      ArrayList<PurchaseOrderSaveDetailEnitity> temp = new ArrayList<PurchaseOrderSaveDetailEnitity>();
      for (int i = 0; i < details.size(); i++) {
        if (details.get(i).getSvNumber() != null) {
          temp.add(details.get(i));
        }
      }
      details.clear();
      details.addAll(temp);
      strOrderStatus = "1";
      
      // The address sent is ediBottomAddress's content, which the supplier detail response or an
      // edited order fills.
      saveEnitity.setCliplace(ediBottomAddress.getContent());
      saveEnitity.setDiscount(dspDiscount.getValue());
      saveEnitity.setOrderStatus(strOrderStatus);
      saveEnitity.setPaType(dspPurchaseWay.getSelectCode());
      saveEnitity.setSupplierCode(mSupplierEnitity.getCorpCode());
      saveEnitity.setSupplierName(mSupplierEnitity.getCorpName());
      saveEnitity.setSupplierType(mSupplierEnitity.getCusType() + "");
      saveEnitity.setDetails(details);
      
      // The loading dialog is created lazily and shared with the supplier-detail load. It is
      // dismissed only in the save success and failure branches of handleUiMessage.
      if(this.mLoadingDialog == null){
        mLoadingDialog = new LoadingDialog(this);
      }
      mLoadingDialog.setMessage("保存中...");
      mLoadingDialog.show();
      // The HTTP call is made from the background message handler, not on this click; the result
      // returns through handleUiMessage.
      this.sendEmptyBackgroundMessage(MSG_BACK_SAVE);
      break;
    }
    // Same checks, filtering and field filling as save draft, except the status is "2".
    case R.id.btnSubmit:{
      if(this.mSupplierEnitity == null){
        showToast("请选择供应商");
        return;
      }
      if(selGoods == null || selGoods.size() == 0){
        showToast("请选择商品");
        return;
      }
      if(mSupplierEnitity.getCusType() != 2 && ediBottomAddress.getContent().equals("")){
        showToast("请选择收货地址");
        return;
      }
      /**过滤组合icolors**/
      ArrayList<PurchaseOrderSaveDetailEnitity> temp = new ArrayList<PurchaseOrderSaveDetailEnitity>();
      for (int i = 0; i < details.size(); i++) {
        if (details.get(i).getSvNumber() != null) {
          temp.add(details.get(i));
        }
      }
      details.clear();
      details.addAll(temp);
      strOrderStatus = "2";
      
      saveEnitity.setCliplace(ediBottomAddress.getContent());
      saveEnitity.setDiscount(dspDiscount.getValue());
      saveEnitity.setOrderStatus(strOrderStatus);
      saveEnitity.setPaType(dspPurchaseWay.getSelectCode());
      saveEnitity.setSupplierCode(mSupplierEnitity.getCorpCode());
      saveEnitity.setSupplierName(mSupplierEnitity.getCorpName());
      saveEnitity.setSupplierType(mSupplierEnitity.getCusType() + "");
      saveEnitity.setDetails(details);
      
      if(this.mLoadingDialog == null){
        mLoadingDialog = new LoadingDialog(this);
      }
      mLoadingDialog.setMessage("保存中...");
      mLoadingDialog.show();
      this.sendEmptyBackgroundMessage(MSG_BACK_SAVE);
      break;}
      
      
      
    // Opens the same address picker as receiverAddress, keyed by the supplier's pkId, but without
    // the supplier check that branch makes.
    case R.id.dspPurchaseType:{
      Intent intent = new Intent(this, SupplierClientAddressActivity.class);
      intent.putExtra("id", mSupplierEnitity.getPkId());
      super.startAnimationActivityForResult(intent,
              REQUEST_CODE_RECEIVE_ADDRESS);
      break;}
    case R.id.dspSupplier:{
      Intent intent = new Intent(this, SelectSupplierActivity.class);
      super.startAnimationActivityForResult(intent,
              REQUEST_CODE_SUPPLIER);
      break;}
    case R.id.dspDate:
      timePopWindow.show();
      break;
    case R.id.receiverAddress:{
      if(this.mSupplierEnitity == null){
        showToast("请选择供应商");
        return;
      }
      Intent intent = new Intent(this, SupplierClientAddressActivity.class);
      intent.putExtra("id", mSupplierEnitity.getPkId());
      super.startAnimationActivityForResult(intent,
              REQUEST_CODE_RECEIVE_ADDRESS);
      break;}
      
      
    case R.id.btnTimeCancer:{
      timePopWindow.dismiss();
      break;}
    case R.id.btnTimeEnter:{
      // Copies the popup's chosen time into dspDate so the next save sends it, then closes the
      // popup.
      dspDate.setValue(timePopWindow.getTime());
      timePopWindow.dismiss();
      break;
    }
    case R.id.dialog_btn_cancel: {
      // 点击取消销毁对话框
      if (mTipDialog != null && mTipDialog.isShowing()) {
        mTipDialog.dismiss();
      }
      break;
    }
    // Confirms the delete set up by onLongGoodsClick. The toast is shown before the size check,
    // and removal happens only when mDeletePos is below the list size.
    case R.id.dialog_btn_sure: {
      // 点击确定销毁对话框，并删除这一行
      if (mTipDialog != null && mTipDialog.isShowing()) {
        mTipDialog.dismiss();
      }
      showToast(R.string.common_text_delete_success);
      if(selGoods != null && selGoods.size() > mDeletePos ){
        selGoods.remove(mDeletePos);
      
        // resetGoods rebuilds details, the totals and every row, so the row tags line up with the
        // shortened list again.
        this.resetGoods();
      }
      break;
    }
    default:
      break;
    }
  }

  /**
   * Redraws the goods rows from the given list: one inflated row plus a 1-pixel divider per goods.
   * A click on a row opens the amount editor for that index, and a long press asks to delete it. A
   * null list leaves the existing rows alone; an empty list clears them.
   */
  private void addGoods(ArrayList<PurchaseGoodsListEnitity> enititys){
    if(enititys == null){
      return;
    }
    LayoutInflater layoutInflater = LayoutInflater.from(this);
    // Clearing first means repeated calls replace the rows instead of adding to them.
    llGoods.removeAllViews();
    LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
    for (int i = 0; i < enititys.size(); i++) {
      PurchaseGoodsListEnitity enitity = enititys.get(i);
      View view = layoutInflater.inflate(
              R.layout.layout_sale_order_detail_goods, null);
      // 商品的container
      final RelativeLayout rl_container = (RelativeLayout) view
              .findViewById(R.id.rl_container);
      // 商品图片
      ImageView iv_goods = (ImageView) view
              .findViewById(R.id.iv_goods);
      final TextView tv_name = (TextView) view
              .findViewById(R.id.tv_name);
      // 商品总数量数
      TextView tv_money = (TextView) view
              .findViewById(R.id.tv_money);
      // 款号名称
      TextView tv_style_name = (TextView) view
              .findViewById(R.id.tv_style_name);
      // 规格
      TextView tv_standard = (TextView) view
              .findViewById(R.id.tv_standard);
      // 销售价
      TextView tv_sale_price = (TextView) view
              .findViewById(R.id.tv_sale_price);

      // Only the first image id is loaded, appended to Config.PICTURE_URL. Goods without images
      // keep the layout's default image.
      if (enitity.getImageIds() != null
              && enitity.getImageIds().size() > 0) {
        mImageLoader.displayImage(Config.PICTURE_URL
                + enitity.getImageIds().get(0), iv_goods, mOptions);
      }

      // 商品名称
      tv_name.setText(enitity.getGoName());

      // 款号名称
      tv_style_name.setText(getString(R.string.common_sale_style_name)
              + enitity.getGoName());

      // 规格
      tv_standard.setText(getString(R.string.common_sale_standard)
              + enitity.getGoodsSvName());

      tv_sale_price.setTextColor(getResources().getColor(R.color.common_orange));
      tv_sale_price.setText("¥" + enitity.getMarketPrice());

      // Shows pieces = svNumber × handsize and the line total. For example, svNumber "3", handsize
      // "6" and discountPrice "12.5" render "[18] x 12.5=¥225.00". svNumber and handsize must be
      // integer strings and discountPrice a float string, or the parse throws.
      tv_money.setText("["+Integer.valueOf(enitity.getSvNumber()) * Integer.valueOf(enitity.getHandsize()) + "] x " + enitity.getDiscountPrice()
              + "=¥"
              + String.format("%.2f", Float.valueOf(enitity.getDiscountPrice())
              * Float.valueOf(enitity.getSvNumber())*Float.valueOf(enitity.getHandsize())));
      // The tag holds the list index, which the listener reads back when clicked. Because every
      // change redraws all rows, the tags follow the current order of selGoods.
      rl_container.setTag(i);
      rl_container.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(PurchaseOrderAddWholeActivity.this, PurchaseAmountActivity.class);
          // Records which goods is being edited so the REQUEST_CODE_SELECT_AMOUNT_CODE result can
          // be written back to that entry.
          iCurSelPosition = (Integer)rl_container.getTag();
          intent.putExtra("enitity",selGoods.get(iCurSelPosition));
          PurchaseOrderAddWholeActivity.this.startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);
        }
      });
      
     // A final copy of the loop index for the long-click listener to capture.
     final int position = i;
      
      // Returning true consumes the long press after the delete dialog is shown.
      view.setOnLongClickListener(new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(final View v) {
          onLongGoodsClick(position);
          return true;
        }
        
      });
      
      llGoods.addView(view);
      
      View split = new View(this);
      split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
      llGoods.addView(split,splitParam);
      
     
      
    }
  }
  
  /**
   * 
   * 描述:初始化商品
   *
   */
  private void initGoods(PurchaseOrderDetailEnitity enitity){
    // Fills the form from an existing order. The supplier row is hidden, and mSupplierEnitity is
    // rebuilt from the order with the supplier code used as both pkId and corpCode. Each order
    // detail becomes one row, one selGoods entry and one save line per color, and the order totals
    // are set at the end. Any pre-existing rows are removed, but selGoods and details are appended
    // to.
    if(enitity == null){
      return;
    }
    dspSupplier.setVisibility(View.GONE);
    rlTop.setVisibility(View.VISIBLE);
    
    LayoutInflater layoutInflater = LayoutInflater.from(this);
    llGoods.removeAllViews();
    LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
    
    if (mSupplierEnitity == null) {
      mSupplierEnitity = new SupplierEnitity();
    }
    mSupplierEnitity.setPkId(enitity.getSupplierCode());
    mSupplierEnitity.setCorpCode(enitity.getSupplierCode());
    mSupplierEnitity.setCorpName(enitity.getSupplierName());
    // supplierType must be an integer string; the NumberFormatException is not caught here.
    mSupplierEnitity.setCusType(Integer.valueOf(enitity.getSupplierType()));
    
    // These identify the existing order and stay on saveEnitity, which save() hands to the request
    // builder.
    saveEnitity.setPkId(enitity.getPkId());
    saveEnitity.setBillId(enitity.getBillId());
    saveEnitity.setOrderTime(enitity.getOrderTime());
    
    
    // Both address fields take the order's cliplace; ediBottomAddress is what validation and save
    // read.
    ediAddress.setContent(enitity.getCliplace());
    ediBottomAddress.setContent(enitity.getCliplace());
    
    
    // Order-wide totals: pieces (svNumber × handsize) and money (discountPrice × svNumber ×
    // handsize), summed over all details.
    int iAllTotalHandsizeAmount = 0;
    float iAllTotalMoney = 0;
    for (int i = 0; i < enitity.getDetails().size(); i++) {
      PurchaseOrderDetaiDetaillEnitity detail = enitity.getDetails().get(i);
      int iTotalAmount = 0;
      float iTotalMoney = 0;
      List<PurchaseOrderSaveDetailEnitity> tempDetails = new ArrayList<PurchaseOrderSaveDetailEnitity>();
      for (int j = 0; j < detail.getColors().size(); j++) {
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
        // The same saveDetail object goes into the goods' own tempDetails and into the flat
        // details list, so a change to one is visible through the other.
        details.add(saveDetail);
      }
      View view = layoutInflater.inflate(
              R.layout.layout_sale_order_detail_goods, null);
      // 商品的container
      final RelativeLayout rl_container = (RelativeLayout) view
              .findViewById(R.id.rl_container);
      // 商品图片
      ImageView iv_goods = (ImageView) view
              .findViewById(R.id.iv_goods);
      final TextView tv_name = (TextView) view
              .findViewById(R.id.tv_name);
      // 商品总数量数
      TextView tv_money = (TextView) view
              .findViewById(R.id.tv_money);
      // 款号名称
      TextView tv_style_name = (TextView) view
              .findViewById(R.id.tv_style_name);
      // 规格
      TextView tv_standard = (TextView) view
              .findViewById(R.id.tv_standard);
      // 销售价
      TextView tv_sale_price = (TextView) view
              .findViewById(R.id.tv_sale_price);

      if (detail.getImageIds() != null
              && detail.getImageIds().size() > 0) {
        mImageLoader.displayImage(Config.PICTURE_URL
                + detail.getImageIds().get(0), iv_goods, mOptions);
      }

      // 商品名称
      tv_name.setText(detail.getGoName());

      // 款号名称
      tv_style_name.setText(getString(R.string.common_sale_style_name)
              + detail.getGoName());

      // 规格
      tv_standard.setText(getString(R.string.common_sale_standard)
              + detail.getGoodsSvName());

      tv_sale_price.setTextColor(getResources().getColor(R.color.common_orange));
      tv_sale_price.setText("¥" + detail.getMarketPrice());
      
      // For example, a detail with svNumber "2", handsize "10" and discountPrice "8.5" adds 20
      // pieces and 170.0 money.
      iAllTotalHandsizeAmount += (Integer.valueOf(detail.getSvNumber())*Integer.valueOf(detail.getHandsize()));
      // The goods-level amount is the detail's own svNumber, added once; the colors' numbers are
      // not summed here.
      iTotalAmount += Integer.valueOf(detail.getSvNumber());
      iTotalMoney += (Float.valueOf(detail.getDiscountPrice())*Float.valueOf(detail.getSvNumber())*Float.valueOf(detail.getHandsize()));
      
      tv_money.setText("["+Integer.valueOf(detail.getSvNumber())*Integer.valueOf(detail.getHandsize()) + "] x " + detail.getDiscountPrice()
              + "=¥"
              + String.format("%.2f", Float.valueOf(detail.getDiscountPrice())
              * Float.valueOf(detail.getSvNumber())*Float.valueOf(detail.getHandsize())));
      // The tag i matches this goods' index in selGoods, because selGoods is empty when initData
      // calls this and gains exactly one entry per detail.
      rl_container.setTag(i);
      rl_container.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(PurchaseOrderAddWholeActivity.this, PurchaseAmountActivity.class);
          iCurSelPosition = (Integer)rl_container.getTag();
          intent.putExtra("enitity",selGoods.get(iCurSelPosition));
          PurchaseOrderAddWholeActivity.this.startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);
        }
      });
      
      final int position = i;
      
      view.setOnLongClickListener(new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(final View v) {

          onLongGoodsClick(position);
          return true;
        }
        
      });
      
      llGoods.addView(view);
      
      View split = new View(this);
      split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
      llGoods.addView(split,splitParam);
      
      // Builds the selGoods entry for this detail. It is marked selected and carries the detail's
      // colors and its save lines, which is the shape the goods picker and the amount editor
      // receive.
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
      goods.setSvNumber(iTotalAmount + "");
      // Stored as a float string, for example "170.0".
      goods.setTotalMoney(iTotalMoney + "");
      goods.setDetails(tempDetails);
      
      this.selGoods.add(goods);
      
      iAllTotalMoney += iTotalMoney;
      
    }
    
    // A null or empty cliplace shows the prompt text instead.
    if(enitity.getCliplace() != null && !enitity.getCliplace().equals("")){
      receiverAddress.setValue(enitity.getCliplace());
    }
    else{
      receiverAddress.setValue("请选择收货地址");
    }
    
    dspDiscount.setValue(enitity.getDiscount());
    
    
    // paType is stored one-based and select takes a zero-based index, so "2" selects index 1. A
    // null or non-numeric paType throws and is swallowed, leaving the default selection from
    // initData.
    try
    {
      dspPurchaseWay.select(Integer.valueOf(enitity.getPaType())-1);
    }
    catch(Exception e){
      
    }
    
    // The totals are set as bare numbers, for example "20" and "170.0". The other refresh paths
    // add 件 and format money as ¥ with two decimals.
    dspTotalAmount.setValue(iAllTotalHandsizeAmount + "");
    dspTotalMoney.setValue(iAllTotalMoney + "");
  }
  
  /**
   * 
   * 描述:按颜色逐行初始化商品
   *
   */
  private void initGoodsOld(PurchaseOrderDetailEnitity enitity){
    // Same as initGoods except it draws one row per color rather than per goods. The standard text
    // shows the color and size, and the goods amount sums the colors' svNumbers. Every color row
    // of a goods is tagged with that goods' index, so clicking any of them edits the whole goods
    // and a long press deletes the whole goods.
    if(enitity == null){
      return;
    }
    dspSupplier.setVisibility(View.GONE);
    rlTop.setVisibility(View.VISIBLE);
    
    LayoutInflater layoutInflater = LayoutInflater.from(this);
    llGoods.removeAllViews();
    LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
    
    if (mSupplierEnitity == null) {
      mSupplierEnitity = new SupplierEnitity();
    }
    mSupplierEnitity.setPkId(enitity.getSupplierCode());
    mSupplierEnitity.setCorpCode(enitity.getSupplierCode());
    mSupplierEnitity.setCorpName(enitity.getSupplierName());
    mSupplierEnitity.setCusType(Integer.valueOf(enitity.getSupplierType()));
    
    saveEnitity.setPkId(enitity.getPkId());
    saveEnitity.setBillId(enitity.getBillId());
    saveEnitity.setOrderTime(enitity.getOrderTime());
    
    
    ediAddress.setContent(enitity.getCliplace());
    ediBottomAddress.setContent(enitity.getCliplace());
    
    
    int iAllTotalHandsizeAmount = 0;
    float iAllTotalMoney = 0;
    for (int i = 0; i < enitity.getDetails().size(); i++) {
      PurchaseOrderDetaiDetaillEnitity detail = enitity.getDetails().get(i);
      int iTotalAmount = 0;
      float iTotalTotalMoney = 0;
      List<PurchaseOrderSaveDetailEnitity> tempDetails = new ArrayList<PurchaseOrderSaveDetailEnitity>();
      for (int j = 0; j < detail.getColors().size(); j++) {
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
        
        View view = layoutInflater.inflate(
                R.layout.layout_sale_order_detail_goods, null);
        // 商品的container
        final RelativeLayout rl_container = (RelativeLayout) view
                .findViewById(R.id.rl_container);
        // 商品图片
        ImageView iv_goods = (ImageView) view
                .findViewById(R.id.iv_goods);
        final TextView tv_name = (TextView) view
                .findViewById(R.id.tv_name);
        // 商品总数量数
        TextView tv_money = (TextView) view
                .findViewById(R.id.tv_money);
        // 款号名称
        TextView tv_style_name = (TextView) view
                .findViewById(R.id.tv_style_name);
        // 规格
        TextView tv_standard = (TextView) view
                .findViewById(R.id.tv_standard);
        // 销售价
        TextView tv_sale_price = (TextView) view
                .findViewById(R.id.tv_sale_price);

        if (detail.getImageIds() != null
                && detail.getImageIds().size() > 0) {
          mImageLoader.displayImage(Config.PICTURE_URL
                  + detail.getImageIds().get(0), iv_goods, mOptions);
        }

        // 商品名称
        tv_name.setText(detail.getGoName());

        // 款号名称
        tv_style_name.setText(getString(R.string.common_sale_style_name)
                + detail.getGoName());

        // 规格
        tv_standard.setText(getString(R.string.common_sale_standard)
                + color.getSvName() + " " + detail.getSizeSvName());

        tv_sale_price.setTextColor(getResources().getColor(R.color.common_orange));
        tv_sale_price.setText("¥" + detail.getMarketPrice());
        
        // Uses the color's svNumber, so the pieces and money add up color by color. For example,
        // colors of 2 and 3 with handsize 6 give 30 pieces.
        iAllTotalHandsizeAmount += (Integer.valueOf(color.getSvNumber())*Integer.valueOf(detail.getHandsize()));
        iTotalAmount += Integer.valueOf(color.getSvNumber());
        iTotalTotalMoney += (Float.valueOf(detail.getDiscountPrice())*Float.valueOf(color.getSvNumber())*Float.valueOf(detail.getHandsize()));
        
        tv_money.setText("["+Integer.valueOf(color.getSvNumber())*Integer.valueOf(detail.getHandsize()) + "] x " + detail.getDiscountPrice()
                + "=¥"
                + String.format("%.2f", Float.valueOf(detail.getDiscountPrice())
                * Float.valueOf(color.getSvNumber())*Float.valueOf(detail.getHandsize())));
        rl_container.setTag(i);
        rl_container.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(PurchaseOrderAddWholeActivity.this, PurchaseAmountActivity.class);
            iCurSelPosition = (Integer)rl_container.getTag();
            intent.putExtra("enitity",selGoods.get(iCurSelPosition));
            PurchaseOrderAddWholeActivity.this.startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);
          }
        });
        
        final int position = i;
        
        view.setOnLongClickListener(new View.OnLongClickListener() {

          @Override
          public boolean onLongClick(final View v) {
            onLongGoodsClick(position);
            return true;
          }
          
        });
        
        llGoods.addView(view);
        
        View split = new View(this);
        split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
        llGoods.addView(split,splitParam);
      }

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
      // Here the goods amount is the sum of its colors, unlike initGoods, which uses the detail's
      // own svNumber.
      goods.setSvNumber(iTotalAmount + "");
      goods.setTotalMoney(iTotalTotalMoney + "");
      goods.setDetails(tempDetails);
      
      this.selGoods.add(goods);
      
      iAllTotalMoney += iTotalTotalMoney;
      
    }
    
    if(enitity.getCliplace() != null && !enitity.getCliplace().equals("")){
      receiverAddress.setValue(enitity.getCliplace());
    }
    else{
      receiverAddress.setValue("请选择收货地址");
    }
    
    dspDiscount.setValue(enitity.getDiscount());
    
    
    try
    {
      dspPurchaseWay.select(Integer.valueOf(enitity.getPaType())-1);
    }
    catch(Exception e){
      
    }
    
    dspTotalAmount.setValue(iAllTotalHandsizeAmount + "");
    dspTotalMoney.setValue(iAllTotalMoney + "");
   
  
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every branch below runs only on RESULT_OK; cancelled pickers change nothing.
    if(resultCode == RESULT_OK){
      if(requestCode == REQUEST_CODE_SELECT_GOODS){
        // The picker's list replaces selGoods outright; details and the totals are then rebuilt
        // from it. For example, goods of 3×6 and 2×10 pieces show "38件".
        selGoods = (ArrayList<PurchaseGoodsListEnitity>)data.getSerializableExtra("selGoods");
        llAmount.setVisibility(View.VISIBLE);
        details.clear();
        int iAmount = 0;
        Float iTotalMoney = 0.0f;
        for (int i = 0; i < selGoods.size(); i++) {
          PurchaseGoodsListEnitity goods = selGoods.get(i);
          if (goods.getSvNumber() != null) {
            iAmount += Integer.valueOf(goods.getSvNumber())*Integer.valueOf(goods.getHandsize());
          }
          if(goods.getDetails() != null){
            details.addAll(goods.getDetails());
          }
          Float money = Float.valueOf(goods.getDiscountPrice()) * Float.valueOf(goods.getSvNumber())*Float.valueOf(goods.getHandsize());
          iTotalMoney += money;
        }
        
        addGoods(selGoods);
        
        dspTotalAmount.setValue(iAmount + "件");
        // Money is formatted with two decimals, for example 225.0 + 170.0 shows "¥395.00".
        dspTotalMoney.setValue(String.format("¥%.2f", iTotalMoney));
      }
      
      else if(requestCode == REQUEST_CODE_SELECT_AMOUNT_CODE) {
        // The amount editor returns the goods' new save lines and colors. Its amount is the sum of
        // their svNumbers, for example 2 + 3 = 5, and lines with a null svNumber are skipped.
        ArrayList<PurchaseOrderSaveDetailEnitity> tempList = (ArrayList<PurchaseOrderSaveDetailEnitity>) data
                .getSerializableExtra("details");
        ArrayList<GoodsColorEnitity> colors = (ArrayList<GoodsColorEnitity>) data
                .getSerializableExtra("colors");
        
        int iAmount = 0;
        for(PurchaseOrderSaveDetailEnitity detail : tempList){
          if (detail.getSvNumber() != null) {
            iAmount += Integer.valueOf(detail.getSvNumber());
          }
        }

        // The goods is written back only when a row was recorded by the row click.
        if(tempList != null && iCurSelPosition != -1){
          selGoods.get(iCurSelPosition).setSvNumber(iAmount+"");
          selGoods.get(iCurSelPosition).setColors(colors);
          selGoods.get(iCurSelPosition).setDetails(tempList);
        }
        
        llAmount.setVisibility(View.VISIBLE);
        int iAllAmount = 0;
        Float iTotalMoney = 0.0f;
        // After the edited goods is updated, details, the totals and the rows are rebuilt from the
        // whole of selGoods, the same way resetGoods does it.
        details.clear();
        for(PurchaseGoodsListEnitity goods : selGoods){
          if (goods.getSvNumber() != null) {
            iAllAmount += Integer.valueOf(goods.getSvNumber())*Integer.valueOf(goods.getHandsize());
          }
          if(goods.getDetails() != null){
            details.addAll(goods.getDetails());
          }
          Float money = Float.valueOf(goods.getDiscountPrice()) * Float.valueOf(goods.getSvNumber())*Float.valueOf(goods.getHandsize());
          iTotalMoney += money;
        }
        
        addGoods(selGoods);
        
        dspTotalAmount.setValue(iAllAmount + "件");
        dspTotalMoney.setValue(String.format("¥%.2f", iTotalMoney));
        
      }
      else  if(requestCode == REQUEST_CODE_SCAN_CODE ){
        // An empty code does nothing; a code with no supplier only shows a toast.
        String code = data.getStringExtra("code");
        // The scanned code searches the purchase goods picker of the chosen supplier.
        if (!StringUtil.isEmpty(code) && mSupplierEnitity == null) {
          showToast("请选择供应商");
        } else if (!StringUtil.isEmpty(code)) {
          Intent intent = new Intent(this, SelectPurchaseGoodsActivity.class);
          intent.putExtra("supplier", mSupplierEnitity);
          intent.putExtra("purchaseType", "whole");
          intent.putExtra("code", code);
          intent.putExtra("selGoods", selGoods);
          super.startAnimationActivityForResult(intent,
                  REQUEST_CODE_SELECT_GOODS);
        }
      }
      else if(requestCode == REQUEST_CODE_SUPPLIER){
        if (data != null) {
          SupplierEnitity temp = (SupplierEnitity) data.getSerializableExtra("enitity");
          if(temp != null){
            // Choosing the same supplier again (same corpCode) keeps the current goods and
            // address. A different supplier resets them below.
            if(mSupplierEnitity == null || !mSupplierEnitity.getCorpCode().equals(temp.getCorpCode())){
              mSupplierEnitity = temp;
              dspSupplier.setValue(mSupplierEnitity.getCorpName());
              // Address fields are cleared because they belonged to the previous supplier.
              receiverAddress.setValue("");
              ediAddress.setContent("");
              ediBottomAddress.setContent("");
              
              
              // A supplier with cusType 2 needs no address: the address rows are hidden and the
              // discount is fixed at "1.00". Any other type shows the loading dialog and requests
              // the supplier's details in the background.
              if(mSupplierEnitity.getCusType() == 2){
                receiverAddress.setVisibility(View.GONE);
                ediAddress.setVisibility(View.GONE);
                dspDiscount.setValue("1.00");
              }
              else{
                if(this.mLoadingDialog == null){
                  mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("加载中...");
                mLoadingDialog.show();
                // 加载供应商详情
                this.sendEmptyBackgroundMessage(257);
              }
              
              
              // Goods are tied to the supplier, so the selection and the totals are cleared and
              // the rows redrawn empty.
              if(selGoods == null){
                selGoods  = new ArrayList<PurchaseGoodsListEnitity>();
              }
              dspTotalAmount.setValue("");
              dspTotalMoney.setValue("");
              selGoods.clear();
              addGoods(selGoods);
            }
          }
        }
      }
      else if(requestCode == REQUEST_CODE_RECEIVE_ADDRESS){
        // Each returned value is applied only when present. Only the receiverAddress display is
        // set here; ediBottomAddress is not updated by this branch.
        String strClientAddress = data.getStringExtra("clientAddress");
        String discount = data.getStringExtra("discount");
        if(strClientAddress != null){
          receiverAddress.setValue(strClientAddress);
        }
        if(discount != null){
          dspDiscount.setValue(discount);
        }
      }
      else if(requestCode == REQUEST_CODE_PURCHASE_WAY){
        // The index defaults to 0 when the extra is missing.
        int select = data.getIntExtra("select", 0);
        dspPurchaseWay.select(select);
      }
    }
   
  }
  
  /**
   * 
   * 描述:保存数据
   * 
   */
  private void save() {
    // Runs from the background message. It posts to Config.HTTP_URL with parameters built from
    // saveEnitity, the date in dspDate and the fixed code "100004". The callback never touches
    // views; it turns the outcome into a UI message.
    AsyncHttpTask.post(
            Config.HTTP_URL,
            HttpParamHelper.getInstance().getSavePurchaseRequestParm(saveEnitity,dspDate.getValue(),
            		"100004"), new HttpHandler<String>("",
                String.class) {
      @Override
      public void onFinish(String data, HttpError error) {
        // On error the UI gets a readable reason in msg.obj; on success it gets the raw response
        // string.
        if (HttpErrorHelper.isRequestError(data, error)) {
          // 异常
          Message msg = new Message();
          msg.what = MSG_UI_SAVE_FAILED;
          msg.obj = HttpErrorHelper.getRequestErrorReason(
              PurchaseOrderAddWholeActivity.this, data, error);
          PurchaseOrderAddWholeActivity.this.sendUiMessage(msg);
        } else {
          Message msg = new Message();
          msg.what = MSG_UI_SAVE_SUCCESS;
          msg.obj = data;
          PurchaseOrderAddWholeActivity.this.sendUiMessage(msg);
        }
      }
    }, false, false, true);

  }

  @Override
  public void handleBackgroundMessage(Message msg) {
    // Codes other than MSG_BACK_SAVE are left to the superclass, which is called first.
    super.handleBackgroundMessage(msg);
    switch (msg.what) {
    case MSG_BACK_SAVE:
      this.save();
      break;
    }
  }

  @Override
  public void handleUiMessage(Message msg) {
    super.handleUiMessage(msg);
    switch (msg.what) {
    // 供应商详情加载完成
    case 259:
      // Fills the bottom address from the inherited supplier's first client address when it has
      // any, and always takes its discount.
      if(supplier.getClientAddresses() != null && supplier.getClientAddresses().size() > 0){
        ediBottomAddress.setContent(supplier.getClientAddresses().get(0).getDetailAddress());
      }
      dspDiscount.setValue(supplier.getDiscount());
      break;
      
      
    // A failed save dismisses the dialog and toasts the reason, but leaves the form open so it can
    // be saved again.
    case MSG_UI_SAVE_FAILED:
      if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
        mLoadingDialog.dismiss();
      }
      showToast(msg.obj.toString());
      break;
    case MSG_UI_SAVE_SUCCESS:
      if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
        mLoadingDialog.dismiss();
      }
      
      // Sends the "action.manage.list.refresh" broadcast before returning RESULT_OK and closing.
      sendBroadcast(new Intent("action.manage.list.refresh"));
      
      showToast("保存成功");
      setResult(RESULT_OK);
      super.finishAnimationActivity();
      break;
    }
  }

  @Override
  public void selectClick(int id) {
    Intent intent = new Intent(this, SelectValueActivity.class);
    intent.putExtra("values", dspPurchaseWay.getSelectList());
    super.startAnimationActivityForResult(intent,
            REQUEST_CODE_PURCHASE_WAY);
  }

  @Override
  protected Hashtable<String, Object> getSupplierDetailRequestParm() {
    return HttpParamHelper.getInstance().getSupplierDetailRequestParm(
    		"040002", mSupplierEnitity.getPkId(),
            mSupplierEnitity.getCusType());
  }
  
  /**
   * Rebuilds details, the totals and the rows after selGoods changes, as after a delete. For
   * example, removing a 2×10 goods from a 38-piece order leaves "18件". Every goods must have
   * numeric price, svNumber and handsize strings.
   */
  public void resetGoods(){
    details.clear();
    int iAmount = 0;
    Float iTotalMoney = 0.0f;
    for (int i = 0; i < selGoods.size(); i++) {
      PurchaseGoodsListEnitity goods = selGoods.get(i);
      if (goods.getSvNumber() != null) {
        iAmount += Integer.valueOf(goods.getSvNumber())*Integer.valueOf(goods.getHandsize());
      }
      if(goods.getDetails() != null){
        details.addAll(goods.getDetails());
      }
      Float money = Float.valueOf(goods.getDiscountPrice()) * Float.valueOf(goods.getSvNumber())*Float.valueOf(goods.getHandsize());
      iTotalMoney += money;
    }
    
    addGoods(selGoods);
    
    dspTotalAmount.setValue(iAmount + "件");
    dspTotalMoney.setValue(String.format("¥%.2f", iTotalMoney));
  }
  
  /**
   * Records the row and shows the confirmation dialog. The dialog is built once with this activity
   * as its listener, and its buttons are handled in onClick as dialog_btn_cancel and
   * dialog_btn_sure.
   */
  public void onLongGoodsClick(int position){
    mDeletePos = position;
    if(mTipDialog == null){
      mTipDialog = new TipDialog(this, this);
    }
    mTipDialog.setTitle(this.getString(R.string.manage_sure_delete_goods));
    mTipDialog.show();
  }
}
