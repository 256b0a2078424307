/*
 * Shows one goods item as a web page and lets the user add it to the shopping cart. initData loads
 * the page with inviteId, goId, discountPrice and the session token. It also fetches the goods
 * data with service "100033" for SelectGoodsAmountWindow and the cart count with service "100040"
 * for the badge. The add button opens that window over a dimmed overlay, and its confirm buttons
 * send a ZReqAddShoppingCartEnitity with service "100039". When the add succeeds, the screen
 * either closes or opens ShoppingCart2Activity. When isScanCode is set, the window opens by itself
 * once the goods data arrives.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.VariableDataCache;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsDetailEnitity;
import com.draratra.eshangle.data.enitity.zxdhh2.ZReqAddShoppingCartEnitity;
import com.draratra.eshangle.parse.ParseRequest;
import com.draratra.eshangle.parse.ParseResponse;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.widget.LoadingWebView;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.popupwindow.SelectGoodsAmountWindow;
import com.draratra.framework.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class GoodsDetail2Activity extends BaseTitleActivity implements View.OnClickListener {

	private LoadingWebView webContent;

	public String goId; // 商品Id
	public String inviteId;
	public String discountPrice;

	private RelativeLayout rlShoppingCart;

	private RelativeLayout rlBack;

	private TextView tvCartAmount;

	/**
	 * Stays null until "100033" succeeds, and the add button refuses to open the window while it
	 * is null.
	 */
	private ZGoodsDetailEnitity response;

	private TextView tvAddShoppingCart;

	private LoadingDialog loadDlg;

	private SelectGoodsAmountWindow window;

	/**
	 * 添加成功后是否进入购物车,否则直接返回
	 */
	private boolean isGoShoppingCart = false;
	
	
	/**
	 * 是否从扫码过来的,就直接打开窗口
	 */
	private boolean isScanCode = false;
	
	private String goodsId;
	
	/**
	 * goodsId, storeId and tvSale are never assigned here.
	 */
	private String storeId;

	private TextView tvSale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxdhh2_activity_firstpage_goods_detail);
		initView();
		initListener();
		initData();
	}

	@Override
	protected void initView() {
		webContent = (LoadingWebView) findViewById(R.id.webContent);
		
		tvAddShoppingCart = (TextView) findViewById(R.id.tvAddShoppingCart);
		rlShoppingCart = (RelativeLayout) findViewById(R.id.rlShoppingCart);
		rlBack = (RelativeLayout) findViewById(R.id.rlBack);
		tvCartAmount = (TextView) findViewById(R.id.tvCartAmount);
		
	}

	protected void initListener() {
		tvAddShoppingCart.setOnClickListener(this);
		rlShoppingCart.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		
	}

	/**
	 * 如果成功申请退货则返回
	 */
	@Override
	protected void onResume() {
		// The shared static flag is reset after finishing, so later screens that check it are not
		// closed as well.
		if(OrderEnter2Activity.isRejectSus){
			this.finish();
			OrderEnter2Activity.isRejectSus = false;
		}
		super.onResume();
	}
	
	protected void initData() {

		webContent.setWebViewClient(webClient);
		webContent.addProgressBar();
		loadDlg = new LoadingDialog(this);
		loadDlg.setMessage("请稍候...");

		inviteId = getIntent().getStringExtra("inviteId");
		goId = getIntent().getStringExtra("goId");
		discountPrice = getIntent().getStringExtra("discountPrice");
		
		// This comes from a scanned code; it makes the detail callback open the amount window
		// without a tap.
		isScanCode = getIntent().getBooleanExtra("isScanCode", false);
		
		// The session is added to the page address as its token parameter, so the web page gets
		// the same login as the app requests.
		String cookie = VariableDataCache.getInstance().getSession();
		String url = String
				.format("https://shop.example/goods_detail.html?inviteId=%s&goId=%s&discountPrice=%s&token=%s",
						inviteId, goId, discountPrice, cookie);
		webContent.loadUrl(url);

		// The window must exist before getGoodsDetail, whose callback calls window.setData.
		window = new SelectGoodsAmountWindow(GoodsDetail2Activity.this,this);
		getGoodsDetail();

		getShoppingCartAmount();

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// imvClose, tvEnter and tvCalculate are matched by id, since no field here holds those
		// views.
		if (view == tvAddShoppingCart) {
			if (response == null) {
				showToast("暂无数据");
			} else {
				showWindow();
			}
		} else if (view.getId() == R.id.imvClose) {
			if (window != null) {
				window.dismiss();
			}
		} else if (view == rlBack) {
			finish();
		} else if (view == rlShoppingCart) {
			Intent intent = new Intent(GoodsDetail2Activity.this, ShoppingCart2Activity.class);
			intent.putExtra("inviteId", inviteId);
			startActivity(intent);
		} else if (view.getId() == R.id.tvEnter) {
			// The tapped button must carry the prepared request as its tag; inviteId is set on it
			// here before sending.
			ZReqAddShoppingCartEnitity request = (ZReqAddShoppingCartEnitity) view
					.getTag();
			request.setInviteId(inviteId);
			addShoppingCart(request); // 添加购物车请求
		} else if (view.getId() == R.id.tvCalculate) {
			ZReqAddShoppingCartEnitity request = (ZReqAddShoppingCartEnitity) view
					.getTag();
			request.setInviteId(inviteId);
			// Only the settle button sets this flag, so a successful add goes to the cart instead
			// of closing this screen.
			isGoShoppingCart = true;
			addShoppingCart(request); // 添加购物车请求
			// 结算
		}
	}

	private WebViewClient webClient = new WebViewClient() {
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		// Returning true after loading the URL in the same view keeps every link inside this
		// WebView.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		};

	};

	/**
	 * 弹出窗口
	 * */
	private void showWindow() {
		// The overlay is added each time the window opens, and the dismiss listener removes the
		// same blackView again.
		setBlackBg();
		window.setData(response);
		window.showAtLocation(tvAddShoppingCart, Gravity.CENTER, 0, 0);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				removeBlackBg();
			}
		});
	}
	
	/**
	 *  添加半透明黑色背景
	 */
	public View blackView = null;
	private void setBlackBg() {
		blackView = new View(this);
		blackView.setBackgroundColor(Color.BLACK);
		// 170 of 255 gives about 67% opacity.
		blackView.getBackground().setAlpha(170);//透明度（0-255）
		LinearLayout.LayoutParams parentLay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		addContentView(blackView, parentLay);
	}

	/**
	 *  移除背景色
	 */
	private void removeBlackBg() {
		((ViewGroup)blackView.getParent()).removeView(blackView);
	}
	
	// 获取商品详情
	private void getGoodsDetail() {

		// ParseRequest is static shared state; this request is built inside the call, before
		// getShoppingCartAmount clears the parameters again.
		ParseRequest.clear();
		ParseRequest.addHashtable("inviteId", inviteId);
		ParseRequest.addHashtable("goId", goId);
		ParseRequest.addHashtable("discountPrice", discountPrice);

		loadDlg.show();
		HttpUtil.request(GoodsDetail2Activity.this,
				ParseRequest.getRequestByHashtable("100033"),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						response = ParseResponse.getRespObj(
								msg.obj.toString(),
								ZGoodsDetailEnitity.class);
						// The window gets the data as soon as it arrives, so a later tap on the
						// add button shows current values.
						window.setData(response);
						loadDlg.hide();
						
						if(isScanCode){
							// When the screen was opened from a scan, the window opens with
							// calculate mode 0.
							window.setCalculateShow(0);
							showWindow();
						}
					}

					@Override
					public void fail(Message msg) {
						loadDlg.hide();
					}
				});

	}

	// 获取购物车数量
	private void getShoppingCartAmount() {

		ParseRequest.clear();
		ParseRequest.addHashtable("inviteId", inviteId);
		// Both startup requests share one dialog, so whichever reply comes first hides it.
		loadDlg.show();
		HttpUtil.request(GoodsDetail2Activity.this,
				ParseRequest.getRequestByHashtable("100040"),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						loadDlg.hide();

						try {
							// A count above zero shows the badge, so totalNumber 3 shows "3"; zero
							// or less hides it. A JSONException only prints its stack trace and
							// leaves the badge as it was.
							int amount = new JSONObject(msg.obj.toString())
									.optJSONObject("data").getInt("totalNumber");
							if (amount > 0) {
								tvCartAmount.setVisibility(View.VISIBLE);
								tvCartAmount.setText(amount + "");
							} else {
								tvCartAmount.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void fail(Message msg) {
						loadDlg.hide();
					}
				});

	}

	// 添加购物车
	private void addShoppingCart(ZReqAddShoppingCartEnitity request) {
		loadDlg.show();

		HttpUtil.request(GoodsDetail2Activity.this,
				ParseRequest.getRequestByObj("100039", request),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						// On success the flag is cleared after the cart opens, so a later plain
						// add still closes the screen.
						showToast("添加成功");
						loadDlg.hide();
						if (isGoShoppingCart) {
							Intent intent = new Intent(GoodsDetail2Activity.this,
									ShoppingCart2Activity.class);
							intent.putExtra("inviteId", inviteId);
							startActivity(intent);
							isGoShoppingCart = false;
						} else {
							finish();
						}
					}

					@Override
					public void fail(Message msg) {
						loadDlg.hide();

						// On failure the text in msg.obj is shown as a toast and the screen stays
						// open.
						showToast(msg.obj.toString());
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
	
	@Override
	public void onDestroy() {
		if (loadDlg != null) {
			loadDlg.dismiss();
		}
		super.onDestroy();
		
		if (webContent != null) {
			// The WebView is torn down after super.onDestroy, and the field is then set to null.
			webContent.destroyWebView();
			webContent.destroy();
			webContent = null;
		}
	}

}
