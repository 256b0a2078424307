/*
 * Collects one client delivery address (contact, required mobile number, optional second number,
 * region and detail address) and either hands it back to the caller or saves it to the server.
 * initData reads the intent extras "enitity", "cusCode", "contact" and "telphone"; a non-null
 * "enitity" switches the screen to edit mode and fills the form from it. onClick validates the
 * form and copies it into mTargetEnitity. With an empty cusCode the entity is returned at once
 * with RESULT_OK; otherwise a loading dialog is shown and background message 257 is posted,
 * getRequestParam builds the save parameters from that same entity, and handleUiMessage finishes
 * on 259.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientAddressEnitity;
import com.draratra.eshangle.logic.AddressHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.util.PatternUtil;
import com.draratra.framework.util.StringUtil;

import java.util.Hashtable;

/**
 * 客户地址添加编辑界面
 */
public class ClientAddressAddEditActivity extends BaseAddEditActivity
{
    /**
     * Entity supplied by the caller: null means add mode, non-null means edit mode. It is only
     * read here and never changed.
     */
    private ClientAddressEnitity mEnitity;

    /**
     * Entity built from the form, then sent or returned. It is created in initData, so onClick
     * depends on initData having run first.
     */
    private ClientAddressEnitity mTargetEnitity;

    /**
     * 客户编号， 为空时不需要提交数据，直接返回结果
     */
    private String mCusCode = "";

    /**
     * Optional number stored as telNum. Unlike mEiTellphone it is not required on submit.
     */
    private EditItem mEiPhone;

    private EditItem mDetailAddress;

