/*
 * Lets the user search for a company by account or name; a submitted search reveals the detail
 * block, and the bind button opens SelectBindClientActivity. onCreate inflates the layout, then
 * initView looks up the views and registers the activity as their click listener. initData then
 * sets the title, hides the detail and loading views, and installs the search-key handler. Leaving
 * through the back arrow first shows an ExitDialog, and that dialog's cancel and confirm ids are
 * dispatched through the same onClick switch as the screen's own buttons.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.util.StringUtil;

/**
 * Title：添加关联
 */
public class AddRelationshipActivity extends BaseSwipeWorkerFragmentActivity {

    private DisplayItem mMyCompanyName;
    private DisplayItem mMyUserType;
    private DisplayItem mMyAccount;
    private DisplayItem mMyUserName;
    private DisplayItem mMyCompanyAddress;
    private DisplayItem mMyPhone;
    private LinearLayout mLlDetail;
    private EditText mEtSearch;
    private ImageView mIvClear;
    private Button mBtnBind;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TipsLayout mTlLoading;

    private ExitDialog mExitDialog;

    /**
     * Holds the last trimmed, non-blank query submitted from the search box; it starts as an empty
     * string and the clear button does not reset it.
     */
    private String mSearchName = ""; //搜索公司账号或名字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_relationship);

        // initView must run before initData, because initData dereferences the view fields that
        // initView assigns.
        initView();
        initData();
    }

    private void initView() {
        mMyCompanyName = (DisplayItem) findViewById(R.id.my_company_name);
        mMyUserType = (DisplayItem) findViewById(R.id.my_user_type);
        mMyAccount = (DisplayItem) findViewById(R.id.my_account);
        mMyUserName = (DisplayItem) findViewById(R.id.my_user_name);
        mMyCompanyAddress = (DisplayItem) findViewById(R.id.my_company_address);
        mMyPhone = (DisplayItem) findViewById(R.id.my_phone);
        mLlDetail = (LinearLayout) findViewById(R.id.ll_detail);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(AddRelationshipActivity.this);
        mBtnBind = (Button) findViewById(R.id.btn_bind);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
        mIvBack.setOnClickListener(AddRelationshipActivity.this);
        mBtnBind.setOnClickListener(AddRelationshipActivity.this);
    }

    private void initData() {
        mTvTitle.setText(getString(R.string.relationship_add));
        // The detail block stays hidden until a non-blank search is submitted.
        mLlDetail.setVisibility(View.GONE);

        mTlLoading.hide();

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's send action or to an Enter key event; event is null
                // when the callback comes from an IME action rather than a key press, so it is
                // checked before getKeyCode is called.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null &&
                        KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    String name = mEtSearch.getText().toString().trim();
                    // Whitespace-only input trims to empty and is ignored, so the detail block
                    // keeps its current visibility; for example "  abc " is stored as "abc" and
                    // makes the detail block visible.
                    if (!StringUtil.isEmpty(name)) {
                        mSearchName = name;
                        mLlDetail.setVisibility(View.VISIBLE);

                        AddRelationshipActivity.super.hideSoftInput(AddRelationshipActivity.this);
                    }
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // for it still runs.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                // The dialog is created on the first back tap and reused afterwards; the activity
                // is passed as its second argument, and the exit_btn_cancel and exit_btn_sure
                // cases below handle those ids.
                if (mExitDialog == null) {
                    mExitDialog = new ExitDialog(this, this);
                }
                mExitDialog.show();
            }
            break;

            case R.id.btn_bind: {
                super.startAnimationActivity(new Intent(this, SelectBindClientActivity.class));
            }
            break;

            // Both dialog cases check for null and isShowing, so a click that arrives before the
            // dialog exists or after it has closed does not touch a missing dialog.
            case R.id.exit_btn_cancel:
                if (mExitDialog != null && mExitDialog.isShowing()) {
                    mExitDialog.dismiss();
                }
                break;

            // Confirming closes the dialog first and then finishes the activity with the base
            // class's exit animation.
            case R.id.exit_btn_sure: {
                if (mExitDialog != null && mExitDialog.isShowing()) {
                    mExitDialog.dismiss();
                }
                super.finishAnimationActivity();
            }
            break;

            // Clearing only empties the text field; mSearchName and the detail block's visibility
            // keep their last values.
            case R.id.iv_clear:
                mEtSearch.setText("");
                break;

            default:
                break;
        }
    }
}
