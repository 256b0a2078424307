/*
 * Builds a titled input row from widget_edit_item. The constructor reads the title, line mode and
 * required mode from the MysItem styleable. It uses the title as both the label and the initial
 * hint, and sets the visibility of the required marker and the divider lines. The input-type
 * methods then change what the ClearEditText accepts. The remaining methods forward text, hint,
 * enabled state, focus and length limits to that same field.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;

/**
 * desc:   通用编辑框
 */
public class EditItem extends RelativeLayout {

	private int mNecessaryMode, mLineMode;
	private TextView mTvTitle;
	private ClearEditText mCetContent;
	private String mTitle;
	private View mViewStatus, mViewTopLine, mViewBottomLine;

	public EditItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.MysItem, 0, 0);
		try {
			mTitle = typedArray.getString(0);
			mLineMode = typedArray.getInt(6, 2);
			// The default 0 here shows the required marker, while the line-mode default of 2 hides
			// the top line.
			mNecessaryMode = typedArray.getInt(8, 0);
		} finally {
			typedArray.recycle();
		}

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentview = inflater.inflate(R.layout.widget_edit_item, this, true);

		mViewStatus = contentview.findViewById(R.id.view_status);

		mCetContent = (ClearEditText) contentview.findViewById(R.id.cet_content);
		// The title text doubles as the hint until setHint replaces it.
		mCetContent.setHint(mTitle);
		
		mTvTitle = (TextView) contentview.findViewById(R.id.tv_title);
		mTvTitle.setText(mTitle);
		
		mViewTopLine = contentview.findViewById(R.id.view_top_line);
		mViewBottomLine = contentview.findViewById(R.id.view_bottom_line);
		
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

		// 1 hides the bottom line, 2 the top line and 3 both. Other values keep the layout's
		// lines.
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
	
	public void setInputTypePassword(){
	    mCetContent.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // setKeyListener limits typing to the characters in common_edittext_digits, but it also
        // replaces the input type with the listener's own. The following setRawInputType restores
        // the password text class without swapping the listener back, so this order matters.
        mCetContent.setKeyListener(DigitsKeyListener.getInstance(getContext().getString(R.string.common_edittext_digits)));
        mCetContent.setRawInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
	}
	
	public void setInputTypeLetters(){
		mCetContent.setKeyListener(DigitsKeyListener.getInstance(getContext().getString(R.string.common_edittext_digits)));
		// Same pattern: this restores a plain text class after the digits listener has changed the
		// input type.
		mCetContent.setRawInputType(InputType.TYPE_CLASS_TEXT);
	}
	
	public void setInputTypeInt(){
	    // setInputType installs a key listener for the number class. This replaces any digits
	    // listener set by the letters, password or email methods.
	    mCetContent.setInputType(InputType.TYPE_CLASS_NUMBER);
	}
	
	public void setInputEmail(){
		mCetContent.setKeyListener(DigitsKeyListener.getInstance(getContext().getString(R.string.common_edittext_email_digits)));
		mCetContent.setRawInputType(InputType.TYPE_CLASS_TEXT);
	}
	
	public void setInputTypeDouble(){
	    mCetContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}
	
	
	public void setInputTypePhone(){
	    mCetContent.setInputType(InputType.TYPE_CLASS_PHONE);
	}
	
	/**
	 * An enabled field shows its title and text in common_black, and a disabled one uses
	 * light_black.
	 */
	public void setEtEnable(boolean isEnable){
		mCetContent.setEnabled(isEnable);
		if (isEnable){
			mTvTitle.setTextColor(getContext().getResources().getColor(R.color.common_black));
			mCetContent.setTextColor(getContext().getResources().getColor(R.color.common_black));
		}else{
			mTvTitle.setTextColor(getContext().getResources().getColor(R.color.light_black));
			mCetContent.setTextColor(getContext().getResources().getColor(R.color.light_black));
		}
	}
	
	public void setContent(String strContent){
		// null leaves the current text unchanged. Otherwise the cursor moves to the end, so "abc"
		// puts it at index 3.
		if(strContent != null){
			mCetContent.setText(strContent);
			// 设置光标位置
			mCetContent.setSelection(strContent.length());
		}
	}
	
	public String getContent(){
		return mCetContent.getText().toString();
	}
	
	public void addTextChangedListener(TextWatcher watcher){
		mCetContent.addTextChangedListener(watcher);
	}
	
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		// The same listener is registered on the row and on the inner field. It can therefore be
		// called with either view and needs to check which one it received.
		super.setOnFocusChangeListener(l);
		mCetContent.setOnFocusChangeListener(l);
	}
	
	/**
	 * 设置 提示信息
	 * @param strHint
	 */
	public void setHint(String strHint){
		mCetContent.setHint(strHint);
	}
	
    /**
     * 设置是否隐藏
     */
	public void setHideTitle(int mState){
		// Expects a View visibility constant such as View.GONE.
		mTvTitle.setVisibility(mState);
	}
	
	/**
	 * 设置最大长度
	 * @param max
	 */
	public void setMaxLeng(int max){
		// Replaces any filters already on the field with this single length filter. For example,
		// max 11 stops input after 11 characters.
		InputFilter[] filters = {new InputFilter.LengthFilter(max)};  
		mCetContent.setFilters(filters); 
	}
}
