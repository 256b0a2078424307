/*
 * Read-only latest-version info: number, name, download address, notes and a force flag. There are
 * only getters, so the values come from reflective deserialization.
 */
package com.draratra.eshangle.data.bean;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：服务端返回的最新版本信息
 */
public class VersionBean extends BaseEnitity {

	private static final long serialVersionUID = 5120385734216795318L;

	/**
	 * A primitive field: 0 until populated. Likewise, forceUpdate stays false when not populated.
	 */
	private int versionCode;			//版本号

	private String versionName;			//版本名称

	private String downloadUrl;			//安装包下载地址

	private String description;			//更新说明

	private boolean forceUpdate;		//是否强制更新

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getDescription() {
		return description;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

}
