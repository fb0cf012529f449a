/*
 * Downloads one image off the UI thread and decodes it into a Bitmap. It calls the
 * LoadImageCallback before the work starts and again with the result, which may be null.
 */
package cn.welnovel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import cn.welnovel.interfaces.LoadImageCallback;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * @ClassName: LoadImageAsyncTask
 * @Description: AsyncTask异步线程下载图片
 *
 */

public class LoadImageAsyncTask extends AsyncTask<String, Void, Bitmap>{
	private LoadImageCallback loadImageCallback;
	
	public LoadImageAsyncTask(LoadImageCallback loadImageCallback){
		this.loadImageCallback = loadImageCallback;
	}
	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		try {
			String imageUrl = params[0];
			// Only the first parameter is used. A null or empty URL, a network error or data that
			// cannot be decoded all give a null bitmap.
			if(imageUrl!=null&&!"".equals(imageUrl)){
				URL url=new URL(imageUrl);  
	            URLConnection conn=url.openConnection(); 
	            InputStream is = conn.getInputStream();
	            try {
	            	bitmap = BitmapFactory.decodeStream(is);
	            } finally {
	            	is.close();
	            }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground starts, so the callback can show a loading
		// state.
		loadImageCallback.beforeImageLoaded();
		super.onPreExecute();
	}
	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		loadImageCallback.onImageLoaded(result);
	}
}
