/*
 * Helpers for image files and storage paths: decoding a bitmap, writing it as JPEG at quality 100
 * over any existing file, choosing a storage directory and deleting files. The storage path is the
 * external app directory when external storage is mounted, created if needed, and otherwise the
 * app's internal files directory.
 */
package com.pridelix.broadband.partner.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import com.pridelix.broadband.partner.AppConstants;
import com.pridelix.broadband.partner.PartnerApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	public static Bitmap decodeFile(String filePath) {
		Bitmap bm = BitmapFactory.decodeFile(filePath);
		return bm;
	}

	public static void saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(path);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			// Bitmap压缩格式，最后一个表示压缩的质量
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断sd卡是否可用
	 * */
	public static boolean isSdCardAvailable() {
		// Below API level 9 the storage state is not read and storage is taken as available.
		if (Build.VERSION.SDK_INT >= 9) {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	public static String getStoragePath() {
		if (isSdCardAvailable()) {
			File file = new File(AppConstants.partnerDir);
			if (!file.exists()) {
				// The directory is made on demand so callers can write files into the returned
				// path at once.
				file.mkdirs();
			}
			return AppConstants.partnerDir;
		} else {
			// A "/" is added so callers can append a file name directly.
			return PartnerApplication.getAppContext().getFilesDir()
					.getAbsolutePath() + "/";
		}
	}

	public static void deleteFile(String path) {
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	public static String getDefaultStoragePath() {
		// Delegates unchanged, so both methods always return the same path.
		return getStoragePath();
	}

}