    /**
     * Required number stored as phoneNum. It must pass PatternUtil.isMobileNO before anything is
     * submitted.
     */
    private EditItem mEiTellphone;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_client_address_add_edit);

        // initView must run before initData, because initData writes into the views it looks up.
        initView();
        initData();
    }

    @Override
    protected void initView()
    {
        super.initView();
        mEiPhone = (EditItem) findViewById(R.id.ei_phone);
        mDetailAddress = (EditItem) findViewById(R.id.ei_detail_address);
        mEiTellphone = (EditItem) findViewById(R.id.ei_telephone);
    }

    private void initData()
    {
        mEnitity = (ClientAddressEnitity) getIntent().getSerializableExtra("enitity");
        mCusCode = getIntent().getStringExtra("cusCode");

        String contact = getIntent().getStringExtra("contact");
        String telPhone = getIntent().getStringExtra("telphone");

        // Contact and phone prefills are used only in local-return mode. In edit mode, lines
        // further down overwrite both fields with the entity's values.
        if (StringUtil.isEmpty(mCusCode))
        {
            if (contact != null)
                mCiContact.setContact(contact);

            if (telPhone != null)
                mEiTellphone.setContent(telPhone);
        }

        if (mTargetEnitity == null)
        {
            mTargetEnitity = new ClientAddressEnitity();
        }

        mEiPhone.setInputTypePhone();

        mEiTellphone.setInputTypePhone();

        // Copied even when empty, so a locally returned entity carries whatever cusCode was passed
        // in.
        mTargetEnitity.setCusCode(mCusCode);

        if (mEnitity == null)
        {
            mTvTitle.setText(getString(R.string.client_address_add));
        }
        else
        {
            mTvTitle.setText(getString(R.string.client_address_edit));
            // Keeping the original pkId means the saved or returned entity refers to the same
            // record that was being edited.
            mTargetEnitity.setPkId(mEnitity.getPkId());
            mCiContact.setContact(mEnitity.getDeliveryMenName());
            mEiPhone.setContent(mEnitity.getTelNum());
            mEiTellphone.setContent(mEnitity.getPhoneNum());
            // The region text is resolved from the three ids through AddressHelper. The raw codes
            // are kept in the inherited fields so that submitting writes them back unchanged
            // unless a new region is picked.
            mAiAddress.setAddress(AddressHelper.getInstance().getAddress(mEnitity.getProvId(),
                    mEnitity.getCityId(), mEnitity.getAreaId()));
            mProvCode = mEnitity.getProvId();
            mCityCode = mEnitity.getCityId();
            mAreaCode = mEnitity.getAreaId();

            mDetailAddress.setContent(mEnitity.getAddress());
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.btn_send:
                String name = mCiContact.getContact();
                String phone = mEiPhone.getContent();
                String address = mAiAddress.getAddress();
                String detailAddress = mDetailAddress.getContent();
                String tellphone = mEiTellphone.getContent();

                // Checks run in order: name, mobile, region, then mobile format. The first failure
                // shows a toast and stops. For example, with both name and mobile empty, only the
                // name toast appears.
                if (StringUtil.isEmpty(name))
                {
                    showToast(mCiContact.getTitle() + getString(R.string.common_toast_input_no_empty));
                    return;
                }

                if (StringUtil.isEmpty(tellphone))
                {
                    showToast(mEiTellphone.getTitle() + getString(R.string.common_toast_input_no_empty));
                    return;
                }

                if (StringUtil.isEmpty(address))
                {
                    showToast(mAiAddress.getTitle() + getString(R.string.common_toast_input_no_empty));
                    return;
                }

                if (!PatternUtil.isMobileNO(tellphone))
                {
                    showToast(R.string.register_input_correct_tellphone_number);
                    return;
                }

                // The detail address and the optional number are copied as entered, even if empty.
                mTargetEnitity.setProvId(mProvCode);
                mTargetEnitity.setCityId(mCityCode);
                mTargetEnitity.setAreaId(mAreaCode);
                mTargetEnitity.setAddress(detailAddress);

                mTargetEnitity.setDeliveryMenName(name);
                mTargetEnitity.setPhoneNum(tellphone);
                mTargetEnitity.setTelNum(phone);

                // Local mode: nothing is sent, and the caller receives the entity in the "enitity"
                // extra.
                if (StringUtil.isEmpty(mCusCode))
                {
                    Intent it = new Intent();
                    it.putExtra("enitity", mTargetEnitity);
                    setResult(RESULT_OK, it);
                    super.finishAnimationActivity();
                    return;
                }

                // The dialog is created lazily once and reused on later submits. Its message
                // depends on whether this is an add or an edit.
                if (mLoadingDialog == null)
                    mLoadingDialog = new LoadingDialog(this);

                if (mEnitity == null)
                {
                    mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_add));
                }
                else
                {
                    mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_edit));
                }

                mLoadingDialog.show();

                // Starts the save on a background message. The UI messages 258 and 259 handled
                // below close the dialog.
                sendEmptyBackgroundMessage(257);
                break;

            default:
                break;
        }
    }

    @Override
    protected Hashtable<String, Object> getRequestParam()
    {
        // Reads mTargetEnitity, which onClick fills completely before posting 257.
        return HttpParamHelper.getInstance().getClientAddressSaveRequestParm(mTargetEnitity);
    }

    @Override
    protected void setContactName(String name)
    {
        mCiContact.setContact(name);
    }

    /**
     * Routes a picked number by its format. For example, a value accepted by isMobileNO fills the
     * required mobile field, while any other value, such as a landline, fills the optional one.
     */
    @Override
    protected void setContactPhone(String phone)
    {
        if (PatternUtil.isMobileNO(phone))
        {
            mEiTellphone.setContent(phone);
        }
        else
        {
            mEiPhone.setContent(phone);
        }
    }

    @Override
    protected void sendRefreshBroadcast(String result)
    {
    }

    @Override
    public void handleUiMessage(Message msg)
    {
        switch (msg.what)
        {
            // Shows the text carried in msg.obj and keeps the screen open.
            case 258:
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                showToast(msg.obj.toString());
                break;

            // Success returns the entity exactly as local mode does, so callers handle both paths
            // the same way.
            case 259:
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();

                showToast(getString(R.string.common_text_save_success));
                Intent it = new Intent();
                it.putExtra("enitity", mTargetEnitity);
                setResult(RESULT_OK, it);
                super.finishAnimationActivity();
                break;

            default:
                break;
        }
    }
}
