/*
 * Expandable list adapter showing Wi-Fi networks under group titles. groups gives the titles in
 * order and childMap maps each title to its WifiVo rows; positions serve as ids. A child row shows
 * a provider name above the SSID, or the SSID alone, and appends a support suffix when productId
 * is 1. It shows a saved or connectable label only when level is -75 or higher, plus the signal
 * icon. The suffix and the main colour come from preferences written through LorleZaWifiSdk.
 */
package com.lorleza.wifi.sdk.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleza.wifi.sdk.R;
import com.lorleza.wifi.sdk.util.PrefsUtil;
import com.lorleza.wifi.sdk.util.SdkHelper;
import com.lorleza.wifi.sdk.vo.WifiVo;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * WIFI列表适配器
 */
public final class WifiListAdapter extends BaseExpandableListAdapter {

	/**
	 * 分组数据
	 */
	private List<String> groups;
	/**
	 * 子提项数据
	 */
	private LinkedHashMap<String, List<WifiVo>> childMap;
	/**
	 * 布局工作器
	 */
	private final LayoutInflater inflater;
	/**
	 * Context
	 */
	private final Context context;
	/**
	 * 支持后缀
	 */
	private String supportSuffix;
	private int strokeWidth; /* Wifi状态标签边框宽度，换算成像素 */

