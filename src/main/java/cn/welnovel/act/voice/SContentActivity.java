/*
 * Shows one detail page. The name and title come straight from the intent extras, and the image
 * and text are fetched by SContentLoader on a worker thread. The loader reports through
 * SContentHandler. imageUrl and link, read from the "image" and "link" extras, plus imageView,
 * infoView, bitmap, info and isLoaded are package-private for those helpers.
 */
package cn.welnovel.act.voice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;

import com.umeng.analytics.MobclickAgent;

/**
 * 详细内容
 * 
 */
public class SContentActivity extends Activity {
	private TextView titleView;
	private TextView nameView;
	/**
	 * imageUrl and link are filled from the intent in onCreate, while info is not set in this
	 * class.
	 */
	String imageUrl, link, info;
	Handler handler;
	ImageView imageView;
	Bitmap bitmap;
	TextView infoView;
	boolean isLoaded;
	private String titleText;
	private String name;

	/**
	 * 初始化消息处理
	 */
	private void initHandler() {
		handler = new SContentHandler(this);
	}

	/**
	 * 加载详细内容
	 */
	private void loadContent() {
		new Thread(new SContentLoader(this)).start();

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
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, which only constructs the handler on the main thread.
		initHandler();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scontent);
		// 获取传递过来的数据
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		imageUrl = intent.getStringExtra("image");
		link = intent.getStringExtra("link");
		titleText = intent.getStringExtra("title");
		nameView = (TextView) findViewById(R.id.name);
		imageView = (ImageView) findViewById(R.id.image);
		infoView = (TextView) findViewById(R.id.info);
		titleView = (TextView) findViewById(R.id.title);
		nameView.setText(name);
		titleView.setText(titleText);
		// Started last, after every view and the intent values are in place.
		loadContent();
	}

	/**
	 * 统计
	 */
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
}
