/*
 * Holds three read-only Strings for an image upload: a URL prefix, a file key and an upload token,
 * with no setters or logic.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：七牛图片上传凭证
 */
public class UploadTokenEntity extends BaseEnitity {

	private static final long serialVersionUID = -2893716828037527133L;

	private String baseurl;			//图片访问地址前缀

	private String key;				//文件名

	private String token;			//上传凭证

	public String getBaseurl() {
		return baseurl;
	}

	public String getKey() {
		return key;
	}

	public String getToken() {
		return token;
	}

}
