/*
 * Reports the device location to the Lua layer once location permission is granted, picking the
 * source from the request JSON. updateLBSInfo parses the JSON inside the permission callback. When
 * it has a "token" key, the request goes through the UniSDK getLocation extension. Otherwise the
 * cached GPS or network fix is sent straight to Lua through cb_on_update_lbs_info.
 */
package com.netease.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.perms.PermissionHandler;
import com.netease.perms.PermissionManager;
import com.netease.wjdld.AppActivity;

import org.json.JSONObject;

public class LBSUtils {
	private static String TAG = LBSUtils.class.getSimpleName();
	public static void updateLBSInfo (final String json){
		android.util.Log.v(TAG, "updateLBSInfo, json="+json);
		
		PermissionManager.callWithPermissions(PermissionManager.PERMISSIONS_LOCATION,new PermissionHandler()
		{
			@Override
			public void onGranted() {
				try {
					// Parsing happens only after the grant, and a malformed json string is caught
					// below, so nothing is reported for it.
					JSONObject obj = new JSONObject (json);
					if (obj.has("token")){
						updateLBSWithUniSDK(obj);
					}else{
						updateLBSWithAndroidApi();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void onDenied() {
			}

		});
		
		
	}
	
	private static void updateLBSWithAndroidApi () 
	{
		LocationManager locationMgr = (LocationManager)AppActivity.getInstance().getSystemService(Context.LOCATION_SERVICE); 
		// The cached GPS fix is preferred, and the network provider is asked only when GPS has
		// none.
		Location loc = locationMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (loc==null ){
			loc = locationMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);			
		}
		
		try{
			JSONObject json = new JSONObject();
			// With no fix at all, Lua still gets the callback, carrying an empty object "{}".
			if (loc !=null){
				json.put("longitude", loc.getLongitude());
				json.put("latitude", loc.getLatitude());
			}

			AppActivity.nativeCallLua("cb_on_update_lbs_info", json.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
			
	//use unisdk method to get the location.
	private static void updateLBSWithUniSDK (JSONObject args)
	{
		try {
			
			// getString throws when a key is missing. A missing serverid still leaves token and
			// url set, but getLocation is never requested.
			String token = args.getString("token");
			String url = args.getString("url");
			
			SdkMgr.getInst().setPropStr("", token);
			SdkMgr.getInst().setPropStr("UNISDK_LBS_URL", url);
			
			JSONObject jsons = new JSONObject();
			jsons.put("methodId", "getLocation");
			jsons.put("tag", "");
			jsons.put("serverid", args.getString("serverid"));
			
			SdkMgr.getInst().ntExtendFunc(jsons.toString());
			
			android.util.Log.v(TAG, String.format("ntExtendFunc params=%s, url=%s", jsons.toString(), url));
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
}
