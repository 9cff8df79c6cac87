package com.netease.image;

import android.content.Intent;

public class ChooseImageHandler {
    private static ChooseImageHandler s_instance = new ChooseImageHandler();
    public static ChooseImageHandler getInstance() { return s_instance; }
    public void onPickPhotoFromGalleryFinish(Intent data) { }
    public void onTakePhotoFinish(Intent data) { }
    public void onSaveBitmap(Intent data) { }
}
