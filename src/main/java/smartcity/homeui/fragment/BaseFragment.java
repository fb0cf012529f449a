/*
 * Base for the home-screen fragments, fixing the order in which their setup hooks run and how data
 * is pushed in. onCreateView inflates getLayoutResID, then calls initView and then initListener.
 * Later, setDataAndRefreshView stores the payload in mData and calls refreshHolderView. Data
 * should therefore arrive only after onCreateView, because subclasses update views they bind in
 * initView.
 */
package smartcity.homeui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment<HOMEBEANTYPE> extends Fragment {

    protected Context mContext;
    protected HOMEBEANTYPE mData;
    protected View mRootView;

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    /**
     * 刷新实例的UI
     */
    protected abstract void refreshHolderView(HOMEBEANTYPE data);

    /**
     * 加载布局文件
     */
    protected abstract int getLayoutResID();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated with a null parent, so layout params on the layout's root element are not
        // applied.
        mRootView = inflater.inflate(getLayoutResID(), null);
        initView();
        initListener();
        return mRootView;
    }

    /**
     * 刷新界面和设置数据
     */
    public void setDataAndRefreshView(HOMEBEANTYPE data) {
        this.mData = data;
        refreshHolderView(data);
    }

}
