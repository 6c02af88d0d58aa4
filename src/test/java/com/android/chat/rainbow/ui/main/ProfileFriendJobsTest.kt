/*
 * Runs the profile and friend flows in Robolectric against the test server, and each test
 * registers its own accounts. The tests drive both Compose screens and classic views. JobSteps is
 * started before every test and finished after it. Between screens the tests finish activities,
 * call idle and dropFinished, and then log in or launch again. Album picks go through
 * pickFromAlbum with PNG files written to the cache directory: either blank bitmaps from png or QR
 * images from qrPng. Results are checked both on screen and in the server's users, applies, groups
 * and reports.
 */
package com.android.chat.rainbow.ui.main

import android.Manifest
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.android.chat.rainbow.AppHarness
import com.android.chat.rainbow.R
import com.android.chat.rainbow.server.BackendServer
import com.android.chat.rainbow.ui.main.addfriend.AddFriendActivity
import com.android.chat.rainbow.ui.main.addfriend.AddFriendViewModel
import com.android.chat.rainbow.ui.newfriends.NewFriendsMsgActivity
import com.android.chat.rainbow.ui.main.msg.creategroup.CreateGroupAction
import com.android.chat.rainbow.ui.main.msg.creategroup.SelectFriendsActivity
import com.android.chat.rainbow.ui.main.profile.editinfo.EditUserInfoActivity
import com.king.zxing.util.CodeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.android.chat.rainbow.ui.main.JobSteps.clickView
import com.android.chat.rainbow.ui.main.JobSteps.click
import com.android.chat.rainbow.ui.main.JobSteps.dropFinished
import com.android.chat.rainbow.ui.main.JobSteps.login
import com.android.chat.rainbow.ui.main.JobSteps.pickFromAlbum
import com.android.chat.rainbow.ui.main.JobSteps.shown
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.android.chat.rainbow.ui.main.profile.qrcode.QRCodeScanActivity
import java.io.File
import java.io.FileOutputStream

