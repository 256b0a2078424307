/*
 * Stand-in for SMSSDK's EventHandler (callback of the SMS verification SDK), which has no served package.
 * LoginActivity subclasses it and overrides afterEvent; nothing registers it, so the stand-in only declares it.
 */
package cn.smssdk;

public class EventHandler {

	/** Called after an SMS SDK event with its result and data; does nothing by default. */
	public void afterEvent(int event, int result, Object data) {
	}
}
