/*
 * Specializes OrderBaseFragment only by reporting the constant order type "1".
 */
package smartcity.mineui.fragments;

/**
 * 门票的Fragment
 *
 */
public class TicketFragment extends OrderBaseFragment {
    @Override
    public String setOrderType() {
        return "1";
    }
}
