/*
 * A centered dialog shows the bank name passed in its arguments and asks the user to pick the
 * account's city before confirming. A tap on the city field asks the view model for the city list.
 * When the list arrives, a picker opens and writes the chosen city back into the field. Confirm
 * sends the bank name and the trimmed city to the registered listener and dismisses the dialog,
 * but only when a city is present.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.getScreenWidth
import com.android.chat.rainbow.view.BaseFragmentDialog
import com.hjq.toast.Toaster

class BankOfDepositDialog : BaseFragmentDialog() {
    /**
     * Set once in init from the arguments and sent back unchanged on confirm.
     */
    private var bankName = ""
    /**
     * Marks that a tap asked for the list. A list that arrives without one, such as the latest
     * value LiveData delivers again when observing starts, opens no picker.
     */
    private var cityRequested = false
    private val mViewModel : BankOfDepositDialogVM by viewModels()
    var valueChangeListener: ValueChangeListener? = null

    /**
     * Wraps a plain lambda as a ValueChangeListener and replaces any listener set before.
     */
    fun setValueChangeListener(listener: (bank: String, city: String) -> Unit) {
        valueChangeListener = object : ValueChangeListener {
            override fun onValueChange(bank: String, city: String) = listener(bank, city)
        }
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):View {
        return inflater.inflate(R.layout.dialog_bank_deposit, container, false)
    }

    override fun init(savedInstanceState: Bundle?, contentView: View?) {
        // A missing argument leaves an empty bank name, and confirm still sends that to the
        // listener.
        bankName = arguments?.getString("bankName")?: ""
        val etBank = contentView?.findViewById<TextView>(R.id.et_bank_of_deposit)
        etBank?.text = bankName
        val tv = contentView?.findViewById<TextView>(R.id.tv_confirm)
        val etCity = contentView?.findViewById<TextView>(R.id.etCity)
        tv?.setOnClickListener {
            // Text that is blank or only whitespace trims to empty, which blocks confirm.
            val city = etCity?.text?.toString()?.trim()?:""
            if(city.isEmpty()){
                Toaster.show("请选择银行卡开户城市")
                return@setOnClickListener
            }
            valueChangeListener?.onValueChange(bankName, city)
            dismissAllowingStateLoss()
        }
        contentView?.findViewById<ImageView>(R.id.iv_close)
            ?.setOnClickListener { dismissAllowingStateLoss() }

        etCity?.setOnClickListener {
            cityRequested = true
            mViewModel.getCity()
        }
        // Only a list that answers a city tap opens a fresh picker, so each tap that succeeds shows one.
        mViewModel.cityLiveData.observe(this) {
            if (!cityRequested) return@observe
            cityRequested = false
            //地址选择器
            WithdrawCityPicker(requireActivity(), it).apply {
                // The chosen city is written back; a province without cities stands for itself.
                setOnLinkagePickedListener { province, city, _ ->
                    etCity?.text = (city ?: province).toString()
                }
            }.show()
        }
    }

    override fun onStart() {
        super.onStart()
        animID = R.style.dialog_anim_bottom_to_top
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val lp = dialog!!.window!!.attributes
        // The width is 80% of the screen width, so a 1080 px screen gives an 864 px dialog.
        lp.width = (requireContext().getScreenWidth() * 0.8f).toInt()
        // -2 is WRAP_CONTENT, so the height follows the layout.
        lp.height = -2
        lp.gravity = Gravity.CENTER
        // The changed width, height and gravity take effect only once the attributes are written
        // back.
        dialog!!.window!!.attributes = lp
    }

    companion object {
        /**
         * Stores the bank name under the key that init reads.
         */
        fun newInstance(bankName: String): BankOfDepositDialog {
            val args = Bundle()
            args.putString("bankName", bankName)
            val fragment = BankOfDepositDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun cancelable(): Boolean {
       return false
    }


    interface ValueChangeListener {
        fun onValueChange(bank: String, city: String)
    }

}
