/*
 * Chat-style input screen in which typing swaps the add button for the send button, and the add
 * button animates a bottom menu open or shut. The menu's album entry starts SelectPhotoActivity,
 * and its camera entry starts the system camera writing to tempFile. Either result becomes a list
 * of MyPhotoInfo that is handed to SendPhotosActivity under "filesList". photoList holds camera
 * photos processed by showSelectImage and is emptied in onResume.
 */
package cn.welnovel.photo.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.photo.bean.SavePhotoInfo;
import cn.welnovel.photo.localphotos.SelectPhotoActivity;
import cn.welnovel.photo.localphotos.bean.MyPhotoInfo;
import cn.welnovel.photo.tools.BitmapUtil;
import cn.welnovel.photo.tools.MyFileUtil;
import cn.welnovel.recordvideo.record.VideoRecorderActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BroadcastRoomActivity extends Activity implements View.OnClickListener {
	
	/**选择相册图片的请求码*/
	public static final int MY_SELECT_PHOTOS = 4;
	/**拍照的请求码*/
	public static final int MY_TAKE_PHOTOS = 5;
	
	/**
	 * The activity itself, kept for building intents and toasts inside listeners.
	 */
	private Context mContext;
	/**
	 * Folder passed both to getExpectFile for the camera target file and to saveBitmap2 for
	 * processed photos.
	 */
	public static final String IMAGE_PATH = BMapApiDemoApp.PATH_STORAGE+"/photosinfo/";
	/**
	 * Camera photos saved by showSelectImage; its size is sent to the album picker as count.
	 */
	private List<SavePhotoInfo> photoList = new ArrayList<SavePhotoInfo>();
	/**
	 * Returned by showSelectImage, which clears and refills this same list object on every call.
	 */
	private List<MyPhotoInfo> list2 = new ArrayList<MyPhotoInfo>();
	
	/**输入法管理者*/
	private InputMethodManager manager;
	
	private EditText input;
	/**
	 * Exactly one of these two is visible at a time, chosen by whether input is empty.
	 */
	private Button addButton, sendButton;
	
	/**更多控件的LinearLayout*/
	private LinearLayout moreLayout;
	
	/**选择相册的控件*/
	private LinearLayout photosLayout;
	/**相机控件*/
	private LinearLayout take_photosLayout;
	
	/**视频控件*/
	private LinearLayout videoLayout;
	
	/**界面密度*/
	private float mDensity;
	/**底部更多菜单栏的高度*/
	private int mButtomLayoutHeight;
	
	/**
	 * One fixed camera output file: the camera intent writes here and showSelectImage reads it
	 * back, for every shot.
	 */
	private File tempFile;

    @SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_broadcastroom);
        mContext = this;
        
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	// Computed once, so the camera intent and the result handler refer to the same file.
    	tempFile = MyFileUtil.getExpectFile("camera.jpg", IMAGE_PATH);
        
        input = (EditText) findViewById(R.id.input);
        addButton = (Button) findViewById(R.id.addButton);
        sendButton = (Button) findViewById(R.id.sendButton);
        
        moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
        photosLayout = (LinearLayout) findViewById(R.id.photosLayout);
        take_photosLayout = (LinearLayout) findViewById(R.id.take_photosLayout);
        videoLayout = (LinearLayout) findViewById(R.id.videoLayout);
        
        addButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        photosLayout.setOnClickListener(this);
        take_photosLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);

        input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field hides the menu at once, with no animation; returning false
                // lets the EditText still handle the touch itself.
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    moreLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
        input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text shows send and hides add, and clearing the field swaps them
				// back.
				if (!TextUtils.isEmpty(s)) {
					addButton.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
				} else {
					addButton.setVisibility(View.VISIBLE);
					sendButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        mDensity = getResources().getDisplayMetrics().density;
        // 90 dp in pixels, with +0.5 for rounding; at density 2.0 this is 180.5, which truncates
        // to 180.
        mButtomLayoutHeight = (int) ((90 * mDensity) + 0.5);
	}
	
	@SuppressLint("NewApi")
	public void openAnimate(final View view) {
		
		// moreLayout is made visible whatever view is passed, so its height changes can be laid
		// out as it grows from 0.
		moreLayout.setVisibility(View.VISIBLE);
		
		ValueAnimator animate = createDropAnimate(view, 0, mButtomLayoutHeight);
		animate.start();
	}

	@SuppressLint("NewApi")
	public void closeAnimate(final View view) {
		// Shrinks from the current height to 0 and sets moreLayout GONE only when the animation
		// ends, so the collapse is seen before the menu disappears.
		int height = view.getHeight();
		ValueAnimator animate = createDropAnimate(view, height, 0);
		animate.addListener(new AnimatorListenerAdapter () {
			@Override
			public void onAnimationEnd(Animator animation) {
				moreLayout.setVisibility(View.GONE);
			}
		});
		animate.start();
	}

	@SuppressLint("NewApi")
	public ValueAnimator createDropAnimate(final View view, int start, int end) {
		// Returns an unstarted animator that writes each value into the view's layout height;
		// parsing the value's text works because ofInt yields Integer values.
		ValueAnimator animate = ValueAnimator.ofInt(start, end);
		animate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = Integer.parseInt(animation.getAnimatedValue().toString());
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.height = value;
				view.setLayoutParams(layoutParams);
			}
		});
		return animate;
	}

	/**
	 *  隐藏软键盘
	 */
	private void hideKeyboard() {
		// Does nothing when the soft input mode equals SOFT_INPUT_STATE_HIDDEN or no view has
		// focus; otherwise it hides the keyboard using the focused view's window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				// 隐藏键盘
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Album result: the picker's "list" extra is passed on unchanged to SendPhotosActivity.
		if (requestCode == MY_SELECT_PHOTOS && resultCode == RESULT_OK && data != null) {
			List<MyPhotoInfo> list = (List<MyPhotoInfo>) data.getSerializableExtra("list");
			
			Intent it = new Intent(mContext, SendPhotosActivity.class);
			Bundle b= new Bundle();
			b.putSerializable("filesList", (Serializable)list);
			it.putExtras(b);
			startActivity(it);
		} else if (requestCode == MY_TAKE_PHOTOS && resultCode == RESULT_OK) {
			List<MyPhotoInfo> list = showSelectImage(tempFile);
			if (list == null) {
				return;
			}
			
			Intent it = new Intent(mContext, SendPhotosActivity.class);
			Bundle b= new Bundle();
			b.putSerializable("filesList", (Serializable)list);
			it.putExtras(b);
			startActivity(it);
		}
	}

	/** 对拍照获得的图片进行压缩、旋转、保存等操作*/
	public List<MyPhotoInfo> showSelectImage(File files) {
		// The angle is read from the original file before decoding and applied to the decoded
		// bitmap only when it is non-zero.
		int angle = BitmapUtil.readPictureDegree(files.getAbsolutePath());
		Uri uri = Uri.fromFile(files);
		Bitmap bitmap = null;
		try {
			// Decode failures are caught and leave bitmap null, which is handled just below.
			bitmap = BitmapUtil.decodeUri(mContext, uri, 1200, 1200, 400);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			Toast.makeText(mContext, "无法获取改图片路径，请换张试试", Toast.LENGTH_SHORT).show();
		} else if (angle != 0) {
			bitmap = BitmapUtil.rotaingImageView(angle, bitmap);
		}
		File file = BitmapUtil.saveBitmap2(IMAGE_PATH, bitmap);
		// Releases bitmap memory right after saving, since only the saved file is used from here
		// on.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
		if (file == null) {
			Toast.makeText(mContext, "无法获取改图片路径，请换张试试", Toast.LENGTH_SHORT).show();
			return null;
		}
		
		Log.e("图片路径是=====:", file.getAbsolutePath());
		// Records the saved file's path, a folder/name label from getSubString, and IsCommot set
		// to "1".
		SavePhotoInfo info = new SavePhotoInfo();
		info.setPath(file.getAbsolutePath());
		info.setUserName(getSubString(file.getAbsolutePath()));
		info.setIsCommot("1");
		photoList.add(info);//存储photo信息
		// list2 is cleared and then rebuilt from the paths in photoList.
		list2.clear();
		MyPhotoInfo inf = new MyPhotoInfo();
		for (int i=0; i<photoList.size(); i++) {
			SavePhotoInfo photoinfor = photoList.get(i);
			inf.setPath_absolute(photoinfor.getPath());
			list2.add(inf);
		}
		return list2;
	}

	/** 获取图片名（所在目录名加文件名）*/
	private String getSubString(String filePath) {
		// Example: "/x/photosinfo/a.jpg" gives "/a.jpg", then "/x/photosinfo", then "photosinfo",
		// so the result is "photosinfo/a.jpg". A path with no "/" makes lastIndexOf return -1, and
		// substring then throws.
		String subStringEnd = filePath.substring(filePath.lastIndexOf("/"));
		String subTemp = filePath.substring(0, filePath.lastIndexOf("/"));
		String subStringStart = subTemp.substring(subTemp.lastIndexOf("/") + 1);
		filePath = subStringStart + subStringEnd;
		return filePath;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addButton:
			// 显示或隐藏更多菜单
			if (moreLayout.getVisibility() == View.GONE) {
				hideKeyboard();
				openAnimate(moreLayout);
			} else {
				closeAnimate(moreLayout);
			}
			break;
		case R.id.photosLayout://相册控件
			Intent photosIntent = new Intent(mContext, SelectPhotoActivity.class);
			// count tells the picker how many photos photoList already holds; type 2 is passed as
			// is.
			photosIntent.putExtra("count", photoList.size());
			photosIntent.putExtra("type", 2);
			startActivityForResult(photosIntent, MY_SELECT_PHOTOS);
			break;
		case R.id.take_photosLayout:
			Intent takePhotos = new Intent("android.media.action.IMAGE_CAPTURE");
			// With EXTRA_OUTPUT the camera writes the image to tempFile instead of returning it in
			// the result intent.
			takePhotos.putExtra(MediaStore.EXTRA_OUTPUT,	Uri.fromFile(tempFile));
			startActivityForResult(takePhotos, MY_TAKE_PHOTOS);
			// The menu is hidden at once here, without the close animation.
			moreLayout.setVisibility(View.GONE);
			break;
		case R.id.videoLayout://拍摄视频控件
			Intent recordVideoIntent = new Intent(mContext, VideoRecorderActivity.class);
			startActivity(recordVideoIntent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Android calls onActivityResult before onResume, so a photo added there is cleared as
		// soon as the screen resumes.
		photoList.clear();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};
}
