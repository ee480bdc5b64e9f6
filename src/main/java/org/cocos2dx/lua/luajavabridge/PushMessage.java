/*
 * Holds one scheduled notification, with its text, a name used to cancel it, the due time and an
 * optional repeat interval. It copies itself to and from SharedPreferences under keys suffixed by
 * a list index, and being Serializable lets PushService receive it as an Intent extra.
 */
package org.cocos2dx.lua.luajavabridge;

import android.content.SharedPreferences;

import java.io.Serializable;

class PushMessage implements Serializable
{
	
	private static final long serialVersionUID = 1L;
	private String message;
	private String messageName;
	/**
	 * Due time in seconds since the epoch, which PushService compares with currentTimeMillis /
	 * 1000.
	 */
	private int time;
	/**
	 * Seconds between repeats, where 0 or less means the message fires once and is then dropped.
	 */
	private int repeatInterval = 0;
	
	public PushMessage()
	{
		
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	
	public String getMessageName()
	{
		return messageName;
	}

	public void setMessageName(String messageName)
	{
		this.messageName = messageName;
	}
	
	public int getTime()
	{
		return time;
	}

	public void setTime(int time)
	{
		this.time = time;
	}
	
	
	public int getRepeatInterval()
	{
		return repeatInterval;
	}

	public void setRepeatInterval(int time)
	{
		this.repeatInterval = time;
	}
	
	public void serialize(SharedPreferences.Editor editor, int i)
	{
        // Index 2 writes the keys msg2, msgName2, time2 and repeatInterval2, so each list slot
        // needs its own index.
        editor.putString("msg" + i, this.getMessage());
        editor.putString("msgName" + i, this.getMessageName());
        editor.putInt("time" + i, this.getTime());
        editor.putInt("repeatInterval" + i, this.getRepeatInterval());
	}
    	
	public void deserialize(SharedPreferences prefs, int i)
    {
        // Missing keys fall back to an empty string or 0, so a slot with no stored time is due at
        // once.
        this.setMessage( prefs.getString("msg" + i, "") );
        this.setMessageName( prefs.getString("msgName" + i, "") );            
        this.setTime(prefs.getInt("time" + i, 0));
        this.setRepeatInterval(prefs.getInt("repeatInterval" + i, 0));
    }
}
