/*
 * Percent-encodes URL parameters, returning "" for null or empty input and turning the '+' that
 * URLEncoder emits for spaces into %20.
 */
package com.draratra.framework.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *
 * url 编码共用方法
 *
 */
public class UrlEncodeUtil {

	/**
	 * 对参数进行URLEncode 并对空格转码为URICompoent
	 * @param str
	 * @return
	 */
	public static String encode(String str){
		if(TextUtils.isEmpty(str)){
			return "";
		}else{
			//URLEncoder对空格转码为+ 这里需要转码为URICompoent
			return URLEncoder.encode(str).replace("+", "%20");
		}
	}

	/**
	 * 对参数进行URLEncode 并对空格转码为URICompoent
	 * @param str
	 * @return
	 */
	public static String encode(String str,String encode) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		try{
			return URLEncoder.encode(str,encode).replace("+", "%20");
		}catch (UnsupportedEncodingException e){
			// If the charset name is unsupported, falls back to the one-argument encode, which
			// uses the platform default charset.
			return encode(str);
		}
	}
}
