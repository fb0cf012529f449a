/*
 * Reacts to a download-result broadcast: it closes the shared download dialog, shows a success or
 * failure toast and, on success only, notifies the listener passed in.
 */
package cn.welnovel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.welnovel.global.Config;
import cn.welnovel.interfaces.DownLoadVoiceListener;
import cn.welnovel.view.MyToast;

public class DownloadCompleteReceiver extends BroadcastReceiver {

	private DownLoadVoiceListener downLoadListener;

	public DownloadCompleteReceiver(DownLoadVoiceListener downLoadListener) {
		this.downLoadListener = downLoadListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The static dialog is also set to null, so other code sees that no download dialog is
		// open.
		if(Config.downloadDialog != null && Config.downloadDialog.isShowing()) {
			Config.downloadDialog.dismiss();
			Config.downloadDialog = null;
		}

		// A missing "isSuccess" extra counts as a failure.
		boolean isSucess = intent.getBooleanExtra("isSuccess", false);
		if(isSucess) {
			MyToast.showToast(context,"下载成功");
			if(downLoadListener != null) {
				downLoadListener.onFinishDownLoad();
			}

		} else {
			MyToast.showToast(context,"下载失败");
		}



	}
}
