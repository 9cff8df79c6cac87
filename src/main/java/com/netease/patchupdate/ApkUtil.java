/*
 * Installs an APK through the system installer, and builds a new APK on a worker thread from the
 * installed one plus a binary patch, reporting the merge outcome to Lua. Both methods reach the
 * app through the static AppActivity accessors.
 */
package com.netease.patchupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.netease.util.JsonUtil;
import com.netease.util.MD5Util;
import com.netease.util.SRLogJava;
import com.netease.wjdld.AppActivity;

import java.io.File;

public class ApkUtil {

	// apk安装，返回值表示是否成功调用安装界面
		public static boolean installApk(String apkPath) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Context context = AppActivity.getContext();
			File f = new File(apkPath);
			boolean success = false;
			if (f.exists()) {
				success = true;
				// From Android N on, the file is shared through the FileProvider authority
				// packageName + ".fileprovider" with a read grant; older releases take a plain
				// file URI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
				} else {
					intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
				}
				context.startActivity(intent);

			}else{
				success =  false;
			}
			SRLogJava.log("ApkUtil.installApk() - " + success);
			return success;
		}

	/**
	 * If the target file already exists and passes its MD5 check, patching is skipped; with
	 * isVerifyMD5 false, an existing file is always rebuilt from the patch.
	 */
	public static void mergeApk(final String patchPath,
			final String patchMD5, final String newApkPath,
			final String newApkMD5, final boolean isVerifyMD5) {
		SRLogJava.log("ApkUtil.mergeApk()");
		new Thread(new Runnable() {
			public void run() {
				boolean success = false;

				String oldApkPath = AppActivity.getInstance()
						.getApplicationContext().getPackageResourcePath();

				File newApkFile = new File(newApkPath);

				if (newApkFile.exists()) {
					if (isVerifyMD5) {
						if (MD5Util.verify(newApkPath, newApkMD5)) {
							success = true;
							chmod("644", newApkPath);
						}
					}
				}
				// Single-pass loop: each failed step breaks out with success still false.
				do {
					if (success)
						break;

					File oldApkFile = new File(oldApkPath);
					if (!oldApkFile.exists()) {
						break;
					}

					File patchFile = new File(patchPath);
					if (!patchFile.exists()) {
						break;
					}

					// The installed APK is the base for the patch; a nonzero return counts as
					// failure.
					int ret = PatchUpdate.bspatch(oldApkPath, newApkPath,
							patchPath);
					if (ret != 0) {
						break;
					}

					if (!newApkFile.exists()) {
						break;
					}

					if (isVerifyMD5) {
						if(!MD5Util.verify(patchPath, patchMD5) || !MD5Util.verify(newApkPath, newApkMD5)){
							break;
						}
					}
					success = true;

					chmod("644", newApkPath);

				} while (false);
				// The callback runs on the GL thread with code 1 on success or 0 otherwise.
				final int code = success ? 1 : 0;
				AppActivity.getInstance().runOnGLThread(new Runnable() {

					@Override
					public void run() {
						JsonUtil json = new JsonUtil();
						json.put("code", code);
						AppActivity.nativeCallLua("cb_patchUpdate_merge_apk",
								json.toSlashString());
					}
				});
			}
		}).start();
	}

	/**
	 * Runs chmod as a separate process without waiting for it to finish; any exception is ignored.
	 */
	private static void chmod(String permission, String path) {
		try {
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (Exception e) {
		}
	}
}
