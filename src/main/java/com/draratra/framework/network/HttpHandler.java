package com.draratra.framework.network;

import com.google.gson.Gson;

/**
 * 请求回调: onFinish在主线程调用. 成功时error为null, result为应答内容; 失败时error不为null.
 */
public abstract class HttpHandler<T> {

    private final String mName;
    private final Class<T> mClazz;

    /**
     * @param name 标记, 未使用
     * @param clazz 应答内容的类型, String时原样交回, 其他类型以Gson解析
     */
    public HttpHandler(String name, Class<T> clazz) {
        mName = name;
        mClazz = clazz;
    }

    public abstract void onFinish(T result, HttpError error);

    @SuppressWarnings("unchecked")
    T parse(String body) {
        if (mClazz == null || mClazz == String.class || body == null) {
            return (T) body;
        }
        return new Gson().fromJson(body, mClazz);
    }
}
