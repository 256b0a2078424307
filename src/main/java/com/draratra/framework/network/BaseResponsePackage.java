/*
 * Holder that HttpClientHelper fills with the parsed JSON reply; mData stays null unless a request
 * succeeds.
 */
package com.draratra.framework.network;

import org.json.JSONObject;

/**
 * 同步请求的应答: getData()为整个应答JSON, 请求失败时为null
 */
public class BaseResponsePackage {

    private JSONObject mData;

    /**
     * 参数未使用(调用处为null, false, false)
     */
    public BaseResponsePackage(Object arg0, boolean b1, boolean b2) {
    }

    public JSONObject getData() {
        return mData;
    }

    void setData(JSONObject data) {
        mData = data;
    }
}
