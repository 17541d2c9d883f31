package com.pridelix.broadband.partner.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextPaint;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtil {

	/**
	 * 调用
	 * 首先设置decode的属性BitmapFactory.Options.inJustDecodeBounds为true，
	 * 使得decode bitmap时,不进行内存分配，
	 * 只是读取解析区域属性。通过options.inSampleSize=calculateInSampleSize
	 * (options,100,100);指定缩小比例，再设置属性options.
	 * inJustDecodeBounds=false;这样就可以解码为相应大小的bitmap了。 获取图片大小
	 * 
	 * BitmapFactory.Options options = new BitmapFactory.Options();
	 * options.inJustDecodeBounds = true; Bitmap bm =
	 * BitmapFactory.decodeFile(path, options); int imageWidth =
	 * options.outWidth; int imageHeight = options.outHeight;
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static final int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth,
			final int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (reqWidth != 0 && reqHeight != 0) {
			if (height > reqHeight || width > reqWidth) {

				// Calculate ratios of height and width to requested height and
				// width
				final int heightRatio = Math.round((float) height / (float) reqHeight);
				final int widthRatio = Math.round((float) width / (float) reqWidth);

				// Choose the smallest ratio as inSampleSize value, this will
				// guarantee
				// a final image with both dimensions larger than or equal to the
				// requested height and width.
				inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
			}
		}

		return inSampleSize;
	}

	/**
	 * 旋转图片
	 * 
	 * @param b
	 * @param degrees
	 * @return
	 */
	public static Bitmap rotate(final Bitmap b, final float degrees) {
		final Matrix m = new Matrix();
		m.postRotate(degrees);

		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, false);
	}

	/**
	 * 缩放图片
	 * 
	 * @param b
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap scale(final Bitmap b, final int newWidth, final int newHeight) {
		final int w = b.getWidth();
		final int h = b.getHeight();

		final Matrix m = new Matrix();
		m.postScale(newWidth / (float) w, newHeight / (float) h);
		return Bitmap.createBitmap(b, 0, 0, w, h, m, true);
	}

	/**
	 * 增加水印
	 * 
	 * @param b
	 * @param markBmp
	 * @param mark
	 * @return
	 */
	public static Bitmap watermark(Bitmap b, Bitmap markBmp, String mark) {
		Bitmap newBmp = null;
		if (b == null) {
			return newBmp;
		}
		int w = b.getWidth(), h = b.getHeight();
		newBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(newBmp);

		canvas.drawBitmap(b, 0, 0, null);
		canvas.drawBitmap(markBmp, 0, 0, null);

		if (mark != null) {
			TextPaint textPaint = new TextPaint();
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(30);

			Rect rect = new Rect();
			textPaint.getTextBounds(mark, 0, mark.length(), rect);
			canvas.drawText(mark, w / 2 - rect.width() / 2, h / 2, textPaint);
		}

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		return newBmp;
	}

	/**
	 * 缩放图片
	 * 
	 * @param file
	 * @param w
	 * @param h
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(final String file, final int w, final int h) {
		Bitmap bitmap = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);
		if (options.outHeight >= h && options.outWidth >= w) {
			options.inSampleSize = BitmapUtil.calculateInSampleSize(options, w, h);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(file, options);
			if (options.outHeight < options.outWidth) {
				bitmap = BitmapUtil.scale(bitmap, h, w);
			} else {
				bitmap = BitmapUtil.scale(bitmap, w, h);
			}
		} else {
			options.inSampleSize = 1;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(file, options);
		}

		return bitmap;
	}

	/**
	 * 保存图片
	 * 
	 * @param bmp
	 * @param fullPath
	 * @param format
	 * @param quality
	 */
	public static void saveBitmapToFile(final Bitmap bmp, final String fullPath, final Bitmap.CompressFormat format,
			final int quality) {
		try {
			final FileOutputStream fos = new FileOutputStream(fullPath);
			final BufferedOutputStream bos = new BufferedOutputStream(fos);
			// Bitmap压缩格式，最后一个表示压缩的质量
			bmp.compress(format, quality, bos);
			bos.flush();
			bos.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存图片
	 * 
	 * @param bmp
	 * @param dir
	 * @param filename
	 */
	public static void saveBitmapAsJpeg(final Bitmap bmp, final String dir, final String filename) {
		BitmapUtil.saveBitmapToFile(bmp, dir + "/" + filename, Bitmap.CompressFormat.JPEG, 40);
	}

	/**
	 * 保存图片
	 * 
	 * @param bmp
	 * @param dir
	 * @param filename
	 * @param format
	 * @param quality
	 */
	public static void saveBitmapToDirectory(final Bitmap bmp, final String dir, final String filename,
			final Bitmap.CompressFormat format, final int quality) {
		final File fileDir = new File(dir);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		final File file = new File(dir, filename);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);

			if (bmp != null && bmp.compress(format, quality, fos)) {
				fos.flush();
			}
		} catch (final FileNotFoundException ex) {
			file.delete();
			ex.printStackTrace();
		} catch (final IOException ex) {
			file.delete();
			ex.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (final IOException ex) {
				ex.printStackTrace();
			}
		}
	}
}
