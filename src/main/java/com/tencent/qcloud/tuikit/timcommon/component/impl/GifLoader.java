/*
 * Loads images into ImageViews through Glide and lets callers clear a view or pause and resume
 * loading. The URL overloads decode the source as a GIF and apply a fixed target size (300x300 by
 * default), a disk-cache strategy and optional placeholder and error images. The resource-id
 * overloads build the same options with a zero corner radius, so no rounding transform is added,
 * and they load without asGif(). Every call uses the application context, so all loads here share
 * Glide's application-level request manager, and pausing or resuming it affects all of them at
 * once.
 */
package com.tencent.qcloud.tuikit.timcommon.component.impl;

import android.util.TypedValue;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tuicore.TUILogin;

public class GifLoader {

    /**
     * Target size in pixels for the overloads that take no size; override() makes Glide decode to
     * this size instead of the view's size.
     */
    private static final int DEFAULT_WIDTH = 300;
    private static final int DEFAULT_HEIGHT = 300;

    public static void loadGif(String url, ImageView view) {
        loadGif(url, view, DEFAULT_WIDTH, DEFAULT_HEIGHT, null, null);
    }

    public static void loadGif(String url, ImageView view, int width, int height) {
        loadGif(url, view, width, height, null, null);
    }

    /**
     * Pass null for placeholderRes or errorRes to leave that option unset.
     */
    public static void loadGif(String url, ImageView view, int width, int height, Integer placeholderRes,
                               Integer errorRes) {
        RequestOptions options = buildOptions(width, height, placeholderRes, errorRes);

        Glide.with(TUILogin.getAppContext())
                .asGif()
                .load(url)
                .apply(options)
                .into(view);
    }

    public static void loadGif(int resId, ImageView view) {
        loadGif(resId, view, DEFAULT_WIDTH, DEFAULT_HEIGHT, null, null);
    }

    /**
     * Plain load with no size override or cache strategy, so Glide's defaults apply.
     */
    public static void loadImage(int resId, ImageView view) {
        Glide.with(TUILogin.getAppContext())
                .load(resId)
                .into(view);
    }

    public static void loadGif(int resId, ImageView view, int width, int height) {
        loadGif(resId, view, width, height, null, null);
    }

    /**
     * Without asGif(), Glide loads this as a Drawable and picks the resource type itself; the zero
     * radius means no RoundedCorners transform is added.
     */
    public static void loadGif(int resId, ImageView view, int width, int height, Integer placeholderRes,
                               Integer errorRes) {
        RequestOptions options = buildOptions(width, height, placeholderRes, errorRes, 0);

        Glide.with(TUILogin.getAppContext())
                .load(resId)
                .apply(options)
                .into(view);
    }

    /**
     * A fresh options object is built for each call. DATA caches the fetched source bytes rather
     * than the resized result, so the same source loaded at other sizes can reuse one cached
     * download.
     */
    private static RequestOptions buildOptions(int width, int height, Integer placeholderRes, Integer errorRes) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(width, height);

        if (placeholderRes != null) {
            options.placeholder(placeholderRes);
        }

        if (errorRes != null) {
            options.error(errorRes);
        }

        return options;
    }

    private static RequestOptions buildOptions(int width, int height, Integer placeholderRes, Integer errorRes,
                                               float cornerRadius) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(width, height);

        if (placeholderRes != null) {
            options.placeholder(placeholderRes);
        }

        if (errorRes != null) {
            options.error(errorRes);
        }

        // 添加圆角转换
        if (cornerRadius > 0) {
            // Converts the dp radius to whole pixels with the display metrics, for example 8dp at
            // density 2 gives 16px; the cast truncates any fraction.
            int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    cornerRadius, TUILogin.getAppContext().getResources().getDisplayMetrics());
            options.transform(new RoundedCorners(radius));
        }

        return options;
    }

    // 清除指定ImageView上的GIF
    public static void clearGif(ImageView view) {
        // Cancels any pending load for this view and releases its resource, for example before the
        // view is reused for another item.
        Glide.with(TUILogin.getAppContext()).clear(view);
    }

    // 暂停所有请求
    public static void pauseRequests() {
        Glide.with(TUILogin.getAppContext()).pauseRequests();
    }

    // 恢复所有请求
    public static void resumeRequests() {
        Glide.with(TUILogin.getAppContext()).resumeRequests();
    }

    // 根据RecyclerView的滚动状态暂停或恢复请求
    public static void attachToRecyclerView(int newState) {
        // Meant to receive the new state from a scroll listener's onScrollStateChanged; any state
        // other than the three listed leaves requests as they are.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                resumeRequests();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                pauseRequests();
                break;
        }
    }

    /**
     * Each call adds another listener, and nothing here removes it.
     */
    public static void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        pauseRequests();
                        break;
                }
            }
        });
    }
}
