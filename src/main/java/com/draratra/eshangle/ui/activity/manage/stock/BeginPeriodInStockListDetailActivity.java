/*
 * Shows one opening stock-in order: the base class fetches it with the code from
 * getDetailRequestCode, and onParseDetailResult turns the reply into mDetailEnitity and calls
 * displayView. displayView fills in the date, storage and total quantity. It then builds one goods
 * row per detail line into mLlGoodsList, and each row opens that line's standard detail. The edit
 * icon starts hidden and is shown only for status "1"; tapping it hands the loaded order to the
 * add/edit screen and finishes this one.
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
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListDetailDetailsEnitity;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListDetailEnitity;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;

import java.util.List;

/**
 * 期初入库详情
 */
public class BeginPeriodInStockListDetailActivity extends
		BaseManageDetailActivity
{

	private DisplayItem dspInStockData;
	private DisplayItem dspStorage;

	private BeginPeriodInStockListDetailEnitity mDetailEnitity;

	private ImageView mIvAdd;
	private TextView tvAllAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_begin_period_instock_detail);
		// setContentView must run before initView, because initView looks up views in this layout.
		initView();
	}

	@Override
	protected void initView()
	{
		super.initView();

		// 图片加载器
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();

		// The icon is wired here but hidden at the end of initView, so it stays invisible until
		// displayView finds the order editable.
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mIvAdd.setImageResource(R.drawable.iv_parameter_edit);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setOnClickListener(this);

		dspInStockData = (DisplayItem) findViewById(R.id.my_order_code);
		dspStorage = (DisplayItem) findViewById(R.id.my_type);
		tvAllAmount = (TextView) findViewById(R.id.tvAllAmount);

		mIvAdd.setVisibility(View.GONE);
	}

	@Override
	protected String getDetailTitle()
	{
		return getString(R.string.manage_stock_begin_period_in_stock_detail);
	}

	@Override
	protected String getDetailRequestCode()
	{
		return "060025";
	}

	@Override
	protected void onParseDetailResult(String result)
	{
		// A parse exception is only logged, and the detail screen is drawn only when an entity is loaded.
		try
		{
			mDetailEnitity = HttpParseHelper
					.getInstance().parseBaseDataDetailRequestResult(result,
							BeginPeriodInStockListDetailEnitity.class);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// If parsing fails, the field keeps any earlier value, and nothing is drawn while it is
		// still null.
		if (mDetailEnitity != null)
		{
			displayView();
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		switch (v.getId())
		{
		case R.id.iv_add:
			// The null check makes a tap before the detail has loaded do nothing.
			if (mDetailEnitity != null)
			{
				Intent it = new Intent(BeginPeriodInStockListDetailActivity.this,
						BeginPeriodInStockAddInStockActivity.class);
				it.putExtra("enitity", mDetailEnitity);
				startActivity(it);
				// The detail screen is finished after the editor starts, since the order's data
				// may change there.
				super.finishAnimationActivity();
			}
			break;
		}
	}
	
	private void displayView()
	{
		// ------------> 编辑按钮
        // 只有状态为1的才能修改
        if (mDetailEnitity.getOrderStatus() != null && mDetailEnitity.getOrderStatus().equals("1"))
        {
            // Status is compared here as the string "1", unlike the integer status on list rows,
            // and a null status leaves the icon hidden.
            mIvAdd.setVisibility(View.VISIBLE);
        }

		dspInStockData.setValue(mDetailEnitity.getOrderTime());
		dspStorage.setValue(mDetailEnitity.getEnName());

		// The label means total quantity and is followed by the order's inNumber as returned.
		tvAllAmount.setText("合计数量 " + mDetailEnitity.getInNumber());

		// 填充商品
		initDetailGoods(mDetailEnitity.getDetails());
	}

	// 设置商品列表
	private void initDetailGoods(
			List<BeginPeriodInStockListDetailDetailsEnitity> goodsList)
	{
		// An order without detail lines leaves the goods container empty.
		if (goodsList == null || goodsList.size() == 0)
		{
			return;
		}

		LayoutInflater layoutInflater = LayoutInflater
				.from(BeginPeriodInStockListDetailActivity.this);
		LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);

		View view;

		for (int i = 0; i < goodsList.size(); i++)
		{
			// 根布局
			view = layoutInflater.inflate(
					R.layout.layout_sale_order_detail_goods, null);

			// Declared final so the click listener below captures this row's own detail line.
			final BeginPeriodInStockListDetailDetailsEnitity enitity = goodsList
					.get(i);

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

			rl_container.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent it = new Intent(
							BeginPeriodInStockListDetailActivity.this,
							BeginPeriodInStockStandardDetailActivity.class);
					it.putExtra("enitity", enitity);
					BeginPeriodInStockListDetailActivity.super
							.startAnimationActivity(it);
				}
			});

			// Only the first image id is shown, and rows without images keep the layout's default
			// image.
			if (enitity.getImageIds() != null
					&& (enitity.getImageIds().size() > 0))
			{
				ImageLoaderUtil.displayImage(mImageLoader, enitity
						.getImageIds().get(0), iv_goods, mOptions);
			}

			tv_name.setText(enitity.getGoName());
			tv_style_name.setText(getString(R.string.common_sale_style_name)
					+ enitity.getGoCode());
			tv_standard.setText(getString(R.string.common_sale_standard)
					+ enitity.getGoodsSpecStr());
			// The price field is reused to show the stock-in quantity in orange, and tv_money is
			// made INVISIBLE so it still holds its space in the layout.
			tv_sale_price
			.setText(getString(R.string.common_select_retail_goods_number)
					+ "："
					+ enitity.getInNumber());
					tv_sale_price.setTextColor(getResources().getColor(
							R.color.common_orange));
			tv_money.setVisibility(View.INVISIBLE);

			// 填充到容器
			mLlGoodsList.addView(view);

			// 分隔线
			View split = new View(BeginPeriodInStockListDetailActivity.this);
			// A 1-pixel, full-width divider follows every row, including the last.
			split.setBackgroundColor(getResources().getColor(
					R.color.common_splitline));
			mLlGoodsList.addView(split, splitParam);
		}
	}
}
