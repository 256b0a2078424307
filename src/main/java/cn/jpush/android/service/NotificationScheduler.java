/*
 * Keeps local notifications in a NotificationStore and delivers them as ordered broadcasts to the
 * app's own package. addNotification either stores a notification through saveNotification or
 * forwards it in a Bundle through JCoreInterface. For stored entries due within 300000 ms,
 * scheduleCheck posts a BroadcastTask on a main-looper Handler. submitRefresh runs RefreshTask on
 * a single-thread executor, which resends due rows and schedules rows about to come due. The
 * static database and record are shared; record is a scratch buffer that every readRecord refills,
 * and most methods touching it are synchronized on the one instance.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.ActionConstants;
import cn.jpush.android.util.Logger;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.data.NotificationRecord;
import cn.jpush.android.data.NotificationStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NotificationScheduler
{
	/**
	 * Thirty slots filled in order by the static block; entry 1 is the tag for every log call in
	 * this class.
	 */
	private static final String[] strings;
	
	// XOR-decodes the string table with a five-byte key
	static
	{
		String string = "";
		
		strings = new String[30];
		
		int n = -1;
		int index = 0;
		
		for (;;)
		{												
		    char[] arr = string.toCharArray();	  													    	
		    int l_arr = arr.length;
		    															      
		boolean flag;																	
		int i;																								
														      
		if(l_arr <= 1)				        
		flag = true;						        
		else							        
		flag = false;						        
															      
		for(i = 0; ;i++){    
								        
		if(flag){				        
		for(int k = 0; ; k++){			        
			char c = arr[k];			    
			char cc;	  
										    
		    switch(k % 5){				    
		    case 0: cc = 122; break;		    
		    case 1: cc = 99; break;			    
		    case 2: cc = 70; break;						    
		    case 3: cc = 1; break;					    
		    default: cc = 80;				    
		    }															    	    								    		    	
		
		arr[k] = (char)(c ^ cc);							     			              	
		
		if(k == l_arr - 1)		
		break;					
		}						
															      	
		break;					
		}						
															      
		if(l_arr <= i)					     								
		break;						        
															      
		flag = true;							
		}							
															      
		string = new String(arr);
										    				    	
		string = string.intern();

		// n steps from -1 to 28, so 30 passes store one decoded string each, with index moving
		// from 0 to 29, before case 28 leaves the loop.
		switch (n)
		{
			case -1:
				strings[index++] = string;
				string = "";
				n = 0;
				continue;
				
			case 0:
				strings[index++] = string;
				string = "";
				n = 1;
				continue;
				
			case 1:
				strings[index++] = string;
				string = "";
				n = 2;
				continue;
				
			case 2:
				strings[index++] = string;
				string = "";
				n = 3;
				continue;
				
			case 3:
				strings[index++] = string;
				string = "";
				n = 4;
				continue;
				
			case 4:
				strings[index++] = string;
				string = "";
				n = 5;
				continue;
				
			case 5:
				strings[index++] = string;
				string = "";
				n = 6;
				continue;
				
			case 6:
				strings[index++] = string;
				string = "";
				n = 7;
				continue;
				
			case 7:
				strings[index++] = string;
				string = "";
				n = 8;
				continue;
				
			case 8:
				strings[index++] = string;
				string = "";
				n = 9;
				continue;
				
			case 9:
				strings[index++] = string;
				string = "";
				n = 10;
				continue;
				
			case 10:
				strings[index++] = string;
				string = "";
				n = 11;
				continue;
				
			case 11:
				strings[index++] = string;
				string = "";
				n = 12;
				continue;
				
			case 12:
				strings[index++] = string;
				string = "";
				n = 13;
				continue;
				
			case 13:
				strings[index++] = string;
				string = "";
				n = 14;
				continue;
				
			case 14:
				strings[index++] = string;
				string = "";
				n = 15;
				continue;
				
			case 15:
				strings[index++] = string;
				string = "";
				n = 16;
				continue;
				
			case 16:
				strings[index++] = string;
				string = "";
				n = 17;
				continue;
				
			case 17:
				strings[index++] = string;
				string = "";
				n = 18;
				continue;
				
			case 18:
				strings[index++] = string;
				string = "";
				n = 19;
				continue;
				
			case 19:
				strings[index++] = string;
				string = "";
				n = 20;
				continue;
				
			case 20:
				strings[index++] = string;
				string = "";
				n = 21;
				continue;
				
			case 21:
				strings[index++] = string;
				string = "";
				n = 22;
				continue;
				
			case 22:
				strings[index++] = string;
				string = "";
				n = 23;
				continue;
				
			case 23:
				strings[index++] = string;
				string = "";
				n = 24;
				continue;
				
			case 24:
				strings[index++] = string;
				string = "";
				n = 25;
				continue;
				
			case 25:
				strings[index++] = string;
				string = "";
				n = 26;
				continue;
				
			case 26:
				strings[index++] = string;
				string = "";
				n = 27;
				continue;
				
			case 27:
				strings[index++] = string;
				string = "";
				n = 28;
				continue;
				
			case 28:
				strings[index++] = string;
				break;
		}
		
		break;
	}
	}
	
	/**
	 * Created once, under lock, by getInstance.
	 */
	private static NotificationScheduler instance = null;
	/**
	 * One worker thread, so refresh tasks run one at a time in submission order.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	
	/**
	 * Created lazily by whichever method or BroadcastTask runs first, using the context that
	 * caller was given.
	 */
	static NotificationStore database = null;
	/**
	 * Each readRecord overwrites this record, so its fields must be read right after the read that
	 * filled them.
	 */
	static NotificationRecord record = new NotificationRecord();
	
	/**
	 * Guards only the creation of instance.
	 */
	private static Object lock = new Object();
	
	private Handler handler = null;
	Context context = null;
	String packageName = "";
	
	/**
	 * The first caller's context is kept; later calls get the same instance and their context is
	 * ignored. A null context on the first call fails in the constructor at getPackageName.
	 */
	public static NotificationScheduler getInstance(Context context) 
	{
		Logger.debug(strings[1], strings[8]);
		
		synchronized (lock) 
		{
			if (instance == null) 
			{
				instance = new NotificationScheduler(context);
			}
		}
		
		return instance;
	}
	
	private NotificationScheduler(Context context) 
	{
		Logger.debug(strings[1], strings[5]);
		// Tasks posted here run on the main thread, whatever thread posts them.
		handler = new Handler(Looper.getMainLooper());
		this.context = context;
		packageName = this.context.getPackageName();
	}
	
	private synchronized boolean saveNotification(Context context, JPushLocalNotification notification) 
	{
		Logger.info(strings[1], strings[6]);
		
		long now = System.currentTimeMillis();
		// A broadcast time in the past gives a negative delay, so the task is posted at once
		// below.
		long delay = notification.getBroadcastTime() - now;
		
		// A stopped service is only logged; the notification is still stored and scheduled.
		if(ServiceInterface.isStopped(context)) 
		{
			Logger.debug(strings[1], strings[7]);
		}
		
		if (database == null) 
		{
			database = new NotificationStore(context);
		}
		
		Cursor cursor = null;
		
		try 
		{
			database.open(true);
			cursor = database.queryById(notification.getNotificationId(), 0);
			database.readRecord(cursor, record);
			
			// An id different from the one requested is taken to mean no row exists yet, so a row
			// is inserted. Otherwise the existing row is rewritten with count 1 and the new
			// content and time.
			if(record.getId() != notification.getNotificationId()) 
			{
				database.insert(notification.getNotificationId(), 1, 0, 0, notification.toJSON(), notification.getBroadcastTime(), now);
			} 
			else 
			{
				database.update(notification.getNotificationId(), 1, 0, 0, notification.toJSON(), notification.getBroadcastTime(), now);
			}
			
			database.close();
		} 
		catch (Exception ignored) 
		{

		} 
		finally 
		{			
			if(cursor != null) 
			{
				cursor.close();
			}			
		}
		
		// Only entries due within five minutes are timed now. For example, an entry 120000 ms
		// ahead is posted, while one 600000 ms ahead waits until rescheduleExpiring finds it
		// inside its window.
		if (delay < 300000L) 
		{
			this.scheduleCheck(notification.getNotificationId(), delay);
		}
		
		return true;
	}
	
	private synchronized void scheduleCheck(long notificationId, long delay) 
	{
		Logger.debug(strings[1], strings[12]);
		
		// Negative ids are refused with a warning, and nothing is posted.
		if (notificationId < 0L) 
		{
			Logger.warn(strings[1], strings[11]);
			return;
		}
		
		if(handler != null) 
		{
			BroadcastTask bt = new BroadcastTask(this, notificationId);
			
			// A zero or negative delay, as for an overdue entry, runs the task as soon as the main
			// thread is free.
			if (delay > 0L) 
			{
				Logger.debug(strings[1], strings[13] + delay);
				handler.postDelayed(bt, delay);
			} 
			else 
			{
				Logger.debug(strings[1], strings[14]);
				handler.post(bt);
			}
		}
	}
	
	public final synchronized boolean decrementCount(Context context, long notificationId) 
	{
		Logger.info(strings[1], strings[10]);
		
		if (database == null) 
		{
			database = new NotificationStore(context);
		}
		
		Cursor cursor = null;
		
		try 
		{
			database.open(true);
			cursor = database.queryById(notificationId, 0);
			database.readRecord(cursor, record);
			
			// Any positive count is replaced by count 0 with arguments 0, 1, 0; a count of 0
			// leaves the row untouched. The method returns true even after a swallowed exception.
			if (record.getCount() > 0) 
			{
				Logger.debug(strings[1], strings[9] + record.getCount());
				database.update(notificationId, 0, 1, 0, record.getContent(), record.getBroadcastTime(), record.getAddTime());
			}
			
			database.close();
		} 
		catch (Exception ignored) 
		{
			
		} 
		finally 
		{		
			if (cursor != null)
				cursor.close();
		}
		
		return true;
	}
	
	/**
	 * Nothing here catches, so an exception from open or cleanUp reaches the caller.
	 */
	public final synchronized void checkStorage(Context context)
	{
	      Logger.info(strings[1], strings[3]);
	      if(database == null) 
	      {
	    	  database = new NotificationStore(context);
	      }
	      
	      database.open(true);
	      if(database.cleanUp())
	      {
	         Logger.debug(strings[1], strings[4]);
	      }

	      database.close();
	}
	
	public final synchronized void rescheduleExpiring(Context context)
	{
		Logger.debug(strings[1], strings[16]);
		
      try 
      {
         if(database == null)
         {
            database = new NotificationStore(context);
         }

         Cursor cursor = null;
         
         try 
         {
            database.open(false);
            long now = System.currentTimeMillis();
            // Every delay below is measured from this single now, so rows in the 300000 ms window
            // keep their relative order when posted.
            cursor = database.queryUpcoming(now, 300000L);

            if(cursor.moveToFirst()) 
            {
            	do 
            	{
            		database.readRecord(cursor, record);
            		long delay = record.getBroadcastTime() - now;
            		// scheduleCheck synchronizes on this same instance; the monitor is reentrant,
            		// so the call does not block here.
            		this.scheduleCheck(record.getId(), delay);
            	} 
            	while(cursor.moveToNext());
            }

            database.close();
         } 
         catch (Exception ignored) 
         {
            
         } 
         finally 
         {           
            if(cursor != null)
            {
               cursor.close();
            }

         }
      } 
      catch (Exception e) 
      {
         // Only an exception from creating the store reaches this outer catch; the inner catch
         // drops those from the query and from scheduling.
         Logger.debug(strings[1], strings[15] + e);
         e.printStackTrace();
      }

	}
	
	final synchronized void resendPending(Context context)
	{
      Logger.debug(strings[1], strings[0]);

      Cursor c = null;      
      
      try 
      {
         if(database == null) 
         {
            database = new NotificationStore(context);
         }

         database.open(true);
         long now = System.currentTimeMillis();
         // Each row returned is broadcast, then rewritten with 0, 0, 0, the same update
         // BroadcastTask makes after it broadcasts.
         c = database.queryDue(1, now);
         

         if(c.moveToFirst()) 
         {
        	do 
            {
	            database.readRecord(c, record);
	            String content = record.getContent();
	            this.broadcastNotification(context, content, this.packageName, "");
	            database.update(record.getId(), 0, 0, 0, record.getContent(), record.getBroadcastTime(), record.getAddTime());
            } 
            while(c.moveToNext());
         }

         database.close();
      }
      catch(Exception e) 
      {
         Logger.error(strings[1], strings[2] + e.getMessage());
         e.printStackTrace();
      } 
      finally 
      {           
         if(c != null)
         {
            c.close();
         }
      }
	}
	
	final void broadcastNotification(Context context, String content, String targetPackage, String extra) 
	{
		Logger.debug(strings[1], strings[24]);
		
		// The category and the permission built from targetPackage limit delivery to that
		// package's receivers that hold the permission. The intent carries the content, the
		// package name and an int of 1.
		Intent intent = new Intent(strings[18]);
		intent.putExtra(strings[22], extra);
		intent.putExtra(strings[25], targetPackage);
		intent.putExtra(strings[20], content);
		intent.putExtra(strings[21], 1);
		intent.addCategory(targetPackage);
		context.sendOrderedBroadcast(intent, targetPackage + strings[23]);
		
		Logger.debug(strings[1], strings[19]);
	}
	
	public final synchronized boolean addNotification(Context context, JPushLocalNotification notification, boolean local) 
	{
		// A local notification is stored here and possibly scheduled. Any other is handed to
		// JCoreInterface.sendAction as a Serializable in a Bundle, and nothing is stored. Both
		// paths return true.
		if(local) 
		{
			this.saveNotification(context, notification);
		} 
		else 
		{
	        Bundle bundle = new Bundle();
	        bundle.putString(strings[26], strings[29]);
	        bundle.putInt(strings[27], 6);
	        bundle.putSerializable(strings[28], notification);
  	         
	        JCoreInterface.sendAction(context, ActionConstants.SDK_TYPE, bundle);
        }
		
		return true;
	}
	
	public final void submitRefresh(Context context) 
	{
		Logger.debug(strings[1], strings[17]);
		// The executor thread runs resendPending and then rescheduleExpiring, so the caller never
		// waits on database work.
		executor.execute(new RefreshTask(this, context));
	}
}
