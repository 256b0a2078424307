/*
 * Shows the shopping cart for one inviteId, grouped into brand entries that each hold goods with a
 * selection flag, a quantity and a discount price. Startup wires the views and listeners, then
 * loads the cart through request 100034, and each reload refills responses and redraws the list
 * and the total line. Select-all, per-item taps and quantity changes all recompute the total
 * through getAllMoney, which also greys out and disables the checkout button when the selected
 * total is zero. The checkout button either deletes goods after a confirm dialog (edit mode) or,
 * through background and UI messages numbered 123, fetches the address and opens the next screen
 * with the selected goods.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZAddressEnitity;
import com.draratra.eshangle.data.enitity.zxdhh2.ZShoppingCartlEnitity;
import com.draratra.eshangle.data.enitity.zxdhh2.ZShoppingCartlEnitity.ShoppingCartlGoods;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.parse.ParseRequest;
import com.draratra.eshangle.parse.ParseResponse;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.adapter.ZXDHH2ShoppingCartAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshUtil;
import com.draratra.framework.base.BaseEnitity;
import com.draratra.framework.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 购物车
 */
public class ShoppingCart2Activity extends BaseTitleActivity implements OnLongClickListener {
	private LoadingDialog loadDlg;
	private LinearLayout llAllSelect, llCalculate;
	private TextView tvTotal, tvCalculate;
	private ImageView imvSelect;
	private TipDialog tipDlg;
	private ZShoppingCartlEnitity.ShoppingCartlGoods deleteGoods;

	private PullToRefreshUtil pullToRefrshUtil;
	private BaseAdapter baseAdapter;
	/**
	 * One entry per brand, each with its shopcarts list; onClick and numberChangeListener reassign
	 * this field to a list taken from a view tag, so it is not only refilled in place.
	 */
	private List<ZShoppingCartlEnitity> responses = new ArrayList<ZShoppingCartlEnitity>();
	private RelativeLayout rlNoData;
	/**
	 * Read from the launching intent, sent with every request here and forwarded to whichever
	 * screen checkout opens.
	 */
	private String inviteId;
	
