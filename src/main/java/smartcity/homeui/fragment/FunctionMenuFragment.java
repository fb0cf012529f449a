/*
 * Wires the five home menu entries. Four of them open HotelActivity with a businessType code and
 * the currently selected city, and the trade entry opens TradeActivity. The layout is static, so
 * no data refresh is needed.
 */
package smartcity.homeui.fragment;

import android.content.Intent;
import android.view.View;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import smartcity.businessui.activity.HotelActivity;
import smartcity.homeui.activity.TradeActivity;

/**
 * 描述: 功能按钮----旅行社   饭店   餐厅   娱乐   交通
 */
public class FunctionMenuFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_homeactivity_functionmenu;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // One variable is reused for each lookup; every listed id must exist in the layout, or
        // setOnClickListener fails on null.
        View view = null;
        view = mRootView.findViewById(R.id.tv_home_menu_tour);
        view.setOnClickListener(this);
        view = mRootView.findViewById(R.id.tv_home_menu_hotel);
        view.setOnClickListener(this);
        view = mRootView.findViewById(R.id.tv_home_menu_eat);
        view.setOnClickListener(this);
        view = mRootView.findViewById(R.id.tv_home_menu_play);
        view.setOnClickListener(this);
        view = mRootView.findViewById(R.id.tv_home_menu_trade);
        view.setOnClickListener(this);
    }

    @Override
    protected void refreshHolderView(Object data) {

    }

    @Override
    public void onClick(View view) {
        // The codes sent are "1", "2", "3" and "5"; no button sends "4".
        switch (view.getId()) {
            case R.id.tv_home_menu_tour://旅行社
                goToHotelActivity("1");
                break;
            case R.id.tv_home_menu_hotel:
                goToHotelActivity("2");
                break;
            case R.id.tv_home_menu_eat:
                goToHotelActivity("3");
                break;
            case R.id.tv_home_menu_play:
                goToHotelActivity("5");
                break;
            case R.id.tv_home_menu_trade:
                Intent intent = new Intent(mContext, TradeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 根据不同的  businessType  打开不同的页面
     *
     * @param businessType 字符串 具体见下
     *                     1  旅行社
     *                     2  饭店住宿
     *                     3  饭店餐厅
     *                     5  娱乐
     */
    private void goToHotelActivity(String businessType) {
        Intent intent = new Intent(mContext, HotelActivity.class);
        // 1  旅行社    2  饭店住宿   3  饭店餐厅  5  娱乐
        intent.putExtra("businessType", businessType);
        // Config.SELECT_CITY is read at click time, so a city changed after the menu was built is
        // still passed.
        intent.putExtra("selectCity", Config.SELECT_CITY);
        startActivity(intent);
    }
}
