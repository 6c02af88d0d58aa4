/*
 * Shows the user's profile screen: an inflated layout with a scan button and a ComposeView that
 * draws a background, a header with balance, and a list of service entries from MyViewMode
 * LiveData. Scans go out through an activity-result launcher registered in onCreate, and a scanned
 * text carrying a "p" query parameter opens AddFriendActivity. User info is reloaded on resume and
 * on two EventBus events, and a lifecycle observer inside the composition also loads the wallet
 * and config. EventBus registration follows the view: it starts in onCreateView and ends in
 * onDestroyView. A service tap asks for a contact group, and a Success result opens that group
 * chat once, then is reset to Loading.
 */
package com.android.chat.rainbow.ui.main.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.android.chat.rainbow.R
import com.android.chat.rainbow.eventbean.EventGoodNumberBuySuccessBean
import com.android.chat.rainbow.eventbean.EventUserInfoModifyBean
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import com.android.chat.rainbow.ui.main.MainActivity
import com.android.chat.rainbow.ui.main.addfriend.AddFriendActivity
import com.android.chat.rainbow.ui.main.addfriend.AddFriendViewModel
import com.android.chat.rainbow.ui.main.profile.editinfo.EditUserInfoActivity
import com.android.chat.rainbow.ui.main.profile.qrcode.MyQrCodeActivity
import com.android.chat.rainbow.ui.main.profile.qrcode.QRCodeScanActivity
import com.android.chat.rainbow.ui.setting.AccountManagerActivity
import com.android.chat.rainbow.ui.setting.SettingActivity
import com.android.chat.rainbow.ui.wallet.WalletActivity
import com.android.chat.rainbow.ui.wallet.withdraw.WithdrawActivity
import com.android.chat.rainbow.util.CopyUtils
import com.android.chat.rainbow.view.SpacerHeight
import com.hjq.toast.Toaster
import com.king.camera.scan.CameraScan
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 我的 fragment
 */
class MyFragment : Fragment() {

    /**
     * viewModels() scopes this to the fragment, so it outlives view recreation, and the Compose
     * content reads all of its screen state from this model's LiveData.
     */
    private val viewModel: MyViewMode by viewModels()

    /**
     * Null until onCreate assigns it; both scan buttons launch through it, so their results reach
     * the callback registered there.
     */
    private var startActivitylaunch: ActivityResultLauncher<Intent>? = null

