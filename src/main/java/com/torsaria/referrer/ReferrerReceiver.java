/*
 * Handles the Play Store install-referrer broadcast. It reads the registration URL from the app's
 * "referrer.url" manifest meta-data, takes a device id, URL-decodes the referrer extra, and stores
 * its utm_source value in private shared preferences. If utm_source parses as a positive integer
 * and no earlier send is recorded, a background task posts it with the device id to the URL. Any
 * path reaching the sent check sets the stored flag, so at most one post is made while that flag
 * stays set. Exceptions are swallowed throughout.
 */
package com.torsaria.referrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReferrerReceiver extends BroadcastReceiver {
	/**
	 * Mutable static that each referrer broadcast overwrites from meta-data; the background task
	 * reads it.
	 */
	public static String URL_REGISTER_REFERRER="";
	public static final String SHARED_PREF_REFERRER="SHARED_PREF_REFERRER";
	public static final String KEY_SOURCE_SENT_STATUS="key_source_sent";
	public static final String KEY_SOURCE_TYPE_STRING="key_source_type_string";
	private static final String SOURCE_PARAM="utm_source";
	/**
	 * params[0] is the referrer type and params[1] the device id; the post runs off the main
	 * thread.
	 */
	private class NetworkOperation extends AsyncTask<String, String, Void> {
        @Override
        protected Void doInBackground(String... params) {
        	// Checked again on the worker because the URL is a shared static.
        	if(URL_REGISTER_REFERRER!=null && URL_REGISTER_REFERRER.length()>0){
				RestWebServiceClient restClientService = new RestWebServiceClient(URL_REGISTER_REFERRER);
				if (BuildConfig.DEBUG) {
	        		Log.i("URL_REGISTER_REFERRER:", URL_REGISTER_REFERRER+" device_id:"+params[1]);
	        	}
 	        	List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
 	        	// Appending "" turns a null device id into the string "null".
 	        	nameValuePairs.add(new BasicNameValuePair("referrer_type", params[0]+""));
 	        	nameValuePairs.add(new BasicNameValuePair("device_id", params[1]+""));
 	        	restClientService.webPost("", nameValuePairs);
        	}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent!=null){
			try {
				// A null action throws here, and the outer catch ends handling silently.
				if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
					try {
						ApplicationInfo applInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
						if(applInfo!=null){
							// metaData is null when the app declares none; getString then throws
							// and the outer catch ends handling.
							URL_REGISTER_REFERRER=applInfo.metaData.getString("referrer.url");
							if(URL_REGISTER_REFERRER==null || URL_REGISTER_REFERRER.length()<=0){
								return;
							}
						}else{
							return;
						}
					}catch (PackageManager.NameNotFoundException e) {
					}
					// NameNotFoundException is ignored, so handling goes on with whatever URL the
					// static already holds.
					SharedPreferences sharedPref=context.getSharedPreferences(SHARED_PREF_REFERRER, Context.MODE_PRIVATE);
					
    	            TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	        	String deviceId = null;
    	        	try {
    	        		deviceId = tel.getDeviceId();
    	        	} catch (Exception e) {
    	        	}
    	            
    	            // Falls back to the Wi-Fi MAC address when the telephony id is null, empty or
    	            // can't be read.
    	            if(deviceId==null || deviceId.length()<=0){
    	        		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
    	        		WifiInfo wInfo = wifiManager.getConnectionInfo();
    	        		deviceId = wInfo.getMacAddress(); 
    	            }
    	        	String extra = intent.getStringExtra("referrer");
    	        	if(extra==null){
    	        		sharedPref.edit().putBoolean(KEY_SOURCE_SENT_STATUS, true).commit();// to prevent later event is triggered
    	        		return;
    	        	}
    	        	// Decoding turns an encoded extra such as "utm_source%3D3" into "utm_source=3"
    	        	// before it is parsed.
    	        	final String referrerStrDecoded=URLDecoder.decode(extra,"UTF-8");
    	        	// A referrer without utm_source stores null here.
    	        	String sourceTypeStr=getQueryMap(referrerStrDecoded).get(SOURCE_PARAM);
    	        	sharedPref.edit().putString(KEY_SOURCE_TYPE_STRING, sourceTypeStr).commit();
    	        	boolean sent=sharedPref.getBoolean(KEY_SOURCE_SENT_STATUS, false);
    	        	if(!sent){
    	        		int referrer_type=0;
    	        		try{
    	        			// "3" gives 3 and a post. "abc" or null throws NumberFormatException,
    	        			// leaving 0, so the flag is set with no post.
    	        			referrer_type=Integer.parseInt(sourceTypeStr);
    	        		}catch(NumberFormatException e){
    	        			
    	        		}
    	        		if(referrer_type>0){
			        	    NetworkOperation task = new NetworkOperation();
			        		task.execute(referrer_type+"", deviceId);
			        		// The flag is committed right after scheduling, not after the post
			        		// finishes, so a failed post is not retried.
			        		sharedPref.edit().putBoolean(KEY_SOURCE_SENT_STATUS, true).commit();// stop later run
    	        		}else{
    	        			// not found
    	        			sharedPref.edit().putBoolean(KEY_SOURCE_SENT_STATUS, true).commit();// to prevent later event is triggered
    	        		}
    	        	}
				}
			} catch (Exception e) {
			}
		}
				
		
	}
	/**
	 * Splits on "&" then "=": "a=1&b" gives a to "1" and b to "". Text after a second "=" is
	 * dropped, so "a=1=2" gives "1". For duplicate keys the last one wins.
	 */
	private Map<String, String> getQueryMap(String query)  
	{  
	    String[] params = query.split("&");  
	    Map<String, String> map = new HashMap<String, String>();  
	    for (String param : params)  
	    {  
	        String name = param.split("=")[0];  
	        String value = param.split("=").length > 1 ? param.split("=")[1] : "";  
	        map.put(name, value);  
	    }  
	    return map;  
	}
}
