/*
 * Shows a just-recorded short video in a looping preview, lets the user add a short text, and
 * uploads both to a web service. onCreate reads the video path and activity id from the intent
 * extras, saves a thumbnail and creates the MediaPlayer, which only starts once the TextureView
 * reports its surface through onSurfaceTextureAvailable. Sending runs on a worker thread that
 * embeds the thumbnail and the video as Base64 strings in a JSON request. The outcome goes back
 * through the handler, so the dialog and toasts are handled on the main thread. Leaving through
 * either back control stops playback and finishes, and onDestroy releases the player.
 */
package cn.welnovel.recordvideo.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.BitmapUtils;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.util.DialogUtil;

/****
 * 视频预览类
 */
@SuppressLint("NewApi")
public class VideoPreviewActivity extends Activity implements
		SurfaceTextureListener, OnClickListener, OnCompletionListener {
	private TextureView surfaceView;
	private MediaPlayer mediaPlayer;
	/**
	 * Video file path from the "path" extra; it is used for playback and upload, and is passed on
	 * to the full-screen view.
	 */
	private String path;
	private int width = 250;
	private int height = 250;
	private ImageView pause_play;
	/**
	 * Replaced in onCreate by the "activityId" extra and sent as ActivityId.
	 */
	private String actiId = "";
	private String memberId = "1";
	private LinearLayout backbtn;// 顶部返回按钮
	private LinearLayout sendbtn;// 顶部发送按钮
	private EditText contextEdit;// 上传文字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_video_preview);
		initView();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		surfaceView = (TextureView) findViewById(R.id.preview_video);
		// On narrow screens, for example one 480 pixels wide, the preview container is fixed at
		// 200 by 200 pixels; the cast requires that container to sit inside a LinearLayout.
		if (dm.widthPixels <= 480) {// 屏幕宽度不超过480时缩小预览区域
			RelativeLayout preview_video_parent = (RelativeLayout) this
					.findViewById(R.id.preview_video_parent);
			LayoutParams parentParams = (LayoutParams) preview_video_parent
					.getLayoutParams();
			parentParams.width = 200;
			parentParams.height = 200;
			preview_video_parent.setLayoutParams(parentParams);
		}
		surfaceView.setSurfaceTextureListener(this);
		surfaceView.setOnClickListener(this);
		// getExtras returns null when the starting intent carries no extras, so this activity must
		// be launched with at least "path".
		Bundle bundle = getIntent().getExtras();
		path = bundle.getString("path");
		actiId = bundle.getString("activityId");
		Log.e("拍摄的短视频地址保存在:",
				path);
		creatBitmap(path);
		pause_play = (ImageView) findViewById(R.id.pause_play);
		pause_play.setOnClickListener(this);
		// The player is only created here; prepare gives it a data source and a surface later,
		// once the TextureView's surface exists.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
	}
	/**
	 * 初始化界面
	 */
	private void initView() {
		backbtn = (LinearLayout) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("小视频");

		sendbtn = (LinearLayout) findViewById(R.id.rightbtn);

		TextView text = new TextView(this);
		text.setText("发送");
		text.setTextSize(16);
		text.setTextColor(this.getResources().getColor(R.color.white));
		sendbtn.addView(text);
		sendbtn.setOnClickListener(this);

		contextEdit = (EditText) findViewById(R.id.text_content);
		
		contextEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String context=s.toString();
				/*限制输入内容的长度*/
				if(context.length()>100){
					MyToast.showToast(VideoPreviewActivity.this, "最多100个字");
					// Once the text exceeds 100 characters, the final character is dropped.
					// setText runs this watcher again, but the shorter text is under the limit, so
					// it stops there.
					context=s.subSequence(0, s.length()-1).toString();
					contextEdit.setText(context);
				}
			}
		});
	}
	/*
	 * 根据视频路径得到视频截图
	 */
	public void creatBitmap(String path) {
		// Grabs a 480 by 320 frame from the video and writes it as a JPEG thumbnail file under
		// Config.RECORD_VIDEO.
		Bitmap bitmap = BitmapUtils.getVideoThumbnail(path, 480, 320,
				MediaStore.Images.Thumbnails.MINI_KIND);

		BitmapUtils.saveBitmap(Config.RECORD_VIDEO + "/video_image.jpg", bitmap);
	};

	@Override
	protected void onStop() {
		// Pausing rather than stopping keeps the player prepared, so onRestart can resume it with
		// start.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			pause_play.setVisibility(View.GONE);
		}
		super.onStop();
	}

	@SuppressLint("NewApi")
	private void prepare(Surface surface) {
		try {
			// reset returns the player to the idle state, so a data source can be set whatever
			// state it was in before.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(path);
			mediaPlayer.setSurface(surface);
			// Looping keeps the preview repeating, and seekTo(0) makes playback begin at the first
			// frame.
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
		} catch (Exception e) {
			// Any failure, such as a missing file or an unsupported format, is only logged, and
			// the preview stays blank.
			Log.e("VideoPreviewActivity", "prepare failed: " + path, e);
		}
	}

	@SuppressLint("NewApi")
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int arg1,
			int arg2) {
		// Playback starts only when the player is idle and the play overlay is showing; the
		// overlay is then hidden.
		if (!(mediaPlayer.isPlaying())
				&& pause_play.getVisibility() == View.VISIBLE) {
			prepare(new Surface(surface));
			pause_play.setVisibility(View.GONE);
		}

	}

	// SurfaceTexture销毁时调用，这里不做处理
	public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
		// Returning false means the TextureView does not release the SurfaceTexture itself.
		return false;

	}

	// 当 SurfaceTexture尺寸发生改变时会被调用，我们目前不做改变，再这里我们只是为了满足接口重写
	public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1,
			int arg2) {

	}

	// 当 SurfaceTextureUpdate()时，最新的帧被绘制时，此方法被调用，我们暂时没有做更新，只是为了满足接口的重写
	public void onSurfaceTextureUpdated(SurfaceTexture arg0) {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preview_video:// 点击播放视频放大到全屏
			Intent intent = new Intent(this, LookBigVideoActivity.class);
			// The incoming extras are reused so values such as activityId carry over, with path
			// written again; a fresh Bundle covers an intent without extras.
			Bundle bundle = getIntent().getExtras();
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putString("path", path);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.pause_play:
			// Resumes a paused player and hides the overlay; a tap while the video is playing does
			// nothing.
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				pause_play.setVisibility(View.GONE);
			}
			break;
		case R.id.backbtn://顶部返回按钮
			stop();
			break;
		case R.id.rightbtn://顶部发送按钮
			String context=contextEdit.getText().toString().trim();
			// The trimmed text is checked again here, so text of exactly 100 characters is sent
			// and anything longer only shows a toast.
			if(context.length()>100){
				MyToast.showToast(VideoPreviewActivity.this, "不能超过100个文字");
			}else{
				send(context);
			}
			break;
		default:
			break;
		}

	}

	protected void onRestart() {
		// Resumes the playback that onStop paused.
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
		super.onRestart();
	};

	private void stop() {
		// Stops playback before finishing; the player itself is released later in onDestroy.
		mediaPlayer.stop();
		finish();
	}

	public void onBackPressed() {
		this.stop();
	};

	@Override
	protected void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Created on the main thread, so messages posted from the upload thread are handled there:
	 * what 1 means failure and 2 means success, and both close the progress dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 失败
				DialogUtil.hideDialog();
				MyToast.showToast(VideoPreviewActivity.this, "上传失败，请稍后重试");
				break;
			case 2:// 成功
				DialogUtil.hideDialog();
				MyToast.showToast(VideoPreviewActivity.this, "上传成功");
				VideoPreviewActivity.this.finish();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 视频播完监听,用来更改图标
		pause_play.setVisibility(View.VISIBLE);
	}

	/** 发送 */
	private void send(final String content) {
		// Without a connection no dialog or thread is started; only a toast is shown.
		boolean flag = GetNetworkInfo.getNetwork(this);
		if (flag) {
			DialogUtil.showDialog(this, "上传中，请稍候...");
			new Thread(new Runnable() {

				@Override
				public void run() {
					String paramsDist = "";
					try {
						JSONObject jobs = new JSONObject();
						jobs.put("RCode", "YOUR_RCODE");
						jobs.put("ClientType", "1");
						jobs.put("Module", "SmartTour");
						jobs.put("Method", "PublishLive");
						JSONObject date = new JSONObject();
						// MemberId is read from the stored login preferences under "userid".
						date.put("MemberId", Config.PREFERENCESLOGIN.read("userid"));
						date.put("ActivityId", actiId);
						date.put("Position", Config.SELECT_CITY);
						date.put("ClientType", "1");
						date.put("PicType", "jpg");
						date.put("Content", content);
						// Both files are read fully into memory and Base64-encoded, so the request
						// grows with the video: a 3 MB clip becomes about 4 MB of text plus line
						// breaks.
						date.put("videodata1Img", videoImageData());// 视频图片
						date.put("videodata1", videoData());// 视频数据

						jobs.put("Data", date);
						paramsDist = jobs.toString();
						BitmapUtils.saveToFile(Config.RECORD_VIDEO
								+ "param.txt",paramsDist);
						Log.d("info", "paramsDist length=" + paramsDist.length());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// If building the JSON threw, paramsDist is still the empty string and is sent
					// as it is.
					String reuslt = HolidayWebServiceHelper.get(paramsDist);
					Log.d("info", "result=" + reuslt);
					// An empty reply, a Success value other than 1, or a reply that is not valid
					// JSON all end in message 1; optInt yields 0 when Success is absent.
					if (TextUtils.isEmpty(reuslt)) {
						handler.sendEmptyMessage(1);
					} else {
						JSONObject job;
						try {
							job = new JSONObject(reuslt);
							int suc = job.optInt("Success");
							if (suc == 1) {
								handler.sendEmptyMessage(2);
							} else {
								handler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(1);
						}
					}
				}
			}).start();
		} else {
			MyToast.showToast(this, "无网络连接，请检查");
		}
	}

	/** 视频图片数据 */
	public String videoImageData() {
		// Returns the empty string if the thumbnail cannot be read, so the upload still goes ahead
		// without it.
		String str = "";
		InputStream is = null;
		try {
			/* 读取图片 */
			is = new FileInputStream(Config.RECORD_VIDEO + "video_image.jpg");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int n;
			byte[] b = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1: a 2500-byte file takes reads of
			// 1024, 1024 and 452 bytes.
			while ((n = is.read(b)) != -1) {
				baos.write(b, 0, n);
			}
			byte[] bb = baos.toByteArray();
			// Flag 0 is Base64.DEFAULT, which pads the output and inserts a line break every 76
			// output characters.
			str = new String(Base64.encode(bb, 0));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
		return str;
	}

	/** 视频数据 */
	public String videoData() {
		String str = "";
		InputStream is = null;
		try {
			/* 读取视频 */
			is = new FileInputStream(path);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int n;
			byte[] b = new byte[1024];
			while ((n = is.read(b)) != -1) {
				baos.write(b, 0, n);
			}
			byte[] bb = baos.toByteArray();
			str = new String(Base64.encode(bb, 0));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
		return str;
	}

	/**
	 * Used by the finally blocks of both readers; a null stream, left when opening failed, is
	 * skipped, and a failure to close is only printed.
	 */
	private static void closeQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
