// Stand-in for com.github.jenly1314:viewfinderview (zxing-lite's scan overlay), which is not served here.
// Only what the app's layout (activity_qrcode_scan) and zxing-lite's scan activity need: a plain View
// that dims the screen around a centred square and draws the scan frame's corners.
package com.king.view.viewfinderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame is a centred square 5/8 of the shorter side (675 px on a 1080×1920 view), reset on
 * each size change; this view reads no XML attribute of its own and draws no moving scan line,
 * unlike the library's.
 */
public class ViewfinderView extends View {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(0x60000000);
        cornerPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = Math.min(w, h) * 5 / 8;
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        frame.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, w, h, maskPaint);
        float len = frame.width() / 10f;
        float thick = getResources().getDisplayMetrics().density * 3;
        float l = frame.left, t = frame.top, r = frame.right, b = frame.bottom;
        canvas.drawRect(l, t, l + len, t + thick, cornerPaint);
        canvas.drawRect(l, t, l + thick, t + len, cornerPaint);
        canvas.drawRect(r - len, t, r, t + thick, cornerPaint);
        canvas.drawRect(r - thick, t, r, t + len, cornerPaint);
        canvas.drawRect(l, b - thick, l + len, b, cornerPaint);
        canvas.drawRect(l, b - len, l + thick, b, cornerPaint);
        canvas.drawRect(r - len, b - thick, r, b, cornerPaint);
        canvas.drawRect(r - thick, b - len, r, b, cornerPaint);
    }
}
