/*
 * Shows scenic-spot search by keyword and a province list. onCreate creates the handler before
 * doing anything else, binds the views and sets the header texts. It then shows a progress dialog,
 * reads isPiao from the intent and starts a thread running TitleHandler to load the provinces.
 * Because the handler already exists when that thread starts, results from the thread have a
 * target. search forwards the keyword and isPiao to VoiceSearchActivity.
 */
package cn.welnovel.act.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Province;
import cn.welnovel.view.DialogUtil2;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 按照地市筛选景点activity
 * 
 */
public class SearchByAreaActivity extends Activity {

	ProgressDialog progressDialog;
	ExpandableListView provinceList;

	boolean ready;
	List<Province> provinces;

	Handler handler;
	private EditText keywordEdit;

	/**
	 * Taken from the intent extra "isPiao" (false when absent) and passed on to
	 * VoiceSearchActivity.
	 */
	boolean isPiao;

	private void initHandler() {

		handler = new PlaybackCompletionListener(this);
	}

	private void loadProvinces() {
		new Thread(new TitleHandler(this)).start();
	}

	public void fanhui(View v) {
		this.finish();
	}

	// superclass
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		this.initHandler();
		this.setContentView(R.layout.search_byarea);
		provinceList = (ExpandableListView) findViewById(R.id.provincelist);
		((TextView) findViewById(R.id.title)).setText("全国景点");
		keywordEdit = (EditText) findViewById(R.id.attractionsticketsedit);

		TextView tv1 = (TextView) ((RelativeLayout) findViewById(R.id.titleSearchView))
				.findViewById(R.id.titleTv);
		TextView tv2 = (TextView) ((RelativeLayout) findViewById(R.id.titleProvinceView))
				.findViewById(R.id.titleTv);

		tv1.setText("关键字检索");

		tv2.setText("城市筛选");

		// The dialog is shown before the province load thread starts.
		progressDialog = DialogUtil2.createProgressDialog(this);
		if (getIntent() != null) {

			isPiao = getIntent().getBooleanExtra("isPiao", false);
		}
		this.loadProvinces();
	}

	// page navigation
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean t = false;
		// Back finishes this screen and reports the key as handled; all other keys go to the
		// default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.finish();
			t = true;
		} else {
			t = super.onKeyDown(keyCode, event);
		}
		return t;
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// button events

	public void search(View v) {
		// The keyword is trimmed, so input that is blank or only spaces starts no search.
		String keyword = keywordEdit.getText().toString().trim();
		if (keyword != null && !"".equals(keyword)) {
			new HashMap<String, String>().put("guid_searchkey", keyword);

			Intent intent = new Intent(this, VoiceSearchActivity.class);
			intent.putExtra("isPiao", isPiao);
			intent.putExtra("keyWord", keyword);
			this.startActivity(intent);
		}
	}
}
