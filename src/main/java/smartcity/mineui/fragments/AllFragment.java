/*
 * Order list that sends an empty order type, and the only subclass here that starts its own first
 * load.
 */
package smartcity.mineui.fragments;

import android.os.Bundle;

/**
 * 全部订单的fragment
 */
public class AllFragment extends OrderBaseFragment {
    @Override
    public String setOrderType() {
        return "";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated has stored orderType, which the request parameters
        // need.
        firstLoadData();
    }
}
