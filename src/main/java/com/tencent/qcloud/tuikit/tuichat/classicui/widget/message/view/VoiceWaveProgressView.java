/*
 * Draws a voice-message strip: a rounded background, a row of bars with random heights, a
 * countdown of the remaining time to their right and a vertical progress line, with bars left of
 * the line drawn in the played colour. setDuration() picks the bar count and width from the
 * duration and the maximum width, and onMeasure() turns these into a wrap_content width capped at
 * that maximum. onMeasure() also caches the time-text width that onSizeChanged() needs to place
 * the wave area, so measuring must come before the size change, as it does in a layout pass.
 * onDraw() reads that area and currentProgress, which setProgress() sets directly or animates. A
 * single Paint is shared by all draw steps, so each step sets its own style and colour first.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.qcloud.tuikit.tuichat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 语音消息波形进度条控件，支持自定义颜色、进度动画和时长显示。
 */
public class VoiceWaveProgressView extends View {

    // ========== 配置常量区 ==========
    private static final float LEFT_PADDING_DP = 12;
    /**
     * Also used as the top and bottom inset of the wave area and as the margin after the text.
     */
    private static final float RIGHT_PADDING_DP = 8;
    private static final float TEXT_TO_WAVE_PADDING_DP = 4;

    // 波形相关颜色
    private int waveColor = Color.parseColor("#CCCCCC"); // 未播放部分颜色
    private int wavePlayedColor = Color.parseColor("#FF5A5F"); // 已播放部分颜色

    // 背景颜色
    private int backgroundColor = Color.parseColor("#F0F0F0");

    // 文字相关颜色和大小
    private int textColor = Color.WHITE;
    /**
     * These defaults are in sp and dp, but initAttrs() replaces textSize, cornerRadius,
     * progressLineWidth, waveSpacing and maxWaveWidth with pixel values, so after construction
     * these fields hold px.
     */
    private float textSize = 12; // sp单位

    // 圆角半径
    private float cornerRadius = 15; // dp单位

    // 进度线颜色和宽度
    private int progressLineColor = Color.WHITE;
    private float progressLineWidth = 2; // dp单位

    // 波形间距和最大宽度
    private float waveSpacing = 2; // dp单位
    private float maxWaveWidth = 2; // dp单位

    // 动态计算的波形参数
    private int waveCount = 24; // 动态计算的波形条数量
    /**
     * Used only by calculateRequiredWidth(); drawWaveform() works out the bar width again from the
     * actual wave area.
     */
    private float waveWidth = 2; // 动态计算的波形宽度

    // 波形高度配置
    private float waveHeightMinFactor = 0.2f;
    /**
     * A bar's random base height falls between these fractions of the wave area's height.
     */
    private float waveHeightMaxFactor = 1.0f;

    // 最大宽度（作为约束）
    private float maxWidthDp = 200; // dp单位
    private float maxWidthPx;

    // 波形高度列表
    private List<Float> waveHeights = new ArrayList<>();

    private Paint paint;
    private int viewWidth = 0;
    private int viewHeight = 0;

    // 波形区域和其他参数
    private RectF waveAreaRect = new RectF(); // 波形绘制区域
    private float currentProgress = 0f; // 当前进度(0-1)
    /**
     * Holds the raw value from setDuration(), which may be 0 or negative, while the wave
     * configuration always uses at least 1 second.
     */
    private int durationSec = 0; // 消息口述时长(秒)

    // 文本相关
    private float lineX = 0;
    private float cachedTextWidth = 0f; // 缓存时长文本宽度

    // 动画相关
    private ValueAnimator animator;

    // 屏幕密度
    private float density;

    public VoiceWaveProgressView(Context context) {
        this(context, null);
    }

