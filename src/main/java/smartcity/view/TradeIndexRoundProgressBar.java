/*
 * Draws a circular gauge: a background ring, a gradient arc whose sweep is the displayed value as
 * a share of max, and three centered text lines inside the ring (value plus suffix, a second line
 * with an optional icon, and a third line). The constructor reads XML attributes and initPaints
 * builds the paints; the arc gradient is set in onMeasure, or in initPaints once the view has a
 * width. onDraw shows progress directly, or the value stepped by setAnimateStart while
 * animateEnable is set. Every setter except setMax requests a redraw with postInvalidate, and some
 * rebuild the paints first.
 */
package smartcity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.welnovel.R;

import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 交易指数圆环控件,有动画支持
 * <p/>
 * 调用setAnimateStart()方法
 */
public class TradeIndexRoundProgressBar extends View {

    /**
     * Divisor for the arc sweep; setMax accepts 0.
     */
    private int max;

    /**
     * setProgress clamps this to max; the constructor does not.
     */
    private int progress;
    /**
     * Stroke width of both rings; onDraw also insets the radius by half of it.
     */
    private float roundWidth;

    private int roundBgColor; // 背景弧形颜色
    private int roundProgressStartColor; // 进度条起始颜色
    private int roundProgressCenterColor; // 进度条中间颜色
    private int roundProgressEndColor; // 进度条结束颜色
    private int progressTextColor; // 进度字体颜色

    private Paint bgPaint;
    private Paint progreePaint;
    private Paint textPaint;
    private RectF oval = new RectF();
    /**
     * Value actually drawn: onDraw copies progress into it unless the animator is feeding it.
     */
    private int percent;
    private ArgbEvaluator argbEvaluator;

    /**
     * While true, onDraw leaves percent to the animator.
     */
    private boolean animateEnable = false;
    /**
     * The constructor always overwrites these initial texts with the XML attribute, or with an
     * empty string when the attribute is absent.
     */
    private String suffixText = "分";
    private String secondText = "出行指数";
    private String thirdText = "深圳";
    private float progressTextSize;

    private float suffixTextSize;
    private int suffixTextColor;

    private float secondTextSize;
    private int secondTextColor;

    private float thirdTextSize;
    private int thirdTextColor;
    /**
     * Optional icon drawn in front of the second line; null when the attribute is absent.
     */
    private Drawable drawable;


    public TradeIndexRoundProgressBar(Context context) {
        this(context, null);
    }

    public TradeIndexRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeIndexRoundProgressBar(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TradeIndexRoundProgressBar);

        // Each attribute is read by its index in R.styleable.TradeIndexRoundProgressBar. For each
        // text block the color index comes before the size index.
        roundBgColor = mTypedArray.getColor(R.styleable.TradeIndexRoundProgressBar_tradeIndexColor, Color.RED);
        roundProgressStartColor = mTypedArray
                .getColor(
                        R.styleable.TradeIndexRoundProgressBar_tradeIndexStartColor,
                        Color.GREEN);
        roundProgressCenterColor = mTypedArray.getColor(
                R.styleable.TradeIndexRoundProgressBar_tradeIndexCenterColor,
                0x00000000);
        roundProgressEndColor = mTypedArray
                .getColor(
                        R.styleable.TradeIndexRoundProgressBar_tradeIndexEndColor,
                        Color.GREEN);
        // Fallback dimensions are raw pixels, e.g. a 5 px ring and 15 px value text when the
        // attributes are missing.
        roundWidth = mTypedArray.getDimension(
                R.styleable.TradeIndexRoundProgressBar_tradeIndexWidth, 5f);
        max = mTypedArray.getInteger(R.styleable.TradeIndexRoundProgressBar_tradeIndexMax,
                100);
        progress = mTypedArray.getInteger(R.styleable.TradeIndexRoundProgressBar_tradeIndexProgress, 0);
        progressTextColor = mTypedArray.getColor(
                R.styleable.TradeIndexRoundProgressBar_tradeIndexTextColor,
                Color.GREEN);
        progressTextSize = mTypedArray.getDimension(
                R.styleable.TradeIndexRoundProgressBar_tradeIndexTextSize,
                15f);

        suffixText = mTypedArray.getString(R.styleable.TradeIndexRoundProgressBar_tradeIndexSuffixText);
        suffixTextSize = mTypedArray.getDimension(R.styleable.TradeIndexRoundProgressBar_tradeIndexSuffixTextSize, 18f);
        suffixTextColor = mTypedArray.getColor(R.styleable.TradeIndexRoundProgressBar_tradeIndexSuffixTextColor, Color.BLACK);

        secondText = mTypedArray.getString(R.styleable.TradeIndexRoundProgressBar_tradeIndexSecondText);
        secondTextSize = mTypedArray.getDimension(R.styleable.TradeIndexRoundProgressBar_tradeIndexSecondTextSize, 18f);
        secondTextColor = mTypedArray.getColor(R.styleable.TradeIndexRoundProgressBar_tradeIndexSecondTextColor, Color.BLACK);

