/*
 * Lists every local IM conversation as a row; a tap opens the chat and a confirmed long press
 * deletes it. getConversation rebuilds the shared conversations list from the chat SDK whenever
 * the screen resumes, a received-message broadcast arrives, or certain UI message codes are
 * handled. setAdapter then either binds that list once or notifies the existing adapter. Opening a
 * chat marks the conversation read, sends the action broadcast, and starts ChatRoomActivity with
 * the peer id, nickname and avatar. initData also records the first day in preferences and
 * registers the receiver that onDestroy unregisters.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.controller.util.SharePreferenceUtils;
import com.draratra.eshangle.model.enitity.response.ConversationEntity;
import com.draratra.eshangle.model.enitity.response.ResMessages;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.ConversationAdapter;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.prefresh.PullToRefreshBase;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationMsgListActivity extends BaseActivity {

	private View view;
	private PullToRefreshUtil pullToRefrshUtil;
	private ArrayList<ResMessages> responses = new ArrayList<ResMessages>();
	private boolean refreshing = false;
	private ConversationAdapter baseAdapter;
	/**
	 * Handed to the adapter on the first setAdapter call. After that it is cleared and refilled in
	 * place, never replaced, so notifyDataSetChanged alone keeps the list view current.
	 */
	private List<ConversationEntity> conversations=new ArrayList<ConversationEntity>(0);
	private Map<String, String> items = new HashMap<String, String>();
	
	private RelativeLayout rlSysMsg;
	private TextView tvSysMsgTime,tvSysMsgNum;

	/**
	 * Sent after a conversation is marked read; the receiver in this class listens for a different
	 * action.
	 */
	public static final String action = "ui_code_markadread_msg.broadcast.action";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView builds the pull-to-refresh list from this field, so it must be inflated before
		// initView runs.
		view = LayoutInflater.from(this)
				.inflate(R.layout.conversationsmsglist_layout, null);
		setContentView(view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		pullToRefrshUtil = new PullToRefreshUtil(this, view, R.id.pullLvCommon,
				null);
		pullToRefrshUtil.getListView().setDividerHeight(ScreenUtil.dip2px(1));

		// Pull gestures are disabled, so the list changes only through the reload triggers in this
		// class.
		pullToRefrshUtil.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	protected void initListener() {
		pullToRefrshUtil.setOnItemClickListener(onItemClickListener);
		pullToRefrshUtil.setOnItemLongClickListener(onItemLongClickListener);
	}

	@Override
	protected void initData() {
		tvTitle.setText("客服");

		// Written only when no value is stored yet, so it keeps the first day this runs.
		String first_time_value= (String) SharePreferenceUtils.getValue(this,"first_time","");
		if(TextUtils.isEmpty(first_time_value)){
			Calendar c = Calendar.getInstance();
			String first_time= "";
			int year = c.get(Calendar.YEAR);
			first_time += year+"-";
			// Calendar months start at 0, hence the +1. The parts are not zero-padded: the first
			// month on the ninth day appends "1-9" after the year.
			int month = c.get(Calendar.MONTH)+1;
			first_time += month+"-";
			int date = c.get(Calendar.DATE);
			first_time += date;
			SharePreferenceUtils.setValue(this,"first_time",first_time);
		}

        IntentFilter intentFilter = new IntentFilter("ui_code_received_msg.broadcast.action");
		// Every broadcast with this action rebuilds the list; onDestroy unregisters the receiver.
		registerReceiver(broadcastReceiver, intentFilter);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(ConversationMsgListActivity.this,
					ConversationMsgListActivity.class);
			// The row id selects the entry in conversations.
			ConversationEntity conversation = conversations.get((int) id);
			
			toChat(conversation, (int) id);
		}
	};

	public AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, final long id) {
			TipDialog dialog = new TipDialog(ConversationMsgListActivity.this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Deletes the SDK conversation, passing true as the second argument,
							// then removes the same index locally so the row disappears without a
							// full reload.
							EMClient.getInstance().chatManager().deleteConversation(conversations.get((int) id).getUserId(), true);
							conversations.remove((int) id);
							baseAdapter.notifyDataSetChanged();
						}
					});
			dialog.setContent("您确定要删除该会话？");
			dialog.show();
			return true;
		}
	};


	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// Each of these message codes triggers a full reload; every other code reaches only the
		// base handler.
		case 526:
		case 528:
		case 770:
		case 771:
		case 776:
			getConversation();
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					getConversation();
				}
	};

	private void toChat(ConversationEntity conversation, int fromPosition) {
		// Unread messages are marked read before the broadcast is sent and before the chat screen
		// opens.
		EMClient.getInstance().chatManager().getConversation(conversation.getUserId()).markAllMessagesAsRead();
		sendBroadcast(new Intent(action));
		Intent intent = new Intent(ConversationMsgListActivity.this,	ChatRoomActivity.class);
		intent.putExtra("userId", conversation.getUserId());
		intent.putExtra("nickName", conversation.getNick());
		intent.putExtra("avatar", conversation.getHeadImg());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		// Reloads each time the screen comes back to the foreground, so unread counts reflect what
		// happened in the chat screen.
		getConversation();
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取所有会话
	 */
	private void getConversation(){
		// Cleared in place, not replaced, because the adapter holds this same list.
		conversations.clear();
			for(EMConversation conversation:EMClient.getInstance().chatManager().getAllConversations().values()){
					ConversationEntity conversationEntity = new ConversationEntity();
					conversationEntity.setUnReadNum(conversation.getUnreadMsgCount());
					// A conversation with no messages gets an empty time and keeps nick and avatar
					// unset unless the ext field supplies them.
					if(conversation.getLastMessage() != null){
						EMMessage conversationLastMessage = conversation.getLastMessage();
						conversationEntity.setTime(DateUtils.getTimestampString(new Date(conversationLastMessage.getMsgTime())));
						// The headImg and memberName attributes default to empty strings when the
						// last message lacks them.
						conversationEntity.setHeadImg(conversationLastMessage.getStringAttribute("headImg", ""));
						conversationEntity.setNick(conversationLastMessage.getStringAttribute("memberName", ""));
					}else{
						conversationEntity.setTime("");
					}

					String extField = conversation.getExtField();
					// The ext field is split as storeId#nick#headImg, and any parts present
					// override the values taken from the last message. For "12#nick#url" all three
					// are set. "12##" splits to just ["12"] because split drops trailing empty
					// strings, so nick and avatar stay as they were.
					if(!TextUtils.isEmpty( extField) ){
						String [] extFields = extField.split("#");
						if(extFields.length>=1 && (null != extFields[0])){
							conversationEntity.setStoreId(extFields[0]);
						}
						if(extFields.length>=2 && (null != extFields[1])){
							conversationEntity.setNick(extFields[1]);
						}
						if(extFields.length>=3 && (null != extFields[2])){
							conversationEntity.setHeadImg(extFields[2]);
						}
					}
					// The conversation id becomes the userId used later to open and to delete the
					// chat.
					conversationEntity.setUserId(conversation.conversationId());
					conversations.add(conversationEntity);
			}
		setAdapter();
	}

	private void setAdapter() {
			// The first call creates and binds the adapter; later calls only notify it.
			if (baseAdapter == null) {
				baseAdapter = new ConversationAdapter(conversations, this);
				pullToRefrshUtil.setAdapter(baseAdapter);
			} else {
				baseAdapter.notifyDataSetChanged();
			}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
