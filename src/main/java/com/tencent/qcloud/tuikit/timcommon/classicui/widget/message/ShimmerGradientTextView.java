/*
 * Text view that paints its glyphs with a LinearGradient shader set on its own Paint, and switches
 * bold on or off by swapping the typeface. Gradient endpoints are kept as fractions (0 to 1) of
 * the view size and turned into pixels only when the shader is built. The shader is therefore
 * rebuilt in onSizeChanged, built in onDraw if none is set, and rebuilt by each setter once the
 * view has a size; before layout the setters only store values. Disabling the gradient clears the
 * shader so the ordinary text color shows, and the theme methods apply colors, positions,
 * direction and boldness together.
 */
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 支持渐变色的 TextView，可配置是否加粗以及渐变颜色、位置和方向
 */
public class ShimmerGradientTextView extends AppCompatTextView {
    private Matrix matrix = new Matrix();
    /**
     * Last shader built by createGradient; while the gradient is on, the paint holds this same
     * object.
     */
    private LinearGradient linearGradient;
    private int[] gradientColors;      // 渐变颜色数组
    private float[] gradientPositions; // 渐变位置数组

    private int solidColor = 0xFF333333; // 默认固定颜色
    private boolean isBoldEnabled = true;
    private boolean isGradientEnabled = true;

    // 渐变方向参数
    private float startX = 0f;
    /**
     * Together with startX, fractions of width and height; the defaults (0,0) to (1,1) run the
     * gradient diagonally from top-left to bottom-right.
     */
    private float startY = 0f;
    private float endX = 1f;
    private float endY = 1f;

    public ShimmerGradientTextView(Context context) {
        super(context);
        init(null);
    }

    public ShimmerGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShimmerGradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Runs from every constructor; since isGradientEnabled starts true, the default golden colors
     * are painted once the first onSizeChanged gives the view a size.
     */
    private void init(AttributeSet attrs) {
        // 设置默认渐变颜色和位置
        setDefaultGoldenGradient();

        // 默认启用粗体
        updateBoldStyle();
    }

    /**
     * 设置固定颜色
     *
     * @param color 固定颜色值（ARGB格式，例如：0xFF0000FF 表示蓝色）
     */
    public void setSolidColor(int color) {
        // The gradient is turned off before setTextColor because a shader on the paint takes
        // precedence over the text color, so the new color would not show while one is set.
        this.solidColor = color;

        // 关闭渐变模式
        setGradientEnabled(false);

        // 设置为固定颜色
        setTextColor(color);
    }

