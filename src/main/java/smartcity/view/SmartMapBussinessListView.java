/*
 * A composite view: it inflates a business-list layout into itself, puts a caller-supplied adapter
 * on the inner list, and passes clicks on the toggle image to a registered callback. setHeight
 * resizes the inner container. The constructor finds the child views first and only then wires the
 * click handler, because the handler is attached to one of those views.
 */
package smartcity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.welnovel.R;

public class SmartMapBussinessListView extends LinearLayout {

    private View mRootView;
    private LinearLayout ll_container;
    private LinearLayout ll_scroll_toggle;
    private ImageView iv_toggle;
    private ListView lv_business_list;
    private ViewGroup.LayoutParams params;

    /**
     * Callback that receives the clicked toggle image view.
     */
    interface ToggleClickListener {
        void OnToggleClickListener(View view);
    }

    private ToggleClickListener mOnToggleClickListener;

    /**
     * The click handler reads this field only when a click happens, so a listener set after
     * construction still takes effect.
     */
    public void setOnToggleClickListener(ToggleClickListener listener) {
        mOnToggleClickListener = listener;
    }

    public SmartMapBussinessListView(Context context) {
        this(context, null);
    }

    public SmartMapBussinessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // With this view passed as the root, the layout's children are attached directly to this
        // view, and inflate returns this view itself.
        mRootView = View.inflate(getContext(), R.layout.smartmap_business_list, SmartMapBussinessListView.this);
        ll_container = (LinearLayout) mRootView.findViewById(R.id.ll_container);
        ll_scroll_toggle = (LinearLayout) mRootView.findViewById(R.id.ll_smartmap_business_list_scroll_toggle);
        iv_toggle = (ImageView) mRootView.findViewById(R.id.iv_smartmap_business_list_toggle);
        lv_business_list = (ListView) mRootView.findViewById(R.id.lv_smartmap_business_list);
    }

    private void initData() {
        iv_toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before any listener is set are dropped.
                if (mOnToggleClickListener != null) {
                    mOnToggleClickListener.OnToggleClickListener(v);
                }
            }
        });
    }

    private void initListener() {

    }

    public void setAdapter(BaseAdapter adapter) {
        // A null adapter is ignored, so the list keeps the adapter it already had.
        if(adapter != null) {
            lv_business_list.setAdapter(adapter);
        }
    }

    public void setHeight(int height) {
        // The height is in pixels, or one of the MATCH_PARENT or WRAP_CONTENT constants. Setting
        // the params back on the container triggers a new layout at the new height.
        params = ll_container.getLayoutParams();
        params.height = height;
        ll_container.setLayoutParams(params);
    }
}
