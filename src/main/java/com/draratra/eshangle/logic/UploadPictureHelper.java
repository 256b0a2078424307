/*
 * Uploads image files to Qiniu storage through one shared UploadManager, built in the static
 * block. Each upload first fetches an upload token from the app's own server, then hands the file,
 * key and token to that manager. The public overloads all end in the File-based uploadPicture,
 * which returns the image address as baseurl plus key. The three-argument form wraps that address
 * in a JSON string with code and data fields.
 */
package com.draratra.eshangle.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.data.enitity.UploadTokenEntity;
import com.draratra.framework.network.BaseRequestPackage;
import com.draratra.framework.network.BaseResponsePackage;
import com.draratra.framework.network.HttpClientHelper;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadPictureHelper {

	private static final UploadManager uploadManager;
	
	static {  
		// Both stay null if creating the temp file throws, and are then passed to recorder(...) as
		// they are.
		Recorder recorder = null;
		KeyGenerator keyGen = null;
        try {  
        	// The temp file's path is used as the recorder directory, and the file itself is
        	// deleted afterwards.
        	File tmpdir = File.createTempFile("", ".tmp");  	         
        	String dir = tmpdir.getPath();  
        	recorder = new FileRecorder(dir);  
            keyGen = new KeyGenerator() {  
                public String gen(String key, File file) {  
                    // For example, key "a" and file "/s/p.jpg" give "a_._gpj.p/s/", so each key
                    // and file pair gets its own record.
                    return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();  
                }  
            };  
            tmpdir.delete();  
        } catch (Exception e) {  
            Log.e("eshangle", "生成临时文件时异常...");
        }  
  
        // Files above 512 KB go up in 256 KB chunks; a 1 MB file, for example, is sent in 4
        // chunks.
        Configuration.Builder config = new Configuration.Builder().chunkSize(256 * 1024)  // 分片上传时，每片的大小
            .putThreshhold(512 * 1024)  // 启用分片上传阀值
            .connectTimeout(10) // 链接超时
            .responseTimeout(120) // 服务器响应超时
            .recorder(recorder, keyGen);
        // 设置了上传地址时发到那里
        if (Config.UPLOAD_URL.length() > 0) {
            config.zone(new FixedZone(new String[] { Config.UPLOAD_URL.replaceFirst("^https?://", "") }))
                .useHttps(Config.UPLOAD_URL.startsWith("https"));
        }
  
        uploadManager = new UploadManager(config.build());  
    }  
	
	
	/**
	 * 上传图片到七牛服务器
	 * @param documentType 文件类型
	 * @param file 图片文件
	 * @return 图片地址(baseurl + key)，失败时返回null
	 */
	public static String uploadPicture(String documentType, final File file) {		
		try {
			// A missing file returns null before any network call is made.
			if (file == null || !file.exists()) return null;
			final StringBuffer sb = new StringBuffer();
			final String docType = documentType;
			
			// The response is read right after request returns, so this relies on request having
			// filled the package by then.
			BaseResponsePackage responsePackage = new BaseResponsePackage(null, false, false);				
			HttpClientHelper.request(new BaseRequestPackage() {
				
				private static final long serialVersionUID = 8380578978032368178L;

				@Override
				public String getUrl() {
					return Config.HTTP_URL;
				}
	
				@Override
				public int getRequsetType() {				
					return TYPE_POST;
				}

				@Override
				public Hashtable<String, Object> getRequestParams() {
					return HttpParamHelper.getInstance().getUploadTokenParm(docType);
				}		
			}, responsePackage, false, false);
		
			JSONObject obj = responsePackage.getData();
			// Any code other than 200 leaves sb empty and returns "" rather than null. A missing
			// data field or malformed token JSON throws and returns null through the catch.
			if (obj.getInt("code") == 200) {
				String data = obj.getString("data");
				Gson gson = new Gson();
				UploadTokenEntity token = gson.fromJson(data, UploadTokenEntity.class);			
				sb.append(token.getBaseurl());
				sb.append(token.getKey());							
				// The completion handler does nothing, so the address returned below is built from
				// the token alone, whatever the outcome of the transfer.
				uploadManager.put(file, token.getKey(), token.getToken(), new UpCompletionHandler() {  
				    @Override  
				    public void complete(String key, ResponseInfo info, JSONObject response) {  				        
				    }  
				}, null);  
			}
			return sb.toString();
		} catch (Exception e) {			
			return null;
		}		
	}
	
	public static String uploadPicture(String documentType, String tmpPath) throws Exception{
		File file = new File(tmpPath);
		return uploadPicture(documentType, file);
	}
	
	public static String uploadPicture(String url, String filepath, String documentType) throws Exception{
		JSONObject json = new JSONObject();
		
		String imageID = uploadPicture(documentType, new File(filepath));
		// Treats both null and "" from the File-based overload as failure.
		if(imageID!=null&&!"".equals(imageID)){
			// The code is stored as the string "200", not as a number.
			json.put("code", "200");
			JSONObject jsonObject = new JSONObject();
			            
			JSONArray array = new JSONArray();
			JSONObject obj = new JSONObject();
			
			obj.put("imageId", imageID);
			array.put(obj);
			jsonObject.put("rows", array);
			json.put("data", jsonObject);
		}else{
			json.put("code", "999999");
			json.put("data", "上传文件失败");
		}
		return json.toString();
	}
}
