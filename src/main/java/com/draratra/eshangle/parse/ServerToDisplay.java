/*
 * Creates a display meeting list item for a server meeting list item. The returned object is newly
 * constructed, and no field of the argument is read.
 */
package com.draratra.eshangle.parse;

import com.draratra.eshangle.data.enitity.display.DMeetingListItemEnitity;
import com.draratra.eshangle.data.enitity.server.SMeetingListItemEnitity;

public class ServerToDisplay {
	
		public DMeetingListItemEnitity getMeetingListItemDisplay(SMeetingListItemEnitity sEnitity){
			DMeetingListItemEnitity dEnitity = new DMeetingListItemEnitity();
			return dEnitity;
		}
	
}
