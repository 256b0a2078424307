/*
 * Edit text that shows a clear icon in the right compound slot only while it has focus and holds
 * text, and empties itself when the icon is tapped. Overridden onTextChanged and onFocusChanged
 * call setDrawable, so no focus or text listener is used up. onTouchEvent hit-tests the icon area
 * on release.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.draratra.eshangle.app.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示 ×，点它清空。
 * 通过覆写回调实现，不占用外部可设置的焦点/文字监听。
 */
public class ClearEditText extends EditText {

    /**
     * The clear icon, kept even while hidden so setDrawable can put it back.
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A right drawable set in XML is reused as the clear icon; otherwise ic_edit_clear is
        // loaded.
        Drawable right = getCompoundDrawables()[2];
        mClearDrawable = right != null ? right : getResources().getDrawable(R.drawable.ic_edit_clear);
        // Bounds are required because setCompoundDrawables uses them as given; 18 dp at density
        // 2.0 gives 36 px square.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        mClearDrawable.setBounds(0, 0, size, size);
        // Starts hidden, since a new view has no focus.
        setDrawable(true);
    }

    /**
     * @param isEmpty true 隐藏清除按钮，false 显示；左、上、下的图标保持不变
     */
    public void setDrawable(boolean isEmpty) {
        // Callbacks that run during the superclass constructor find mClearDrawable still null and
        // return here.
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // Slots 0, 1 and 3 (left, top, bottom) are passed back unchanged so only the right icon
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], isEmpty ? null : mClearDrawable, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mClearDrawable != null) {
            // Shows the icon only with focus and at least one character.
            setDrawable(!hasFocus() || text == null || text.length() == 0);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus always hides the icon; gaining focus shows it only if text is present.
        setDrawable(!focused || getText().length() == 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 is the right drawable, so a tap counts only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit band runs from where the right padding and icon begin to one pixel past the
            // inner edge of the padding: width 400, total right padding 60 and plain right padding
            // 10 give x from 340 to 391.
            int left = getWidth() - getTotalPaddingRight();
            if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight() + 1) {
                // Clearing fires onTextChanged, which hides the icon; returning true keeps this
                // release from EditText's own handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