    public VoiceWaveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceWaveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read before initAttrs(), which divides by it to turn the maximum width back into dp.
        density = context.getResources().getDisplayMetrics().density;
        initAttrs(attrs);
        init();
    }

    // ========== 属性和初始化方法区 ==========
    private void initAttrs(AttributeSet attrs) {
        // Without XML attributes, the defaults are converted to pixels here; maxWidthDp stays in
        // dp, and init() converts it.
        if (attrs == null) {
            textSize = sp2px(textSize);
            cornerRadius = dp2px(cornerRadius);
            progressLineWidth = dp2px(progressLineWidth);
            waveSpacing = dp2px(waveSpacing);
            maxWaveWidth = dp2px(maxWaveWidth);
            return;
        }

        // When attributes are present, dimensions are read in px. Their defaults are converted
        // first, so the fields hold px either way the attribute is resolved, except maxWidthDp,
        // which is converted back to dp.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.VoiceWaveProgressView);

        waveColor = ta.getColor(R.styleable.VoiceWaveProgressView_waveColor, waveColor);
        wavePlayedColor = ta.getColor(R.styleable.VoiceWaveProgressView_wavePlayedColor, wavePlayedColor);
        backgroundColor = ta.getColor(R.styleable.VoiceWaveProgressView_backgroundColor, backgroundColor);
        textColor = ta.getColor(R.styleable.VoiceWaveProgressView_textColor, textColor);
        textSize = ta.getDimension(R.styleable.VoiceWaveProgressView_textSize, sp2px(textSize));
        cornerRadius = ta.getDimension(R.styleable.VoiceWaveProgressView_cornerRadius, dp2px(cornerRadius));
        progressLineColor = ta.getColor(R.styleable.VoiceWaveProgressView_progressLineColor, progressLineColor);
        progressLineWidth =
            ta.getDimension(R.styleable.VoiceWaveProgressView_progressLineWidth, dp2px(progressLineWidth));
        maxWidthDp = ta.getDimension(R.styleable.VoiceWaveProgressView_maxWidth, dp2px(maxWidthDp)) / density;

        // 可外部调节的波形参数
        waveSpacing = ta.getDimension(R.styleable.VoiceWaveProgressView_waveSpacing, dp2px(waveSpacing));
        maxWaveWidth = ta.getDimension(R.styleable.VoiceWaveProgressView_maxWaveWidth, dp2px(maxWaveWidth));

        // Recycled only after the last attribute has been read.
        ta.recycle();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Must be set before the call below, which subtracts the paddings from maxWidthPx.
        maxWidthPx = dp2px(maxWidthDp);

        // 初始化波形配置（基于最小时长1秒）
        generateWaveConfigForDuration(1);
    }

    // ========== 波形配置方法区 ==========
    /**
     * 基于语音时长动态计算波形配置
     */
    private void generateWaveConfigForDuration(int durationSec) {
        // 确保最小时长为1秒
        if (durationSec <= 0) {
            durationSec = 1;
        }

        // 1. 基于时长动态计算波形条数量
        // 1-2秒：12条波形，15秒及以上：38条波形
        if (durationSec <= 2) {
            waveCount = 12;
        } else if (durationSec >= 15) {
            waveCount = 38;
        } else {
            // 2秒到15秒之间线性插值
            float progress = (durationSec - 2) / (15.0f - 2.0f);
            // Adds (d-2)/13 of the 26-bar range, truncated, which is roughly two bars per second
            // from 12 at 2 s toward 38 at 15 s.
            waveCount = 12 + (int) (progress * (38 - 12));
        }

        // 2. 计算可用于波形的宽度
        float availableWidth = maxWidthPx - dp2px(LEFT_PADDING_DP) - dp2px(RIGHT_PADDING_DP);

        // 预留时间文本空间，使用Paint.measureText()测量
        Paint tempPaint = new Paint();
        // Uses a separate Paint at the pixel textSize, so the shared paint's state is left alone.
        tempPaint.setTextSize(textSize);
        String timeText = formatTime(durationSec);
        float textWidth = tempPaint.measureText(timeText);

        // For example, the 200dp default leaves 180dp after the 12dp and 8dp paddings, and the
        // text width and a 4dp gap come off that.
        float waveAreaWidth = availableWidth - (textWidth + dp2px(TEXT_TO_WAVE_PADDING_DP));

        // 3. 动态调整波形条数量，确保不超过可用宽度
        float requiredWidth = waveCount * maxWaveWidth + (waveCount - 1) * waveSpacing;
        // With 2dp bars and 2dp gaps, 38 bars need 38*2+37*2 = 150dp, and each bar removed frees
        // 4dp. The count stops at 8, so in a very narrow area the bars can still need more than
        // waveAreaWidth.
        while (requiredWidth > waveAreaWidth && waveCount > 8) {
            waveCount--;
            requiredWidth = waveCount * maxWaveWidth + (waveCount - 1) * waveSpacing;
        }

        // 4. 计算每条波形的实际宽度
        // 剩余空间 = 总宽度 - 波形间距总和
        float remainingWidth = waveAreaWidth - (waveCount - 1) * waveSpacing;
        // The per-bar share is clamped to at most maxWaveWidth and at least 1.5dp. The minimum is
        // checked last, so it wins if maxWaveWidth is below 1.5dp. With no room left, maxWaveWidth
        // is used.
        if (remainingWidth > 0) {
            waveWidth = remainingWidth / waveCount;
            // 确保波形宽度不超过最大宽度
            if (waveWidth > maxWaveWidth) {
                waveWidth = maxWaveWidth;
            }
            // 确保波形宽度不低于最小宽度
            if (waveWidth < dp2px(1.5f)) {
                waveWidth = dp2px(1.5f);
            }
        } else {
            // 如果空间不足，使用固定宽度
            waveWidth = maxWaveWidth;
        }

        // 生成随机波形高度
        generateRandomWaveHeights();
    }

    /**
     * 生成随机波形高度（中间高两边低）
     */
    private void generateRandomWaveHeights() {
        // Cleared first so the list ends up with exactly waveCount entries, which drawWaveform()
        // indexes by bar.
        waveHeights.clear();
        // A new unseeded Random is used on each call, so the heights change every time the
        // configuration is recomputed, for example on every setDuration().
        Random random = new Random();

        for (int i = 0; i < waveCount; i++) {
            // 添加自然曲线：中间高两边低的基础形状
            float naturalFactor = 1.0f;
            if (waveCount > 1) {
                float centerPos = (waveCount - 1) / 2.0f;
                float distanceFromCenter = Math.abs(i - centerPos);
                float maxDistance = centerPos;
                // 距中心越远高度越低（线性衰减）
                float naturalCurve = 1.0f - (distanceFromCenter / maxDistance) * 0.4f;
                naturalFactor = naturalCurve;
            }

            // 基础波动：添加随机变化
            float baseHeight = random.nextFloat() * (waveHeightMaxFactor - waveHeightMinFactor) + waveHeightMinFactor;

            // 组合所有因素
            float finalHeight = baseHeight * naturalFactor;
            // A base in [0.2, 1] times a factor in [0.6, 1] gives [0.12, 1], so the clamp raises
            // the lowest heights to 0.2.
            finalHeight = Math.min(1.0f, Math.max(0.2f, finalHeight)); // 限制在合理范围内

            waveHeights.add(finalHeight);
        }
    }

    // ========== 公共接口方法区 ==========
    /**
     * 设置口述时长（秒）
     */
    public void setDuration(int durationSec) {
        // requestLayout() is needed because the wrap_content width depends on the new bar count
        // and text.
        this.durationSec = durationSec;

        // 重新计算波形配置
        generateWaveConfigForDuration(durationSec);

        // 强制重新布局和重绘
        requestLayout();
        invalidate();
    }

    /**
     * 设置当前播放进度 (0~1)
     */
    public void setProgress(float progress, boolean smooth) {
        // Out-of-range input is clamped, for example 1.3 becomes 1 and -0.2 becomes 0.
        progress = Math.min(1f, Math.max(0f, progress));

        if (smooth) {
            animateToProgress(progress);
        } else {
            currentProgress = progress;
            invalidate();
        }
    }

    private void animateToProgress(float target) {
        if (animator != null) {
            // cancel() also calls onAnimationEnd, so the old animation first sets currentProgress
            // to its own target, and the new animation starts from there.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(currentProgress, target);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            currentProgress = (float) animation.getAnimatedValue();
            invalidate();
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact target so rounding in the last animated frame does not leave the
                // line short.
                currentProgress = target;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.start();
    }

    /**
     * 强制重置状态（用于解决快速切换时的状态残留）
     */
    public void forceReset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Zeroed after cancel(), because cancel() fires onAnimationEnd, which would otherwise
        // leave progress at the old target.
        currentProgress = 0f;
        invalidate();
    }

    /**
     * 设置最大宽度（dp）
     */
    public void setMaxWidthDp(float maxWidthDp) {
        this.maxWidthDp = maxWidthDp;
        this.maxWidthPx = dp2px(maxWidthDp);

        // 重新计算波形配置
        if (durationSec > 0) {
            // While durationSec is 0 or less, the configuration from init() (1 second at the old
            // maximum width) is kept.
            generateWaveConfigForDuration(durationSec);
        }

        requestLayout();
        invalidate();
    }

    /**
     * 重写测量方法，智能处理wrap_content和match_parent
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 测量宽度
        // 只有精确模式（如 match_parent 或固定尺寸）才使用精确值
        // EXACTLY: layout_width="300dp" 或 layout_width="match_parent"
        // AT_MOST: layout_width="wrap_content"
        // UNSPECIFIED: 父容器没有限制
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            // 精确尺寸：使用父容器定义的宽度
            width = widthSize;
            // Caches the text width that onSizeChanged() uses.
            calculateRequiredWidth();
        } else {
            // 计算所需宽度
            int desiredWidth = calculateRequiredWidth();

            // wrap_content 或 未指定：使用所需宽度
            width = desiredWidth;

            // 应用最大宽度限制
            if (maxWidthPx > 0 && width > maxWidthPx) {
                // Only the computed width is capped; an EXACTLY width is taken as given even if it
                // is wider.
                width = (int) maxWidthPx;
            }

            // 不超过父容器给出的宽度
            if (widthMode == MeasureSpec.AT_MOST) {
                // For example, a required width of 180px under AT_MOST 150 measures 150.
                width = Math.min(width, widthSize);
            }
        }

        // 测量高度
        int desiredHeight = (int) dp2px(40);
        int height;
        // Height is taken as given when exact; otherwise it is 40dp, capped by the AT_MOST size.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(desiredHeight, heightSize);
        } else {
            height = desiredHeight;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * 计算 wrap_content 时需要的宽度
     */
    private int calculateRequiredWidth() {
        if (waveCount == 0) {
            return (int) dp2px(40); // 默认最小宽度
        }

        // 计算波形区域所需宽度
        float actualWaveWidthNeeded = waveCount * waveWidth + (waveCount - 1) * waveSpacing;

        // 计算时长文本所需宽度
        String totalText = formatTime(durationSec);
        Paint tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempPaint.setTextSize(textSize);
        // This side effect fills cachedTextWidth, which onSizeChanged() and drawDurationText()
        // rely on. It measures the total duration text.
        cachedTextWidth = tempPaint.measureText(totalText);

        // 总宽度 = 左边距 + 波形区 + 间距 + 文本区 + 右边距
        float totalRequiredWidth = dp2px(LEFT_PADDING_DP) + actualWaveWidthNeeded +
            dp2px(TEXT_TO_WAVE_PADDING_DP) + cachedTextWidth + dp2px(RIGHT_PADDING_DP);

        // For example, 12 bars 2dp wide with 2dp gaps take 46dp, and the 12dp, 4dp and 8dp margins
        // bring it to 70dp plus the text width, truncated to whole pixels.
        return (int) totalRequiredWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        // The wave area is inset 12dp on the left and 8dp at the top and bottom, and ends before
        // the text and its 4dp gap; a 40dp-high view leaves 24dp for the bars.
        waveAreaRect.set(dp2px(LEFT_PADDING_DP), dp2px(RIGHT_PADDING_DP),
            // 直接使用预计算的文本宽度，避免重复测量
            viewWidth - dp2px(RIGHT_PADDING_DP) - cachedTextWidth - dp2px(TEXT_TO_WAVE_PADDING_DP),
            viewHeight - dp2px(RIGHT_PADDING_DP));
    }

    // ========== 绘制方法区 ==========
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景
        drawBackground(canvas);

        // 绘制波形
        drawWaveform(canvas);

        // 绘制时长文本
        drawDurationText(canvas);

        // 绘制进度线
        drawProgressLine(canvas);
    }

    /**
     * 绘制背景
     */
    private void drawBackground(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        RectF backgroundRect = new RectF(0, 0, viewWidth, viewHeight);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);
    }

    /**
     * 绘制波形
     */
    private void drawWaveform(Canvas canvas) {
        // Skips drawing before a size is known or when the text leaves no room.
        if (waveCount == 0 || waveAreaRect.width() <= 0) {
            return;
        }

        // 按实际波形区域重新计算每条波形的宽度
        float waveAreaWidth = waveAreaRect.width();
        float totalSpacingWidth = (waveCount - 1) * waveSpacing;

        // 确保波形区域有效空间
        float availableWidth = waveAreaWidth - totalSpacingWidth;
        if (availableWidth <= 0) {
            return;
        }

        // For example, a 120px area at density 2 with 12 bars has 11 gaps of 4px, leaving 76px, so
        // each bar is about 6.33px wide.
        float actualWidth = availableWidth / waveCount;

        // 绘制波形条
        float startX = waveAreaRect.left;
        float centerY = waveAreaRect.centerY();

        for (int i = 0; i < waveCount; i++) {
            float ratio = waveHeights.get(i);
            float waveHeight = waveAreaRect.height() * ratio;

            // 计算 X 坐标
            float x = startX + i * (actualWidth + waveSpacing);
            float waveLeft = x;
            float waveRight = x + actualWidth;
            float waveTop = centerY - waveHeight / 2;
            float waveBottom = centerY + waveHeight / 2;

            // 根据进度确定颜色
            boolean played = (waveRight <= waveAreaRect.left + waveAreaRect.width() * currentProgress);

            // A bar counts as played only once its right edge is at or left of the progress x.
            // With progress 0.5 over 120px, bars ending by left + 60 are played.
            paint.setColor(played ? wavePlayedColor : waveColor);
            paint.setStyle(Paint.Style.FILL);

            RectF waveRect = new RectF(waveLeft, waveTop, waveRight, waveBottom);
            // 圆角为波形宽度的三分之一
            float cornerRadius = actualWidth / 3;
            // The corner radius is a third of the bar width.
            canvas.drawRoundRect(waveRect, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * 绘制动态剩余时间文本（从语音总时长开始倒计时）
     * 初次显示为总时长，动态更新为剩余时间
     */
    private void drawDurationText(Canvas canvas) {
        // 计算剩余时间：从播放开始时为总时长，随着进度推移递减到零
        int remainingTime;
        // Only an exact zero shows the total. Otherwise the remainder is truncated, so 10 s at
        // 0.25 gives 7.5, shown as "0:07", and even 0.01 already shows "0:09".
        if (currentProgress == 0f) {
            remainingTime = durationSec; // 初始状态显示总时长
        } else {
            remainingTime = (int) (durationSec * (1f - currentProgress));
        }

        String remainingText = formatTime(remainingTime);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);

        // 计算文本位置，避免与波形重叠
        float textX = waveAreaRect.right + dp2px(TEXT_TO_WAVE_PADDING_DP);
        // Subtracting half of descent plus ascent puts the baseline so the glyphs sit centred on
        // the view's middle.
        float textY = viewHeight / 2f - (paint.descent() + paint.ascent()) / 2f;

        canvas.drawText(remainingText, textX, textY, paint);
    }

    /**
     * 绘制进度线
     */
    private void drawProgressLine(Canvas canvas) {
        // 确保viewWidth已正确初始化
        if (viewWidth == 0) {
            // Before the first onSizeChanged() there is no area to clamp to, so no line is drawn.
            return;
        }

        // 计算进度线位置，考虑左边距
        float progressLineX = waveAreaRect.left + waveAreaRect.width() * currentProgress;

        // 确保进度条在有效范围内
        lineX = Math.min(waveAreaRect.right, Math.max(waveAreaRect.left, progressLineX));

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(progressLineColor);

        // 进度线底部留出适当边距
        float adjustedHeight = viewHeight - dp2px(4);

        // The line runs from the very top to 4dp above the bottom, outside the wave area's insets.
        canvas.drawLine(lineX, 0, lineX, adjustedHeight, paint);
    }

    // ========== 工具方法区 ==========
    /**
     * 格式化时间（分:秒）
     */
    private String formatTime(int totalSec) {
        // Negative input clamps to zero, so it shows "0:00".
        if (totalSec < 0) {
            totalSec = 0;
        }
        int minutes = totalSec / 60;
        int seconds = totalSec % 60;
        // For example, 75 seconds formats as "1:15".
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stops any running animation but, unlike forceReset(), leaves currentProgress where it
        // is.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * dp转px
     */
    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     */
    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
