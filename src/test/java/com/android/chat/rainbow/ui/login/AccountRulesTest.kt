package com.android.chat.rainbow.ui.login

import android.app.Activity
import android.provider.Settings
import com.android.chat.rainbow.AppHarness
import com.android.chat.rainbow.ext.getMmkvBooleanValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The backend's account rules as the app's own view models meet them. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest : AppHarness() {
    private val activity get() = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun device(id: String) =
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, id)

    private fun register(name: String) = toastAfter {
        LoginRegisterViewModel().apply {
            setAccount(name); setUsername(name); setPassword("abc12345"); setConfirmPassword("abc12345")
            setQuestion("您母亲的姓名是？"); setSecondConfirmPassword("mum"); setCheck(true)
        }.register(activity)
    }

    private fun login(password: String) = LoginByPasswordViewModel().apply {
        setAccount("alice"); setPassword(password); setCheck(true)
    }

    @Test fun registerOnceLoginAndCheckNewDevice() {
        device("device-a")
        assertEquals("注册成功", register("alice"))
        assertNotNull(server.userIdOf("alice"))
        assertEquals("该账号已被注册", register("alice"))

        assertEquals("账号或密码错误", toastAfter { login("wrong123").login(activity) })

        val here = login("abc12345")
        assertEquals("登录成功", toastAfter { here.login(activity) })
        assertNull(here.checkCode.value)
        assertEquals(true, getMmkvBooleanValue("login"))

        device("device-b")
        val elsewhere = login("abc12345")
        elsewhere.login(activity)
        await { elsewhere.checkCode.value != null }
        assertEquals(10, elsewhere.checkCode.value!!.length)
        await { elsewhere.question.value == "您母亲的姓名是？" }
    }
}