	private TipsLayout tipLayout;
	private int page = 1;
	/**
	 * True while the title button reads 完成; it turns the bottom button into a delete action that
	 * asks for confirmation first.
	 */
	private boolean isEdit = false;
	/**
	 * Set by onLongClick so that confirming deletes just the long-pressed item; cleared on confirm
	 * and on cancel.
	 */
	private boolean isLongClick = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxdhh2_activity_shopping_cart);
		initView();
		initListener();
		initData();
	}
	
	@Override
	protected void initView() {
		super.initView();
		llAllSelect = (LinearLayout) findViewById(R.id.llAllSelect);
		tvTotal = (TextView) findViewById(R.id.tvTotal);
		tvCalculate = (TextView) findViewById(R.id.tvCalculate);
		imvSelect = (ImageView) findViewById(R.id.imvSelect);
		llCalculate = (LinearLayout) findViewById(R.id.llCalculate);
		rlNoData = (RelativeLayout) findViewById(R.id.rlNoData);
	}

	protected void initListener() {
		llAllSelect.setOnClickListener(this);
		tvCalculate.setOnClickListener(this);
		llCalculate.setOnClickListener(this);
	}

	protected void initData() {
		tvTitle.setText("购物车");
		loadDlg = new LoadingDialog(this);
		Intent inIntent = getIntent();
		inviteId = inIntent.getStringExtra("inviteId");
		
		tipDlg = new TipDialog(this, this);
		pullToRefrshUtil = new PullToRefreshUtil(this, R.id.rlv_common,
				pullRefreshListener);
		getShoppingCartData();
	}
	
	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		// A checkout click posts 123 to the background handler, which requests the address. The
		// UI-side 123 is sent once the address reply arrives, to hide the loading dialog.
		case 123:
			getAddresss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 123: //去结算
			// Both address callbacks send this message, so the loading dialog shown at checkout is
			// hidden on success and on failure alike.
			loadDlg.hide();
			break;
		default:
			break;
		}
	}
	/**
	 * @Description  获取地址
	 */
	private void getAddresss() {
		HttpUtil.request(ShoppingCart2Activity.this,
				ParseRequest.getRequestByOne("100031", "inviteId", inviteId),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						ZAddressEnitity address = ParseResponse
								.getRespObj(msg.obj.toString(), ZAddressEnitity.class);
						// Flag 0 sends the user to add an address first; any other flag opens
						// order entry with the returned address. Both branches pass the selected
						// goods as the goods extra.
						if (address.getFlag() == 0) {
							ArrayList<ZShoppingCartlEnitity> list = getSelGoods();
							//直接跳到添加地址
							Intent goIntent = new Intent(
									ShoppingCart2Activity.this,
									Address2Activity.class);
							goIntent.putExtra("inviteId", inviteId);
							goIntent.putExtra("goods", list);
							startActivity(goIntent);
						} else {
							ArrayList<ZShoppingCartlEnitity> list = getSelGoods();
							Intent goIntent = new Intent(
									ShoppingCart2Activity.this,
									OrderEnter2Activity.class);
							goIntent.putExtra("inviteId", inviteId);
							goIntent.putExtra("address", address);
							goIntent.putExtra("goods", list);
							startActivity(goIntent);
						}
						// Finishing here takes the cart screen off the back stack once the next
						// screen is started.
						ShoppingCart2Activity.this.finish();
						sendEmptyUiMessage(123);
					}

					@Override
					public void fail(Message msg) {
						sendEmptyUiMessage(123);
						showToast(msg.obj.toString());
					}
				});
	}
	/**
	 * @Description 根据inviteid 获取购物车中商品
	 */
	private void getShoppingCartData() {
		loadDlg.setMessage("请稍候...");
		loadDlg.show();
		HttpUtil.request(ShoppingCart2Activity.this,
				ParseRequest.getRequestByOne("100034", "inviteId", inviteId),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						// clear and addAll refill the same list object instead of assigning a new
						// one.
						responses.clear();
						responses.addAll(ParseResponse.getRespList(msg.obj.toString(), ZShoppingCartlEnitity.class));
						// An empty reply shows the no-data view; any reply with brands hides it
						// again.
						if(responses.size() == 0){
							rlNoData.setVisibility(View.VISIBLE);
						}else{
							rlNoData.setVisibility(View.GONE);
						}
						pullToRefrshUtil.onRefreshComplete();
						setAdapter();
						loadDlg.hide();
					}

					@Override
					public void fail(Message msg) {
						loadDlg.hide();
						pullToRefrshUtil.onRefreshComplete();
						showToast(msg.obj.toString());
					}
				});
	}
	/**
	 * 删除购物车中的商品
	 */
	private void deleteCartGoods(ReqDeleteGoods reqDelete) {
		// getDeleteGoods never returns null, so this toast only shows for a null argument; a
		// request with an empty carts list is still sent.
		if (reqDelete == null) {
			showToast("所选商品为空");
		} else {
			loadDlg.setMessage("请稍候...");
			loadDlg.show();
			HttpUtil.request(ShoppingCart2Activity.this,
					ParseRequest.getRequestByObj("100036", reqDelete),
					new HttpUtil.HttpResultListener() {

						@Override
						public void success(Message msg) {
							// Success only resets the refresh indicator and hides the dialog;
							// responses is left as it was.
							pullToRefrshUtil.setRefreshing(false);
							loadDlg.hide();
						}

						@Override
						public void fail(Message msg) {
							loadDlg.hide();
							showToast(msg.obj.toString());
						}
					});
		}
	}

	/**
	 * @Description 设置购物商品
	 */
	private void setAdapter() {
		// getAllMoney also sets the checkout button's colour and clickability, so every setAdapter
		// call refreshes that state. Example: one selected item at 12.5 with goNum 2 gives money
		// {25.0, 2} and the text 合计:2件 ￥25.00.
		double []money = getAllMoney();
		tvTotal.setText(String.format("合计:%1.0f件 ￥%.2f",money[1], money[0]));
		// The first call creates the adapter over responses and attaches it to the pull-to-refresh
		// list; later calls only notify it.
		if (baseAdapter == null) {
			baseAdapter = new ZXDHH2ShoppingCartAdapter(ShoppingCart2Activity.this,ShoppingCart2Activity.this,ShoppingCart2Activity.this, numberChangeListener,
					responses,
					R.layout.zxdhh2_layout_item_order_enter);
			pullToRefrshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
	}

	// 减少或增加数量监听
	private INumberChangeListener numberChangeListener = new INumberChangeListener() {
		@Override
		public void onNumberChanged(int number, LinearLayout llInputNumber) {
			// The quantity control's tag carries the whole cart list, which replaces responses
			// before the total is recomputed.
			responses = (ArrayList<ZShoppingCartlEnitity>) llInputNumber.getTag();
			double []money = getAllMoney();
			tvTotal.setText(String.format("合计:%1.0f件 ￥%.2f",money[1], money[0]));
		}
	};

	@Override
	protected String getDetailTitle() {
		return null;
	}
	@Override
	protected Intent getRightGotoIntent() {
		return null;
	}
	// 是否是全选
	boolean isAllSelect = true;
	/**
	 * Dispatches clicks from the bottom bar, item checkboxes, the confirm dialog and the title
	 * buttons.
	 */
	@Override
	public void onClick(View v) {
		// isAllSelect starts true, so the first tap shows com_ic_select, clears every goods flag
		// and flips isAllSelect to false; the next tap selects everything again.
		if (v == llAllSelect) {
			loadDlg.show();
			if (!isAllSelect) {
				imvSelect.setImageResource(R.drawable.com_ic_selected);
			} else {
				imvSelect.setImageResource(R.drawable.com_ic_select);
			}
			setAllSelect(!isAllSelect);
			setAdapter();
			loadDlg.dismiss();
			// Flipping comes after setAllSelect because that call uses the old value negated.
			isAllSelect = (!isAllSelect) ? true : false;
		} else if (v.getId() == R.id.imvSelect) {
			loadDlg.setMessage("请稍候...");
			loadDlg.show();
			// After an item checkbox tap, the header checkbox follows isShopAllSelect, so
			// selecting the last unselected item also ticks select-all.
			responses = (ArrayList<ZShoppingCartlEnitity>) v.getTag();
			setAdapter();
			if (isShopAllSelect()) {
				imvSelect.setImageResource(R.drawable.com_ic_selected);
				isAllSelect = true;
			} else {
				imvSelect.setImageResource(R.drawable.com_ic_select);
				isAllSelect = false;
			}
			double []money = getAllMoney();
			tvTotal.setText(String.format("合计:%1.0f件 ￥%.2f",money[1], money[0]));
			loadDlg.dismiss();
		} else if (v == llCalculate || v == tvCalculate) {
			// Guards both checkout and delete when the cart holds no brands.
			if (responses == null || responses.size() == 0) {
				showToast("目前还没有商品哦");
			} else {
				if (isEdit) {
					tipDlg.setTitle("你是否要删除所选商品?");
					tipDlg.show();
				} else {
					loadDlg.setMessage("请稍候...");
					loadDlg.show();
					sendEmptyBackgroundMessage(123);
				}
			}
		} else if (v.getId() == R.id.dialog_btn_sure) {
			// A pending long press deletes only that item; otherwise every selected item with a
			// positive quantity is deleted.
			if(isLongClick){
				isLongClick = false;
				deleteCartGoods(reqLongClickDelete);
			}else{
				ReqDeleteGoods reqDelete = getDeleteGoods();
				deleteCartGoods(reqDelete);
			}
			tipDlg.dismiss();
		} else if (v.getId() == R.id.dialog_btn_cancel) {
			isLongClick = false;
			tipDlg.dismiss();
		} else if (v.getId() == R.id.iv_back) {
			finish();
		} else if(v.getId() == R.id.btn_send){ //编辑
			// Toggles edit mode, swapping the labels of the bottom button and the title button
			// together.
			if(!isEdit){
				tvCalculate.setText("删除");
				btnSend.setText("完成");
				isEdit =  true;
			}else{
				tvCalculate.setText("结算");
				btnSend.setText("编辑");
				isEdit = false;
			}
		}
	}
	/**
	 * @Return 返回double[0] 总价钱   double [1]总的件数
	 */
	private double [] getAllMoney(){
		// Only selected goods count: money[0] adds discountPrice times goNum and money[1] adds
		// goNum, over every brand.
		double [] money = new double[]{0,0};
		for(ZShoppingCartlEnitity brand : responses){
			List<ShoppingCartlGoods> cartGoods = brand.getShopcarts();
			for(ShoppingCartlGoods goods : cartGoods){
				if(goods.getIsSelect()){
					money[0] = money[0] + goods.getDiscountPrice() * goods.getGoNum();
					money[1] = money[1] + goods.getGoNum();
				}
			}
		}
		// The small threshold treats a floating-point total near zero as nothing selected, which
		// also disables checkout when selected goods are all priced at zero.
		if(money[0] < 0.000001){
			llCalculate.setBackgroundColor(getResources().getColor(R.color.common_gray));
			tvCalculate.setClickable(false);
			llCalculate.setClickable(false);
		}else{
			llCalculate.setBackgroundColor(getResources().getColor(R.color.common_red));
			tvCalculate.setClickable(true);
			llCalculate.setClickable(true);
		}
		return money;
	}
	
	/**
	 * 判断商品是否全选
	 */
	private boolean isShopAllSelect() {
		// Returns false at the first unselected item; a cart with no goods counts as all selected.
		for (ZShoppingCartlEnitity goods : responses) {
			List<ShoppingCartlGoods> gc = goods.getShopcarts();
			for(ShoppingCartlGoods tgs : gc){
				if (!tgs.getIsSelect()) {
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * @Description 长按删除商品
	 */
	private ReqDeleteGoods getLongClickDeleteGoods(ShoppingCartlGoods goods){
		// Builds a delete request holding exactly one cartId, for the long-pressed item.
		ReqDeleteGoods reqDelete = new ReqDeleteGoods();
		ArrayList<RCartId> carIds = new ArrayList<RCartId>();
		reqDelete.setInviteId(inviteId);
		RCartId cartId = new RCartId();
		cartId.setCartId(goods.getCartId());
		carIds.add(cartId);
		reqDelete.setCarts(carIds);
		return reqDelete;
	}
	/**
	 * @Description 请求删除参数
	 */
	private ReqDeleteGoods getDeleteGoods() {
		ReqDeleteGoods reqDelete = new ReqDeleteGoods();
		ArrayList<RCartId> carIds = new ArrayList<RCartId>();
		reqDelete.setInviteId(inviteId);
		for(ZShoppingCartlEnitity brand : responses){
			List<ShoppingCartlGoods> cartGoods = brand.getShopcarts();
			for(ShoppingCartlGoods goods : cartGoods){
				// Items with goNum 0 or below are left out even when selected.
				if (goods.getIsSelect() && goods.getGoNum() > 0) {
					RCartId cartId = new RCartId();
					cartId.setCartId(goods.getCartId());
					carIds.add(cartId);
				}
			}
		}
		reqDelete.setCarts(carIds);
		return reqDelete;
	}
	/**
	 * @Description 获取选中 商品集合并且商品的数量 大于0的
	 */
	private ArrayList<ZShoppingCartlEnitity> getSelGoods(){
		ArrayList<ZShoppingCartlEnitity> select = new ArrayList<>();
		for(ZShoppingCartlEnitity brand : responses){
			ArrayList<ShoppingCartlGoods> goodss = new ArrayList<>();
			// curBrand is the same object as brand, so setShopcarts below replaces the list held
			// in responses with only the selected goods.
			ZShoppingCartlEnitity curBrand = brand;
			for(ShoppingCartlGoods goods : brand.getShopcarts()){
				if(goods.getIsSelect() && goods.getGoNum() > 0 ){
					goodss.add(goods);
				}
			}
			// Brands with no qualifying goods are dropped, so the result may be shorter than
			// responses.
			if (goodss.size() > 0) {
				curBrand.setShopcarts(goodss);
				select.add(curBrand);
			}
		}
		return select;
	}
	/**
	 * 设置所有的checkbox的选中状态
	 */
	private void setAllSelect(boolean isAllSelect) {
		// Sets the same flag on every goods item in every brand; the views update only after
		// setAdapter.
		for (ZShoppingCartlEnitity data : responses) {
			List<ShoppingCartlGoods> cartGoods = data.getShopcarts();
			for(ShoppingCartlGoods goods : cartGoods){
				goods.setIsSelect(isAllSelect);
			}
		}
	}
	//下拉刷新监听
	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void loadData() {
		}
		
		@Override
		public void loadMore() {
			// getShoppingCartData sends only inviteId, so this reloads and replaces the whole cart
			// rather than appending a page.
			page += 1;
			getShoppingCartData();
			pullToRefrshUtil.setFootViewStatus(3);
		}

		@Override
		public void pullToRefresh(String lastUpdateTime) {
			// Clears the list before the request so the adapter shows no stale rows while loading.
			page = 1;
			responses.clear();
			getShoppingCartData();
		}
	};
	
	@Override
	public boolean onLongClick(View v) {
		// The view tag holds the goods item; returning true consumes the long press so no click
		// follows it.
		isLongClick = true;
		ShoppingCartlGoods goods = (ShoppingCartlGoods) v.getTag();
		reqLongClickDelete = getLongClickDeleteGoods(goods);
		tipDlg.setTitle("你是否要删除该商品?");
		tipDlg.show();
		return true;
	}
	
	//长按  删除商品的参数
	private ReqDeleteGoods reqLongClickDelete;
	
    /**
     * Stores the tapped goods in deleteGoods and opens the confirm dialog without setting
     * isLongClick.
     */
    private OnLongClickListener longClicListener = new OnLongClickListener(){
		@Override
		public boolean onLongClick(View v) {
			deleteGoods = (ShoppingCartlGoods) v.getTag();
			tipDlg.setTitle("你是否要删除该商品?");
			tipDlg.show();
			return true;
		}
	};
	
	// 删除请求参数
	public static class ReqDeleteGoods extends BaseEnitity {
		/**
		 * Body of request 100036: the cart's inviteId plus one RCartId per goods item to remove.
		 */
		private String inviteId;
		private ArrayList<RCartId> carts;

		public String getInviteId() {
			return inviteId;
		}

		public void setInviteId(String inviteId) {
			this.inviteId = inviteId;
		}

		public ArrayList<RCartId> getCarts() {
			return carts;
		}

		public void setCarts(ArrayList<RCartId> carts) {
			this.carts = carts;
		}

	}
	
	public static class RCartId extends BaseEnitity {
		/**
		 * One entry of the carts list, holding a single goods item's cartId.
		 */
		private String cartId;

		public String getCartId() {
			return cartId;
		}

		public void setCartId(String cartId) {
			this.cartId = cartId;
		}

	}
}
