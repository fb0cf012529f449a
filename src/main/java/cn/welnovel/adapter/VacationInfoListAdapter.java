/*
 * Shows a day-by-day itinerary as a vertical timeline, one row per JSONObject in the list. getView
 * inflates a row layout only when no recycled view is passed in, and keeps the child views in a
 * ViewHolder stored as the view's tag. It then picks the left icon by whether the row is first,
 * hides the vertical connector on the last row, and fills the title and the HTML description from
 * the entry's fields. The list is kept by reference, so the caller's list decides the row count.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 功能描述 旅游线路每日行程介绍
 */
public class VacationInfoListAdapter extends BaseAdapter {

	/**
	 * Assigned straight from the constructor argument. getCount and getView read it directly, so
	 * it must not be null. Its size sets both the row count and which position is treated as the
	 * last row.
	 */
	private ArrayList<JSONObject> list;
	/**
	 * Kept as an Activity because getView needs its layout inflater.
	 */
	private Activity context;

	public VacationInfoListAdapter(Activity context,
			ArrayList<JSONObject> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are rebuilt from the view holder each time they are shown, so any view state set in one
	 * branch must be set again for other positions.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available. The layout is inflated and its
		// views are looked up once; a recycled row takes the same holder back from its tag.
		if (null == view) {
			view = context.getLayoutInflater().inflate(
					R.layout.activity_vacation_info_list_row, null);
			viewHolder = new ViewHolder();
			viewHolder.leftImageView = (ImageView) view
					.findViewById(R.id.info_left_img);
			viewHolder.verticalBg = (ImageView) view
					.findViewById(R.id.info_vertical_bg);
			viewHolder.arrowImageView = (ImageView) view
					.findViewById(R.id.arrow_img);
			viewHolder.tv_title = (TextView) view
					.findViewById(R.id.info_TextView);
			viewHolder.tv_Title = (TextView) view
					.findViewById(R.id.info_TextView01);
			viewHolder.tv_description = (TextView) view
					.findViewById(R.id.info_TextView02);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Row 0 shows vacation_info_img_08. Every later row shows vacation_info_img_10 and makes
		// the description visible.
		if (position == 0) {
			viewHolder.arrowImageView.setVisibility(View.VISIBLE);
			viewHolder.leftImageView
					.setImageResource(R.drawable.vacation_info_img_08);
		} else {
			viewHolder.tv_description.setVisibility(View.VISIBLE);
			viewHolder.arrowImageView.setVisibility(View.VISIBLE);
			viewHolder.leftImageView
					.setImageResource(R.drawable.vacation_info_img_10);
		}

		// Only the last row drops the connector. With 4 entries, position 3 gets GONE and
		// positions 0 to 2 get VISIBLE. Both branches set it because a recycled view may carry
		// either state.
		if (position == (list.size() - 1)) {
			viewHolder.verticalBg.setVisibility(View.GONE);
		} else {
			viewHolder.verticalBg.setVisibility(View.VISIBLE);
		}
		JSONObject obj = list.get(position);
		// A null entry is skipped, so the row keeps whatever text its views held before.
		if (obj != null) {
			// Builds a label such as 第2天：bus from C_day "2" and traffic "bus".
			viewHolder.tv_Title.setText("第" + obj.optString("C_day") + "天："
					+ obj.optString("traffic"));
			// The description is parsed as HTML, so markup in the text renders as styling.
			viewHolder.tv_description.setText(Html.fromHtml(obj
					.optString("description")));
		}
		return view;
	}

	/**
	 * tv_title and tv_Title are separate views (info_TextView and info_TextView01), even though
	 * their names differ only in case.
	 */
	static class ViewHolder {

		ImageView leftImageView;
		ImageView verticalBg;
		ImageView arrowImageView;

		TextView tv_title;
		TextView tv_Title;
		TextView tv_description;
	}

}
