/*
 * Shows vacation entries for Config.SELECT_CITY in a ListView whose height is set to fit all of
 * its rows. initView creates the list and an adapter over mDataList, and refreshHolderView later
 * refills mDataList in place, notifies the adapter and then recomputes the list height, storing it
 * in Config.vacation_height.
 */
package smartcity.homeui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import java.util.ArrayList;
import java.util.List;

import smartcity.homeui.adapter.StrategyVacationAdapter;
import smartcity.homeui.bean.VacationData;

public class VacationFragment extends BaseFragment<List<VacationData>> {
    private List<VacationData> mDataList;
    private StrategyVacationAdapter mAdapter;
    private ListView lv_vacation;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_homeactivity_strategy_vacation;
    }

    @Override
    protected void initView() {
        lv_vacation = (ListView) mRootView.findViewById(R.id.vacation_list);
        mDataList = new ArrayList<>();
        // mDataList starts empty and is refilled in place by refreshHolderView rather than being
        // replaced.
        mAdapter = new StrategyVacationAdapter(mContext, mDataList, Config.SELECT_CITY);
        lv_vacation.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void refreshHolderView(List<VacationData> data) {
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        mDataList.addAll(data);
        mAdapter.notifyDataSetChanged();
        // Must run after the adapter is notified, so that the measurement counts the new rows.
        computeListViewHeight();
    }



    /**
     * 动态获取listView的高度
     */
    private void computeListViewHeight() {
        ListAdapter listAdapter = lv_vacation.getAdapter();
        int totalHeight = 0;
        if (listAdapter != null) {
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Each row is built with no recycled view, and measure(0, 0) passes UNSPECIFIED
                // specs, so each row reports its natural height.
                View listItem = listAdapter.getView(i, null, lv_vacation);
                // 计算子项View 的宽高
                listItem.measure(0, 0);
                // 统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = lv_vacation.getLayoutParams();
            // Dividers sit only between rows: for example, 3 rows of 100 px with a 2 px divider
            // give 300 + 2 × 2 = 304. Math.max keeps an empty list at 0.
            params.height = totalHeight
                    + (lv_vacation.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
            lv_vacation.setLayoutParams(params);
            // The computed height is kept globally as well as being applied to this list.
            Config.vacation_height = params.height;
        }
    }
}
