/*
 * Number stepper made of an edit field between minus and plus buttons, which change the value in
 * steps of a factor and report every change to a listener. Typing, the buttons and setNumber all
 * report through the text watcher, and an empty field is reported as 0. When the buttons are
 * disabled, a tap on the background reports -1 instead. A separate method watches the activity's
 * window layout to tell a listener when the soft keyboard appears or goes away.
 */
package com.draratra.eshangle.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.listener.OnSoftKeyBoardVisibleListener;

/**
 * 双数数字添加输入框
 */
public class DoubleNumberInput extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private Button mBtnPlus;
    private Button mBtnMinus;
    private EditText mEtNumber;
    private INumberChangeListener mINumberChangeListener;
    private LinearLayout mLlBack;

    /**
     * The minimum is counted in multiples of the factor: minus works only while the value is above
     * mMinNumber times mDoubleFactor.
     */
    private int mMinNumber = 1;//最小数
    private int mDoubleFactor = 1;//双数因子

    public void setINumberChangeListener(INumberChangeListener iNumberChangeListener) {
        this.mINumberChangeListener = iNumberChangeListener;
    }

    public DoubleNumberInput(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public DoubleNumberInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public DoubleNumberInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's root layout parameters are not applied; the
        // view is then added as a child.
        View view = inflater.inflate(R.layout.widget_number_input, null);
        mBtnPlus = (Button) view.findViewById(R.id.btn_plus);
        mBtnMinus = (Button) view.findViewById(R.id.btn_minus);
        mEtNumber = (EditText) view.findViewById(R.id.et_number);
        mLlBack = (LinearLayout) view.findViewById(R.id.ll_back);
        mEtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Keeps the cursor at the end after every change, including changes made by
                // setText.
                mEtNumber.setSelection(mEtNumber.getText().length());
                if (mEtNumber.getText().toString().equals("")) {
                    if (mINumberChangeListener != null) {
                        // An empty field is reported as 0, not as the minimum.
                        mINumberChangeListener.onNumberChanged(0, DoubleNumberInput.this);
                    }
                } else {
                    // The value is parsed and reported as typed, with no clamping to the minimum
                    // or rounding to the factor.
                    int number = Integer.parseInt(mEtNumber.getText().toString().equals("") ? (mDoubleFactor + "") : mEtNumber.getText().toString());
                    if (mINumberChangeListener != null) {
                        mINumberChangeListener.onNumberChanged(number, DoubleNumberInput.this);
                    }
                }

            }
        });
        addView(view);
        mBtnPlus.setOnClickListener(this);
        mBtnMinus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_minus:

                int number = getIntValue();
                // With factor 2 and minimum 1, value 4 becomes 2, while value 2 is not above 2 and
                // stays.
                if (number > mMinNumber * mDoubleFactor) {
                    number = number - mDoubleFactor;
                    mEtNumber.setText(number + "");
                }
                break;

            case R.id.btn_plus:
                number = getIntValue();
                // Plus has no upper bound: with factor 2 it takes 6 to 8.
                number = number + mDoubleFactor;
                mEtNumber.setText(number + "");
                break;

        }
    }

    /**
     * 设置双数因子
     *
     * @param number
     */
    public void setDoubleFactor(int number) {
        mDoubleFactor = number;
        // Changing the factor also resets the value to the factor itself, so 3 shows "3", and the
        // watcher reports it.
        setNumber(mDoubleFactor);
    }

    public int getDoubleFactor() {
        return mDoubleFactor;
    }

    /**
     * 设置最小值，一般最小是数字1
     */
    public void setMinNumber(int number) {
        // The value is only stored and the current value is not adjusted; only the minus button
        // checks it.
        mMinNumber = number;
    }

    public int getNumber() {
        return getIntValue();
    }

    public void setNumber(int number) {
        mEtNumber.setText(number + "");
    }

    /**
     * 设置数字点击事件和背景点击时间
     *
     * @param isEnable
     */
    public void setNumberClickAble(boolean isEnable) {
        mBtnMinus.setClickable(isEnable);
        mBtnPlus.setClickable(isEnable);
        mLlBack.setClickable(!isEnable);
        // setOnClickListener makes the background clickable again, so the flag is set once more
        // afterwards to keep it at !isEnable.
        mLlBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mINumberChangeListener != null) {
                    // -1 marks a background tap rather than a real value.
                    mINumberChangeListener.onNumberChanged(-1, DoubleNumberInput.this);
                }
            }
        });
        mLlBack.setClickable(!isEnable);

    }

    private int getIntValue() {
        // Empty text counts as 0; non-numeric text makes parseInt throw NumberFormatException.
        int number = Integer.parseInt(mEtNumber.getText().toString().equals("") ? 0 + "" : mEtNumber.getText().toString());
        return number;
    }

    /**
     * Holds the last keyboard state seen, starting as hidden, so the listener fires only when the
     * state flips.
     */
    private boolean sLastVisiable = false;

    /**
     * 添加键盘弹出监听事件
     *
     * @param activity
     * @param number
     * @param listener
     */
    public void addOnSoftKeyBoardVisibleListener(Activity activity, final DoubleNumberInput number, final OnSoftKeyBoardVisibleListener listener) {
        // Each call adds another global layout listener on the decor view, and none is removed.
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int dispalyHight = rect.bottom - rect.top;
                int hight = decorView.getHeight();
                // Visible window height divided by decor height: 1000 of 1920 gives about 0.52,
                // below 0.8, so the keyboard counts as shown; 1920 of 1920 gives 1, so it counts
                // as hidden.
                double visiable = (double) dispalyHight / (double) hight;
                boolean visiableNow = visiable < 0.8 ? true : false;
                if (visiableNow != sLastVisiable) {
                    listener.onSoftKeyBoardVisible(visiableNow);

                }
                sLastVisiable = visiableNow;
            }
        });

    }
}
