/*
 * Shows a full-screen dialog listing the credentials from a registration event, and lets the user
 * save that panel as a picture to the album. The views are looked up in initView, which onCreate
 * runs on the first show, so setData only has an effect after show; showDialog keeps that order.
 * The save button asks for storage and image permissions. Only when every one is granted does it
 * render the layout to a bitmap, pass it to SaveUtils and toast the result.
 */
package com.android.chat.rainbow.ui.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.android.chat.rainbow.R
import com.android.chat.rainbow.eventbean.EventRegisterSuccessBean
import com.android.chat.rainbow.util.SaveUtils
import com.android.chat.rainbow.util.permission.PermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster

/**
 * 注册成功
 */
class RegisterSuccessDialog(context: Context) : Dialog(context) {

    /**
     * These stay null until onCreate binds them, and setData relies on that.
     */
    private var tv_btn_save_photo: TextView? = null
    private var iv_register_success_close: ImageView? = null
    private var cl_dialog_register_layout: ConstraintLayout? = null
    private var tv_account_value: TextView? = null
    private var tv_pass_value: TextView? = null
    private var tv_two_pass_value: TextView? = null
    private var tv_question_value: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_register_success)
        window?.let {
            // A translucent black backdrop replaces the default dialog background behind the
            // full-screen content.
            it.setBackgroundDrawable(ColorDrawable(context.getColor(R.color.color_black30)))

        }
        // The window's own attributes are widened so the dialog fills the whole screen.
        window?.let {
            val params: WindowManager.LayoutParams = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.setAttributes(params)

        }
        initView()
    }

    private fun initView() {
        //保存到相册
        tv_btn_save_photo = findViewById(R.id.tv_btn_save_photo)
        //关闭dialog
        iv_register_success_close = findViewById(R.id.iv_register_success_close)
        //注册成功布局
        cl_dialog_register_layout = findViewById(R.id.cl_dialog_register_layout)

        //账号
        tv_account_value = findViewById(R.id.tv_account_value)
        //密码
        tv_pass_value = findViewById(R.id.tv_pass_value)
        //二级密码
        tv_two_pass_value = findViewById(R.id.tv_two_pass_value)
        //问题
        tv_question_value = findViewById(R.id.tv_question_value)
        //保存到相册
        tv_btn_save_photo?.setOnClickListener {
            // Requests write-storage and read-media-images together, with PermissionInterceptor
            // attached to the request.
            XXPermissions.with(context)
                .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_MEDIA_IMAGES)
                .interceptor(PermissionInterceptor())
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                        // When only some of the permissions are granted, nothing is saved and no
                        // toast appears.
                        if (allGranted) {
                            // The layout is bound by now, because the button can only be clicked
                            // after onCreate has run.
                            if (SaveUtils.saveBitmapToAlbum(
                                    context, getBitmap(cl_dialog_register_layout!!)
                                )
                            ) {
                                Toaster.show("保存成功")
                            } else {
                                Toaster.show("保存失败")
                            }
                        }
                    }

                    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                        super.onDenied(permissions, doNotAskAgain)

                    }
                })


        }
        //关闭弹窗
        iv_register_success_close?.setOnClickListener {
            dismiss()
            cancel()
        }
    }

    /**
     * 设置数据
     */
    fun setData(data: EventRegisterSuccessBean) {
        // A null first view means onCreate has not run yet. The data is then dropped, not kept for
        // later, and the other three views are assumed to be bound along with the first.
        if (tv_account_value != null) {
            tv_account_value!!.text = data.account
            tv_pass_value!!.text = data.pass
            tv_two_pass_value!!.text = data.twoPass
            tv_question_value!!.text = data.question
        }
    }

    /**
     * 获取布局截图
     */
    private fun getBitmap(view: View): Bitmap {
        view.clearFocus()
        // The size comes from the laid-out view, and Bitmap.createBitmap throws for a zero width
        // or height, so the dialog must already be on screen. ARGB_8888 keeps the translucent
        // areas.
        val bitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        // Detaches the bitmap from the canvas before the bitmap is returned.
        canvas.setBitmap(null)
        return bitmap
    }

    companion object {

        /**
         * 开启注册成功弹窗
         */
        fun showDialog(activity: Activity, successEvent: EventRegisterSuccessBean) {
            val dialog = RegisterSuccessDialog(activity)
            // show comes first because it triggers onCreate, where the views that setData writes
            // to are found.
            dialog.show()
            dialog.setData(successEvent)
        }

    }
}
