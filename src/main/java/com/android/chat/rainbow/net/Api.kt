/*
 * Holds the relative endpoint paths the app requests, plus a changeable base URL, in one object so
 * callers refer to them as Api.NAME. The paths cover login and account security, profile and
 * privacy switches, friends and blacklists, groups and their moderation, red packets, the wallet,
 * top-ups, face checks and withdrawals. Each path starts with a slash under one of two prefixes,
 * /api/ or /client/. The interceptor in RxHttpManager looks for IM_GROUP_REDPACKET_SEND inside
 * full request URLs, so that path string also decides which requests get their port rewritten.
 */
package com.android.chat.rainbow.net

/**
 * Being a Kotlin object, there is one instance, created on first access; the const members are
 * inlined into each use site at compile time, while BASE_URL is read through the object at run
 * time.
 */
object Api {

    /**
     * Declared var rather than const, so it can be reassigned while the app runs, and code that
     * read it earlier keeps the string it already got. It ends with a slash and every path below
     * begins with one, so joining the two by plain string concatenation would give a double slash.
     */
    var BASE_URL = "http://www.baidu.com/"

    /** 修改登录密码 */
    const val UPDATE_PASSWORD = "/api/user/updatePass"

    /** 设置或修改支付密码*/
    const val SET_PAY_PASSWORD = "/api/wallet/setPayPassword"

    /** 通过旧密码修改支付密码*/
    const val MODIFY_PAY_PASSWORD_BY_OLD_PASSWORD =
        "/api/wallet/updatePayPassword2"

    /** 通过二级密码修改支付密码*/
    const val MODIFY_PAY_PASSWORD_BY_SECOND_PASSWORD =
        "/api/wallet/updatePayPassword3"

    /**
     * Login sits under /api/user/, while the slider path below uses a separate versioned
     * /client/user/login/v2/ prefix; nothing in this object ties the two together or fixes an
     * order between them.
     */
    const val ACCOUNT_LOGIN = "/api/user/login"
    /**
     * Sits beside ACCOUNT_LOGIN under /api/user/ and differs from it only in the last segment.
     */
    const val ACCOUNT_LOGIN_VERIFY = "/api/user/verify"

    /**
     * The only versioned path here (v2), and under /client/ rather than the /api/ prefix of the
     * login paths next to it.
     */
    const val LOGIN_SLIDER = "/client/user/login/v2/slider"

    /**
     * Shares the /api/user/ prefix with login, profile updates and the account lookups.
     */
    const val REGISTER = "/api/user/register"

    /**
     * The header hook in RxHttpManager reads the stored "token" each time a request is assembled,
     * so a changed stored value takes effect from the next request onward.
     */
    const val REFRESH_IM_TOKEN = "/api/user/refresh/token"

    /**
     * Both security-question paths sit under /api/user/login/: this one for the list, the next one
     * for a single user.
     */
    const val GET_SECURITY_QUESTION_LIST = "/api/user/login/securityQuestion/list"

    /**
     * Counterpart of GET_SECURITY_QUESTION_LIST, differing only in its final segment.
     */
    const val GET_SECURITY_QUESTION_USER = "/api/user/login/securityQuestion/user"

    /**
     * 修改用户名
     */
    const val UPDATE_USERNAME = "/api/user/upName"

    /**
     * 修改个性签名
     */
    const val UPDATE_SIGNATURE = "/api/user/upSignature"

    /**
     * 修改头像
     */
    const val UPDATE_HEAD = "/api/user/upHead"

    /**
     * 修改生日
     */
    const val UPDATE_BIRTHDAY = "/api/user/upBirth"

    /**
     * 加好友验证开关
     */
    const val UPDATE_FRIEND_VERIFY = "/client/user/info/updateFriendVerify"


    /**
     * 允许通过扫码添加好友
     */
    const val UPDATE_ALLOW_QR_ADD = "/client/user/info/updateAllowQrAdd"

    /**
     * 允许通过牛号添加好友
     */
    const val UPDATE_ALLOW_NO_ADD = "/client/user/info/updateAllowNoAdd"

    /**
     * 允许通过好友名片添加
     */
    const val UPDATE_ALLOW_CARD_ADD = "/client/user/info/updateAllowCardAdd"

    /**
     * 允许通过群聊天设置将自己加入群聊
     */
    const val UPDATE_ALLOW_GROUP_JOIN = "/client/user/info/updateAllowGroupJoin"

    /**
     * 查询个人信息 根据登录信息
     */
    const val USER_INFO = "/api/user/my"

    /**
     * 查询个人信息 根据用户Id
     */
    const val USER_INFO_GET = "/api/user/info"

    /**
     * 查询好友信息，根据用户Id
     */
    const val FRIEND_INFO_GET = "/client/im/user/friend/get"

    /**
     * 引导弹框响应接口
     */
    const val NOTICE_TOPUP = "/client/pf/notice/topUp"

    /**
     * 用户注销申请
     */
    const val USER_CANCEL_APPLY = "/api/user/cancel"

    /**
     * 用户搜索
     */
    const val USER_INFO_SEARCH = "/api/user/search"

