/*
 * Shows a folder list loaded in the background. onCreate shows a "loading list" progress dialog,
 * starts a FolderLoadTask thread, then binds the ListView to the adapter field and attaches item
 * click and long-click listeners that receive this activity. FoldersHandler is created when the
 * field is initialised, so it exists before the task starts.
 */
package cn.welnovel.act.my;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.FavoritesAdapter;
import cn.welnovel.callback.FolderCallback;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class NewFavoritesActivity extends Activity {
	ListView folderList;
	TextView tipsView;
	// 加载进度条
	ProgressDialog progressDialog;
	String folderPath;
	File folderDir;
	/**
	 * Each folder entry is a map of named values, in the list-of-maps shape used by Android list
	 * adapters.
	 */
	ArrayList<Map<String, Object>> folders;
	FolderCallback folderCallback;
	Handler handler = new FoldersHandler(this);
	protected Dialog closeDialog;
	FavoritesAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfavorites);

		folderList = (ListView) findViewById(R.id.FolderContainer);

		tipsView = (TextView) findViewById(R.id.tips);

		// 加载进度条
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在获取列表");
		progressDialog.show();

		// 后台加载列表
		new FolderLoadTask(this).start();

		// initialize ListView
		folderList.setAdapter(adapter);
		folderList.setOnItemClickListener(new FolderItemClickListener(this));
		folderList.setOnItemLongClickListener(new FolderItemLongClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void fanhui(View v) {
		finish();
	}

}
