/*
 * Turns a click offset in annotated dialog text into the privacy-policy or user-agreement
 * callback, by finding string annotations at that offset.
 */
package com.android.chat.rainbow.ui.login

import androidx.compose.ui.text.AnnotatedString

class PrivacyAgreementDialogLinkHandler(
    private val annotatedText: AnnotatedString,
    private val onPrivacyPolicy: () -> Unit,
    private val onUserAgreement: () -> Unit,
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        // The range offset..offset picks annotations covering that character, and only the first
        // per tag is checked. Both tags are tried, so an offset covered by neither calls nothing.
        annotatedText.getStringAnnotations("PrivacyPolicy", offset, offset)
            .firstOrNull()
            ?.let { annotation ->
                if (annotation.item == "privacy_policy") {
                    onPrivacyPolicy()
                }
            }
        annotatedText.getStringAnnotations("UserAgreement", offset, offset)
            .firstOrNull()
            ?.let { annotation ->
                if (annotation.item == "user_agreement") {
                    onUserAgreement()
                }
            }
    }
}
