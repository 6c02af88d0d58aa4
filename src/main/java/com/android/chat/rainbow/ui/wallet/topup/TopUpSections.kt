package com.android.chat.rainbow.ui.wallet.topup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.bean.RechargeResult
import com.android.chat.rainbow.view.SpacerHeight

/** The balance card at the top of the top-up list. */
@Composable
internal fun TopUpMoneySection(money: State<String>) {
    TopUpMoney(money.value)
}

/** The preset amounts: a card holding the three-column grid. */
@Composable
internal fun LazyItemScope.TopUpListSection(
    topUpList: State<List<RechargeResult>>,
    focusManager: FocusManager,
    activity: TopUpActivity
) {
    with(TopUpLazyItem(topUpList, focusManager, activity)) { Content() }
}

/** One preset amount; picking it leaves the custom amount field. */
internal class TopUpGridCell(
    private val topUpList: State<List<RechargeResult>>,
    private val focusManager: FocusManager,
    private val activity: TopUpActivity
) {
    @Composable
    fun Content(index: Int) {
        val item = topUpList.value[index]
        TopUpGridItem(price = item.price ?: "", isSelect = item.isSelect) {
            focusManager.clearFocus()
            activity.viewModel.changeSelect(item.id)
        }
    }
}

/** The custom amount, below the presets in the same card; typing one drops the preset choice. */
@Composable
internal fun TopUpCustomPriceSection(
    focusRequester: FocusRequester,
    hasFocus: MutableState<Boolean>,
    customPrice: State<String>,
    activity: TopUpActivity
) {
    LaunchedEffect(hasFocus.value) {
        if (hasFocus.value) activity.viewModel.changeUnSelectAll()
    }
    Column(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(bottomStart = 18.dp, bottomEnd = 18.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SpacerHeight(16.dp)
        Text(
            "其他金额",
            modifier = Modifier.padding(horizontal = 22.dp),
            style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 14.sp, fontWeight = FontWeight.Medium)
        )
        SpacerHeight(10.dp)
        InputPrice(
            focusRequester = focusRequester,
            onFocusChanged = TopUpHasFocusChanged(hasFocus),
            value = customPrice.value,
            onChangeValue = TopUpCustomPriceChanged(activity)
        )
        SpacerHeight(16.dp)
    }
}

/** The pay channels the backend supports; one is picked at a time. */
@Composable
internal fun TopUpPayTypeSection(payTypeList: State<List<TopUpPayBean>>, activity: TopUpActivity) {
    SpacerHeight(12.dp)
    Column(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(18.dp))
            .padding(horizontal = 14.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SpacerHeight(10.dp)
        Text(
            "支付方式",
            modifier = Modifier.padding(horizontal = 8.dp),
            style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 14.sp, fontWeight = FontWeight.Medium)
        )
        payTypeList.value.forEach { payBean ->
            TopUpPayTypeItem(payBean.icon, payBean.title, payBean.isSelect) {
                activity.viewModel.changeSelectPayType(payBean.title)
            }
        }
    }
}
