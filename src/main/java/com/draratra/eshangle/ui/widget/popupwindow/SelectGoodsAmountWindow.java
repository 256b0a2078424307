/*
 * Popup for choosing colors and a pack count per color for one goods item, and for turning that
 * choice into an add-to-cart request. setData must run before the window is shown: it fills the
 * header, builds one hidden AmountEntity per color with an amount of 1, and binds a color grid and
 * an amount grid. Binding the first color marks it selected. Tapping a color toggles it and
 * rebuilds curAmounts and the amount grid from the visible entries. tvCalculate and tvEnter both
 * build a ZReqAddShoppingCartEnitity from curAmounts, tag the clicked view with it, dismiss the
 * window and pass the view to the constructor's listener.
 */
package com.draratra.eshangle.ui.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsDetailEnitity;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsDetailEnitity.Color;
import com.draratra.eshangle.data.enitity.zxdhh2.ZReqAddShoppingCartEnitity;
import com.draratra.eshangle.data.enitity.zxdhh2.ZReqAddShoppingCartEnitity.ColorInfo;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.ui.adapter.BaseCommonAdapter;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.framework.base.BaseEnitity;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SelectGoodsAmountWindow - 选择商品颜色/数量弹出窗体
 */
public class SelectGoodsAmountWindow extends PopupWindow {

	private Context context;
	private View view;
	private ImageView imvGoods;
	private TextView tvName;
	private TextView tvPrice;
	private TextView tvAllSize;
	private TextView tvCalculate;
	private TextView tvEnter;
	private GridView gvColors;
	private GridView gvAmount;
	/**
	 * Receives the close-icon click directly. After a valid confirm it receives the clicked view,
	 * which carries the request as its tag.
	 */
	private OnClickListener listenter;
	private ArrayList<Color> colors;
	/**
	 * Holds one entry per color, in the same order as colors, so an index into colors finds the
	 * matching entry.
	 */
	private ArrayList<AmountEntity> amounts;
	/**
	 * Holds only the visible entries. It is rebuilt after each color toggle and read by both
	 * confirm handlers.
	 */
	private ArrayList<AmountEntity> curAmounts;
	/**
	 * Points to the color bound at position 0 or the color last tapped, even if that tap
	 * deselected it.
	 */
	private Color curColor;
	private ImageLoader mImageLoader;
	private ZGoodsDetailEnitity data;
	private DisplayImageOptions disOptions;
	private LinearLayout llCurColor;

	public SelectGoodsAmountWindow(Context context, OnClickListener listenter){
		super(context);
		this.context = context;
		this.listenter = listenter;
		initData();
		initWindowStyle();
	}

