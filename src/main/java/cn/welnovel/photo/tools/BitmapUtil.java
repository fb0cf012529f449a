package cn.welnovel.photo.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, turning and saving of the photos picked for a post.
 */
public class BitmapUtil {

	/**
	 * The rotation the camera wrote into the EXIF data of the file: 0, 90, 180 or 270.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Decodes the picture, halving it while it is larger than maxWidth x maxHeight and its short
	 * side stays at least minSide. Null when the picture cannot be read.
	 */
	public static Bitmap decodeUri(Context context, Uri uri, int maxWidth, int maxHeight, int minSide)
			throws FileNotFoundException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, o);
		close(in);
		int width = o.outWidth;
		int height = o.outHeight;
		int scale = 1;
		while ((width / scale > maxWidth || height / scale > maxHeight)
				&& Math.min(width, height) / (scale * 2) >= minSide) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
		close(in);
		return bitmap;
	}

	/**
	 * A copy of the bitmap turned clockwise by angle degrees.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Saves the bitmap as a JPEG with a time-stamped name in dir and returns the file, or null
	 * when it cannot be written.
	 */
	public static File saveBitmap2(String dir, Bitmap bitmap) {
		File file = MyFileUtil.getExpectFile(System.currentTimeMillis() + ".jpg", dir);
		FileOutputStream out = null;
		boolean saved = false;
		try {
			out = new FileOutputStream(file);
			saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			saved = false;
			e.printStackTrace();
		} finally {
			close(out);
		}
		if (!saved) {
			file.delete();
			return null;
		}
		return file;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
