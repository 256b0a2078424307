/*
 * Runs one stored local notification when its timer fires. It reads the row for notificationId
 * into NotificationScheduler's shared static record, then does one of three things: it clears a
 * cancelled entry, it broadcasts an entry whose count is 1 and whose time has passed, or it lowers
 * a larger count by one. scheduleCheck posts it on a main-looper Handler, so run executes on the
 * main thread.
 */
package cn.jpush.android.service;

import android.database.Cursor;

import cn.jpush.android.util.Logger;
import cn.jpush.android.data.NotificationStore;

final class BroadcastTask implements Runnable 
{
	final NotificationScheduler service;
	final long notificationId;
	/**
	 * Five-entry table filled by the static block below; every log call here uses entry 3 as its
	 * tag.
	 */
	final static private String[] strings;
	
	BroadcastTask(NotificationScheduler scheduler, long notificationId) 
	{
		service = scheduler;
		this.notificationId = notificationId;
	}
	
	public final void run() 
	{
		// Creates the shared store only if no scheduler method has done so yet. The catch below
		// swallows any exception, including one from a missing store, and the run ends without a
		// change.
		if (NotificationScheduler.database == null && service.context != null)
		{
			NotificationScheduler.database = new NotificationStore(service.context);
		}
		
		Cursor cursor = null;
		
		try 
		{
			NotificationScheduler.database.open(true);
			cursor = NotificationScheduler.database.queryById(notificationId, 0);
			NotificationScheduler.database.readRecord(cursor, NotificationScheduler.record);
			
			// Fields come from the shared record filled just above, so no readRecord may run
			// between this read and the update calls.
			if (1 == NotificationScheduler.record.getCancelFlag()) 
			{
				Logger.debug(strings[3], strings[2]);
				// A cancel flag of 1 rewrites the row with the same 0, 1, 0 arguments that
				// decrementCount writes, and nothing is broadcast.
				NotificationScheduler.database.update(NotificationScheduler.record.getId(), 0, 1, 0, NotificationScheduler.record.getContent(), NotificationScheduler.record.getBroadcastTime(), NotificationScheduler.record.getAddTime());
			} 
			else if (NotificationScheduler.record.getCount() <= 1) 
			{
				if (NotificationScheduler.record.getCount() == 1) 
				{
					Logger.debug(strings[3], strings[0]);
					long now = System.currentTimeMillis();
					
					// Example: with count 1 and a broadcast time 2000 ms ago, the content is
					// broadcast and count becomes 0. A time still ahead only logs, leaving count
					// 1.
					if (NotificationScheduler.record.getBroadcastTime() <= now) 
					{
						service.broadcastNotification(service.context, NotificationScheduler.record.getContent(), service.packageName, "");
						NotificationScheduler.database.update(NotificationScheduler.record.getId(), 0, 0, 0, NotificationScheduler.record.getContent(), NotificationScheduler.record.getBroadcastTime(), NotificationScheduler.record.getAddTime());
					} 
					else 
					{
						Logger.debug(strings[3], strings[4]);
					}

				}
				else 
				{
					Logger.debug(strings[3], strings[1]);
				}
			} 
			else 
			{
				Logger.debug(strings[3], strings[4]);
				// A count above 1 is only decremented, so 3 becomes 2, and nothing is broadcast on
				// this run.
				NotificationScheduler.database.update(NotificationScheduler.record.getId(), NotificationScheduler.record.getCount() - 1, 0, 0, NotificationScheduler.record.getContent(), NotificationScheduler.record.getBroadcastTime(), NotificationScheduler.record.getAddTime());
			}

			NotificationScheduler.database.close();
		} 
		catch (Exception ignored) 
		{
			
		} 
		finally 
		{
			// Runs on every path, even when the query or an update throws.
			if (cursor != null)
			{
				cursor.close();
			}
		}

	}
	
	// XOR-decodes the string table with a five-byte key
	static
	{
		String string = "";
		
		strings = new String[5];
		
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
		    case 0: cc = 14; break;		    
		    case 1: cc = 8; break;			    
		    case 2: cc = 65; break;						    
		    case 3: cc = 89; break;					    
		    default: cc = 72;				    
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

		// Each pass stores its decoded text in the next slot. n steps from -1 to 3, so exactly
		// five slots fill before case 3 leaves the loop.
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
				break;
		}
		
		break;
	}
	}
}
