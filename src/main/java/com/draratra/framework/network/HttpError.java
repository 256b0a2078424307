/*
 * Immutable error passed to HttpHandler.onFinish: AsyncHttpTask sets the HTTP status for replies
 * outside 2xx and -1 for any other failure, with the exception as cause.
 */
package com.draratra.framework.network;

/**
 * 请求错误: HTTP状态码(网络或解析错误时为-1)、说明和原因
 */
public class HttpError {

    private final int mCode;
    private final String mMessage;
    private final Throwable mCause;

    public HttpError(int code, String message, Throwable cause) {
        mCode = code;
        mMessage = message;
        mCause = cause;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public Throwable getCause() {
        return mCause;
    }

    @Override
    public String toString() {
        return "HttpError(" + mCode + "): " + mMessage;
    }
}
