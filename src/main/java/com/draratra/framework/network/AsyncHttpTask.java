/*
 * Sends form-encoded POST requests: post runs postForm on a shared cached pool of daemon threads,
 * lets the HttpHandler parse the body there, and hands result or error to onFinish on the main
 * thread. postForm builds a UTF-8 body from the parameters, attaches cookies from a process-wide
 * CookieManager and stores the cookie headers of every reply, so the session carries across async
 * calls and HttpClientHelper calls alike. Any status outside 200 to 299 becomes a StatusException
 * carrying the code.
 */
package com.draratra.framework.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步请求: 以表单(UTF-8)POST参数, 在线程池中执行, 在主线程回调HttpHandler.onFinish.
 * 整个进程共用一个Cookie存储, 登录后的会话由此保持.
 */
public class AsyncHttpTask {

    /**
     * Milliseconds, applied to both connecting and reading.
     */
    private static final int TIMEOUT = 20000;

    /**
     * A null store makes CookieManager use its in-memory default; ACCEPT_ALL keeps cookies from
     * any host.
     */
    private static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    /**
     * The cached pool adds a thread per concurrent request and reuses idle ones; daemon threads do
     * not keep the process's JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AsyncHttpTask");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * 异步POST请求. 三个开关参数未使用(调用处均为false, false, true).
     */
    public static <T> void post(final String url, final Hashtable<String, Object> params, final HttpHandler<T> handler,
            boolean b1, boolean b2, boolean b3) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                HttpError error = null;
                try {
                    // Parsing also runs on the pool thread, so Gson work stays off the main
                    // thread; a parse failure becomes an error with code -1.
                    result = handler.parse(postForm(url, params));
                } catch (StatusException e) {
                    // Status failures keep their HTTP code; any other exception, IO or parse, maps
                    // to -1 with its toString as the message.
                    error = new HttpError(e.code, e.getMessage(), e);
                } catch (Exception e) {
                    error = new HttpError(-1, e.toString(), e);
                }
                final T finalResult = result;
                final HttpError finalError = error;
                // onFinish runs once per call on the main thread, with result set on success and
                // error set on failure.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFinish(finalResult, finalError);
                    }
                });
            }
        });
    }

    /**
     * 同步POST表单, 返回应答内容. 状态码不是2xx时抛出StatusException.
     */
    static String postForm(String url, Hashtable<String, Object> params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Null params give an empty body. Example: a=1 and b="x y" encode to a=1&b=x+y, joined in
        // Hashtable iteration order.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
            }
        }
        byte[] body = form.toString().getBytes("UTF-8");
        // The URI keys the cookie store; a malformed url throws IllegalArgumentException here,
        // which post reports with code -1.
        URI uri = URI.create(url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // CookieManager.get answers with a map whose Cookie entry lists the matching cookies;
            // they are joined into one header. Example: a=1 and b=2 give "a=1; b=2".
            List<String> cookies = COOKIES.get(uri, new HashMap<String, List<String>>()).get("Cookie");
            if (cookies != null && !cookies.isEmpty()) {
                StringBuilder cookie = new StringBuilder();
                for (String c : cookies) {
                    cookie.append(cookie.length() > 0 ? "; " : "").append(c);
                }
                conn.setRequestProperty("Cookie", cookie.toString());
            }
            // Fixed-length streaming sends the exact byte count as Content-Length instead of
            // buffering the body.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            // Cookies are stored before the status check, so a reply with an error status still
            // updates the session.
            COOKIES.put(uri, conn.getHeaderFields());
            // Example: 404 throws StatusException with code 404 and message "HTTP 404"; the body
            // is not read.
            if (code < 200 || code >= 300) {
                throw new StatusException(code, "HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buffer.write(b, 0, n);
            }
            in.close();
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return buffer.toString("UTF-8");
        } finally {
            // In finally, so the connection is released even when the status check or the read
            // throws.
            conn.disconnect();
        }
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    /**
     * Extends IOException so postForm's throws clause covers it; post catches it first to keep the
     * code.
     */
    static class StatusException extends IOException {
        private static final long serialVersionUID = 1L;
        final int code;

        StatusException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
