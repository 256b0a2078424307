/*
 * Stand-in for the Gprinter SDK's GpCom (result codes of printer calls), which has no served package.
 * The print screens index ERROR_CODE.values() with what GpService.sendEscCommand returns and show getErrorText()
 * for anything but SUCCESS, so SUCCESS is ordinal 0.
 */
package com.gprinter.command;

public class GpCom {

	public enum ERROR_CODE {
		SUCCESS, FAILED, TIMEOUT, PORT_IS_NOT_OPEN, INVALID_PARAMETER, DEVICE_NOT_CONNECTED
	}

	public static String getErrorText(ERROR_CODE code) {
		switch (code) {
			case SUCCESS:
				return "成功";
			case TIMEOUT:
				return "打印机响应超时";
			case PORT_IS_NOT_OPEN:
				return "打印机端口未打开";
			case INVALID_PARAMETER:
				return "打印参数无效";
			case DEVICE_NOT_CONNECTED:
				return "打印机未连接";
			default:
				return "打印失败";
		}
	}
}