    /**
     * 设置默认金色渐变
     */
    private void setDefaultGoldenGradient() {
        gradientColors = new int[]{
                0xFFFFE55C, // 浅金色
                0xFFFFD700, // 经典金色
                0xFFDAA520, // 金菊黄
                0xFFDAA520  // 金菊黄
        };
        gradientPositions =
                new float[] {
                        0.0f, // 0%
                        0.3f, // 30%
                        0.7f, // 70%
                        1.0f // 100%
                };
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height is skipped; e.g. width 200 and height 40 with the default
        // direction build a gradient from (0,0) to (200,40).
        if (w > 0 && h > 0 && isGradientEnabled) {
            createGradient(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Builds the shader on first draw when the gradient was enabled or configured before the
        // view had a size; an existing shader is not rebuilt here.
        if (isGradientEnabled && getPaint().getShader() == null && getWidth() > 0 && getHeight() > 0) {
            createGradient(getWidth(), getHeight());
        }
        super.onDraw(canvas);
    }

    /**
     * 创建渐变（使用当前设置的渐变颜色）
     */
    private void createGradient(int width, int height) {
        // LinearGradient's array constructor needs at least two colors, so a null or shorter array
        // leaves whatever shader is already set.
        if (!isGradientEnabled || gradientColors == null || gradientColors.length < 2) {
            return;
        }

        // 确保位置数组长度匹配
        float[] positions = (gradientPositions != null && gradientPositions.length == gradientColors.length)
                ? gradientPositions : null;

        // Positions are used only when their count matches the colors; otherwise null spaces the
        // colors evenly, e.g. 4 colors with 3 positions fall at 0, 1/3, 2/3 and 1. CLAMP extends
        // the end colors beyond the endpoints.
        linearGradient =
                new LinearGradient(
                        startX * width,
                        startY * height,
                        endX * width,
                        endY * height,
                        gradientColors,
                        positions,
                        Shader.TileMode.CLAMP);

        // 设置渐变
        getPaint().setShader(linearGradient);
    }

    /**
     * 更新加粗样式
     */
    private void updateBoldStyle() {
        if (isBoldEnabled) {
            // Both typefaces use the default font family, so any other family set on the view is
            // replaced each time this runs.
            setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // 恢复默认字体样式
            setTypeface(Typeface.DEFAULT);
        }
    }

    // region 公共API方法

    /**
     * 设置是否加粗显示
     *
     * @param enable true 加粗显示，false 正常显示
     */
    public void setBoldEnabled(boolean enable) {
        if (this.isBoldEnabled != enable) {
            isBoldEnabled = enable;
            updateBoldStyle();
        }
    }

    /**
     * 获取加粗显示状态
     *
     * @return 是否加粗显示
     */
    public boolean isBoldEnabled() {
        return isBoldEnabled;
    }

    /**
     * 启用/禁用渐变效果
     *
     * @param enable true 启用渐变，false 禁用渐变
     */
    public void setGradientEnabled(boolean enable) {
        // Does nothing when the state is unchanged. Enabling on a view with no size builds nothing
        // here; onSizeChanged or onDraw builds the shader later.
        if (this.isGradientEnabled != enable) {
            isGradientEnabled = enable;

            if (!enable) {
                // 禁用渐变，清除 shader
                getPaint().setShader(null);
            } else if (getWidth() > 0 && getHeight() > 0) {
                // 启用渐变，重新创建
                createGradient(getWidth(), getHeight());
            }

            // 强制重绘
            invalidate();
        }
    }


    /**
     * 获取渐变效果启用状态
     *
     * @return 是否启用渐变
     */
    public boolean isGradientEnabled() {
        return isGradientEnabled;
    }

    /**
     * 设置文本样式（加粗 + 渐变）
     *
     * @param boldEnabled 是否加粗
     * @param gradientEnabled 是否启用渐变
     */
    public void setTextStyle(boolean boldEnabled, boolean gradientEnabled) {
        setBoldEnabled(boldEnabled);
        setGradientEnabled(gradientEnabled);
    }

    /**
     * 设置渐变颜色数组
     *
     * @param colors 颜色数组
     */
    public void setGradientColors(int[] colors) {
        gradientColors = colors;
        if (isGradientEnabled && getWidth() > 0 && getHeight() > 0) {
            // 重新创建渐变
            createGradient(getWidth(), getHeight());
            // 强制重绘
            invalidate();
        }
    }

    /**
     * 设置渐变位置数组
     *
     * @param positions 位置数组（0-1之间）
     */
    public void setGradientPositions(float[] positions) {
        gradientPositions = positions;
        if (isGradientEnabled && getWidth() > 0 && getHeight() > 0) {
            // 重新创建渐变
            createGradient(getWidth(), getHeight());
            // 强制重绘
            invalidate();
        }
    }

    /**
     * 设置渐变方向
     *
     * @param startX 起始点X（0-1）
     * @param startY 起始点Y（0-1）
     * @param endX 结束点X（0-1）
     * @param endY 结束点Y（0-1）
     */
    public void setGradientDirection(float startX, float startY, float endX, float endY) {
        // Out-of-range input is pinned, e.g. (-0.2, 0.5, 1.5, 0.5) becomes (0, 0.5, 1, 0.5).
        this.startX = clamp(startX, 0f, 1f);
        this.startY = clamp(startY, 0f, 1f);
        this.endX = clamp(endX, 0f, 1f);
        this.endY = clamp(endY, 0f, 1f);
        if (isGradientEnabled && getWidth() > 0 && getHeight() > 0) {
            createGradient(getWidth(), getHeight());
            // 强制重绘
            invalidate();
        }
    }

    /**
     * 应用金色渐变主题（包含常用金色配色）
     */
    public void setGoldenGradient() {
        int[] goldenColors = {
                0xFFFFE55C, 0xFFFFD700, 0xFFDAA520, 0xFFB8860B
        };

        float[] goldenPositions = {
                0.0f, 0.3f, 0.7f, 1.0f
        };

        // Each setter rebuilds on its own, so a laid-out view builds up to three times; if the
        // gradient is disabled these only store values and nothing changes on screen.
        setGradientColors(goldenColors);
        setGradientPositions(goldenPositions);
        setGradientDirection(0f, 0f, 1f, 1f);
    }

    /**
     * 应用灰色主题
     */
    public void setGrayGradient() {
        setBoldEnabled(false); // 灰色通常不加粗
        int[] grayColors = {
                0xFFCCCCCC, 0xFFCCCCCC
        };

        float[] grayPositions = {
                0.0f, 1.0f
        };

        // Both stops are the same grey, so the text is drawn in one flat color through the shader.
        setGradientColors(grayColors);
        setGradientPositions(grayPositions);
        setGradientDirection(0f, 0.5f, 1f, 0.5f); // 水平渐变
    }

    /**
     * 应用红色主题
     */
    public void setRedGradient() {
        setBoldEnabled(true); // 红色加粗显示
        int[] redColors = {
                0xFFFF0000, 0xFFFF0000, 0xFFFF0000, 0xFFFF0000, 0xFFFF0000, 0xFFFF0000, 0xFFFF0000
        };

        float[] redPositions = {
                0.0f, 0.1f, 0.3f, 0.4f, 0.6f, 0.8f, 1.0f
        };


        setGradientColors(redColors);
        setGradientPositions(redPositions);
        setGradientDirection(0f, 0.5f, 1f, 0.5f); // 水平渐变
    }

    /**
     * 应用VIP主题（加粗，红色到橙色的水平渐变）
     */
    public void setVipGradient() {
        // Enabled first so the theme shows even after removeGradient or setSolidColor.
        setGradientEnabled(true);
        setBoldEnabled(true); // VIP加粗显示
        int[] vipColors = {
                0xFFFF0000, 0xFFFFAB31
        };
        float[] vipPositions = {
                0.0f, 1.0f
        };
        setGradientColors(vipColors);
        setGradientPositions(vipPositions);
        setGradientDirection(0f, 0.5f, 1f, 0.5f); // 水平渐变
    }

    /**
     * 移除渐变效果
     */
    public void removeGradient() {
        // With the shader cleared, the text shows the TextView's current text color.
        setGradientEnabled(false);
    }

    private float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