    companion object {
        /**
         * The arguments Bundle is empty, and no code here reads it.
         */
        fun newInstance(): MyFragment {
            val args = Bundle()
            val fragment = MyFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher has to be registered before the fragment reaches STARTED, so it is done
        // here rather than inside a click handler.
        startActivitylaunch =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    CameraScan.parseScanResult(it.data)?.let { result ->
                        if (result.contains("p=")) {
                            // Containing "p=" does not prove a readable parameter: an opaque URI
                            // such as "mailto:x?p=1" would make getQueryParameter throw, which the
                            // isHierarchical check below prevents.
                            val parse = Uri.parse(result)
                            // If no p parameter can be read, the "wrong QR code" toast shows.
                            val p = if (parse.isHierarchical) parse.getQueryParameter("p") else null
                            if (p.isNullOrEmpty()) Toaster.show("请扫描正确的二维码")
                            else AddFriendActivity.launch(requireContext(), p, AddFriendViewModel.SOUCREW_QR)
                        }
                    } ?: Toaster.show("请扫描正确的二维码")
                }
            }
    }

    /**
     * The composition's ON_RESUME observer also calls setUserInfo along with network reloads, so
     * setUserInfo must tolerate being called twice in a row.
     */
    override fun onResume() {
        super.onResume()
        viewModel.setUserInfo()
    }

    /**
     * With the default posting thread mode this runs on whatever thread posts the event, and only
     * between register in onCreateView and unregister in onDestroyView.
     */
    @Subscribe
    fun onEvent(event: EventUserInfoModifyBean) {
        viewModel.setUserInfo()
    }

    @Subscribe
    fun onEvent(event: EventGoodNumberBuySuccessBean) {
        viewModel.setUserInfo()
    }

    /**
     * Pairs with the register call in onCreateView. Because a back-stacked fragment can create its
     * view again, skipping this would make the next register throw for an already registered
     * subscriber.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered before inflating so the subscription lasts exactly as long as this view.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 点击扫一扫跳转到扫描界面
        view.findViewById<View>(R.id.ivScan)!!.setOnClickListener {
            val intent = Intent(context, QRCodeScanActivity::class.java)
            startActivitylaunch?.launch(intent)
        }
        val composeView: ComposeView = view.findViewById<ComposeView>(R.id.compose_view)!!
        composeView.setContent {
            // The effect below is keyed on this value, so it restarts on every change. Success(id,
            // name, img) opens the group chat and sets the value to Loading. The effect then
            // restarts with Loading and does nothing, so recomposition does not reopen the same
            // chat.
            val contactIntoResult by viewModel.contactIntoResult.observeAsState()
            val context = LocalContext.current
            LaunchedEffect(contactIntoResult) {
                if (contactIntoResult is ResultState.Success) {
                    contactIntoResult.let {
                        // The cast is needed because a delegated "by" property cannot be
                        // smart-cast after the is check.
                        val successResult = (it as ResultState.Success).data
                        TuiManagerUtil.startGroup(context, successResult.id, successResult.name, successResult.img)
                        viewModel.setContactIntoResult(ResultState.Loading)
                    }
                }
            }
            // The defaults false and "0.0" show until the LiveData emits. userInfo has no default,
            // so the header falls back to empty strings and false while it is null.
            val isShowMoney = viewModel.isShowMoney.observeAsState(false)
            val money = viewModel.money.observeAsState("0.0")
            val userInfo = viewModel.userInfo.observeAsState()
            val owner = LocalLifecycleOwner.current
            val config by viewModel.config.observeAsState()
            // Keyed on the lifecycle owner, so the observer is added once per owner and removed
            // when the composition leaves. A lifecycle that is already resumed delivers ON_RESUME
            // to a newly added observer at once, so the first composition also triggers these
            // loads.
            DisposableEffect(owner) {
                val observer = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_RESUME) {
                        viewModel.apply {
                            getHttpUserInfo()
                            setUserInfo()
                            getWallet()
                            getConfig()
                        }
                    }
                }

                owner.lifecycle.addObserver(observer)

                onDispose {
                    owner.lifecycle.removeObserver(observer)
                }
            }
             // The image is outside the list and stays fixed at the top, while the list fills the
             // whole Box and scrolls over it.
             Box(
                 modifier = Modifier.fillMaxSize()
             ) {
                 // the header's white name and id are drawn over this background
                 Image(
                     painter = painterResource(R.mipmap.bg_user),
                     contentDescription = null,
                     modifier = Modifier.fillMaxWidth().height(300.dp),
                     contentScale = ContentScale.FillBounds
                 )
                 LazyColumn(
                     modifier = Modifier.fillMaxSize()
                 ) {

                     item {
                         ProfileTitle {}
                     }

                     item {
                         // lianghaoClick casts the host activity to MainActivity, so this fragment
                         // must be hosted there or the cast throws. clickShowMoney sends the
                         // inverse of the currently observed flag, so each tap flips the balance
                         // visibility.
                         ProfileHeadInfo(
                             head = userInfo.value?.head ?: "",
                             username = userInfo.value?.username ?: "",
                             id = userInfo.value?.no ?: "",
                             lianghao = userInfo.value?.noBeautiful ?: false,
                             lianghaoClick = {
                                 (activity as MainActivity).selectedIndexTab(2)
                             },
                             onHeadClick = {
                                 EditUserInfoActivity.launch(requireContext())
                             },
                             onCopyClick = {
                                 CopyUtils.copyText(userInfo.value?.no ?: "")
                                 Toaster.show("复制成功")
                             },
                             scanClick = {
                                 val intent = Intent(context, QRCodeScanActivity::class.java)
                                 startActivitylaunch?.launch(intent)
                             },
                             qrcodeClick = {
                                 MyQrCodeActivity.launch(requireContext())
                             },
                             isShowMoney = isShowMoney.value,
                             money = money.value,
                             clickShowMoney = {
                                 viewModel.setShowPassword(!isShowMoney.value)
                             },
                             topupClick = {
                                 WalletActivity.launch(requireContext())
                             },
                             withdrawClick = {
                                 WithdrawActivity.launch(requireContext())
                             }
                         )
                     }

                     item {
                         SpacerHeight(height = 20.dp)
                         // server starts viewModel.contactInto, whose result arrives in
                         // contactIntoResult and is handled by the LaunchedEffect above.
                         ProfileMyService(
                             wallet = {
                                 WalletActivity.launch(requireContext())
                             },
                             userManager = {
                                 AccountManagerActivity.launch(requireContext())
                             },
                             server = {
                                 viewModel.contactInto()
                             },
                             weboffical = {
                                 // the config may not have arrived, or may name no website
                                 val website = config?.website
                                 if (!website.isNullOrEmpty()) {
                                     val intent = Intent(Intent.ACTION_VIEW, Uri.parse(website))
                                     startActivity(intent)
                                 }
                             },
                             settings = {
                                 SettingActivity.launch(requireContext())
                             },
                             myQrCode = {
                                 MyQrCodeActivity.launch(requireContext())
                             },
                             niceNumber = {
                                 (activity as MainActivity).selectedIndexTab(2)
                             }
                         )
                         // Leaves 50dp of empty space after the service entries at the end of the
                         // scroll.
                         SpacerHeight(height = 50.dp)
                     }
                 }
             }
        }
    }
}
