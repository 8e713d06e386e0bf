/*
 * Hands out one LogCommon, created on the first call and shared by all callers. Each call resets
 * its tag, to the given one or to CommonLog when the tag is null or empty, so the latest call's
 * tag applies to every holder.
 */
package com.garterex.toafrica.framework.util;

public class LogFactory {
	
	private final static String TAG = "CommonLog";
	
	private static LogCommon log = null;
	
	public static LogCommon createLog()
	{
		if (log == null)
		{
			log = new LogCommon();
		}
		
		log.setTag(TAG);
		return log;
	}
	
	public static LogCommon createLog(String tag)
	{
		if (log == null)
		{
			log = new LogCommon();
		}
		
		if (tag == null || tag.length() < 1)
		{
			log.setTag(TAG);
		}
		else
		{
			log.setTag(tag);
		}
		
		return log;
	}
}
