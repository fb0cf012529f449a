package cn.welnovel.act.travelnotes;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import cn.welnovel.R;
import cn.welnovel.domain.FocusItem;
import cn.welnovel.view.ToastUtil;

/**
 * 1: shows the authors of the sex chosen (genderFilter 0 men, 1 women, 2 all); 0: offline;
 * 2: the list could not be loaded; 3: following failed.
 */
class FocusHandler extends Handler {
	private final FocusonActivity activity;

	FocusHandler(FocusonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			if (activity.users == null) {
				return;
			}
			activity.splitUsersByGender();
			List<FocusItem> shown = activity.genderFilter == 0 ? activity.maleUsers
					: activity.genderFilter == 1 ? activity.femaleUsers : activity.users;
			activity.adapter = new FocusUserAdapter(activity, shown);
			activity.focusListView.setAdapter(activity.adapter);
			break;
		case 0:
			ToastUtil.showToast(activity, R.string.network);
			break;
		default:
			ToastUtil.showToast(activity, R.string.netException);
		}
	}
}
