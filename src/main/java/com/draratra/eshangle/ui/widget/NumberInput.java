/*
 * A numeric stepper widget: it inflates an edit field placed between minus and plus buttons, and
 * adds that layout to this LinearLayout. The field's text holds the only state. The buttons,
 * setNumber and setText all write text, and a TextWatcher reacts to every change: it applies the
 * maximum and reports the value to the INumberChangeListener. The minus button applies the
 * minimum. setNumberClickAble switches between stepping and a mode where tapping the backing
 * layout reports -1.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.listener.INumberChangeListener;

public class NumberInput extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private Button mBtnPlus;
    private Button mBtnMinus;
    private EditText mEtNumber;
    private LinearLayout mLlBack;
    /**
     * Lower bound, applied only by the minus button; values that are typed or set below it are
     * accepted.
     */
    private int mMinNumber = 1;
    /**
     * Upper bound, applied in afterTextChanged to any text, whether typed, stepped or set in code.
     */
    private int mMaxNumber = 99999;
    private int oldNumber = 0;
    private INumberChangeListener mINumberChangeListener;

    public NumberInput(Context context) {
        super(context);
        // Stored before init, which reads it to get the inflater.
        mContext = context;
        init();
    }

    public NumberInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NumberInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public void setINumberChangeListener(INumberChangeListener l) {
        mINumberChangeListener = l;
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the XML root's layout params are dropped; addView below
        // attaches it with default LinearLayout params.
        View view = mInflater.inflate(R.layout.widget_number_input, null);
        mBtnPlus = (Button) view.findViewById(R.id.btn_plus);
        mBtnMinus = (Button) view.findViewById(R.id.btn_minus);
        mEtNumber = (EditText) view.findViewById(R.id.et_number);
        mLlBack = (LinearLayout) view.findViewById(R.id.ll_back);
        mEtNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after each change, including setText calls made in
                // code.
                mEtNumber.setSelection(mEtNumber.getText().length());
                // Cleared text is reported as 0 without rewriting the field, so the user can keep
                // typing.
                if (mEtNumber.getText().toString().equals("")) {
                    if (mINumberChangeListener != null) {
                        mINumberChangeListener.onNumberChanged(0, NumberInput.this);
                    }
                } else {
                    int number = Integer.parseInt(mEtNumber.getText().toString());
                    if (number > mMaxNumber) {
                        number = mMaxNumber;
                        // Rewriting the text re-enters this watcher, which reports the clamped
                        // value, and then this outer pass reports it again. Example with max
                        // 99999: typing 100000 leaves 99999 in the field.
                        mEtNumber.setText(number + "");
                    }
                    if (mINumberChangeListener != null) {
                        mINumberChangeListener.onNumberChanged(number, NumberInput.this);
                    }
                }
            }
        });
        this.addView(view);
        mBtnPlus.setOnClickListener(this);
        mBtnMinus.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_plus:

                int number = getIntValue();
                // No upper check here; the watcher clamps, so with value 99999 and max 99999 the
                // field ends at 99999.
                mEtNumber.setText((number + 1) + "");
                break;
            case R.id.btn_minus:

                number = getIntValue();
                // Decrements only while the value is above the minimum. With min 1, a value of 1
                // stays 1, and an empty field (read as 0) stays empty.
                if (number > mMinNumber) {
                    number = number - 1;
                    mEtNumber.setText(number + "");
                }
                break;

            default:
                break;
        }
    }

    public void setMinNumber(int minNumber) {
        mMinNumber = minNumber;
    }

    public void setMaxNumber(int maxNumber) {
        mMaxNumber = maxNumber;
    }

    public int getMinNumber() {
        return mMinNumber;
    }

    public int getMaxNumber() {
        return mMaxNumber;
    }

    public int getNumber() {

        return getIntValue();
    }

    public void setNumber(int number) {

        mEtNumber.setText(number + "");
    }

    public void setNumberClickAble(boolean enable) {
        mBtnMinus.setClickable(enable);
        mBtnPlus.setClickable(enable);

        // The buttons and the backing layout take opposite clickable states, so a tap either steps
        // the number or triggers the -1 callback.
        mLlBack.setClickable(!enable);
        mLlBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mINumberChangeListener != null) {
                    mINumberChangeListener.onNumberChanged(-1, NumberInput.this);
                }
            }
        });
        // Set again because setOnClickListener makes the view clickable, which would override the
        // flag set before it.
        mLlBack.setClickable(!enable);
    }

    private int getIntValue() {
        // Empty text parses as 0; any other text goes straight to Integer.parseInt.
        return Integer.parseInt(mEtNumber.getText().toString().equals("") ? "0" : mEtNumber.getText().toString());
    }

    public void getFocus() {
        mEtNumber.requestFocus();
    }

    public void setText(String number) {
        mEtNumber.setText(number);
        mEtNumber.requestFocus();
    }
}
