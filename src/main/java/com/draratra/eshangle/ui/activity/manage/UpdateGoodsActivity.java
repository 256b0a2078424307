/*
 * Lets the user change the quantity and unit price of one goods line passed in through intent
 * extras, then returns the edited entity to the caller. A non-null "retail" extra selects retail
 * mode, and the wholesale layout is hidden; otherwise the "whole" extra is used, and the retail
 * layout is hidden. onCreate finds the views, then fills them from the entity. onClick validates
 * the entered price and quantity, writes back a discount derived from the price, and sets
 * RESULT_OK with the entity under "enitity". The back icon opens an ExitDialog whose cancel and
 * confirm button ids are handled in the same onClick.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SelectRetailGoodsEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsColorEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsEnitity;
import com.draratra.eshangle.ui.widget.DoubleNumberInput;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.StringUtil;

import java.util.List;

/**
 * 
 *修改商品数量
 */
public class UpdateGoodsActivity extends BaseSwipeWorkerFragmentActivity
{
	private ImageView mIvBack;
	private TextView mTvTitle;
	private Button mBtnSend;
	private ImageView mIvGoods;//商品图片封面
	private TextView mTvStyleName;//款号
	private TextView mTvStandard;//规格
	private TextView mTvSalePrice;//销售价格
	private TextView mTvGoodsName;//商品名称
	private TextView mTvDiscount;//折扣
	private TextView mTvStock;//库存
	private RelativeLayout mRlRetail;//零售显示
	private RelativeLayout mRlWhole;//批发显示
	private DoubleNumberInput mDniNumber;//批发numbercontroller
	private NumberInput mNiNumber;//零售numbercontroller
	private EditText mEtPrice;//价格
	private TextView mTvSumPrice;//合计
	private SelectRetailGoodsEnitity mSelectRetailGoodsEnitity;//零售
	private SelectWholeGoodsEnitity mSelectWholeGoodsEnitity;//批发
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
    /**
     * Created lazily on the first back press and reused afterwards.
     */
    private ExitDialog mExitDialog;//退出对话框
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_goods);
		// Must run before initData, which writes into the view fields that initView assigns.
		initView();//初始化view
		initData();//初始化数据
	}
	
	/**
	 * 初始化view
	 */
	private void initView()
	{
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		
		mIvGoods = (ImageView) findViewById(R.id.iv_goods);//商品图片封面
		mTvStyleName = (TextView) findViewById(R.id.tv_style_name);//款号
		mTvStandard = (TextView) findViewById(R.id.tv_standard);//规格
		mTvSalePrice = (TextView) findViewById(R.id.tv_sale_price);//销售价格
		mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);//商品名称
		mTvDiscount = (TextView) findViewById(R.id.tv_discount);//折扣
		mTvStock = (TextView) findViewById(R.id.tv_stock);//库存
		
		mRlRetail = (RelativeLayout) findViewById(R.id.rl_retail);//零售层
		mRlWhole = (RelativeLayout) findViewById(R.id.rl_whole);//批发层
		mDniNumber =(DoubleNumberInput) findViewById(R.id.dni_number);//批发numbercontroller
		mNiNumber =(NumberInput) findViewById(R.id.ni_number);//零售numbercontroller
		mEtPrice =(EditText) findViewById(R.id.et_price);//价格
		mTvSumPrice =(TextView) findViewById(R.id.tv_sum_price);//合计
		// The activity itself is the click listener, so both clicks arrive in onClick.
		mIvBack.setOnClickListener(this);
		mBtnSend.setVisibility(View.VISIBLE);
    	mBtnSend.setText(getString(R.string.common_text_save));
    	mBtnSend.setOnClickListener(this);
	}
    
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		mTvTitle.setText(getString(R.string.manage_update_goods_number));
		//设置图像显示
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
		// The retail extra takes precedence; the else branch reads the wholesale entity without a
		// null check, so a caller must supply one of the two extras.
		mSelectRetailGoodsEnitity =(SelectRetailGoodsEnitity) getIntent().getSerializableExtra("retail");
		mSelectWholeGoodsEnitity =(SelectWholeGoodsEnitity) getIntent().getSerializableExtra("whole");
		if(mSelectRetailGoodsEnitity != null)
		{
			mRlWhole.setVisibility(View.GONE);//隐藏批发layout
			//设置图像
			if(mSelectRetailGoodsEnitity.getImageIds() != null && mSelectRetailGoodsEnitity.getImageIds().size()>0)
			{
				// Only the first image id is shown, appended to Config.PICTURE_URL and loaded with
				// the shared display options.
				mImageLoader.displayImage(Config.PICTURE_URL+mSelectRetailGoodsEnitity.getImageIds().get(0), mIvGoods, mOptions);
			}
			mTvStyleName.setText(getString(R.string.common_sale_style_name)+mSelectRetailGoodsEnitity.getGoCode());//款号
			mTvStandard.setText(getString(R.string.common_sale_standard)+mSelectRetailGoodsEnitity.getColor()+ "  "+mSelectRetailGoodsEnitity.getSize());//规格
			mTvSalePrice.setText(getString(R.string.common_sale_price)+String.format("%.2f", mSelectRetailGoodsEnitity.getMarketPrice()));//价格
			// A null stock count is displayed as 0 rather than "null".
			if(mSelectRetailGoodsEnitity.getInNumber() != null){
				mTvStock.setText(getString(R.string.common_sale_stock)+String.valueOf(mSelectRetailGoodsEnitity.getInNumber()));//库存
			}else {
				mTvStock.setText(getString(R.string.common_sale_stock)+"0");//库存
			}
			mTvGoodsName.setText(mSelectRetailGoodsEnitity.getGoName());//商品名称
			mTvDiscount.setText(getString(R.string.common_select_goods_discount)+String.format("%.2f", mSelectRetailGoodsEnitity.getGoodsDiscount()));//折扣
			mNiNumber.setNumber(mSelectRetailGoodsEnitity.getSelectNumber());//设置数量
			// The editable unit price is discount times market price, e.g. 0.8 × 100 gives
			// "80.00"; the total on the next line multiplies by the selected number, so 3 items
			// give "240.00".
			mEtPrice.setText(String.format("%.2f", mSelectRetailGoodsEnitity.getGoodsDiscount()*mSelectRetailGoodsEnitity.getMarketPrice()));//价格
			mTvSumPrice.setText(String.format("%.2f", mSelectRetailGoodsEnitity.getSelectNumber()*mSelectRetailGoodsEnitity.getGoodsDiscount()*mSelectRetailGoodsEnitity.getMarketPrice()));//合计
		}else
		{
			mRlRetail.setVisibility(View.GONE);//隐藏零售layout
			//设置手配的数量
			if(mSelectWholeGoodsEnitity.getSizes() != null  && mSelectWholeGoodsEnitity.getSizes().size() > 1){
				mDniNumber.setDoubleFactor(mSelectWholeGoodsEnitity.getSizes().size());
			}else if(mSelectWholeGoodsEnitity.getHandsize() != null  && mSelectWholeGoodsEnitity.getHandsize() > 1)
			{
				mDniNumber.setDoubleFactor(mSelectWholeGoodsEnitity.getHandsize());
			}else
			{
				mDniNumber.setDoubleFactor(1);
			}
			if(mSelectWholeGoodsEnitity.getImageIds() != null && mSelectWholeGoodsEnitity.getImageIds().size()>0)
			{
				// Unlike the retail branch, this load passes no DisplayImageOptions.
				mImageLoader.displayImage(Config.PICTURE_URL+mSelectWholeGoodsEnitity.getImageIds().get(0), mIvGoods);
			}
			mTvStyleName.setText(getString(R.string.common_sale_style_name)+mSelectWholeGoodsEnitity.getGoCode());//款号
			mTvSalePrice.setText(getString(R.string.common_sale_price)+String.format("%.2f", mSelectWholeGoodsEnitity.getMarketPrice()));//价格
			mTvGoodsName.setText(mSelectWholeGoodsEnitity.getGoName());//商品名称
			mTvDiscount.setText(getString(R.string.common_select_goods_discount)+String.format("%.2f", mSelectWholeGoodsEnitity.getGoodsDiscount()));//折扣
			
			if(mSelectWholeGoodsEnitity.getInNumber() != null)
			{
				mTvStock.setText(getString(R.string.common_sale_hand)+String.valueOf(mSelectWholeGoodsEnitity.getInNumber()));//手
			}else
			{
				mTvStock.setText(getString(R.string.common_sale_hand)+"0");//手
			}
			// Standard text, quantity, price and total are set only when at least one colour
			// exists; otherwise those views keep their layout defaults.
			if(mSelectWholeGoodsEnitity.getColors() != null && mSelectWholeGoodsEnitity.getColors().size() != 0){
				String sizeName = mSelectWholeGoodsEnitity.getSizeSvName();
				// An empty or null size name falls back to the first size entry, which assumes the
				// sizes list is non-empty in that case.
				if(sizeName == null || "".equals(sizeName))
				{
					sizeName = mSelectWholeGoodsEnitity.getSizes().get(0).getSvName();
				}
				mTvStandard.setText(getString(R.string.common_sale_standard)+mSelectWholeGoodsEnitity.getColors().get(0).getSvName()+" "+sizeName);//规格
				// Only the first colour's selected number drives the quantity and total.
				SelectWholeGoodsColorEnitity colorEnitity = mSelectWholeGoodsEnitity.getColors().get(0);//规格中的颜色
				mDniNumber.setNumber(colorEnitity.getSelectNumber());//设置数量
				mEtPrice.setText(String.format("%.2f", mSelectWholeGoodsEnitity.getGoodsDiscount()*mSelectWholeGoodsEnitity.getMarketPrice()));//设置价格
				mTvSumPrice.setText(String.format("%.2f", colorEnitity.getSelectNumber()*mSelectWholeGoodsEnitity.getGoodsDiscount()*mSelectWholeGoodsEnitity.getMarketPrice()));//合计
			
			}
		}

	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.iv_back:
			if (mExitDialog == null) {
				mExitDialog = new ExitDialog(this, this);
			}
			mExitDialog.show();
			break;
        case R.id.btn_send:
        	String price ="";
        	// Trimmed, so a price of only spaces counts as empty.
        	price = mEtPrice.getText().toString().trim();
        	if(StringUtil.isEmpty(price))
        	{
        		showToast("请先填写价格");
        		return;
        	}
        	double pri;
        	try
        	{
        		// Any unparsable text, such as "12a", is rejected with a toast and nothing is
        		// saved.
        		pri =Double.parseDouble(price);
        	}catch (NumberFormatException e)
        	{
        		showToast("请先填写正确的价格");
        		return;
        	}
        	if(mSelectRetailGoodsEnitity != null)
        	{
        		// Retail needs a non-zero quantity and a non-zero price before anything is written
        		// back.
        		if(mNiNumber.getNumber() == 0)
        		{
        			showToast("请选择商品数量!");
        			return;
        		}
        		if(pri == 0){
        			showToast("请先填写正确的价格");
            		return;
        		}
        		// The price is stored as a discount ratio of the market price, e.g. 80 / 100 gives
        		// 0.8. This is the inverse of how initData built the price field.
        		mSelectRetailGoodsEnitity.setGoodsDiscount(pri/mSelectRetailGoodsEnitity.getMarketPrice());
        		mSelectRetailGoodsEnitity.setSelectNumber(mNiNumber.getNumber());
        		Intent it = new Intent();
        		// The caller reads the edited entity back from the "enitity" extra.
        		it.putExtra("enitity", mSelectRetailGoodsEnitity);
                setResult(RESULT_OK, it);
                super.finishAnimationActivity();
        	}else
        	{
        		Integer handsize = mSelectWholeGoodsEnitity.getHandsize();
        		// The hand-size multiple check runs before the zero check. With a hand size of 6,
        		// a quantity of 10 leaves 4 and is rejected, while 12 passes. A null or
        		// non-positive hand size skips the check.
        		if(handsize != null && handsize > 0 && mDniNumber.getNumber() % handsize != 0)
        		{
        			showToast("数量应为"+mSelectWholeGoodsEnitity.getHandsize()+"的倍数");
        			return;
        		}
        		if(mDniNumber.getNumber() == 0)
        		{
        			showToast("请选择商品数量");
        			return;
        		}
        		if(pri == 0){
        			showToast("请先填写正确的价格");
            		return;
        		}
        	    // The discount is written before the colour list is checked, so it is already
        	    // changed even if the empty-colour path below returns nothing.
        	    mSelectWholeGoodsEnitity.setGoodsDiscount(pri/mSelectWholeGoodsEnitity.getMarketPrice());
        	    List<SelectWholeGoodsColorEnitity> colorList =mSelectWholeGoodsEnitity.getColors();
        	    // With no colours, no result is set and the activity stays open.
        	    if(colorList != null && colorList.size() != 0)
        	    {
        	    	SelectWholeGoodsColorEnitity colorEnitity = colorList.get(0);//拿出规格里边的第一个颜色
            	    colorEnitity.setSelectNumber(mDniNumber.getNumber());
            	    // The same colour object is stored back into the list and the list back into
            	    // the entity, so the returned entity carries the new number on its first
            	    // colour.
            	    colorList.set(0, colorEnitity);
            	    mSelectWholeGoodsEnitity.setColors(colorList);
            	    Intent it = new Intent();
            	    it.putExtra("enitity", mSelectWholeGoodsEnitity);
                    setResult(RESULT_OK, it);
                    super.finishAnimationActivity();
        	    }
        	}
			break;
		// Cancel only closes the dialog and keeps editing.
		case R.id.exit_btn_cancel:
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			break;
		// Confirm closes the dialog and finishes without calling setResult, so the caller gets no
		// edited entity.
		case R.id.exit_btn_sure:
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			super.finishAnimationActivity();
			break;
		default:
			break;
		}
	}
     
}
