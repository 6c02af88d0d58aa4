/*
 * Holds one group notice record as mutable fields: group id, name and image, creation time, an
 * operation code as Int, a type, a helper id, a single string of user ids and an attr object.
 */
package com.android.chat.rainbow.ui.chat.custommsg.groupnotice

data class GroupAssistantData(
        var attr: AttrsData,
        var createTime: String,
        var groupId: String,
        var groupImg: String,
        var groupName: String,
        var helperId: String,
        var operation: Int,
        var type: String,
        var userIds: String
)
