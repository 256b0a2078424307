/*
 * Builds the personal page of the main screen: it inflates the layout, binds the header texts and
 * menu items, fills them from the cached user entity and the permission list, and sends clicks to
 * the matching activity with a fade transition. onCreateView must run its steps in order:
 * mActivity is set first, initView finds the views, initData fills them, and registerBroadcast
 * registers the receiver. When the refresh broadcast arrives, the receiver calls initData again,
 * so a later change to the cached user or the permissions is shown without rebuilding the page.
 * onDestroy unregisters the receiver from the same activity it was registered on.
 */
package com.draratra.eshangle.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.VariableDataCache;
import com.draratra.eshangle.data.enitity.UserEnitity;
import com.draratra.eshangle.listener.OnCommonItemClickListener;
import com.draratra.eshangle.logic.PermissionHelper;
import com.draratra.eshangle.ui.activity.main.MainActivity;
import com.draratra.eshangle.ui.activity.main.SettingActivity;
import com.draratra.eshangle.ui.activity.my.AddRelationshipActivity;
import com.draratra.eshangle.ui.activity.my.ClientAddEditActivity;
import com.draratra.eshangle.ui.activity.my.ClientManageActivity;
import com.draratra.eshangle.ui.activity.my.MyAllyListActivity;
import com.draratra.eshangle.ui.activity.my.MyInforDetailActivity;
import com.draratra.eshangle.ui.activity.my.RelationshipActivity;
import com.draratra.eshangle.ui.activity.my.StaffAddEditActivity;
import com.draratra.eshangle.ui.activity.my.StaffManageActivity;
import com.draratra.eshangle.ui.activity.my.SupplierAddEditActivity;
import com.draratra.eshangle.ui.activity.my.SupplierManageActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.MenuItem;
import com.draratra.framework.base.BaseFragment;

import java.util.List;

public class MyFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, OnCommonItemClickListener {

    /**
     * Read again from VariableDataCache on every initData call; when it is null, the header texts
     * keep whatever they last showed.
     */
    private UserEnitity mUserEnitity;    //用户数据

    /**
     * Created once per fragment instance; a non-null value makes registerBroadcast return early,
     * so calling onCreateView again does not register a second receiver.
     */
    private RefreshBroadCastReceiver mReceiver;

