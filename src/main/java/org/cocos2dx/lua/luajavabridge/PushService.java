/*
 * Background service that shows scheduled local notifications and, in a separate thread, polls a
 * server for remote ones. Scheduled messages live in the static synchronized msgList, which
 * onCreate restores from SharedPreferences, MyReceiver changes on broadcast, and saveMessages
 * writes back after each change. onStartCommand starts the local worker, which once a second
 * notifies every due message and then drops it or moves it to its next repeat time. The polling
 * thread started by doNetPushTask fetches a JSON reply every five minutes and turns each entry
 * into a notification.
 */
package org.cocos2dx.lua.luajavabridge;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class PushService extends Service
{
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service can only be started, not bound.
        return null;
    }
    
	public static String action = "org.cocos2dx.lua.luajavabridge.PushService.message";
	// held only by apps signed like this one (the manifest declares it), so other apps can't send the action
	static final String PERMISSION = "org.cocos2dx.lua.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
	/**
	 * Collections.synchronizedList makes its own methods lock the list object, and the index-based
	 * loops below lock that same object explicitly so they see a consistent list.
	 */
	public static List<PushMessage> msgList = Collections.synchronizedList(new ArrayList<PushMessage>());
	private NotificationManager mManager;
	MyReceiver receiver;
	private Thread mLocalWorker = null;
    private Thread mNetWorker = null;
	String deviceid;
    PowerManager.WakeLock mWakeLock = null;
    
    final int MSG_TO_SHOW_MSG = 0;

    /**
     * Values of the server's "result" field: success, failure and no messages.
     */
    final int RESULT_SUC    = 0;
    final int RESULT_FAL    = 1;
    final int RESULT_EMP    = 2;  
	
	public void onCreate()
	{

		super.onCreate();
		mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		// API 33 and up can mark a runtime receiver as not exported, while older versions restrict
		// senders by permission instead.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
		{
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			registerReceiver(receiver, filter, PERMISSION, null);
		}
		
	    SharedPreferences mySharedPreferences = getSharedPreferences("PushMessage", android.content.Context.MODE_PRIVATE);
	    // count is the number of indexed slots saveMessages last wrote, and slots 0 to count-1 are
	    // read back in order.
	    int size = mySharedPreferences.getInt("count", 0);
	    Log.d("push service", "restore msgs " + size);
		for (int i=0; i<size; ++i )
		{
		    PushMessage msg = new PushMessage();
		    msg.deserialize(mySharedPreferences, i);
		    msgList.add(msg);
		}
	}
	
	
	public int onStartCommand(Intent intent, int flags, int startId)
	{
        Log.e("push service", "onStartCommand onStartCommand" );
		try
		{
    		super.onStartCommand(intent, flags, startId);
		  doTask();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again.
		return START_STICKY;
	}
	
	private void doNetPushTask()
	{
        // Only one polling thread is started per service instance, and later calls do nothing
        // while mNetWorker is set.
        if(mNetWorker == null)
        {
            mNetWorker = new Thread()
            {
                public void run()
                {
                    Log.d("PushService", "doNetPushTask started!!");
                    long pushid = 0;
                    String appName = getApplicationName();
                    
                    while(true)
                    {
                        Log.d("PushService", "try it again !!!!!!!!!!!!");
                    	InputStreamReader isr = null;
    	                  try 
    	                  {
                            String checkUrl = "http://push.example:28081/getpush?devid=" + deviceid;
                              URL url = new URL(checkUrl);
                              // http请求
                              HttpURLConnection httpConnection = (HttpURLConnection) url
                                      .openConnection();
  	                        httpConnection.setRequestProperty("accept", "*/*");
  	                        httpConnection.setRequestProperty("connection", "Keep-Alive");
  	                        httpConnection.setRequestProperty("user-agent",
		                        "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
                                
                              httpConnection.connect();
                              isr = new InputStreamReader(httpConnection.getInputStream());
                              
                              // Only the first line of the response body is read and parsed as a
                              // JSON object.
                              String msg = new BufferedReader(isr).readLine();
                              Log.e("msg", "msg error " + msg);
                              JSONObject jsonObj;

                              jsonObj = new JSONObject(msg);

                              // result arrives as a string and is parsed to an int before it is
                              // compared with the RESULT_ constants.
                              int result = Integer.parseInt(jsonObj.getString("result"));
                              if (result == RESULT_SUC )
                              {
                                String msglist = jsonObj.getString("msglist");
                                // Entries are separated by '|', which is escaped because split
                                // takes a regular expression.
                                String[] strArray = msglist.split("\\|");
                                for(int i=0;i<strArray.length; ++i)
                                {
                                    String str = strArray[i];
                                    Log.e("messgage", "msg get" + str);
                                    // each entry is a bracketed, comma-separated list of character codes
                                    str = str.substring(1, str.length() - 1);
                                    // After the outer brackets are cut off, each comma-separated
                                    // number is cast to a char and appended, so values above
                                    // 0xFFFF are truncated by the cast.
                                    String[] charCodes = str.split(",");
                                    String realMsg = new String();
                                    for (int j=0; j<charCodes.length; ++j)
                                    {
                                        char word = (char)Integer.parseInt(charCodes[j]);
                                        realMsg += word;
                                    }
                                    Log.e("messgage", "msg getr " + realMsg);
                                    // Each decoded entry becomes its own notification, with the
                                    // app name as ticker and an empty title.
                                    mManager.notify((int)(pushid), makeNotification(appName, "", realMsg, System.currentTimeMillis()));
                                    ++pushid;
                                }
                              } 
                              else if (result == RESULT_FAL)
                              {
                            	  Log.e("request", "request fail");
                              }
                              else if (result == RESULT_EMP)
                              {
                            	  Log.e("request", "request empty");
                              }
    	                      // Waits 300000 ms (five minutes) after any parsed reply, including
    	                      // failure and empty results, before polling again.
    	                      Thread.sleep(300000);
                          }
    	                  catch (Exception e)
    	                  {
    	                	  Log.e("request", "request error");
    	                      e.printStackTrace();
                              try
                              {
                                  // After a network, parse or format error the loop retries
                                  // sooner, after 60000 ms (one minute), and the loop itself has
                                  // no exit.
                                  Thread.sleep(60000);
                              }
                              catch (Exception e2)
                              {
                                e2.printStackTrace();
                              }
    	                  }
                    }
                    
                    
                }
            };
            
            mNetWorker.start();
        }
	}
	@SuppressWarnings("deprecation")
	private Notification makeNotification(String ticker,String title,String content,long time){
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(getApplicationInfo().icon);
        builder.setTicker(ticker);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setWhen(time);
        // DEFAULT_ALL turns on the default sound, vibration and lights, and setAutoCancel removes
        // the notification when it is tapped.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);
        
        Intent intent = new Intent(this, AppActivity.class);
        // Tapping opens AppActivity, and because the request code is 0 and the intent is the same,
        // every notification shares one PendingIntent that FLAG_UPDATE_CURRENT updates in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        
        Notification notification = builder.build();
        return notification;
      }
		
	private void doTask()
	{
		// Keeps a single local worker per service; the worker clears the field when it stops, so a
		// later start command can launch a new one.
		if(mLocalWorker == null)
		{
		    mLocalWorker = new Thread()
		    {
		        public void run()
		        {
		            int pushid = 0;
		            String appName = getApplicationName();
		            try 
		            {
						Log.d("PushService", "doTask started!!");
						
					    while(true)
					    {
					    	// Seconds since the epoch, matching PushMessage time values.
					    	int curTime = (int)(System.currentTimeMillis() / 1000);
					    	// The whole scan holds the lock, so broadcasts that add or remove
					    	// messages wait until it ends.
					    	synchronized (msgList)
					    	{
				            for (int i=0; i<msgList.size(); ++i)
				            {
				                PushMessage msg = msgList.get(i);

				    			int tipsTime = msg.getTime();
				                if (curTime >= tipsTime)
				                {
				                    Log.d("pushservice", "showMessage");
				                    mManager.notify(pushid, makeNotification(appName, "", msg.getMessage(), System.currentTimeMillis()));
				                    ++pushid;
				                    
				                    int interval = msg.getRepeatInterval();
				                    // One-shot messages are removed, and stepping i back keeps the
				                    // next element, now shifted into slot i, from being skipped.
				                    if (interval <= 0)
				                    {
				                        msgList.remove(i);
				                        --i;
				                    }
				                    else
				                    {
				                        // move to the next repeat point after the current time
				                        int delta = curTime - tipsTime;
				                        // Rounds up to the first repeat point after now: time 100,
				                        // interval 60 and now 250 give delta 150, then 210 / 60 =
				                        // 3, so the new time is 100 + 180 = 280.
				                        msg.setTime(tipsTime + (delta + interval) / interval * interval);
				                    }
				                    // Saving after each fired message means a restart neither
				                    // repeats it nor loses its new repeat time.
				                    saveMessages();
				                }
				            }
					    	}
			            
					    	// Sleeping outside the lock lets the receiver change the list between
					    	// scans, and an interrupt here ends the thread through the catch
					    	// below.
					    	Thread.sleep(1000);
					    }
					}
		            catch (Exception e)
		            {
						e.printStackTrace();
						mLocalWorker = null;
					}
		        }
		    };
		    
		    mLocalWorker.start();
		}
	}
	
	protected String getApplicationName()
	{
		String s = "";
		try 
		{
			PackageManager packageManager = getApplicationContext().getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
			s = (String) packageManager.getApplicationLabel(applicationInfo);
		} catch (Exception e)
		{
		}
		return s;
	}

	public void onDestroy()
	{
		unregisterReceiver(receiver);
		if (mLocalWorker != null)
		{
			// The interrupt wakes the worker's sleep, so its loop exits through the catch.
			mLocalWorker.interrupt();
		}
		super.onDestroy();
	}

	public void saveMessages()
	{
	    SharedPreferences mySharedPreferences = getSharedPreferences("PushMessage",android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit(); 
        // Clearing first removes slots above the new count that a longer earlier list left behind.
        editor.clear();
        Log.d("push service", "store msgs " + msgList.size());
		editor.putInt("count", msgList.size());
		for ( int i=0; i<msgList.size(); ++i )
		{
		    PushMessage msg = msgList.get(i);
		    msg.serialize(editor, i);
		}
		editor.commit();
	}
	class MyReceiver extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				if (intent.getAction().equals(action))
				{
					// MsgId selects the command: 1 adds the PushMessage in the Msg extra, 2
					// removes each message whose name equals the Msg string, and 3 empties the
					// list, while any other id does nothing.
					switch (intent.getExtras().getInt("MsgId"))
					{
						case 1:
							PushMessage msg = (PushMessage) intent.getExtras().getSerializable("Msg");
							msgList.add(msg);
							saveMessages();
						    Log.e("pushservice", "addMessage");
							break;
						case 2:
							String messageName = intent.getExtras().getString("Msg");
							synchronized (msgList)
							{
							for (int i = 0; i < msgList.size(); i++)
							{
								PushMessage message = msgList.get(i);
								// Every match is removed, not just the first, and i-- keeps the
								// element that shifts down from being skipped.
								if (message.getMessageName().equals(messageName))
								{
									msgList.remove(i);
									i--;
								}
							}
							}
							saveMessages();
							break;
						case 3:
							// removeAll with the list itself as argument empties it.
							msgList.removeAll(msgList);
							Log.e("pushservice", "removeMessage");
							saveMessages();
					}
				}
			}catch(Exception e)
			{
				Log.e("error", "broad error " + e.getMessage());
			}
		}
	}
}
