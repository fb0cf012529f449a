/*
 * Overlay that shows one panel at a time (loading animation, network error, or empty data) or
 * hides itself, driven by integer status codes. It starts in the loading state. A request made
 * while loading is stored in nextStatus, and hideLoading fades the view out; checkNextStatus
 * applies the stored status once the fade ends. While the fade runs, each new request replaces the
 * stored one, so the last request wins. Taps on the refresh button, or on the empty panel in
 * reload mode, reach OnStatusClickListener only when GetNetworkInfo reports a network.
 */
package smartcity.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.welnovel.R;
import cn.welnovel.util.GetNetworkInfo;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class StatusView extends FrameLayout implements View.OnClickListener {
    public static final int STATUS_NETWORK_ERROR = 0;
    public static final int STATUS_DATA_EMPTY = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_HIDE = 3;
    public static final int STATUS_DATA_EMPTY_WITH_RELOAD = 4;
    /**
     * Set once loading ends and before a new status is applied; since it matches no real status,
     * the next request passes the equality check in showViewByStatus.
     */
    public static final int STATUS_DEFAULT = -1;
    public static final int STATUS_DEFAULT_NEXT = -2;


    private Context mContext;
    private View mDataEmpty;
    private View mNetWorkError;

    private View mLoading;
    private ImageView mLoadingView;

    private int currentStatus;
    /**
     * Status waiting for the loading fade to finish; STATUS_DEFAULT_NEXT means nothing is queued.
     */
    private int nextStatus = STATUS_DEFAULT_NEXT;

    /**
     * True from the start of hideLoading's fade until checkNextStatus, so showViewByStatus only
     * queues and never swaps children mid-fade.
     */
    private boolean doingAnim = false;

    private OnStatusClickListener statusClickListener;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Each panel is inflated once and reused; only the loading panel is attached now, the others
     * are added by showViewByStatus.
     */
    private void init() {
        mLoading = LayoutInflater.from(mContext).inflate(R.layout.view_status_loading, this,
                false);
        mLoadingView = (ImageView) mLoading.findViewById(R.id.iv_loading);
        mLoading.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentStatus = STATUS_LOADING;
        addView(mLoading);
        mNetWorkError = LayoutInflater.from(mContext).inflate(R.layout.view_status, this,
                false);
        mNetWorkError.findViewById(R.id.tv_status_setNetWork).setOnClickListener(this);
        mNetWorkError.findViewById(R.id.bt_status_refersh).setOnClickListener(this);
        mDataEmpty = LayoutInflater.from(
                mContext)
                .inflate(R.layout.data_empty,
                        this, false);
        mDataEmpty.setTag("mDataEmpty");
        mDataEmpty.setOnClickListener(this);
    }

    /**
     * Repeating the current status does nothing, unless the view was set GONE, in which case it is
     * shown again. Codes without a case, STATUS_LOADING included, show the error panel; reLoading
     * is what returns to the loading panel.
     */
    private void showViewByStatus(int status) {
        if (doingAnim) {
            nextStatus = status;
        } else if (currentStatus != status || getVisibility() == GONE) {
            // From loading the swap is deferred: setStatus(STATUS_DATA_EMPTY) queues 1, the view
            // fades for 600 ms, then checkNextStatus adds the empty panel.
            if (currentStatus == STATUS_LOADING) {
                nextStatus = status;
                hideLoading();
            } else {
                setVisibility(VISIBLE);
                removeAllViews();
                switch (status) {
                    case STATUS_NETWORK_ERROR:
                        currentStatus = status;
                        addView(mNetWorkError);
                        break;
                    case STATUS_DATA_EMPTY_WITH_RELOAD:
                        currentStatus = status;
                        addView(mDataEmpty);
                        break;
                    case STATUS_DATA_EMPTY:
                        currentStatus = status;
                        addView(mDataEmpty);
                        break;
                    case STATUS_HIDE:
                        currentStatus = status;
                        // Bypasses the override: setVisibility(GONE) would come back here with
                        // STATUS_HIDE, find it already current and the view still visible, and do
                        // nothing.
                        StatusView.super.setVisibility(GONE);
                        break;
                    default:
                        currentStatus = STATUS_NETWORK_ERROR;
                        addView(mNetWorkError);
                        break;
                }
            }
        }
    }

    /**
     * 如果需要隐藏,设置隐藏的时候才会走隐藏.而不是变成 VIEW.INVISIBLE状态.不会再占空间. 必须显示的时候手动setStatus();
     */
    @Override
    public void setVisibility(int visibility) {
        // GONE becomes STATUS_HIDE so currentStatus follows the hidden state; while loading this
        // first runs the fade.
        if (visibility == GONE) {
            showViewByStatus(STATUS_HIDE);
        } else {
            super.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_status_setNetWork:
                break;
            case R.id.bt_status_refersh:
                if (statusClickListener != null
                        && GetNetworkInfo.getNetwork(mContext)) {
                    statusClickListener.refreshClick();
                }
                break;
            default:
                Object tag = v.getTag();
                // Only STATUS_DATA_EMPTY_WITH_RELOAD makes the empty panel a refresh target; in
                // plain STATUS_DATA_EMPTY the same view ignores taps.
                if (tag != null && tag.equals("mDataEmpty") && currentStatus == STATUS_DATA_EMPTY_WITH_RELOAD && statusClickListener != null
                        && GetNetworkInfo.getNetwork(mContext)) {
                    statusClickListener.refreshClick();
                }
                break;
        }
    }

    /**
     * No effect once another status is current; the cast expects iv_loading's background to be an
     * AnimationDrawable.
     */
    public void startLading() {
        if (currentStatus == STATUS_LOADING) {
            setVisibility(VISIBLE);
            AnimationDrawable mAnimation = (AnimationDrawable) mLoadingView.getBackground();
            mAnimation.start();
        }
    }

    /**
     * Leaves doingAnim and nextStatus untouched, so if called during a fade the fade's end still
     * applies the queued status.
     */
    public void reLoading() {
        if (currentStatus != STATUS_LOADING) {
            setVisibility(VISIBLE);
            removeAllViews();
            currentStatus = STATUS_LOADING;
            addView(mLoading);
            AnimationDrawable mAnimation = (AnimationDrawable) mLoadingView.getBackground();
            mAnimation.start();
        }

    }

    /**
     * 隐藏Loading的方法
     * <p/>
     * 不执行动画的隐藏Loading
     */
    public void hideLoadingWithNoBuffer() {
        // Applies the queued status at once, or hides when none is queued; it does not check that
        // loading is current.
        AnimationDrawable mAnimation = (AnimationDrawable) mLoadingView.getBackground();
        mAnimation.stop();
        currentStatus = STATUS_DEFAULT;
        checkNextStatus();
    }

    /**
     * Both end and cancel restore alpha to 1 before checkNextStatus, because the next panel is
     * drawn inside this same view and would otherwise stay transparent.
     */
    public void hideLoading() {
        if (currentStatus == STATUS_LOADING) {
            currentStatus = STATUS_DEFAULT;
            doingAnim = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(600);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    AnimationDrawable mAnimation = (AnimationDrawable) mLoadingView.getBackground();
                    mAnimation.stop();
                    if (Build.VERSION.SDK_INT >= 11) {
                        setAlpha(1);
                    } else {
                        ObjectAnimator.ofFloat(StatusView.this, "alpha", 1f).setDuration(0).start();
                    }
                    checkNextStatus();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    AnimationDrawable mAnimation = (AnimationDrawable) mLoadingView.getBackground();
                    mAnimation.stop();
                    if (Build.VERSION.SDK_INT >= 11) {
                        setAlpha(1);
                    } else {
                        ObjectAnimator.ofFloat(StatusView.this, "alpha", 1f).setDuration(0).start();
                    }
                    checkNextStatus();

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }

    /**
     * doingAnim is cleared first so showViewByStatus applies the status instead of queuing it
     * again.
     */
    private void checkNextStatus() {
        doingAnim = false;
        if (nextStatus != STATUS_DEFAULT_NEXT) {
            showViewByStatus(nextStatus);
            nextStatus = STATUS_DEFAULT_NEXT;
        } else {
            setStatus(STATUS_HIDE);
        }
    }

    public void setStatus(int status) {
        showViewByStatus(status);
    }

    /**
     * The logo is hidden on the shared error panel and nothing here shows it again, so later error
     * displays lack it too.
     */
    public void showNetWorkErrorNoLogo() {
        mNetWorkError.findViewById(R.id.iv_status_logo).setVisibility(View.GONE);
        showViewByStatus(STATUS_NETWORK_ERROR);
    }

    public void setOnStatusClickListener(OnStatusClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching while loading drops the queued status; after that, setStatus applies directly,
        // without a fade.
        if (currentStatus == STATUS_LOADING) {
            AnimationDrawable mAnimation = (AnimationDrawable) mLoadingView.getBackground();
            mAnimation.stop();
            currentStatus = STATUS_DEFAULT;
            nextStatus = STATUS_DEFAULT_NEXT;
        }
        super.onDetachedFromWindow();
    }

    public interface OnStatusClickListener {
        void refreshClick();
    }

}