	/**
	 * 构造器
	 * 
	 * @param groups
	 * @param childMap
	 * @param context
	 */
	public WifiListAdapter(final List<String> groups,
			final LinkedHashMap<String, List<WifiVo>> childMap,
			final Context context) {
		// The list and map are kept by reference, so the caller's later changes to them are what
		// the adapter reads.
		this.groups = groups;
		this.childMap = childMap;
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null default means an unset "wifiSupportSuffix" falls back to the lorleza_sdk_support
		// string resource.
		final String suffix = PrefsUtil.loadString(this.context,
				"wifiSupportSuffix", null);
		if (suffix != null) {
			supportSuffix = suffix;
		} else {
			supportSuffix = context
					.getString(R.string.lorleza_sdk_support);
		}

		// Converted once here so each newly inflated row can use it for the label border.
		strokeWidth = SdkHelper.dipToPx(this.context, 1.0F);
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		// Returns null when data is missing, the group position is past the end, or the group has
		// no list or too few rows.
		if (groups != null && childMap != null && groupPosition < groups.size()) {
			final String group = groups.get(groupPosition);
			if (group != null) {
				final List<WifiVo> child = childMap.get(group);
				if (child != null && childPosition < child.size()) {
					return child.get(childPosition);
				}
			}
		}
		return null;
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, View convertView, final ViewGroup parent) {
		final View childView;
		// The style colour is applied only when a row is inflated; recycled rows already carry it,
		// so a later change to "styleMain" reaches new rows only.
		if (convertView == null) {
			childView = inflater.inflate(
					R.layout.lorleza_sdk_listview_child_item, parent, false);

			final int colorMainStyle = PrefsUtil.loadInt(context,
					"styleMain");
			if (colorMainStyle != 0) {
				final TextView flagTextView = (TextView) childView
						.findViewById(R.id.view_flag);
				flagTextView.setTextColor(colorMainStyle);
				((GradientDrawable) flagTextView.getBackground()).setStroke(
						strokeWidth, colorMainStyle);
			}
		} else {
			childView = convertView;
		}

		final ImageView signalView = (ImageView) childView
				.findViewById(R.id.view_icon);
		final TextView nameTextView = (TextView) childView
				.findViewById(R.id.view_name);
		final TextView ssidTextView = (TextView) childView
				.findViewById(R.id.view_ssid);
		final TextView ssidTextView4OneLine = (TextView) childView
				.findViewById(R.id.view_ssid_single);
		final TextView flagTextView = (TextView) childView
				.findViewById(R.id.view_flag);

		if (groups != null && groupPosition < groups.size()) {
			final String name = groups.get(groupPosition);
			final List<WifiVo> group = childMap.get(name);
			if (group != null && childPosition < group.size()) {
				final WifiVo wifiInfo = group.get(childPosition);
				final String ssid = wifiInfo.ssid;
				/* 内容 */
				String ssidText = ssid;
				/* 如果支持, 添加suffix */
				if (wifiInfo.productId == 1) {
					ssidText = ssid + ' ' + supportSuffix;
				}

				final String name4Pro = wifiInfo.providerName;
				// Both layouts are switched explicitly each time because a recycled row may have
				// been left in the other mode.
				if (name4Pro == null) {
					// 没有运营商提供的热点名时，单行显示WIFI名称
					ssidTextView4OneLine.setText(ssidText);

					nameTextView.setVisibility(View.GONE);
					ssidTextView.setVisibility(View.GONE);
					ssidTextView4OneLine.setVisibility(View.VISIBLE);
				} else {
					nameTextView.setText(name4Pro);

					ssidTextView.setText(ssidText);
					nameTextView.setVisibility(View.VISIBLE);
					ssidTextView.setVisibility(View.VISIBLE);
					ssidTextView4OneLine.setVisibility(View.GONE);
				}

				// A weak signal hides the label whatever else holds. Above that, saved wins over
				// productId 1: level -80 and saved gives no label, while level -60 with saved and
				// productId 1 gives the saved label.
				if (wifiInfo.level < -75) {
					flagTextView.setVisibility(View.INVISIBLE);
				} else {
					if (wifiInfo.saved > 0) {
						flagTextView.setVisibility(View.VISIBLE);
						flagTextView
								.setText(R.string.lorleza_sdk_label_wifi_saved);
					} else if (wifiInfo.productId == 1) {
						flagTextView.setVisibility(View.VISIBLE);
						flagTextView
								.setText(R.string.lorleza_sdk_label_wifi_connectable);
					} else {
						flagTextView.setVisibility(View.INVISIBLE);
					}
				}

				// signalIcon is used directly as a drawable resource id.
				signalView.setImageResource(wifiInfo.signalIcon);
			} else {
				// Only the two texts are cleared here; visibility, label and icon of a recycled
				// row are left as they were.
				nameTextView.setText("");
				ssidTextView.setText("");
			}
		}

		return childView;
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		// Missing data or an out-of-range position both count as a group with no children.
		if (groups == null || childMap == null) {
			return 0;
		}

		if (groupPosition >= groups.size()) {
			return 0;
		}

		final String group = groups.get(groupPosition);

		if (group != null) {
			final List<WifiVo> child = childMap.get(group);
			if (child != null) {
				final int childCount = child.size();
				return childCount;
			}
		}

		return 0;
	}

	@Override
	public Object getGroup(final int groupPosition) {
		final String name;
		if (groups != null && groupPosition < groups.size()) {
			name = groups.get(groupPosition);
		} else {
			name = null;
		}
		return name;
	}

	@Override
	public int getGroupCount() {
		if (groups == null) {
			return 0;
		}
		final int groupCount = groups.size();
		return groupCount;
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			final View convertView, final ViewGroup parent) {
		final View groupView;
		TextView groupTitleTextView;
		if (convertView == null) {
			groupView = inflater.inflate(
					R.layout.lorleza_sdk_listview_group_item, parent, false);
		} else {
			groupView = convertView;
		}

		// Past the end, the recycled view is returned with whatever title it had.
		if (groupPosition < groups.size()) {
			groupTitleTextView = (TextView) groupView
					.findViewById(R.id.view_group_title);
			groupTitleTextView.setText(groups.get(groupPosition));
		}

		return groupView;
	}

	@Override
	public boolean hasStableIds() {
		// False because getGroupId and getChildId return positions, which change when the data
		// changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition,
			final int childPosition) {
		// Every child row can be selected.
		return true;
	}
}
