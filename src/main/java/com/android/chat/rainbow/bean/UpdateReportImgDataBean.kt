/*
 * Groups three mutable, non-null strings with no serialization key annotations.
 */
package com.android.chat.rainbow.bean

data class UpdateReportImgDataBean(
    var server: String,
    var thumbnailsUrl: String,
    var url: String
)
