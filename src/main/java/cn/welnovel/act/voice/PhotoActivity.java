/*
 * Shows scenic photos in a grid. onCreate stores the screen size and the usable content height in
 * the ScreenConfig statics, then creates PhotoHandler. It then starts LoadDataAsync behind a
 * loading dialog and sends grid clicks to PhotoItemClickListener. Most fields are package-private
 * and hold the photo lists, paths and paging state read by these helpers.
 */
package cn.welnovel.act.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.PhotoItem;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点图片
 * 
 */
public class PhotoActivity extends Activity {
	List<PhotoItem> photos;
	List<PhotoItem> pendingPhotos;
	ProgressDialog progressDialog;
	boolean isLoaded, isRunning = false;
	/**
	 * Paging starts at page 1.
	 */
	int pageIndex = 1;
	ArrayList<String> imagePaths;
	ArrayList<String> thumbPaths;
	GridView imageGrid;
	Handler handler;
	String category;
	private TextView titleView;
	String sceneName;
	String subtitle;
	int position;
	Intent intent;

	/**
	 * 加载更多图片
	 */
	final void loadPhotos() {
		// Each call shows a new dialog and runs a new task, so the caller decides when another
		// page is requested.
		progressDialog = cn.welnovel.view.DialogUtil2.showLoading(PhotoActivity.this);
		LoadDataAsync task = new LoadDataAsync(this);
		task.execute();
	}

	/**
	 * 初始化消息处理
	 */
	private void initHandler() {
		handler = new PhotoHandler(this);
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void fanhui(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos);
		cn.welnovel.data.ScreenConfig.screenSize = cn.welnovel.util.ScreenUtil.getScreenSize(this);
		cn.welnovel.data.ScreenConfig.screenWidth = cn.welnovel.data.ScreenConfig.screenSize[0];
		// Content height is screen height minus 73dp. For example, a 1920px screen at density 2
		// gives 1920 - 146 = 1774.
		cn.welnovel.data.ScreenConfig.contentHeight = cn.welnovel.data.ScreenConfig.screenSize[1]
				- cn.welnovel.util.DensityUtils.dip2px(this, 73.0F);
		// The handler is created before loadPhotos so the task has somewhere to post its results.
		initHandler();
		imageGrid = (GridView) findViewById(R.id.imagesGridView);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("景点图片");
		imagePaths = new ArrayList<String>();
		thumbPaths = new ArrayList<String>();
		loadPhotos();
		// The click listener is attached after the load has started, and the grid stays empty
		// until the task delivers items.
		imageGrid.setOnItemClickListener(new PhotoItemClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
