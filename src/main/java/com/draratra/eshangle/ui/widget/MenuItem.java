/*
 * Builds a menu row from widget_menu_item with an icon, a title, an optional second title, a
 * right-hand value label, a red badge, divider lines, an arrow and a separate add area. The
 * constructor reads layout options from the MysItem styleable using the same index scheme as the
 * other rows, but this row has no required marker. Taps on the whole row and on the add area both
 * go to the one OnCommonItemClickListener along with the tapped view, so the listener tells them
 * apart by that view. Long presses on the row go to OnCommonLongClickListener. The add icon's
 * vertical padding follows whether the second title is shown, and setPadding recomputes it after
 * init and after each setSecondTitle.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.listener.OnCommonItemClickListener;
import com.draratra.eshangle.listener.OnCommonLongClickListener;
import com.draratra.framework.util.ScreenUtil;
import com.draratra.framework.util.StringUtil;

public class MenuItem extends RelativeLayout {

	private int mIconId,mLineMode, mArrMode, mdescColorId;
	private TextView mTvTitle, mTvSecondTitle, mTvValue, mTvRedpoint;
	private ImageView mIvIcon, mIvArr,mIvAdd;
	private RelativeLayout mRlAdd;
	private RelativeLayout mRlItem;
	private String mTitle, mSecondTitle,strParameter;
	private View mViewTopLine, mViewBottomLine;

	public MenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
		
	}
	
	/**
	 * Null until set. The click handlers check for null, so taps before a listener is registered
	 * are ignored.
	 */
	private OnCommonItemClickListener mOnCommonItemClickListener;
	
	public void setOnCommonItemClickListener(OnCommonItemClickListener l){
		mOnCommonItemClickListener = l;
	}
	
	private OnCommonLongClickListener mOnCommonLongClickListener;
	
	public void setOnCommonLongClickListener(OnCommonLongClickListener l){
		mOnCommonLongClickListener = l;
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.MysItem, 0, 0);
		try {
			mTitle = typedArray.getString(0);
			mSecondTitle = typedArray.getString(1);
			mIconId = typedArray.getResourceId(2, 0);
			mLineMode = typedArray.getInt(6, 2);
			mArrMode = typedArray.getInt(7, 0);
			mdescColorId = typedArray.getResourceId(4, R.color.light_black);
		} finally {
			typedArray.recycle();
		}

		setBackgroundResource(R.drawable.selector_myitem_bg);

		// 1.初始化控件
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentview = inflater.inflate(R.layout.widget_menu_item, this, true);

		// 1.1 初始化箭头
		mTvValue = (TextView) contentview.findViewById(R.id.tv_value);
		mIvArr = (ImageView) contentview.findViewById(R.id.iv_arr);
		mTvRedpoint = (TextView) contentview.findViewById(R.id.tv_red_point);
		mRlAdd = (RelativeLayout) contentview.findViewById(R.id.rl_add);
		mRlItem = (RelativeLayout) contentview.findViewById(R.id.rl_item);
		mIvAdd = (ImageView) contentview.findViewById(R.id.iv_add);
		// Passes MenuItem.this as the row and v as the tapped part, which here is the add area.
		mRlAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnCommonItemClickListener != null){
					mOnCommonItemClickListener.onCommonItemClick(MenuItem.this, v);
				}
			}
		});
		
		mRlItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnCommonItemClickListener != null){
					mOnCommonItemClickListener.onCommonItemClick(MenuItem.this, v);
				}
			}
		});
		
		mRlItem.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				if (mOnCommonLongClickListener != null){
					mOnCommonLongClickListener.onLongClick(MenuItem.this, arg0);
				}
				// Returning false leaves the press unconsumed, so the row's click listener also
				// fires when the finger lifts.
				return false;
			}
		});
		
		// 1.2 初始化图片
		mIvIcon = (ImageView) contentview.findViewById(R.id.iv_icon);
		if (mIconId == 0) {
			mIvIcon.setVisibility(View.GONE);
		} else {
			mIvIcon.setImageResource(mIconId);
		}
		
		// 1.3 初始化标题
		mTvTitle = (TextView) contentview.findViewById(R.id.tv_title);
		mTvSecondTitle = (TextView) contentview.findViewById(R.id.tv_second_title);
		mTvTitle.setText(mTitle);
		
		if (StringUtil.isEmpty(mSecondTitle)){
			mTvSecondTitle.setVisibility(View.GONE);
		} else {
			mTvSecondTitle.setVisibility(View.VISIBLE);
			mTvSecondTitle.setText(mSecondTitle);
		}
		
		// 1.4 初始化描述文本颜色
		mTvValue.setTextColor(context.getResources().getColor(mdescColorId));
		
		// 1.5 初始化线
		mViewTopLine = contentview.findViewById(R.id.view_top_line);
		mViewBottomLine = contentview.findViewById(R.id.view_bottom_line);
		
		switch (mLineMode) {
		case 1:
			mViewBottomLine.setVisibility(View.INVISIBLE);
			break;

		case 2:
			mViewTopLine.setVisibility(View.INVISIBLE);
			break;

		case 3:
			mViewBottomLine.setVisibility(View.INVISIBLE);
			mViewTopLine.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		
		switch (mArrMode) {
		case 0:
			mIvArr.setVisibility(View.VISIBLE);
			break;

		case 1:
			// INVISIBLE keeps the arrow's space, unlike the GONE used by the edit row.
			mIvArr.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		
		// Must run after the second-title visibility is decided above, because the padding depends
		// on it.
		setPadding();
	}
	
	private void setPadding(){
		// With a visible second title the add icon gets ScreenUtil.dip2px(18) above and below,
		// otherwise dip2px(15). Side padding is set to 0 in both cases.
		if (mTvSecondTitle.getVisibility() == View.VISIBLE){
			mIvAdd.setPadding(0, ScreenUtil.dip2px(18), 0, ScreenUtil.dip2px(18));
		}else{
			mIvAdd.setPadding(0, ScreenUtil.dip2px(15), 0, ScreenUtil.dip2px(15));
		}
	}
	
	/**
	 * 清理右边数据
	 */
	public void cleanValue() {
		// Only hides the label. Its text remains, so getValue still returns it.
		mTvValue.setVisibility(View.GONE);
	}

	/**
	 * 设置右边文字
	 * @param str
	 */
	public void setValue(String str) {
		// null or "" hides the label. A label hidden this way keeps its previous text.
		if (TextUtils.isEmpty(str)) {
			mTvValue.setVisibility(View.GONE);
		} else {
			mTvValue.setVisibility(View.VISIBLE);
			mTvValue.setText(str);
		}
	}

	/**
	 * 获取右边文字
	 * @return
	 */
	public String getValue() {
		return mTvValue.getText().toString();
	}

	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	/**
	 * 获取标题
	 * @return
	 */
	public String getTitle() {
		return mTvTitle.getText().toString();
	}
	
	/**
	 *  显示第2条标题
	 * @param secondTitle
	 */
	public void setSecondTitle(String secondTitle){
		if (!StringUtil.isEmpty(secondTitle)){
			mTvSecondTitle.setVisibility(View.VISIBLE);
			mTvSecondTitle.setText(secondTitle);
		}else {
			mTvSecondTitle.setVisibility(View.GONE);
		}
		
		// Recomputed here because the second title's visibility has just changed.
		setPadding();
	}
	
	/**
	 *  设置新增是否显示
	 * @param visibility
	 */
	public void setAddVisible(int visibility){
		// Takes a View visibility constant. A hidden add area cannot be tapped.
		mRlAdd.setVisibility(visibility);
	}
	
	/**
	 *  获取 第2条标题
	 * @return
	 */
	public String getSecondTitle(){
		return mTvSecondTitle.getText().toString();
	}
	
	/**
	 * 设置右边文字颜色
	 * @param colorRes
	 */
	public void setDescColor(int colorRes){
		mTvValue.setTextColor(getContext().getResources().getColor(colorRes));
	}
	
	/**
	 * Takes an ARGB color value directly, not a resource id.
	 */
	public void setDescResColor(int colorRes){
		mTvValue.setTextColor(colorRes);
	}
	
	/**
	 * 设置红点
	 * @param number
	 */
	public void setRedTip(int number){
		// Any non-zero number is shown as its decimal text, so 12 shows "12".
		if (number == 0){
			mTvRedpoint.setVisibility(View.GONE);
		}else{
			mTvRedpoint.setVisibility(View.VISIBLE);
			mTvRedpoint.setText(number +"");
		}
	}
	
	/**
	 * 设置字体背景
	 * @param drawableRes
	 */
	public void setDescBackground(int drawableRes){
		// Sets the label to 11 scaled pixels on every call. A drawableRes of 0 removes the
		// background and hides the label.
		mTvValue.setTextSize(11);
		mTvValue.setBackgroundResource(drawableRes);
		if (drawableRes != 0){
			mTvValue.setVisibility(View.VISIBLE);
		}else{
			mTvValue.setVisibility(View.GONE);
		}
	}

	/**
	 * A free string held for callers. Nothing in this row reads it.
	 */
	public String getStrParameter() {
		return strParameter;
	}

	public void setStrParameter(String strParameter) {
		this.strParameter = strParameter;
	}
	
	/**
	 * 设置新增图标
	 * @param resId
	 */
	public void setAddIcon(int resId){
		// Sets the add icon's background drawable rather than its image content.
		mIvAdd.setBackgroundResource(resId);
	}
}
