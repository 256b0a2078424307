/*
 * Confirms a cart order before it is sent. The address and the brand groups of cart lines arrive
 * as intent extras, and the screen shows the address, the lines and the totals of the selected
 * lines. Tapping tvCalculate asks whether to submit, and the back view asks whether to save.
 * Either confirmation goes through getRequestData, which fills one reused request object, and then
 * saveOrderData, which posts it. Tapping the address block opens AddressModify2Activity, and a
 * returned address redraws everything through setAdapter.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.request.ROrderDetailEnitity;
import com.draratra.eshangle.data.enitity.request.ROrderEnitity;
import com.draratra.eshangle.data.enitity.zxdhh2.ZAddressEnitity;
import com.draratra.eshangle.data.enitity.zxdhh2.ZShoppingCartlEnitity;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh.ShoppingCartActivity;
import com.draratra.eshangle.ui.adapter.ZXDHH2OrderEnterAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 确定订单
 */
public class OrderEnter2Activity extends BaseTitleActivity implements View.OnClickListener{

	private TextView tvReceiver,tvPhoneNo,tvText,tvOrderNo,tvTime,tvHolder,tvOrderState,tvTotalValue;
	private TextView tvRemark,tvCalculate,tvTotalAmountValue;
	private LinearLayout llTop;
	private ListView lvContent;
	private BaseAdapter baseAdapter;
	private TipsLayout tipLayout;
	private int page = 1;
	private String pkId;
	private LoadingDialog loadDlg;
	/**
	 * Request body reused across confirmations; getRequestData overwrites each field it sets
	 * before every post.
	 */
	private ROrderEnitity rOrderEnitity = new ROrderEnitity();
	/**
	 * Detail lines for rOrderEnitity, cleared and rebuilt by getRequestData.
	 */
	private List<ROrderDetailEnitity> rAllOrderDetailEnittiys = new ArrayList<ROrderDetailEnitity>();
	/**
	 * Brand groups from the "goods" extra; each group holds its cart lines, reached through
	 * getShopcarts.
	 */
	private ArrayList<ZShoppingCartlEnitity> goodss = new ArrayList<>();
	private ZAddressEnitity address;
	private String inviteId = "";
	//地址请求返回码
	private static int REQUEST_CODE_MODIFY_ADDRESS = 1234;
	private TipDialog tipDlg;
	//标记要做的操作，0，提交，1，保存
	private int saveMark = 0;
	/**
	 * Public static flag set to true after a successful post; this class only writes it.
	 */
	public static boolean isRejectSus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxdhh2_activity_order_detail);
		// initView must run before initData, because initData ends in setAdapter, which writes to
		// the views found in initView.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initView(){
		super.initView();
		tvReceiver = (TextView) findViewById(R.id.tvReceiver);//收件人
		tvPhoneNo = (TextView) findViewById(R.id.tvPhoneNo);//联系电话
		tvText = (TextView) findViewById(R.id.tvText);//地址
		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);//订单编号
		tvTime = (TextView) findViewById(R.id.tvTime);//下单时间
		tvHolder = (TextView) findViewById(R.id.tvHolder);//下单人
		tvOrderState = (TextView) findViewById(R.id.tvOrderState);//订单状态
		lvContent = (ListView) findViewById(R.id.lvGoods);//列表
		tvTotalValue = (TextView) findViewById(R.id.tvTotalValue);//产品总额
		tvRemark = (TextView) findViewById(R.id.tvRemark);//备注
		tvCalculate = (TextView) findViewById(R.id.tvCalculate);//结算按钮
		llTop = (LinearLayout) findViewById(R.id.llTop);//顶部地址，点击可修改地址
		tvTotalAmountValue = (TextView) findViewById(R.id.tvTotalAmountValue);//件数
		findViewById(R.id.imvEndIcon).setVisibility(View.VISIBLE);

	}

	protected void initListener() {
		tvCalculate.setOnClickListener(this);
		llTop.setOnClickListener(this);
	}


	protected void initData() {
		loadDlg = new LoadingDialog(this);
		tvTitle.setText("确认订单");
		// The "address" extra must be present: setAdapter reads it without a null check.
		address = (ZAddressEnitity) getIntent().getSerializableExtra("address");
		goodss = (ArrayList<ZShoppingCartlEnitity>) getIntent().getSerializableExtra("goods");
		inviteId = getIntent().getStringExtra("inviteId");
		setAdapter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match; the returned address replaces the current one and the whole
		// screen is redrawn, including a new adapter.
		if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_MODIFY_ADDRESS){
			address = (ZAddressEnitity) data.getSerializableExtra("address");
			setAdapter();
		}
	}
	
	/**
	 * Returns {amount, piece count} summed over the selected lines of every group. For example,
	 * selected lines of 3 × 10.50 and 1 × 5.00 give {36.50, 4.0}. Unselected lines add nothing,
	 * and an empty list gives {0.00, 0.00}.
	 */
	private double[] getAllMoney(){
		double []total = {0.00,0.00};
		for (ZShoppingCartlEnitity brandEnitity : goodss) {
			for(ZShoppingCartlEnitity.ShoppingCartlGoods goodsGoods : brandEnitity.getShopcarts()){
				if(goodsGoods.getIsSelect()){
					total[0] += goodsGoods.getDiscountPrice()*goodsGoods.getGoNum();
					total[1] += goodsGoods.getGoNum();
				}
			}
		}
		return total;
	}

	/**
	 * Redraws the address block and the totals, then builds a new adapter over goodss; called at
	 * start and after each address change.
	 */
	private void setAdapter() {
		tvReceiver.setText(address.getReceiveName());
		tvPhoneNo.setText(address.getPhone());
		tvText.setText(address.getProName()+address.getCityName()+address.getAreaName()+address.getAddress());
		tvRemark.setText(address.getRemark());
		double[] allMoney = getAllMoney();
		tvTotalValue.setText(String.format("￥%.2f", allMoney[0]));
		// %1.0f prints the count as a whole number, so 4.0 shows as 4件.
		tvTotalAmountValue.setText(String.format("%1.0f件", allMoney[1]));
		baseAdapter = new ZXDHH2OrderEnterAdapter(this, goodss, R.layout.zxdhh2_layout_item_order);
		lvContent.setAdapter(baseAdapter);
	}

	/**
	 * Handles the screen's views and also the TipDialog buttons, since each dialog is built with
	 * this activity as its click listener. saveMark remembers which prompt is open, so the shared
	 * buttons know whether to submit or save.
	 */
	@Override
	public void onClick(View arg0) {
		//订单信息，提交，保存
		if (arg0 == tvCalculate) {
			tipDlg = new TipDialog(OrderEnter2Activity.this, OrderEnter2Activity.this);
			tipDlg.setBtnSure("提交");
			tipDlg.setTitle("你是否要提交订单?");
			tipDlg.show();
			saveMark = 0;
		}else if (arg0.getId() == R.id.dialog_btn_sure) {

			// Submit sends order status "2" and save sends "1"; after that, both post the same
			// way.
			if(saveMark == 0){
				getRequestData("2");
			}else if(saveMark == 1){
				getRequestData("1");
			}
			saveOrderData();
			tipDlg.dismiss();
		}else if (arg0.getId() == R.id.dialog_btn_cancel) {
			tipDlg.dismiss();
			// Declining the save prompt leaves without saving: it reopens the cart screen with the
			// same inviteId and closes this one. Declining the submit prompt only closes the
			// dialog.
			if(saveMark == 1){
				Intent intent = new Intent(this,ShoppingCart2Activity.class);
				intent.putExtra("inviteId", inviteId);
				startActivity(intent);
				finish();
			}
		}else if ((arg0.getId() == R.id.iv_back)) {
			// The back view does not close the screen; it asks whether to save first.
			tipDlg = new TipDialog(OrderEnter2Activity.this, OrderEnter2Activity.this);
			tipDlg.setBtnSure("保存");
			tipDlg.setTitle("你是否要保存订单?");
			tipDlg.show();
			saveMark = 1;
		} else if (arg0 == llTop) {
			// The current address is passed to the editor, and the result comes back through
			// onActivityResult under REQUEST_CODE_MODIFY_ADDRESS.
			Intent intent = new Intent(this,AddressModify2Activity.class);
			intent.putExtra("address", address);
			startActivityForResult(intent, REQUEST_CODE_MODIFY_ADDRESS);
		}
	}

	/**
	 * Copies the address and inviteId into rOrderEnitity and rebuilds its detail list, with one
	 * entry per cart line in every group. Unlike getAllMoney, it does not check the selection
	 * flag.
	 */
	private void getRequestData(String orderStatus) {
		rOrderEnitity.setAddress(address.getAddress());
		rOrderEnitity.setAreaId(address.getAreaId());
		rOrderEnitity.setCityId(address.getCityId());
		rOrderEnitity.setInviteId(inviteId);
		rOrderEnitity.setOrderStatus(orderStatus);
		rOrderEnitity.setPhone(address.getPhone());
		rOrderEnitity.setProId(address.getProId());
		rOrderEnitity.setReceiveName(address.getReceiveName());
		rOrderEnitity.setRemark(address.getRemark());
		// Clearing first keeps a second confirmation from sending the lines twice.
		rAllOrderDetailEnittiys.clear();
		for (ZShoppingCartlEnitity brandEnitity : goodss) {
			for(ZShoppingCartlEnitity.ShoppingCartlGoods shopCrt:brandEnitity.getShopcarts()){
				ROrderDetailEnitity rOrderDetailEnitity = new ROrderDetailEnitity();
				rOrderDetailEnitity.setGoId(shopCrt.getGoId());
				rOrderDetailEnitity.setSvId(shopCrt.getSvColorId());
				rOrderDetailEnitity.setSvNumber(shopCrt.getGoNum());
				rOrderDetailEnitity.setGoNum(shopCrt.getGoNum());
				rAllOrderDetailEnittiys.add(rOrderDetailEnitity);
			}
		}
		rOrderEnitity.setDetails(rAllOrderDetailEnittiys);
	}
	
	/**
	 * Posts rOrderEnitity as request "100018", so getRequestData must have run first. The loading
	 * dialog stays up until one of the callbacks dismisses it.
	 */
	private void saveOrderData(){
		loadDlg.setMessage("请稍候...");
		loadDlg.show();
		//提交，保存
		HttpUtil.request(OrderEnter2Activity.this, ServerDisplayToRequest.getRequestByObj("100018", rOrderEnitity), new HttpUtil.HttpResultListener() {
			public void success(Message message) {
				showToast("提交订单成功！");
				loadDlg.dismiss();
				// On success this screen closes, the static cart list in ShoppingCartActivity is
				// emptied, and the order list opens.
				finish();
				isRejectSus = true;
				ShoppingCartActivity.dShopEnititys.clear();
				startActivity(new Intent(OrderEnter2Activity.this, OrderList2Activity.class));
			}

			public void fail(Message message) {
				loadDlg.dismiss();
				// On failure the screen stays open and shows the server's message, so the user can
				// confirm again.
				showToast(message.obj.toString());
			}
		});
	}
	
	@Override
	protected String getDetailTitle() {
		return null;
	}

	@Override
	protected Intent getRightGotoIntent() {
		return null;
	}
}
