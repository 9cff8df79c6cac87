/*
 * Builds a new file from an old file and a bsdiff patch using jbsdiff, reading both inputs fully
 * into memory and streaming the result to the new path. bspatch returns 0 on success and 1 on any
 * failure, and logs the exception.
 */
package com.netease.patchupdate;

import android.util.Log;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class PatchUpdate {
    public static int bspatch(String oldApkPath, String newApkPath, String patchPath) {
        // The output file is opened before patching, so a failed patch can leave an empty or
        // partial file at newApkPath.
        try (OutputStream out = new FileOutputStream(newApkPath)) {
            Patch.patch(read(oldApkPath), read(patchPath), out);
            return 0;
        } catch (Exception e) {
            Log.e("PatchUpdate", "bspatch", e);
            return 1;
        }
    }

    private static byte[] read(String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // The whole file is read in one go; readFully throws if fewer bytes arrive than the
            // length promised.
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return bytes;
        }
    }
}
