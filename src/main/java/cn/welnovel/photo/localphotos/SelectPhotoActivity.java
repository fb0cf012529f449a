package cn.welnovel.photo.localphotos;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import cn.welnovel.R;
import cn.welnovel.photo.localphotos.bean.MyPhotoInfo;

/**
 * Picks pictures from the phone's gallery for a post. The "count" extra is how many photos the post
 * already has; together at most MAX_COUNT. Done returns RESULT_OK with the picked pictures as an
 * ArrayList of MyPhotoInfo in the "list" extra; back returns RESULT_CANCELED.
 */
public class SelectPhotoActivity extends Activity implements View.OnClickListener {

	private static final int MAX_COUNT = 8;
	private ArrayList<String> paths = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	private int maxSelect;
	private PhotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectphoto);
		maxSelect = MAX_COUNT - getIntent().getIntExtra("count", 0);

		findViewById(R.id.backtv).setOnClickListener(this);
		findViewById(R.id.finishtv).setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= maxSelect) {
					Toast.makeText(SelectPhotoActivity.this, "最多只能上传" + MAX_COUNT + "张图片",
							Toast.LENGTH_SHORT).show();
				} else {
					selected.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
		loadPhotos();
	}

	/**
	 * All pictures of the phone, newest first.
	 */
	private void loadPhotos() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backtv:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.finishtv:
			ArrayList<MyPhotoInfo> list = new ArrayList<MyPhotoInfo>();
			for (String path : selected) {
				MyPhotoInfo info = new MyPhotoInfo();
				info.setPath_absolute(path);
				list.add(info);
			}
			Intent data = new Intent();
			data.putExtra("list", list);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_selectphoto, null);
			}
			ImageView photo = (ImageView) convertView.findViewById(R.id.selectImage);
			CheckBox check = (CheckBox) convertView.findViewById(R.id.checkBox);
			String path = paths.get(position);
			ImageLoader.getInstance().displayImage("file://" + path, photo);
			check.setChecked(selected.contains(path));
			return convertView;
		}
	}
}
