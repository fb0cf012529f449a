/*
 * Pauses the shared Config.player when a call goes out or the phone rings, and resumes it when the
 * call state returns to idle. The static flag isPause records that playback was paused. isPauseDIY
 * blocks the resume.
 */
package cn.welnovel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.welnovel.global.Config;

public class PhoneStatReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		//如果是去电（这是要区分去电还是来电）
		if (intent.getAction().equals(
				"android.intent.action.NEW_OUTGOING_CALL")) {
			// Setting isPause here is what lets the idle branch later resume playback.
			if(Config.player != null && !Config.isPause ) {
				Config.player.pause();
				Config.isPause = true;
			}
		}else{
			//非去电即来电，按通话状态处理
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The current call state is read from TelephonyManager, not from the intent.
			switch (tm.getCallState()) {

				/** * 电话挂断 */
				case TelephonyManager.CALL_STATE_IDLE:
					// 挂断后恢复播放（用户手动暂停的除外）
					if(!Config.isPauseDIY && Config.isPause && Config.player != null ) {
						Config.player.start();
						Config.isPause = false;
					}

					break;

				/** * 电话响铃 */
				case TelephonyManager.CALL_STATE_RINGING:

					if(Config.player != null && !Config.isPause ) {
						Config.player.pause();
						Config.isPause = true;
					}

					break;

				default:
					break;
			}
		}
	}

}
