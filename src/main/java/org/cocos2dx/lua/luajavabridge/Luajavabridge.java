/*
 * Static helpers that expose Android services as plain calls returning ints and strings: app and
 * OS version, device id, Wi-Fi MAC address, clipboard, saving a PNG into the system gallery, and
 * total RAM. init must run before getAppVersionCode or pasteBoard, because those use the stored
 * activity, while the other helpers take their context from AppActivity.getContext(). Most
 * failures are printed and swallowed rather than thrown, so callers get a default value such as
 * -1, null or 0 instead of an exception.
 */
package org.cocos2dx.lua.luajavabridge;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;

@SuppressLint("InlinedApi")
public class Luajavabridge
{

	/**
	 * Cached version code where -1 means not read yet, so a failed lookup leaves it at -1 and the
	 * next call tries again.
	 */
	public static int sAppVersionCode = -1;
	/**
	 * Set by init and must be non-null before getAppVersionCode or pasteBoard runs.
	 */
	static Cocos2dxActivity sActivity = null;
	/**
	 * Holds the text from pasteBoard until the UI-thread task writes it to the clipboard.
	 */
	static String copy_text = null;

	public static void init(Cocos2dxActivity cocos2dActivity)
	{
		sActivity = cocos2dActivity;
	}

	public static int getAppVersionCode()
	{
		if (sAppVersionCode == -1)
		{
			try
			{
				// Flags 0 asks only for basic package info, which already carries versionCode.
				PackageInfo info = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0);
				sAppVersionCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}

		return sAppVersionCode;
	}

	public static void downloadUrl(String strUrl)
	{
		((AppActivity) AppActivity.getContext()).downloadUrl(strUrl);
	}

	public static void openUrl(String strUrl)
	{
		((AppActivity) AppActivity.getContext()).openUrl(strUrl);
	}

	public static String getPhoneMsg()
	{
		return android.os.Build.MODEL;
	}

	public static String getVersion()
	{
		// User-visible release string such as "10", not the numeric API level.
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getDevid()
	{
		DeviceUuidFactory data = new DeviceUuidFactory(AppActivity.getContext());
		// The UUID is returned in its standard 36-character text form.
		return data.getDeviceUuid().toString();
	}

	public static String getMacAddress()
	{
		WifiManager wifi = (WifiManager) AppActivity.getContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAddress = info.getMacAddress();
		// getMacAddress can return null, and then a fixed all-zero address is returned so the
		// caller still gets a string.
		if (macAddress == null)
			macAddress = "00:00:00:00:00:00";
		return macAddress;
	}

	@SuppressLint("NewApi")
	public static void pasteBoard(String copy)
	{
		// The text is kept in a static field because the clipboard write happens later on the UI
		// thread.
		copy_text = copy;
		sActivity.runOnUiThread(new Runnable()
		{

			@SuppressWarnings("deprecation")
			@SuppressLint({ "NewApi", "ServiceCast" })
			@Override
			public void run()
			{
				// The test is strictly greater than HONEYCOMB, so API 12 and up use the ClipData
				// clipboard and API 11 and below use the deprecated text clipboard.
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB)
				{
					ClipboardManager cmb = (ClipboardManager) AppActivity.getContext().getSystemService(
							Context.CLIPBOARD_SERVICE);
					ClipData mClipData = ClipData.newPlainText("Label", copy_text);
					cmb.setPrimaryClip(mClipData);
				} else
				{
					android.text.ClipboardManager c = (android.text.ClipboardManager) AppActivity.getContext()
							.getSystemService(Context.CLIPBOARD_SERVICE);
					c.setText(copy_text);
				}

			}
		});

	}


	public static void WechatShare(String title, String pngpath, String des)
	{

	}

	public static void QQShare(String title, String pngpath, String des)
	{
	}

	public static void QZoneShare(String title, String pngpath, String des)
	{
	}

