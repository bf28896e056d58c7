/*
 * Static helpers that read device and app details through UnityPlayer.currentActivity for Unity
 * callers. Most getters swallow failures and return null. getVersionCode returns -1 when the
 * package is not found. The two lookup methods return false for a null activity, empty input or no
 * match. They share no state, so they can be called in any order.
 */
package com.beldavan.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class UserData {

	public static String getAdvertisingId(){
		String advertisingId = null;
		if(UnityPlayer.currentActivity != null){
			AdvertisingIdClient.Info adInfo = null;
			try {
				// This call blocks, and it throws IllegalStateException on the main thread; that
				// case prints a stack trace and the method returns null.
				adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
			} catch (IOException e) {
			} catch (GooglePlayServicesNotAvailableException e) {
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (GooglePlayServicesRepairableException e) {
				e.printStackTrace();
			}
			if(adInfo != null){
				advertisingId = adInfo.getId();
			}
		}
		return advertisingId;
	}

	public static String getDeviceId(){
		String id = null;
		
		try{
			// A null activity or a missing phone-state permission throws here, and the catch turns
			// that into a null result.
			TelephonyManager telephonyManager = (TelephonyManager)UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
			id = telephonyManager.getDeviceId();
		} catch (Exception e) {}
		
		return id;
	}

	public static String getMacAddress(){
		String macAddress = null;
		
		try{
			// Any failure getting the Wi-Fi service or connection info returns null.
			WifiManager wifiManager = (WifiManager)UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
		} catch (Exception e) {}
		
		return macAddress;
	}

	// 端末機種取得
	public static String getDeviceModel(){
		String deviceModel = null;
		
		try{
			deviceModel = Build.MODEL;
		} catch (Exception e) {}
		
		return deviceModel;
	}

	// アプリパッケージ名
	public static String getPackageName(){
		String packageName = null;
		try{
			packageName = UnityPlayer.currentActivity.getPackageName();
		} catch(Exception ex){}
		return packageName;
	}

	//バージョンコード(数値)
	public static int getVersionCode(){
		// -1 stays only when the package lookup fails.
		int versionCode = -1;
		try {
			PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_ACTIVITIES); 
			// The numeric versionCode, not the display string that getVersionName returns.
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			 e.printStackTrace();
		}
        return versionCode;
	}

	//バージョン名(文字列)
	public static String getVersionName(){
		String versionName = null;
		try {
			PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_ACTIVITIES); 
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			 e.printStackTrace();
		}
        return versionName;
	}

	//国コード取得
	public static String getCountryCode(){
		String countryCode = null;
		
		try{
			// ISO country code of the current configuration locale; it can be empty when the
			// locale has no country.
			countryCode = UnityPlayer.currentActivity.getResources().getConfiguration().locale.getCountry();
		} catch(Exception ex){}
		return countryCode;
	}
	
	public static boolean isExistApplicationFromApplicationName(final String applicationName){
		if(UnityPlayer.currentActivity == null){
			return false;
		}
		if(applicationName == null || applicationName.length() <= 0){
			return false;
		}
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		// Only packages this app is able to see appear in this list.
		List<ApplicationInfo> appliList = packageManager.getInstalledApplications(PackageManager.GET_ACTIVITIES);
		if(appliList == null || appliList.size() <= 0){
			return false;
		}
		// The match ignores case, so "Maps" matches a label of "maps".
		String applicationNameLower = applicationName.toLowerCase(Locale.ENGLISH);
		for(int i = 0, iMax = appliList.size(); i < iMax; ++i){
			if(appliList.get(i) == null){
				continue;
			}
			// loadLabel returns the app's label, or a name fallback when no label is set.
			String name = appliList.get(i).loadLabel(packageManager).toString();
			if(name == null){
				continue;
			}
			if(name.toLowerCase(Locale.ENGLISH).equalsIgnoreCase(applicationNameLower)){
				return true;
			}
		}
		return false;
	}

	public static boolean isExistApplicationFromPackageName(final String packageName){
		if(UnityPlayer.currentActivity == null){
			return false;
		}
		if(packageName == null || packageName.length() <= 0){
			return false;
		}
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		List<ApplicationInfo> appliList = packageManager.getInstalledApplications(PackageManager.GET_ACTIVITIES);
		if(appliList == null || appliList.size() <= 0){
			return false;
		}
		String packageNameLower = packageName.toLowerCase(Locale.ENGLISH);
		for(int i = 0, iMax = appliList.size(); i < iMax; ++i){
			if(appliList.get(i) == null){
				continue;
			}
			// Compares package names rather than labels; the case rules are the same as in the
			// label lookup.
			String name = appliList.get(i).packageName;
			if(name == null){
				continue;
			}
			if(name.toLowerCase(Locale.ENGLISH).equalsIgnoreCase(packageNameLower)){
				return true;
			}
		}
		return false;
	}
}
