/*
 * Empty marker class with no fields, so only its type carries meaning.
 */
package com.android.chat.rainbow.eventbean

class EventReloadAppBean
