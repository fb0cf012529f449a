package cn.welnovel.callback;

import cn.welnovel.domain.Data;

/** Told by a page of the answer to its request (requestType says which), and when one starts. */
public interface ActionListener {
	void onResponse(int requestType, Data data);

	void showProgress();
}