    /**
     * 申请好友
     */
    const val FRIEND_APPLY_ADD = "/api/friend/apply"

    /**
     * 申请列表
     */
    const val FRIEND_APPLY_LIST = "/api/friend/apply/list"

    /**
     * 申请处理（同意/拒绝）
     */
    const val FRIEND_APPLY_PROCESS = "/api/friend/apply/process"

    /**
     * 申请清空
     */
    const val FRIEND_APPLY_CLEAR = "/api/friend/apply/clean"

    /**
     * 好友列表
     */
    const val IM_USER_FRIEND_LIST = "/api/friend/list"

    /**
     * 修改好友备注
     */
    const val IM_USER_FRIEND_UPDATE_REMARK = "/api/friend/upRemark"

    /**
     * 删除好友
     */
    const val IM_USER_FRIEND_REMOVE = "/api/friend/remove"


    /**
     * 拉黑用户
     */
    const val USER_BLACK_ADD = "/api/user/black/add"

    /**
     * 删除黑名单用户
     */
    const val USER_BLACK_REMOVE = "/api/user/black/del"

    /**
     *  获取黑名单列表
     */
    const val USER_BLACK_LIST = "/api/user/black/list"

    /**
     * 生成好友分享二维码
     */
    const val IM_USER_FRIEND_SHARE = "/api/user/friend/share"

    /**
     * 群消息撤回
     */
    const val GROUP_MSG_RECALL = "/client/im/group/user/manage/groupMsgRecall"

    /**
     * This enable/disable pair lives under /client/im/group/ instead of the /api/group/ prefix
     * used by the group paths further down, so the two groups address separate route families.
     */
    const val DISABLE_DETAIL = "/client/im/group/disableDetail"
    const val ENABLE_DETAIL = "/client/im/group/enableDetail"


    /**
     * 配置信息
     */
    const val CONFIG = "/client/pf/common/config"

    /**
     * A single-segment path with no action suffix, unlike the verb-ending paths around it.
     */
    const val CONTACT_INTO = "/api/contact"

    /**
     * 版本
     */
    const val PF_GET_VERSION = "/api/app/version"

    /**
     * 留言反馈
     */
    const val PF_LEAVE_ADD = "/api/report/add"

    /**
     * 留言反馈图片上传
     */
    const val PF_LEAVE_UPLOADLEAVEIMG = "/api/report/image"

    /**
     * 获取平台协议
     */
    const val PF_ARTICLE_GET = "/api/article/get"

    /**
     * 创建群
     */
    const val IM_GROUP_CREATE = "/api/group/create"
    /**
     * 移除群
     */
    const val IM_GROUP_REMOVE = "/api/group/remove"
    /**
     * 转让群主
     */
    const val IM_GROUP_TRANSFER = "/api/group/transfer"
    /**
     * 群信息上传头像
     */
    const val IM_GROUP_UPLOAD_HEAD = "/api/group/uploadHead"
    /**
     * 修改群信息
     */
    const val IM_GROUP_UPDATE = "/api/group/update"
    /**
     * 获取群信息
     */
    const val IM_GROUP_GET = "/api/group/get"

    /**
     * 群管理员列表
     */
    const val IM_GROUP_HELPER_LIST = "/api/group/helper/list"
    /**
     * 群管理员清空
     */
    const val IM_GROUP_HELPER_CLEAR= "/api/group/helper/clear"
    /**
     * 获取群用户
     */
    const val IM_GROUP_USER_GET= "/api/group/user/get"
    /**
     * 查看群用户
     */
    const val IM_GROUP_USER_LIST= "/api/group/user/list"
    /**
     * 群用户禁言解除
     */
    const val IM_GROUP_USER_BANNED_DISABLE= "/api/group/user/banned/disable"
    /**
     * 群用户禁言
     */
    const val IM_GROUP_USER_BANNED_ENABLE= "/api/group/user/banned/enable"

    /**
     *  抢红包禁用
     */
    const val IM_GROUP_USER_ROB_DISABLE= "/api/group/user/rob/disable"
    /**
     *  抢红包启用
     */
    const val IM_GROUP_USER_ROB_ENABLE= "/api/group/user/rob/enable"

    /**
     * 邀请用户入群
     */
    const val IM_GROUP_JOIN_INVITE= "/api/group/join/invite"

    /**
     * 踢用户出群
     */
    const val IM_GROUP_USER_KILL= "/api/group/user/kill"

    /**
     * 设置管理员
     */
    const val IM_GROUP_USER_MANAGE_ADD= "/api/group/user/manage/add"
    /**
     * 撤销管理员
     */
    const val IM_GROUP_USER_MANAGE_CANCEL= "/api/group/user/manage/cancel"
    /**
     * 管理员拒绝入群
     */
    const val IM_GROUP_JOIN_MANAGE_REJECT= "/api/group/join/manage/reject"
    /**
     * 管理员同意入群
     */
    const val IM_GROUP_JOIN_MANAGE_AGREE= "/api/group/join/manage/agree"
    /**
     * 群拉黑列表
     */
    const val IM_GROUP_USER_BLACK_LIST= "/api/group/user/black/list"
    /**
     * 解除拉黑名单
     */
    const val IM_GROUP_USER_BLACK_REMOVE= "/api/group/user/black/remove"
    /**
     * 拉用户入黑名单
     */
    const val IM_GROUP_USER_BLACK_ADD= "/api/group/user/black/add"

