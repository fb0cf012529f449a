package cn.welnovel.callback;

import cn.welnovel.domain.Data;
import cn.welnovel.domain.PeripheryDetail;
import cn.welnovel.domain.peripherylists;

/**
 * Told by a desktop page of its requests: onMessage(type, data) with type 1 loaded, 2 empty,
 * 3 failed, 8 no location, 9 needs a login; the periphery answers; and when to show or dismiss
 * the progress.
 */
public interface RequestCallback {
	void onMessage(int responseType, Data data);

	void onPeripheryResult(PeripheryDetail detail, int type);

	void onPeripheryListResult(peripherylists list, int type);

	void showProgress();

	void dismissProgress();
}