	private void initData(){
		mImageLoader = ImageLoader.getInstance();
		disOptions = DisplayImageOptionsFactory.getInstance();
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.zxdhh2_view_goods_amount, null);
		gvColors = (GridView) view.findViewById(R.id.gvColors);
		gvAmount = (GridView) view.findViewById(R.id.gvAmount);
		tvCalculate = (TextView) view.findViewById(R.id.tvCalculate);
		tvEnter = (TextView) view.findViewById(R.id.tvEnter);
		ImageView imvClose = (ImageView) view.findViewById(R.id.imvClose);
		imvGoods = (ImageView) view.findViewById(R.id.imvGoods);
		tvName = (TextView) view.findViewById(R.id.tvName);
		tvPrice = (TextView) view.findViewById(R.id.tvPrice);
		tvAllSize = (TextView) view.findViewById(R.id.tvAllSize);
		// Hidden by default. A caller can show it with setCalculateShow.
		tvCalculate.setVisibility(View.GONE);
		tvCalculate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// curColor is set only after the color grid has bound its first item. With an
				// empty color list it stays null and the toast is shown instead. The toast is also
				// shown when no color is currently selected.
				if(SelectGoodsAmountWindow.this.curColor != null && !SelectGoodsAmountWindow.this.curAmounts.isEmpty()){
					ZReqAddShoppingCartEnitity request = new ZReqAddShoppingCartEnitity();
					request.setGoCode(SelectGoodsAmountWindow.this.data.getGoCode());
					request.setGoodsId(SelectGoodsAmountWindow.this.data.getGoId());
					request.setGoodsName(SelectGoodsAmountWindow.this.data.getGoName());
					request.setInviteId(SelectGoodsAmountWindow.this.data.getInviteId());
					// The size count is sent as text; with 5 sizes it is "5".
					request.setSizeNum(SelectGoodsAmountWindow.this.data.getSizes().size() + "");
					ArrayList<ColorInfo> colorInfos = new ArrayList<ColorInfo>();
					for(AmountEntity amount : SelectGoodsAmountWindow.this.curAmounts){
						if(amount.isVisible()){
							ColorInfo colorInfo = new ColorInfo();
							colorInfo.setColorId(amount.getColorId());
							colorInfo.setColorName(amount.getColorName());
							// Quantity is packs times sizes: 3 packs with 4 sizes gives 12 pieces.
							colorInfo.setQuantity(amount.getColorAmount() * SelectGoodsAmountWindow.this.data.getSizes().size());
							colorInfos.add(colorInfo);
						}
					}
					request.setSpecList(colorInfos);
					// The request travels as the view's tag, and the window is dismissed before
					// the listener runs.
					v.setTag(request);
					SelectGoodsAmountWindow.this.dismiss();
					SelectGoodsAmountWindow.this.listenter.onClick(v);
				}else{
					Toast.makeText(SelectGoodsAmountWindow.this.context, "请选择商品颜色!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		tvEnter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the same request as tvCalculate, so both buttons submit identical data.
				if(SelectGoodsAmountWindow.this.curColor != null && !SelectGoodsAmountWindow.this.curAmounts.isEmpty()){
					ZReqAddShoppingCartEnitity request = new ZReqAddShoppingCartEnitity();
					request.setGoCode(SelectGoodsAmountWindow.this.data.getGoCode());
					request.setGoodsId(SelectGoodsAmountWindow.this.data.getGoId());
					request.setGoodsName(SelectGoodsAmountWindow.this.data.getGoName());
					request.setInviteId(SelectGoodsAmountWindow.this.data.getInviteId());
					request.setSizeNum(SelectGoodsAmountWindow.this.data.getSizes().size() + "");
					ArrayList<ColorInfo> colorInfos = new ArrayList<ColorInfo>();
					for(AmountEntity amount : SelectGoodsAmountWindow.this.curAmounts){
						if(amount.isVisible()){
							ColorInfo colorInfo = new ColorInfo();
							colorInfo.setColorId(amount.getColorId());
							colorInfo.setColorName(amount.getColorName());
							colorInfo.setQuantity(amount.getColorAmount() * SelectGoodsAmountWindow.this.data.getSizes().size());
							colorInfos.add(colorInfo);
						}
					}
					request.setSpecList(colorInfos);
					v.setTag(request);
					SelectGoodsAmountWindow.this.dismiss();
					SelectGoodsAmountWindow.this.listenter.onClick(v);
				}else{
					Toast.makeText(SelectGoodsAmountWindow.this.context, "请选择商品颜色!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The close icon goes straight to the caller's listener with no tag set, and the window
		// does not dismiss itself here.
		imvClose.setOnClickListener(listenter);
	}
	private void initWindowStyle(){
		setContentView(view);
		// Takes 90% of the screen width and 70% of its height, truncated: a 1080-pixel width gives
		// 972.
		setWidth((int) (ScreenUtil.getScreenWidth() * 0.9));//设置宽高
		setHeight((int) (ScreenUtil.getScreenHeight() * 0.7));
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
	}

	public void setCalculateShow(int visible){
		tvCalculate.setVisibility(visible);
	}

	public void setData(ZGoodsDetailEnitity data){
		this.data = data;
		// The first image id is handed to ImageLoader as the image source. With no ids, a default
		// drawable is shown.
		if(data.getImageIds()!= null && data.getImageIds().size() > 0){
			mImageLoader.displayImage(data.getImageIds().get(0), imvGoods, disOptions);
		}else{
			imvGoods.setImageResource(R.drawable.ic_default_loading);
		}
		tvName.setText(data.getGoName());
		tvPrice.setText("\uffe5" + data.getDiscountPrice());
		colors = data.getColors();
		// Binding ColorAdapter items sets curColor and curAmounts, which the confirm buttons need.
		ColorAdapter adapter = new ColorAdapter(context, colors, R.layout.zxdhh2_layout_item_img);
		gvColors.setAdapter(adapter);
		// amounts is filled here, before the color grid lays out its items, because ColorAdapter
		// looks entries up in it.
		getAmounts(data.getColors());
		// This first grid holds every entry, but all start hidden, so no rows show. ColorAdapter
		// then replaces it with a grid of curAmounts.
		AmountAdapter amountAdapter = new AmountAdapter(context, amounts, R.layout.zxdhh2_layout_item_amount);
		gvAmount.setAdapter(amountAdapter);
		tvAllSize.setText("尺码:" + data.getSizeSvAllName());
	}

	private void getAmounts(ArrayList<Color> colors){
		amounts = new ArrayList<AmountEntity>();
		for(Color color : colors){
			AmountEntity amount = new AmountEntity();
			// Each color starts at 1 pack and hidden.
			amount.setColorAmount(1);
			amount.setColorId(color.getPkId());
			amount.setColorName(color.getName());
			amounts.add(amount);
		}

	}

	/**
	 * Holds the pack count for one color, plus a flag that marks the color as chosen and shows its
	 * row.
	 */
	class AmountEntity extends BaseEnitity{
		private String colorId;//颜色id
		private String colorName;//颜色名字
		private int colorAmount;//颜色数量
		private boolean isVisible = false;

		public String getColorId() {
			return colorId;
		}
		public void setColorId(String colorId) {
			this.colorId = colorId;
		}
		public String getColorName() {
			return colorName;
		}
		public void setColorName(String colorName) {
			this.colorName = colorName;
		}
		public int getColorAmount() {
			return colorAmount;
		}
		public void setColorAmount(int colorAmount) {
			this.colorAmount = colorAmount;
		}
		public boolean isVisible() {
			return isVisible;
		}
		public void setVisible(boolean isVisible) {
			this.isVisible = isVisible;
		}
	}

	/**
	 * Grid adapter for color names. Tapping a name toggles that color in or out of the order.
	 */
	class ColorAdapter extends BaseCommonAdapter<Color>{

		private Context context;
		public ColorAdapter(Context context, List<Color> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
			this.context = context;
		}

		@Override
		public void convert(ViewHolder helper, final Color item) {
			final TextView tvText = (TextView) helper.getView(R.id.tvText);
			final LinearLayout llMain = (LinearLayout) helper.getView(R.id.llMain);
			// Binding the first item makes it the current color, shows its amount row, rebuilds
			// the amount grid and marks it selected.
			if(helper.getPosition() == 0){
				SelectGoodsAmountWindow.this.curColor = item;
				tvText.setTextColor(context.getResources().getColor(R.color.common_orange));
				// indexOf relies on colors and amounts sharing the same order, as built by
				// getAmounts.
				SelectGoodsAmountWindow.this.amounts.get(SelectGoodsAmountWindow.this.colors.indexOf(SelectGoodsAmountWindow.this.curColor)).setVisible(true);
				SelectGoodsAmountWindow.this.curAmounts = new ArrayList<AmountEntity>();
				for(AmountEntity amunt : SelectGoodsAmountWindow.this.amounts){
					if(amunt.isVisible()){
						SelectGoodsAmountWindow.this.curAmounts.add(amunt);
					}
				}
				AmountAdapter amountAdapter = new AmountAdapter(context, SelectGoodsAmountWindow.this.curAmounts, R.layout.zxdhh2_layout_item_amount);
				SelectGoodsAmountWindow.this.gvAmount.setAdapter(amountAdapter);
				SelectGoodsAmountWindow.this.curColor.setSelect(true);
				SelectGoodsAmountWindow.this.llCurColor = llMain;
			}
			tvText.setText(item.getName());
			tvText.setTag(item);
			tvText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The color is read from the tag set at bind time rather than from item.
					SelectGoodsAmountWindow.this.curColor = (Color)v.getTag();
					// Toggles the color: a selected color turns gray and its entry hides, while an
					// unselected one turns orange and its entry shows.
					if(SelectGoodsAmountWindow.this.curColor.isSelect()){
						tvText.setTextColor(context.getResources().getColor(R.color.common_gray));
						SelectGoodsAmountWindow.this.amounts.get(SelectGoodsAmountWindow.this.colors.indexOf(SelectGoodsAmountWindow.this.curColor)).setVisible(false);
					}else{
						tvText.setTextColor(context.getResources().getColor(R.color.common_orange));
						SelectGoodsAmountWindow.this.amounts.get(SelectGoodsAmountWindow.this.colors.indexOf(SelectGoodsAmountWindow.this.curColor)).setVisible(true);
					}
					// Rebuilt from scratch: with colors A and B chosen and A tapped, only B's
					// entry remains.
					SelectGoodsAmountWindow.this.curAmounts = new ArrayList<AmountEntity>();
					for(AmountEntity amunt : SelectGoodsAmountWindow.this.amounts){
						if(amunt.isVisible()){
							SelectGoodsAmountWindow.this.curAmounts.add(amunt);
						}
					}
					AmountAdapter amountAdapter = new AmountAdapter(context, SelectGoodsAmountWindow.this.curAmounts, R.layout.zxdhh2_layout_item_amount);
					SelectGoodsAmountWindow.this.gvAmount.setAdapter(amountAdapter);
					// The flag flips after the visibility change, which keeps isSelect in step
					// with the entry's visibility.
					SelectGoodsAmountWindow.this.curColor.setSelect(!SelectGoodsAmountWindow.this.curColor.isSelect());
					SelectGoodsAmountWindow.this.llCurColor = llMain;
				}
			});
		}

	}

