/*
 * Hosts two child activities in a TabHost, one for retail and one for wholesale return entry, and
 * uses two text views with underline views as the visible tab buttons. initView wires the views
 * and click listeners, then initTab adds both tabs and selects retail through switchTab. switchTab
 * keeps mCurIndex, the title, the underline visibility and the TabHost's current tag in step. The
 * back icon opens an ExitDialog whose cancel and confirm buttons report back to this activity's
 * onClick.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;

public class SaleReturnOrderAddActivity extends TabActivity implements View.OnClickListener
{

    private TabHost   mTabHost;

    private TextView  mTvTitle, mTvRetail, mTvWholesale;

    private View      mViewSplitRetail, mViewSplitWholesale;

    /**
     * Used both as the tab tag and as its indicator text; setCurrentTabByTag relies on this value.
     */
    private String    mTabRetail     = "retail";

    private String    mTabWholesale  = "wholesale";

    private int       mCurIndex      = 0;               // 0是零售，1是批发

    private ExitDialog mExitDialog;
    private ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, because a window feature must be
        // requested before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题栏
        this.setContentView(R.layout.activity_sale_order_add);

        initView();
        initTab();
    }

    private void initView()
    {
        mIvBack=(ImageView)findViewById(R.id.iv_back);
        mTvTitle=(TextView)findViewById(R.id.tv_title);
        mIvBack.setOnClickListener(this);
        mTvRetail = (TextView)findViewById(R.id.tv_retail);
        mTvWholesale = (TextView)findViewById(R.id.tv_wholesale);
        mViewSplitRetail = findViewById(R.id.view_split_retail);
        mViewSplitWholesale = findViewById(R.id.view_split_wholesale);
        mTvRetail.setText("零售退货");
        mTvWholesale.setText("批发退货");
    
        mTvRetail.setOnClickListener(this);
        mTvWholesale.setOnClickListener(this);
        
        mTvTitle.setText("新增销售退货订单");
    }

    private void initTab()
    {
        mTabHost = getTabHost();
        TabHost.TabSpec tab_retail = mTabHost.newTabSpec(mTabRetail);
        TabHost.TabSpec tab_wholesale = mTabHost.newTabSpec(mTabWholesale);

        tab_retail.setIndicator(mTabRetail).setContent(new Intent(this, SaleReturnAddRetailOrderActivity.class));
        tab_wholesale.setIndicator(mTabWholesale).setContent(new Intent(this, SaleReturnAddWholeOrderActivity.class));

        mTabHost.addTab(tab_retail);
        mTabHost.addTab(tab_wholesale);

        // Passing true forces the update even though mCurIndex already equals 0, so on start the
        // title changes from the add-order text to the retail label.
        switchTab(mCurIndex, true);
    }

    /** 
     * Description:切换tab
     * @param index
     */
    private void switchTab(int index,boolean first)
    {
        // Clicking the already-selected tab does nothing unless first is true.
        if (mCurIndex != index || first)
        {
            mCurIndex = index;
            switch (index)
            {
                case 0:
                    mTvTitle.setText(mTvRetail.getText().toString());
                    mViewSplitRetail.setVisibility(View.VISIBLE);
                    mViewSplitWholesale.setVisibility(View.GONE);
                    // The TabHost is switched by tag, so the tag strings must match those used in
                    // initTab.
                    mTabHost.setCurrentTabByTag(mTabRetail);
                    break;

                case 1:
                    mTvTitle.setText(mTvWholesale.getText().toString());
                    mViewSplitRetail.setVisibility(View.GONE);
                    mViewSplitWholesale.setVisibility(View.VISIBLE);
                    mTabHost.setCurrentTabByTag(mTabWholesale);
                    break;

                // Any index other than 0 or 1 still overwrites mCurIndex but changes no view.
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
            {
                if (mExitDialog == null)
                {
                    // The dialog is created lazily and reused, with this activity passed as its
                    // second argument; its exit_btn_cancel and exit_btn_sure clicks are handled by
                    // the cases below.
                    mExitDialog = new ExitDialog(this,this);
                }
                mExitDialog.show();
                break;
            }
            case R.id.tv_retail:
            {
                switchTab(0, false);
                break;
            }
            case R.id.tv_wholesale:
            {
                switchTab(1, false);
                break;
            }
            // Cancel only dismisses the dialog if it is showing, leaving the activity open.
            case R.id.exit_btn_cancel:
                if(mExitDialog!=null&&mExitDialog.isShowing())
                {
                    mExitDialog.dismiss();
                }
                break;
            case R.id.exit_btn_sure:
                if(mExitDialog!=null&&mExitDialog.isShowing())
                {
                    mExitDialog.dismiss();
                }
                // Confirm dismisses the dialog, finishes the activity, and replaces the closing
                // animation with a fade.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
       
    }

}
