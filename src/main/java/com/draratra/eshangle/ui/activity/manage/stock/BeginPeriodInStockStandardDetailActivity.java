/*
 * Shows per-color, per-size stock-in quantities for one goods item, in one of two modes chosen by
 * which Intent extra is present. With "SelectBeginPeriodInStockGoodsEnitity" it builds an editable
 * number input for every color and size pair. It keeps a details list indexed in step with those
 * rows and, on save, returns that list as the "details" result. With only "enitity" it shows
 * read-only quantities. onCreate runs initView, then initData, which fills the header and calls
 * displayView to build the rows, while quick input and restart rebuild every row from scratch.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListDetailColorEnitity;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListDetailDetailsEnitity;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListDetailSizeEnitity;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.data.enitity.GoodsSizeEnitity;
import com.draratra.eshangle.data.enitity.SaveBeginPeriodInStockDetailEnitity;
import com.draratra.eshangle.data.enitity.SelectBeginPeriodInStockGoodsEnitity;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderEditRetailActivity;
import com.draratra.eshangle.ui.widget.DoubleNumberInput;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 期初入库录入各规格的数量
 *
 */
public class BeginPeriodInStockStandardDetailActivity extends BaseSwipeWorkerFragmentActivity {

	private ImageView iv_goods; //图片

	private TextView tv_name; //商品名称
	private TextView tv_style_name; //款号
	private TextView tv_standard; //规格
	private TextView tv_money; //数量、金额的文字

	private TextView tvAmount;
	private NumberInput unifyInput;
	/**
	 * 统一录入的一行布局
	 */
	private RelativeLayout rlAllInputStock;
	private LinearLayout llBottom;
	private Button btnRestart;
	private Button btnSave;
	private Button btnQuickInput;

	private TextView tv_sale_price; //价格
	private LinearLayout llStandards;

	private RelativeLayout rl_container;
	protected ImageView mIvBack;
	private ImageView mIvAdd;
	protected TextView mTvTitle;
	
	protected ImageLoader mImageLoader;	
	protected DisplayImageOptions mOptions;
	