	/**
	 * Grid adapter for the pack inputs of the chosen colors.
	 */
	class AmountAdapter extends BaseCommonAdapter<AmountEntity>{

		private Context context;
		public AmountAdapter(Context context, List<AmountEntity> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
			this.context = context;
		}

		@Override
		public void convert(ViewHolder helper, final AmountEntity item) {
			TextView tvColorName = (TextView)helper.getView(R.id.tvColorName);
			NumberInput numInput = (NumberInput) helper.getView(R.id.nuiAmount);
			final TextView tvAmountResult = (TextView)helper.getView(R.id.tvAmountResult);
			RelativeLayout llAmount = (RelativeLayout)helper.getView(R.id.llAmount);
			// Only visible entries show their row, which hides every row of the grid set in
			// setData.
			if(item.isVisible()){
				llAmount.setVisibility(View.VISIBLE);
			}else{
				llAmount.setVisibility(View.GONE);
			}
			tvColorName.setText(item.getColorName());
			numInput.setNumber(item.getColorAmount());
			// Shows sizes per pack and the total pieces: 4 sizes and 3 packs gives 12.
			tvAmountResult.setText("*" + data.getSizes().size() + "件/手=" + data.getSizes().size() * item.getColorAmount() + "件");
			numInput.setINumberChangeListener(new INumberChangeListener() {
				@Override
				public void onNumberChanged(int number, LinearLayout llInputNumber) {
					// Writes the new count into the entry that curAmounts also references, so the
					// confirm buttons read the edited value.
					item.setColorAmount(number);
					tvAmountResult.setText("*" + data.getSizes().size() + "件/手=" + data.getSizes().size() * number + "件");
				}
			});
		}

	}
}
