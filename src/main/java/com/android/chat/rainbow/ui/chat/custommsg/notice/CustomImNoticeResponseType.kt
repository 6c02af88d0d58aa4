/*
 * Keeps the full generic type so Gson can parse the data as CustomImNoticeResult.
 */
package com.android.chat.rainbow.ui.chat.custommsg.notice

import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.google.gson.reflect.TypeToken

class CustomImNoticeResponseType : TypeToken<CustomResponse<CustomImNoticeResult>>()
