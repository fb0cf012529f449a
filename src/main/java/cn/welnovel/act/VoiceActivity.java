/*
 * Plays spoken narration for a scenic area in one of three modes picked by intent extras: a
 * dialect list for the current scenic spot, a single spot handed over from a beacon, or the full
 * spot list fetched from the web service. Background threads build a request JSON, call
 * HolidayWebServiceHelper.get, parse the reply into spotList and the shared Config.vs list, then
 * post message codes to the handler. The handler updates the title, text and background on the
 * main thread and at last calls playInfo to hand Config.vs to the PlayView. Playback state lives
 * in static Config fields (player, isStart, isPause, isComplete, spotAudioUrl, FileNameShort) that
 * PlayView also reads, so stop and the row handlers must keep them in step. onCreate must build
 * the handler before init, because init posts message 11 at once.
 */
package cn.welnovel.act;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.adapter.DialectListAdapter;
import cn.welnovel.domain.DialectInfo;
import cn.welnovel.domain.ScenicDetail;
import cn.welnovel.domain.SpotInfo;
import cn.welnovel.domain.Voice;
import cn.welnovel.global.Config;
import cn.welnovel.interfaces.ImageCallback;
import cn.welnovel.interfaces.LoginSuccessListener;
import cn.welnovel.interfaces.UpdateDataListener;
import cn.welnovel.util.AsyncImageLoader;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.MediaPlayerUtil;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyToast;
import cn.welnovel.view.PlayView;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.activity.ScenicDetailActivity;
import smartcity.util.LogUtils;

/**
 * 语音解说播放页面
 * **/
