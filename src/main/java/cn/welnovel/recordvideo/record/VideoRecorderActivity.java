package cn.welnovel.recordvideo.record;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import cn.welnovel.global.Config;

/**
 * Records a short video for a live post with the phone's camera app, then opens
 * VideoPreviewActivity with the "path" of the video and the "activityId" extra it was started
 * with. Cancelling the camera just closes this screen.
 */
public class VideoRecorderActivity extends Activity {

	private static final int RECORD_VIDEO = 1;
	/** Longest video in seconds. */
	private static final int MAX_DURATION = 10;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			path = savedInstanceState.getString("path");
			return;
		}
		File dir = new File(Config.RECORD_VIDEO);
		dir.mkdirs();
		path = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_DURATION);
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, RECORD_VIDEO);
		} else {
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", path);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RECORD_VIDEO && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, VideoPreviewActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("activityId", getIntent().getStringExtra("activityId"));
			startActivity(intent);
		}
		finish();
	}
}
