/*
 * Shows a read-only client detail that the base class loads with request code 030010.
 * onParseDetailResult parses the response into a ClientEnitity, and displayView then fills the
 * display items and inflates one row per delivery address. The add icon stays unclickable until a
 * detail has parsed; getSendIntent then passes the parsed entity to ClientAddEditActivity as the
 * "enitity" extra. The name, code, short name and birthday items are hidden, although they still
 * receive values.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientAddressEnitity;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.logic.AddressHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;

/**
 * 客户详情
 */
public class ClientDetailActivity extends BaseDetailActivity
{
    /**
     * Null until onParseDetailResult succeeds. getSendIntent passes this object as it is.
     */
    private ClientEnitity mDetailEnitity;

    private DisplayItem mMyName;

    private DisplayItem mMyCode;

    private DisplayItem mMyBrief;

    private DisplayItem mMyClientNumber;

    private DisplayItem mMyBalance;

    private DisplayItem mMyLimit;

    private DisplayItem mMyLevel;

    private DisplayItem mMyBirthday;

    private DisplayItem mMyCompanyName;

    private DisplayItem mMyContactMan;

    private DisplayItem mMyContactTellphone;

    private DisplayItem mMyContactPhone;

    private DisplayItem mMyFax;

    private DisplayItem mMyEmail;

    private TextView mTvRemark;

    private TextView mTvDeliverAddress;

    private LinearLayout mLlAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_detail);

        initView();
    }

    @Override
    protected void initView()
    {
        super.initView();

        mMyName = (DisplayItem) findViewById(R.id.my_name);
        mMyCode = (DisplayItem) findViewById(R.id.my_code);
        mMyBrief = (DisplayItem) findViewById(R.id.my_brief);
        mMyClientNumber = (DisplayItem) findViewById(R.id.my_client_number);
        mMyBalance = (DisplayItem) findViewById(R.id.my_balance);
        mMyLimit = (DisplayItem) findViewById(R.id.my_limit);
        mMyLevel = (DisplayItem) findViewById(R.id.my_level);
        mMyBirthday = (DisplayItem) findViewById(R.id.my_birthday);
        mMyCompanyName = (DisplayItem) findViewById(R.id.my_company_name);
        mMyContactMan = (DisplayItem) findViewById(R.id.my_contact_man);
        mMyContactTellphone = (DisplayItem) findViewById(R.id.my_contact_tellphone);
        mMyContactPhone = (DisplayItem) findViewById(R.id.my_contact_phone);
        mMyFax = (DisplayItem) findViewById(R.id.my_fax);
        mMyEmail = (DisplayItem) findViewById(R.id.my_email);
        mLlAddress = (LinearLayout) findViewById(R.id.ll_address);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mTvDeliverAddress = (TextView) findViewById(R.id.tv_deliver_address);

        // Re-enabled in displayView only after a non-null detail entity has been parsed.
        mIvAdd.setClickable(false);

        // These items are still given values in displayView but stay invisible.
        mMyCode.setVisibility(View.GONE);
        mMyName.setVisibility(View.GONE);
        mMyBirthday.setVisibility(View.GONE);
        mMyBrief.setVisibility(View.GONE);
        mMyCode.setVisibility(View.GONE);
    }

    @Override
    protected String getDetailTitle()
    {
        return getString(R.string.client_detail_title);
    }

    @Override
    protected String getDetailRequestCode()
    {
        // Returned to the base class as the request code for the detail query.
        return "030010";
    }

    @Override
    protected Intent getSendIntent()
    {
        Intent it = new Intent(this, ClientAddEditActivity.class);
        it.putExtra("enitity", mDetailEnitity);
        return it;
    }

    @Override
    protected void onParseDetailResult(String result)
    {
        // The parser may yield null. In that case displayView changes nothing and the add icon
        // stays disabled.
        mDetailEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(result,
                ClientEnitity.class);

        displayView();
    }

    private void displayView()
    {
        if (mDetailEnitity != null)
        {
            mIvAdd.setClickable(true);

            mMyName.setValue(mDetailEnitity.getCusName());

            mMyCode.setValue(mDetailEnitity.getCusCode());

            mMyBrief.setValue(mDetailEnitity.getCusAbbName());

            mMyLevel.setValue(mDetailEnitity.getLevelCodeName());

            mMyBirthday.setValue(mDetailEnitity.getCusDate());

            // The company-name item shows cusName, the same value as the hidden name item.
            mMyCompanyName.setValue(mDetailEnitity.getCusName());

            mMyContactMan.setValue(mDetailEnitity.getLinkMan());

            mMyContactTellphone.setValue(mDetailEnitity.getCusPhone1());

            mMyContactPhone.setValue(mDetailEnitity.getCusPhone2());

            mMyFax.setValue(mDetailEnitity.getCusFax());

            mMyEmail.setValue(mDetailEnitity.getEmail());

            // Concatenating with an empty string turns these values into display text for the
            // items.
            mMyClientNumber.setValue(mDetailEnitity.getPointer() + "");

            mMyBalance.setValue(mDetailEnitity.getBalance() + "");

            mMyLimit.setValue(mDetailEnitity.getWarrantyLimit() + "");

            mTvRemark.setText(mDetailEnitity.getRemark());

            initAddress();
        }
    }

    private void initAddress()
    {
        // The "deliver address" heading shows only when the address list is non-null and
        // non-empty; otherwise it is hidden and no rows are added.
        if (mDetailEnitity.getClientAddresses() != null && mDetailEnitity.getClientAddresses().size() > 0)
        {
            mTvDeliverAddress.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            for (int i = 0; i < mDetailEnitity.getClientAddresses().size(); i++)
            {
                // Inflated without a parent, then appended to mLlAddress, so the rows appear in
                // list order.
                View view = layoutInflater.inflate(R.layout.layout_client_detail_address, null);
                ClientAddressEnitity enitity = mDetailEnitity.getClientAddresses().get(i);
                TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
                TextView tv_tellphone = (TextView) view.findViewById(R.id.tv_tellphone);

                tv_phone.setText(getString(R.string.common_phone_number) + enitity.getTelNum());
                tv_name.setText(getString(R.string.client_detail_contant_man) + enitity.getDeliveryMenName());
                // Builds the row as label, then region names from the three ids, then the detail
                // address appended with no separator.
                tv_address.setText(getString(R.string.client_detail_address)
                        + AddressHelper.getInstance().getAddress(enitity.getProvId(), enitity.getCityId(),
                                enitity.getAreaId()) + enitity.getAddress());
                tv_tellphone.setText(getString(R.string.common_tellphone_number) + enitity.getPhoneNum());

                mLlAddress.addView(view);
            }
        }
        else
        {
            mTvDeliverAddress.setVisibility(View.GONE);
        }
    }
}
