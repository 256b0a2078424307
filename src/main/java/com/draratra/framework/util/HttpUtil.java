/*
 * Wraps HTTP calls for the app in two ways. request posts a parameter table asynchronously to
 * Config.HTTP_URL through AsyncHttpTask and turns each completion into a Message for the caller's
 * listener: what 0 with an error reason, or what 1 with the raw result text. uploadPicture instead
 * blocks the calling thread, sending one file as a multipart POST with its own DefaultHttpClient
 * and returning the response body as text.
 */
package com.draratra.framework.util;

import android.content.Context;
import android.os.Message;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtil {
    
    public interface HttpResultListener
    {
        //连接成功的回调
        public void success(Message msg);
        //连接失败的回调
        public void fail(Message msg);
    
    }
	private static String url = Config.HTTP_URL;
	
	private static String pictureUrl = "";

	/**
	 * The context is used only to build the failure reason text, and the listener receives exactly
	 * one of fail or success from each onFinish.
	 */
	public static void request(final Context context, Hashtable<String,Object> hash,final HttpResultListener listener) {
		AsyncHttpTask.post(url, hash, new HttpHandler<String> ("",String.class) {
			@Override
			public void onFinish(String result, HttpError error) {
				// HttpErrorHelper judges failure from both the result text and the HttpError, so a
				// non-null result can still be routed to fail.
				if(HttpErrorHelper.isRequestError(result, error))
                {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(context, result, error);
                    listener.fail(msg);
                    
                }else
                {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    listener.success(msg);
                    
                }
				
			}
		}, false, false, true);
	}
	
	
	
	/**
	 * 上传图片
	 */
	public static String uploadPicture(String path) throws Exception
	{
		return uploadPicture(pictureUrl,path,"00");
	}
	
	/**
	 * 上传图片
	 */
	public static String uploadPicture(String url,String path,String type) throws Exception
	{
		// A new client is built on every call and shut down in the finally block, so no connection
		// state carries over between uploads.
		HttpPost httppost = new HttpPost(url);
		HttpClient httpclient = new DefaultHttpClient();
		MultipartEntity multipartEntity = new MultipartEntity();
		File file = new File(path);
		// If the file does not exist, the POST is still sent, with an empty multipart entity.
		if (file != null && file.exists()) {
			try {
				file = new File(path);
			} catch (OutOfMemoryError err) {
				file = new File(path);
			}
			multipartEntity.addPart("file", new FileBody(file));
			multipartEntity.addPart("documentType", new StringBody(type,Charset.forName("UTF-8")));
		}
		httppost.setEntity(multipartEntity);
		StringBuffer sb = new StringBuffer();
		try {
		// Exceptions from execute propagate to the caller after the finally block has run.
		HttpResponse response = httpclient.execute(httppost);
		int stateCode = response.getStatusLine().getStatusCode();
		// Any status other than 200, or a 200 with no entity, leaves the buffer empty, so the
		// method returns an empty string.
		if(stateCode == 200)
		{
			HttpEntity entity = response.getEntity();
			if(entity != null)
			{
				InputStream is = entity.getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						is));
				String tempLine;
				
				try {
					// readLine drops line terminators, so a body of "a\nb" comes back as "ab".
					while ((tempLine = br.readLine()) != null) {
						sb.append(tempLine);
					}
				} finally {
					br.close();
				}
			}
		}
		} finally {
			httppost.abort();
			httpclient.getConnectionManager().shutdown();
		}
		return sb.toString();
	}
}
