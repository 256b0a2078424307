/*
 * Shows the public static cart list dShopEnititys in a pull-to-refresh list with both pull
 * gestures turned off, and recomputes the total after every change. Quantity edits and long
 * presses come back from ZXDHHShoppingCartAdapter through the two listener fields. A long press
 * stores the row index and shows a TipDialog, whose buttons come back to onClick. Both actions
 * check every cart row first. "Save draft" posts an ROrderEnitity through HttpUtil, while "submit"
 * passes the details on to AddressActivity.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.display.DShoppingCartListItemEnitity;
import com.draratra.eshangle.data.enitity.request.ROrderDetailEnitity;
import com.draratra.eshangle.data.enitity.request.ROrderEnitity;
import com.draratra.eshangle.listener.IitemTextChangeListener;
import com.draratra.eshangle.listener.OnAdapterItemLongClickListener;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.ZXDHHShoppingCartAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshBase;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil;
import com.draratra.framework.util.HttpUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivity extends BaseTitleActivity {
	private TipsLayout tipLayout;
	private PullToRefreshUtil pullToRefrshUtil;
	private BaseAdapter baseAdapter;
	/**
	 * Static, so the cart outlives this activity instance; every other list and total in this
	 * class is derived from it.
	 */
	public static List<DShoppingCartListItemEnitity> dShopEnititys = new ArrayList<DShoppingCartListItemEnitity>();
	private LoadingDialog loadDlg;

	/**
	 * Rebuilt from the cart before each save or submit, in cart order.
	 */
	private List<ROrderDetailEnitity> rAllOrderDetailEnittiys = new ArrayList<ROrderDetailEnitity>();
	private Button btnTotal;
	private Button btnSubmitAccount;
	private Button btnSaveDraft;
	private ROrderEnitity rOrderEnitity = new ROrderEnitity();

	private TipDialog tipDialog;
	/**
	 * Row index picked by the last long press; -1 means none, and the confirm handler checks for
	 * it before removing anything.
	 */
	private int deletePos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxdhh_activity_shoppingcart);
		initView();
		initListener();
		// initData hides tipLayout and initListener uses the buttons, so both must run after
		// initView has looked the views up.
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		tipLayout = (TipsLayout) findViewById(R.id.tipLayout);
		btnTotal = (Button) findViewById(R.id.btnTotal);
		btnSubmitAccount = (Button) findViewById(R.id.btnSubmitAccount);
		btnSaveDraft = (Button) findViewById(R.id.btnSaveDraft);
	}

	protected void initListener() {
		btnSubmitAccount.setOnClickListener(this);
		btnSaveDraft.setOnClickListener(this);
	}

	protected void initData() {
		pullToRefrshUtil = new PullToRefreshUtil(this, R.id.rlv_common,
				pullRefreshListener);
		// Pull-to-refresh and load-more are switched off, so the list only shows the local cart.
		pullToRefrshUtil.setMode(PullToRefreshBase.Mode.DISABLED);
		tipLayout.hide();
		loadDlg = new LoadingDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so changes made to the static cart elsewhere show
		// up here and the total is recomputed.
		setAdapter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {

		case R.id.btnSaveDraft:
			if (dShopEnititys.size() == 0) {
				showToast("无商品信息");
			} else {
				// Cleared first so that a repeated tap does not append the same details twice.
				rAllOrderDetailEnittiys.clear();
				for (DShoppingCartListItemEnitity dEnitity : dShopEnititys) {
					// Amount is hands times hand size, so an untouched or zeroed row blocks the
					// whole save.
					if (dEnitity.getAmount() <= 0) {
						showToast("商品数量应该大于0");
						return;
					} else {
						rAllOrderDetailEnittiys.add(dEnitity
								.getrOrderDetailEnitity());
					}

				}
				// inviteId is read from a static field of AddressActivity.
				rOrderEnitity.setInviteId(AddressActivity.inviteId);
				rOrderEnitity.setOrderStatus("1");
				rOrderEnitity.setDetails(rAllOrderDetailEnittiys);
				saveOrderDraftData();
			}
			break;
		case R.id.btn_add:
			Intent intent = new Intent(ShoppingCartActivity.this,
					ShoppingCartActivity.class);
			startActivity(intent);
			break;
		case R.id.dialog_btn_cancel:
			if (tipDialog != null && tipDialog.isShowing()) {
				tipDialog.dismiss();
			}
			break;
		case R.id.dialog_btn_sure:
			if (tipDialog != null && tipDialog.isShowing()) {
				tipDialog.dismiss();
			}
			// Removes the row that was long-pressed last, then setAdapter refreshes both the list
			// and the total.
			if (deletePos != -1) {
				dShopEnititys.remove(deletePos);
				setAdapter();
			}

			break;
		case R.id.btnSubmitAccount:

			if (dShopEnititys.size() == 0) {
				showToast("无商品信息");
			} else {
				rAllOrderDetailEnittiys.clear();
				for (DShoppingCartListItemEnitity dEnitity : dShopEnititys) {
					if (dEnitity.getAmount() <= 0) {
						showToast("商品数量应该大于0");
						return;
					} else {
						rAllOrderDetailEnittiys.add(dEnitity
								.getrOrderDetailEnitity());
					}
				}
				Intent intent1 = new Intent(ShoppingCartActivity.this,
						AddressActivity.class);
				// The cast holds because the field was created as an ArrayList, which the intent
				// needs as a serializable extra.
				intent1.putExtra("details",
						(ArrayList<ROrderDetailEnitity>) rAllOrderDetailEnittiys);
				startActivity(intent1);
			}
			break;

		default:
			break;
		}
	}

	private void saveOrderDraftData() {

		loadDlg.setMessage("保存中...");
		loadDlg.show();

		// A successful response empties the cart and opens OrderListActivity; a failure hides the
		// dialog and shows the text in msg.obj.
		HttpUtil.request(ShoppingCartActivity.this, ServerDisplayToRequest
				.getRequestByObj("100018", rOrderEnitity),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						loadDlg.hide();
						// Because the list is static, clearing it empties the cart for every
						// screen that reads it.
						dShopEnititys.clear();
						setAdapter();

						Intent intent = new Intent(ShoppingCartActivity.this,
								OrderListActivity.class);
						startActivity(intent);
					}

					@Override
					public void fail(Message msg) {
						loadDlg.hide();
						showToast(msg.obj.toString());
					}
				});
	}

	// 标题名称
	@Override
	protected String getDetailTitle() {
		return "购物车";
	}

	public IitemTextChangeListener itemTextChangeListener = new IitemTextChangeListener() {

		@Override
		public void onTextChanged(int number, int position) {
			// Worked example: with handSize 10, 3 hands and disPrice 2.5, f is 30, so the money is
			// 75 and the amount and svNumber are both 30.
			DShoppingCartListItemEnitity enitity = dShopEnititys.get(position);
			float f = dShopEnititys.get(position).getHandSize() * number;
			enitity.setMoney(dShopEnititys.get(position).getDisPrice() * f);
			dShopEnititys.get(position).setAmount(
					number * dShopEnititys.get(position).getHandSize());// 实际购买数量
			dShopEnititys.get(position).getrOrderDetailEnitity()
					.setSvNumber(number*
							dShopEnititys.get(position).getHandSize());// 手数*每手数量
			accountAmount();
		}

	};

	public OnAdapterItemLongClickListener onAdapterItemLongClickListener = new OnAdapterItemLongClickListener() {

		@Override
		public void onItemLongClick(int position) {
			if (tipDialog == null) {
				tipDialog = new TipDialog(ShoppingCartActivity.this,
						ShoppingCartActivity.this);
			}
			tipDialog.setTitle("你确实要删除该商品吗");
			tipDialog.show();
			deletePos = position;
		}
	};

	/**
	 * The adapter is built once and wired to the edit and long-press listeners; later calls only
	 * notify it. Every path ends by recomputing the total.
	 */
	private void setAdapter() {

		if (baseAdapter == null) {
			baseAdapter = new ZXDHHShoppingCartAdapter(
					ShoppingCartActivity.this, dShopEnititys,
					R.layout.zxdhh_layout_item_shoppingcart);
			((ZXDHHShoppingCartAdapter) baseAdapter)
					.setItemTextChangeListener(itemTextChangeListener);// 动态修改每一项的商品数量
			((ZXDHHShoppingCartAdapter) baseAdapter)
					.setOnAdapterItemLongClickListener(onAdapterItemLongClickListener);
			pullToRefrshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
		accountAmount();
	}

	private void accountAmount() {
		// Sums the per-row money set by onTextChanged; an empty cart gives 0.
		Float itotalMoney = 0.00f;
		for (DShoppingCartListItemEnitity sShopEnitity : dShopEnititys) {
			itotalMoney += sShopEnitity.getMoney();
		}
		btnTotal.setText("合计:￥" + StringUtil.floatToStr(itotalMoney, "0.0"));
	}

	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void pullToRefresh(String time) {
		}

		@Override
		public void loadData() {
		}

		@Override
		public void loadMore() {
			pullToRefrshUtil.setFootViewStatus(3);
		}
	};

	@Override
	protected Intent getRightGotoIntent() {
		Intent intent = new Intent(ShoppingCartActivity.this,
				ShoppingCartActivity.class);
		return intent;
	}

}
