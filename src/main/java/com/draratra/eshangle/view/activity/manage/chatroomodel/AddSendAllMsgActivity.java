/*
 * Lets a manager compose a broadcast message to members and either submit it or save it as a
 * draft, or edit one passed in as the "ecloundMsgListEnitity" extra. The form collects a title,
 * text, at most one uploaded image, a send time from a date/time dialog, and one of three
 * recipient modes held in type: 0 for all members, 1 for one member level stored in type1Value, 2
 * for hand-picked members stored in ids. The save icon opens a bottom popup whose two items set
 * msgStatus and then call commitMsg, which validates the form and sends it as request "3001003".
 * Picker screens report back through onActivityResult, and an image URL arrives through
 * handleUiMessage. A successful request resets the form for a new message.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.EcloundMsgListEnitity;
import com.draratra.eshangle.model.enitity.response.ResMemberListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectPicActivity;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.WeakHashMap;

public class AddSendAllMsgActivity extends BaseActivity {
    private TextView et_title;
    private TextView tv_time;
    private TextView tv_all;
    private TextView tv_dingxiang;
    private TextView tv_zidingyi;
    private View splitselect1;
    private View splitselect2;
    private View splitselect3;
    private TextView tv_memberobj;
    private TextView tv_selectnum;
    private ImageView iv_good;
    private TextView tv_addimg;
    private TextView et_send;
    private AlertDialog dateTimeDialog;
    /**
     * Parts of the last date and time confirmed in the dialog, with the month already shifted to
     * the range 1 to 12.
     */
    private int arrive_month;
    private int arrive_min;
    private int arrive_hour;
    private int arrive_day;
    private int arrive_year;
    /**
     * Formatted send time; commitMsg rereads it from tv_time, so the text view's content is what
     * actually gets checked and sent.
     */
    private String sendTime = "";
    private RelativeLayout rl2;
    /**
     * Paths returned by the picture picker; only the first entry is ever uploaded.
     */
    private ArrayList<String> picsUrilTemp = new ArrayList<String>();
    /**
     * URL of the chosen image, empty when there is none; commitMsg needs this or the text to be
     * non-empty.
     */
    private String imgUrl = "";
    /**
     * Comma-separated custom recipients for type 2; initData prefixes a comma that commitMsg
     * strips off again before sending.
     */
    private String ids = "";
    private String title = "";
    /**
     * Recipient mode: 0 all members, 1 one member level, 2 custom list; toSelectMember opens a
     * picker only for 1 and 2.
     */
    private int type = 0;
    private String remark = "";
    private int number;
    private ResMemberListEnitity member;
    private EcloundMsgListEnitity enitity;
    /**
     * Primary key of the message being edited, sent as pkId; stays empty for a message that was
     * not opened for editing.
     */
    private String msgId = "";
    /**
     * Level id chosen for type 1, taken from the "pkId" extra returned by the level picker.
     */
    private String type1Value = "";
    /**
     * "2" means submit and "0" means draft, matching the two success toasts; it goes back to "2"
     * after each successful request.
     */
    private String msgStatus = "2";
    private PopupWindow window;
    /**
     * Assigned only when commitOrSave builds the popup, so the cancel branch in onClick can match
     * only after the popup has been shown once.
     */
    private TextView tv_cancel;
    private AlertDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sendall_msg_activity_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("新增群发消息");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_save);
        et_title = (TextView) findViewById(R.id.et_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_dingxiang = (TextView) findViewById(R.id.tv_dingxiang);
        tv_zidingyi = (TextView) findViewById(R.id.tv_zidingyi);
        splitselect1 = findViewById(R.id.splitselect1);
        splitselect2 = findViewById(R.id.splitselect2);
        splitselect3 = findViewById(R.id.splitselect3);
        tv_memberobj = (TextView) findViewById(R.id.tv_memberobj);
        tv_selectnum = (TextView) findViewById(R.id.tv_selectnum);
        iv_good = (ImageView) findViewById(R.id.iv_good);
        tv_addimg = (TextView) findViewById(R.id.tv_addimg);
        et_send = (TextView) findViewById(R.id.et_send);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        ImageUtil.setDefaultImage(R.drawable.sendimg_default);
        // imgUrl is still empty at this point, so this load runs right after the default drawable
        // has been registered.
        GlideUtils.loadImage(this, imgUrl, iv_good);
    }

    @Override
    protected void initListener() {
        imvRight.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_dingxiang.setOnClickListener(this);
        tv_zidingyi.setOnClickListener(this);
        rl2.setOnClickListener(this);
        tv_addimg.setOnClickListener(this);
        iv_good.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Present only when an existing message is opened for editing; without it the form keeps
        // its empty, all-members defaults.
        enitity = (EcloundMsgListEnitity) getIntent().getSerializableExtra("ecloundMsgListEnitity");
        if (enitity != null) {
            et_title.setText(enitity.getTitle());
            tv_selectnum.setVisibility(View.VISIBLE);
            String sendTime = enitity.getSendTime();
            tv_time.setText(sendTime);
            tv_selectnum.setText(enitity.getNumber());
            et_send.setText(enitity.getMsg());
            GlideUtils.loadImage(this, enitity.getImgUrl(), iv_good);
            String enitityType = enitity.getType();
            // The stored type label picks the mode. For targeted members seletSendObj must run
            // first because it overwrites tv_memberobj; the level text written after it ends up as
            // "levelName|折扣：discount".
            if ("定向会员".equals(enitityType)) {
                seletSendObj(tv_dingxiang);
                type = 1;
                type1Value = enitity.getFkLevelid();
                tv_memberobj.setText(enitity.getLevelName() + "|折扣：" + enitity.getDiscount());
            } else if ("全部会员".equals(enitityType)) {
                tv_memberobj.setText(enitityType);
                seletSendObj(tv_all);
                type = 0;
            } else if ("自定义会员".equals(enitityType)) {
                tv_memberobj.setText(enitityType);
                // The leading comma is removed again by replaceFirst in commitMsg before the list
                // is sent.
                ids = "," + enitity.getIds();
                seletSendObj(tv_zidingyi);
                type = 2;
            }
            imgUrl = enitity.getImgUrl();
            msgId = enitity.getPkId();
            GlideUtils.loadImage(this, imgUrl, iv_good);
            String msgStatus1 = enitity.getMsgStatus();
            // Both commit paths overwrite msgStatus before calling commitMsg, so this value only
            // holds until the user picks submit or draft.
            if ("草稿".equals(msgStatus1)) {
                msgStatus="0";
            } else {
                msgStatus="2";
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imvRight) {
            commitOrSave();
        } else if (v == tv_time) {
            showDateTimeDialog(tv_time);
        } else if (v == tv_all) {
            // Each mode switch clears ids and type1Value, so a selection made under another mode
            // is not sent with the new type.
            seletSendObj(tv_all);
            type = 0;
            ids = "";
            type1Value = "";
        } else if (v == tv_dingxiang) {
            seletSendObj(tv_dingxiang);
            type = 1;
            ids = "";
            type1Value = "";
        } else if (v == tv_zidingyi) {
            seletSendObj(tv_zidingyi);
            type = 2;
            ids = "";
            type1Value = "";
        } else if (v == rl2) {
            // Opens the picker for the current mode; with type 0 no case matches and nothing
            // happens.
            toSelectMember(type);
        } else if (v == tv_addimg) {
            // The add-image text and the image itself both open the same single-picture picker.
            AddImg();
        } else if (v == iv_good) {
            AddImg();
        } else if(v==tv_cancel){
            window.dismiss();
        }
    }

    public void commitOrSave() {
        // A new bottom popup is built on every call, with item 0 for submit and item 1 for draft;
        // the last PopupWindow argument makes it focusable so it takes touch and key input.
        View contentView = LayoutInflater.from(this).inflate(R.layout.eclound_compopwindow_layout, null);
        ListView listView = (ListView) contentView.findViewById(R.id.eclound_compoplv);
        TextView pop_title = (TextView) contentView.findViewById(R.id.tv_comwindowtitle);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        pop_title.setText("");
        ArrayList<String> data = new ArrayList<>();
        data.add("提交");
        data.add("保存草稿");
        ListAdapter adapter = new ArrayAdapter<String>(this, R.layout.eclound_compopwindow_lvitem_layout, data);
        listView.setAdapter(adapter);
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        window = new PopupWindow(contentView, w, h, true);
        window.setTouchable(true);
        window.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，外面没法销毁
            }
        });
        listView.setOnItemClickListener(new MyOnItemClicklistener());
        // On older platform versions a PopupWindow closes on an outside touch or the back key only
        // when it has a background, hence the empty bitmap drawable.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAtLocation(imvRight, Gravity.BOTTOM, 0, 0);
    }

    private void commitMsg() {
        // Checks run in a fixed order, and each failure shows a toast and returns: some content,
        // then a chosen send time, then a time not earlier than now.
        title = et_title.getText().toString();
        remark = et_send.getText().toString();
        if ("".equals(remark) && "".equals(imgUrl)) {
            ToastUtil.showToast("发送内容为图片或者文字至少一种");
            return;
        }
        String str = "yyyy-MM-dd-HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        long curDate = System.currentTimeMillis();
        String curTime = sdf.format(new Date(curDate));
        // Removing dashes and colons leaves yyyyMMddHHmmss, the same 14-digit shape the picked
        // time reaches once its space is removed as well.
        curTime = curTime.replaceAll("-", "").replaceAll(":", "");
        sendTime = tv_time.getText().toString();
        String sendTime1 = sendTime.replaceAll("-", "").replaceAll(":", "").replace(" ", "");
        // A send time must have been picked: empty text leaves an empty string, which is refused
        // here before Long.parseLong.
        if ("".equals(sendTime1)) {
            ToastUtil.showToast("请选择发送时间");
            return;
        }
        // Fixed-width fields ordered from year down to second make numeric order match time order.
        // A time picked as 09:05 becomes ...090500; if it is now 09:05:30 (...090530), it is
        // refused, so the current minute passes only at second 00.
        long l = Long.parseLong(sendTime1);
        long t = Long.parseLong(curTime);
        if (l < t) {
            ToastUtil.showToast("发送时间不能小于当前时间");
            return;
        }
        // Every field is sent together; pkId stays empty unless a message was opened for editing,
        // and ids and type1Value stay empty unless their mode filled them.
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("title", title);
        paramsMap.put("type", type);
        paramsMap.put("sendTime", sendTime);
        paramsMap.put("remark", remark);
        paramsMap.put("imgUrl", imgUrl);
        paramsMap.put("pkId", msgId);
        // Drops the first comma, which for an edited message is the one initData put in front.
        paramsMap.put("ids", ids.replaceFirst(",", ""));
        paramsMap.put("type1Value", type1Value);
        paramsMap.put("msgStatus", msgStatus);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "3001003", paramsMap), "3001003", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String desc) throws Exception {
                // msgStatus still holds the choice made before the request, so the toast matches
                // it.
                if ("0".equals(msgStatus)) {
                    ToastUtil.showToast("保存成功");
                } else if ("2".equals(msgStatus)) {
                    ToastUtil.showToast("提交成功");
                }
                // The form and every sent field go back to new-message defaults, so the next
                // submission starts without the previous pkId, recipients or image.
                et_send.setText("");
                et_title.setText("");
                tv_time.setText("");
                sendTime = "";
                remark = "";
                imgUrl = "";
                msgId = "";
                ids = "";
                type1Value = "";
                msgStatus = "2";
                type = 0;
                GlideUtils.loadImage(AddSendAllMsgActivity.this,imgUrl,iv_good);
                window.dismiss();
                tv_selectnum.setText("");
                // Puts the tabs and label back on all members, matching type 0 set above.
                seletSendObj(tv_all);
            }

            @Override
            public void onError(String code, String desc) throws Exception {
                ToastUtil.showToast(desc);
            }

            @Override
            public void onFailure() throws Exception {

            }

        });
    }

    /**
     * Highlights one of the three mode tabs in blue, shows only its underline and writes the
     * default label for that mode; any other view changes nothing.
     */
    private void seletSendObj(View v) {
        if (v == tv_all) {
            tv_dingxiang.setTextColor(Color.BLACK);
            tv_all.setTextColor(getResources().getColor(R.color.com_blue));
            tv_zidingyi.setTextColor(Color.BLACK);
            splitselect2.setVisibility(View.GONE);
            splitselect1.setVisibility(View.VISIBLE);
            splitselect3.setVisibility(View.GONE);
            tv_memberobj.setText("全部会员");
        } else if (v == tv_dingxiang) {
            tv_dingxiang.setTextColor(getResources().getColor(R.color.com_blue));
            tv_all.setTextColor(Color.BLACK);
            tv_zidingyi.setTextColor(Color.BLACK);
            splitselect2.setVisibility(View.VISIBLE);
            splitselect1.setVisibility(View.GONE);
            splitselect3.setVisibility(View.GONE);
            tv_memberobj.setText("定向会员");
        } else if (v == tv_zidingyi) {
            tv_dingxiang.setTextColor(Color.BLACK);
            tv_all.setTextColor(Color.BLACK);
            tv_zidingyi.setTextColor(getResources().getColor(R.color.com_blue));
            splitselect2.setVisibility(View.GONE);
            splitselect1.setVisibility(View.GONE);
            splitselect3.setVisibility(View.VISIBLE);
            tv_memberobj.setText("自定义会员");
        }
    }

    /**
     * Both pickers get type 1 as an extra; the level picker answers under request code 774 and the
     * custom member list under 286.
     */
    private void toSelectMember(int t) {
        switch (t) {
            case 1:
                Intent intent = new Intent(this, SendAllSelectMemberGroupListActivity.class);
                intent.putExtra("type", 1);
                startToActivityForResult(intent, 774);
                break;
            case 2:
                Intent intent1 = new Intent(this, SendAllSelectMemberListActivity.class);
                intent1.putExtra("type", 1);
                startToActivityForResult(intent1, 286);
                break;
        }
    }

    private void AddImg() {
        Intent intent = new Intent(this, SelectPicActivity.class);
        // Asks for at most one picture; onActivityResult uses only the first returned path in any
        // case.
        intent.putExtra("max", 1);
        startActivityForResult(intent, 257);
    }

    /**
     * The dialog starts at the current date and time in 24-hour mode; only the OK button writes a
     * result, so dismissing it leaves tv unchanged.
     */
    private void showDateTimeDialog(final TextView tv) {
        View view = View.inflate(this, R.layout.eclound_saleorder_datetime_dialoglayout, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.new_act_date_picker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.new_act_time_picker);
        Calendar calendar = Calendar.getInstance();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);// 初始化日期
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                arrive_year = datePicker.getYear();
                // DatePicker months count from 0, hence the +1.
                arrive_month = datePicker.getMonth() + 1;
                arrive_day = datePicker.getDayOfMonth();
                arrive_hour = timePicker.getCurrentHour();
                arrive_min = timePicker.getCurrentMinute();
                // Every part is padded to two digits, e.g. month index 2 becomes "03" and hour 9
                // with minute 5 becomes "09:05"; seconds are always "00".
                String month = arrive_month < 10 ? "0" + arrive_month : arrive_month + "";
                String day = arrive_day < 10 ? "0" + arrive_day : arrive_day + "";
                String hour = arrive_hour < 10 ? "0" + arrive_hour : arrive_hour + "";
                String minute = arrive_min < 10 ? "0" + arrive_min : arrive_min + "";
                String dateStr = arrive_year + "-" + month + "-" + day;
                String timeStr = hour + ":" + minute + ":" + "00";
                sendTime = dateStr + " " + timeStr;
                tv.setText(dateStr + " " + timeStr);
            }
        });
        dateTimeDialog = builder.create();
        dateTimeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker brings no data, so it is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 257:
                // Only the first path is uploaded, and the loading dialog is shown once the upload
                // has been started.
                picsUrilTemp = (ArrayList<String>) data.getSerializableExtra("paths");
                if (picsUrilTemp == null || picsUrilTemp.size() == 0) {
                    return;
                }
                HttpUtil.uploadPicture(this, picsUrilTemp.get(0));
                loadDlg.show();
                break;
            case 774:
                // The level picker result: "pkId" becomes type1Value, the label shows level name
                // and discount, and the member count arrives as a string that is parsed to an int.
                String number1 = data.getStringExtra("number");
                number = Integer.parseInt(number1);
                String levelName1 = data.getStringExtra("levelName");
                String levelid = data.getStringExtra("pkId");
                type1Value = levelid;
                String discount1 = data.getStringExtra("discount");
                tv_memberobj.setText(levelName1 + "|折扣：" + discount1);
                tv_selectnum.setText(number + "人");
                break;
            case 286:
                // The custom list result: the comma list replaces ids, and the count arrives as an
                // int extra that defaults to 0.
                tv_selectnum.setVisibility(View.VISIBLE);
                ids = data.getStringExtra("ids");
                int number2 = data.getIntExtra("number", 0);
                number = number2;
                tv_selectnum.setText(number2 + "人");
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 531:
                // Message 531 carries an image URL in obj; an empty URL leaves the current image
                // in place.
                imgUrl = msg.obj.toString();
                if (!"".equals(imgUrl)) {
                    tv_addimg.setVisibility(View.VISIBLE);
                    ImageUtil.setDefaultImage(R.drawable.sendimg_default);
                    GlideUtils.loadImage(this, imgUrl, iv_good);
                }
                break;
        }
    }

    /**
     * Maps three view ids to submit, save as draft, or closing the dialog, setting msgStatus
     * before commitMsg just as the popup list does.
     */
    public void saveOrCommit(View view){
        int id = view.getId();
        switch (id){
            case R.id.tv_commit1:
                msgStatus = "2";
                commitMsg();
                break;
            case R.id.tv_save1:
                msgStatus = "0";
                commitMsg();
                break;
            case R.id.tv_cancel1:
                dialog.dismiss();
                break;
        }

    }

    public class MyOnItemClicklistener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ArrayAdapter uses the position as the item id, so 0 is the submit entry and 1 the
            // draft entry.
            if (id == 0) {
                msgStatus = "2";
                commitMsg();
            } else if (id == 1) {
                msgStatus = "0";
                commitMsg();
            }
        }
    }
}