    /**
     * Set in onCreateView by casting the host, so a host that is not a MainActivity fails with
     * ClassCastException there; every startActivity, getString and receiver call below goes
     * through it.
     */
    private MainActivity mActivity;
    //组合控件
    private MenuItem mCiClient;
    private MenuItem mCiSupplier;
    private MenuItem mCiStaff;
    private MenuItem mCiRelationship;
    private DisplayItem mMySetting;
    private DisplayItem dspJoinManage;
    //系统控件
    private RelativeLayout mRlInformation;    //个人信息
    private TextView mTvUserType;            //用户类型
    private TextView mTvPosition;            //用户名称
    private TextView mTvCompany;            //公司名称

    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflate call gets a null root, so the layout is not attached here; the returned view
        // is attached by the fragment machinery.
        View view = inflater.inflate(R.layout.fragment_my, null);
        // Must be assigned before initData and registerBroadcast, because both use mActivity right
        // away.
        mActivity = (MainActivity) getActivity();
        //初始化控件
        initView(view);
        // Must come after initView, because initData writes to the view fields that initView
        // fills.
        initData();//获取用户资料
        registerBroadcast(); //注册广播
        return view;
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        // Keeps the receiver from being registered twice.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new RefreshBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        // The same literal is compared in RefreshBroadCastReceiver.onReceive; the two must stay
        // identical or refreshes are silently ignored.
        filter.addAction("action.my.infor.refresh");
        // The receiver is registered on the activity rather than the fragment, so onDestroy must
        // unregister it through that same activity.
        mActivity.registerReceiver(mReceiver, filter);
    }

    /**
     * Required by AdapterView.OnItemClickListener but does nothing; menu clicks arrive through
     * onClick and onCommonItemClick instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        mTvUserType = (TextView) view.findViewById(R.id.tv_type);
        mTvPosition = (TextView) view.findViewById(R.id.tv_position);
        mTvCompany = (TextView) view.findViewById(R.id.tv_company);
        mRlInformation = (RelativeLayout) view.findViewById(R.id.rl_information);
        mCiClient = (MenuItem) view.findViewById(R.id.ci_client);
        mCiSupplier = (MenuItem) view.findViewById(R.id.ci_supplier);
        mCiStaff = (MenuItem) view.findViewById(R.id.ci_staff);
        mCiRelationship = (MenuItem) view.findViewById(R.id.ci_relationship);
        mMySetting = (DisplayItem) view.findViewById(R.id.my_setting);
        dspJoinManage = (DisplayItem) view.findViewById(R.id.dspJoinManage);

        // The header, the settings row and the join row go to onClick; the four MenuItem rows go
        // to onCommonItemClick with their child view.
        mRlInformation.setOnClickListener(this);
        mMySetting.setOnClickListener(this);
        dspJoinManage.setOnClickListener(this);
        mCiClient.setOnCommonItemClickListener(this);
        mCiSupplier.setOnCommonItemClickListener(this);
        mCiStaff.setOnCommonItemClickListener(this);
        mCiRelationship.setOnCommonItemClickListener(this);

        // Nothing in this class makes the relationship row visible again, because initData only
        // changes permission indices 0 to 3.
        mCiRelationship.setVisibility(View.GONE); //不可见

        //新增加入管理控件，默认不可见
        dspJoinManage.setVisibility(View.GONE);
    }


    /**
     * 数据初始化
     */
    private void initData() {
        //获取用户资料
        mUserEnitity = VariableDataCache.getInstance().getUserEnitity();

        //获取权限情况
        List<Boolean> mPermissions = PermissionHelper.getInstance().getMyPermission();
        // The list position selects the row: 0 client, 1 supplier, 2 staff, 3 the join row;
        // positions past 3 are ignored. A shorter list leaves the remaining rows unchanged. For
        // example, [true, false] shows client, hides supplier, leaves staff as inflated and keeps
        // the join row GONE from initView. A null or empty list changes nothing.
        if (mPermissions != null && mPermissions.size() > 0) {
            for (int i = 0; i < mPermissions.size(); i++) {
                switch (i) {
                    case 0:
                        mCiClient.setVisibility(mPermissions.get(i) ? View.VISIBLE
                                : View.GONE);
                        break;
                    case 1:
                        mCiSupplier.setVisibility(mPermissions.get(i) ? View.VISIBLE
                                : View.GONE);
                        break;
                    case 2:
                        mCiStaff.setVisibility(mPermissions.get(i) ? View.VISIBLE
                                : View.GONE);
                        break;
                    case 3:
                        dspJoinManage.setVisibility(mPermissions.get(i) ? View.VISIBLE
                                : View.GONE);

                        break;
                    default:
                        break;
                }
            }

        }

        // Any exception while filling the header is printed and the rest of the header update is
        // skipped; the page still shows.
        try {
            if (mUserEnitity != null) {
                mTvPosition.setText(mUserEnitity.getName());
                // The company name is put into the formatted string resource, so the layout of
                // that label comes from the resource.
                mTvCompany.setText(String.format(mActivity.getString(R.string.main_my_company), mUserEnitity.getCompanyName()));
                // User types 1 to 5 each pick their own string; any other value leaves mTvUserType
                // with its previous text.
                switch (mUserEnitity.getUserType()) {
                    case 1:
                        mTvUserType.setText(mActivity.getString(R.string.common_text_usertype_1));
                        break;
                    case 2:
                        mTvUserType.setText(mActivity.getString(R.string.common_text_usertype_2));
                        break;
                    case 3:
                        mTvUserType.setText(mActivity.getString(R.string.common_text_usertype_3));
                        break;
                    case 4:
                        mTvUserType.setText(mActivity.getString(R.string.common_text_usertype_4));
                        break;
                    case 5:
                        mTvUserType.setText(mActivity.getString(R.string.common_text_usertype_5));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) { // 处理异常
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by their layout id, so these ids must match the ones passed to
        // setOnClickListener in initView.
        switch (v.getId()) {

            case R.id.rl_information:
                mActivity.startActivity(new Intent(mActivity, MyInforDetailActivity.class));
                mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.my_setting:
                mActivity.startActivity(new Intent(mActivity, SettingActivity.class));
                mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            // There is no break here; execution falls into default, which only breaks, so the
            // effect is the same.
            case R.id.dspJoinManage: //联盟管理
                mActivity.startActivity(new Intent(mActivity, MyAllyListActivity.class));
                mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            default:
                break;
        }
    }

    @Override
    public void onCommonItemClick(ViewGroup parentView, View view) {
        // First the MenuItem row is chosen by its id, then the tapped child: rl_item opens the
        // manage list and rl_add opens the add/edit screen. Any other child id does nothing.
        switch (parentView.getId()) {
            case R.id.ci_client:
                if (view.getId() == R.id.rl_item) {//汇总信息展开
                    mActivity.startActivity(new Intent(mActivity, ClientManageActivity.class));
                    mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (view.getId() == R.id.rl_add) {//添加图标
                    mActivity.startActivity(new Intent(mActivity, ClientAddEditActivity.class));
                    mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.ci_supplier:
                if (view.getId() == R.id.rl_item) {//汇总信息展开
                    mActivity.startActivity(new Intent(mActivity, SupplierManageActivity.class));
                    mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (view.getId() == R.id.rl_add) {//添加图标
                    mActivity.startActivity(new Intent(mActivity, SupplierAddEditActivity.class));
                    mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.ci_staff:
                if (view.getId() == R.id.rl_item) {//汇总信息展开
                    mActivity.startActivity(new Intent(mActivity, StaffManageActivity.class));
                    mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (view.getId() == R.id.rl_add) {//添加图标
                    mActivity.startActivity(new Intent(mActivity, StaffAddEditActivity.class));
                    mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.ci_relationship:
                if (view.getId() == R.id.rl_item) {//汇总信息展开
                    mActivity.startActivity(new Intent(mActivity, RelationshipActivity.class));
                    mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (view.getId() == R.id.rl_add) {//添加图标
                    mActivity.startActivity(new Intent(mActivity, AddRelationshipActivity.class));
                    mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mReceiver is non-null only if registerBroadcast ran, so this check pairs each unregister
        // with a registration.
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
        }
    }

    /**
     * 获取设置的信息的广播
     *
     */
    private class RefreshBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action a second time even though the filter has only this one action.
            if (intent.getAction().equals("action.my.infor.refresh")) {
                // Reads the cached user and the permissions again, then updates the header texts
                // and row visibility.
                initData();
            }
        }
    }


}
