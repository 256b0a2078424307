/*
 * Builds a form row from widget_edit_arricon_item. The constructor reads the row's options from
 * the MysItem styleable once, then sets up the icon, the title, an optional second title, a
 * required marker, the top and bottom divider lines and a trailing arrow. The row holds two
 * separate value holders. A read-only TextView on the right is driven by setValue, getValue,
 * setDescColor and setDescBackground, and an editable ClearEditText is driven by setHint, setText
 * and getText. All views are looked up in init, so every public setter depends on the constructor
 * having finished.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.framework.util.StringUtil;

/**
 * Description: 带分割线个性样式
 */
public class EditArrIconItem extends RelativeLayout {

	private int mIconId, mNecessaryMode, mLineMode, mArrMode, mdescColorId;
	private TextView mTvTitle, mTvSecondTitle, mTvValue, mTvRedpoint;
	private ClearEditText mCtValue;
	private String mTitle, mSecondTitle,mHint;
	private ImageView mIvIcon, mIvArr;
	private View mViewStatus, mViewTopLine, mViewBottomLine;

	public EditArrIconItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * 初始化参数
	 * @param context
	 * @param attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		// Attributes are read by position in MysItem, and each getter supplies the default used
		// when the XML omits that attribute. The array is recycled in finally even if reading
		// throws.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.MysItem, 0, 0);
		try {
			mTitle = typedArray.getString(0);
			mHint = typedArray.getString(3);
			mSecondTitle = typedArray.getString(1);
			mIconId = typedArray.getResourceId(2, 0);
			// The default 2 hides only the top line. Below, mNecessaryMode defaults to 1, which
			// hides the marker, and mArrMode defaults to 0, which shows the arrow.
			mLineMode = typedArray.getInt(6, 2);
			mArrMode = typedArray.getInt(7, 0);
			// Falls back to light_black when no color is given. The value is a resource id that is
			// resolved later through getColor.
			mdescColorId = typedArray.getResourceId(4, R.color.light_black);
			mNecessaryMode = typedArray.getInt(8, 1);
		} finally {
			typedArray.recycle();
		}

		setBackgroundResource(R.drawable.selector_myitem_bg);

		// 1.初始化控件
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as parent and true attaches the layout to this row, so the returned
		// view is this row itself and findViewById searches the inflated children.
		View contentview = inflater.inflate(R.layout.widget_edit_arricon_item, this, true);

		// 1.1 初始化箭头
		mViewStatus = contentview.findViewById(R.id.view_status);
		mTvValue = (TextView) contentview.findViewById(R.id.tv_value);
		mIvArr = (ImageView) contentview.findViewById(R.id.iv_arr);
		mTvRedpoint = (TextView) contentview.findViewById(R.id.tv_red_point);
		mCtValue = (ClearEditText) contentview.findViewById(R.id.ct_value);
		mCtValue.setHint(mHint);
		// Starts with the red badge hidden, because 0 means there is no badge.
		setRedTip(0);
		
		// 1.2 初始化图片
		mIvIcon = (ImageView) contentview.findViewById(R.id.iv_icon);
		// 0 is the getResourceId default, so an omitted icon removes the image and its space
		// instead of leaving a blank gap.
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
		
		
		// 0 shows the marker and 1 hides it while keeping its space. Any other value leaves the
		// visibility declared in the layout.
		switch (mNecessaryMode) {
		case 0:
			mViewStatus.setVisibility(View.VISIBLE);
			break;
		case 1:
			mViewStatus.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		
		// 1 hides the bottom line, 2 the top line and 3 both. Other values, such as 0, keep both
		// lines as the layout declares them.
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
			// GONE frees the arrow's space, whereas INVISIBLE would keep it.
			mIvArr.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 清理右边数据
	 */
	public void cleanValue() {
		// Only hides the label. Its text remains, so getValue still returns the old value.
		mTvValue.setVisibility(View.GONE);
	}

	/**
	 * 设置右边文字
	 * @param str
	 */
	public void setValue(String str) {
		// null or "" hides the label instead of showing blank text. A label hidden this way keeps
		// its previous text.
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
	}
	
	/**
	 * Masks the right-hand value label, not the editable field.
	 */
	public void setInputTypePassword(){
		mTvValue.setTransformationMethod(PasswordTransformationMethod.getInstance());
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
	 * Takes an ARGB color value directly, unlike setDescColor, which takes a resource id.
	 */
	public void setDescResColor(int colorRes){
		mTvValue.setTextColor(colorRes);
	}
	
	/**
	 * 设置红点
	 * @param number
	 */
	public void setRedTip(int number){
		// Any non-zero number is shown as its decimal text, so 5 shows "5" and -2 shows "-2".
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
		// Sets the label to 11 scaled pixels on every call, even when drawableRes is 0. A value of
		// 0 hides the label.
		mTvValue.setTextSize(11);
		mTvValue.setBackgroundResource(drawableRes);
		if (drawableRes != 0){
			mTvValue.setVisibility(View.VISIBLE);
		}else{
			mTvValue.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置 hint
	 * @param hint
	 */
	public void setHint(String hint){
		mCtValue.setHint(hint);
	}
	
	/**
	 * 设置 text
	 * @param text
	 */
	public void setText(String text){
		mCtValue.setText(text);
	}
	
	/**
	 * 获取 text
	 * @return
	 */
	public String getText(){
		// Reads the editable field, not the right-hand label that getValue returns.
		return mCtValue.getText().toString();
	}
}
