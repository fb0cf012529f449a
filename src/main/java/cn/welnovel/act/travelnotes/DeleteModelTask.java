package cn.welnovel.act.travelnotes;

/** See AddModelTask: the same request with the edit/delete url. */
class DeleteModelTask extends AddModelTask {

	DeleteModelTask(ChoosemodelActivity activity, String url) {
		super(activity, url);
	}
}
