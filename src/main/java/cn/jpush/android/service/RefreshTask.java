/*
 * Runnable for NotificationScheduler's executor that resends due notifications and then schedules
 * the ones coming due.
 */
package cn.jpush.android.service;

import android.content.Context;

final class RefreshTask implements Runnable
{
	final Context context;
	final NotificationScheduler service;
	
	RefreshTask(NotificationScheduler scheduler, Context context) 
	{
		service = scheduler;
		this.context = context;
	}
	
	public final void run() 
	{
		service.resendPending(context);
		service.rescheduleExpiring(context);
	}
}
