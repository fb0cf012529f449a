/*
 * Collects up to eight photos and a short text, then publishes them as one live post to a web
 * service. Photos arrive either as a list in the launching intent or as results from the photo
 * picker. Each photo is decoded, rotated upright and saved as a copy under IMAGE_PATH, and that
 * copy's path is added to photoList, which the grid adapter shows. Sending runs on a worker thread
 * that Base64-encodes every saved copy into one JSON request. The handler field reports the
 * outcome on the UI side and closes the screen on success.
 */
package cn.welnovel.photo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.photo.adapter.ImageAdapter;
import cn.welnovel.photo.bean.SavePhotoInfo;
import cn.welnovel.photo.localphotos.SelectPhotoActivity;
import cn.welnovel.photo.localphotos.bean.MyPhotoInfo;
import cn.welnovel.photo.tools.BitmapUtil;
import cn.welnovel.photo.tools.MyFileUtil;
import cn.welnovel.photo.widget.MyGridView;
import cn.welnovel.util.BitmapUtils;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.util.DialogUtil;

/**
 * 直播上传图片
 */
public class SendPhotosActivity extends Activity implements OnItemClickListener, OnClickListener {
	private LinearLayout backLayout; // 返回按钮

	private MyGridView gridView;

	private ImageAdapter adapter;
	/**
	 * Bound to the adapter in onCreate and read later by the upload thread, so adding or removing
	 * entries here changes both the grid and what gets sent.
	 */
	private List<SavePhotoInfo> photoList = new ArrayList<SavePhotoInfo>(); 
	private Context mContext;
	private EditText edit;
	public static final int SELECT_PHOTOS = 2;
	public static final String IMAGE_PATH = BMapApiDemoApp.PATH_STORAGE + "/photosinfo/"; // 保存的图片目录
	/**
	 * Grid position of the last long-pressed cell, set by onContextItemSelected.
	 */
	private int index;
	private File tempFile;
	private Button sendphotosButton;
	private String actiId = "1";
	private String memberId = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_photos);
		mContext = this;
		tempFile = MyFileUtil.getExpectFile("camera.jpg",IMAGE_PATH);
		
		// Replaces the default "1" with the caller's activity id, which is sent as ActivityId.
		actiId = getIntent().getStringExtra("activityId");

		// 返回按钮
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);

		sendphotosButton = (Button) findViewById(R.id.sendphotosButton);
		// The send button only gets its listener five seconds after creation, so taps before then
		// do nothing.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				sendphotosButton.setOnClickListener(SendPhotosActivity.this);
			}
		}, 5000);

		gridView = (MyGridView) findViewById(R.id.gridview_picture);
		gridView.setOnItemClickListener(this);
		adapter = new ImageAdapter(mContext);
		adapter.bindData(photoList);
		gridView.setAdapter(adapter);
		// Initial photos passed by the caller go through the same queued showSelectImage path as
		// picker results.
		Serializable struc = getIntent().getSerializableExtra("filesList");
		if(struc != null) {
			List<MyPhotoInfo> list = (List<MyPhotoInfo>) struc;
			for (int i = 0 ; i < list.size(); i++){
				final File file = new File(list.get(i).getPath_absolute());
				handler.post(new Runnable() {//记得使用Runnable而不是new thread，要不然显示不出来
					
					@Override
					public void run() {
						showSelectImage(file);
					}
				});
			}
		}
		registerForContextMenu(gridView);
		
		edit = (EditText) findViewById(R.id.input);
		edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				// Going past 100 characters cuts the text back to its first 100, and setText
				// fires this watcher again, which then leaves it as it is.
				if(content.length()>100){
					MyToast.showToast(SendPhotosActivity.this, "最多100个字");
					content = s.subSequence(0, 100).toString();
					edit.setText(content);
				}
			}
		});
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasWindowFocus()) {
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.delete_photo, menu);
	}

	/**
	 * ContextMenu中选项被选中的回调方法
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean bl = false;

		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
		// 被选中的选项
		index = menuInfo.position;
		switch (item.getItemId()) {
		case R.id.delete_message: // 删除图片
			// A position equal to the list size is the cell after the last photo, which the code
			// treats as the add tile and refuses to delete.
			if (index == photoList.size()) { // 添加图片的那一项
				Toast.makeText(mContext, "不能删除这张图片", Toast.LENGTH_SHORT).show();
				return bl;
			}
			//利用MyFileUtil工具类，删除对应的文件
			MyFileUtil.deleteFile(photoList.get(index).getPath());
			photoList.remove(index);
			adapter.notifyDataSetChanged();
			bl = true;
			break;
		}

		return true;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only a tap on the add tile does anything. With 8 photos it shows the limit toast. With,
		// say, 3, the picker opens with count 3 and type 2.
		if (position == photoList.size()) {

			if (photoList.size() == 8) { // 最多添加8张图片
				Toast.makeText(mContext, "最多只能上传8张图片", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(mContext, SelectPhotoActivity.class);
				intent.putExtra("count", photoList.size());
				intent.putExtra("type", 2);
				startActivityForResult(intent, SELECT_PHOTOS);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each returned photo is queued as a separate handler message, so photos are processed one
		// at a time, in list order, after this method returns.
		if (requestCode == SELECT_PHOTOS && resultCode == RESULT_OK && null != data){
				List<MyPhotoInfo> list = (List<MyPhotoInfo>) data.getSerializableExtra("list");
				for (int i = 0 ; i < list.size(); i++){
					final File file = new File(list.get(i).getPath_absolute());
					handler.post(new Runnable() {//记得使用Runnable而不是new thread，要不然显示不出来
						
						@Override
						public void run() {
							showSelectImage(file);
						}
					});
				}
		}
	}

	/**
	 * Reads the EXIF rotation first, decodes with fixed bounds, rotates when the angle is
	 * non-zero, then saves the result as a new file. Either a failed decode or a failed save shows
	 * the same toast and adds nothing.
	 */
	public void showSelectImage(File files) {
		int angle = BitmapUtil.readPictureDegree(files.getAbsolutePath());
		Uri originalUri = Uri.fromFile(files);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapUtil.decodeUri(mContext, originalUri, 1200, 1200, 400);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == bitmap) {
			Toast.makeText(mContext, "无法获取改图片路径，请换张试试", Toast.LENGTH_SHORT).show();
		} else {
			if (angle != 0) {
				bitmap = BitmapUtil.rotaingImageView(angle, bitmap);
			}
			File myAvatarFile = BitmapUtil.saveBitmap2(IMAGE_PATH, bitmap);
			// Once the bitmap is written to disk only the file path is kept, so the pixel memory
			// is released right away.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
			if (myAvatarFile == null) {
				Toast.makeText(mContext, "无法获取改图片路径，请换张试试", Toast.LENGTH_SHORT).show();
				return;
			}
			SavePhotoInfo info = new SavePhotoInfo();
			info.setPath(myAvatarFile.getAbsolutePath());
			info.setUserName(getSubString(myAvatarFile.getAbsolutePath()));
			// Each saved copy is recorded with its folder-and-name label and the flag "1".
			info.setIsCommot("1");
			photoList.add(info);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 取所在目录名加文件名
	 * @param src 图片路径
	 */
	private String getSubString(String src){
		// For "/x/photosinfo/a.jpg": substr is "/a.jpg", temp is "/x/photosinfo", substr2 is
		// "photosinfo", giving "photosinfo/a.jpg". The path must contain at least one "/".
		String substr = src.substring(src.lastIndexOf("/"));
		String temp = src.substring(0, src.lastIndexOf("/"));
		String substr2 = temp.substring(temp.lastIndexOf("/")+1);
		return substr2 + substr;
	}
	
	public void publicImage(){
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.sendphotosButton:
			String content = edit.getText().toString().trim();
			// Trimming happens before the check, so the watcher's 100-character cut already bounds
			// the text and trailing spaces are not counted.
			if(content.length() > 100){
				MyToast.showToast(SendPhotosActivity.this, "不能超过100个文字");
				return;
			}
			send(content);
			break;

		}
	}
	/**
	 * 发送消息到服务端
	 */
	private void send(final String content) {
		/**判断网络连接*/
		boolean isOpenNetwork = GetNetworkInfo.getNetwork(this);
		
		// The dialog is shown here and hidden by the handler when the worker reports back.
		if(isOpenNetwork){
			DialogUtil.showDialog(this, "上传中，请稍候...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Stays empty unless the whole JSON object is built, and the request below is
					// made with whatever it holds.
					String paramsDist="";
					try {
						JSONObject params = new JSONObject();
						params.put("RCode","YOUR_RCODE"); // 约定密钥是固定的一个字符串
						params.put("ClientType", "1");	
						params.put("Module", "SmartTour");
						params.put("Method", "PublishLive");    // 发布直播接口名	
						JSONObject Data = new JSONObject();
						Data.put("MemberId", Config.PREFERENCESLOGIN.read("userid"));
						Data.put("ActivityId",actiId);       // 活动Id	
						Data.put("Position",Config.SELECT_CITY);
						Data.put("ClientType", "1");	
						Data.put("PicType", "jpg");
						Data.put("Content", content);
						// Photos are numbered from 1 in list order, so three photos give imgdata1,
						// imgdata2 and imgdata3, each holding the whole file as Base64.
						for (int i = 0; i < photoList.size(); i++) {
							SavePhotoInfo info = photoList.get(i);
							String path = info.getPath();
							// 每张图片对应单独的参数
							Data.put("imgdata" + (i + 1), videoImageData(path));
						}
						params.put("Data",Data);
						paramsDist = params.toString();
						// The full request body, images included, is also written to a local file
						// before sending.
						BitmapUtils.saveToFile(Config.RECORD_VIDEO + "param.txt", paramsDist); // 保存上传参数
						Log.d("info","paramsDist length=" + paramsDist.length());
					} catch (JSONException e) {
						e.printStackTrace(); 
					}
					String reuslt = HolidayWebServiceHelper.get(paramsDist);
					Log.d("info","result=" + reuslt);
					// An empty reply, a reply without Success equal to 1, or one that fails to
					// parse all map to message 1. Only Success 1 maps to message 2. optInt gives 0
					// when the key is missing.
					if(TextUtils.isEmpty(reuslt)){
						handler.sendEmptyMessage(1);
					}else{
						try {
							JSONObject json = new JSONObject(reuslt);
							int success = json.optInt("Success");
							if(success == 1){
								handler.sendEmptyMessage(2);
							}else{
								handler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(1);
						}
					}
				}
			}).start();
		}else {
			MyToast.showToast(this, "无网络连接，请检查");
		}
	}
	/**
	 * 读取图片文件并转为Base64字符串
	 */
	public String videoImageData(String path) {
		String str = "";
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			return new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}
	
	/**
	 * Created together with the activity, so it also runs the queued showSelectImage calls.
	 * Message 1 means failure and keeps the screen open. Message 2 means success and finishes the
	 * activity.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DialogUtil.hideDialog();
				MyToast.showToast(SendPhotosActivity.this, "上传失败，请稍后重试");
				break;
			case 2:
				DialogUtil.hideDialog();
				MyToast.showToast(SendPhotosActivity.this, "上传成功");
				finish();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * 是否位于最上层
	 * @param className
	 * @return
	 */
    private boolean isTopActivity(String className) {
        boolean isTop = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Looks only at the first running task's top activity, and matches by substring of its
        // class name, so a partial name also counts as a match.
        ComponentName componentName = activityManager.getRunningTasks(1).get(0).topActivity;
        if (componentName.getClassName().contains(className)) {
            isTop = true;
        }
        return isTop;
    }

}
