package cn.welnovel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the list adapters: rows come from mList, which stays null until setList. Subclasses
 * inflate their rows through mContext. Callers call notifyDataSetChanged after setList.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
	protected Activity mContext;
	protected ArrayList<T> mList;// 数据集合

	public ArrayListAdapter(Activity context) {
		this.mContext = context;
	}

	public void setList(ArrayList<T> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		// No list yet means no rows.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	abstract public View getView(int position, View convertView, ViewGroup parent);
}