/** Profile and friends: edit profile, QR code and scan, add friend, new friends, create group, complaint. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the saved QR card is drawn and decoded
class ProfileFriendJobsTest : AppHarness() {
    /**
     * Paired with finishSteps, so every test begins and ends its own JobSteps session.
     */
    @Before fun startSteps() = JobSteps.start()
    @After fun finishSteps() = JobSteps.finish()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Writes a plain 40 by 40 ARGB bitmap as a PNG at quality 100 into the cache directory and
     * returns the file. It holds no QR code, which is why the scan screens reject it.
     */
    private fun png(name: String) = File(app.cacheDir, name).also { f ->
        FileOutputStream(f).use { android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Grants the media, camera and storage permissions up front, so the album and camera paths run
     * without asking.
     */
    private fun grantAlbum() = shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Test fun editNameSignatureBirthdayAvatarShowOnMeTab() {
        val me = register("alice01", "Alice")
        grantAlbum()
        login(me)
        tap("我的")
        waitText("Alice")
        compose.onAllNodes(hasClickAction() and hasContentDescription("")).onFirst().performClick() // the avatar
        // follow starts the activity the avatar tap asked for, and the cast gives access to its
        // viewModel for the album call below.
        val edit = follow() as EditUserInfoActivity
        tap("昵称")
        compose.onNode(hasSetTextAction() and hasText("Alice")).performTextReplacement("Alicia")
        tap("保存")
        tap("个人介绍")
        compose.onNode(hasSetTextAction()).performTextInput("hello all")
        tap("保存")
        tap("生日")
        // Accepts the birthday dialog with the platform's OK label, so whatever date the dialog
        // offers is kept.
        clickView(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(android.R.string.ok))
        edit.viewModel.openAlbums(edit) // the avatar's click handler
        pickFromAlbum(png("head.png"))
        val u = server.users[me.id]!!
        // Waits until all four edits have reached the server's copy of the user. The birthday only
        // has to be non-empty because the test accepts the dialog's date as it stands.
        await { u.username == "Alicia" && u.signature == "hello all" && u.birthday.isNotEmpty() && u.head.isNotEmpty() }
        waitText(u.birthday)
        // Closing the edit screen returns to the me tab, which must then show the new name.
        edit.finish(); idle(); dropFinished()
        waitText("Alicia")
    }

    @Test fun qrCodeSavedThenScannedFromAlbumSendsRequest() {
        val alice = register("alice01", "Alice")
        val bob = register("bobby01", "Bob")
        grantAlbum()
        val album = File(app.cacheDir, "album.png")
        // The resolver's next insert id is set here so that the gallery insert made when the card
        // is saved gets the URI ending in 1. The output stream registered for that URI writes into
        // album.png, which the test decodes below.
        shadowOf(app.contentResolver).setNextDatabaseIdForInserts(0)
        shadowOf(app.contentResolver).registerOutputStreamSupplier(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build()) { FileOutputStream(album) }
        val home = login(alice)
        tap("我的")
        waitText("我的二维码")
        tap("我的二维码")
        val qr = follow()
        waitText("ID:${server.numberOf(alice.id)}")
        assertEquals("保存成功", toastAfter { tap("保存图片") })
        // The saved card must decode to exactly Alice's share link, the text that the scan later
        // turns into a friend request.
        assertEquals(BackendServer.shareLink(alice.id), CodeUtils.parseCode(BitmapFactory.decodeFile(album.path)))
        // Ends Alice's session and drops her finished activities before Bob logs in on the same
        // device.
        qr.finish(); home.finish(); idle(); dropFinished()

        val bobHome = login(bob)
        // The add icon opens a popup window, so its entry is clicked in the popup's content view
        // rather than through Compose.
        bobHome.findViewById<View>(R.id.ivMsgAdd)!!.performClick()
        clickView(shadowOf(app).latestPopupWindow.contentView, "添加好友")
        follow()
        tap("扫一扫")
        // a text with p= that is no hierarchical URI is no friend code: the scan screen says so and closes
        val mailScan = follow()
        assertEquals("请扫描正确的二维码", toastAfter {
            clickView(mailScan.window.decorView, "相册"); pickFromAlbum(qrPng("mail.png", "mailto:alice01?p=${alice.id}")) })
        await { mailScan.isFinishing }
        tap("扫一扫")
        val scan = follow()
        clickView(scan.window.decorView, "相册")
        // Picking the card saved earlier leads on to the add-friend screen that follow opens.
        pickFromAlbum(album)
        follow()
        waitText("Alice")
        tap("发送")
        await { server.applies.any { it.fromId == bob.id && it.toId == alice.id } }
        // A request sent along this scan path is stored with source 9, whereas a number search in
        // searchByNumberSendsRequest stores 1.
        assertEquals(9, server.applies.single().source)
    }

    @Test fun scanResultFromMeTabOpensAddFriendOrRejectsOtherImages() {
        val alice = register("alice01", "Alice")
        val bob = register("bobby01", "Bob")
        grantAlbum()
        val qrImage = qrPng("qr.png", BackendServer.shareLink(alice.id))
        val home = login(bob)
        tap("我的")
        home.findViewById<View>(R.id.ivScan)!!.performClick()
        // The me-tab scan button starts QRCodeScanActivity for a result. The test builds that
        // activity from the recorded intent and marks the home screen as its caller, so the result
        // it sets can be handed back with receiveResult.
        val request = shadowOf(home).nextStartedActivityForResult
        val scan = Robolectric.buildActivity(QRCodeScanActivity::class.java, request.intent)
            .also { shadowOf(it.get()).setCallingActivity(home.componentName) }.setup().get()
        // A picture with no code only toasts and keeps the scan screen open, as the assertFalse
        // below checks.
        assertEquals("请扫描正确的二维码", toastAfter { clickView(scan.window.decorView, "相册"); pickFromAlbum(png("plain.png")) })
        assertFalse(scan.isFinishing)
        clickView(scan.window.decorView, "相册")
        pickFromAlbum(qrImage)
        await { scan.isFinishing }
        // Delivers the scan's result code and intent to the home screen, whose handling starts
        // AddFriendActivity.
        shadowOf(home).receiveResult(request.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        idle()
        val add = shadowOf(app).nextStartedActivity
        assertEquals(AddFriendActivity::class.java.name, add.component!!.className)
        // The friend's id travels in the nickName extra, and the source travels as SOUCREW_QR.
        assertEquals("${alice.id}" to AddFriendViewModel.SOUCREW_QR, add.getStringExtra("nickName") to add.getIntExtra("source", 0))

        // a text with p= that is no hierarchical URI is no friend code
        home.findViewById<View>(R.id.ivScan)!!.performClick()
        // Clearing the started activities makes the assertNull below see only what the second scan
        // leads to.
        val second = shadowOf(home).nextStartedActivityForResult.also { shadowOf(app).clearNextStartedActivities() }
        val again = Robolectric.buildActivity(QRCodeScanActivity::class.java, second.intent)
            .also { shadowOf(it.get()).setCallingActivity(home.componentName) }.setup().get()
        clickView(again.window.decorView, "相册")
        pickFromAlbum(qrPng("mail.png", "mailto:alice01?p=${alice.id}"))
        await { again.isFinishing }
        assertEquals("请扫描正确的二维码", toastAfter {
            // This time the toast comes from the home screen's handling of the returned result,
            // and no activity is started after it.
            shadowOf(home).receiveResult(second.intent, shadowOf(again).resultCode, shadowOf(again).resultIntent); idle() })
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** A picture of the QR code for [text]. */
    private fun qrPng(name: String, text: String) = File(app.cacheDir, name).also { f -> FileOutputStream(f).use {
        // CodeUtils encodes the text into a 400-pixel bitmap, which is stored as a PNG so that
        // pickFromAlbum can hand it to a scan screen.
        CodeUtils.createQRCode(text, 400).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) } }

    @Test fun searchByNumberSendsRequest() {
        val alice = register("alice01", "Alice")
        val bob = register("bobby01", "Bob")
        val carol = register("carol01", "Carol")
        val home = login(bob)
        home.findViewById<View>(R.id.ivMsgAdd)!!.performClick()
        clickView(shadowOf(app).latestPopupWindow.contentView, "添加好友")
        follow()
        // Searching with an empty field only toasts and leaves the screen as it is.
        assertEquals("请输入搜索内容", toastAfter { tap("开始查找") })
        compose.onNode(hasSetTextAction()).performTextInput(server.numberOf(carol.id)!!)
        tap("开始查找")
        waitText("Carol")
        // the results hide 开始查找: a new number is searched as it is typed
        compose.onNode(hasSetTextAction()).performTextReplacement(server.numberOf(alice.id)!!)
        waitText("Alice")
        tap("添加")
        follow()
        // The add screen's ID line holds more than the number, hence the substring match.
        waitText("ID:${server.numberOf(alice.id)}", substring = true)
        compose.onNode(hasSetTextAction() and hasText("打个招呼~")).performTextInput("hi, Bob here")
        tap("发送")
        await { server.applies.any { it.fromId == bob.id && it.toId == alice.id } }
        // A request sent from the search results carries source 1 and the greeting typed into the
        // 打个招呼~ field.
        assertEquals(1, server.applies.single().source)
        assertEquals("hi, Bob here", server.applies.single().message)
    }

    @Test fun newFriendsAgreeThenBothAreContacts() {
        val alice = register("alice01", "Alice")
        val bob = register("bobby01", "Bob")
        val home = login(alice)
        // Bob's request goes straight through the API, so only Alice's side is driven in the UI.
        http("/api/friend/apply", bob.token, """{"friendId":"${alice.id}","remark":"hello A","source":"1"}""")
        tap("联系人")
        waitText("新的朋友")
        // Before the list is opened, the contacts tab must show a 1, matching the single request
        // sent above.
        await { shown("1") }
        tap("新的朋友")
        val list = follow()
        waitText("hello A")
        tap("同意")
        waitText("已添加")
        // Agreeing makes the friendship mutual on the server, and the test checks it from both
        // sides.
        assertEquals(setOf(bob.id), server.friendsOf(alice.id))
        assertEquals(setOf(alice.id), server.friendsOf(bob.id))
        list.finish(); home.finish(); idle(); dropFinished()
        // A fresh home screen has to load Bob as a contact again.
        launch(MainActivity::class.java) // the home screen again
        tap("联系人")
        waitText("Bob")
        // Bob's own friend list, fetched with his token, must also hold Alice's id.
        assertTrue(http("/api/friend/list", bob.token)["result"].asJsonArray.any { it.asJsonObject["userId"].asInt == alice.id })
    }

    @Test fun createGroupWithFriendThroughDialog() {
        val alice = register("alice01", "Alice")
        val bob = register("bobby01", "Bob")
        // befriend links the two first, so Bob can be ticked on the friend picker.
        befriend(bob, alice)
        val home = login(alice)
        home.findViewById<View>(R.id.ivMsgAdd)!!.performClick()
        clickView(shadowOf(app).latestPopupWindow.contentView, "创建群聊")
        val select = follow() as SelectFriendsActivity
        waitText("Bob")
        tap("Bob")
        CreateGroupAction(select).invoke() // the confirm button (an icon)
        waitText("请输入群聊的名称")
        // An empty name is refused with a toast, and the single group asserted below shows that
        // this attempt created none.
        assertEquals("请输入群聊名称", toastAfter { tap("确定") })
        compose.onNode(hasSetTextAction() and hasText("请输入群聊的名称")).performTextInput("Friends")
        assertEquals("创建成功", toastAfter { tap("确定") })
        val g = server.groups.values.single()
        assertEquals("Friends", g.name)
        assertEquals(alice.id, g.ownerId)
        // The members, keyed by user id, are exactly the owner plus the friend who was ticked.
        assertEquals(setOf(alice.id, bob.id), g.members.keys)
    }

    @Test fun reportRequesterWithImage() {
        val alice = register("alice01", "Alice")
        val bob = register("bobby01", "Bob")
        // The complaint targets the requester, reached by tapping the request's text in the list
        // and then its detail screen.
        http("/api/friend/apply", bob.token, """{"friendId":"${alice.id}","remark":"hello A","source":"1"}""")
        grantAlbum()
        login(alice)
        tap("联系人")
        tap("新的朋友")
        follow()
        waitText("hello A")
        tap("hello A")
        follow()
        waitText("投诉")
        tap("投诉")
        follow()
        compose.onNode(hasSetTextAction() and hasText("请输入手机号")).performTextInput("13800000000")
        // With a phone number filled in but no description, the five-character rule refuses the
        // submission.
        assertEquals("内容描述不少于5个字", toastAfter { tap("提交") })
        compose.onNode(hasSetTextAction() and hasText("请描述投诉内容，不少于5个字")).performTextInput("spam messages")
        compose.onNodeWithContentDescription("添加图片").performClick()
        pickFromAlbum(png("shot.png"))
        // Waits for the 删除 icon, which comes with an attached image, before submitting.
        await { compose.onAllNodesWithContentDescription("删除").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("提交成功", toastAfter { tap("提交") })
        val r = server.reports.single()
        assertEquals("${bob.id}" to "spam messages", r.targetId to r.content)
        // The image URL must point into the server's /files/ path, so the picture went through the
        // server's upload. A failure message shows the URL.
        assertTrue(r.img, r.img.startsWith(server.url("/files/")))
    }

    @Test fun requestRulesRefuseClearBlockAndSource() {
        val alice = register("alice01", "Alice")
        val bob = register("bobby01", "Bob")
        val carol = register("carol01", "Carol")
        // Alice's QR switch is turned off directly on the server, so only the scan-sourced request
        // below meets it.
        server.users[alice.id]!!.allowQrAdd = false
        http("/api/friend/apply", bob.token, """{"friendId":"${alice.id}","remark":"from bob","source":"1"}""")
        http("/api/friend/apply", carol.token, """{"friendId":"${alice.id}","remark":"from carol","source":"1"}""")
        val carolHome = login(carol)
        // a scanned code sends its own source, which the target's QR switch refuses
        AddFriendActivity.launch(carolHome, "${alice.id}", AddFriendViewModel.SOUCREW_QR)
        follow()
        waitText("Alice")
        // The refusal appears as a toast on the add screen, and no request is added for Carol
        // through this path.
        assertEquals("对方已关闭通过二维码添加好友", toastAfter { tap("发送") })
        carolHome.finish(); idle(); dropFinished()

        val aliceHome = login(alice)
        NewFriendsMsgActivity.launch(aliceHome)
        val list = follow()
        waitText("from carol")
        // Refuses the request in the first row, whose row then reads 已拒绝.
        compose.onAllNodesWithText("拒绝")[0].performClick()
        waitText("已拒绝")
        tap("from bob")
        val detail = follow()
        waitText("拉黑")
        // Matches the clickable node beside the 拉黑 label that carries no text of its own, which is
        // the toggle and not the label.
        click(hasClickAction() and hasAnySibling(hasText("拉黑")) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
        // Blocking is confirmed on the server, where Alice's blacklist must be keyed by Bob's id.
        await { server.users[alice.id]!!.blacklist.containsKey(bob.id) }
        detail.finish(); idle(); dropFinished()
        // Clearing removes both rows, refused and pending alike, without making anyone a friend.
        tap("清空")
        await { !shown("from carol") && !shown("from bob") }
        assertTrue(server.friendsOf(alice.id).isEmpty())
        list.finish()
        // the blocked user's new request is refused by the backend
        assertTrue(runCatching { http("/api/friend/apply", bob.token, """{"friendId":"${alice.id}","source":"1"}""") }
            .exceptionOrNull()!!.message!!.contains("对方拒绝添加您为好友"))
    }
}
