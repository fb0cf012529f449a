/*
 * Overlays a draggable, zoomable map image with clickable marker labels and a single pop-up view,
 * and places all of them itself. initData stores the points and the bitmap and rebuilds the
 * children in a fixed order: the map at index 0, up to forty markers next, and the pop-up last.
 * onLayout and requestDragLayout depend on that order, matching child i to posivList[i-1].
 * onLayout either fits the map to a computed height and centres it horizontally, or after a zoom
 * uses the map's own bounds; it then scales every point by the same factor. A marker click records
 * the spot, and the pop-up opens the voice screen for it.
 */
package cn.welnovel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.VoiceActivity;
import cn.welnovel.domain.LPoint;
import cn.welnovel.global.Config;
import cn.welnovel.interfaces.DragListener;
import cn.welnovel.interfaces.ZoomListener;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.DeviceTools;
import cn.welnovel.util.MD5;

import java.io.File;

public class LineMapView extends FrameLayout {

    private StaticMapBaseView staticMapView;
    private View mPopView;
    /**
     * The last clicked point. onLayout positions the pop-up from it, and setVoiceData reads it, so
     * setVoiceData requires that a marker was clicked first.
     */
    private LPoint currentPoint;
    private int spotId;
    /**
     * Set by updatePopViewPos so that the next onLayout leaves every child where it is instead of
     * recomputing positions; onLayout clears it again.
     */
    private boolean isPop;
    private Bitmap mapBK_base;
    private float scale = 1.0f;
    private Paint paint;
    private TextView titleTv;
    /**
     * Inside this class only the zoom callback sets this, to true. Once it is true, onLayout takes
     * the map's current bounds instead of fitting and centring the image.
     */
    private boolean isZoom;
    private LPoint[] posivList;
    /**
     * Bitmap size captured in addView; onLayout divides by oldPicHeight to turn a displayed height
     * into a scale factor.
     */
    private int oldPicWidth;
    private int oldPicHeight;

    public LineMapView(Context context) {
        super(context);
        initView();
    }

    public LineMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LineMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        staticMapView = new StaticMapBaseView(getContext());
        // A zoom switches onLayout to the zoomed branch and asks for a new layout so the markers
        // follow the new map bounds.
        staticMapView.setListener(new ZoomListener() {

            @Override
            public void onZoom() {
                setZoom(true);
                requestLayout();
            }
        });

        staticMapView.setDragListener(new DragListener() {

            @Override
            public void onDrag(final int left, final int top, final int right, final int bottom) {

                new Thread() {
                    @Override
                    public void run() {
                    }

                }.start();
                // Passes the map's new bounds on so the markers and the pop-up shift by the same
                // amount as the map.
                requestDragLayout(left, top, right, bottom);
            }
        });

