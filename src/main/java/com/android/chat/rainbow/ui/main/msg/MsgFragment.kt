/*
 * Hosts the chat tab: it embeds the conversation list fragment held by the view model, shows an
 * app notice banner, and opens a pop-up menu from the add icon. The menu offers four choices:
 * create a group, add a friend, scan a QR code, or show the user's own code. A scan result comes
 * back through the launcher registered in onCreate and opens the add-friend screen only when the
 * scanned URI carries a non-empty p query parameter. EventBus stays registered from onCreate to
 * onDestroy, and a group-creation event opens a dialog after a short delay. The customer-service
 * icon asks the view model for a contact, and the observed result opens that group chat.
 */
package com.android.chat.rainbow.ui.main.msg

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.android.chat.rainbow.R
import com.android.chat.rainbow.bean.AppNoticeResultBean
import com.android.chat.rainbow.bean.ContactDataResultBean
import com.android.chat.rainbow.eventbean.EventSelectFriendsByCreateGroupBean
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import com.android.chat.rainbow.ui.chat.search.CustomSearchMainActivity
import com.android.chat.rainbow.ui.main.addfriend.AddFriendActivity
import com.android.chat.rainbow.ui.main.addfriend.AddFriendSearchActivity
import com.android.chat.rainbow.ui.main.addfriend.AddFriendViewModel
import com.android.chat.rainbow.ui.main.msg.creategroup.CreateGroupDialog
import com.android.chat.rainbow.ui.main.msg.creategroup.SelectFriendsActivity
import com.android.chat.rainbow.ui.main.profile.qrcode.MyQrCodeActivity
import com.android.chat.rainbow.ui.main.profile.qrcode.QRCodeScanActivity
import com.hjq.toast.Toaster
import com.king.camera.scan.CameraScan
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListFilter
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.timcommon.component.action.PopActionClickListener
import com.tencent.qcloud.tuikit.timcommon.component.action.PopMenuAction

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*  聊天消息界面 */
class MsgFragment : Fragment() {
    // 新建一个懒加载的viewModel，可使用viewModels()方法获取当前fragment的viewModel
    private val viewModel: MsgFragmentViewModel by viewModels()
    /**
     * Stays null until onViewCreated builds it, so the add icon's click handler quietly does
     * nothing before then.
     */
    private var menu: Menu? = null
    /**
     * Launched only by the scan action; its callback in onCreate reads the scan result.
     */
    private var startActivitylaunch: ActivityResultLauncher<Intent>? = null
    private lateinit var handler : Handler
    private lateinit var clAppNoice: View
    private lateinit var tv_app_noice: TextView
    /**
     * The add icon, used as the menu anchor and as the view onEvent posts through, so it must be
     * set by onViewCreated before an event arrives.
     */
    private lateinit var ivMsgAdd: ImageView

    companion object {
        /**
         * Attaches an empty arguments bundle, so arguments is never null for this fragment.
         */
        fun newInstance(): MsgFragment {
            val args = Bundle()
            val fragment = MsgFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events can arrive while the fragment
        // exists even when it has no view.
        EventBus.getDefault().register(this)
        // Registering in onCreate meets the Activity Result API rule that launchers be registered
        // before the fragment reaches STARTED.
        startActivitylaunch = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            object : ActivityResultCallback<ActivityResult> {
                override fun onActivityResult(result: ActivityResult) {
                    //处理返回结果
                    if (result.resultCode == Activity.RESULT_OK) {
                        //成功返回（已处理取消返回）
                        val result1 = CameraScan.parseScanResult(result.data)
                        if (result1 != null) {
                            // Only scan results containing "p=" are treated as friend links; other
                            // non-null results are ignored. When no p parameter can be read, the
                            // "wrong QR code" toast shows.
                            if(result1.contains("p=")){
                                val  uriTemp = Uri.parse(result1)
                                // Opaque URIs such as "mailto:p=1" are not hierarchical, so p
                                // stays null for them.
                                val  p = if (uriTemp.isHierarchical) uriTemp.getQueryParameter("p") else null
                                if (p.isNullOrEmpty()) Toaster.show("请扫描正确的二维码")
                                else AddFriendActivity.launch(requireContext(), p,AddFriendViewModel.SOUCREW_QR)
                            }

                        }else{
                            // Shown when the scanner returned OK but no text could be parsed.
                            Toaster.show("请扫描正确的二维码")

                        }

                    }
                }
            })

    }

