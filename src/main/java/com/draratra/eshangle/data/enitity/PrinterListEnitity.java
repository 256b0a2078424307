/*
 * One Bluetooth printer entry with name, status text and a connected flag, each with its own
 * getter and setter.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：蓝牙打印机
 */
public class PrinterListEnitity extends BaseEnitity {

	private static final long serialVersionUID = 2897233878442215064L;

	/**
	 * False until setConnected(true) is called.
	 */
	private boolean connected;		//是否已连接

	private String status;			//连接状态

	private String name;			//打印机名称

	public boolean isConnected() {
		return connected;
	}

	public String getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setName(String name) {
		this.name = name;
	}

}
