package cn.welnovel.act.travelnotes;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

import cn.welnovel.domain.TemplateItem;

/** Loads the templates page (requestUrl) onto templates; posts 1, or 0 when the server gave nothing. */
class ModelLoadTask implements Runnable {
	private final ChoosemodelActivity activity;

	ModelLoadTask(ChoosemodelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject reply = TrackRequest.get(activity.requestUrl);
		if (reply == null) {
			activity.handler.sendEmptyMessage(0);
			return;
		}
		final List<TemplateItem> items = reply.getJSONArray("list").toJavaList(TemplateItem.class);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.templates.addAll(items);
			}
		});
		activity.handler.sendEmptyMessage(1);
	}

	/** Loads page `page` of the templates: page 1 afresh, later pages appended. */
	static void loadPage(ChoosemodelActivity activity, int page) {
		activity.pageNumber = page;
		activity.requestUrl = activity.requestUrl.replaceFirst("curpage=\\d+", "curpage=" + page);
		if (page == 1) {
			activity.templates.clear();
		}
		new Thread(new ModelLoadTask(activity)).start();
	}
}
