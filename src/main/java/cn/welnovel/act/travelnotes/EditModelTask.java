package cn.welnovel.act.travelnotes;

/** See AddModelTask: the same request with the edit/delete url. */
class EditModelTask extends AddModelTask {

	EditModelTask(ChoosemodelActivity activity, String url) {
		super(activity, url);
	}
}
