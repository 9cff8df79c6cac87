/*
 * Hosts the Cocos2d-x game activity and forwards its lifecycle, result and permission callbacks to
 * the SDK manager, voice chat, the GM bridge and the image helpers. onCreate publishes the
 * instance and sets up crash capture, logging, the SDK and a GameHandler. It then runs the audio,
 * screen, talk, clipboard and voice setup. Static getters let other classes reach this state, and
 * getInstance and getGameHandler return null until onCreate has run. On each resume, share tokens
 * taken from VIEW intents are stored, and getShareToken reads them, optionally clearing them.
 */
package com.netease.wjdld;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.netease.common.DataMgr;
import com.netease.common.GameHandler;
import com.netease.image.ChooseImageHandler;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.perms.PermissionManager;
import com.netease.push.utils.NotifyMessage;
import com.netease.talk.RoomTalkRPC;
import com.netease.talk.VoiceChatManager;
import com.netease.unisdk.dctool.unisdkdctoolListener;
import com.netease.unisdk.gmbridge.UnisdkNtGmBridge;
import com.netease.util.Clipboard;
import com.netease.util.ContactHelper;
import com.netease.util.CrashHunter;
import com.netease.util.FileObserverUtils;
import com.netease.util.SRLogJava;
import com.netease.util.ScreenUtil;
import com.netease.wjdld.unisdk.SdkManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.fmod.FMOD;

public class AppActivity extends Cocos2dxActivity implements unisdkdctoolListener {
    private static final String TAG = "Y1Activity";
    static {
        try {
            System.loadLibrary("srlog");
            System.loadLibrary("fmod");
            System.loadLibrary("fmodstudio");
        } catch (Exception e) {
            Log.d(TAG, "Static LoadLibrary Failed");
            e.printStackTrace();
        }
    }
    public static AppActivity getInstance(){
        return mActivity;
    }
    /**
     * Assigned in onCreate. LBSUtils and restartApp reach the activity through it.
     */
    public static AppActivity mActivity = null;

    private static Handler mHandler = null;


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(saveInstanceState);
        // Published before setup so that code run by the setup steps below can already find the
        // instance through getInstance.
        mActivity = this;

        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            CrashHunter.init(this);

            // Native and Java logging both write under the same Cocos2d-x writable path.
            SRLogInit(Cocos2dxHelper.getCocos2dxWritablePath());
            SRLogJava.init(Cocos2dxHelper.getCocos2dxWritablePath());
            SdkManager.init(this);
            SdkMgr.getInst().setPropStr("JF_LOG_KEY", "");
            

            mHandler = new GameHandler();
            
            // onCreate runs on the UI thread, so runOnUiThread runs each Runnable at once and in
            // order. An exception in one of them skips the rest and is caught below.
            this.runOnUiThread(new Runnable() {
                public void run() {
                    FMOD.init(AppActivity.this);
                }
            });
            this.runOnUiThread(new Runnable() {
                public void run() {
                	ScreenUtil.init();
                }
            });
            this.runOnUiThread(new Runnable() {
                public void run() {
                	RoomTalkRPC.init(AppActivity.this);
                	Clipboard.init(AppActivity.this); 
                }
            });
            
