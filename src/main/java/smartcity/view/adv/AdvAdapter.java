/*
 * Supplies image pages for a looping banner built from a list of ad items. getCount repeats the
 * items many times with one padding page at each end, and getView maps a page index back to an
 * item, loads its picture through the shared image loader and sets a tap handler. Taps open a web
 * view for links starting with http, or a live activity described by JSON otherwise.
 */
package smartcity.view.adv;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.webview.webview.XWebViewActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.bean.AdvBean;
import smartcity.live.LiveActivity;

public class AdvAdapter extends DynamicPagerAdapter
{
    private ArrayList<AdvBean.AdvData> adv;
    private Context mContext;
    private ImageLoader imageLoader;

    public AdvAdapter(Context mContext, ArrayList<AdvBean.AdvData> adv)
    {
        this.adv = adv;
        this.mContext = mContext;
        this.imageLoader = BMapApiDemoApp.getImageLoader();
    }

    @Override
    public View getView(ViewGroup container, int position)
    {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdvBean.AdvData bean;
        // Padding pages wrap around: with 3 items, page 0 shows item 2, page 601 shows item 0, and
        // page 4 gives (4 - 1) % 3 = item 0.
        if (position == 0)

        {
            bean = adv.get(adv.size() - 1);
        }
        else
        if (position == getCount() - 1)
        {
            bean = adv.get(0);
        } else
        {
            bean = adv.get((position - 1) % getRealCount());
        }
        imageLoader.displayImage(bean.getPath(), view, BMapApiDemoApp.getContext().option(4));

        // The branch-assigned bean isn't final, so this final copy is what the anonymous listener
        // can capture.
        final AdvBean.AdvData bean1 = bean;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A null or empty link leaves the tap doing nothing.
                if (!TextUtils.isEmpty(bean1.getUrl()))
                {
                    if (bean1.getUrl().startsWith("http"))
                    {
                        Intent intent = new Intent(mContext, XWebViewActivity.class);
                        intent.putExtra("title", bean1.getTitle());
                        intent.putExtra("abstract", bean1.getAbstract());
                        intent.putExtra("url", bean1.getUrl());
                        System.out.println(bean1.getAbstract() + "--" + bean1.getTitle());
                        mContext.startActivity(intent);
                    } else
                    {
                        // Non-web links carry the live activity as JSON
                        try
                        {
                            // A link that isn't a JSON object throws here, so the error is printed
                            // and no screen opens; missing keys come through as empty strings.
                            JSONObject obj = new JSONObject(bean1.getUrl());
                            Intent intent = new Intent(mContext, LiveActivity.class);
                            intent.putExtra("commentId", "0");
                            intent.putExtra("url", obj.optString("DetailUrl"));
                            intent.putExtra("startDate", obj.optString("StartDate"));
                            intent.putExtra("liveTitle", obj.optString("Title"));
                            intent.putExtra("activityId", obj.optString("ActivityId"));
                            intent.putExtra("IsHasLive", 1);
                            intent.putExtra("activityState", obj.optString("ActivityState"));
                            mContext.startActivity(intent);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
        return view;
    }

    @Override
    public int getRealCount()
    {
        // Counts items before repetition; getView uses it for the modulo.
        return (adv == null) ? 0 : adv.size();
    }

    // Many copies plus one extra page at each end let the pager loop
    @Override
    public int getCount()
    {
        // For 3 items this gives 3 * 200 + 2 = 602 pages; a single item gets one page and so no
        // wrap-around.
        return (adv == null || adv.size() == 0) ? 0 : (adv.size() == 1) ? 1 : adv.size() * 200 + 2;
    }
}
