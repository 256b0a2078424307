/*
 * A base screen for management detail pages: it loads one record from the server and lists its
 * goods. initView wires the back button and the retry tip layout and reads the "id" extra; when
 * isGetDetail is true it shows the loading state and queues MSG_BACK_GET_DETAIL.
 * handleBackgroundMessage runs getDetail, whose callback turns the response into a UI message.
 * handleUiMessage passes the text to the subclass's onParseDetailResult, which may call initGoods
 * or initStockGoods to append rows to mLlGoodsList. Subclasses must set isGetDetail before
 * initView runs, because initView reads it only once.
 */
package com.draratra.eshangle.ui.activity.base;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsStockColorEnitity;
import com.draratra.eshangle.data.enitity.GoodsStockGoodEnitity;
import com.draratra.eshangle.data.enitity.GoodsStockSizeEnitity;
import com.draratra.eshangle.data.enitity.SaleGoodsEnitity;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.manage.CommonGoodsDetailActivity;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;

import java.util.List;

/**
 * 加载管家类详情页面
 * 
 */
public abstract class BaseManageDetailActivity extends BaseSwipeWorkerFragmentActivity {

	/**
	 * The background code starts the fetch, and the two UI codes report its outcome back to
	 * handleUiMessage.
	 */
	protected static final int MSG_BACK_GET_DETAIL = 0x101;
	protected static final int MSG_UI_GET_DETAIL_FAILED = 0x102;
	protected static final int MSG_UI_GET_DETAIL_SUCCESS = 0x103;

	protected ImageView mIvBack;
	protected TextView mTvTitle;
	protected TipsLayout mTlLoading;
	protected LinearLayout mLlGoodsList;// 商品区域

	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	protected String mId = "";
	/**
	 * When this is false, initView skips the first fetch, but tapping the load-failed area still
	 * fetches.
	 */
	protected boolean isGetDetail = true;// 是否需要获取详情数据

	protected void initView() {
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();

		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);

		mIvBack.setOnClickListener(this);

		// If the extra is missing this is null, and it is passed unchanged into the request
		// parameters.
		mId = getIntent().getStringExtra("id");

		mTvTitle.setText(getDetailTitle());
		// Only the load-failed area reacts: it switches back to the loading state and queues the
		// same fetch again, so a retry reuses mId.
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				case R.id.layout_load_faile:
					mTlLoading.show(1);// 加载中
					sendEmptyBackgroundMessage(MSG_BACK_GET_DETAIL);
					break;

