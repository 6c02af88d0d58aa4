package com.android.chat.rainbow.ui.main.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.view.SpacerHeight

// Preview that stacks the profile title, header info, a spacer, the
// good-number row and the service row.
@Preview
@Composable
fun preViewHeadInfo() {

    Column(

    ) {
        ProfileTitle({})
        // Arguments after the named ones are positional, so they must keep ProfileHeadInfo's
        // declared order; all callbacks are empty, so taps do nothing in the preview.
        ProfileHeadInfo(
            name = "",
            authInfo = "还有",
            autoId = "123456",
            showBadge = true,
            myShareAction = {
            },
            myBuyVip = {

            },
            myRecharge = {

            },
            myUsed = {

            },
            myMessage = {

            },
            true,
            "9999.99",
            {},
            {}
        )
        SpacerHeight(26.dp)
        GoodNumber {

        }
        // The seven empty lambdas match parameters by position only.
        ProfileMyService(
            {

        },
            { },
            {},
            {},
            {},
            {},
            {}
        )
    }
}
