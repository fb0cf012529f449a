package cn.welnovel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import cn.welnovel.wxapi.WeixinManager;

/**
 * 分享弹窗: 微信好友、微信朋友圈或系统分享
 */
public class ShareDialogUtil {
	private static final String[] TARGETS = { "微信好友", "微信朋友圈", "更多" };

	private Activity activity;
	private String url;
	private String title;
	private String content;

	public ShareDialogUtil(Activity activity, String url, String title,
			String content) {
		this.activity = activity;
		this.url = url;
		this.title = title;
		this.content = content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void showDialog() {
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(TARGETS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(which);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void share(int which) {
		if (which == 0 || which == 1) {
			// 场景为2时发到朋友圈,否则发到聊天
			WeixinManager.getInstance().sendWebPage(which == 1 ? 2 : 1, url,
					title, content, null);
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
			activity.startActivity(Intent.createChooser(intent, "分享到"));
		}
	}
}
