/*
 * Class without fields or data; an instance is told apart only by its type.
 */
package com.android.chat.rainbow.eventbean

class EventTransferGroupInfoBean
