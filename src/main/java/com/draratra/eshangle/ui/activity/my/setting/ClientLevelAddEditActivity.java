/*
 * Form for adding or editing a client level. initData reads an optional "enitity" extra, and its
 * presence switches the title and the loading text and prefills the fields, keeping the level's
 * primary key on mTargetEnitity. When send is tapped, onClick checks that no field is empty,
 * parses the discount and the numbers, copies them into mTargetEnitity, shows a loading dialog and
 * posts background message 257. getRequestParam builds the save parameters from mTargetEnitity.
 * sendRefreshBroadcast sends the "action.client.level.refresh" action that ClientLevelListActivity
 * listens for.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientLevelEnitity;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.util.StringUtil;

import java.util.Hashtable;

public class ClientLevelAddEditActivity extends BaseAddEditActivity
{
    private EditItem mEiName;
    private EditItem mEiCode;
    private EditItem mEiDiscount;
    private EditItem mEiMoney;
    private EditItem mEiIntegralNumber;


    private ClientLevelEnitity mEnitity;//修改时传过来的数据
    private ClientLevelEnitity mTargetEnitity;// 要提交的数据
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_level_add_edit);
        initView();
        // initData runs after initView because it writes into the EditItems that initView finds.
        initData();
    }

    @Override
    protected void initView()
    {
        super.initView();
        
        mEiName = (EditItem)findViewById(R.id.ei_name);
        mEiCode = (EditItem)findViewById(R.id.ei_code);
        mEiDiscount = (EditItem) findViewById(R.id.ei_discount);
        mEiMoney = (EditItem) findViewById(R.id.ei_money);
        mEiIntegralNumber = (EditItem)findViewById(R.id.ei_integral_number);
        // The integral field is hidden, and initData makes it non-editable and sets it to "1"; it
        // still goes through the empty check and is saved as the integral.
        mEiIntegralNumber.setVisibility(View.GONE);
        
        // Spend money defaults to 1.00 for a new level; initData overwrites it when editing.
        mEiMoney.setContent("1.00");
    }
    
    private void initData()
    {
        mEnitity = (ClientLevelEnitity)getIntent().getSerializableExtra("enitity");
        
        mEiDiscount.setInputTypeDouble();
        mEiMoney.setInputTypeDouble();
        mEiIntegralNumber.setInputTypeDouble();
        
        // The target starts empty. When editing, only the primary key is copied from the incoming
        // level here, and the other fields are filled in at submit time.
        if(mTargetEnitity == null)
        {
            mTargetEnitity = new ClientLevelEnitity();
        }
        
        mEiIntegralNumber.setEtEnable(false);
        mEiIntegralNumber.setContent("1");
        
        if(mEnitity == null)
        {
            mTvTitle.setText(getString(R.string.client_level_add));
        }
        else
        {
            mTvTitle.setText(getString(R.string.client_level_edit));

            // Editing locks the code. The field is hidden below in both modes, yet its content is
            // still submitted as the level code.
            mEiCode.setEtEnable(false);
            
            mTargetEnitity.setPkId(mEnitity.getPkId());
            mEiName.setContent(mEnitity.getLevelName());
            mEiCode.setContent(mEnitity.getLevelCode());
            // Numbers are shown through string concatenation, so a discount of 0.85 shows as
            // "0.85" and a spend money of 1 as "1.0".
            mEiDiscount.setContent(mEnitity.getDiscount() + "");
            mEiMoney.setContent(mEnitity.getSpendMoney() + "");
        }
        
        mEiCode.setVisibility(View.GONE);
    }     
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch(v.getId())
        {
        case R.id.btn_send:
            // The code is read but never checked for empty, since its field is hidden.
            String mName = mEiName.getContent();
            String mCode = mEiCode.getContent();
            String mDiscount = mEiDiscount.getContent();
            String mMoney = mEiMoney.getContent();
            String mIntegralNumber = mEiIntegralNumber.getContent();
            // Checks run in field order and stop at the first empty field, showing that field's
            // title followed by the shared no-empty text.
            if(StringUtil.isEmpty(mName))
            {
                showToast(mEiName.getTitle() + getString(R.string.common_toast_input_no_empty));
                return;
            }
            if(StringUtil.isEmpty(mDiscount))
            {
                showToast(mEiDiscount.getTitle() + getString(R.string.common_toast_input_no_empty));
                return;
            }
            if(StringUtil.isEmpty(mMoney))
            {
                showToast(mEiMoney.getTitle() + getString(R.string.common_toast_input_no_empty));
                return;
            }
            if(StringUtil.isEmpty(mIntegralNumber))
            {
                showToast(mEiIntegralNumber.getTitle() + getString(R.string.common_toast_input_no_empty));
                return;
            }
            // A discount that fails to parse is refused, as are values above 1; for example, 0.85
            // passes and 1.5 is rejected.
            double discount = 0;
            try
            {
                discount = Double.parseDouble(mDiscount);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                showToast(R.string.common_toast_input_correct_discount);
                return;
            }
            if(discount > 1)
            {
                showToast(R.string.common_toast_input_correct_discount);
                return;
            }
            // All three setters share one try block. If a value fails to parse, the submit stops
            // here.
            try
            {
                // discount is the value already parsed and range-checked above, not parsed again.
                mTargetEnitity.setDiscount(discount);
                mTargetEnitity.setIntegral(Double.parseDouble(mIntegralNumber));
                mTargetEnitity.setSpendMoney(Double.parseDouble(mMoney));
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            	showToast(R.string.common_toast_input_correct_type);
            	return;
            }
            mTargetEnitity.setLevelCode(mCode);
            mTargetEnitity.setLevelName(mName);
            
            // The loading dialog is created lazily and reused on later submits.
            if(mLoadingDialog == null)
            {
                mLoadingDialog = new LoadingDialog(this);
            }
            
            if(mEnitity == null)
            {
                mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_add));
            }
            else
            {
                mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_edit));
            }
            mLoadingDialog.show();
            // Once the dialog is shown, the work continues through background message 257 rather
            // than in this click handler.
            sendEmptyBackgroundMessage(257);
            break;
        default:
            break;
        }
    }
    
    @Override
    protected Hashtable<String, Object> getRequestParam()
    {
        return HttpParamHelper.getInstance().getClientLevelSaveRequestParm(mTargetEnitity);
    }
    
    @Override
    protected void sendRefreshBroadcast(String result)
    {
        // The result string is ignored; only the action name is broadcast.
        sendBroadcast(new Intent("action.client.level.refresh"));
    }

    /**
     * The contact hooks required by the base class have nothing to fill on this form.
     */
    @Override
    protected void setContactPhone(String phone) {

    }

    @Override
    protected void setContactName(String name) {

    }
}
