/*
 * Displays one production in-stock order. BaseManageDetailActivity is given the title and the
 * request code 060029, and the response text comes back through onParseDetailResult, which parses
 * it into mDetailEnitity and calls displayView to fill the header fields and the goods rows. The
 * edit button stays hidden unless the order status is "1". Tapping it hands the parsed entity to
 * ProduceInStockAddActivity and closes this screen, while tapping a goods row opens that item's
 * specification detail.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListDetailDetailsEnitity;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListDetailEnitity;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

/**
 * 生产入库详情
 */
public class ProduceInStockDetailActivity extends BaseManageDetailActivity {
	
	private ImageView mIvAdd;
	
	private DisplayItem dspInStockData, dspStorage;
	private TextView tvAllAmount;
	/**
	 * The parsed order stays null until a response parses, and both displayView and the edit click
	 * do nothing while it is null.
	 */
	private BeginPeriodInStockListDetailEnitity mDetailEnitity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_begin_period_instock_detail);
		initView();
	}

	protected void initView() {
		super.initView();
		
		// mImageLoader and mOptions are inherited fields, and initDetailGoods uses them to load
		// goods thumbnails.
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mIvAdd.setImageResource(R.drawable.iv_parameter_edit);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setOnClickListener(this);
		dspInStockData = (DisplayItem) findViewById(R.id.my_order_code);
		dspStorage = (DisplayItem) findViewById(R.id.my_type);
		tvAllAmount = (TextView) findViewById(R.id.tvAllAmount);
		
		//默认隐藏编辑按钮
		mIvAdd.setVisibility(View.GONE);
	}

	@Override
	protected String getDetailTitle() {
		return "生产入库详情";
	}

	@Override
	protected String getDetailRequestCode() {
		return "060029";
	}

	@Override
	protected void onParseDetailResult(String result) {
		// If parsing throws, the stack trace is printed and mDetailEnitity keeps its earlier
		// value, so displayView may then return without drawing anything.
		try {
			mDetailEnitity = HttpParseHelper.getInstance()
					.parseBaseDataDetailRequestResult(result,
							BeginPeriodInStockListDetailEnitity.class);		
		} catch (Exception e) {
			e.printStackTrace();
		}
		displayView();
	}
	
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_add:
			// Editing needs the loaded order. The whole entity is passed under the "enitity" key,
			// and this detail screen is finished after the add screen is started.
			if (mDetailEnitity != null) {
				Intent it = new Intent(ProduceInStockDetailActivity.this,
						ProduceInStockAddActivity.class);
				it.putExtra("enitity", mDetailEnitity);
				startActivity(it);
				super.finishAnimationActivity();
			}
			break;

		default:
			break;
		}
	}
	
	private void displayView() {
		if (mDetailEnitity == null) {
			return;
		}
		// The status is compared as a string, so a null status or any value other than "1" leaves
		// the edit button hidden.
		if (mDetailEnitity.getOrderStatus()!=null&&mDetailEnitity.getOrderStatus().equals("1")) {
			mIvAdd.setVisibility(View.VISIBLE);
		}
	
		dspInStockData.setValue(mDetailEnitity.getOrderTime());
		dspStorage.setValue(mDetailEnitity.getEnName());
		tvAllAmount.setText("合计数量 "+mDetailEnitity.getInNumber());
		
		initDetailGoods(mDetailEnitity.getDetails());
	}


	/*
	 * 根据商品列表，动态填充内容
	 */
	private void initDetailGoods(final List<BeginPeriodInStockListDetailDetailsEnitity> goodsList) {
		// A null or empty goods list adds no rows.
		if (goodsList == null || goodsList.size() == 0) {
			return;
		}

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);

		// Each goods item appends one inflated row and then a 1-pixel divider to mLlGoodsList, so
		// n goods add 2n child views; existing children are not removed first.
		for (int i = 0; i < goodsList.size(); i++) {
			final View view = layoutInflater.inflate(
					R.layout.layout_sale_order_detail_goods, null);
			final BeginPeriodInStockListDetailDetailsEnitity enitity = goodsList.get(i);

			RelativeLayout rl_container = (RelativeLayout) view
					.findViewById(R.id.rl_container);
			ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
			TextView tv_style_name = (TextView) view
					.findViewById(R.id.tv_style_name);
			TextView tv_standard = (TextView) view
					.findViewById(R.id.tv_standard);
			TextView tv_sale_price = (TextView) view
					.findViewById(R.id.tv_sale_price);
			
			// A row click passes this item's entity, captured as final, to
			// BeginPeriodInStockStandardDetailActivity.
			rl_container.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent it = new Intent(ProduceInStockDetailActivity.this,BeginPeriodInStockStandardDetailActivity.class);
					it.putExtra("enitity", enitity);
					startAnimationActivity(it);
				}});
			
			// Only the first image id is shown, appended to Config.PICTURE_URL; with no ids the
			// image view keeps its layout default.
			if(enitity.getImageIds()!=null&&enitity.getImageIds().size()>0){
				mImageLoader.displayImage(Config.PICTURE_URL+enitity.getImageIds().get(0), iv_goods, mOptions);
			}
			
			tv_name.setText(enitity.getGoName());
			tv_style_name.setText(getString(R.string.common_sale_style_name)+enitity.getGoCode());
			tv_standard.setText(getString(R.string.common_sale_standard)+enitity.getGoodsSpecStr());
			tv_sale_price.setText(getString(R.string.common_select_retail_goods_number)+"："+enitity.getInNumber());
			tv_sale_price.setTextColor(getResources().getColor(
					R.color.common_orange));
			// INVISIBLE rather than GONE hides the money text while keeping its space in the row
			// layout.
			tv_money.setVisibility(View.INVISIBLE);

			// 其他商品项
			mLlGoodsList.addView(view);
			// 分割线
			View split = new View(this);
			split.setBackgroundColor(getResources().getColor(
					R.color.common_splitline));
			mLlGoodsList.addView(split, splitParam);
		}
	}
	
}
