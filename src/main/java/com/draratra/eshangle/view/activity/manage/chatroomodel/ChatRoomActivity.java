/*
 * Hosts a single chat screen for one peer. onCreate reads the peer's userId, nickName and avatar
 * from the launching intent and passes all of the extras to a ChatFragment placed in the
 * container. It also installs an EaseUI profile provider: the logged-in account's own id gets the
 * store logo and user name, and every other id gets the intent's avatar and nickname.
 * activityInstance exposes the live screen statically, and onDestroy clears both it and the
 * provider. onNewIntent refreshes the provider and then either keeps this screen or restarts it
 * for a different peer.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.view.fragment.ChatFragment;

public class ChatRoomActivity extends EaseBaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance.
	 * Destroying an older instance after a newer one has started therefore does not wipe the newer
	 * reference or its profile provider.
	 */
	public static ChatRoomActivity activityInstance;

	String toChatUsername;
	String nickName;
	String avatar;
	private ChatFragment chatFragment;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        setContentView(R.layout.activity_chat);
        activityInstance = this;
        //get user id or group id
        toChatUsername = getIntent().getExtras().getString("userId");
        nickName = getIntent().getStringExtra("nickName");
        avatar = getIntent().getStringExtra("avatar");
        chatFragment = new ChatFragment();
        //pass parameters to chat fragment
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(com.hyphenate.easeui.R.id.container, chatFragment).commit();

		// The anonymous provider reads the avatar and nickName fields each time it is called, so
		// later assignments change what it returns.
		EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
			@Override
			public EaseUser getUser(String username) {
				EaseUser easeUser = new EaseUser(username);
				if(username.equals(User.imUserId)){
					easeUser.setAvatar(User.storeLogo);
					easeUser.setNick(User.userName);
				}else{
					Log.i("mike", String.valueOf(avatar));
					easeUser.setAvatar(avatar);
					easeUser.setNick(nickName);
				}
				return easeUser;
			}
		});

    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityInstance == this) {
			activityInstance = null;
			EaseUI.getInstance().setUserProfileProvider(null);
		}

	}

	@Override
    protected void onNewIntent(Intent intent) {
		String username = intent.getStringExtra("userId");
        // 如果更新新消息，不同联系人发的，finish掉自身
		nickName = intent.getExtras().getString("nickName" , toChatUsername);
		avatar = intent.getExtras().getString("avatar" , "");
		EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
			@Override
			public EaseUser getUser(String username) {
				EaseUser easeUser = new EaseUser(username);
				if(username.equals(User.imUserId)){
					easeUser.setAvatar(User.storeLogo);
					easeUser.setNick(User.userName);
				}else{
					easeUser.setAvatar(avatar);
					easeUser.setNick(nickName);
				}
				return easeUser;
			}
		});
        // For the same peer this screen is kept. For a different peer it is finished and a fresh
        // one is started from the new intent, so the new onCreate reads the new extras. The
        // provider has already been replaced with the new values before this check.
        if (toChatUsername.equals(username))
			super.onNewIntent(intent);
        else {
        	finish();
        	startActivity(intent);
        }
	}
	
	@Override
    public void onBackPressed() {
        chatFragment.onBackPressed();
    }
	
	public String getToChatUsername(){
	    return toChatUsername;
	}
}
