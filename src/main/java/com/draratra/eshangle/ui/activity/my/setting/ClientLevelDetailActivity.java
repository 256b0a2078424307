/*
 * Shows one client level through the hooks of the base detail class: the title, request code
 * "030002" and the edit intent. onParseDetailResult parses the result into a ClientLevelEnitity,
 * and displayView writes it into the name, code, discount, money and integral rows. The edit
 * button mIvAdd is made unclickable in initView and enabled only after a level has been parsed.
 * getSendIntent passes that level to ClientLevelAddEditActivity as the "enitity" extra, which puts
 * the form into edit mode.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ClientLevelEnitity;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;

public class ClientLevelDetailActivity extends BaseDetailActivity
{
    private DisplayItem mMyName;
    private DisplayItem mMyCode;
    private DisplayItem mMyDiscount;
    private DisplayItem mMyMoney;
    private DisplayItem mMyIntegralNumber;
    
    private ClientLevelEnitity mDetailEnitity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_level_detail);
        initView();
    }

    @Override
    protected void initView()
    {
        super.initView();
        mMyName = (DisplayItem) findViewById(R.id.my_name);
        mMyCode = (DisplayItem) findViewById(R.id.my_code);
        mMyDiscount = (DisplayItem) findViewById(R.id.my_discount);
        mMyMoney = (DisplayItem) findViewById(R.id.my_money);
        mMyIntegralNumber = (DisplayItem) findViewById(R.id.my_integral_number);

        mIvAdd.setClickable(false);
        // The code row is hidden, as the code field is on the add/edit form.
        mMyCode.setVisibility(View.GONE);
    }

    @Override
    protected String getDetailTitle()
    {
        return getString(R.string.client_level_detail);
    }

    @Override
    protected String getDetailRequestCode()
    {
        return "030002";
    }

    @Override
    protected Intent getSendIntent()
    {
        Intent it = new Intent(this, ClientLevelAddEditActivity.class);
        it.putExtra("enitity", mDetailEnitity);
        return it;
    }

    @Override
    protected void onParseDetailResult(String result)
    {
        // A null parse leaves the rows empty and the button unclickable.
        mDetailEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(result, ClientLevelEnitity.class);
        displayView();
    }

    private void displayView()
    {
        if(mDetailEnitity != null)
        {
            mIvAdd.setClickable(true);
            mMyName.setValue(mDetailEnitity.getLevelName());
            mMyCode.setValue(mDetailEnitity.getLevelCode());
            // Doubles are shown through concatenation; for example, a spend money of 100 displays
            // as "100.0".
            mMyDiscount.setValue(mDetailEnitity.getDiscount() + "");
            mMyMoney.setValue(mDetailEnitity.getSpendMoney() + "");
            // The integral row always shows "1", whatever the parsed level holds, matching the
            // fixed value on the add/edit form.
            mMyIntegralNumber.setValue("1");
        }
    }
}