public class VoiceActivity extends BaseLoginActivity implements
    UpdateDataListener, LoginSuccessListener {

    private ImageView imageView;
    private TextView sinfo, listTextView,titleTV;
    private Button infoBtn;
    private String TAG = "VoiceActivity";
    private boolean isCollect = false; // 收藏标记
    private Intent intent;
    private ScenicDetail sinfo1;
    private PlayView playView;
    private ListView dialectListView;
    private DialectListAdapter dialectAdapter;
    private ArrayList<DialectInfo> dialectList;
    /**
     * posVoice is the dialect row now selected, starting at row 0; posSpot is the index into
     * spotList of the spot on screen.
     */
    private int posVoice = 0,posSpot;
    private String voiceMsg;
    /**
     * All three flags come from intent extras read in init; isLocalism selects dialect mode and
     * isBeacon the single-spot mode, with dialect mode checked first.
     */
    private boolean showInfo,isLocalism,isBeacon;
    /**
     * Message code for a finished dialect fetch, kept apart from the codes 0 to 4, 10 and 11 that
     * the handler also switches on.
     */
    protected static final int GET_DIALECT_SUC = 15;
    private ProgressDialog dialog;
    private Handler handler;
    /**
     * Shown by handler message 1.
     */
    private Bitmap pcBmp; // 背景图片
    /**
     * Set only by getVoiceData when a fetched spot matches spotId; playInfo then moves to that
     * spot through change instead of spot 0.
     */
    private boolean hasSpot = false;
    /**
     * Text shown by handler message 2 after its placeholder tokens are replaced.
     */
    private String strInfo;
    /**
     * Spot to start on, from the "spotId" extra; 0 when the extra is absent.
     */
    private int spotId;
    private Dialog showDialog;
    /**
     * In list mode spotList and Config.vs are filled side by side, so index i means the same spot
     * in both; in dialect mode Config.vs can stay empty while spotList holds one spot.
     */
    private ArrayList<SpotInfo> spotList;
    private SpotInfo spot;
    
    @SuppressLint("NewApi")
    private void getHandler() {
        // The no-argument Handler binds to the Looper of the thread that builds it; onCreate runs
        // on the main thread, so messages posted from the fetch threads are handled where views
        // may be touched.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply that arrives after the user left shows and plays nothing.
                if (isFinishing()) {
                    return;
                }
                // Codes 2 and 3 show or clear the spot text, 4 starts playback setup, 10 and 11
                // show scenic-level data, and GET_DIALECT_SUC reports the dialect fetch.
                switch (msg.what) {
                case 0:
                    titleTV.setText(Config.spotName);
                    break;
                case 1:
                    titleTV.setText(Config.spotName);
                    imageView.setImageBitmap(pcBmp);
                    break;
                case 2:
                    titleTV.setText(Config.spotName);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // "{$t}" becomes two full-width spaces as a paragraph indent and "{$n}" a line
                    // break; the other cases use two tabs for "{$t}".
                    String info = FileUtil.replace(strInfo, "{$t}", "　　");
                    info = FileUtil.replace(info, "{$n}", "\n");
                    sinfo.setText(info);
                    sinfo.setMovementMethod(ScrollingMovementMethod
                        .getInstance());
                    break;
                case 3:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    sinfo.setText("");
                    break;
                case 4:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Sent once Config.vs and spotList are ready, either from a fetch thread or
                    // straight from init in beacon mode.
                    playInfo();
                    break;
                case 10:
                    if (sinfo1 != null) {
                        getImageUri(sinfo1.getPicUrl());
                        String str = sinfo1.getScMes();
                        str = FileUtil.replace(str, "{$t}", "\t\t");
                        str = FileUtil.replace(str, "{$n}", "\n");
                        sinfo.setText(str);
                        sinfo.setMovementMethod(ScrollingMovementMethod
                            .getInstance());
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case 11:
					// Sent by init before any reply, so the scenic name, image and the "content"
					// extra show while the fetch runs or when there is no network.
					titleTV.setText(Config.scenicName);
                	if (dialog != null) {
                		dialog.dismiss();
                	}
                	getImageUri(Config.scenicImage);
               		sinfo.setText(voiceMsg);
               		sinfo.setMovementMethod(ScrollingMovementMethod
               				.getInstance());
                	break;
                case GET_DIALECT_SUC:
                    // A non-empty list shows the dialect rows and chains to message 4 so the
                    // player is set up; a null or empty list hides the list and the player and
                    // offers to record one.
                    if (dialectList != null && dialectList.size() > 0) {
                    	listTextView.setVisibility(View.VISIBLE);
                    	dialectListView.setVisibility(View.VISIBLE);
                        dialectAdapter.setList(dialectList);
                        dialectAdapter.notifyDataSetChanged();
                        handler.sendEmptyMessage(4);
                    } else {
                    	listTextView.setVisibility(View.GONE);
                    	dialectListView.setVisibility(View.GONE);
                    	playView.setVisibility(View.GONE);
                    	showNoVoiceDialog();
                    }
                    break;
                }
            }
        };
    }
    
    /**提示没有方言的对话框**/
    private void showNoVoiceDialog() {
    	// The first button only closes the dialog; the second opens the recording screen through
    	// the private record(), which skips the login check done by record(View).
    	showDialog = MyAlertDialog.getOkAndCancelDialog(VoiceActivity.this,
				"还没有"+Config.scenicName+"的方言哦，赶紧录一首吧~",
				new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						showDialog.dismiss();
					}
			
				}, new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						/**录音页面**/
						record();
						showDialog.dismiss();
					}
			
				});
    }

    /**播放音频**/
    private void playInfo() {
        // The first entry of Config.vs becomes the current spot in Config. With hasSpot the
        // matched spot is shown through change; otherwise spot 0 is shown, but only when its voice
        // URL is non-empty.
        if (Config.vs != null && Config.vs.size() > 0) {
            Config.spotImageUrl = Config.vs.get(0).getImageUrl();
            Config.spotId = Config.vs.get(0).getSpotId();
            Config.spotName = Config.vs.get(0).getSpotName();
            if (hasSpot) {
                change(true, posSpot);
            } else {
            	if (Config.vs.get(0).getVoiceUrl() != null&& !"".equals(Config.vs.get(0).getVoiceUrl())) {
                    Config.spotAudioUrl = Config.vs.get(0).getVoiceUrl();
                    Config.FileNameShort = Config.vs.get(0).getFileNameShort();
                    // Drops the last four characters, the extension with its dot: "a12.mp3" gives
                    // "a12". A name shorter than four characters makes substring throw
                    // StringIndexOutOfBoundsException.
                    Config.FileNameShort = Config.FileNameShort.substring(0,
                        Config.FileNameShort.length()-4);
                    posSpot = 0;
                    // spotList here holds the spot built in init for beacon mode, the one fetched
                    // spot in dialect mode, or the full list in list mode.
                    titleTV.setText(spotList.get(0).getSpotName());					//设置界面顶部景点名字
                    getImageUri(spotList.get(0).getImgPath());						//设置界面背景
                    String str = spotList.get(0).getSummaryTxt();					//景点简介
                    str = FileUtil.replace(str, "{$t}", "\t\t");
                    str = FileUtil.replace(str, "{$n}", "\n");
                    sinfo.setText(str);
                }
            }
            Config.flag = true;
        } else {
        	// With no voices, dialect mode clears the audio URL, while other modes build a player
        	// URL from Config.scenicId with spotId 0 and voice type 1.
        	if (isLocalism) {
        		Config.spotAudioUrl = "";
        	} else {
        		Config.spotAudioUrl = "http://android.scenic.example/am/unCheckPlayer.aspx?scenicId="
                    + Config.scenicId + "&spotId=0&voiceTypeId=1";
        	}
        	
            // Scenic id 12 gives the short name "12_0".
            Config.FileNameShort = Config.scenicId + "_0";
        }
        // Called in every branch, so PlayView receives the list even when it is null or empty.
        playView.setData(Config.vs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The BLE scan API needs Android 4.3 (API 18). BLE scanning pauses while this screen is
        // open and resumes in onDestroy and ibeaconComplete.
        if (android.os.Build.VERSION.SDK_INT >= 18) {
        	if (Config.autoScan) {
        		NewHomeActivity.scanLeDevice(false);
        	}
        }
        // Set again in init, so the login callback reaches this screen whichever entry runs.
        loginListener = this;
        setContentView(R.layout.voice);
        // Config.player is static, so the player left by an earlier screen is released before a
        // new one replaces it.
        if (Config.player != null) {
            Config.player.release();
        }
        Config.player = new MediaPlayer();
        // Must come before init, which posts message 11 and may start fetch threads that post to
        // the handler.
        getHandler();
        init();
    }

    protected void init() {
    	loginListener = this;
        imageView = (ImageView) this.findViewById(R.id.voicebg);
        sinfo = (TextView) this.findViewById(R.id.scenicinfo);
        infoBtn = (Button) this.findViewById(R.id.info_btn);
        titleTV = (TextView) this.findViewById(R.id.title);
        playView = (PlayView) this.findViewById(R.id.playbar);
        listTextView = (TextView) this.findViewById(R.id.list_TextView);
        dialectListView = (ListView) this.findViewById(R.id.dialect_ListView);
        playView.setUpdateDataListener(this);
        
        // Extras read here decide the mode below and what message 11 shows.
        voiceMsg = getIntent().getStringExtra("content");
        showInfo = getIntent().getBooleanExtra("showInfo", false);
        spotId = getIntent().getIntExtra("spotId", 0);
        isLocalism = getIntent().getBooleanExtra("isLocalism", false);
        isBeacon = getIntent().getBooleanExtra("isBeacon", false);
        
        if (showInfo) {
            infoBtn.setVisibility(View.VISIBLE); // 显示查看详情按钮
        }
        // Posted on the main thread, so it runs after onCreate returns and all views above are
        // already found.
        handler.sendEmptyMessage(11);

        if (isLocalism) {	//乡音模式
        	Button recordBtn = (Button) findViewById(R.id.record_btn);
        	recordBtn.setVisibility(View.VISIBLE);
        	dialectAdapter = new DialectListAdapter(this);
            dialectListView.setAdapter(dialectAdapter);

            // Only one spot is ever loaded in this mode, so previous, next and list have nothing
            // to move to.
            playView.previousBtn.setVisibility(View.GONE);	//播放器上一步，下一步，列表，隐藏
            playView.nextBtn.setVisibility(View.GONE);
            playView.listBtn.setVisibility(View.GONE);

        	// Offline, only a toast is shown and the screen keeps what message 11 put there.
        	if (GetNetworkInfo.getNetwork(this)) {
            	getLocalismData();
            } else {
            	MyToast.showToast(this, R.string.neterror);
            }
        } else if (isBeacon) {
        	// The "spot" extra must be present; a null spot makes the calls below throw
        	// NullPointerException.
        	spot = (SpotInfo) getIntent().getSerializableExtra("spot");
        	
        	playView.previousBtn.setVisibility(View.GONE);	//播放器上一步，下一步，列表，隐藏
            playView.nextBtn.setVisibility(View.GONE);
            playView.listBtn.setVisibility(View.GONE);
            
            Config.vs = new ArrayList<Voice>();
            Voice voice = new Voice();
            voice.setSpotId(spot.getSpotId());
            voice.setSpotName(spot.getSpotName());
            voice.setImageUrl(spot.getImgPath());
            voice.setVoiceUrl(spot.getFileName());
            voice.setHasDialect(false);
            voice.setFileNameShort(spot.getFileNameShort());
            spotList = new ArrayList<SpotInfo>();
            spotList.add(spot);
            Config.vs.add(voice);

            // No network request in this mode: the one Voice built here goes straight to playback
            // setup.
            handler.sendEmptyMessage(4);
        } else {
		    if (GetNetworkInfo.getNetwork(this)) {
		        getVoiceData(); // 获取语音解说数据
		    } else {
		    	MyToast.showToast(this, R.string.neterror);
		    }
	    }
    }
    
    /**
     * postion is a row index passed to getChildAt, which counts only the row views now attached to
     * the ListView.
     */
    public void itemAction(int postion) {
    	
    	TextView tv = (TextView) dialectListView.getChildAt(postion).findViewById(R.id.listen_TextView);
    	
        // Same row cycles its player: not started plays the file, playing pauses, paused before
        // the end resumes, and paused after completion plays again from the start.
        if (posVoice == postion) {
            
	        if (!Config.isStart) {
	            playView.play(dialectList.get(postion).getFileName());
	            tv.setText("暂停");		//播放中显示暂停按钮
	        } else {
	            if (!Config.isPause) {
	                playView.pause();						//播放点击暂停按钮
	                Config.isPauseDIY = true;
	                tv.setText("收听");  	//停止播放显示收听按钮
	            } else {
	                if (Config.isPause && !Config.isComplete) {
	                    playView.resume();					//播放器点击恢复播放用resume函数
	                    Config.isPauseDIY = false;
	                    tv.setText("暂停");
	                } else {							//播放结束，点击播放按钮显示的按钮状态
	                    playView.play();
	                    tv.setText("暂停");
	                }
	            }
            }
        } else {
        	// Another row: the old player is released and the bar reset to zero before the new
        	// file starts, and the old row's label goes back to 收听.
        	stop();
        	playView.controlBtn.setBackgroundResource(R.drawable.voice_palystar);
        	playView.currentTimeTV.setText(MediaPlayerUtil.toTime(0));
        	playView.remainTimeTV.setText(" / "+MediaPlayerUtil.toTime(0));
        	playView.seekbar.setProgress(0);
        	
        	((TextView)dialectListView.getChildAt(posVoice).findViewById(R.id.listen_TextView)).setText("收听");
            posVoice = postion;
            Config.spotAudioUrl = dialectList.get(postion).getFileName();
            Config.FileNameShort = dialectList.get(postion).getFileNameShort();
            // Same four-character trim as in playInfo, with the same limit on short names.
            Config.FileNameShort = Config.FileNameShort.substring(0,Config.FileNameShort.length()-4);
            
            playView.play2(Config.spotAudioUrl);
            tv.setText("暂停");
        }
    }
    
    /**
     * Brings the label of row posVoice in line with the shared flags: paused shows 收听, started and
     * not paused shows 暂停, and anything else shows 收听.
     */
    public void changeItem() {
    	if (dialectList != null && dialectList.size() > 0) {
    		TextView changetv = (TextView) dialectListView.getChildAt(posVoice).findViewById(R.id.listen_TextView);
        	if (Config.isPause) {
    			changetv.setText("收听");	//判断是否是暂停状态，并改变按钮的显示状态
    		} else {
    			if (Config.isStart) {
    				changetv.setText("暂停");
    			} else {
    				changetv.setText("收听");
    			}
    		}
    	}
    }
    
    /**
     * A beacon-started screen closes when its one narration is done; other modes keep the screen
     * and resume BLE scanning on API 18 and up when Config.autoScan is set.
     */
    public void ibeaconComplete() {
    	if (isBeacon) {
    		finish();
    	} else {
    		if (android.os.Build.VERSION.SDK_INT >= 18) {
            	if (Config.autoScan) {
            		NewHomeActivity.scanLeDevice(true);
            	}
            }
    	}
    }
    
    /**获取当前景点的乡音**/
    public void getLocalismData() {
        // Runs on a new thread because HolidayWebServiceHelper.get does network I/O; results reach
        // the UI only through handler messages.
        new Thread(new Runnable() {
            public void run() {
                String params = "";
                try {
                    JSONObject obj2 = new JSONObject();
                    obj2.put("ScenicId", Config.scenicId);
                    
                    JSONObject obj = new JSONObject();
                    obj.put("RCode", "YOUR_RCODE");
                    obj.put("ClientType", "1");
                    obj.put("Module", "scenic");
                    obj.put("Method", "GetLocalVoiceBySpotId");
                    obj.put("Data", obj2);
                    params = obj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                String reuslt = HolidayWebServiceHelper.get(params);
                
                // An empty reply posts nothing, so the screen keeps the content from message 11.
                if (!"".equals(reuslt)) {
                    try {
                        JSONObject obj = new JSONObject(reuslt);
                        int successNo = obj.optInt("SuccessNo");
                        int success = obj.optInt("Success");
                        
                        // optInt returns 0 for a missing key, so a reply without SuccessNo or
                        // Success still passes this check.
                        if (successNo >= 0 && success >= 0) {
                        	
                        	// Parsing the string form works both when Data is a nested object and
                        	// when it is a string holding JSON.
                        	JSONObject dataObj = new JSONObject(obj.optString("Data"));
                        	
                        	// The reply describes one spot, so one SpotInfo and one Voice are
                        	// built from its scenic-level fields.
                        	spotList = new ArrayList<SpotInfo>();
                            Config.vs = new ArrayList<Voice>();
                            
                            SpotInfo spot = new SpotInfo();
                            spot.setScenicId(dataObj.optInt("ScenicId"));
                            spot.setSpotName(dataObj.optString("ScenicName"));
                            spot.setSpotId(dataObj.optInt("SpotId"));
                            spot.setSummaryTxt(dataObj.optString("ScenicMes"));
                            spot.setImgPath(dataObj.optString("ImagePath"));
                            spot.setFileName(dataObj.optString("SpotVoicePath"));
                            
                            Voice voice = new Voice();
                            voice.setSpotId(dataObj.optInt("SpotId"));
                            voice.setSpotName(dataObj.optString("ScenicName"));
                            voice.setImageUrl(dataObj.optString("ImagePath"));
                            voice.setVoiceUrl(dataObj.optString("SpotVoicePath"));
                            
                            voice.setHasDialect(false);
                            
                            // A missing "localvoicelist" gives an empty string, which JSONArray
                            // rejects with a JSONException; the catch below then skips the rest
                            // and no message is posted.
                            JSONArray localArray = new JSONArray(dataObj.optString("localvoicelist"));
                            if (localArray.length() > 0) {
                            	ArrayList<DialectInfo> localismList = new ArrayList<DialectInfo>();
                            	for (int j = 0; j < localArray.length(); j++) {
                            		JSONObject localObj = localArray.optJSONObject(j);
                            		DialectInfo localism = new DialectInfo();
                            		localism.setLanguageName(localObj.optString("LanguageName"));
                            		localism.setVoiceFileId(localObj.optInt("VoiceFileId"));
                            		localism.setScenicId(localObj.optInt("ScenicId"));
                            		localism.setSpotId(localObj.optInt("SpotId"));
                            		localism.setLanguageId(localObj.optInt("LanguageId"));
                            		localism.setFileName(localObj.optString("FileName"));
                            		localism.setFileSize(localObj.optInt("FileSize"));
                            		localism.setInsertUserName(localObj.optString("InsertUserName"));
                            		localism.setInsertTimeStr(localObj.optString("InsertTimeStr"));
                            		localism.setAnnouncer(localObj.optString("Announcer"));
                            		localism.setFileExt(localObj.optString("FileExt"));
                            		localism.setFileNameShort(localObj.optString("FileNameShort"));

                            		localismList.add(localism);
                            	}
                            	
                            	spot.setLocalismList(localismList);
                            	// When dialects exist, the narration URL is replaced by the first
                            	// dialect file and the voice is marked as having a dialect.
                            	voice.setVoiceUrl(localismList.get(0).getFileName());
                            	voice.setHasDialect(true);
                            	voice.setFileNameShort(localismList.get(0).getFileNameShort()); 
                            }
                            
                            spotList.add(spot);
                            String voicePath = voice.getVoiceUrl();
                            // A voice with no URL is left out, so Config.vs can be empty and
                            // playInfo then takes its no-voice branch.
                            if (voicePath != null && !"".equals(voicePath)) { 
                                Config.vs.add(voice);
                            }
                            
                            // posSpot is still 0 here, the index of the only spot; a spot with no
                            // dialect list is handled by GET_DIALECT_SUC as empty.
                            dialectList = spotList.get(posSpot).getLocalismList();
                            handler.sendEmptyMessage(GET_DIALECT_SUC);
                        }
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                
            }
        }).start();
    }

	/**获取景点的语音解说**/
    public void getVoiceData() {
        // Same request envelope as getLocalismData but with method getscenicofvoice and a
        // lower-case scenicId key, run off the main thread for the same reason.
        new Thread(new Runnable() {
            public void run() {
                String params = "";
                try {
                    JSONObject obj2 = new JSONObject();
                    obj2.put("scenicId", Config.scenicId);
                    
                    JSONObject obj = new JSONObject();
                    obj.put("RCode", "YOUR_RCODE");
                    obj.put("ClientType", "1");
                    obj.put("Module", "scenic");
                    obj.put("Method", "getscenicofvoice");
                    obj.put("Data", obj2);
                    params = obj.toString();
                    
                    LogUtils.e("tea", obj2.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                String reuslt = HolidayWebServiceHelper.get(params);
                LogUtils.e("tea", reuslt);
                
                if (!"".equals(reuslt)) {
                    try {
                        JSONObject obj = new JSONObject(reuslt);
                        int successNo = obj.optInt("SuccessNo");
                        int success = obj.optInt("Success");
                        
                        if (successNo >= 0 && success >= 0) {
                        	JSONObject dataObj = new JSONObject(obj.optString("Data"));
                        	JSONArray spotArray = new JSONArray(dataObj.optString("spotlist"));
                        	
                        	// An empty spot list posts nothing, leaving the screen as message 11
                        	// drew it.
                        	if (spotArray.length() > 0) {
                        		spotList = new ArrayList<SpotInfo>();
                                Config.vs = new ArrayList<Voice>();
                                
                                int length = spotArray.length();
                                for (int i = 0; i < length; i++) {
                                	JSONObject itemObj = spotArray.optJSONObject(i);
                                	
                                	SpotInfo spot = new SpotInfo();
                                	spot.setScenicId(itemObj.optInt("ScenicId"));
                                	spot.setSpotId(itemObj.optInt("SpotId"));
                                	spot.setFileName(itemObj.optString("FileName"));
                                	spot.setFileSize(itemObj.optInt("FileSize"));
                                	spot.setInertTimeStr(itemObj.optString("InertTimeStr"));
                                	spot.setSummaryTxt(itemObj.optString("SummaryTxt"));
                                	spot.setImgPath(itemObj.optString("ImgPath"));
                                	spot.setSpotName(itemObj.optString("SpotName"));
                                	spot.setFileExt(itemObj.optString("FileExt"));
                                	spot.setFileNameShort(itemObj.optString("FileNameShort"));

                                	Voice voice = new Voice();
                                	voice.setSpotId(itemObj.optInt("SpotId"));
                                	voice.setSpotName(itemObj.optString("SpotName"));
                                	voice.setImageUrl(itemObj.optString("ImgPath"));
                                	voice.setVoiceUrl(itemObj.optString("FileName"));
                                	voice.setHasDialect(false);
                                	voice.setFileNameShort(itemObj.optString("FileNameShort"));

                                	spotList.add(spot);
                                	Config.vs.add(voice);

                                	// Picks the spot whose id equals the spotId extra: with spotId
                                	// 7 at index 2, posSpot becomes 2 and its URL and short name
                                	// go into Config. When several spots match, the last one wins;
                                	// with no match hasSpot stays false and playInfo starts from
                                	// index 0.
                                	if (spot.getSpotId() == spotId) {
                                		Config.spotAudioUrl = Config.vs.get(i).getVoiceUrl();
                                		Config.FileNameShort = Config.vs.get(i).getFileNameShort();
                                		Config.FileNameShort = Config.FileNameShort.substring(0,Config.FileNameShort.length()-4);
                                		posSpot = i;
                                		hasSpot = true;
                                    }
                                }
                                
                            	// Message 4 goes straight to playInfo, so in this mode the dialect
                            	// list is set but never shown by the handler.
                            	dialectList = spotList.get(posSpot).getLocalismList();
                            	handler.sendEmptyMessage(4);
                        	}
                        }
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                
            }
        }).start();
    }

    public void map(View view) {
    	// Releases the shared player first so the narration does not go on under the map screen.
    	stop();
        intent = new Intent(this, StaticMapActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Releases the player, clears the shared audio URL and pause mark, and resumes BLE
        // scanning that onCreate paused.
        super.onDestroy();
        stop();
        Config.spotAudioUrl = null;
        Config.isPauseDIY = false;
        if (android.os.Build.VERSION.SDK_INT >= 18) {
        	if (Config.autoScan) {
        		NewHomeActivity.scanLeDevice(true);
        	}
        }
    }

    // 点击返回按钮
    public void fanhui(View view) {
        this.finish();
    }

    // 点击查看按钮
    public void info(View view) {
        // Opens the detail screen and closes this one, so back from details does not return here.
        Intent intent = new Intent(this, ScenicDetailActivity.class);
        startActivity(intent);
        finish();
    }

    // 实现UpdateDataListener接口的函数,更新数据
    @Override
    public void change(boolean falg, int postion) {
    	// falg is not read. In dialect mode the spot's dialects are reloaded and GET_DIALECT_SUC
    	// chains to playInfo, which in this mode never calls change, so the two do not loop; list
    	// mode only updates the title, background and text.
    	if (isLocalism) {
    		posSpot = postion;
    		titleTV.setText(spotList.get(postion).getSpotName());					//设置界面顶部景点名字
        	getImageUri(spotList.get(postion).getImgPath());						//设置界面背景
        	String str = spotList.get(postion).getSummaryTxt();					    //景点简介
        	str = FileUtil.replace(str, "{$t}", "\t\t");
        	str = FileUtil.replace(str, "{$n}", "\n");
        	sinfo.setText(str);
        	dialectList = spotList.get(postion).getLocalismList();
            handler.sendEmptyMessage(GET_DIALECT_SUC);
    	} else if (isBeacon) {
    		// A beacon screen holds one spot, so a change request only logs.
    		Log.e("Voice", "beacon voice is over ------------");
    	} else {
    		posSpot = postion;
    	
	    	titleTV.setText(spotList.get(postion).getSpotName());					//设置界面顶部景点名字
	    	getImageUri(spotList.get(postion).getImgPath());						//设置界面背景
	    	String str = spotList.get(postion).getSummaryTxt();					//景点简介
	    	str = FileUtil.replace(str, "{$t}", "\t\t");
	    	str = FileUtil.replace(str, "{$n}", "\n");
	    	sinfo.setText(str);
    	}
    }

    // 异步加载图片并设为背景
    private void getImageUri(String imageUrl) {
        // A new loader per call; the callback sets the bitmap on the ImageView passed in, the
        // shared background.
        AsyncImageLoader imageLoader = new AsyncImageLoader();

        imageLoader.loadDrawable(imageUrl, imageView, new ImageCallback() {

            @Override
            public void loadDrawable(Bitmap imageDrawable, ImageView imageView,
                String imageUrl) {
                imageView.setImageBitmap(imageDrawable);
            }
        });

    }

    private void stop() {
        if (Config.player != null) {
        	// Nulled after release so later checks see no player; the progress timer is cancelled
        	// too, so it stops updating the bar.
        	Config.player.release();
            Config.player = null;
            
            if (playView.mTimerTask != null) {
            	playView.mTimerTask.cancel();
            }
        }
        // Cleared whether or not a player existed.
        Config.isPause = false;
    }

    /**
     * Row click handler with the same toggle as itemAction; when switching rows it relabels the
     * old row and updates Config before stop, and leaves the bar as it is.
     */
    public class MyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int postion,
            long arg3) {
        	
        	TextView tv = (TextView) dialectListView.getChildAt(postion).findViewById(R.id.listen_TextView);
        	
            if (posVoice == postion) {
                if (!Config.isStart) {
                    playView.play(dialectList.get(postion).getFileName());
                    tv.setText("暂停");		//播放中显示暂停按钮
                } else {
                    if (!Config.isPause) {
                        playView.pause();						//播放点击暂停按钮
                        Config.isPauseDIY = true;
                        tv.setText("收听");  	//停止播放显示收听按钮
                    } else {
                        if (Config.isPause && !Config.isComplete) {
                            playView.resume();					//播放器点击恢复播放用resume函数
                            Config.isPauseDIY = false;
                            tv.setText("暂停");
                        } else {							//播放结束，点击播放按钮显示的按钮状态
                            playView.play();
                            tv.setText("暂停");
                        }
                    }
                }
            } else {
            	((TextView)dialectListView.getChildAt(posVoice).findViewById(R.id.listen_TextView)).setText("收听");
                posVoice = postion;
            	Config.spotAudioUrl = dialectList.get(postion).getFileName();
            	Config.FileNameShort = dialectList.get(postion).getFileNameShort();
            	Config.FileNameShort = Config.FileNameShort.substring(0,Config.FileNameShort.length()-4);
            	
            	stop();
                playView.play2(Config.spotAudioUrl);
                tv.setText("暂停");
            }
        }
    }

	@Override
    public void onLoginSuccess() {
	    // Reached after a successful login, so a login that record(View) asked for ends on the
	    // recording screen.
	    record();
    }
	
	/**
	 * 点击录音的执行
	 */
    public void record(View view) {
    	// Logged in means the stored "dengluflag" preference equals "success"; otherwise
    	// denglu(false) is called, and onLoginSuccess opens the recording screen later.
    	if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
    		record();
        } else {
            denglu(false);
        }
    	
		// Runs in both branches, pausing narration that is playing while the user records or logs
		// in.
		if (!Config.isPause) {
			playView.pause();
			Config.isPauseDIY = true;
		}
    }
    
    /**
	 * 跳转录音页面
	 */
    private void record() {
        Intent intent = new Intent(this, RecordAudioActivity.class);
        intent.putExtra("scenicId", Config.scenicId);
        // With spots loaded, the spot at posSpot is sent; otherwise spot id 0 and the scenic name
        // stand for the whole area.
        if (spotList != null && spotList.size() > 0) {
        	intent.putExtra("spotId", spotList.get(posSpot).getSpotId());
            intent.putExtra("spotTitle", spotList.get(posSpot).getSpotName());
        } else {
        	intent.putExtra("spotId", 0);
            intent.putExtra("spotTitle", Config.scenicName);
        }
        // Passes whatever text the screen shows right now, spot summary or scenic content.
        intent.putExtra("spotMsg", sinfo.getText().toString());
        startActivity(intent);
    }

}
