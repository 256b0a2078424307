/*
 * Lets the user edit a delivery address received under the "address" intent extra, then returns
 * the edited entity to the caller as the RESULT_OK result. initData fills the widgets and the
 * province, city and area codes from the incoming entity. Choosing a region through aiAddress
 * opens a picker, and onActivityResult replaces those codes and the entity's region names. On
 * confirm, onClick checks the required fields, copies the widget text and codes into the same
 * entity and finishes. The static inviteId is written into the entity at that moment, whatever
 * value it holds.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.VariableDataCache;
import com.draratra.eshangle.data.enitity.UserEnitity;
import com.draratra.eshangle.data.enitity.request.ROrderEnitity;
import com.draratra.eshangle.data.enitity.zxdhh2.ZAddressEnitity;
import com.draratra.eshangle.data.enitity.zxdhh2.ZShoppingCartlEnitity;
import com.draratra.eshangle.listener.OnAreaItemClickListener;
import com.draratra.eshangle.logic.AddressHelper;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.activity.main.SelectProvActivity;
import com.draratra.eshangle.ui.widget.AreaItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.util.HttpUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;

public class AddressModify2Activity extends BaseTitleActivity {


    private TextView tvEnter;

    protected AreaItem aiAddress;
    /**
     * The codes are kept apart from the entity until confirm. initData seeds them, the picker
     * result overwrites them, and onClick copies them into the entity.
     */
    protected String mProvCode, mCityCode, mAreaCode;
    /**
     * Sent with the picker launch and matched again in onActivityResult.
     */
    protected static final int REQUEST_CODE_SELECT_CITY = 1;

    private TextView tvMemberName;

    private EditItem ediReceiver;

    private EditItem ediPhone;

    private EditItem ediDetailAddress;

    private RemarkEditItem reiLeaveMsg;

    private ROrderEnitity rOrderEnitity = new ROrderEnitity();

    private LoadingDialog loadDlg;

    /**
     * Replaced in initData by the entity read from the intent, so this initial instance is never
     * used.
     */
    private ZAddressEnitity address = new ZAddressEnitity();

    /**
     * Only read by saveAddress, which forwards it as the "goods" extra; this class adds nothing to
     * it.
     */
    private ArrayList<ZShoppingCartlEnitity> goodss = new ArrayList<ZShoppingCartlEnitity>();
    /**
     * Static, so one value is shared by every instance and set from outside this class. It is
     * copied into the entity on confirm and forwarded by saveAddress.
     */
    public static String inviteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxdhh2_activity_address);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMemberName = (TextView) findViewById(R.id.tvMemberName);
        tvEnter = (TextView) findViewById(R.id.tvEnter);

        ediReceiver = (EditItem) findViewById(R.id.ediReceiver);
        ediPhone = (EditItem) findViewById(R.id.ediPhone);

        aiAddress = (AreaItem) findViewById(R.id.aiAddress);

        ediDetailAddress = (EditItem) findViewById(R.id.ediDetailAddress);
        reiLeaveMsg = (RemarkEditItem) findViewById(R.id.reiLeaveMsg);
    }

    protected void initListener() {
        tvEnter.setOnClickListener(this);
        if (aiAddress != null) {
            aiAddress.setOnAreaItemClickListener(new OnAreaItemClickListener() {
                @Override
                public void onAreaItemClick(ViewGroup parentView, View view) {
                    Intent it = new Intent(AddressModify2Activity.this, SelectProvActivity.class);
                    it.putExtra("area", aiAddress.getSelectArea());
                    // Passes aiAddress's selectArea flag as the "area" extra. The reply arrives in
                    // onActivityResult under REQUEST_CODE_SELECT_CITY.
                    AddressModify2Activity.super.startAnimationActivityForResult(it, REQUEST_CODE_SELECT_CITY);
                }
            });
        }
    }

    protected void initData() {
        // Requires the cache to already hold a user entity, because getName is called on it with
        // no check.
        UserEnitity user = VariableDataCache.getInstance().getUserEnitity();
        tvMemberName.setText("会员名：" + user.getName());
        reiLeaveMsg.setTitle("备注");
        loadDlg = new LoadingDialog(this);
        // The caller must supply a ZAddressEnitity under "address", since it is dereferenced at
        // once. Seeding the codes from it lets the user confirm without reopening the picker.
        address = (ZAddressEnitity) getIntent().getSerializableExtra("address");
        mProvCode = address.getProId();
        mCityCode = address.getCityId();
        mAreaCode = address.getAreaId();
        // The region names are joined with no separator; province "A", city "B" and area "C"
        // display as "ABC".
        aiAddress.setAddress(address.getProName() + address.getCityName() + address.getAreaName());
        ediReceiver.setContent(address.getReceiveName());
        ediPhone.setContent(address.getPhone());
        ediDetailAddress.setContent(address.getAddress());

        reiLeaveMsg.setRemark(address.getRemark());
        // Caps the phone at 11 characters and the detail address at 15.
        ediPhone.setMaxLeng(11);
        ediPhone.setInputTypePhone();
        ediDetailAddress.setMaxLeng(15);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_CITY) {
                // These codes are stored only after the check below. A cancelled picker never gets
                // here because resultCode must be RESULT_OK.
                String areaCode = data.getStringExtra("areacode");
                String cityCode = data.getStringExtra("citycode");
                String provCode = data.getStringExtra("provcode");

                String address = data.getStringExtra("address");
                // When aiAddress selects down to area level, all four extras must be non-empty.
                // Otherwise the area code may be empty, but the city, province and address text
                // may not. Any failure hits the empty branch, which keeps the previous codes and
                // names. Example: with selectArea false and areacode "", the result is accepted
                // and areaName becomes "".
                if ((aiAddress.getSelectArea() && (StringUtil.isEmpty(areaCode) || StringUtil.isEmpty(cityCode)
                        || StringUtil.isEmpty(provCode) || StringUtil.isEmpty(address)))
                        || (!aiAddress.getSelectArea() && (StringUtil.isEmpty(cityCode)
                        || StringUtil.isEmpty(provCode) || StringUtil.isEmpty(address)))) {
                } else {
                    mAreaCode = areaCode;
                    mCityCode = cityCode;
                    mProvCode = provCode;
                    // Each non-empty code must resolve to at least one entry, or get(0) throws. An
                    // unknown code from the picker therefore crashes here.
                    String areaName = StringUtil.isEmpty(mAreaCode) ? ""
                            : AddressHelper.getInstance().getNameByCode(mAreaCode).get(0).getAreaName();
                    String cityName = AddressHelper.getInstance().getNameByCode(mCityCode).get(0).getAreaName();
                    String provName = AddressHelper.getInstance().getNameByCode(mProvCode).get(0).getAreaName();
                    // Only the names go into the entity here; the codes reach it on confirm. The
                    // local `address` string shadows the field, hence `this.address`.
                    this.address.setAreaName(areaName);
                    this.address.setCityName(cityName);
                    this.address.setProName(provName);
                    if (aiAddress != null) {
                        // This is the picker's display string, not the entity.
                        aiAddress.setAddress(address);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvEnter:
                // The checks run in order, and the first failure shows a toast and keeps the
                // screen open. A province code that is null, empty or "0" counts as no region. The
                // city and area codes are not checked here.
                if (ediReceiver.getContent().equals("")) {
                    showToast("收货人不能为空");
                } else if (ediPhone.getContent().equals("")) {
                    showToast("联系电话不能为空");
                } else if (mProvCode == null || mProvCode.equals("") || mProvCode.equals("0")) {
                    showToast("地区不能为空");
                } else {
                    // Writes into the same entity that arrived through the intent, then hands it
                    // back under "address".
                    address.setInviteId(inviteId);
                    address.setAddress(ediDetailAddress.getContent());
                    address.setAreaId(mAreaCode);
                    address.setCityId(mCityCode);
                    address.setPhone(ediPhone.getContent());
                    address.setProId(mProvCode);
                    address.setReceiveName(ediReceiver.getContent());
                    address.setRemark(reiLeaveMsg.getRemark());
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Posts the entity with request code "100030". On success it opens OrderEnter2Activity with
     * the address, goods and inviteId, then finishes. On failure it hides the dialog and shows the
     * server's message.
     */
    private void saveAddress() {
        loadDlg.setMessage("保存中...");
        loadDlg.show();
        HttpUtil.request(this, ServerDisplayToRequest.getRequestByObj("100030", address), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                Intent intent = new Intent(AddressModify2Activity.this, OrderEnter2Activity.class);
                intent.putExtra("address", address);
                intent.putExtra("goods", goodss);
                intent.putExtra("inviteId", inviteId);
                startActivity(intent);
                finish();
                loadDlg.hide();
            }

            @Override
            public void fail(Message msg) {
                loadDlg.hide();
                showToast(msg.obj.toString());
            }
        });
    }

    @Override
    protected Intent getRightGotoIntent() {
        // No target for the right-side title action.
        return null;
    }

    @Override
    protected String getDetailTitle() {
        return "修改地址信息";
    }
}