    /**
     * 用户同意入群
     */
    const val IM_GROUP_JOIN_USER_AGREE= "/api/group/join/user/agree"
    /**
     * 用户拒绝入群
     */
    const val IM_GROUP_JOIN_USER_REJECT= "/api/group/join/user/reject"
    /**
     * 我的群
     */
    const val IM_GROUP_LIST_MY= "/api/group/my"
    /**
     * 群禁言解除
     */
    const val IM_GROUP_DISABLE_BANNED = "/api/group/disableBanned"

    /**
     * 群禁言
     */
    const val IM_GROUP_ENABLE_BANNED = "/api/group/enableBanned"

    /**
     * 退出群
     */
    const val IM_GROUP_QUIT = "/api/group/quit"

    /**
     * 检查群红包
     */
    const val IM_GROUP_RED_PACKET_CHECK = "/api/group/red/check"

    /**
     * 查看群红包信息
     */
    const val IM_GROUP_RED_PACKET_GET = "/api/group/red/info"

    /**
     * 抢群红包
     */
    const val IM_GROUP_RED_PACKET_ROB = "/api/group/red/rob"

    /**
     * 发群红包
     */
    const val IM_GROUP_REDPACKET_SEND = "/api/group/red/send"

    /**
     * 查询APP的支持支付方式
     */
    const val QUERY_SUPPORT_PAY_WAY = "/api/order/pay/support"

    /**
     * Both number paths share the /api/no/ prefix: this one lists, the next one buys.
     */
    const val BEAUTY_NO_LIST = "/api/no/list"

    const val BUY_BEAUTY_NO = "/api/no/buy"

    /**
     * The path is under /api/exchange/code/, not in the /api/no/ family just above.
     */
    const val EXCHANFGE_NICE_NUMBER = "/api/exchange/code/cash"

    /**
     * 用户钱包
     */
    const val WALLET_GET = "/api/user/wallet"

    // 充值订单接口
    const val PAY_ORDER = "/api/order/addRechargeMoney"
    // 获取充值列表
    const val GET_RECHARGE_LIST = "/api/user/wallet/list"

    // I20 三方支付
    const val FOUR_I20_PAY = "/api/order/pay/four/i20"

    // 大五三方支付
    const val FOUR_GREAT_PAY = "/api/order/pay/four/great"

    // 领取
    const val GET_CHARGE = "/client/im/group/redPacket/charge"

    // 查询人脸识别信息
    const val FACE_AUTH_FACE_DESCRIBE = "/api/face/checkAuth"
    // 人脸识别认证
    const val FACE_AND_REAL_NAME = "/api/face/auth"



    /**
     * 提现
     */
    const val WITHDRAW_SUPPORT = "/api/wallet/withdraw/support"
    /**
     * 计算提现手续费
     */
    const val WALLET_WITHDRAW_CALCPROCEMONEY = "/api/wallet/withdraw/calcProceMoney"
    /**
     * 申请提现
     */
    const val APPLY_WITHDRAW = "/api/wallet/withdraw/apply"

    /**
     * 用户发红包
     */
    const val IM_USER_FLOWER_SEND = "/api/user/red/send"

    /**
     * 用户抢红包
     */
    const val IM_USER_FLOWER_ROB = "/api/user/red/rob"

    /**
     * 根据红包Id 获取红包信息
     */
    const val IM_USER_FLOWER_INFO = "/api/user/red/info"

    /**
     * I20获取银行卡列表
     */
    const val FOUR_BANK_CARD_LIST = "/api/wallet/bankCard/four/list"

    /**
     * I20获取市列表
     */
    const val FOUR_CITY_LIST = "/api/wallet/bankCard/four/city/list"



    /**
     * I20绑定银行卡
     */
    const val FOUR_WALLET_BANK_CARD_FOUR_BIND2 = "/api/wallet/bankCard/four/bind2"

    /**
     * I20删除银行卡
     */
    const val FOUR_WALLET_BANK_CARD_FOUR_DELETE = "/api/wallet/bankCard/four/delete"

    /**
     * I20支付宝提现
     */
    const val FOUR_I20_APPLY = "/api/wallet/withdraw/apply/i20/alipay"

    /**
     * I20 USDT
     */
    const val FOUR_I20_USDT = "/api/wallet/withdraw/apply/i20/usdt"
    /**
     * 查询三方已支持的银行卡列表
     */
    const val FOUR_WALLET_BANKCARD_SUPPORT_LIST = "/api/wallet/bankCard/four/support/list"

    /**
     * 大五支付宝提现
     */
    const val FOUR_GREAT_APPLY = "/api/wallet/withdraw/apply/great/alipay"

}
