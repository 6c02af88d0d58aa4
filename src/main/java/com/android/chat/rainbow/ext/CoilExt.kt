/*
 * Builds Coil image requests that load any data source into an ImageView, either plain,
 * corner-rounded or circle-cropped, and enqueue them on the context's shared image loader. The
 * BaseViewHolder variants either look the view up by id or take it directly, then repeat the same
 * request chain. Each call returns the Disposable from enqueue, so callers can cancel or await the
 * load.
 */
package com.android.chat.rainbow.ext

import android.widget.ImageView
import coil.imageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The caller's builder runs before the rounded-corners transformation is set, so any
 * transformations it sets are replaced by the single corner one. The radius goes through dp2px,
 * and that result becomes the pixel corner size.
 */
fun ImageView.loadRoundImage(data: Any?, radius: Float, builder: ImageRequest.Builder.() -> Unit = {}): Disposable {
    val loader = this.context.imageLoader
    val request = ImageRequest.Builder(context)
        .data(data)
        .target(this)
        .apply(builder)
        .transformations(RoundedCornersTransformation(context.dp2px(radius).toFloat()))
        .build()
    // enqueue is asynchronous: the image lands in the view later, and the returned Disposable is
    // the only handle on that pending load.
    return loader.enqueue(request)
}

fun ImageView.loadImage(data: Any?, builder: ImageRequest.Builder.() -> Unit = {}): Disposable {
    val loader = this.context.imageLoader
    val request = ImageRequest.Builder(context)
        .data(data)
        .target(this)
        .apply(builder)
        .build()
    return loader.enqueue(request)
}

/**
 * Here the builder runs after the circle crop is set, so a caller that sets its own
 * transformations overrides the crop. This is the reverse of the rounded variants.
 */
fun ImageView.loadCircleImage(data: Any?, builder: ImageRequest.Builder.() -> Unit = {}): Disposable {
    val loader = this.context.imageLoader
    val request = ImageRequest.Builder(context)
        .data(data)
        .target(this)
        .transformations(CircleCropTransformation())
        .apply(builder)
        .build()
    return loader.enqueue(request)
}


/**
 * The view is looked up by id inside run, so context and target refer to that ImageView. The
 * return inside run exits the whole function with the Disposable.
 */
fun BaseViewHolder.loadRoundImage(viewId: Int, data: Any?, radius: Float, builder: ImageRequest.Builder.() -> Unit = {}): Disposable {
    getView<ImageView>(viewId).run {
        val loader = this.context.imageLoader
        val request = ImageRequest.Builder(context)
            .data(data)
            .target(this)
            .apply(builder)
            .transformations(RoundedCornersTransformation(context.dp2px(radius).toFloat()))
            .build()
        return loader.enqueue(request)
    }
}

fun BaseViewHolder.loadCircleImage(viewId: Int, data: Any?, builder: ImageRequest.Builder.() -> Unit = {}): Disposable {
    getView<ImageView>(viewId).run {
        val loader = this.context.imageLoader
        val request = ImageRequest.Builder(context)
            .data(data)
            .target(this)
            .transformations(CircleCropTransformation())
            .apply(builder)
            .build()
        return loader.enqueue(request)
    }
}

fun BaseViewHolder.loadImage(viewId: Int, data: Any?, builder: ImageRequest.Builder.() -> Unit = {}): Disposable {
    getView<ImageView>(viewId).run {
        val loader = context.imageLoader
        val request = ImageRequest.Builder(context)
            .data(data)
            .target(this)
            .apply(builder)
            .build()
        return loader.enqueue(request)
    }
}

/**
 * The holder is only the receiver here; the request uses the given imageView and its context, not
 * any view held by the holder.
 */
fun BaseViewHolder.loadRoundImage(imageView: ImageView, data: Any?, radius: Float, builder: ImageRequest.Builder.() -> Unit = {}): Disposable {
    val loader = imageView.context.imageLoader
    val request = ImageRequest.Builder(imageView.context)
        .data(data)
        .target(imageView)
        .apply(builder)
        .transformations(RoundedCornersTransformation(imageView.context.dp2px(radius).toFloat()))
        .build()
    return loader.enqueue(request)
}

fun BaseViewHolder.loadCircleImage(imageView: ImageView, data: Any?, builder: ImageRequest.Builder.() -> Unit = {}): Disposable {
    val loader = imageView.context.imageLoader
    val request = ImageRequest.Builder(imageView.context)
        .data(data)
        .target(imageView)
        .transformations(CircleCropTransformation())
        .apply(builder)
        .build()
    return loader.enqueue(request)
}

fun BaseViewHolder.loadImage(imageView: ImageView, data: Any?, builder: ImageRequest.Builder.() -> Unit = {}): Disposable {
    val loader = imageView.context.imageLoader
    val request = ImageRequest.Builder(imageView.context)
        .data(data)
        .target(imageView)
        .apply(builder)
        .build()
    return loader.enqueue(request)
}