        ViewTreeObserver viewTreeObserver = staticMapView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs only while state_height is still 0, which in practice means the first
                // layout. It stores the visible frame's top and gives the map the usable screen
                // size, height reduced by that top and 48dp. The cast requires the context to be
                // an Activity.
                if (state_height == 0) {
                    // 获取状况条高度
                    Rect frame = new Rect();
                    ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    state_height = frame.top;
                    staticMapView.setScreen_H(Config.deviceHeight - state_height - DensityUtil.dip2px(getContext(), 48));
                    staticMapView.setScreen_W(Config.deviceWidth);
                }
            }
        });

        staticMapView.setScaleType(ImageView.ScaleType.FIT_START);
        // Inflated once here and kept across rebuilds; addView re-adds it as the last child every
        // time.
        mPopView = View.inflate(getContext(), R.layout.voice_starmap_pop_voice, null);
        mPopView.setVisibility(View.INVISIBLE);
        mPopView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hides the pop-up and opens VoiceActivity with the spotId of the most recently
                // clicked marker.
                v.setVisibility(View.INVISIBLE);
                Intent intent = new Intent((Activity) getContext(), VoiceActivity.class);
                intent.putExtra("spotId", spotId);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Must be called before the first layout, because onLayout reads mapBK_base and oldPicHeight.
     * Calling it again discards and recreates all children.
     */
    public void initData(LPoint[] posivList, Bitmap mapBK_base) {
        Typeface font = Typeface.create("宋体", Typeface.BOLD);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTypeface(font);
        paint.setTextSize(20f);
        this.posivList = posivList;
        this.mapBK_base = mapBK_base;
        addView();
    }

    private void addView() {
        removeAllViews();

        oldPicWidth = mapBK_base.getWidth();
        oldPicHeight = mapBK_base.getHeight();

        staticMapView.setImageBitmap(mapBK_base);

        // One WRAP_CONTENT params object is shared by every child; onLayout sets the actual
        // bounds.
        LayoutParams LP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        addView(staticMapView, LP);

        // With no points, only the map is added; the pop-up is not added and titleTv stays unset.
        if (posivList == null || posivList.length == 0) {
            return;
        }

        for (int i = 0; i < posivList.length; i++) { // 遍历经纬度索引列表,创建对应位置的图标

            // Creates at most forty markers, indexes 0–39. Points beyond that get no view, so
            // onLayout's child-to-point mapping stays in range.
            if (i > 39) {
                break;
            }

            TextView iv = new TextView(getContext());

            Typeface font = Typeface.create("宋体", Typeface.BOLD);
            iv.setTextColor(Color.WHITE);
            iv.setTypeface(font);
            iv.setTextSize(20f);
            iv.setText(posivList[i].getSumb());
            iv.setGravity(Gravity.CENTER);
            iv.setBackgroundResource(R.drawable.voice_mapicon);

            addView(iv, LP);
            final LPoint point = posivList[i];
            iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Clicking stores the point and its spot id, moves the pop-up over this
                    // marker, and shows the spot name.
                    currentPoint = point;
                    // 从索引点获取景点Id
                    spotId = currentPoint.getSpId();

                    updatePopViewPos(v);
                    titleTv.setText(point.getSpName());
                }
            });
        }
        addView(mPopView, LP);
        // The lookup runs after mPopView is added, so the pop-up's children are included in the
        // search.
        titleTv = (TextView) findViewById(R.id.spot_name);
    }

    /**
     * Copies the current point into the Config globals and builds a remote audio address from
     * scenicId and spotId. If a file named by the MD5 of the spot name exists under
     * SD_PATH/Audio/<scenicName>_<scenicId>, its local path replaces that address.
     */
    protected void setVoiceData() {
        Config.spotId = currentPoint.getSpId();
        Config.spotName = currentPoint.getSpName();
        Config.spotImageUrl = currentPoint.getImageUrl();
        Config.spotAudioUrl = "http://android.travelguide.example/am/unCheckPlayer.aspx?scenicId="+Config.scenicId+"&spotId="+Config.spotId+"&voiceTypeId=1";
        String prefix = MD5.getMD5(Config.spotName);
        File f = new File(Config.SD_PATH + "/Audio/" + Config.scenicName + "_"+ Config.scenicId +"/全部分景点/" + prefix);
        if (f.exists()) {
            Config.spotAudioUrl = f.getAbsolutePath();
        }
    }

    @Override
    protected void onLayout(boolean changed, int newLeft, int newTop, int newRight,
                            int newBottom) {
        int count = getChildCount();
        // Right after a marker click, this pass keeps the existing bounds so the position computed
        // for the pop-up survives.
        if (isPop) {
            isPop = false;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            }
        } else {
            int left = 0, top = 0, posWidth = 0, posHeight = 0;
            float scalex = 1.0f;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (i == 0) { // first view is image
                    child.getMeasuredWidth();
                    int mapHeight;
                    try {
                        // The map height is the device height reduced by 73dp. If DeviceTools
                        // throws, Config.deviceHeight is used instead.
                        mapHeight = DeviceTools.getDeviceInfo(getContext())[1] - DensityUtil.dip2px(getContext(), 73);
                    } catch (Exception e) {
                        mapHeight = Config.deviceHeight - DensityUtil.dip2px(getContext(), 73);
                    }

                    StaticMapBaseView mapBaseIv = (StaticMapBaseView) child;
                    left = mapBaseIv.getCurrent_Left();
                    top = mapBaseIv.getCurrent_Top();

                    if (!isZoom) {
                        // Scales the bitmap to mapHeight and centres it. Example: a 1000×500
                        // bitmap with mapHeight 1000 gives a scale of 2 and a width of 2000; with
                        // deviceWidth 1080 and a current left of 0, left = 0 − 1000 + 540 = −460.
                        left = left - ((int) (mapBK_base.getWidth() * (mapHeight / (float) oldPicHeight))) / 2 + (Config.deviceWidth / 2);
                        child.layout(
                                left,
                                top,
                                ((int) (mapBK_base.getWidth() * (mapHeight / (float) oldPicHeight))) + left,
                                top + mapHeight);
                        if (mapBK_base != null) {
                            scalex = mapHeight / (float) oldPicHeight;
                        }
                    } else {
                        // 缩放后隐藏弹窗,按地图当前边界摆放
                        if (mPopView != null && mPopView.getVisibility() == View.VISIBLE) {
                            mPopView.setVisibility(View.INVISIBLE);
                        }
                        int right = mapBaseIv.getCurrent_Right();
                        int bottom = mapBaseIv.getCurrent_Bottom();
                        child.layout(left, top, right, bottom);
                        // After a zoom the scale is the displayed height over the original height;
                        // for example 1500 / 500 = 3.
                        scalex = (bottom - top) / (float) oldPicHeight;
                    }
                    float dy = (mapHeight - mapBK_base.getHeight() * scalex) / 2;

                } else if (i < count - 1) {

                    // The size is measured once from the first marker and reused for every marker
                    // and for the pop-up offset.
                    if (posWidth == 0) {
                        posWidth = child.getMeasuredWidth();
                        posHeight = child.getMeasuredHeight();

                    }

                    if (posivList != null) {
                        LPoint p = posivList[i - 1];
                        // Each marker is centred on the point's scaled x, with its bottom edge on
                        // the scaled y. Example: x = 100, scale 2, left −460, width 40 gives l =
                        // 200 − 460 − 20 = −280.
                        int l = (int) (p.getxCoord() * (scalex) + left - posWidth / 2);
                        int t = (int) (p.getyCoord() * (scalex) + top - posHeight);
                        int r = l + posWidth;
                        int b = t + posHeight;
                        child.layout(l, t, r, b);
                    }

                } else { // 最后一个View是Pop
                    // The pop-up is placed only once a point has been chosen, centred horizontally
                    // over the marker and sitting directly above it.
                    if (currentPoint != null) {
                        int popWidth = child.getMeasuredWidth();
                        int popHeight = child.getMeasuredHeight();
                        int l = (int) (currentPoint.getxCoord() * (scalex) + left - posWidth / 2);
                        int t = (int) (currentPoint.getyCoord() * (scalex) + top - posHeight);
                        l = l - (popWidth - posWidth) / 2;
                        t = t - popHeight;
                        child.layout(l, t, l + popWidth, t + popHeight);
                    }
                }
            }
        }
    }

    public boolean isZoom() {
        return isZoom;
    }

    public void setZoom(boolean isZoom) {
        this.isZoom = isZoom;
    }

    protected int state_height;

    /**
     * Moves the map to the given bounds; its size may change as well. Every other child is
     * translated by the map's change in left and top. Example: the map moves from (0,0) to
     * (30,−10), so each marker moves by +30, −10.
     */
    public void requestDragLayout(int dargLeft, int dargTop, int dragRight, int dragBottom) {
        int count = getChildCount();
        int desX = 0;
        int desY = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            if (i == 0) {
                desX = dargLeft - left;
                desY = dargTop - top;

                child.layout(dargLeft, dargTop, dragRight, dragBottom);
            } else {
                child.layout(left + desX, top + desY, right + desX, bottom + desY);
            }
        }
    }

    /**
     * Places the last child, the pop-up, centred above v using the pop-up's measured size.
     * Example: a marker at left 100 with width 40 and a pop-up width of 200 gives l = 100 − 80 =
     * 20. Setting isPop keeps the layout that the visibility change triggers from overwriting this
     * position.
     */
    public void updatePopViewPos(View v) {
        isPop = true;
        int count = getChildCount();
        View child = getChildAt(count - 1);
        child.setVisibility(View.VISIBLE);
        int left = v.getLeft();
        int top = v.getTop();
        v.getRight();
        v.getBottom();

        int popWidth = child.getMeasuredWidth();
        int popHeight = child.getMeasuredHeight();
        int posWidth = v.getWidth();
        v.getHeight();
        int l = left - (popWidth - posWidth) / 2;
        int t = top - popHeight;
        child.layout(l, t, l + popWidth, t + popHeight);
    }

    public void expand() {
        // Zooms in by steps of 0.5 up to a maximum of 3.0: at 2.5 one more call reaches 3.0, and
        // further calls do nothing.
        if (scale < 3.0f) {
            scale += 0.5;
            staticMapView.setScale(scale, true);
        }
    }

    public void narrow() {
        // Zooms out by steps of 0.5 down to a minimum of 0.5; at 0.5 further calls do nothing.
        if (scale > 0.5f) {
            scale -= 0.5;
            staticMapView.setScale(scale, false);
        }
    }
}
