/*
 * Builds and shows a screen-wide alert dialog from optional pieces: a title, then either a message
 * (with an optional second title and icon) or a caller-supplied view, then up to two buttons. The
 * Builder setters only store values. show() creates a new CustomDialog with the Alert_Dialog_Style
 * theme and inflates widget_dialog_custom. It then fills the title, the content area and the
 * bottom button bar before setting the content view and showing the dialog. The dialog widens its
 * own window to the screen width in onCreate, which runs when show() first creates it, and each
 * show() call builds a separate dialog from the builder's current values.
 */
package com.draratra.eshangle.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.framework.util.ScreenUtil;

public class CustomDialog extends Dialog{

    /**
     * Context the dialog was built with; set by the theme and single-argument constructors and
     * again by Builder.show().
     */
    protected Context mContext;
    protected CustomDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    protected CustomDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }


    protected CustomDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the width is overridden, so height, gravity and other window attributes keep what
        // the theme and window already give them.
        WindowManager.LayoutParams lp = getWindow().getAttributes() ;
        lp.width = ScreenUtil.getScreenWidth();
        getWindow().setAttributes(lp) ;
        
    }


    /**
     * Collects dialog settings through chained setters that each return this; no view or dialog
     * exists until show() is called.
     */
    public static class Builder
    {
        private int mCheckedItem = -1;
        private CharSequence mNegativeBtnText;
        private CharSequence mPositiveBtnText;
        private CharSequence mMessage;
        private CharSequence mTitle;
        
        private DialogInterface.OnDismissListener mOnDismissListener;
        private CharSequence[] mItems;
        
        private DialogInterface.OnClickListener mNegativeBtnListener;
        private DialogInterface.OnClickListener mPositiveBtnListener;
        private DialogInterface.OnClickListener mSingleChoseListener;
        private View mContentView;
        private boolean mIsSingleChoice;
        private boolean mCancelable;
        private CharSequence mSecondTitle;
        private int mSecondTitleIcon;
        
        private Context mBctx;
        
        /**
         * Dialogs start out cancelable; call setCancelable(false) before show() to change that.
         */
        public Builder(Context ctx){
            mBctx = ctx;
            mCancelable = true;
        }
        
        public Builder setTitle(CharSequence title)
        {
            mTitle = title;
            return this;
        }
        
        public Builder setSecondTitle(CharSequence secondTitle)
        {
            mSecondTitle = secondTitle;
            return this;
        }
        
        public Builder setSecondTitleIcon(int secondtitleicon)
        {
            mSecondTitleIcon = secondtitleicon;
            return this ;
        }
        
        
        public Builder setMessage(CharSequence message)
        {
            mMessage = message;
            return this;
        }
        
        /**
         * @param listener listener.onClick(dialog, which) is called with which == -1
         */
        public Builder setPositiveButton(CharSequence text,  DialogInterface.OnClickListener listener)
        {
            mPositiveBtnText = text;
            mPositiveBtnListener = listener;
            return this;
        }
        
        /**
         * @param listener listener.onClick(dialog, which) is called with which == -2
         */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener)
        {
            mNegativeBtnText = text;
            mNegativeBtnListener = listener;
            return this;
        }
        
        /**
         * @param listener listener.onClick(dialog, which), which为选中的item位置
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int which, DialogInterface.OnClickListener listener)
        {
            mItems = items;
            mCheckedItem = which;
            mSingleChoseListener = listener;
            mIsSingleChoice = true ;
            return this;
        }
        
        public Builder setOnDismissListener(DialogInterface.OnDismissListener ondismisslistener)
        {
            mOnDismissListener = ondismisslistener;
            return this;
        }
        public Builder setCancelable(boolean cancelable)
        {
            mCancelable = cancelable;
            return this;
        }
        
        /**
         * Used only when the message is empty, because a non-empty message takes the content area
         * and this view is then never added.
         */
        public Builder setView(View view)
        {
            mContentView = view;
            return this;
        }
        
        public CustomDialog show()
        {
            final CustomDialog dialog = new CustomDialog(mBctx, R.style.Alert_Dialog_Style);
            Resources res = mBctx.getResources() ;
            dialog.mContext = mBctx ;
            // The one flag drives both back-key cancelling and cancelling on a touch outside the
            // window.
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCancelable);
            
            // A null listener is skipped here, leaving the dialog's own dismiss listener
            // untouched.
            if(mOnDismissListener != null)
            {
                dialog.setOnDismissListener(mOnDismissListener);
            }
            
            LayoutInflater inflater = (LayoutInflater) mBctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            // Inflated with no parent; the dialog window becomes its parent when setContentView
            // runs below.
            View contentview=  inflater.inflate(R.layout.widget_dialog_custom, null);
            // An empty or null title leaves the title view showing whatever the layout defines.
            if(!TextUtils.isEmpty(mTitle))
            {
                TextView title = (TextView) contentview.findViewById(R.id.title) ;
                title.setText(mTitle) ;
            }
            
            LinearLayout centView = (LinearLayout) contentview.findViewById(R.id.contentview) ;
            // The content area gets the message block or the custom view, never both:
            // setMessage("Delete?") together with setView(v) shows only the message.
            if(!TextUtils.isEmpty(mMessage))
            {
                // 15dp in pixels, used as the left and right padding of the second title.
                int dpfive = ScreenUtil.dip2px(15.0f) ;
                // The second title appears only together with a non-empty message and is added
                // above it.
                if(!TextUtils.isEmpty(mSecondTitle)) {
                    TextView stitle = new TextView(mBctx) ;
                    // With an icon, the drawable sits above the text as a top compound drawable
                    // and the text is 18dp red; without one the text is 16dp black.
                    if(mSecondTitleIcon != 0) {
                        stitle.setCompoundDrawablesWithIntrinsicBounds(0, mSecondTitleIcon, 0, 0);
                        stitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                        stitle.setTextColor(res.getColor(R.color.common_red)) ;
                    } else {
                        stitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                        stitle.setTextColor(res.getColor(R.color.common_black)) ;
                    }
                    stitle.setText(mSecondTitle);
                    stitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    stitle.setPadding(dpfive, 0, dpfive, 0);
                    LinearLayout.LayoutParams messlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;
                    centView.addView(stitle, messlp) ;
                }
                TextView messageView = new TextView(mBctx) ;
                messageView.setText(mMessage) ;
                messageView.setGravity(Gravity.CENTER_VERTICAL);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                messageView.setTextColor(res.getColor(R.color.common_gray)) ;
                // Adds 5dp of extra space between lines while keeping the spacing multiplier at 1.
                messageView.setLineSpacing(ScreenUtil.dip2px(5.0f), 1.0f);
                LinearLayout.LayoutParams messlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;
                centView.addView(messageView, messlp) ;
            }else if(mContentView != null) {
                LinearLayout.LayoutParams messlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;
                centView.addView(mContentView, messlp) ;
            }
            RelativeLayout bottomContent = (RelativeLayout) contentview.findViewById(R.id.bottomcontent) ;
            // With no text for either button, the bottom bar and the tline view are both hidden.
            if(TextUtils.isEmpty(mPositiveBtnText) && TextUtils.isEmpty(mNegativeBtnText)) {
                bottomContent.setVisibility(View.GONE) ;
                contentview.findViewById(R.id.tline).setVisibility(View.GONE) ;
            } else {
                // Each button is created only for non-empty text; either may stay null, and the
                // layout step below picks the case from which ones exist.
                Button negativebtn = null, positivebtn = null ;
                if(!TextUtils.isEmpty(mNegativeBtnText)) {
                    negativebtn = new Button(mBctx);
                    negativebtn.setText(mNegativeBtnText) ;
                    negativebtn.setTextColor(res.getColor(R.color.common_black));
                    negativebtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                    negativebtn.setBackgroundResource(R.drawable.selector_btn_dialog)  ;
                    negativebtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed after the listener runs, and also when no
                            // listener was given.
                            if (mNegativeBtnListener != null) {
                                mNegativeBtnListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE) ;
                            }
                            dialog.dismiss() ;
                        }
                    }) ;
                }
                if(!TextUtils.isEmpty(mPositiveBtnText)) {
                    positivebtn = new Button(mBctx);
                    positivebtn.setText(mPositiveBtnText);
                    positivebtn.setTextColor(res.getColor(R.color.common_red));
                    positivebtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                    positivebtn.setBackgroundResource(R.drawable.selector_btn_dialog)  ;
                    positivebtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This handler does not dismiss the dialog; a positive listener that
                            // wants it closed has to call dismiss on the dialog it receives.
                            if (mPositiveBtnListener != null) {
                                mPositiveBtnListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE) ;
                            }
                        }
                    }) ;
                }
                
                // With both buttons, each gets a zero width plus a parent-edge rule and a divider
                // rule, so the two stretch to split the bar on either side of the 1dp divider.
                if(negativebtn != null && positivebtn != null) {
                    // vertical divider between the two buttons, used as layout anchor
                    View line = new View(mBctx) ;
                    // The id is set only so the LEFT_OF and RIGHT_OF rules below can refer to this
                    // divider.
                    line.setId(3351057) ;
                    line.setBackgroundColor(res.getColor(R.color.common_splitline));
                    // 1dp wide and 25dp tall, centered in the bar.
                    RelativeLayout.LayoutParams linelp = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(1.0f), ScreenUtil.dip2px(25.0f)) ;
                    linelp.addRule(RelativeLayout.CENTER_IN_PARENT) ;
                    bottomContent.addView(line, linelp) ;
                    
                    // The zero width is replaced by the span that ALIGN_PARENT_LEFT and LEFT_OF
                    // fix, from the bar's left edge to the divider.
                    RelativeLayout.LayoutParams nelp = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT) ;
                    nelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT) ;
                    nelp.addRule(RelativeLayout.LEFT_OF, 3351057) ;
                    bottomContent.addView(negativebtn, nelp) ;
                    
                    RelativeLayout.LayoutParams polp = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT) ;
                    polp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT) ;
                    polp.addRule(RelativeLayout.RIGHT_OF, 3351057) ;
                    bottomContent.addView(positivebtn, polp) ;
                } else {
                    // Exactly one button exists here, since the no-text case was handled above,
                    // and it fills the whole bar.
                    RelativeLayout.LayoutParams onlylp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT) ;
                    bottomContent.addView((negativebtn != null ? negativebtn : positivebtn), onlylp) ;
                }
            }
            
            dialog.setContentView(contentview);
            // The dialog is already visible when it is returned, so the caller can keep it to
            // dismiss it later.
            dialog.show() ;
            
            return dialog ;
        }
    }

}
