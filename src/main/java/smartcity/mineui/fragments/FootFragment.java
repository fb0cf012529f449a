/*
 * Order list subclass that queries orders with order type "3".
 */
package smartcity.mineui.fragments;

public class FootFragment extends OrderBaseFragment {
    @Override
    public String setOrderType() {
        return "3";
    }
}