            this.runOnUiThread(new Runnable() {
                public void run() {
                	VoiceChatManager.create(AppActivity.this);
                }
            });

        } catch (Exception e) {
            Log.d(TAG, "AppActivity.onCreate failed");
            e.printStackTrace();

        }
    }

    public static Handler getGameHandler() {
        return mHandler;
    }

    /**
     * Repeats the handler, audio, screen, talk, clipboard and voice setup from onCreate, directly
     * on the calling thread and in the same order.
     */
    protected void initOnCreate() {
        mHandler = new GameHandler();
        FMOD.init(this);
        ScreenUtil.init();
        RoomTalkRPC.init(this);
        Clipboard.init(this);
        
        VoiceChatManager.create(this);
    }

    public static native void SRLogInit(String writePath);

    /**
     * FMOD is closed on every destroy. When the activity is finishing, the SDK and voice chat are
     * torn down and System.exit ends the process. The GM bridge and RoomTalkRPC teardown below
     * therefore runs only when the activity is destroyed without finishing.
     */
    @Override
    protected void onDestroy() {
        Log.v(TAG, "onDestroy()");
        SRLogJava.log("AppActivity:onDestroy()");
        super.onDestroy();
        try {
            // Throwable is caught so that a failure while closing FMOD does not skip the teardown
            // that follows.
            FMOD.close();
        } catch (Throwable e) {
            Log.d(TAG, "AppActivity.onDestroy failed");
        }

        if (isFinishing()) {
            SdkManager.onDestroy();
            VoiceChatManager.destory();
            System.exit(0);
        }

        UnisdkNtGmBridge.ntDestroy();
        RoomTalkRPC.onDestroy();
    }

    @Override
    protected void onResume() {
        Log.v(TAG, "onResume()");
        SRLogJava.log("AppActivity:onResume()");
        super.onResume();

        SdkManager.onResume();
        // Both checks read getIntent(), which onNewIntent replaces, so a link or push that arrives
        // while the app is running is handled on the next resume.
        checkCallAppParam();
        checkPushNotification();
        UnisdkNtGmBridge.ntOnResume();
        RoomTalkRPC.onResume();
        FileObserverUtils.listen(getContext());
    }


    /**
     * A VIEW intent's URI query becomes the share token; for example, a URI whose query is id=7
     * stores "id=7". The data is then nulled, so later resumes with the same intent keep that
     * token without re-reading it. Any other action resets the token to empty.
     */
    public void checkCallAppParam() {
        Intent intentCallApp = getIntent();
        String action = intentCallApp.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intentCallApp.getData();
            if (uri != null) {
                setShareToken(uri.getQuery());
                intentCallApp.setData(null);
            }
        } else {
            setShareToken("");
        }
    }

    @Override
    protected void onPause() {
        Log.v(TAG, "onPause()");
        SRLogJava.log("AppActivity:onPause()");
        super.onPause();

        SdkManager.onPause();
        UnisdkNtGmBridge.ntOnPause();
        RoomTalkRPC.onPause();
        FileObserverUtils.pause();
    }

    /**
     * The SDK sees every result first. Request codes 4, 5 and 6 go to the image handler only on
     * RESULT_OK, and the GM bridge receives every result last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    ChooseImageHandler.getInstance().onSaveBitmap(data);
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    ChooseImageHandler.getInstance().onTakePhotoFinish(data);
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    ChooseImageHandler.getInstance().onPickPhotoFromGalleryFinish(data);
                }
                break;
        }
        UnisdkNtGmBridge.ntOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        Log.v(TAG, "onStart()");
        SRLogJava.log("AppActivity:onStart()");
        super.onStart();

        SdkManager.onStart();
        getGLSurfaceView().onResume();
    }

    @Override
    protected void onRestart() {
        Log.v(TAG, "onRestart()");
        SRLogJava.log("AppActivity:onRestart()");
        super.onRestart();

        SdkManager.onRestart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        SdkManager.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes the next onResume run checkCallAppParam and
        // checkPushNotification against this new intent.
        setIntent(intent);

        SdkManager.onNewIntent(intent);
    }

    private void checkPushNotification() {

        Intent intent = getIntent();
        NotifyMessage msg = NotifyMessage.getFrom(intent);
        if (msg != null) {
            Log.d(TAG, "onPushNotification:" + msg.getTitle() + " msg:" + msg.getMsg() + "" + msg.getExt());
            // Only a non-empty ext payload is stored; the title and message are just logged.
            if (msg.getExt() != null && !msg.getExt().isEmpty()) {
                DataMgr.setPushInfo(msg.getExt());
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        SdkManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        Log.v(TAG, "onStop()");
        SRLogJava.log("AppActivity:onStop()");
        super.onStop();

        SdkManager.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        SdkManager.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        SdkManager.onBackPressed();
    }

    @Override
    public void onUploadID(String uploadId) {
        Log.v("DCTOOL", "MainActivity Sample get uploadId: " + uploadId);
    }

    @SuppressLint("Override")
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VoiceChatManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1803:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContactHelper.setHasRight(true);
                } else {
                    ContactHelper.setHasRight(false);
                }
                break;
        }
    }

    /**
     * Token taken from the last VIEW intent's query; an empty string means none is pending.
     */
    public static String m_shareToken = "";
	
	public void setShareToken (String token){
		Log.v(TAG, "setShareToken:"+token);
		m_shareToken = token;
	}

    /**
     * Returns the current token. With needClean true it is also reset, so reading "id=7" twice
     * returns "id=7" and then "".
     */
    public static String getShareToken(boolean needClean) {
        Log.v(TAG, "getShareToken:" + m_shareToken);
        String temToken = m_shareToken;
        if (needClean){
        m_shareToken = "";
		}
        return temToken;
    }

    /**
     * The dialog cannot be cancelled, and its only button finishes the activity. Finishing leads
     * onDestroy into its isFinishing branch, which exits the process.
     */
    public static void restartApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("");
        builder.setMessage("");
        builder.setCancelable(false);
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mActivity.finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Implemented in native code. LBSUtils calls it with a Lua function name and a JSON string
     * argument.
     */
    public static native  void nativeCallLua (String funcName, String args);

}
