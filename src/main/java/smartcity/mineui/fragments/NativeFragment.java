/*
 * Order list subclass that queries orders with order type "4".
 */
package smartcity.mineui.fragments;

/**
 * 本地特产
 */
public class NativeFragment extends OrderBaseFragment {
    @Override
    public String setOrderType() {
        return "4";
    }
}
