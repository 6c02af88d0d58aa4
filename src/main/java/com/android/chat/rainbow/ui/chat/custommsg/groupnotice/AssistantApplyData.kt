/*
 * Holds one record linking a joining user, an inviting user, a managing user and a group, as plain
 * values with no logic beyond what a Kotlin data class generates.
 */
package com.android.chat.rainbow.ui.chat.custommsg.groupnotice

/**
 * All nineteen properties are non-null vars with no defaults, so every one must be passed to the
 * constructor; equals and hashCode cover all of them, including the mutable checked flag.
 */
data class AssistantApplyData(
    var img                 : String,
    var inviteUserUsername  : String,
    var checked             : Boolean,
    var joinUserHead        : String,
    var joinReason          : String,
    var groupId             : String,
    var joinUserAgreeTime   : String,
    var manageAgree         : String,
    var manageAgreeTime     : String,
    var source              : String,
    var manageUserId        : String,
    var joinUserAgree       : String,
    var groupName           : String,
    var inviteUserId        : String,
    var createTime          : String,
    var joinUserUsername    : String,
    var inviteUserHead      : String,
    var id                  : String,
    var joinUserId          : String)
