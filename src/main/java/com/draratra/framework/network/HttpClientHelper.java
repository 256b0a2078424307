/*
 * Runs a request on the calling thread through AsyncHttpTask.postForm and stores the reply, parsed
 * as a JSON object, in the response.
 */
package com.draratra.framework.network;

import android.util.Log;

import org.json.JSONObject;

/**
 * 同步请求: 在调用者线程执行, 返回前填好应答. 与AsyncHttpTask共用表单格式和Cookie存储.
 */
public class HttpClientHelper {

    /**
     * 开关参数未使用(调用处为false, false)
     */
    public static void request(BaseRequestPackage request, BaseResponsePackage response, boolean b1, boolean b2) {
        try {
            // Any failure, a status outside 2xx or a body that is not a JSON object included, is
            // only logged and leaves the response data unchanged.
            response.setData(new JSONObject(AsyncHttpTask.postForm(request.getUrl(), request.getRequestParams())));
        } catch (Exception e) {
            Log.e("HttpClientHelper", "request failed: " + request.getUrl(), e);
        }
    }
}
