/*
 * Reports connectivity by asking the system ConnectivityManager for the states of the mobile and
 * wifi network types. Both public methods read the two states through a shared helper that
 * tolerates missing networks, then compare them with CONNECTED.
 */
package com.draratra.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断网络是否连接
 */
public class NetStatusCheckUtil {
	// 判断wifi还是移动网络
	public final static int WIFI = 0;
	public final static  int G3 = 1;
	/**
	 * 返回网络状态
	 * @param context
	 * @return 0wifi 1移动网络
	 */
	public static int  checkNetworkInfo(Context context) {
		ConnectivityManager conMan =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    //mobile 3G Data Network
		    NetworkInfo.State mobile = stateOf(conMan, ConnectivityManager.TYPE_MOBILE);
		    //wifi
		    NetworkInfo.State wifi = stateOf(conMan, ConnectivityManager.TYPE_WIFI); 
		    // Only the wifi state decides the result: any state other than CONNECTED, including
		    // UNKNOWN when the device has no wifi info, returns G3.
		    if (wifi != NetworkInfo.State.CONNECTED) {
		    	return G3;
			}
		    return WIFI;
		}
	/**
	 * 网络是否可用
	 * @param context
	 * @return
	 */
	public static  boolean isNetworkStatus(Context context){
		ConnectivityManager conMan =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    //mobile 3G Data Network
	    NetworkInfo.State mobile = stateOf(conMan, ConnectivityManager.TYPE_MOBILE);
	    //wifi
	    NetworkInfo.State wifi = stateOf(conMan, ConnectivityManager.TYPE_WIFI); 
	    // CONNECTING or UNKNOWN count as unavailable, so true needs at least one type fully
	    // CONNECTED.
	    if (mobile == NetworkInfo.State.CONNECTED||wifi==NetworkInfo.State.CONNECTED) {
	    	return true;
		}
	    return false;
	}

	private static NetworkInfo.State stateOf(ConnectivityManager conMan, int type) {
		NetworkInfo info = conMan.getNetworkInfo(type);
		// getNetworkInfo can return null for a network type the device lacks, so null maps to
		// UNKNOWN, which both callers treat as not connected.
		return info == null ? NetworkInfo.State.UNKNOWN : info.getState();
	}
}
