/*
 * Turns a picked image Uri into something usable as a file: either a filesystem path read from the
 * Uri or its provider, or a copy of its bytes in the app cache directory.
 */
package com.dh.faq.channel.dianhunkf;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选中图片 Uri 的路径与拷贝。
 */
public class FileUtil {

	/** file:// 的路径, content:// 的 MediaStore DATA 列; 其他或查不到时 null */
	public static String getRealFilePath(Context context, Uri uri) {
		String scheme = uri.getScheme();
		// A Uri without a scheme counts as a plain path, so one parsed from "/sdcard/a.jpg"
		// returns "/sdcard/a.jpg".
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					// getColumnIndex gives -1 when the provider has no DATA column; path then
					// stays null.
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return path;
	}

	/** 把 uri 的内容拷到 cacheDir/fileName (分区存储下无法直接读原路径), 返回该文件 */
	public static File uriToFileApiQ(Context context, Uri uri, String fileName) throws IOException {
		// An existing cache file with this name is replaced, since FileOutputStream truncates it
		// before writing.
		File file = new File(context.getCacheDir(), fileName);
		InputStream in = context.getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		return file;
	}
}
