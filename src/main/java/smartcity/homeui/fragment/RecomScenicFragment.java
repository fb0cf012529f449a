/*
 * Home-page card of recommended scenic spots, built on BaseFragment hooks: a layout id, view
 * lookup, a click listener, and refreshHolderView taking a RecomScenicModel. Each refresh writes
 * the model's title into tv_mess. When the model has a play list, a new RecomScenicAdapter is set
 * on the horizontal list. Tapping tv_recomscenic only shows a long toast.
 */
package smartcity.homeui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;

import smartcity.homeui.adapter.RecomScenicAdapter;
import smartcity.homeui.bean.RecomScenicModel;
import smartcity.view.HorizontalListView;

/**
 * 首页-推荐景点
 */
public class RecomScenicFragment extends BaseFragment<RecomScenicModel> implements View.OnClickListener{

    private HorizontalListView mHorizontalListView;
    private ImageView iv_icon;
    private TextView tv_mess;
    private TextView tv_recomscenic;
    private TextView tv_title;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_homeactivity_recomscenic;
    }

    @Override
    protected void initView() {
        iv_icon = (ImageView) mRootView.findViewById(R.id.iv_recomscenic_icon);
        tv_mess = (TextView) mRootView.findViewById(R.id.tv_recomscenic_mess);
        mHorizontalListView = (HorizontalListView) mRootView.findViewById(R.id.hlv_recomscenic_content);
        tv_recomscenic = (TextView) mRootView.findViewById(R.id.tv_recomscenic);
    }

    @Override
    protected void initListener() {
        tv_recomscenic.setOnClickListener(this);
    }

    @Override
    protected void refreshHolderView(RecomScenicModel data) {

        tv_mess.setText(data.getTitle());
        // A null play list leaves whatever adapter was set before; otherwise every refresh builds
        // a fresh adapter.
        if(data.getPlayList() != null) {
            RecomScenicAdapter mAdapter = new RecomScenicAdapter(mContext, data.getPlayList());
            mHorizontalListView.setAdapter(mAdapter);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_recomscenic:
                // The toast text says the feature is not open yet.
                Toast.makeText(mContext,"该功能暂未开放，敬请期待！",Toast.LENGTH_LONG).show();
                break;
        }
    }
}
