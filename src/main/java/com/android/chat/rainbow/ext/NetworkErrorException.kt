/*
 * IOException subclass that handleNetworkErrors hands to onError when a ConnectException occurs.
 */
package com.android.chat.rainbow.ext

import java.io.IOException

class NetworkErrorException(message: String) : IOException(message)
