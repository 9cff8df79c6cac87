/*
 * Checks Android runtime permissions and requests missing ones, pairing each request with a
 * PermissionHandler through a request code. callWithPermissions registers the handler under a
 * fresh code and asks the system. onRequestPermissionsResult receives the system's results,
 * records each permission's refusal in SharedPreferences, and calls onGranted or onDenied before
 * dropping the handler. getPermissionStaus combines the live grant, the rationale flag and that
 * stored refusal into a status code.
 */
package com.netease.perms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.netease.wjdld.AppActivity;

import java.util.HashMap;
import java.util.Map;

public class PermissionManager {

    /**
     * Codes returned by getPermissionStaus.
     */
    private static final int    STATUS_SUCCESS          = 0;
    private static final int    STATUS_REFUSE           = 1;
    private static final int    STATUS_REFUSE_PERMANENT = 2;
    private static final int    STATUS_DEFAULT          = 3;

    /**
     * Created lazily on the first getInstance call; it holds the request counter and the pending
     * handlers.
     */
    private static PermissionManager s_Instance = null;

    public static PermissionManager getInstance() {
        if (s_Instance == null)
            s_Instance = new PermissionManager();

        return s_Instance;
    }

    /**
     * Incremented before each request, so the first request code is 2001.
     */
    private int seqCode = 2000;
    private Map<Integer, PermissionHandler> mapHandler = new HashMap<Integer, PermissionHandler>();

    private PermissionManager()
    {

    }


    public static final String[] PERMISSIONS_LOCATION = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
    };

    public static final String[] PERMISSIONS_CAMERA = {
            "android.permission.CAMERA",
    };
    public static final String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * A rationale request means REFUSE whatever the grant state; otherwise granted gives SUCCESS,
     * a stored refusal gives REFUSE_PERMANENT, and no stored refusal gives DEFAULT. Example:
     * denied, no rationale and stored true gives 2.
     */
    public static int getPermissionStaus(String authorize){
        int flag = ActivityCompat.checkSelfPermission(AppActivity.getInstance(), authorize);
        boolean isShould = ActivityCompat.shouldShowRequestPermissionRationale(AppActivity.getInstance(), authorize);
        return isShould?STATUS_REFUSE:flag == PackageManager.PERMISSION_GRANTED?STATUS_SUCCESS:(!getPermissionsShareedPreferences(authorize)?STATUS_DEFAULT:STATUS_REFUSE_PERMANENT);
    }

    public static void setPermissionsShareedPreferences(String name, boolean value) {
        SharedPreferences sp = AppActivity.getContext().getSharedPreferences("android_permission_map",
                Activity.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    /**
     * Returns false both when the key was never stored and when it was stored as false.
     */
    public static boolean getPermissionsShareedPreferences(String name) {
        SharedPreferences sp = AppActivity.getContext().getSharedPreferences("android_permission_map",
                Activity.MODE_PRIVATE);
        boolean haveVal = sp.getBoolean(name, false);
        boolean isStored = sp.contains(name);
        return isStored?haveVal:isStored;
    }

    /**
     * The status is computed only for the log; the result comes from checkSelfPermission alone and
     * stops at the first denial. An empty array yields true.
     */
    public static boolean hasPermissions(String[] perms) {
        Context ctx = AppActivity.getContext();

        for (String permission : perms) {
        	int permissionStatus = getPermissionStaus(permission);
            Log.d("Just for test", "hasPermissions:" + permission + ": " + permissionStatus);
            if (PackageManager.PERMISSION_DENIED ==
                    ContextCompat.checkSelfPermission(ctx, permission)) {
                return false;
            }
        }

        return true;

    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){

        for (String perm : permissions){
            boolean success = (ActivityCompat.checkSelfPermission(AppActivity.getInstance(), perm) ==
                    PackageManager.PERMISSION_GRANTED);
            Log.d("onRequestPermissionsResult:", perm + ":" + success);
            // Stores whether each permission is refused now, from its live state and not
            // grantResults, so a later status check can tell a permanent refusal.
            PermissionManager.setPermissionsShareedPreferences(perm,!success);

        }
        // An interrupted request comes back with no results and counts as denied; one denied
        // entry makes the whole request denied.
        int result = grantResults.length == 0 ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        for (int r : grantResults)
        {
            if ( r == PackageManager.PERMISSION_DENIED) {
                result = PackageManager.PERMISSION_DENIED;
                break;
            }
        }

        // Unknown request codes are ignored; a matched handler is removed so it fires at most
        // once.
        PermissionHandler handler = getInstance().mapHandler.get(requestCode);
        if (handler != null)
        {
            if (result == PackageManager.PERMISSION_GRANTED) {
                handler.onGranted();
            } else {
                handler.onDenied();
            }
            getInstance().mapHandler.remove(requestCode);
        }
    }

    /**
     * A null handler does nothing and requests no permissions. When all permissions are held,
     * onGranted runs at once on the caller's thread.
     */
    public static void callWithPermissions(final String[] perms, final PermissionHandler handler)
    {
        if (handler == null)
            return;

        if (hasPermissions(perms)) {
            handler.onGranted();
        } else {
            getInstance().seqCode += 1;
            getInstance().mapHandler.put(getInstance().seqCode, handler);
            ActivityCompat.requestPermissions(AppActivity.getInstance(),
                    perms,
                    getInstance().seqCode
            );
        }

    }
    
    public static boolean checkExternalStoragePermissions() {
    	return hasPermissions(PERMISSIONS_STORAGE);
    }
}