	private BeginPeriodInStockListDetailDetailsEnitity enitity;//详情的对象
	/**
	 * Non-null only in selection mode; this is the value that decides editable versus read-only
	 * behavior throughout the screen.
	 */
	private SelectBeginPeriodInStockGoodsEnitity goodsEnitity;
	/**
	 * Holds one entry per color and size row, in build order, so the index of an entry equals the
	 * tag on that row's input; the list and the rows must always be rebuilt together.
	 */
	private ArrayList<SaveBeginPeriodInStockDetailEnitity> details;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_begin_period_instock_standard_detail);	
		
		// initView must run first because initData uses every view it looks up.
		initView();
		initData();
	}
	
	protected void initView(){
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		rl_container = (RelativeLayout) findViewById(R.id.rl_container);
		iv_goods = (ImageView) findViewById(R.id.iv_goods);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_style_name = (TextView) findViewById(R.id.tv_style_name);
		tv_standard = (TextView) findViewById(R.id.tv_standard);
		tv_sale_price = (TextView) findViewById(R.id.tv_sale_price);
		llStandards = (LinearLayout) findViewById(R.id.llStandards);
		
		/**
		 * 统一录入的布局
		 */
		unifyInput = (NumberInput) findViewById(R.id.nupQuickInput);
		rlAllInputStock = (RelativeLayout) findViewById(R.id.rlAllInputStock);
		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		btnRestart = (Button) findViewById(R.id.btnRestart);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnQuickInput =(Button) findViewById(R.id.btnQuickInput);
	}

	protected void initData(){
		enitity=(BeginPeriodInStockListDetailDetailsEnitity) getIntent().getSerializableExtra("enitity");
		goodsEnitity=(SelectBeginPeriodInStockGoodsEnitity) getIntent().getSerializableExtra("SelectBeginPeriodInStockGoodsEnitity");
		
		mTvTitle.setText("入库详情");

		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();	
	
		rl_container.setOnClickListener(this);
		mIvAdd.setImageResource(R.drawable.iv_parameter_edit);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		
		tv_sale_price.setTextColor(getResources().getColor(R.color.common_orange));
		tv_money.setVisibility(View.INVISIBLE);
		// This overrides the VISIBLE set above, so the edit icon ends up hidden.
		mIvAdd.setVisibility(View.GONE);
		String imgUrl="", name="", styleName="", standard ="", amount = "";
		//统一录入
		btnRestart.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnQuickInput.setOnClickListener(this);
		// If this extra is absent, read-only mode is assumed, and the "enitity" extra is then
		// required by the lines below.
		if(goodsEnitity!=null){
			rlAllInputStock.setVisibility(View.VISIBLE);
			llBottom.setVisibility(View.VISIBLE);
			mTvTitle.setText("选择入库数量");
			llBottom.setVisibility(View.VISIBLE);
			name = goodsEnitity.getGoName();
			styleName = getString(R.string.common_sale_style_name)+goodsEnitity.getGoCode();
			standard = getString(R.string.common_sale_standard)
					+goodsEnitity.getGoodsSpecStr();
			
			// Only the first image id is shown; a null or empty list leaves imgUrl empty.
			if (goodsEnitity.getImageIds() != null && goodsEnitity.getImageIds().size() > 0) {
				imgUrl = goodsEnitity.getImageIds().get(0);
			}
		}else{
			name = enitity.getGoName();
			styleName = getString( R.string.common_sale_style_name)+enitity.getGoCode();
			standard = getString(R.string.common_sale_standard)
					+enitity.getGoodsSpecStr();
			// amount is filled only in read-only mode, so in selection mode the price line is set
			// to an empty string.
			amount = getString(R.string.common_select_retail_goods_number)+enitity.getInNumber();
			if (enitity.getImageIds() != null && enitity.getImageIds().size() > 0) {
				imgUrl = enitity.getImageIds().get(0);
			}
		}
		
		// Every change to the unified input rebuilds all rows with that number, discarding any
		// per-row edits, just as pressing quick input does.
		unifyInput.setINumberChangeListener(new INumberChangeListener() {
			
			@Override
			public void onNumberChanged(int number, LinearLayout llInputNumber) {
				initStandardDetail(goodsEnitity, false, true, number);
			}
		});
		tv_name.setText(name);
		tv_style_name.setText(styleName);
		tv_standard.setText(standard); 
		tv_sale_price.setText(amount);
		ImageLoaderUtil.displayImage(mImageLoader, imgUrl, iv_goods, mOptions);
		displayView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.iv_add:
			if (enitity != null) {
				Intent it = new Intent(this, SaleOrderEditRetailActivity.class);
				it.putExtra("enitity", enitity);
				startActivity(it);
				super.finishAnimationActivity();
			}
			break;
		case R.id.btnQuickInput:
			// This looks up the same view as unifyInput, because both use the nupQuickInput id.
			NumberInput input=(NumberInput) findViewById(R.id.nupQuickInput);
			initStandardDetail(goodsEnitity, false, true, input.getNumber());
			break;
		case R.id.btnRestart:
			// Passing isRestart true with -1 resets every row to 0 and ignores any previously
			// saved details.
			initStandardDetail(goodsEnitity, true, false, -1);
			break;
		case R.id.btnSave:
			Intent intent=new Intent();
			int iAmount=0;
			// Blank counts are skipped. For example, rows "0", "3" and "0" sum to 3 and the save
			// goes through, while all-zero rows sum to 0, so the toast is shown and the screen
			// stays open.
			for(SaveBeginPeriodInStockDetailEnitity detail:details){
				if(detail.getInNumber()!=null){
					iAmount+=Integer.valueOf(detail.getInNumber());
				}
			}
			if(iAmount<=0){
				showToast("请至少选择一件衣服");
				return;
			}
			// The caller receives the whole list, including rows with a count of 0.
			intent.putExtra("details", details);
			setResult(RESULT_OK, intent);
			super.finishAnimationActivity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示
	 */
	private void displayView(){
		// A present enitity takes priority, so the read-only view wins even when both extras are
		// given.
		if(enitity!=null){
			initDetailGoods(enitity.getColors());
		}else{
			initStandardDetail(goodsEnitity, false, false, -1);
		}
	}
	/**
	 * 初始化详情的颜色和规格数量
	 * @param goodsList
	 */
	private void initDetailGoods(List<BeginPeriodInStockListDetailColorEnitity> goodsList){
		// A null or empty color list leaves the area blank.
		if (goodsList == null || goodsList.size() == 0) {
			return;
		}
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		for (int i=0;i<goodsList.size();i++) {
			// Builds one block per color, each with a text-only row for every size listed under
			// that color, with no inputs.
			View view = layoutInflater.inflate(R.layout.item_begin_period_instock_standard, null);
			BeginPeriodInStockListDetailColorEnitity color=goodsList.get(i);
	
			TextView tvColor = (TextView) view.findViewById(R.id.tvColor);
			LinearLayout llStandardDetails = (LinearLayout) view
					.findViewById(R.id.llStandards);
			
			tvColor.setText(color.getSvName());
			
			for (BeginPeriodInStockListDetailSizeEnitity size : color.getSizes()) {
				View viewStandard = layoutInflater.inflate(R.layout.item_begin_period_instock_standard_detail, null);
				
				TextView tvStandard = (TextView) viewStandard
						.findViewById(R.id.tvStandard);
				TextView tvAmount = (TextView) viewStandard
						.findViewById(R.id.tvAmount);
				
				tvStandard.setText(size.getSvName());
				tvAmount.setText("数量："+size.getInNumber());
				
				llStandardDetails.addView(viewStandard);
			}
			llStandards.addView(view);
		}
	}
	
	/**
	 * 初始化规格明细文字的数量
	 */
	private void initStandardDetail(SelectBeginPeriodInStockGoodsEnitity enitity, boolean isRestart,
			boolean isQuickInput,int number) {
		// Does nothing when no selectable goods were passed, so quick input and restart have no
		// effect in read-only mode.
		if (enitity == null) {
			return;
		}
		
		if(details==null){
			details=new ArrayList<SaveBeginPeriodInStockDetailEnitity>();
		}
		boolean isExist=false;
		// Saved counts are restored only on the first plain build, not on restart or quick input,
		// and only when the goods already carry details.
		if(goodsEnitity.getDetails()!=null&&!isRestart&&!isQuickInput){
			isExist=true;
		}
		// Clearing both the list and the views makes the indices start again from 0.
		details.clear();
				
		llStandards.removeAllViews();
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Counts across all colors. For example, with 2 colors and 3 sizes the rows get positions
		// 0 to 5, and color i with size j lands at i*3+j, so any saved details must follow the
		// same order.
		int position = -1;
		for (int i=0;i<enitity.getColors().size();i++) {
			View view = layoutInflater.inflate(R.layout.item_begin_period_instock_standard, null);
		
			GoodsColorEnitity color=enitity.getColors().get(i);
			
			TextView tvColor = (TextView) view.findViewById(R.id.tvColor);
			LinearLayout llStandardDetails = (LinearLayout) view
					.findViewById(R.id.llStandards);
			
			tvColor.setText(color.getSvName());
			
			for (int j=0;j<enitity.getSizes().size();j++) {
				GoodsSizeEnitity size=enitity.getSizes().get(j);
				
				final SaveBeginPeriodInStockDetailEnitity detail=new SaveBeginPeriodInStockDetailEnitity();
				detail.setColorSvId(color.getSvId());
				detail.setGoId(enitity.getGoId());
				detail.setCostPrice(enitity.getCostPrice());
				detail.setSizeSvId(size.getSvId());
				
				position++;
				View viewStandard = layoutInflater.inflate(R.layout.item_begin_period_instock_standard_detail, null);
				
				TextView tvStandard = (TextView) viewStandard
						.findViewById(R.id.tvStandard);
				TextView tvAmount = (TextView) viewStandard
						.findViewById(R.id.tvAmount);
				final DoubleNumberInput input = (DoubleNumberInput) viewStandard.findViewById(R.id.ni_number);
				//将最小数量设置为0开始
				input.setMinNumber(0);
				// The count comes from the saved detail first, then from the unified number when
				// it is not -1, and otherwise defaults to 0.
				if(isExist &&goodsEnitity.getDetails().get(position).getInNumber()!=null){
					input.setNumber(Integer.valueOf(goodsEnitity.getDetails().get(position).getInNumber()));
					detail.setInNumber(goodsEnitity.getDetails().get(position).getInNumber());
				}else if(number!=-1){
					input.setNumber(number);
					detail.setInNumber(number+"");
				}else{
					detail.setInNumber("0");
					input.setNumber(0);
				}
				// The tag ties this input to its details entry. That entry is added below, before
				// the user can trigger the listener.
				input.setTag(position);
				input.setINumberChangeListener(new INumberChangeListener() {
					
					@Override
					public void onNumberChanged(int number, LinearLayout llInputNumber) {
						details.get((Integer)input.getTag()).setInNumber(number+"");
					}
				});

				tvStandard.setText(size.getSvName());
				// In editable mode the text count is hidden and the number input is shown in its
				// place.
				tvAmount.setText("数量："+0);
				tvAmount.setVisibility(View.GONE);
				input.setVisibility(View.VISIBLE);
				
				details.add(detail);
				llStandardDetails.addView(viewStandard);
			}
			
			llStandards.addView(view);
		}
				
	}
}
