package com.android.chat.rainbow.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.Crop
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.CropFileEngine
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * PictureSelector's crop step without a crop screen (uCrop is not part of this build): each
 * picked image is copied unchanged to the crop output file, and the result goes back to the
 * picker as uCrop's would, so the picked media carry a cut path.
 */
class CoilCropEngine : CropFileEngine {

    override fun onStartCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>,
        requestCode: Int
    ) {
        val context = fragment.requireContext().applicationContext
        val destination = File(requireNotNull(destinationUri.path))
        val result = Intent()
        val resultCode = try {
            if (dataSource.size <= 1) {
                val options = copy(context, srcUri, destination)
                result.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destination))
                result.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, options.outWidth)
                result.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, options.outHeight)
            } else {
                // Several images are answered as a JSON list in picking order.
                val outputs = JSONArray()
                dataSource.forEachIndexed { index, path ->
                    val source = if (PictureMimeType.isContent(path)) Uri.parse(path) else Uri.fromFile(File(path))
                    val output = File(destination.parentFile, "${index}_${destination.name}")
                    val options = copy(context, source, output)
                    outputs.put(
                        JSONObject()
                            .put("outPutPath", output.absolutePath)
                            .put("imageWidth", options.outWidth)
                            .put("imageHeight", options.outHeight)
                    )
                }
                result.putExtra(MediaStore.EXTRA_OUTPUT, outputs.toString())
            }
            Activity.RESULT_OK
        } catch (e: IOException) {
            result.putExtra(Crop.EXTRA_ERROR, e)
            Crop.RESULT_CROP_ERROR
        }
        // Delivered after this call returns, as a crop screen's result would be.
        Handler(Looper.getMainLooper()).post {
            if (fragment.isAdded) {
                @Suppress("DEPRECATION")
                fragment.onActivityResult(requestCode, resultCode, result)
            }
        }
    }

    /** Copies [source] to [target] and gives the image's bounds. */
    private fun copy(context: Context, source: Uri, target: File): BitmapFactory.Options {
        target.parentFile?.mkdirs()
        val input = context.contentResolver.openInputStream(source) ?: throw IOException("Cannot open $source")
        input.use { stream -> target.outputStream().use { stream.copyTo(it) } }
        return BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(target.absolutePath, this)
        }
    }
}
