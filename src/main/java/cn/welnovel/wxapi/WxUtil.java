package cn.welnovel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture to a WeChat chat: one picked from the gallery (uploadLocalPic) or one just taken
 * with the camera (uploadCameraPic). The picture goes by its file path with a small thumbnail.
 */
public class WxUtil {

	private static final int THUMB_SIZE = 100;
	private Activity activity;
	private IWXAPI api;

	public WxUtil(Activity activity, IWXAPI api) {
		this.activity = activity;
		this.api = api;
	}

	/**
	 * data is the result of a gallery pick: its Uri names the picture.
	 */
	public void uploadLocalPic(Intent data) {
		Uri uri = data == null ? null : data.getData();
		sendImage(uri == null ? null : getPath(uri));
	}

	/**
	 * data is the result of the camera: the picture's Uri, or else the "data" bitmap, which is
	 * written to the cache folder first.
	 */
	public void uploadCameraPic(Intent data) {
		String path = null;
		if (data != null && data.getData() != null) {
			path = getPath(data.getData());
		} else if (data != null && data.getExtras() != null) {
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			if (bitmap != null) {
				File file = new File(activity.getCacheDir(), "wx_camera.jpg");
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					path = file.getAbsolutePath();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		sendImage(path);
	}

	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	private void sendImage(String path) {
		Bitmap bmp = path == null ? null : BitmapFactory.decodeFile(path);
		if (bmp == null) {
			Toast.makeText(activity, "解析图片文件失败", Toast.LENGTH_SHORT).show();
			return;
		}
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(path);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img" + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
