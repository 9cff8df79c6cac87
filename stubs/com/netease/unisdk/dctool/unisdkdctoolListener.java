package com.netease.unisdk.dctool;

public interface unisdkdctoolListener {
    void onUploadID(String uploadId);
}