				default:
					break;
				}

			}
		});

		// State 1 is loading and state 2, set in handleUiMessage, is failure.
		if (isGetDetail) {
			mTlLoading.show(1);// 加载中
			sendEmptyBackgroundMessage(MSG_BACK_GET_DETAIL);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;

		default:
			break;
		}
	}

	/**
	 * Called from handleUiMessage with the raw response text, before the loading overlay is
	 * hidden.
	 */
	protected abstract void onParseDetailResult(String result);

	protected abstract String getDetailRequestCode();

	protected abstract String getDetailTitle();

	/**
	 * 初始化商品数据(服务器返回的数据是SaleGoodsEnitity)
	 */
	protected void initGoods(List<SaleGoodsEnitity> goodsList) {
		// A null or empty list adds nothing and leaves any existing rows in place.
		if (goodsList == null || goodsList.size() == 0)
			return;

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Dividers are one pixel tall, and every divider reuses this params object.
		LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		for (int i = 0; i < goodsList.size(); i++) {
			View view = layoutInflater.inflate(R.layout.layout_sale_order_detail_goods, null);
			final SaleGoodsEnitity enitity = goodsList.get(i);

			// A hand size that is null or below 1 becomes 1, so sales stay unchanged. Hand size 3
			// with sales 2 gives sales 6. The entity itself is changed, so passing the same list
			// again gives 18.
			if (enitity.getHandsize() == null || enitity.getHandsize() < 1)
				enitity.setHandsize(1);
			enitity.setSales(enitity.getSales() * enitity.getHandsize());// 根据hand的数量和sales的数量，设置sales = hand * sales

			RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
			ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
			TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
			TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
			TextView tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);

			// Opens the common goods page with goId and the first image URL, or null when there
			// are no images.
			rl_container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String goId = enitity.getGoId();
					String imageUrl = null;
					if (enitity.getImages() != null && enitity.getImages().size() > 0) {
						imageUrl = enitity.getImages().get(0);
					}
					CommonGoodsDetailActivity.gotoGoodsDetailPage(goId, imageUrl);
				}
			});

			if (enitity.getImages() != null && enitity.getImages().size() > 0) {
				ImageLoaderUtil.displayImage(mImageLoader, enitity.getImages().get(0), iv_goods, mOptions);
			}
			tv_name.setText(enitity.getMatname());
			tv_style_name.setText(getString(R.string.common_sale_style_name) + enitity.getCode());

			// A price of zero or less is replaced by market price times discount, for example 200
			// × 0.8 = 160. It is stored back on the entity.
			if (enitity.getGoodsPrice() <= 0) {
				enitity.setGoodsPrice(enitity.getMarketPrice() * enitity.getDiscount());
			}
			// This label shows the market price, not the price computed above.
			tv_sale_price
					.setText(getString(R.string.manage_goods_price) + "：" + String.format("%.2f", enitity.getMarketPrice()));
			// Renders as quantity, unit price and total, for example "[6] x 160.00=¥960.00".
			tv_money.setText("[" + enitity.getSales() + "] x " + String.format("%.2f", enitity.getGoodsPrice()) + "="
					+ "¥" + String.format("%.2f", enitity.getGoodsPrice() * enitity.getSales()));
			tv_standard.setText(getString(R.string.common_sale_standard) + enitity.getColor() + " " + enitity.getSize());
			mLlGoodsList.addView(view);

			View split = new View(this);
			split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
			mLlGoodsList.addView(split, splitParam);
		}
	}

	/**
	 * 初始化进货房商品数据(服务器返回的数据是GoodsStockGoodEnitity)
	 */
	protected void initStockGoods(List<GoodsStockGoodEnitity> goodsList) {
		if (goodsList == null || goodsList.size() == 0)
			return;

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// Each color of each goods gets its own row. A goods with three colors gives three rows
		// that share the same name, image, code and cost price.
		for (int k = 0; k < goodsList.size(); k++) {

			final GoodsStockGoodEnitity goodsStockGoodEnitity = goodsList.get(k);

			// getColors() and getSizes() are used without a null check, so each goods needs a
			// colors list and each color a sizes list. An empty colors list gives no rows.
			for (int i = 0; i < goodsStockGoodEnitity.getColors().size(); i++) {
				GoodsStockColorEnitity colorEnitity = goodsStockGoodEnitity.getColors().get(i);

				View view = layoutInflater.inflate(R.layout.layout_sale_order_detail_goods, null);

				RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
				ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
				TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
				TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
				TextView tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);

				// The listener captures the goods, not the color, so every color row opens the
				// same goods page.
				rl_container.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String goId = goodsStockGoodEnitity.getGoId();
						String imageUrl = null;
						if (goodsStockGoodEnitity.getImageIds() != null && goodsStockGoodEnitity.getImageIds().size() > 0) {
							imageUrl = goodsStockGoodEnitity.getImageIds().get(0);
						}
						CommonGoodsDetailActivity.gotoGoodsDetailPage(goId, imageUrl);
					}
				});

				if (goodsStockGoodEnitity.getImageIds() != null && goodsStockGoodEnitity.getImageIds().size() > 0) {
					ImageLoaderUtil.displayImage(mImageLoader, goodsStockGoodEnitity.getImageIds().get(0), iv_goods, mOptions);
				}
				tv_name.setText(goodsStockGoodEnitity.getName());
				tv_style_name.setText(getString(R.string.common_sale_style_name) + goodsStockGoodEnitity.getCode());
				tv_sale_price.setText(getString(R.string.common_sale_sale_price)
						+ String.format("%.2f", goodsStockGoodEnitity.getCostPrice()));
				// Quantity comes from the color and price from the goods, for example 4 and 25.5
				// give "[4] x 25.50=¥102.00".
				tv_money.setText("[" + colorEnitity.getNumber() + "] x "
						+ String.format("%.2f", goodsStockGoodEnitity.getCostPrice()) + "=" + "¥"
						+ String.format("%.2f", goodsStockGoodEnitity.getCostPrice() * colorEnitity.getNumber()));

				// Joins the size names with "/" and no trailing slash (S, M, L gives "S/M/L"). Two
				// spaces and the color name follow.
				StringBuilder sb = new StringBuilder();
				for (int p = 0; p < colorEnitity.getSizes().size(); p++) {
					if (p == colorEnitity.getSizes().size() - 1) {
						sb.append(colorEnitity.getSizes().get(p).getSvName());
					} else {
						sb.append(colorEnitity.getSizes().get(p).getSvName() + "/");
					}
				}
				tv_standard.setText(getString(R.string.common_sale_standard) + sb.toString() + "  "
						+ colorEnitity.getSvName());

				mLlGoodsList.addView(view);

				View split = new View(this);
				split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
				mLlGoodsList.addView(split, splitParam);
			}
		}
	}

	protected void getDetail() {
		// Sends the subclass's request code and mId to Config.HTTP_URL. Neither result is handled
		// here; both are forwarded as UI messages.
		AsyncHttpTask.post(Config.HTTP_URL,
				HttpParamHelper.getInstance().getBaseDataCommonRequestParm(getDetailRequestCode(), mId),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {

						// The failure message carries a readable reason, but handleUiMessage
						// ignores msg.obj for this code and only shows the failure state.
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_DETAIL_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(BaseManageDetailActivity.this, data, error);
							BaseManageDetailActivity.this.sendUiMessage(msg);
							return;
						}

						// The success message carries the unparsed response string for
						// onParseDetailResult.
						Message msg = new Message();
						msg.obj = data;
						msg.what = MSG_UI_GET_DETAIL_SUCCESS;
						BaseManageDetailActivity.this.sendUiMessage(msg);
					}
				}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {

		// Only the fetch code is handled here. A subclass that overrides this must delegate the
		// fetch code to it, or the detail is never requested.
		switch (msg.what) {
		case MSG_BACK_GET_DETAIL:
			getDetail();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {

		switch (msg.what) {
		case MSG_UI_GET_DETAIL_SUCCESS:
			// The subclass builds its views first, and only then is the overlay hidden; if parsing
			// throws, the loading state stays visible.
			onParseDetailResult(msg.obj.toString());
			mTlLoading.hide();
			break;
		case MSG_UI_GET_DETAIL_FAILED:
			// State 2 shows the load-failed area, whose click is the retry path set up in
			// initView.
			mTlLoading.show(2);// 加载失败
			break;
		default:
			break;
		}
	}
}