    private val mCompositeDisposable = CompositeDisposable()
    private fun loadNewMessage(){
        val v2TIMConversationListFilter = V2TIMConversationListFilter()

        // 获取群聊会话
        v2TIMConversationListFilter.conversationType = V2TIMConversation.V2TIM_GROUP
        V2TIMManager.getConversationManager().getConversationListByFilter(
            v2TIMConversationListFilter, 0, 50, object :
                V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(v2TIMConversationResult: V2TIMConversationResult?) {


                    try {
                        for (v2TIMConversation in v2TIMConversationResult!!.conversationList) {
                            val disposableObserver: DisposableObserver<Any> = object :
                                DisposableObserver<Any>() {
                                override fun onNext(value: Any) {
                                }

                                override fun onError(e: Throwable) {

                                }

                                override fun onComplete() {
                                }
                            }
                            Observable.create<Any> {
                                V2TIMManager.getMessageManager()
                                    .getGroupHistoryMessageList(
                                        v2TIMConversation.groupID,
                                        20,
                                        null,object : V2TIMValueCallback<List<V2TIMMessage>> {
                                            override fun onSuccess(v2TIMMessages: List<V2TIMMessage>) {
                                            }

                                            override fun onError(code: Int, desc: String) {
                                            }
                                        }
                                    )
                            }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                .subscribe(disposableObserver)
                            // 增加Disposable
                            mCompositeDisposable.add(disposableObserver)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                override fun onError(code: Int, desc: String) {

                }
            })


    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // this destroyed fragment.
        EventBus.getDefault().unregister(this)
    }
    /**
     * Runs on the main thread, then posts through ivMsgAdd so the dialog opens 200 ms later, still
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventSelectFriendsByCreateGroupBean) {
        // 处理接收到的事件
        ivMsgAdd.postDelayed({
            val userIds: ArrayList<String> = ArrayList()
            // Copies the ids into a new ArrayList, the type CreateGroupDialog.newInstance takes
            // here.
            userIds.addAll(message.userIds)
            CreateGroupDialog.newInstance(userIds).show(childFragmentManager, "CreateGroupDialog")
        },200
        ) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Sets the flag on the hosting activity's decor view, which affects the whole activity
        // rather than just this fragment, and replaces any flags set there before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_msg, container, false)
    }
    override fun onResume() {
        super.onResume()
        // 更新
        viewModel.getAppNotice()

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        /***跳转群***/
        viewModel._contactIntoResult.observe(viewLifecycleOwner) { resultState ->
            val data = (resultState as ResultState.Success<ContactDataResultBean>).data
            val context: Context = requireContext()
            // Opens the group chat using the id, name and image of the contact returned for the
            // customer-service request.
            TuiManagerUtil.startGroup(context, data.id, data.name, data.img)
        }
        /***跳转群***/


        /*app公告*/
         clAppNoice = view.findViewById<View>(R.id.clAppNoice)!!
         tv_app_noice = view.findViewById<TextView>(R.id.tv_app_noice)!!
         handler = Handler()
        // Prefers explain when it is non-empty, then title, then "". For example, explain "" with
        // title "Notice" shows "Notice". A state that is not Success yields null, so the text is
        // empty and the banner is hidden.
        viewModel.appNoticeResultBean.observe(viewLifecycleOwner) { resultState ->
            val notice = (resultState as? ResultState.Success<AppNoticeResultBean>)?.data
            val text = notice?.explain?.takeIf { it.isNotEmpty() } ?: notice?.title.orEmpty()
            tv_app_noice.text = text
            // selected, so the single line scrolls as a marquee
            tv_app_noice.isSelected = true
            clAppNoice.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        }
        /*app公告*/


        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setReorderingAllowed(true)
        // Puts the view model's conversation fragment into R.id.container as a child fragment;
        // setReorderingAllowed lets the manager optimise this transaction.
        fragmentTransaction.replace(R.id.container, viewModel.customTUIConversationFragment)
        fragmentTransaction.commit()

            ivMsgAdd = view.findViewById<ImageView>(R.id.ivMsgAdd)!!
        ivMsgAdd.setOnClickListener {
            // Returns early while the menu is still null, so a tap does nothing instead of
            // failing.
            val currentMenu = menu ?: return@setOnClickListener
            if (currentMenu.isShowing) {
                menu?.hide()
            } else {
                menu?.show()
            }
        }
        view.findViewById<View>(R.id.ivCustomerService)!!.setOnClickListener {
            // The answer arrives through the _contactIntoResult observer registered above.
            viewModel.contactInto()
        }
        view.findViewById<View>(R.id.llSearch)!!.setOnClickListener {

            // Search opens as a plain activity start; no result is read back.
            val intent = Intent(requireContext(), CustomSearchMainActivity::class.java)
            requireContext().startActivity(intent)
        }
        // Anchored to the add icon. It is built after that icon's click listener is set, but
        // before any click can run.
        menu = Menu(requireActivity(), ivMsgAdd)
        // One listener serves all four actions and dispatches on actionName, so these strings must
        // match the names set below exactly; any other name only hides the menu.
        val clickListener = PopActionClickListener { _, data ->
            val action = data as PopMenuAction
            when(action.actionName) {
                "创建群聊" -> {
                    SelectFriendsActivity.launch(requireContext())
                }
                "添加好友" -> {
                    AddFriendSearchActivity.launch(requireContext())
                }
                "扫一扫" -> {
                    val intent = Intent(context, QRCodeScanActivity::class.java)
                    // Uses the launcher, so the scanner's result is delivered to the callback
                    // registered in onCreate.
                    startActivitylaunch?.launch(intent)
                }
                "我的二维码" -> {
                    MyQrCodeActivity.launch(requireContext())

                }
            }
            // Hides the menu after every action, including names that matched no branch.
            menu?.hide()
        }
        // Built in this order: create group, add friend, scan, my QR code. Each action gets a
        // name, an icon and the shared listener.
        val popActions: MutableList<PopMenuAction> = ArrayList()
        val action = PopMenuAction()
        action.actionName = "创建群聊"
        action.setActionClickListener(clickListener)
        action.setIconResId(R.mipmap.icon_create)
        popActions.add(action)
        val action1 = PopMenuAction()
        action1.actionName = "添加好友"
        action1.setIconResId(R.mipmap.icon_add)
        action1.setActionClickListener(clickListener)
        popActions.add(action1)

        val action2 = PopMenuAction()
        action2.actionName = "扫一扫"
        action2.setIconResId(R.mipmap.icon_scan)
        action2.setActionClickListener(clickListener)
        popActions.add(action2)

        val action3 = PopMenuAction()
        action3.actionName = "我的二维码"
        action3.setIconResId(R.mipmap.icon_my_qr_code)
        action3.setActionClickListener(clickListener)
        popActions.add(action3)

        // Hands the finished action list to the menu; until this runs, the menu has no entries.
        menu?.setMenuAction(popActions)


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes every observer added so far but keeps the container usable, so the
        // fragment can add more after its view is recreated.
        mCompositeDisposable.clear()

    }
}