	public static void save_pic(String png_path)
	{
	    try 
	    {
	        // The source PNG is decoded fully into memory first, so the input stream can be closed
	        // before anything is written.
	        FileInputStream is = new FileInputStream(png_path);
	        Bitmap bitmap = BitmapFactory.decodeStream(is);
	        is.close();

	        // 首先保存图片
	        File appDir = new File(Environment.getExternalStorageDirectory(), "seer");
	        if (!appDir.exists())
	        {
	            appDir.mkdir();
	        }
             // The name is the current time in milliseconds, so successive saves normally get
             // distinct file names in the same directory.
             String fileName = System.currentTimeMillis() + ".png";
	        File file = new File(appDir, fileName);
	        try (FileOutputStream fos = new FileOutputStream(file))
	        {
	            // PNG is lossless and ignores the quality value, and the image is re-encoded
	            // rather than copied byte for byte.
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	            fos.flush();
	        } catch (FileNotFoundException e) 
	        {
	            e.printStackTrace();
	        } catch (IOException e) 
	        {
	            e.printStackTrace();
	        }

	        // 其次把文件插入到系统图库
	        try {
	            // insertImage copies the saved file into the system image store and returns a
	            // content URI string, or null on failure.
	            String bitPath = MediaStore.Images.Media.insertImage(AppActivity.getContext().getContentResolver(),
	                    file.getAbsolutePath(), "", null);
	            if (bitPath == null)
	            {
	                return; // the gallery refused it; the picture stays in appDir
	            }
	            
	            Uri imageUri = Uri.parse(bitPath);
	            String path = getRealPathFromURI(imageUri);
	            
	            // 最后通知图库更新
	            AppActivity.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+path)));
	        } catch (FileNotFoundException e)
	        {
	            e.printStackTrace();
	        }
	    }
	    catch (IOException e)
	    {
	    	e.printStackTrace();
	    }
	}

	public static void save_pic2(String png_path)
	{
		
		try 
		{
	        // Unlike save_pic, no copy is written into appDir, and the bitmap goes straight into a
	        // new MediaStore entry.
	        FileInputStream is = new FileInputStream(png_path);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();

			File appDir = new File(Environment.getExternalStorageDirectory(), "seer");
		     if (!appDir.exists())
		     {
		            appDir.mkdir();
		     }
		     
            String imageFileName = "seer";
			String imageFilePath = png_path;

			ContentValues values = new ContentValues();
			ContentResolver resolver = AppActivity.getContext().getContentResolver();
			// The DATA column is set to the source path itself, and both title and display name
			// are the fixed string "seer".
			values.put(MediaStore.Images.Media.DATA, imageFilePath);
			values.put(MediaStore.Images.Media.TITLE, imageFileName);
			values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			values.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
			values.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
			// insert returns the URI of the new row, and openOutputStream on that URI receives the
			// encoded PNG bytes.
			Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			try (OutputStream out = resolver.openOutputStream(uri))
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			}

			values.clear();
			// SIZE is taken afterward from the length of the source file on disk, not from the
			// bytes written to the stream.
			values.put(MediaStore.Images.ImageColumns.SIZE, new File(imageFilePath).length());
			resolver.update(uri, values, null, null);

		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}

	  /**
     * 获取图片文件的真实路径
     *
     * @param contentUri
     * @return
     */
    public static String getRealPathFromURI(Uri contentUri) {
        // Only the DATA column is requested and only the first row is read; if the query returns
        // null, yields no row or throws, the exception is swallowed and null is returned.
        String[] proj = {MediaStore.Images.Media.DATA};
        String locationPath = null;
        Cursor cursor = null;
        try {
            cursor = AppActivity.getContext().getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            locationPath = cursor.getString(column_index);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor on both success and failure.
                cursor.close();
            }
        }

        return locationPath;
    }
    
    
    public static int getPhoneMemory()
    {
    	final String TAG = "memory";
    	// Only the first line is read, which on Linux is the MemTotal line, e.g. "MemTotal:
    	// 2048000 kB".
    	String path="/proc/meminfo";  
    	   int total=0;  
    	    BufferedReader br=null;  
    	    try {  
    	        br=new BufferedReader(new FileReader(path),8);  
    	        String line=br.readLine();  
    	        if(line!=null)  
    	        {  
    	            String content=line;  
    	            int begin=content.indexOf(':');  
    	            int end=content.indexOf('k');  
    	            // Takes the text between the first ':' and the first 'k', so "  2048000 " is
    	            // trimmed to "2048000".
    	            content=content.substring(begin+1,end).trim();  
    	int totalKb=Integer.parseInt(content);  
    	// Kilobytes to megabytes: 2048000 / 1024.0 = 2000.0, truncated to 2000.
    	total=(int)(totalKb/1024.0f);  
    	Log.e(TAG, content+" "+total+" M");  
    	        }  
    	    } catch (FileNotFoundException e) {  
    	        e.printStackTrace();  
    	    }catch(IOException e)  
    	    {  
    	        e.printStackTrace();  
    	    }finally  
    	    {  
    	        if(br!=null)  
    	        {  
    	            try {  
    	                br.close();  
    	            } catch (IOException e) {  
    	                e.printStackTrace();  
    	            }  
    	        }  
    	    }  
    	    // Stays 0 when the file can't be opened or read or has no first line.
    	    return total;
    }
    
}
