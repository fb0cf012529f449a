package cn.welnovel.act.voice;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/** A question tap shows its answer. */
class HelpItemClickListener implements AdapterView.OnItemClickListener {
	private final HelpActivity activity;
	private final String[] questions;
	private final String[] answers;

	HelpItemClickListener(HelpActivity activity, String[] questions, String[] answers) {
		this.activity = activity;
		this.questions = questions;
		this.answers = answers;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new AlertDialog.Builder(activity).setTitle(questions[position])
				.setMessage(position < answers.length ? answers[position] : "").setPositiveButton("确定", null).show();
	}
}
