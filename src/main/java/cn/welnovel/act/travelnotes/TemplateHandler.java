package cn.welnovel.act.travelnotes;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.welnovel.R;
import cn.welnovel.view.ToastUtil;

/** 1: shows the templates; 2: a change was saved, the long press's 编辑 / 删除 / 取消 close and the list reloads; 3: it was not; 0: no answer. */
class TemplateHandler extends Handler {
	private final ChoosemodelActivity activity;

	TemplateHandler(ChoosemodelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			activity.adapter = new TemplateAdapter(activity, activity.templates);
			activity.listView.setAdapter(activity.adapter);
			break;
		case 2:
			activity.overlayLayout.setVisibility(View.GONE);
			ModelLoadTask.loadPage(activity, 1);
			break;
		case 3:
			ToastUtil.showToast(activity, "操作失败");
			break;
		default:
			ToastUtil.showToast(activity, R.string.netException);
		}
	}
}
