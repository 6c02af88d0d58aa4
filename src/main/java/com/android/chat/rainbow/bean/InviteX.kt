/*
 * Empty type for Invite's nested invite value; Gson keeps none of its content.
 */
package com.android.chat.rainbow.bean

class InviteX
