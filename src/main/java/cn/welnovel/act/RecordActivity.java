/*
 * Records audio from the microphone for one scenic spot, lets the user pause and resume, then
 * play, delete or upload the take together with a chosen dialect. At creation it fetches the
 * dialect list on a background thread and shows it in a dialog. The start button drives a state
 * machine over the boolean flags: idle starts recording, recording or paused toggles pause, and
 * finished plays the file. Background timer threads and network threads never touch views
 * directly; they post codes to the handler, which updates the UI on the main thread.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.adapter.HotelFilterListAdapter;
import cn.welnovel.domain.DialectInfo;
import cn.welnovel.global.Config;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.FormatUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class RecordActivity extends Activity implements View.OnClickListener {
	private Button startBtn, stopBtn, uploadBtn, deleteBtn, backBtn;
	private TextView secondTextView;// 记录录音时长
	private Timer timer, timer1;
	private int second = 0, minute = 0, posIndex = 0; /* 秒、分、暂停闪烁计数 */
	/**
	 * isRecording is set when a recorder first starts and stop does not clear it; isStopRecord
	 * marks a finished take, inThePause an active pause, isPause that this take was paused at
	 * least once, and isLoading an upload in flight.
	 */
	private boolean isStopRecord, isRecording, inThePause, isPause, isLoading;
	/**
	 * myRecAudioFile is the segment being written now; myPlayFile is the finished file that play,
	 * delete and upload use.
	 */
	private File myRecAudioFile, myPlayFile;
	private String recordFileName;// 录音文件名
	private MediaRecorder mMediaRecorder01;// MediaRecorder
	private final String SUFFIX = ".mp3";// 后缀名
	/**
	 * Paths of the segments closed by each pause, handed to FileUtil when the take is stopped and
	 * cleared afterwards.
	 */
	private ArrayList<String> list;
	private TextView stateTextView, titleTextView, msgTextView;
	private ProgressDialog progressDialog;
	private String spotMsg, spotTitle;
	private String scenicId;
	private int spotId;
	private ListView numListView;
	private HotelFilterListAdapter numListAdapter;
	/**
	 * Index into dialectList of the chosen dialect; it stays 0 unless the user picks a row.
	 */
	private int posDialect;
	private ArrayList<DialectInfo> dialectList;
	/**
	 * Message codes for the handler; codes 0 and 1 are the clock tick and the pause blink.
	 */
	private final int GET_DIALECT_SUC = 11;// 获取方言列表成功
	private final int GET_DIALECT_FAIL = 12;// 获取方言列表失败
	private final int PUT_RECORD_SUC = 13;// 上传录音成功
	private final int PUT_RECORD_FAIL = 14;// 上传录音失败
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		init();
	}

	@Override
	protected void onDestroy() {
		// Cancelling both timers stops tick and blink messages reaching a destroyed activity;
		// releasing the recorder frees the microphone.
		if (timer != null) {
			timer.cancel();
		}
		if (timer1 != null) {
			timer1.cancel();
		}
		if (mMediaRecorder01 != null) {
			mMediaRecorder01.release();
			mMediaRecorder01 = null;
		}
		super.onDestroy();
	}

	/***
	 * 初始化
	 */
	public void init() {
		// The adapter must exist before getDialectList, because its result reaches showDialog,
		// which binds this adapter.
		numListAdapter = new HotelFilterListAdapter(this);
		if (!GetNetworkInfo.getNetwork(this)) {
			MyToast.showToast(this, R.string.neterror);
		} else {
			// The request runs on its own thread and reports through the handler on the main
			// thread, so the views bound below are ready before its result is shown.
			getDialectList();
		}
		// 绑定id
		startBtn = (Button) findViewById(R.id.start_Button);
		stopBtn = (Button) findViewById(R.id.stop_Button);
		// The layout, shared with RecordAudioActivity, hides it until that screen's countdown ends;
		// here it stays shown (its idle press says 你还没有开始录音).
		stopBtn.setVisibility(View.VISIBLE);
		deleteBtn = (Button) findViewById(R.id.delete_Button);
		secondTextView = (TextView) findViewById(R.id.second_TextView);
		uploadBtn = (Button) findViewById(R.id.upload_Button);
		backBtn = (Button) findViewById(R.id.record_back_btn);
		titleTextView = (TextView) findViewById(R.id.record_title);
		msgTextView = (TextView) findViewById(R.id.msg_textView);
		stateTextView = (TextView) findViewById(R.id.state_TextView);
		// 绑定监听器
		backBtn.setOnClickListener(this);
		startBtn.setOnClickListener(this);
		stopBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		uploadBtn.setOnClickListener(this);

		list = new ArrayList<String>();
		// 获取传递值
		Intent intent = this.getIntent();
		scenicId = intent.getStringExtra("scenicId");
		spotId = intent.getIntExtra("spotId", 0);
		spotMsg = intent.getStringExtra("spotMsg");
		spotTitle = intent.getStringExtra("spotTitle");
		titleTextView.setText(spotTitle);
		msgTextView.setText(spotMsg);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.record_back_btn:// 返回
			finish();
			break;
		case R.id.upload_Button:// 提交
			// Upload needs a finished take; isLoading keeps a second press from starting another
			// upload thread while one is running.
			if (isStopRecord) {// 完成录音，但是没有上传，点击上传
				if (!GetNetworkInfo.getNetwork(this)) {
					MyToast.showToast(this, R.string.neterror);
				} else {
					if (!isLoading) {// 防止用户多次点击上传 出现线程没停止的问题
						progressDialog = MyProgressDialog.GetDialog(this, "正在上传录音...");
						uploadRecord();
					}
				}
			} else {
				MyToast.showToast(this, "您还没有完成录音");
			}
			break;
		case R.id.delete_Button:// 删除
			if (isStopRecord) {// 完成录音之后，点击删除
				deleteRecord();
				Toast.makeText(this, "删除成功！", Toast.LENGTH_LONG).show();
			} else {
				MyToast.showToast(this, "您还没有完成录音");
			}
			break;
		case R.id.start_Button:// 开始
			// The start button has three meanings chosen by state: play once finished, record when
			// idle, and pause or resume otherwise.
			if (isStopRecord) {// 录音完成，点击播放
				if (myPlayFile != null && myPlayFile.exists()) {
					openFile(myPlayFile);
				} else {
					Toast.makeText(RecordActivity.this, "你选的是一个空文件", Toast.LENGTH_LONG).show();
				}
			} else if (!isRecording && !inThePause) {// 初始状态，点击开始录音
				startRecord();
			} else {// 开始录音之后，点击暂停录音
				startPause();
			}
			break;
		case R.id.stop_Button:// 结束
			// Because stopRecord leaves isRecording true, a second stop press lands in the else
			// branch and shows 录音已经被终止!.
			if (!isStopRecord && isRecording) {// 正在录音，点击结束录音
				// Stopping during a pause must also end the blink timer.
				if (timer1 != null) {
					timer1.cancel();
				}
				stopRecord();
			} else {
				if (!isRecording) {
					Toast.makeText(this, "你还没有开始录音", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "录音已经被终止!", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	/**
	 * 打开文件
	 * 
	 * @param f
	 */
	private void openFile(File f) {
		// Hands the file to any app that can view it, using a file URI and the MIME type FileUtil
		// derives from the file.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = FileUtil.getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		startActivity(intent);
	}

	/**
	 * 删除录音
	 */
	private void deleteRecord() {
		// Deleting returns every state flag and the display to the idle state, so the next start
		// press records a fresh take; with no finished file nothing changes.
		if (myPlayFile != null) {
			if (myPlayFile.exists()) {
				myPlayFile.delete();
			}
			isStopRecord = false;
			isPause = false;
			isRecording = false;
			inThePause = false;
			startBtn.setBackgroundResource(R.drawable.record_start_btn);
			secondTextView.setText("(00:00)");
			stateTextView.setText("准备录音");
		}
	}

	/***
	 * 停止录音
	 */
	private void stopRecord() {
		if (timer != null) {
			timer.cancel();
		}
		// A paused take consists of several segments that are combined through FileUtil, whose
		// return value becomes the file name; an unpaused take is the single current file.
		if (isPause) {// 暂停录音状态，停止录音
			String dir = Config.RECORD_PATH;
			if (inThePause) {
				// Already paused, so the last segment was added to the list when the pause began.
				recordFileName = FileUtil.getInputCollection(dir, SUFFIX, list, false, myRecAudioFile);
			} else {
				// Resumed and recording, so the live segment is closed and added before combining.
				list.add(myRecAudioFile.getPath());
				recodeStop();
				recordFileName = FileUtil.getInputCollection(dir, SUFFIX, list, true, myRecAudioFile);
			}
			isPause = false;
			inThePause = false;
			secondTextView.setVisibility(View.VISIBLE);
			stateTextView.setText("完成录音");
		} else if (myRecAudioFile != null && mMediaRecorder01 != null) {// 录音状态，停止录音
			mMediaRecorder01.stop();
			mMediaRecorder01.release();
			mMediaRecorder01 = null;
			recordFileName = myRecAudioFile.getName();
			DecimalFormat df = new DecimalFormat("#.000");
			String size;
			if (myRecAudioFile.length() <= 1024 * 1024) {
				size = df.format((double) myRecAudioFile.length() / 1024) + "K";
			} else {
				size = df.format((double) myRecAudioFile.length() / 1024 / 1024) + "M";
			}
			stateTextView.setText("完成录音");
		}
		list.clear();
		// 初始化播放文件
		myPlayFile = new File(Config.RECORD_PATH + recordFileName);
		startBtn.setBackgroundResource(R.drawable.record_play_btn);
		isStopRecord = true;
	}

	/***
	 * 暂停
	 */
	private void startPause() {
		// Each call flips between pause and resume; isPause stays true so stopRecord knows the
		// take has segments.
		isPause = true;
		if (inThePause) {// 继续录音
			timer1.cancel();
			secondTextView.setVisibility(View.VISIBLE);
			startBtn.setBackgroundResource(R.drawable.record_pause_btn);
			stateTextView.setText("继续录音");
			// Resuming opens a new recorder and a new segment file; the clock continues because
			// second and minute are not reset here.
			start();
			inThePause = false;
		} else {// 暂停录音
			timer.cancel();
			// While paused a second timer fires at once and then every second; the handler hides
			// the clock on even counts and shows it on odd ones, so it blinks.
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					posIndex++;
					handler.sendEmptyMessage(1);
				}
			};
			timer1 = new Timer();
			timer1.schedule(timerTask, 0, 1000);
			list.add(myRecAudioFile.getPath());
			inThePause = true;
			// The recorder is stopped and released now, so each pause closes a complete segment
			// file.
			recodeStop();
			startBtn.setBackgroundResource(R.drawable.record_start_btn);
			stateTextView.setText("暂停录音");
		}
	}

	/***
	 * 录音停止
	 */
	protected void recodeStop() {
		// Releases the recorder only for an unfinished take, then stops the clock; timer must
		// already exist, which holds after start.
		if (mMediaRecorder01 != null && !isStopRecord) {
			mMediaRecorder01.stop();
			mMediaRecorder01.release();
			mMediaRecorder01 = null;
		}
		timer.cancel();
	}

	/***
	 * 开始
	 */
	private void startRecord() {
		// Only a new take resets the clock; resume calls start directly and keeps the elapsed
		// time.
		second = 0;
		minute = 0;
		startBtn.setBackgroundResource(R.drawable.record_pause_btn);
		secondTextView.setVisibility(View.VISIBLE);
		start();
	}

	/**
	 * Starts the clock and a new recorder writing an AAC stream into a time-named file under the
	 * record folder.
	 */
	private void start() {
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// This runs on the timer thread; the first tick comes after one second, and second
				// rolls over at 60, so minute 0 second 59 becomes "(01:00)" on the next tick.
				second++;
				if (second >= 60) {
					second = 0;
					minute++;
				}
				handler.sendEmptyMessage(0);
			}
		};
		timer = new Timer();
		timer.schedule(timerTask, 1000, 1000);
		try {
			File f = new File(Config.RECORD_PATH);
			if (f == null || !f.isDirectory()) {
				f.mkdirs();
			}
			// The file name is the current time to the second in yyMMddHHmmss form.
			myRecAudioFile = new File(Config.RECORD_PATH, FormatUtil.getNowTime("yyMMddHHmmss") + ".mp3");
			mMediaRecorder01 = new MediaRecorder();
			mMediaRecorder01.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder01.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
			mMediaRecorder01.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mMediaRecorder01.setOutputFile(myRecAudioFile.getAbsolutePath());
			// prepare must come after all set calls and before start, as MediaRecorder requires.
			mMediaRecorder01.prepare();
			mMediaRecorder01.start();
			stateTextView.setText("正在录音");
			isStopRecord = false;
			isRecording = true;
		} catch (Exception e) {
			e.printStackTrace();
			timer.cancel();
			if (mMediaRecorder01 != null) {
				mMediaRecorder01.release();
				mMediaRecorder01 = null;
			}
			startBtn.setBackgroundResource(R.drawable.record_start_btn);
			stateTextView.setText("录音失败");
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Pads each part to two digits: minute 5 second 7 shows "(05:07)"; from 100
				// minutes the minute part widens.
				secondTextView.setText("(" + ((minute >= 10) ? minute : "0" + minute) + ":" + ((second >= 10) ? second : "0" + second) + ")");
				break;
			case 1:
				if (posIndex % 2 == 0) {
					secondTextView.setVisibility(View.INVISIBLE);
				} else {
					secondTextView.setVisibility(View.VISIBLE);
				}
				break;
			case GET_DIALECT_SUC:// 获取方言列表成功
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Also reached for an empty reply, a zero Success value or an empty Data array, so
				// the dialog may open with no rows.
				showDialog();
				break;
			case GET_DIALECT_FAIL:// 获取方言列表失败
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				MyToast.showToast(RecordActivity.this, R.string.neterror);
				// Only a reply that cannot be parsed as JSON closes the screen.
				finish();
				break;
			case PUT_RECORD_SUC:// 上传录音成功
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				isLoading = false;
				// A successful upload deletes the local file and returns the screen to the idle
				// state.
				deleteRecord();
				MyToast.showToast(RecordActivity.this, "上传成功！");
				break;
			case PUT_RECORD_FAIL:// 上传录音失败
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				isLoading = false;
				MyToast.showToast(RecordActivity.this, "上传失败！");
				break;
			}
		}
	};

	/**
	 * Closes the screen, the same as the back button.
	 */
	public void fanhui(View view) {
		finish();
	}

	/**
	 * 获取方言列表
	 */
	private void getDialectList() {
		progressDialog = MyProgressDialog.GetDialog(this);
		dialectList = new ArrayList<DialectInfo>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Builds the request envelope with module scenic and method GetLocalLanguage and
				// sends it through the helper; the helper's result is compared against the empty
				// string.
				String roomParams = "";
				try {
					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "scenic");
					obj.put("Method", "GetLocalLanguage");
					obj.put("Data", "");
					roomParams = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String reuslt = HolidayWebServiceHelper.get(roomParams);
				if ("".equals(reuslt)) {
					handler.sendEmptyMessage(GET_DIALECT_SUC);
				} else {
					try {
						JSONObject obj = new JSONObject(reuslt);
						int success = obj.optInt("Success");
						if (success == 0) {
							handler.sendEmptyMessage(GET_DIALECT_SUC);
						} else {
							// Each Data entry becomes a DialectInfo holding its LanguageId and
							// LanguageName, in reply order.
							JSONArray arrayObj = new JSONArray(obj.optString("Data"));
							if (arrayObj.length() == 0) {// 没有数据
								handler.sendEmptyMessage(GET_DIALECT_SUC);
							} else {
								for (int i = 0; i < arrayObj.length(); i++) {
									DialectInfo dialect = new DialectInfo();
									JSONObject itemObj = arrayObj.optJSONObject(i);
									dialect.setLanguageId(itemObj.optInt("LanguageId"));
									dialect.setLanguageName(itemObj.optString("LanguageName"));
									dialectList.add(dialect);
								}
								handler.sendEmptyMessage(GET_DIALECT_SUC);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(GET_DIALECT_FAIL);
					}
				}
			}
		}).start();
	}

	/***
	 * 显示方言列表
	 */
	public void showDialog() {
		dialog = new AlertDialog.Builder(this).create();
		// Touches outside do not close the dialog; cancelling it, for example with back, finishes
		// the whole activity, so recording needs a dialect choice or the default row.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
		// setContentView is called after show, when the dialog's window exists; the views below
		// are then looked up from that layout.
		dialog.getWindow().setContentView(R.layout.activity_hotel_room_num);
		((TextView) dialog.findViewById(R.id.title_TextView)).setText("选择方言");
		numListView = (ListView) dialog.findViewById(R.id.num_ListView);
		numListView.setAdapter(numListAdapter);
		// The adapter is given the list plus the value 5; the row at posDialect is then marked
		// checked.
		numListAdapter.setList(dialectList, 5);
		numListAdapter.notifyDataSetChanged();
		numListView.setItemChecked(posDialect, true);
		numListView.setOnItemClickListener(MyOnItemClickListener);
	}

	/***
	 * 方言列表监听器
	 */
	private AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Picking a row only stores its index and closes the dialog; the index is read at
			// upload time.
			posDialect = position;
			dialog.dismiss();
		}
	};

	/***
	 * 上传录音
	 */
	private void uploadRecord() {
		// Set before the thread starts so a quick second press sees it; the handler clears it on
		// both outcomes.
		isLoading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String params = "";
				try {
					// Login id, name and nickname are read from stored preferences; name and
					// nickname are trimmed before sending.
					String userId = Config.PREFERENCESLOGIN.read("userid");
					String userName = Config.PREFERENCESLOGIN.read("username");
					String announcer = Config.PREFERENCESLOGIN.read("usernick");
					// Size in whole kilobytes, truncated: 1536 bytes gives 1.
					int size = (int) (myPlayFile.length() / 1024);

					// The whole file is read into memory and Base64-encoded into one string sent
					// as FileHexString.
					FileInputStream fis = new FileInputStream(myPlayFile);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[16 * 1024];
					int count = 0;
					try {
						while ((count = fis.read(buffer)) >= 0) {
							baos.write(buffer, 0, count);
						}
					} finally {
						fis.close();
					}
					String uploadBuffer = new String(Base64.encode(baos.toByteArray()));

					JSONObject obj1 = new JSONObject();
					obj1.put("ScenicId", scenicId);
					obj1.put("SpotId", spotId);
					// With no dialect loaded, or an index past the end, the upload fails at once
					// and the handler resets isLoading.
					if (dialectList == null || posDialect >= dialectList.size()) {
						handler.sendEmptyMessage(PUT_RECORD_FAIL);
						return;
					}
					obj1.put("LanguageId", dialectList.get(posDialect).getLanguageId());
					obj1.put("FileHexString", uploadBuffer);
					obj1.put("FileExtension", "mp3");
					obj1.put("InsertUserId", userId);
					obj1.put("InsertUserName", userName.trim());
					obj1.put("FileSize", size);
					obj1.put("Announcer", announcer.trim());

					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "scenic");
					obj.put("Method", "LocalVoiceAdd");
					obj.put("Data", obj1);
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Success 0 or an empty reply counts as failure, any other Success value as
				// success, and a reply that cannot be parsed also fails.
				String reuslt = HolidayWebServiceHelper.get(params);
				if ("".equals(reuslt)) {
					handler.sendEmptyMessage(PUT_RECORD_FAIL);
				} else {
					try {
						JSONObject obj = new JSONObject(reuslt);
						int success = obj.optInt("Success");
						if (success == 0) {
							handler.sendEmptyMessage(PUT_RECORD_FAIL);
						} else {
							handler.sendEmptyMessage(PUT_RECORD_SUC);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(PUT_RECORD_FAIL);
					}
				}
			}
		}).start();
	}
}