        thirdText = mTypedArray.getString(R.styleable.TradeIndexRoundProgressBar_tradeIndexThirdText);
        thirdTextSize = mTypedArray.getDimension(R.styleable.TradeIndexRoundProgressBar_tradeIndexThirdTextSize, 18f);
        thirdTextColor = mTypedArray.getColor(R.styleable.TradeIndexRoundProgressBar_tradeIndexThirdTextColor, Color.BLACK);

        drawable = mTypedArray.getDrawable(R.styleable.TradeIndexRoundProgressBar_tradeIndexIcon);

        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // afterwards.
        mTypedArray.recycle();
        // getString returns null for an absent attribute; swapping in empty strings keeps null
        // away from measureText and drawText in onDraw.
        if (TextUtils.isEmpty(suffixText)) {
            suffixText = "";
        }
        if (TextUtils.isEmpty(secondText)) {
            secondText = "";
        }
        if (TextUtils.isEmpty(thirdText)) {
            thirdText = "";
        }
        initPaints();
    }

    /**
     * Builds fresh paints from the current fields. The progress paint gets its gradient in
     * onMeasure, or here once the view already has a width.
     */
    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(roundBgColor);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(roundWidth);
        bgPaint.setAntiAlias(true);
        // Left unconfigured here; resetTextPaint and onDraw set its color and size on every frame.
        textPaint = new Paint();
        progreePaint = new Paint();
        progreePaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        progreePaint.setStrokeCap(Paint.Cap.ROUND); // 定义线段端点形状;
        progreePaint.setStyle(Paint.Style.STROKE); // 设置空心
        // getWidth() is 0 before layout, so the constructor's call leaves the shader to onMeasure,
        // while later setter calls rebuild it here.
        if (getWidth() > 0) {
            // The gradient runs vertically from y=0 to twice the width: in a 200 px wide view the
            // bottom at y=200 gets the color halfway between start and end.
            progreePaint.setShader(new LinearGradient(0, 0, 0, getWidth() * 2,
                    roundProgressStartColor, roundProgressEndColor, Shader.TileMode.CLAMP));
        }
        argbEvaluator = new ArgbEvaluator();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rebuilt on each measure pass from the spec size, before the superclass measures, so a
        // width change also changes the gradient span.
        LinearGradient shader = new LinearGradient(0, 0, 0, width * 2,
                roundProgressStartColor, roundProgressEndColor, Shader.TileMode.CLAMP);
        progreePaint.setShader(shader);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both circle coordinates use half the width, so the ring's size and position depend on
        // width alone.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Inset by half the stroke so the ring stays inside the view: width 200 with roundWidth 10
        // gives centre 100 and radius 95, with the stroke covering 90 to 100 from the centre.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        canvas.drawCircle(centre, centre, radius, bgPaint); // 画圆圈，进度条背景
        if (!animateEnable) {
            percent = progress;
        }
        resetTextPaint();
        textPaint.setTextSize(progressTextSize);
        // Value and suffix are each measured at their own size and centered as one pair; the
        // suffix starts where the value text ends.
        float precentWidth = textPaint.measureText(String.valueOf(percent));
        textPaint.setTextSize(suffixTextSize);
        float suffixTextWidth = textPaint.measureText(suffixText);
        float precentStartX = (getWidth() - precentWidth - suffixTextWidth) / 2;
        textPaint.setTextSize(progressTextSize);
        // Baselines use integer math on centre: for centre 100 this one is at 110, the second line
        // at 137 and the third at 166.
        canvas.drawText(String.valueOf(percent), precentStartX, centre * 11 / 10, textPaint);
        textPaint.setColor(suffixTextColor);
        textPaint.setTextSize(suffixTextSize);
        canvas.drawText(suffixText, precentStartX + precentWidth, centre * 11 / 10, textPaint);

        textPaint.setColor(secondTextColor);
        textPaint.setTextSize(secondTextSize);
        float secondTextWidth = textPaint.measureText(secondText);
        float secondTextStartX = (getWidth() - secondTextWidth) / 2;
        float drawS = secondTextStartX;
        float drawTextY = centre * 11 / 8;
        if (drawable != null) {
            int minimumWidth = drawable.getMinimumWidth();
            int minimumHeight = drawable.getMinimumHeight();
            // The icon's right edge sits half its width past the text's centered start, with its
            // bottom on the baseline, and the text then moves 5 px further: text 60 px wide in a
            // 200 px view starts at 70, a 20 px icon spans 60 to 80, and the text is drawn from
            // 85.
            drawS = minimumWidth / 2 + secondTextStartX;
            drawable.setBounds((int) drawS - minimumWidth, (int) drawTextY - minimumHeight, (int) drawS, (int) drawTextY);
            drawable.draw(canvas);
            drawS += 5f;
        }

        canvas.drawText(secondText, drawS, drawTextY, textPaint);

        textPaint.setColor(thirdTextColor);
        textPaint.setTextSize(thirdTextSize);
        float thirdTextStartX = (getWidth() - textPaint.measureText(thirdText)) / 2;
        canvas.drawText(thirdText, thirdTextStartX, centre * 10 / 6, textPaint);
        oval.set(centre - radius, centre - radius, centre + radius, centre
                + radius);
        // Sweep in degrees as a share of max, e.g. 75 of 100 gives 270; with max 0 the float
        // division yields Infinity or NaN instead of throwing.
        float value = percent * 1.0f / max * 360;
        // Starts at 270 degrees, the top of the circle, and sweeps clockwise without joining the
        // centre.
        canvas.drawArc(oval, 270, value, false, progreePaint);  //根据进度画圆弧
    }

    private void resetTextPaint() {
        textPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        textPaint.setStrokeWidth(0); // 设置画笔笔刷粗细
        // Resets the color because the previous frame left the third line's color on this shared
        // paint.
        textPaint.setColor(progressTextColor); // 设置字体颜色
        textPaint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体风格(正常,粗体,斜体)
    }

    public void setAnimateStart() {
        animateEnable = true;
        // The target is captured at start, so a later setProgress does not move this animation's
        // end; percent is truncated, so 79.6 shows as 79.
        final int target = progress;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, target);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                percent = (int) value;
                postInvalidate();
                // At fraction 1 the animator yields exactly target, so the last frame clears
                // animateEnable and onDraw follows progress again.
                if (value == target) {
                    animateEnable = false;
                }
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(2000);
        valueAnimator.start();
    }

    public boolean isAnimateEnable() {
        return animateEnable;
    }

    public void setAnimateDisable() {
        // Does not stop a running animator; its frames still write percent, but onDraw now
        // overwrites that from progress.
        animateEnable = false;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // Zero is allowed; the current progress is neither clamped again nor redrawn.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped rather than rejected: with max 100, setProgress(150) stores
        // 100.
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        postInvalidate();
    }

    public int getRoundBgColor() {
        return roundBgColor;
    }

    public void setRoundBgColor(int roundBgColor) {
        this.roundBgColor = roundBgColor;
        // initPaints rebuilds all three paints, which is how ring color, stroke width and gradient
        // colors take effect; the gradient itself is rebuilt only once the view has a width.
        initPaints();
        postInvalidate();
    }

    public int getRoundProgressStartColor() {
        return roundProgressStartColor;
    }

    public void setRoundProgressStartColor(int roundProgressStartColor) {
        this.roundProgressStartColor = roundProgressStartColor;
        initPaints();
        postInvalidate();
    }

    public int getRoundProgressCenterColor() {
        return roundProgressCenterColor;
    }

    public void setRoundProgressCenterColor(int roundProgressCenterColor) {
        this.roundProgressCenterColor = roundProgressCenterColor;
        initPaints();
        postInvalidate();
    }

    public int getRoundProgressEndColor() {
        return roundProgressEndColor;
    }

    public void setRoundProgressEndColor(int roundProgressEndColor) {
        this.roundProgressEndColor = roundProgressEndColor;
        initPaints();
        postInvalidate();
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        initPaints();
        postInvalidate();
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public void setProgressTextColor(int progressTextColor) {
        // onDraw sets text colors on textPaint each frame, so the redraw is what applies this
        // value.
        this.progressTextColor = progressTextColor;
        initPaints();
        postInvalidate();
    }

    public float getProgressTextSize() {
        return progressTextSize;
    }

    public void setProgressTextSize(float progressTextSize) {
        // onDraw reads text sizes each frame, so a redraw is enough to apply them.
        this.progressTextSize = progressTextSize;
        postInvalidate();
    }

    public String getSuffixText() {
        return suffixText;
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        postInvalidate();
    }

    public int getSuffixTextColor() {
        return suffixTextColor;
    }

    public void setSuffixTextColor(int suffixTextColor) {
        this.suffixTextColor = suffixTextColor;
        initPaints();
        postInvalidate();
    }

    public float getSuffixTextSize() {
        return suffixTextSize;
    }

    public void setSuffixTextSize(float suffixTextSize) {
        this.suffixTextSize = suffixTextSize;
        postInvalidate();
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
        postInvalidate();
    }

    public int getSecondTextColor() {
        return secondTextColor;
    }

    public void setSecondTextColor(int secondTextColor) {
        this.secondTextColor = secondTextColor;
        initPaints();
        postInvalidate();
    }

    public float getSecondTextSize() {
        return secondTextSize;
    }

    public void setSecondTextSize(float secondTextSize) {
        this.secondTextSize = secondTextSize;
        postInvalidate();
    }

    public String getThirdText() {
        return thirdText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
        postInvalidate();
    }

    public int getThirdTextColor() {
        return thirdTextColor;
    }

    public void setThirdTextColor(int thirdTextColor) {
        this.thirdTextColor = thirdTextColor;
        initPaints();
        postInvalidate();
    }

    public float getThirdTextSize() {
        return thirdTextSize;
    }

    public void setThirdTextSize(float thirdTextSize) {
        this.thirdTextSize = thirdTextSize;
        initPaints();
        postInvalidate();
    }
}
