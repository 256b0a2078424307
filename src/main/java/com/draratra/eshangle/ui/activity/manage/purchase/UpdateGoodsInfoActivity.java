/*
 * Shows one goods item with its prices and a list of colour rows that each have a quantity input.
 * onCreate binds the views in initView and then runs initData. initData reads the "enitity" extra
 * into mGoodsBean, sets the title and price texts, and lets initInfo add colour rows, each
 * followed by a divider, to mLlColorList. Only the back button is given a click listener here, and
 * clicking it closes the screen.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;

public class UpdateGoodsInfoActivity extends BaseSwipeWorkerFragmentActivity {

	protected ImageView mIvBack;
	protected TextView mTvTitle;
	
	private LinearLayout mLlColorList;
	
	private TextView mTvPrePrice;
	private TextView mTvSalePrice;

	private DisplayItem mMyCheckDetail;
	private DisplayItem mMyGoodsSize;
	private DisplayItem mMyGoodsCode;
	private DisplayItem mMyGoodsBrand;
	
	private GoodsEnitity mGoodsBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_goods_info);
		initView();
		initData();
	}
	
	private void initView(){
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack.setOnClickListener(this);
		mLlColorList = (LinearLayout) findViewById(R.id.ll_color_list);
		mTvPrePrice = (TextView) findViewById(R.id.tv_pre_price);
		mTvSalePrice = (TextView) findViewById(R.id.tv_sale_price);
		mMyCheckDetail = (DisplayItem) findViewById(R.id.my_check_detail);
		mMyGoodsSize = (DisplayItem) findViewById(R.id.my_goods_size);
		mMyGoodsCode = (DisplayItem) findViewById(R.id.my_goods_code);
		mMyGoodsBrand = (DisplayItem) findViewById(R.id.my_goods_brand);
	}
	
	private void initData(){
		mGoodsBean = (GoodsEnitity) getIntent().getSerializableExtra("enitity");
		mTvTitle.setText("女童棉衣");
		mTvPrePrice.setText("原单价：192");
		mTvSalePrice.setText("销售价：92");
		initInfo();
	}
	
	private void initInfo(){
		// The loop runs exactly once, so one colour row and one divider are added.
		for(int i = 0; i < 1; i++){
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			// Inflating with a null parent drops the root's XML layout params, so the container's
			// defaults apply when the row is added.
			View view = layoutInflater.inflate(
					R.layout.layout_update_goods_info, null);
			ImageView ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
			TextView tv_color = (TextView) view.findViewById(R.id.tv_color);
			NumberInput ni_number = (NumberInput) view.findViewById(R.id.ni_number);
			tv_color.setText("颜色：红");
			// The row's quantity input starts at 10.
			ni_number.setNumber(10);
			mLlColorList.addView(view);
			View split = new View(this);
			split.setBackgroundColor(getResources().getColor(
					R.color.common_splitline));
			// The 1-pixel, full-width divider follows the row, so each pass adds two children to
			// mLlColorList.
			mLlColorList.addView(split, splitParam);
		}
	}

	/**
	 * Clicks other than iv_back are ignored, and the base class's onClick is not called.
	 */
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

}
