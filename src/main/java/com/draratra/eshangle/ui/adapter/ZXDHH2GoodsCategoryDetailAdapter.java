/*
 * Displays goods categories whose rows each hold a GridView of sub-categories, giving every
 * sub-category cell a pair of background colors that stays fixed once chosen. The outer convert
 * writes the name and total pieces and sets a new inner adapter for the row's classify list. The
 * inner convert tags each cell with its item, forwards clicks to the outer listener and picks the
 * cell's colors. Colors come from a rotating counter and are remembered in the outer adapter's
 * map, so they survive the inner adapters being rebuilt on every bind.
 */
package com.draratra.eshangle.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsCategoryDetailEnitity;
import com.draratra.framework.base.BaseEnitity;

import java.util.HashMap;
import java.util.List;

public class ZXDHH2GoodsCategoryDetailAdapter extends BaseCommonAdapter<ZGoodsCategoryDetailEnitity> {
	
	private Context context;
	private List<ZGoodsCategoryDetailEnitity> mDatas;
	/**
	 * Counts colors handed out so far; it rises only on a cache miss and is never reset.
	 */
	private int pos = 0;
    /**
     * Stores the colors given to each cell, keyed first by sub-category gcId and then by the
     * cell's position in its grid.
     */
    private HashMap<String, HashMap<Integer, ColorSet>> maps = new HashMap<String, HashMap<Integer, ColorSet>>();
    private View.OnClickListener listener;
	
	public ZXDHH2GoodsCategoryDetailAdapter(Context context, View.OnClickListener listener,List<ZGoodsCategoryDetailEnitity> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.mDatas = mDatas;
		this.listener = listener;
	}

	@Override
	public void convert(ViewHolder helper,ZGoodsCategoryDetailEnitity item) {
		
		TextView tvCategoryName = helper.getView(R.id.tvCategoryName);//类别
		tvCategoryName.setText(item.getGcName() + "(");
		
		TextView tvAmount = helper.getView(R.id.tvAmount);//数量
		tvAmount.setText(item.getTotalNumber()+"件");
		
		//类别
		GridView gvContent = helper.getView(R.id.gvContent);
		BoDataAnalysisAdapter adapter = new BoDataAnalysisAdapter(context, item.getClassifyList(), R.layout.zxdhh2_item_goods_data_category_detail);
		gvContent.setAdapter(adapter);
	}
	
	//数据分析
	public class BoDataAnalysisAdapter extends BaseCommonAdapter<ZGoodsCategoryDetailEnitity.GoodsCategoryDetail>{

		public BoDataAnalysisAdapter(Context context,
				List<ZGoodsCategoryDetailEnitity.GoodsCategoryDetail> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@SuppressLint("UseSparseArrays") @Override
		public void convert(final ViewHolder helper,final ZGoodsCategoryDetailEnitity.GoodsCategoryDetail item) {
			
			LinearLayout llMainBolder = helper.getView(R.id.llMainBolder);
			LinearLayout llMain = helper.getView(R.id.llMain);
			// The item is stored under key 123456789, so a click listener can read it back with
			// getTag and that same key.
			llMainBolder.setTag(123456789, item);
			llMainBolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Clicks go to the listener passed to the outer constructor, with llMainBolder
					// as the clicked view.
					listener.onClick(arg0);
				}
			});
            int postion = helper.getPosition();
            // A cell already seen for this gcId and position reuses its stored colors, so
            // rebinding does not repaint it.
            if (maps.get(item.getGcId()) != null && maps.get(item.getGcId()).get(postion) != null) {
                llMainBolder.setBackgroundColor(maps.get(item.getGcId()).get(postion).getBolderColorId());
                llMain.setBackgroundColor(maps.get(item.getGcId()).get(postion).getColorId());
            } else {
                // Palette slots run 1 to 10: pos 0 picks zxdhh2_1_bolder, and pos 10 wraps back to
                // it. Colors zxdhh2_1 to zxdhh2_10 and their _bolder forms must exist in the app
                // package.
                int bolderId = context.getResources().getIdentifier("zxdhh2_"+(pos%10+1)+"_bolder", "color", context.getPackageName());
                int bolderColorId = context.getResources().getColor(bolderId);

                llMainBolder.setBackgroundColor(bolderColorId);
                int Id = context.getResources().getIdentifier("zxdhh2_"+(pos%10+1), "color", context.getPackageName());
                int colorId = context.getResources().getColor(Id);
                llMain.setBackgroundColor(colorId);
                ColorSet color = new ColorSet();
                color.setBolderColorId(bolderColorId);
                color.setColorId(colorId);
                // A gcId seen for the first time gets a new inner map; otherwise this position is
                // added to the existing one.
                if(maps.get(item.getGcId()) == null){
                	HashMap<Integer, ColorSet> colors = new HashMap<Integer, ColorSet>();
                	colors.put(postion, color);
                	maps.put(item.getGcId(), colors);
                }else if(maps.get(item.getGcId()).get(postion) == null){
                	maps.get(item.getGcId()).put(postion, color);
                }
                // The counter moves on only after the colors are saved, so this cell keeps slot
                // pos%10+1 and the next new cell takes the following slot.
                pos++;
            }
            
			TextView tvCategoryNameAmount = helper.getView(R.id.tvCategoryNameAmount);
			tvCategoryNameAmount.setText(String.format("%s   共%s款", item.getGcName(), item.getPreSkuNum()));
			
			TextView tvStyleAmount = helper.getView(R.id.tvStyleAmount);
			tvStyleAmount.setText(String.format("已订%s款%s件", item.getOrderSkuNum(), item.getTotalNum()));
			
		}
	}

    /**
     * Pairs the border and fill values returned by getColor. Despite the Id names these are color
     * values, passed straight to setBackgroundColor.
     */
    public class ColorSet extends BaseEnitity {
        /**
         * 版本序列号
         */
        private static final long serialVersionUID = 1L;

        private int bolderColorId;

        private int colorId;

        public int getBolderColorId() {
            return bolderColorId;
        }

        public void setBolderColorId(int bolderColorId) {
            this.bolderColorId = bolderColorId;
        }

        public int getColorId() {
            return colorId;
        }

        public void setColorId(int colorId) {
            this.colorId = colorId;
        }

    }
}
