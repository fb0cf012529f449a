/*
 * Plays the audio guide for a scenic area or for one spot, using a locally cached voice file when
 * one exists instead of the streamed URL. initViews picks the play list from the "entrance" extra.
 * For "jingqu" the list is built on the main thread through handler message 1 and refreshPlayList,
 * "lineMap" uses MapData.lineSpots, and other entrances use AppState.overlaySpots. Worker threads
 * only check files and post codes to handler, and results pass through shared AppState fields such
 * as playUrl, currentVoiceUrl and mediaPlayer. onCreate must run initHandler before initViews,
 * since initViews may start a thread that posts to handler.
 */
package cn.welnovel.act.voice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.act.common.CommentActivity;
import cn.welnovel.data.AppState;
import cn.welnovel.data.MapData;
import cn.welnovel.listener.CollectListener;
import cn.welnovel.listener.LoginCallback;
import cn.welnovel.util.NetUtil;
import cn.welnovel.util.StringUtil;
import cn.welnovel.util.UrlUtil;
import cn.welnovel.view.LoadingDialog;
import cn.welnovel.view.PlayView;
import cn.welnovel.view.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class VoiceActivity extends BaseLoginActivity implements
        LoginCallback, CollectListener {
    Handler handler;
    ProgressDialog progressDialog;


    /**
     * 展示文本的tv——抬头
     */
    TextView  titleView;
    /**
     * 展示文本的tv
     */
    TextView scenicInfoView;
    /**
     * 播放VIEW
     */
    private PlayView playView;
    /**
     * 播放的voice名字
     */
    String voiceName;

    /**
     * 背景图片
     */
    ImageView backgroundView;
    Bitmap bitmap, coverBitmap;


    /**
     * 上一个页面传递过来的加载方式
     */
    private String entrance;

    /**
     * 网络是否可用
     */
    boolean loggedIn;

    private String TAG = "VoiceActivity";

    /**
     * 景点详情
     */
    cn.welnovel.domain.ScenicDetail currentVoice;


    /**
     * Set by the loadAudio worker; handler case 2 needs it non-null before calling loadVoice.
     */
    File audioFile;

    /**
     * 加载音频文件
     */
    private void loadAudio(final String url) {
        // The existence check runs off the main thread. An existing file becomes AppState.playUrl
        // and message 2 starts loadVoice with play true; a missing file posts 3, which handler
        // only uses to close the dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                audioFile = new File(url);
                if (audioFile.exists()) {
                    AppState.playUrl = audioFile.getAbsolutePath();
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();

    }

    /**
     * 加载handler
     */
    private void initHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Every message closes the progress dialog first, so codes 3 and 4 from the file
                // checks end the wait even though no case handles them.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                switch (msg.what) {
                    // Code 0 comes from collect's worker thread and closes its loadingDialog.
                    case 0:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        break;
                    case 1:
                        refreshPlayList();
                        break;
                    case 2:

                        if (audioFile != null) {
                            loadVoice(true, false);
                        }
                        break;
                    default:
                        break;
                }
            }

        };
    }


    /**
     * 刷新播放列表
     */
    final void refreshPlayList() {

        /** 刷新播放列表 **/
        AppState.playUrl = "http://android.voiceguide.example/am/unCheckPlayer.aspx?scenicId=" + AppState.scenicId
                + "&spotId=0&voiceTypeId=1";

        // At this point playUrl is the remote player URL with spotId=0, which stays in place when
        // there are no overlay spots.
        if (AppState.overlaySpots != null
                && AppState.overlaySpots.size() > 0) {

            // The first overlay spot becomes the current title, spot id and voice URL.
            AppState.currentTitle = AppState.overlaySpots
                    .get(0)
                    .getTitle();
            AppState.currentSpotId = AppState.overlaySpots
                    .get(0)
                    .getSpotId();
            AppState.currentVoiceUrl = AppState.overlaySpots
                    .get(0)
                    .getVoiceUrl();

            // A spot id of "0" skips the voice lookup; any other id starts loadVoice without
            // playing.
            if (!"0".equals(AppState.currentSpotId)) {

                playVoice(false);

            }
            // The remote URL is rebuilt with the real spot id, for example spotId=5 for id "5";
            // the check below replaces it with the cached file when that file exists.
            AppState.playUrl = "http://android.voiceguide.example/am/unCheckPlayer.aspx?scenicId=" + AppState.scenicId
                    + "&spotId=" + AppState.currentSpotId + "&voiceTypeId=1";

            String voiceFile = UrlUtil
                    .getFileName(AppState.currentVoiceUrl);
                // Cached audio lives under storagePath/Audio/<scenicName>_<scenicId>/全部分景点/, the
                // same layout loadVoice searches.
                File cacheFile = new File(AppState.storagePath + "/Audio/"
                        + AppState.scenicName + "_"
                        + AppState.scenicId + "/全部分景点/"
                        + voiceFile);

                if (cacheFile.exists()) {

                    AppState.playUrl = cacheFile
                            .getAbsolutePath();
                }

            // A non-empty list switches the player to multi-voice mode, undoing the false that
            // initViews set for "jingqu".
            AppState.multiVoice = true;
            playView.setPlayList(AppState.overlaySpots);

        }
    }

    /**
     * 添加收藏
     */
    private void collect() {
        MobclickAgent.onEvent(this, "collect");
        if (NetUtil.isNetworkAvailable(this)) {// 如果有网络
            // The worker thread only posts message 0, whose handler case dismisses this dialog
            // again.
            loadingDialog = LoadingDialog.create(this);
            Thread request = new Thread(new Runnable() {
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            });
            request.start();
        } else {// 如果没有网络
            ToastUtil.show(this, R.string.netException);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

        }
    }

    /**
     * 释放mediaplayer的资源
     */
    private void releasePlayer() {
        // AppState.mediaPlayer is a shared static; onCreate puts a new one there each time the
        // page opens, and this releases it and clears playing.
        if (AppState.mediaPlayer != null) {
            AppState.mediaPlayer.release();
        }
        AppState.playing = false;
    }

    protected void initViews() {
        backgroundView = (ImageView) findViewById(R.id.voicebg);
        scenicInfoView = (TextView) findViewById(R.id.scenicinfo);

        titleView = (TextView) findViewById(R.id.title);


        playView = (PlayView) findViewById(R.id.playbar);
        playView.setListener(this);

        Intent intent = getIntent();
        entrance = intent.getStringExtra("entrance");

        // For "jingqu" the dialog stays up until handler receives message 1, which dismisses it
        // before refreshPlayList runs.
        if ("jingqu".equals(entrance)) {
            // 预先加载播放列表

            progressDialog = LoadingDialog.create(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            titleView.setText(StringUtil.formatName(AppState.scenicName));

            // 设置显示单个语音的属性
            AppState.multiVoice = false;

            // Posting 1 from a new thread makes refreshPlayList run on the main thread after
            // initViews returns.
            Thread tx = new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            });
            tx.start();
        } else {
            /*
             * 如果是电子地图跳过来的，播放当前选择的景点，并播放线路图中对应的景点
             */
            if ("lineMap".equals(entrance)) {

                if (MapData.lineSpots != null
                        && MapData.lineSpots.size() > 0) {
                    playView.setPlayList(MapData.lineSpots);
                }
                // 设置显示多个语音的属性
                AppState.multiVoice = true;
            } else {

                if (AppState.overlaySpots != null
                        && AppState.overlaySpots.size() > 0) {
                    playView.setPlayList(AppState.overlaySpots);
                }
                // 设置显示多个语音的属性
                AppState.multiVoice = true;
            }

            // Other entrances look up the current voice file without playing and without a dialog.
            loadVoice(false, false);
        }

    }

    @Override
    public void playVoice(boolean play) {
        loadVoice(play, false);
    }

    /**
     * Looks for the file of AppState.currentVoiceUrl in the local cache on a worker thread. A
     * found, non-empty file becomes AppState.playUrl and code 4 is posted; otherwise code 3 is
     * posted. With showDialog true, a dialog that touches outside cannot close stays up until the
     * next handler message.
     */
    public void loadVoice(final boolean play, boolean showDialog) {

        if (showDialog) {
            progressDialog = LoadingDialog.create(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // 查找本地缓存的语音文件
                String url = AppState.currentVoiceUrl;
                String fname = UrlUtil.getFileName(url);
                File voiceFile = new File(AppState.storagePath
                        + "/Audio/" + AppState.scenicName
                        + "_" + AppState.scenicId + "/全部分景点/"
                        + fname);

                // A zero-length file counts as missing, and code 3 is sent instead of 4.
                if (voiceFile.exists() && voiceFile.length() > 0) {
                    AppState.playUrl = voiceFile
                            .getAbsolutePath();

                    Message m = handler.obtainMessage();
                    m.what = 4;
                    handler.sendMessage(m);
                } else {

                    Message m = handler.obtainMessage();
                    m.what = 3;
                    handler.sendMessage(m);
                }
            }
        };
        new Thread(r).start();

    }

    public void addCollect(View v) {

        // loggedIn here holds network availability; when it is true, denglu(true) is called and
        // collect runs later from onLoginSuccess.
        loggedIn = NetUtil.isNetworkAvailable(this);

        if (loggedIn) {
            denglu(true);
        } else {
            // 如果没有网络时提示网络不可用
            ToastUtil.show(this, R.string.neterror);
        }
    }

    public void addReview(View v) {
        loggedIn = NetUtil.isNetworkAvailable(this);
        if (loggedIn) {
            Intent itent = new Intent(this, CommentActivity.class);
            // The comment screen is opened with commentType "3".
            itent.putExtra("commentType", "3");
            startActivity(itent);
        } else {
            // 如果没有网络时提示网络不可用
            ToastUtil.show(this, R.string.neterror);
        }
    }

    @Override
    public void onLoginSuccess() {
        collect();
    }

    /**
     * 返回按钮
     */
    public void fanhui(View v) {
        finish();
    }

    /**
     * 转到电子地图
     */
    private Intent mapIntent;

    public void map(View v) {
        // The shared player is released before leaving, so the spot audio does not continue behind
        // the map screen.
        releasePlayer();
        mapIntent = new Intent(this, StaticMapActivity.class);
        startActivity(mapIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setContentView(R.layout.voice);
        // The new player replaces whatever AppState held; releasePlayer frees it in map and
        // onDestroy.
        AppState.mediaPlayer = new MediaPlayer();

        initHandler();

        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        // Clearing playUrl and voicePageActive leaves no trace of this page in shared AppState for
        // other screens.
        AppState.playUrl = null;
        AppState.voicePageActive = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The "voice_play" event is timed from onResume to onPause.
        MobclickAgent.onEventEnd(this, "voice_play");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onEventBegin(this, "voice_play");
    }


}
