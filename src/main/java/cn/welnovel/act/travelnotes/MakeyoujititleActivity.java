package cn.welnovel.act.travelnotes;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

import cn.welnovel.R;
import cn.welnovel.common.AppState;
import cn.welnovel.view.ToastUtil;

/**
 * Shares a journey: its title and words (a saved template may fill them, ChoosemodelActivity
 * answers 2 with "choosedModel"); saving adds the note to my travel notes and then offers the
 * contacts to text it to.
 */
public class MakeyoujititleActivity extends Activity {
	EditText titleEdit;
	EditText summaryEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		titleEdit = new EditText(this);
		titleEdit.setHint("旅记标题");
		summaryEdit = new EditText(this);
		summaryEdit.setHint("说说这次旅程");
		Button template = new Button(this);
		template.setText("选择模板");
		template.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MakeyoujititleActivity.this, ChoosemodelActivity.class), 1);
			}
		});
		Button save = new Button(this);
		save.setText("保存");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		layout.addView(titleEdit);
		layout.addView(summaryEdit);
		layout.addView(template);
		layout.addView(save);
		setContentView(layout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2 && data != null && !"".equals(data.getStringExtra("choosedModel"))) {
			summaryEdit.setText(data.getStringExtra("choosedModel"));
		}
	}

	private void save() {
		final String title = titleEdit.getText().toString().trim();
		if ("".equals(title)) {
			ToastUtil.showToast(this, "请输入旅记标题");
			return;
		}
		final String url = "http://android.travelsite.example/Track/AddAreaTrack.aspx?uid="
				+ AppState.preferences.getString("userid") + "&TrackName=" + URLEncoder.encode(title)
				+ "&TrackSummary=" + URLEncoder.encode(summaryEdit.getText().toString().trim());
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... v) {
				return TrackRequest.get(url);
			}

			@Override
			protected void onPostExecute(JSONObject reply) {
				if (reply == null || !"1".equals(reply.getString("returnNo"))) {
					ToastUtil.showToast(MakeyoujititleActivity.this, R.string.netException);
					return;
				}
				ToastUtil.showToast(MakeyoujititleActivity.this, "旅记已保存");
				Intent intent = new Intent(MakeyoujititleActivity.this, ContactsActivity.class);
				intent.putExtra("trackName", title);
				startActivity(intent);
				finish();
			}
		}.execute();
	}
}
