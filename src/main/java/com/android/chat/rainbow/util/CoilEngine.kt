/*
 * Adapts PictureSelector's ImageEngine to Coil by passing each URL to Coil's ImageView.load
 * extension. Album covers and grid cells get fixed request sizes and PictureSelector's own
 * placeholder drawable, and covers also get rounded corners.
 */
package com.android.chat.rainbow.util

import android.content.Context
import android.widget.ImageView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.luck.picture.lib.engine.ImageEngine

/**
 * PictureSelector's image loading done by Coil; Coil ties each request to the view's lifecycle,
 * so pausing and resuming have nothing to do.
 */
class CoilEngine : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        imageView.load(url)
    }

    /**
     * The caller's maximum width and height become the request size, so Coil decodes the image at
     * that size.
     */
    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        imageView.load(url) {
            size(maxWidth, maxHeight)
        }
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        imageView.load(url) {
            size(180, 180)
            // Eight dp converted to pixels by screen density; for example, at density 3.0 the
            // corner radius is 24 px.
            transformations(RoundedCornersTransformation(8 * context.resources.displayMetrics.density))
            placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder)
        }
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        imageView.load(url) {
            size(200, 200)
            placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder)
        }
    }

    override fun pauseRequests(context: Context) {}

    override fun resumeRequests(context: Context) {}
}
