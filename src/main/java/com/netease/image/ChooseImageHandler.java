/*
 * Picks an image for Lua in up to three activity round trips. chooseImage starts either the camera
 * (request code 5) or the gallery (request code 4). onTakePhotoFinish and
 * onPickPhotoFromGalleryFinish take those results and start a crop (request code 6). onSaveBitmap
 * then hands the cropped bitmap to an asynchronous save that reports to the stored Lua function.
 * The single instance keeps the parameters, the Lua function and the camera URI between these
 * calls, so a new chooseImage overwrites a request still in progress.
 */
package com.netease.image;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.netease.util.ImageHelper;
import com.netease.wjdld.AppActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class ChooseImageHandler {
    private static ChooseImageHandler s_instance = new ChooseImageHandler();
    /**
     * Parsed parameters: type chooses camera or gallery, width and height size the crop, and path
     * names the output file.
     */
    private JSONObject mParam;
    private int mLuaFunc;
    /**
     * Set only for a camera request. onTakePhotoFinish crops this URI because the capture writes
     * here, and the result intent is not read.
     */
    private Uri mCameraUri;

    public static ChooseImageHandler getInstance() {
        return s_instance;
    }

    public void chooseImage(String param, int luaFunc) {
        AppActivity activity = AppActivity.getInstance();
        try {
            // Invalid JSON returns before mLuaFunc or anything else is changed, so no activity is
            // started.
            mParam = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        mLuaFunc = luaFunc;
        if ("camera".equals(mParam.optString("type"))) {
            // The authority is the package name plus ".fileprovider", and getUriForFile throws if
            // no such provider is declared. Every capture goes to camera.jpg in the external cache
            // dir, replacing the previous photo.
            mCameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(activity.getExternalCacheDir(), "camera.jpg"));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            // Write permission on the URI is granted so the camera app can store the photo there.
            activity.startActivityForResult(intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 5);
        } else {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), 4);
        }
    }

    public void onPickPhotoFromGalleryFinish(Intent data) {
        startCrop(data.getData());
    }

    public void onTakePhotoFinish(Intent data) {
        startCrop(mCameraUri);
    }

    private void startCrop(Uri image) {
        // optInt gives 0 for a missing width or height, and that 0 is passed on as both the aspect
        // and the output size.
        int width = mParam.optInt("width");
        int height = mParam.optInt("height");
        Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(image, "image/*");
        // return-data asks the cropper to put the bitmap in the result extras under "data", which
        // is where onSaveBitmap reads it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).putExtra("crop", "true").putExtra("return-data", true);
        intent.putExtra("aspectX", width).putExtra("aspectY", height).putExtra("outputX", width).putExtra("outputY", height);
        AppActivity.getInstance().startActivityForResult(intent, 6);
    }

    public void onSaveBitmap(Intent data) {
        // The path parameter is split into its folder and file name for the save helper; a missing
        // path gives the empty string.
        File file = new File(mParam.optString("path"));
        ImageHelper.saveImageAsync(data.getParcelableExtra("data"), file.getParent(), file.getName(), mLuaFunc);
    }
}
