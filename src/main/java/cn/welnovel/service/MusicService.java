/*
 * Downloads a scenic area's audio guide in the background while a notification shows its progress.
 * onStartCommand posts notification 0, then a worker thread fetches the area's point list through
 * ParseGetRequest and saves each point's audio and picture through FileUtil. It then rewrites
 * notification 0 to success or failure, and stops the service. On success it also marks the area
 * as downloaded in preferences and broadcasts to the action named by the "page" extra. onDestroy
 * records in preferences that the service is no longer running.
 */
package cn.welnovel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import cn.welnovel.domain.LPoint;
import cn.welnovel.global.Config;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.ParseGetRequest;

import java.util.List;

import smartcity.homeui.activity.ScenicDetailActivity;

public class MusicService extends Service {
	private NotificationManager manager;
	private Notification notification1;
	private PendingIntent contentIntent1;
	private String name;
	private String TAG="MusicService";
	private boolean hasNetConnection;// 网络是否已连接
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent,int flags, int startId) {
		// Copied into final locals when the command arrives, so the worker thread uses these
		// values even if Config changes while it runs.
		final String scenicId=Config.scenicId;
		final String scenicName=Config.scenicName;
		// The intent can be null when the system restarts the service, so name stays null then.
		name = intent != null ? intent.getStringExtra("page") : null;
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);// 取得系统服务的通知管理器的实例;
		Intent notificationIntent1 = new Intent(MusicService.this,
				ScenicDetailActivity.class);
		contentIntent1 = PendingIntent.getActivity(MusicService.this, 0,
				notificationIntent1, 0);
		notification1 = new Notification(android.R.drawable.stat_sys_download, null,
				System.currentTimeMillis());
		notification1.setLatestEventInfo(this, "下载进行中>>>", "语音正在下载中，请您耐心等待",
				contentIntent1);
		notification1.contentIntent = contentIntent1;						
		// Id 0 is reused by every later notify call, so the completed or failed message replaces
		// this progress entry.
		manager.notify(0, notification1);	
		new Thread(new Runnable() {				
			@Override
			public void run() {
				hasNetConnection = GetNetworkInfo.getNetwork(MusicService.this);
				List<LPoint> list = null;
				try {
					list = ParseGetRequest.getLBSXMLL(
							hasNetConnection,
							scenicId,
							"0");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (list != null && list.size() > 0) {
					// Starts false, so a list whose items are all skipped still ends in the
					// failure branch.
					boolean isSaveSucess=false;

					for (LPoint item : list) {
						// Config.downloadMark is checked before each item. Once it is false, every
						// remaining item is skipped and the result stays false, so the loop ends
						// as a failure.
						if(!Config.downloadMark){
							isSaveSucess=false;
							continue;
						}						
						// Network state is re-read before each save, since it can change during a
						// long download.
						hasNetConnection = GetNetworkInfo.getNetwork(MusicService.this);
						isSaveSucess = FileUtil.audiosSave(
								hasNetConnection,
								scenicName,
								scenicId,
								item.getSpId(), 
								item.getSpName(),
								"全部分景点");
						hasNetConnection = GetNetworkInfo.getNetwork(MusicService.this);
						FileUtil.picsSave(hasNetConnection,
								scenicName,
								scenicId,
								item.getImageUrl(),
								item.getSpName(),
								"全部分景点"
								);					
						// Only the audio result decides success; the picture save's outcome is
						// ignored. The first audio failure ends the loop.
						if(isSaveSucess==false){
							break;
						}
					}
					// The worker thread prepares its own Looper here and quits it when done.
					Looper.prepare();					
					if (isSaveSucess) {
						notification1.flags=Notification.FLAG_AUTO_CANCEL;
						notification1.setLatestEventInfo(MusicService.this, "下载已完成", "语音下载完成,您可以尽情使用啦",contentIntent1);
						notification1.contentIntent = contentIntent1;										
						manager.notify(0, notification1);
						//标记包已经下载成功
						Config.PREFERENCESLOGIN.save("download_v_"+scenicId, "1");
						// The broadcast action is whatever page name the starter passed in the
						// "page" extra.
						Intent broadCastIntent = new Intent(name);
						broadCastIntent.putExtra("isSuccess", true);
						sendBroadcast(broadCastIntent);
					} else {
						notification1.flags=Notification.FLAG_AUTO_CANCEL;
						notification1.setLatestEventInfo(MusicService.this, "下载失败", "下载失败请重试！",contentIntent1);
						notification1.contentIntent = contentIntent1;						
						manager.notify(0, notification1);
					}
					Intent intent = new Intent(MusicService.this,MusicService.class);
					MusicService.this.stopService(intent);	
					Looper.myLooper().quit();
				} else {
					// Reached when the list request threw or returned nothing.
					Looper.prepare();					
					notification1.flags=Notification.FLAG_AUTO_CANCEL;
					notification1.setLatestEventInfo(MusicService.this, "下载失败", "下载失败请重试！",contentIntent1);
					notification1.contentIntent = contentIntent1;
					manager.notify(0, notification1);
					Intent intent = new Intent(MusicService.this,MusicService.class);
					MusicService.this.stopService(intent);
					Looper.myLooper().quit();
				}
			}
		}).start();
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Config.PREFERENCESLOGIN.save("isServiceRunning",
				"false");
	}
}
