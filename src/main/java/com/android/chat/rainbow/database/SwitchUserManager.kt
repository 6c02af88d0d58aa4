/*
 * Keeps the saved accounts and which one is current, on top of SwitchAccountDao. Each method
 * fetches the shared database singleton and then calls the blocking DAO directly. @Synchronized on
 * the object runs these methods one at a time within the process. addOrUpdateAccount marks its
 * account as current. updateUserInfo and updateImToken only change the row flagged current, and do
 * nothing when no row is flagged, so they depend on an account having been marked first.
 */
package com.android.chat.rainbow.database

import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.database.bean.SwitchUserBean
import com.android.chat.rainbow.ext.putMmkvValue

object SwitchUserManager {

    /**
     * 更新当前登录的集合
     */
    @Synchronized
    fun addOrUpdateAccount(token: String, userId: String) {
        val dao = MyAppDatabase.getDatabase(MyApplication.instance.applicationContext).switchAccountDao()
        // An existing row gets the new token. A missing row is inserted holding only userId and
        // token, with every other field at its SwitchUserBean default. Both branches end by making
        // this userId the current account.
        val switchUserBean = dao.getAccountByUserId(userId)
        if (switchUserBean != null) {
            dao.update(switchUserBean.apply { this.token = token })
            dao.updateLoginStatusByUserId(userId)
        } else {
            dao.insert(
                SwitchUserBean(
                    userId = userId,
                    token = token
                )
            )
            dao.updateLoginStatusByUserId(userId)
        }
    }

    /**
     * 更新当前登录用户的详细信息
     */
    @Synchronized
    fun updateUserInfo(userInfo: UserInfoResultBean) {
        val dao = MyAppDatabase.getDatabase(MyApplication.instance.applicationContext).switchAccountDao()
        val switchUserBean = dao.getCurrentLoggedInAccount()
        if (switchUserBean != null) {
            switchUserBean.userHead = userInfo.head.orEmpty()
            switchUserBean.userName = userInfo.username.orEmpty()
            switchUserBean.account = userInfo.loginName.orEmpty()
            // userId and no are overwritten with the string forms of the server values, so a later
            // lookup by a different old userId will not find this row.
            switchUserBean.userId = userInfo.id.toString()
            switchUserBean.no = userInfo.no.toString()
            dao.update(switchUserBean)
        }
    }

    /**
     * 更新当前登录用户的IMToken
     */
    @Synchronized
    fun updateImToken(imToken: String) {
        val dao = MyAppDatabase.getDatabase(MyApplication.instance.applicationContext).switchAccountDao()
        val switchUserBean = dao.getCurrentLoggedInAccount()
        if (switchUserBean != null) {
            switchUserBean.imToken = imToken
            dao.update(switchUserBean)
        }
    }

    @Synchronized
    fun getCurrentToken(): String {
        val dao = MyAppDatabase.getDatabase(MyApplication.instance.applicationContext).switchAccountDao()
        // Returns an empty string when no account is flagged current.
        return dao.getCurrentLoggedInAccount()?.token.orEmpty()
    }

    @Synchronized
    fun getCurrentImToken(): String {
        val dao = MyAppDatabase.getDatabase(MyApplication.instance.applicationContext).switchAccountDao()
        return dao.getCurrentLoggedInAccount()?.imToken.orEmpty()
    }

    /**
     * 获取当前登录账号
     */
    @Synchronized
    fun getCurrent(): SwitchUserBean? {
        val dao = MyAppDatabase.getDatabase(MyApplication.instance.applicationContext).switchAccountDao()
        return dao.getCurrentLoggedInAccount()
    }

    /**
     * 获取所有登录账号
     */
    @Synchronized
    fun queryAll(): List<SwitchUserBean> {
        val dao = MyAppDatabase.getDatabase(MyApplication.instance.applicationContext).switchAccountDao()
        dao.getAllAccounts()
        // A null result from the DAO becomes an empty list.
        return dao.getAllAccounts() ?: arrayListOf()
    }

    /**
     * 切换账号
     */
    @Synchronized
    fun switchAccount(userId: String, token: String) {
        val dao = MyAppDatabase.getDatabase(MyApplication.instance.applicationContext).switchAccountDao()
        // The flag is switched in the database first, then the token is stored under the "token"
        // key, then the application's reboot is called.
        dao.updateLoginStatusByUserId(userId)
        putMmkvValue("token", token)
        MyApplication.instance.reboot()
    }

    /**
     * 删除登录账号
     */
    @Synchronized
    fun delete(account: SwitchUserBean) {
        val dao = MyAppDatabase.getDatabase(MyApplication.instance.applicationContext).switchAccountDao()
        // Deleting does not move the isLoggedIn flag. If the current account is deleted,
        // getCurrent returns null afterwards.
        dao.delete(account)
    }
}
