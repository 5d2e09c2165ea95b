/*
 * Scales bitmaps to a 500-pixel width and rotates them, then writes 0, 90, 180 and 270 degree
 * copies to fixed names in external storage through saveBitmap.
 */
package com.zalvonix.jiaogeniu.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片缩放、旋转与保存的工具方法
 */
public class ImageGen {

	/**
	 * 将图片缩放到500宽并按角度旋转
	 * 
	 * @param bitmap
	 *            原位图
	 * @param degrees
	 *            旋转角度
	 * @return Bitmap 新位图
	 */
	public static Bitmap gerZoomRotateBitmap(Bitmap bitmap, float degrees) {
		int width = bitmap.getWidth();
		int hight = bitmap.getHeight();
		// Both axes use the same factor so the aspect ratio is kept: a 1000x800 source gives 0.5
		// and becomes 500x400.
		float scaleWidth = 500f / width;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleWidth);
		// The rotation is applied after scaling, so a 90 or 270 degree turn swaps the output size,
		// for example to 400x500.
		matrix.postRotate(degrees);

		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, hight,
				matrix, true);
		return newBitmap;
	}

	/**
	 * 产生不同角度的图片，然后保存起来
	 * 
	 * @param bitmap
	 */
	public static void saveImageSet(final Bitmap bitmap) {
		// 初始化 4个图片文件

		final File f0 = new File(Environment.getExternalStorageDirectory(),
				"youhui_temp_" + "0" + ".jpg");
		final File f90 = new File(Environment.getExternalStorageDirectory(),
				"youhui_temp_" + "90" + ".jpg");
		final File f180 = new File(Environment.getExternalStorageDirectory(),
				"youhui_temp_" + "180" + ".jpg");
		final File f270 = new File(Environment.getExternalStorageDirectory(),
				"youhui_temp_" + "270" + ".jpg");

		// 根据角度生成图片
		Bitmap bitmap0 = gerZoomRotateBitmap(bitmap, 0);
		// The rotated copies start from bitmap0, which is already 500 wide, so their scale factor
		// is 1 and only the rotation changes them.
		Bitmap bitmap90 = gerZoomRotateBitmap(bitmap0, 90);
		Bitmap bitmap180 = gerZoomRotateBitmap(bitmap0, 180);
		Bitmap bitmap270 = gerZoomRotateBitmap(bitmap0, 270);

		// 开始保存文件
		saveBitmap(f0, bitmap0);
		saveBitmap(f90, bitmap90);
		saveBitmap(f180, bitmap180);
		saveBitmap(f270, bitmap270);
	}

	/**
	 * 将位图以PNG格式写入文件
	 * 
	 * @param file
	 * @param bitmap
	 */
	public static void saveBitmap(File file, Bitmap bitmap) {
		// A null bitmap writes nothing and creates no file.
		if (bitmap != null) {
			try {

				file.createNewFile();

				// FileOutputStream truncates an existing file, so a leftover file from an earlier
				// run is overwritten.
				OutputStream outStream = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
				} finally {
					// Closing sits in finally so the stream is released even when compress or
					// flush throws.
					outStream.close();
				}
			} catch (FileNotFoundException e) {
				// Errors are only logged, so callers get no sign that a file was not written.
				Log.w("ImageFileCache", "FileNotFoundException");
			} catch (IOException e) {
				Log.w("ImageFileCache", "IOException");
			}
		}
	}
}
