/*
 * Plays the voice guides for a list of scenic spots, and draws the controls for them: play/pause,
 * previous, next, list, a seek bar and time labels. All of it drives the single player held in
 * Config.player. Starting a clip runs on a worker thread, which creates or resets the player,
 * prepares it, schedules a one-second TimerTask and posts numbered messages to the UI handler.
 * Those messages show or hide the loading dialog, update progress, and reset the controls when a
 * clip ends or fails. The Config flags isStart, isPause, isPauseDIY and isComplete are shared with
 * the hosting VoiceActivity, which is told of each change through changeItem. The field i tracks
 * the current entry for next, previous and list selection.
 */
package cn.welnovel.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.GuangZhouTaActivity;
import cn.welnovel.act.VoiceActivity;
import cn.welnovel.adapter.ListAdapter;
import cn.welnovel.domain.Voice;
import cn.welnovel.global.Config;
import cn.welnovel.interfaces.UpdateDataListener;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.MediaPlayerUtil;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import smartcity.util.LogUtils;

/**
 * 景点语音介绍的播放控件
 */
public class PlayView extends ViewGroup implements View.OnClickListener{
	private String TAG="PlayView";
	public SeekBar seekbar;
	public ImageButton controlBtn;
	public ImageButton previousBtn;
	public ImageButton nextBtn;
	public ImageButton listBtn;
	public TextView remainTimeTV;
	public TextView currentTimeTV;
	private TextView nameTV;
	private Context context;
	/**
	 * Both are built once in addview and attached to the player again by setPlayerListener each
	 * time a clip starts.
	 */
	private MyOnErrorListener 			myError;
	private MyOnCompleListener 			myComplete;
	
