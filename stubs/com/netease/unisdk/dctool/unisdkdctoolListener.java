// Stand-in for the network diagnosis tool's listener.
package com.netease.unisdk.dctool;

public interface unisdkdctoolListener {
    void onUploadID(String uploadId);
}
