/*
 * Static helpers called from Lua. They check whether a package is installed, share text or a
 * downscaled image to a given app or through a chooser, render a QR code to an image file, and
 * pass three calls through to EnvSdk. shareApp and createQRCode catch and print every exception,
 * so a failure there is silent to the caller.
 */
package com.netease.wjdld.unisdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.envsdk.EnvSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class SdkMethod {
    public static boolean inStallPlatform(Context context, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException when no package has that name, which
            // turns into false; flags 0 asks for no extra details.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareApp(int type, int way, String content, String title, String appId, String className, String mTitle, String mContent, int size, Context context) {
        try {
            // The intent starts as a plain-text share; type 1 turns this same intent into an image
            // share below.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content);
            if (type == 1) {
                // For type 1, content is the path of an image file, not text. A missing or
                // undecodable file makes bitmap null, so the next line throws and the outer catch
                // swallows it.
                Bitmap bitmap = BitmapFactory.decodeFile(content);
                // The scale makes the longer side fit in size and never enlarges. For example,
                // 2000x1000 with size 500 gives 0.25 and 500x250, while 300x200 stays as it is. A
                // size of 0 or less gives a non-positive dimension, so createScaledBitmap throws.
                float scale = Math.min(1f, (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
                // The copy always goes to share.png in the cache folder, replacing the previous
                // one. The receiver opens it through a FileProvider URI with authority package
                // name plus ".fileprovider", and the read-grant flag lets it read the file.
                File file = new File(context.getCacheDir(), "share.png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // In the image case, mContent replaces the text extra and mTitle becomes the
                // subject.
                intent.setType("image/png").putExtra(Intent.EXTRA_TEXT, mContent).putExtra(Intent.EXTRA_SUBJECT, mTitle)
                        .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // way 0 sends the intent straight to the activity appId/className; any other value
            // opens a chooser titled title.
            context.startActivity(way == 0 ? intent.setComponent(new ComponentName(appId, className)) : Intent.createChooser(intent, title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createQRCode(String msg, int limitsize, int quality, String path) {
        // The output file is opened before encoding, so it is created or emptied even when
        // encoding later fails.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The matrix is limitsize square, and the UTF-8 hint lets non-ASCII text be encoded.
            BitMatrix matrix = new QRCodeWriter().encode(msg, BarcodeFormat.QR_CODE, limitsize, limitsize, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
            Bitmap bitmap = Bitmap.createBitmap(limitsize, limitsize, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < limitsize; y++) {
                for (int x = 0; x < limitsize; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            boolean jpeg = path.endsWith(".jpg") || path.endsWith(".jpeg");
            // Only a lower-case ".jpg" or ".jpeg" suffix gives JPEG. Everything else, including
            // ".JPG", is written as PNG, which ignores quality.
            bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method and the two after it pass their arguments to EnvSdk and return its result
     * unchanged.
     */
    public static void envSdkEnableLog(boolean enable) {
        EnvSdk.enableLog(enable);
    }

    public static String envSdkReviewNickname(String data) {
        return EnvSdk.reviewNickname(data);
    }

    public static String envSdkReviewWords(String gameId, String gameAreaId, String playerId) {
        return EnvSdk.reviewWords(gameId, gameAreaId, playerId);
    }
}
