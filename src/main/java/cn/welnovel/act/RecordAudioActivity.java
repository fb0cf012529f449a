/*
 * Records a voice message for one scenic spot, lets the user pause, resume, play back or delete
 * it, and uploads it with a chosen dialect. On open it fetches a dialect list on a background
 * thread and shows it in a picker dialog; cancelling the picker closes the screen. Pressing start
 * runs a 3-2-1-GO countdown. After that, each start or resume writes a new timestamped WAV
 * segment, and stopRecord merges the segments. Timer threads and network threads post to the
 * shared handler, which does all view updates: what 0 ticks the clock, 1 blinks it while paused, 2
 * drives the countdown, and 11 to 14 report network results. The flags isRecording, inThePause,
 * isPause and isStopRecord decide what each button press does, and deleteRecord or a successful
 * upload resets them.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.adapter.HotelFilterListAdapter;
import cn.welnovel.domain.DialectInfo;
import cn.welnovel.global.Config;
import cn.welnovel.util.ExtAudioRecorder;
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

public class RecordAudioActivity extends Activity implements View.OnClickListener {
	private Button startBtn;
	private Button stopBtn;
	private Button deleteBtn;
	private Button uploadBtn;
	private Button backBtn;

	/**
	 * 录音器
	 */
	private ExtAudioRecorder recorder;

	/**
	 * 是否已停止录音
	 */
	private boolean isStopRecord;

	/**
	 * 是否暂停录音状态
	 */
	private boolean inThePause;
	/**
	 * Set when recording first starts and cleared only by deleteRecord, so a finished take still
	 * counts as started until it is deleted or uploaded.
	 */
	private boolean isRecording;
	/**
	 * Set by the first pause of a take and kept through resumes; it tells stopRecord that the take
	 * spans several segment files to merge.
	 */
	private boolean isPause;
	/**
	 * True while an upload thread runs, so repeated taps on upload do not start a second one; the
	 * handler clears it on either result.
	 */
	private boolean isLoading;
	private TextView stateTextView;
	private TextView secondTextView;
	private TextView countDownTextView;

	/**
	 * 录音文件后缀
	 */
	private final String SUFFIX = ".wav";
	/**
	 * Name of the finished file inside Config.RECORD_PATH, from which stopRecord builds
	 * myPlayFile.
	 */
	private String recordFileName;
	/**
	 * The file the current segment is written to; start() replaces it on every start or resume.
	 */
	private File myRecAudioFile;
	/**
	 * The finished take that play, delete and upload act on; only stopRecord assigns it.
	 */
	private File myPlayFile;
	/**
	 * Runs the countdown task; MyTimerTask cancels and nulls it after the last tick.
	 */
	Timer timer2;

	// 消息类型
	private final int GET_DIALECT_SUC = 11;
	private final int GET_DIALECT_FAIL = 12;
	private final int PUT_RECORD_SUC = 13;
	private final int PUT_RECORD_FAIL = 14;

	private ArrayList<DialectInfo> dialectList;
	private HotelFilterListAdapter<DialectInfo> numListAdapter;
	private AlertDialog dialog;
	private ListView numListView;
	/**
	 * Paths of segments closed by pauses, handed to FileUtil.getInputCollection when recording
	 * stops and cleared afterwards.
	 */
	private ArrayList<String> list;
	private ProgressDialog progressDialog;
	private TextView titleTextView;
	private TextView msgTextView;

	private String scenicId;
	private int spotId;
	private String spotTitle;
	private String spotMsg;
	Animation animation;

	/**
	 * Index into dialectList chosen in the picker; it stays 0 until an item is clicked.
	 */
	private int posDialect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		init();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer threads and the recorder so no timer keeps running and no audio keeps
		// being written after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		if (timer1 != null) {
			timer1.cancel();
		}
		Timer countDownTimer = timer2;
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
		// Drops queued countdown steps; the last one would otherwise call startRecord after
		// destruction.
		handler.removeMessages(2);
		super.onDestroy();
	}

	public void init() {
		numListAdapter = new HotelFilterListAdapter<DialectInfo>(this);
		// Without a network the list is never fetched and dialectList stays null, so a later
		// upload ends at the dialect check with a failure.
		if (!GetNetworkInfo.getNetwork(RecordAudioActivity.this)) {
			MyToast.showToast(RecordAudioActivity.this, R.string.neterror);
		} else {
			getDialectList();
		}

		startBtn = (Button) findViewById(R.id.start_Button);
		stopBtn = (Button) findViewById(R.id.stop_Button);
		deleteBtn = (Button) findViewById(R.id.delete_Button);
		secondTextView = (TextView) findViewById(R.id.second_TextView);
		uploadBtn = (Button) findViewById(R.id.upload_Button);
		backBtn = (Button) findViewById(R.id.record_back_btn);
		titleTextView = (TextView) this.findViewById(R.id.record_title);
		msgTextView = (TextView) this.findViewById(R.id.msg_textView);
		stateTextView = (TextView) this.findViewById(R.id.state_TextView);
		countDownTextView = (TextView) this
				.findViewById(R.id.count_down_TextView);

		backBtn.setOnClickListener(this);
		startBtn.setOnClickListener(this);
		stopBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		uploadBtn.setOnClickListener(this);
		list = new ArrayList<String>();

		Intent intent = getIntent();
		scenicId = intent.getStringExtra("scenicId");
		// Defaults to 0 when the caller passes no spot id.
		spotId = intent.getIntExtra("spotId", 0);
		spotMsg = intent.getStringExtra("spotMsg");
		spotTitle = intent.getStringExtra("spotTitle");
		titleTextView.setText(spotTitle);
		msgTextView.setText(spotMsg);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_back_btn: {
			finish();
			break;
		}
		case R.id.upload_Button: {
			if (isStopRecord) {
				if (!GetNetworkInfo.getNetwork(RecordAudioActivity.this)) {
					MyToast.showToast(RecordAudioActivity.this, R.string.neterror);
				} else {
					if (!isLoading) {
						progressDialog = MyProgressDialog.GetDialog(
								RecordAudioActivity.this, "正在上传录音...");
						uploadRecord();
					}
				}
			} else {
				MyToast.showToast(RecordAudioActivity.this, "您还没有完成录音");
			}

			break;
		}
		case R.id.delete_Button: {
			if (isStopRecord) {
				deleteRecord();
				Toast.makeText(RecordAudioActivity.this, "删除成功！",
						Toast.LENGTH_LONG).show();
			} else {
				MyToast.showToast(RecordAudioActivity.this, "您还没有完成录音");
			}
			break;
		}

		case R.id.start_Button:
			// Once a take is finished, the start button (labelled for playback) hands the file to
			// an external player instead of recording.
			if (isStopRecord) {
				if (myPlayFile != null && myPlayFile.exists()) {
					openFile(myPlayFile);
				} else {
					Toast.makeText(RecordAudioActivity.this, "你选的是一个空文件",
							Toast.LENGTH_LONG).show();
				}
				return;
			}

			// Neither recording nor paused means a fresh take, which begins only after the
			// countdown; otherwise the press toggles pause and resume.
			if (!isRecording && !inThePause) {
				this.animation = AnimationUtils.loadAnimation(this,
						R.anim.blow_up);
				// 启动倒数
				if (task != null) {
					task.cancel();
				}
				// Countdown trace: ticks at 1, 2, 3 and 4 seconds take recLen to 2, 1, 0 and -1.
				// The first three ticks show 2, 1 and GO. The fourth resets recLen to 3, which the
				// handler reads as the signal to start recording.
				recLen = 3;
				task = new MyTimerTask();
				timer2 = new Timer();
				timer2.schedule(task, 1000, 1000);
				countDownTextView.setVisibility(View.VISIBLE);
				countDownTextView.startAnimation(animation);
			} else {
				startPause();
			}

			break;

		case R.id.stop_Button:
			if (!isStopRecord && isRecording) {
				// Only recorded seconds count, since the clock timer is cancelled during pauses; 0
				// min 9 s is refused, 0 min 10 s is accepted.
				if ((minute * 60 + second) < 10) {
					Toast.makeText(RecordAudioActivity.this, "录音不能小于10s",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Stops the pause blink when the take is stopped while paused.
				if (timer1 != null) {
					timer1.cancel();
				}
				stopRecord();

				startBtn.setVisibility(View.VISIBLE);
				stopBtn.setVisibility(View.GONE);
			} else if (!isRecording) {
				Toast.makeText(this, "你还没有开始录音", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "录音已经被终止!", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开文件
	 */
	private void openFile(File f) {
		// ACTION_VIEW with the file's MIME type lets any app that handles that type play it.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = FileUtil.getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		startActivity(intent);
	}

	/**
	 * 删除当前文件
	 */
	private void deleteRecord() {
		// Does nothing before any take has finished, since myPlayFile is only set by stopRecord.
		if (null != myPlayFile) {
			if (myPlayFile.exists()) {
				myPlayFile.delete();
			}
			// With these flags cleared, the next press of start begins a fresh countdown.
			isStopRecord = false;
			isPause = false;
			isRecording = false;
			inThePause = false;
			startBtn.setText("开始录音");
			secondTextView.setText("(00:00)");
			stateTextView.setText("准备录音");
		}
	}

	/**
	 * 停止录音
	 */
	private void stopRecord() {
		// Freezes the clock before the file is closed.
		if (null != timer) {
			timer.cancel();
		}
		if (isPause) {
			String dir = Config.RECORD_PATH;
			// Already paused: startPause closed and listed the last segment, so the list is merged
			// as is.
			if (inThePause == true) {
				recordFileName = FileUtil.getInputCollection(dir, SUFFIX, list,
						false, myRecAudioFile);
			} else {
				// Still recording: close the open segment and add it before merging.
				recodeStop();
				list.add(myRecAudioFile.getPath());
				recordFileName = FileUtil.getInputCollection(dir, SUFFIX, list,
						true, myRecAudioFile);
			}
			isPause = false;
			inThePause = false;
			secondTextView.setVisibility(View.VISIBLE);
			stateTextView.setText("完成录音");

		} else {
			// Take never paused: the single open file is the result, so only the recorder is
			// closed.
			if (myRecAudioFile != null && recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
				recordFileName = myRecAudioFile.getName();
				DecimalFormat df = new DecimalFormat("#.000");
				String size;
				if (myRecAudioFile.length() <= 1024 * 1024) {
					size = df.format(myRecAudioFile.length() / 1024D) + "K";
				} else {
					size = df.format(myRecAudioFile.length() / 1024D / 1024D)
							+ "M";
				}
				stateTextView.setText("完成录音");
			}
		}
		// Clearing the merged segments keeps them out of the next take's merge.
		list.clear();
		myPlayFile = new File(Config.RECORD_PATH + recordFileName);

		startBtn.setText("播放");
		isStopRecord = true;
	}

	/**
	 * 实现录音暂停功能
	 */

	private void startPause() {
		isPause = true;
		// Resume path: stop the blink and open a new segment file; the clock continues from the
		// paused value because start() does not reset second and minute.
		if (inThePause == true) {
			timer1.cancel();
			secondTextView.setVisibility(View.VISIBLE);
			startBtn.setText("暂停");
			stateTextView.setText("继续录音");
			start();
			inThePause = false;
		} else {
			// Pause path: the clock stops and the time label starts blinking once a second.
			timer.cancel();

			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					posIndex++;
					handler.sendEmptyMessage(1);
				}
			};
			timer1 = new Timer();
			timer1.schedule(timerTask, 0, 1000);

			stateTextView.setText("暂停录音");
			// Keeps the open segment's path so stopRecord can merge it later.
			list.add(myRecAudioFile.getPath());
			inThePause = true;
			recodeStop();
			startBtn.setText("继续录音");
		}
	}

	/**
	 * 暂停录音
	 */
	protected void recodeStop() {
		// The recorder is released and nulled so that the next start() creates a new one for the
		// next segment file.
		if (recorder != null && isStopRecord == false) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
		// Precondition: start() has run, since timer is used without a null check.
		timer.cancel();
	}

	/**
	 * 记录录音时长
	 */
	private int second = 0;
	/**
	 * second runs 0 to 59 and rolls into minute. Both are written on the clock's timer thread and
	 * read on the UI thread by the handler and the 10-second check.
	 */
	private int minute = 0;
	private Timer timer;
	/**
	 * Blink timer, running only while paused.
	 */
	private Timer timer1;
	/**
	 * Counts blink ticks; its parity decides whether the time label shows.
	 */
	private int posIndex = 0;

	/**
	 * 开始录音
	 */
	private void startRecord() {

		// A fresh take starts the clock at zero; resumes call start() directly and keep the count.
		second = 0;
		minute = 0;
		startBtn.setText("暂停");
		secondTextView.setVisibility(View.VISIBLE);
		start();
	}

	/**
	 * 开始
	 */
	private void start() {

		// Fires every second after a one-second delay; for example 0:59 becomes 1:00, then message
		// 0 redraws the label.
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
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

		File f = new File(Config.RECORD_PATH);
		// Creates the record folder if it is missing, so the recorder can open a file in it.
		if (null == f || !f.isDirectory()) {
			f.mkdirs();
		}
		// The name is a timestamp to the second, so two segments started within the same second
		// get the same name.
		myRecAudioFile = new File(Config.RECORD_PATH,
				FormatUtil.getNowTime("yyMMddHHmmss") + ".wav");// 获取当前系统时间.wav格式

		// Pausing and stopping release and null the recorder, so each start and resume creates a
		// recorder for the new file here.
		if (null == recorder) {
			recorder = ExtAudioRecorder.getInstanse(false);
			ExtAudioRecorder.recordChat(myRecAudioFile.getAbsolutePath());
		} else {
			recorder.start();
		}
		stateTextView.setText("正在录音");
		isStopRecord = false;
		isRecording = true;
	}

	/**
	 * Created on the UI thread with the activity, so updates posted from timer and network threads
	 * run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				// Zero-pads both parts: minute 3, second 7 gives (03:07).
				secondTextView
						.setText("("
								+ ((minute < 10) ? ("0" + minute) : minute)
								+ ":"
								+ ((second < 10) ? ("0" + second) : second)
								+ ")");
				break;
			}
			case 1:
				// posIndex is incremented before each post, so the first tick (1) shows the label
				// and even ticks hide it.
				if (posIndex % 2 == 0) {
					secondTextView.setVisibility(View.INVISIBLE);
				} else {
					secondTextView.setVisibility(View.VISIBLE);
				}
				break;

			// Opens the picker even when the fetch added nothing, because every outcome of
			// getDialectList posts this message.
			case GET_DIALECT_SUC: {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				showDialog();
				break;
			}

			case GET_DIALECT_FAIL: {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				MyToast.showToast(RecordAudioActivity.this, R.string.neterror);
				finish();
				break;
			}
			// A successful upload deletes the local file and resets the screen for a new take.
			case PUT_RECORD_SUC: {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				isLoading = false;
				deleteRecord();
				MyToast.showToast(RecordAudioActivity.this, "上传成功！");
				break;
			}
			case PUT_RECORD_FAIL: {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				isLoading = false;
				MyToast.showToast(RecordAudioActivity.this, "上传失败！");
				break;
			}
			case 2:
				// recLen 3 arrives here only after MyTimerTask wrapped past -1, so the countdown
				// is over.
				if (recLen == 3) {
					countDownTextView.setVisibility(View.GONE);
					countDownTextView.setText(recLen + "");
					startRecord();
					startBtn.setVisibility(View.GONE);
					stopBtn.setVisibility(View.VISIBLE);
				} else {
					if (recLen == 0) {
						countDownTextView.setText("GO");
						countDownTextView.setVisibility(View.VISIBLE);
					} else {
						countDownTextView.setText("" + recLen);
					}
					countDownTextView.startAnimation(animation);
				}
				break;

			default:
				break;
			}
		}
	};
	private int recLen = 3;
	MyTimerTask task;

	/**
	 * Runs on the timer2 thread; recLen is shared with the handler, which reads it when each
	 * message is handled.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			recLen--;
			// Fourth tick: recLen is reset before posting so the handler sees 3 and starts
			// recording, then the countdown timer is stopped.
			if (recLen < 0) {
				recLen = 3;
				handler.sendEmptyMessage(2);
				task.cancel();
				task = null;
				timer2.cancel();
				timer2 = null;
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Finishes the screen, as the back button does.
	 */
	public void fanhui(View view) {
		finish();
	}

	// 获取方言列表
	private void getDialectList() {

		progressDialog = MyProgressDialog.GetDialog(RecordAudioActivity.this);
		dialectList = new ArrayList<DialectInfo>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On a JSON error the request goes out with an empty parameter string.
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
				// An empty reply, Success 0, an empty Data array and a parse error all post
				// GET_DIALECT_SUC as well, so the picker opens with whatever was parsed.
				if ("".equals(reuslt)) {
					handler.sendEmptyMessage(GET_DIALECT_SUC);
				} else {
					try {
						JSONObject obj = new JSONObject(reuslt);
						int success = obj.optInt("Success");
						if (success == 0) {
							handler.sendEmptyMessage(GET_DIALECT_SUC);
						} else {
							JSONArray arrayObj = new JSONArray(obj
									.optString("Data"));
							if (arrayObj.length() == 0) {
								handler.sendEmptyMessage(GET_DIALECT_SUC);
							} else {
								// Missing LanguageId or LanguageName fields come back as 0 or an
								// empty string from the opt getters.
								for (int i = 0; i < arrayObj.length(); i++) {
									DialectInfo dialect = new DialectInfo();
									JSONObject itemObj = arrayObj
											.optJSONObject(i);
									dialect.setLanguageId(itemObj
											.optInt("LanguageId"));
									dialect.setLanguageName(itemObj
											.optString("LanguageName"));
									dialectList.add(dialect);
								}
								handler.sendEmptyMessage(GET_DIALECT_SUC);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(GET_DIALECT_SUC);
					}
				}
			}
		}).start();
	}

	public void showDialog() {
		dialog = new AlertDialog.Builder(RecordAudioActivity.this).create();
		// The dialog cannot be closed by touching outside it, and cancelling it finishes the whole
		// screen, so the user must pick a dialect to stay.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
		dialog.getWindow().setContentView(R.layout.activity_hotel_room_num);
		TextView title = (TextView) dialog.findViewById(R.id.title_TextView);
		title.setText("选择方言");
		numListView = (ListView) dialog.findViewById(R.id.num_ListView);
		numListView.setAdapter(numListAdapter);

		numListAdapter.setList(dialectList, 5);
		numListAdapter.notifyDataSetChanged();
		// Highlights the previous choice, which is 0 on first open.
		numListView.setItemChecked(posDialect, true);
		numListView.setOnItemClickListener(MyOnItemClickListener);

	}

	private android.widget.AdapterView.OnItemClickListener MyOnItemClickListener = new android.widget.AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {
			// Stores the chosen index for uploadRecord; the dialog closes without finishing the
			// screen.
			posDialect = postion;
			dialog.dismiss();
		}
	};

	// 提交语音留言
	private void uploadRecord() {

		isLoading = true;

		new Thread(new Runnable() {
			@Override
			public void run() {
				String params = "";
				try {
					String userId = Config.PREFERENCESLOGIN.read("userid");
					String userName = Config.PREFERENCESLOGIN.read("username");
					String announcer = Config.PREFERENCESLOGIN
							.read("usernick");
					// Size in whole kilobytes, truncated: 2,500 bytes gives 2.
					int size = (int) (myPlayFile.length() / 1024);

					// Reads the whole file into memory in 16 KB chunks before encoding.
					FileInputStream fis = new FileInputStream(myPlayFile);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[16 * 1024];
					int count = 0;
					try {
						while ((count = fis.read(buffer)) >= 0)
							baos.write(buffer, 0, count);
					} finally {
						fis.close();
					}
					// The audio is sent inline as Base64 text inside the JSON body.
					String uploadBuffer = new String(Base64.encode(baos
							.toByteArray()));

					JSONObject obj1 = new JSONObject();

					obj1.put("ScenicId", scenicId);
					obj1.put("SpotId", spotId);
					// Fails when no dialect list was loaded or the index is out of range; the
					// return ends the thread before any request is sent.
					if (dialectList == null || posDialect >= dialectList.size()) {
						handler.sendEmptyMessage(PUT_RECORD_FAIL);
						return;
					}
					obj1.put("LanguageId", dialectList.get(posDialect).getLanguageId());
					obj1.put("FileHexString", uploadBuffer);
					obj1.put("FileExtension", "wav");

					obj1.put("InsertUserId", userId);
					obj1.put("InsertUserName", userName.trim());
					obj1.put("FileSize", size);
					obj1.put("Announcer", announcer.trim());// 播音员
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

				// Runs even if building params threw, in which case params is still empty.
				String reuslt = HolidayWebServiceHelper.get(params);
				Log.e("Record", "reuslt = " + reuslt);
				// Only a non-empty reply whose Success is not 0 counts as uploaded.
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
