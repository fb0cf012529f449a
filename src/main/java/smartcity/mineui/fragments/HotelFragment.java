/*
 * Order list subclass that queries orders with order type "2".
 */
package smartcity.mineui.fragments;

public class HotelFragment extends OrderBaseFragment {
    @Override
    public String setOrderType() {
        return "2";
    }
}
