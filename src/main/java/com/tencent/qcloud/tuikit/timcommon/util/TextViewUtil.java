/*
 * Sets a horizontal LinearGradient as the shader of a TextView's paint, so its text is drawn in
 * graded colours, and removes it again. The gradient runs from x=0 to a text width that is
 * computed once, either estimated from the text size or measured from the glyph bounds. The shader
 * stays on the paint until it is cleared, so later text changes keep the old gradient length.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.widget.TextView;

/**
 * TextView 相关工具类
 * 提供渐变色文字设置功能
 */
public class TextViewUtil {

    /**
     * 设置TextView的渐变色文字效果。
     *
     * @param textView 需要设置渐变色的TextView
     * @param startColorResId 渐变起始颜色
     * @param endColorResId 渐变结束颜色
     */
    public static void setTextColorGradient(TextView textView, int startColorResId, int endColorResId) {
        // A null view or context returns without changing anything.
        if (textView == null || textView.getContext() == null) {
            return;
        }

        Context context = textView.getContext();
        // The two arguments are colour resource ids and are resolved to colour values here.
        int startColor = context.getResources().getColor(startColorResId);
        // The gradient length below is estimated as text size times character count, not measured.
        // For example, a 42px text size with 5 characters gives 210px, and CLAMP holds the end
        // colour past that x.
        int endColor = context.getResources().getColor(endColorResId);

        // 计算文本宽度
        float textWidth = textView.getPaint().getTextSize() * textView.getText().length();

        // 创建渐变着色器
        LinearGradient textShader = new LinearGradient(
                0f, 0f,                   // 渐变起始点(x1, y1)
                textWidth, 0f,            // 渐变结束点(x2, y2) - 水平渐变
                startColor,               // 起始颜色
                endColor,                 // 结束颜色
                Shader.TileMode.CLAMP     // 渐变模式
        );

        // 应用渐变到TextView
        textView.getPaint().setShader(textShader);
        // Redraws so the new shader takes effect.
        textView.invalidate(); // 重新绘制
    }

    /**
     * 设置TextView的渐变色文字效果（使用多种颜色）。
     *
     * @param textView 需要设置渐变色的TextView
     * @param colors 渐变颜色数组
     * @param positions 渐变颜色占比，null表示均匀分布
     */
    public static void setTextColorGradient(TextView textView, int[] colors, float[] positions) {
        // A null view or context returns without change. LinearGradient needs at least two
        // colours, and a non-null positions array must be the same length as colors.
        if (textView == null || textView.getContext() == null) {
            return;
        }

        // 使用TextPaint来测量字体尺寸
        String text = textView.getText().toString();
        Rect bounds = new Rect();
        // getTextBounds gives the tight pixel bounds of the glyphs across the whole string; their
        // width becomes the gradient length.
        textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
        float textWidth = bounds.width();

        // REPEAT restarts the colour sequence beyond textWidth rather than holding the last
        // colour.
        LinearGradient gradient = new LinearGradient(
                0, 0,
                textWidth, 0,
                colors,
                positions,
                Shader.TileMode.REPEAT
        );

        // Replaces any shader set earlier, including one from the two-colour overload.
        textView.getPaint().setShader(gradient);
        textView.invalidate();
    }

    /**
     * 清除TextView的渐变效果，恢复为普通文本。
     *
     * @param textView 需要清除渐变色的TextView
     */
    public static void clearTextColorGradient(TextView textView) {
        // Unlike the setters, this does not check for null, so textView must be non-null. Removing
        // the shader lets the paint's own text colour show again.
        textView.getPaint().setShader(null);
        textView.invalidate();
    }
}