	/**
	 * Player position in milliseconds, read by message 14; maxProgress is the prepared duration,
	 * used as the seek bar maximum, so bar values and player positions share one scale.
	 */
	private int 			progress;
	private int 			maxProgress;
	/**
	 * Created in addview and again in onAttachedToWindow after onDetachedFromWindow has cancelled
	 * it; a cancelled Timer cannot schedule new tasks.
	 */
	private Timer 			mTimer;
	public TimerTask 		mTimerTask;
	/**
	 * Set by onError; message 110 shows the loading dialog only while this is false.
	 */
	private boolean          isError;
	private ProgressDialog playDialog ;
	private VoiceActivity          va;
	private boolean         hasPopup;
	private PopupWindow              pb;
	/**
	 * True while the user drags the seek bar, so the timer stops posting progress and does not
	 * move the thumb under the finger.
	 */
	private boolean        isChanging;
	private SeekBarChangeEvent           seekbarChange;
	/**
	 * Gates every timer task; cleared on completion and on error, so a task still queued stops
	 * posting message 14.
	 */
	private boolean			taskflag;
	private List<Voice>          ls1;
	/**
	 * Last exception from a failed start; the PLAY_ERROR case reads it to choose the toast.
	 */
	private Exception exc;
	private UpdateDataListener updateDataListener;
	/**
	 * Index of the current voice in ls1, set by initPosition and moved by next, previous and list
	 * selection; it starts at 0.
	 */
	private int     i;
	private Handler handler;
	
	
	public UpdateDataListener getUpdateDataListener() {
		return updateDataListener;
	}
	public void setUpdateDataListener(UpdateDataListener updateDataListener) {
		this.updateDataListener = updateDataListener;
	}
	/**
	 * Builds the handler on the constructing thread, so every message case runs there and may
	 * touch the views. Codes: 14 progress, 110 show dialog, 111 hide dialog, 112 playing state,
	 * PLAY_ERROR reset.
	 */
	private void getMyHandler() {
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 14:	//用于修改进度
					try {
						progress=Config.player.getCurrentPosition();
						seekbar.setProgress(progress);
						currentTimeTV.setText(MediaPlayerUtil.toTime(progress));
						remainTimeTV.setText(" / "+MediaPlayerUtil.toTime(maxProgress));
						// A player that has stopped while the view does not think it is paused is
						// treated as a finished clip, and the controls are reset the same way as
						// in onCompletion.
						if(!Config.player.isPlaying()&&!Config.isPause){
							Config.isComplete=true;
							Config.isPause=true;
							Config.isPauseDIY=true;
							taskflag=false;
							if(mTimerTask!=null){
								mTimerTask.cancel();
								mTimerTask=null;
							}
							controlBtn.setBackgroundResource(R.drawable.voice_palystar);//设置为暂停
							currentTimeTV.setText("00:00");
							remainTimeTV.setText(" / 00:00");
							seekbar.setProgress(0);
							va.changeItem();
						}
					} catch (Exception e) {
						Log.d(TAG, "设置语音进度出错");
						Config.isComplete=true;
						Config.isPause=true;
						Config.isPauseDIY=true;
						taskflag=false;
						if(mTimerTask!=null){
							mTimerTask.cancel();
							mTimerTask=null;
						}
						controlBtn.setBackgroundResource(R.drawable.voice_palystar);//设置为暂停
						currentTimeTV.setText("00:00");
						remainTimeTV.setText(" / 00:00");
						seekbar.setProgress(0);
						va.changeItem();
					}
					break;
				case 110:	//显示缓存加载音频对话框
					// The dialog is skipped once an error has been reported or the hosting
					// activity is finishing.
					if(!isError&&!((Activity) context).isFinishing()){
						playDialog=MyProgressDialog.GetDialog(context, "加载音频中......");
						isError=false;
					}
					break;
				case 111:	//加载音频完成，隐藏加载音频对话框
					// May be null when case 110 skipped the dialog or has not run yet.
					if(playDialog!=null){
						playDialog.dismiss();
					}
					break;
				case 112:
					controlBtn.setBackgroundResource(R.drawable.voice_palystop);
					va.changeItem();
					break;
				// Resets like completion, then picks a toast from exc; exceptions that are not
				// IOExceptions get no toast.
				case PLAY_ERROR:
					Config.isComplete=true;
					Config.isPause=true;
					Config.isPauseDIY=true;
					taskflag=false;
					if(mTimerTask!=null){
						mTimerTask.cancel();
						mTimerTask=null;
					}
					controlBtn.setBackgroundResource(R.drawable.voice_palystar);//设置为暂停
					currentTimeTV.setText("00:00");
					remainTimeTV.setText(" / 00:00");
					seekbar.setProgress(0);
					va.changeItem();
					//ConnectException是IOException的子类，需先判断
					if (exc instanceof ConnectException) {
						MyToast.showToast(context, R.string.neterror);
					} else if(exc instanceof IOException){
						MyToast.showToast(context, "语音文件已损坏");
					}
					break;
				default:
					break;
				}
			}
		};
	};
	/**
	 * Clears isStart so a control click before playback starts goes through play(String). The clip
	 * played is Config.spotAudioUrl, not an entry of the list, and it plays only when the list is
	 * non-empty.
	 */
	public void setData(List<Voice>voices){
		ls1=voices;
		nameTV.setText(Config.spotName);
		Config.isStart = false;
		initPosition();
		if(ls1!=null&&ls1.size()>0){
			play(Config.spotAudioUrl);
		}
	}
	//初始化播放任务的位置
	private void initPosition() {
		// Picks the first entry whose spot id matches Config.spotId; with no match, i keeps its
		// previous value.
		if(ls1!=null&&ls1.size()>0){
			for(int j=0;j<ls1.size();j++){
				if(Config.spotId==ls1.get(j).getSpotId()){
					i=j;
					break;
				}
			}
		}
	}

	public PlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		addview();
	}
	public PlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		addview();
	}
	public PlayView(Context context) {
		super(context);
		this.context=context;
		addview();
	}

	/**
	 * Every constructor runs this; the cast means the view can only be hosted by a VoiceActivity.
	 * The layout is inflated without attaching and then added, so it becomes child 0, which
	 * onMeasure and onLayout rely on.
	 */
	private void addview() {
		va=(VoiceActivity) context;
		getMyHandler();
		myError=new MyOnErrorListener();
		myComplete=new MyOnCompleListener();
		mTimer=new Timer();
		seekbarChange=new SeekBarChangeEvent();
		View v=LayoutInflater.from(context).inflate(R.layout.play_control, this, false);
		controlBtn=(ImageButton) v.findViewById(R.id.controlbtn);
		seekbar=(SeekBar) v.findViewById(R.id.seekbar);
		previousBtn=(ImageButton) v.findViewById(R.id.play_control_previous);
		nextBtn=(ImageButton) v.findViewById(R.id.play_control_next);
		listBtn=(ImageButton) v.findViewById(R.id.play_control_list);
		remainTimeTV=(TextView) v.findViewById(R.id.remaintime);
		currentTimeTV=(TextView) v.findViewById(R.id.currenttime);
		nameTV=(TextView) v.findViewById(R.id.name);	//景点名称
		controlBtn.setOnClickListener(this);
		previousBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		listBtn.setOnClickListener(this);
		nameTV.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(seekbarChange);
		addView(v);
	}
	
	/**组件的位置由其父容器确定，并命令其在某个矩形位置，用于控件的布局<br>
	 * view的layout（）方法会调用onLayout回调方法来实现控件进行算法，<br>
	 * 然后实现摆放控件布局位置,控件的位置可以由其父容器确定,动画是动态数据处理的再现
	 * 
	 * 参数：l,t,r,b--分别表示该控件左、上、右、下的左边<br>
	 * 屏幕左上角为(0,0),X指向右,Y指向下
	 *  */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only child 0 is placed, at left 0 and top 0, at its measured size.
		View childView=getChildAt(0);
		// Sizes come from measureChildren in onMeasure.
		int measureHeight=childView.getMeasuredHeight();
		int measuredWidth=childView.getMeasuredWidth();
		int mLeft=0;
		//摆放子控件
		childView.layout(mLeft, 0, measuredWidth, measureHeight);
	}
	@Override
	public void onClick(View v) {
		int vid=v.getId();
		switch (vid) {
		case R.id.play_control_next:
			if(ls1!=null){
				// Moves forward only while i is below the last index: with 3 entries, i=1 becomes
				// 2, and at i=2 the "last item" toast shows.
				if(i<ls1.size()-1){
					if(ls1!=null&&ls1.size()!=0){
						i++;
						if(updateDataListener!=null){
							// The listener gets falg=false when moving forward; the Config spot
							// fields change only if a listener is set, while the name label and
							// audio change regardless.
							falg=false;
							updateDataListener.change(falg,i);
							Config.spotId=ls1.get(i).getSpotId();
							Config.spotImageUrl=ls1.get(i).getImageUrl();
							Config.spotName=ls1.get(i).getSpotName();
						}
						//播放语音
						nameTV.setText(ls1.get(i).getSpotName());	//设置景点名称
						if(ls1.get(i).getVoiceUrl()!=null&&!"".equals(ls1.get(i).getVoiceUrl())){
							Config.spotAudioUrl=ls1.get(i).getVoiceUrl();
							Config.FileNameShort=ls1.get(i).getFileNameShort();
							// Drops the last four characters, such as a dot and a three-letter
							// extension: "a.mp3" gives "a". voiceCache uses the result as the
							// cache file name; a name shorter than four characters throws here.
							Config.FileNameShort=Config.FileNameShort.substring(0, Config.FileNameShort.length()-4);
							// play2 cancels the running timer task before starting a new clip.
							play2(Config.spotAudioUrl);
						}
					}else{
						if(Config.flag){
							MyToast.showToast(context, "暂无相关信息");
						}else{
							MyToast.showToast(context, "我们正在努力加载中!");
						}
					}
				}else{
					MyToast.showToast(context, "已经到了列表的最后一条景点语音");
				}
			}else{
				MyToast.showToast(context, "暂无相关信息");
			}
			break;
		case R.id.play_control_previous:
			if(ls1!=null){
				// Moves back only while i is above 0; at 0 the "first item" toast shows instead.
				if(i>0){
					if(ls1!=null&&ls1.size()!=0){
						i--;
						if(updateDataListener!=null){
							if(i==0){
								// falg turns true only on reaching index 0, and otherwise keeps
								// its last value until a next press clears it.
								falg=true;
							}
							updateDataListener.change(falg,i);
							Config.spotId=ls1.get(i).getSpotId();
							Config.spotImageUrl=ls1.get(i).getImageUrl();
							Config.spotName=ls1.get(i).getSpotName();
						}
						//播放语音
						nameTV.setText(ls1.get(i).getSpotName());	//设置景点名称
						if(ls1.get(i).getVoiceUrl()!=null&&!"".equals(ls1.get(i).getVoiceUrl())){
							Config.spotAudioUrl=ls1.get(i).getVoiceUrl();
							Config.FileNameShort=ls1.get(i).getFileNameShort();
							Config.FileNameShort=Config.FileNameShort.substring(0, Config.FileNameShort.length()-4);
							play2(Config.spotAudioUrl);
						}
					}else{
						if(Config.flag){
							MyToast.showToast(context, "暂无相关信息");
						}else{
							MyToast.showToast(context, "我们正在努力加载中!");
						}
					}
				}else{
					MyToast.showToast(context, "已经到了列表的第一条景点语音");
				}
			}else{
				MyToast.showToast(context, "暂无相关信息");
			}
			break;
		// Four states: not yet started plays from the URL, playing pauses, paused but not finished
		// resumes, and finished restarts the same prepared player with play().
		case R.id.controlbtn://切换播放与暂停
			if (!Config.isStart) {	//第一次播放的时候
				if(Config.spotAudioUrl!=null&&!"".equals(Config.spotAudioUrl)){
					play(Config.spotAudioUrl);
				}else{
					MyToast.showToast(context, "暂无语音");
				}
			} else {
				if(!Config.isPause){
					//暂停
					pause();
					Config.isPauseDIY=true;
					va.changeItem();
					
				}else if(Config.isPause&&!Config.isComplete){
					//继续
					resume();
					Config.isPauseDIY=false;
					va.changeItem();
				}else{
					//重新播放
					play();
				}
			}
			break;
		case R.id.play_control_list:	//显示播放列表
			// For one specific scenic name, a separate activity opens instead of the popup list,
			// and any playback is paused first.
			if("广州塔".equals(Config.scenicName)){
				Intent in=new Intent(context, GuangZhouTaActivity.class);
				context.startActivity(in);
				if(!Config.isPause){
					//暂停
					pause();
					Config.isPauseDIY=true;
				}
				return;
			}
			// hasPopup makes the list button a toggle: the second press dismisses the popup.
			if(!hasPopup){
				if(ls1!=null&&ls1.size()!=0){
					View popupView = LayoutInflater.from(context).inflate(R.layout.list_popup_window, null);
					ListView lv=(ListView) popupView.findViewById(R.id.list_lv);
					lv.setAdapter(new ListAdapter(getContext(), ls1));
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// i and the Config spot fields follow the tapped row only when a
							// listener is set.
							if(updateDataListener!=null){
								updateDataListener.change(false,position);
								Config.spotId=ls1.get(position).getSpotId();
								Config.spotImageUrl=ls1.get(position).getImageUrl();
								i=position;
								Config.spotName=ls1.get(position).getSpotName();
							}
							//播放语音
							nameTV.setText(ls1.get(position).getSpotName());	//设置景点名称
							if(ls1.get(position).getVoiceUrl()!=null&&!"".equals(ls1.get(position).getVoiceUrl())){
								Config.spotAudioUrl=ls1.get(position).getVoiceUrl();
								Config.FileNameShort=ls1.get(position).getFileNameShort();
								Config.FileNameShort=Config.FileNameShort.substring(0, Config.FileNameShort.length()-4);
								play2(Config.spotAudioUrl);
							}
							
							pb.dismiss();
							hasPopup=false;
						}
					});
					
					LinearLayout ll = (LinearLayout) popupView.findViewById(R.id.ll_popup_window);
					// 加载动画
					Animation 		animation = AnimationUtils.loadAnimation(context, R.anim.popup_enter2);
					// 播放动画
					ll.setAnimation(animation);
					ll.startAnimation(animation);
					// With rows of 40dp: 3 entries give (3+2)*40 = 200dp, 4 give 240dp, 5 or 6 are
					// set to 6 rows (240dp), and more than 6 are capped at 8 rows (320dp).
					int height=(ls1.size()+2)*DensityUtil.dip2px(context, 40);	//列表的高度随条目数量变化
					if(ls1.size()>6){
						height=DensityUtil.dip2px(context, 40)*8;
					}else if(ls1.size()>4){
						height=DensityUtil.dip2px(context, 40)*6;
					}
					// The popup is 167dp wide and drops down offset to the right by that same
					// width from the list button.
					pb = new PopupWindow(popupView,DensityUtil.dip2px(context, 167),height);
					Drawable drawable = getResources().getDrawable(R.drawable.transparent);// 透明色
					pb.setBackgroundDrawable(drawable);// 设置背景
					pb.setOutsideTouchable(false);
					// Focusable lets the popup take touches and the back key while it is shown.
					pb.setFocusable(true);
					int[] location=new int[2];
					listBtn.getLocationInWindow(location);

					pb.showAsDropDown(listBtn, DensityUtil.dip2px(context, 167), 0);
					hasPopup=true;
				}else{
					if(Config.flag){
						MyToast.showToast(context, "暂无相关信息");
					}else{
						MyToast.showToast(context, "我们正在努力加载中!");
					}
				}
			}else{
				if(pb!=null&&pb.isShowing()){
					pb.dismiss();
				}
				hasPopup=false;
			}
			break;
		default:
			break;
		}
	}
	//针对点击播放的播放
	public void play2(final String url){
		// Cancelling first keeps only one periodic task posting progress when switching clips.
		if(mTimerTask!=null){
			mTimerTask.cancel();
			mTimerTask=null;
		}
		voiceCache();
		// prepare() blocks while it loads the source, so it runs off the UI thread; results reach
		// the views through handler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				isError=false;
				handler.sendEmptyMessage(110);
				if(Config.player==null){
					Config.player=new MediaPlayer();
				}else{
					Config.player.reset();
				}
				setPlayerListener();	//设置播放监听器
				try {
					LogUtils.e("voice", Config.spotAudioUrl);
					// Reads Config.spotAudioUrl, which voiceCache may already have switched to a
					// local cached path.
					Config.player.setDataSource(Config.spotAudioUrl);
					Config.player.prepare();
					// Duration in milliseconds becomes the seek bar maximum.
					maxProgress=Config.player.getDuration();
					seekbar.setMax(maxProgress);
					mTimerTask=new TimerTask() { 
						@Override
						public void run() { 
							if(!isChanging&&taskflag){
								handler.sendEmptyMessage(14);
							}
						}
					};
					taskflag=true;
					// The first run is immediate, then once every 1000ms.
					mTimer.schedule(mTimerTask, 0, 1000);
					Config.player.start();
					Config.isStart=true;
					Config.isComplete=false;
					Config.isPause=false;
					Config.isPauseDIY=false;
					// Posted in order: hide the dialog first, then switch the button to the
					// playing icon and notify the activity.
					handler.sendEmptyMessage(111);
					handler.sendEmptyMessage(112);
				} catch (Exception e) {
					e.printStackTrace();
					exc=e;
					handler.sendEmptyMessage(111);
					handler.sendEmptyMessage(PLAY_ERROR);
				}
			}
		}).start();
	}
	boolean falg=false;
	/**
	 * Same steps as play2, but it does not cancel an existing timer task first; it is used by
	 * setData and by the first control click.
	 */
	public void play(final String url){
		voiceCache();
		new Thread(new Runnable() {
			@Override
			public void run() {
				//首次进入加载执行
				isError=false;
				handler.sendEmptyMessage(110);
				// As in play2, an existing player is reset before it is reused.
				if(Config.player==null){
					Config.player=new MediaPlayer();
				}else{
					Config.player.reset();
				}
				setPlayerListener();
				try {
					Config.player.setDataSource(Config.spotAudioUrl);
					Config.player.prepare();
					maxProgress=Config.player.getDuration();
					seekbar.setMax(maxProgress);
					mTimerTask=new TimerTask() { 
						@Override
						public void run() { 
							if(!isChanging&&taskflag){
								handler.sendEmptyMessage(14);
							}
						}
					};
					taskflag=true;
					mTimer.schedule(mTimerTask, 0, 1000);
					Config.player.start();
					Config.isStart=true;
					Config.isComplete=false;
					Config.isPause=false;
					Config.isPauseDIY=false;
					handler.sendEmptyMessage(111);
					handler.sendEmptyMessage(112);
				} catch (Exception e) {
					e.printStackTrace();
					exc=e;
					handler.sendEmptyMessage(111);
					handler.sendEmptyMessage(PLAY_ERROR);
				}
			}
		}).start();
	}

	
	/**
	 * Restarts the player already prepared without preparing again, and relies on maxProgress from
	 * the last prepare. If the player is null, the exception goes to PLAY_ERROR.
	 */
	public void play(){
		setPlayerListener();
		try {
			seekbar.setMax(maxProgress);
			Config.player.start();
			Config.isPause=false;
			Config.isPauseDIY=false;
			Config.isComplete=false;
			controlBtn.setBackgroundResource(R.drawable.voice_palystop);
			mTimerTask=new TimerTask() {
				@Override
				public void run() { 
					if(!isChanging&&taskflag){
						handler.sendEmptyMessage(14);
					}
				} 
			};
			taskflag=true;
			mTimer.schedule(mTimerTask, 0, 1000);
		} catch (Exception e) {
			e.printStackTrace();
			exc=e;
			handler.sendEmptyMessage(PLAY_ERROR);
		}
	}
	/**
	 * The guard makes repeated calls no-ops, and a null player is skipped.
	 */
	public void pause(){
		if(!Config.isPause&&Config.player!=null){//暂停
			Config.player.pause();
			Config.isPause=true;
			controlBtn.setBackgroundResource(R.drawable.voice_palystar);
		}
	}
	/**
	 * Only acts when paused; it continues from the current position.
	 */
	public void resume(){
		if(Config.isPause&&Config.player!=null){//继续
			Config.player.start();
			Config.isPause=false;
			controlBtn.setBackgroundResource(R.drawable.voice_palystop);
		}
	}
	private final class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener{
		@Override
		public void onProgressChanged(SeekBar seekbar, int progress,
				boolean fromUser) {

		}
		/**
		 * Stops the timer from overwriting the thumb during a drag.
		 */
		@Override
		public void onStartTrackingTouch(SeekBar seekbar) {
			isChanging=true;
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekbar) {
			// The bar value is already in milliseconds, so it seeks directly.
			if (Config.player != null) {
				Config.player.seekTo(seekbar.getProgress());
			} else {
				Log.d(TAG, "Config.player 为  null");
			}
			isChanging=false;
		}
	}
	/**
	 * Resets the controls to a stopped state, then notifies the activity through both changeItem
	 * and ibeaconComplete.
	 */
	private final class MyOnCompleListener implements MediaPlayer.OnCompletionListener{

		@Override
		public void onCompletion(MediaPlayer mp) {
			Config.isComplete=true;
			Config.isPause=true;
			Config.isPauseDIY=true;
			taskflag=false;
			if(mTimerTask!=null){
				mTimerTask.cancel();
				mTimerTask=null;
			}
			controlBtn.setBackgroundResource(R.drawable.voice_palystar);//设置为暂停
			currentTimeTV.setText("00:00");
			remainTimeTV.setText(" / 00:00");
			seekbar.setProgress(0);
			va.changeItem();
			va.ibeaconComplete();
		}
	}
	/**
	 * Releases the broken player and installs a fresh one, and clears isStart so the next control
	 * click prepares again through play(String). Returning false makes MediaPlayer also call the
	 * completion listener.
	 */
	private final class MyOnErrorListener implements MediaPlayer.OnErrorListener{
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			taskflag=false;
			isError=true;
			if(playDialog!=null){
				playDialog.dismiss();
			}
			if(mTimerTask!=null){
				mTimerTask.cancel();
				mTimerTask=null;
			}
			if(Config.player!=null){
				Config.player.release();
				Config.player=new MediaPlayer();
			}
			Config.isStart=false;
			controlBtn.setBackgroundResource(R.drawable.voice_palystar);//设置为暂停
			currentTimeTV.setText("00:00");
			remainTimeTV.setText(" / 00:00");
			seekbar.setProgress(0);
			va.changeItem();
			return false;
		}
	}
	/**
	 * Both listeners must be set before prepare so errors during loading reach onError.
	 */
	private void setPlayerListener(){//监听事件
		Config.player.setOnErrorListener(myError);
		Config.player.setOnCompletionListener(myComplete);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Recreates the timer that onDetachedFromWindow cancelled, so a view attached again can
		// still schedule tasks.
		if(mTimer==null){
			mTimer=new Timer();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(mTimer!=null){
			mTimer.cancel();
			mTimer=null;
		}
	}
	/**
	 * Follows handler codes 110–112 and is used as a case label, which is why it is final.
	 */
	private final int PLAY_ERROR=113;
	
	@Override	//如果父窗口要给他的子窗口的大小加上限制。这个限制不会直接被子窗口知道。而是子窗口在摆放自己的时候，得到的最后大小可能小于自己的想要的大小，
	//这是子窗口必须处理这种答案，因此定义了通知过程，当怎么子窗口想要的大小，父窗口最终给了它多少，子窗口是照办。
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the parent's sizes as given, whatever the spec mode, and measures the child with
		// the same specs.
		int sizeWidth=MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight=MeasureSpec.getSize(heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);//此操作是调用每个子view的measure方法，尺寸确定由子view完成
		setMeasuredDimension(sizeWidth, sizeHeight);
	}
	/**
	 * Runs before each playback thread reads Config.spotAudioUrl. A non-empty cached file at
	 * RECORD_PATH plus FileNameShort replaces the URL with its local path; otherwise the clip
	 * streams from the URL while a background thread saves it for next time.
	 */
	private void voiceCache() {
		if(Config.spotAudioUrl!=null&&!"".equals(Config.spotAudioUrl)){
			final File f=new File(Config.RECORD_PATH+Config.FileNameShort);
			final String audioUrl=Config.spotAudioUrl;
			if(f.exists()&&f.length()>0){
				Config.spotAudioUrl=f.getAbsolutePath();
			}else{
				//后台下载并缓存语音文件
				new Thread(new Runnable() {
					@Override
					public void run() {
						FileUtil.voiceSave(audioUrl,f);
					}
				}).start();
			}
		}
	}
	
}
