/*
 * Shows the nice-number levels as a Compose list inside an inflated XML layout, with all state
 * held in NiceNumberViewModel. When the view is created the fragment asks the view model to load
 * the list, then observes its LiveData for the list and for two dialog flags. Tapping buy on a row
 * selects that level in the view model. Users with a pay password then go on to buyGoodNumber;
 * others are sent to set one. Confirming the pay-password dialog hides it and submits the purchase
 * with the entered password, while the exchange dialog maps a level number to a list entry and
 * opens its detail screen.
 */
package com.android.chat.rainbow.ui.main.nicenumber

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.formatZeroMoney
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.setting.password.PayPasswordDialog
import com.android.chat.rainbow.ui.setting.password.SetPayPasswordActivity
import com.hjq.toast.Toaster

class NiceNumberFragment : Fragment() {
    val viewModel: NiceNumberViewModel by viewModels()

    companion object {
        // Creates the fragment with an empty arguments bundle.
        fun newInstance(): NiceNumberFragment {
            val args = Bundle()
            val fragment = NiceNumberFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_nice_number, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load starts before the content is set, so the list is empty until the LiveData
        // emits.
        viewModel.getGoodNumberList()
        // The layout must contain a ComposeView with this id, otherwise the !! throws.
        val composeView: ComposeView = view.findViewById<ComposeView>(R.id.compose_view)!!
        composeView.setContent {
            val list by viewModel.list.observeAsState(initial = arrayListOf())
            val showPayPasswordDialog by viewModel.showPayPasswordDialog.observeAsState(false)
            if (showPayPasswordDialog) {
                // The amount shown is the price of the selected item, or an empty string when
                // nothing is selected.
                PayPasswordDialog(amount = viewModel.noItem.value?.price?.formatZeroMoney() ?: "",
                    confirm = { password ->
                        viewModel.setShowPayPasswordDialog(false)
                        viewModel.buyGoodNumberRequest(password)
                    }) {
                    viewModel.setShowPayPasswordDialog(false)
                }
            }
            val showExchangeDialog by viewModel.showExcangeDialog.observeAsState(false)
            if (showExchangeDialog) {
                ExchangeNiceNumberDialog(viewModel = viewModel, onDismissRequest = {
                    viewModel.setShowExcangeDialog(false)
                }) { no, level ->
                    if (level < 1 || level > list.size) {
                        Toaster.show("没有此靓号等级")
                        return@ExchangeNiceNumberDialog
                    }
                    // Levels are 1-based, so level 3 opens list[2]. An out-of-range level such as
                    // 0, or 6 in a list of five, has already returned early with a toast, and the
                    // dialog stays open.
                    NiceNumberDetailActivity.launch(requireContext(), list[level - 1], no)
                    viewModel.setShowExcangeDialog(false)
                }
            }
            viewModel.searchText.observeAsState(initial = "")
            MaterialTheme {
                LazyColumn {
                    // The entry to exchanging a nice number with a code.
                    item {
                        NiceNumberExchangeEntry { viewModel.setShowExcangeDialog(true) }
                    }
                    // One row is built per list entry, between the fixed exchange entry and the
                    // bottom spacer.
                    items(list.size) { it ->
                        val item = list[it]
                        GoodNumberItem(item, viewModel = viewModel, true, clickBuy = { level ->
                            viewModel.changeSelect(level)
                            val user = getUserInfo()
                            if (user?.hasPayPassword == true) {
                                // Only a user whose stored info reports a pay password reaches
                                // this call. A null user or one without a password is sent to
                                // SetPayPasswordActivity.
                                viewModel.buyGoodNumber()
                            } else {
                                SetPayPasswordActivity.launch(requireContext())
                            }
                        }) {
                            // Tapping the row itself opens the detail screen without an exchange
                            // number, unlike the exchange dialog path.
                            NiceNumberDetailActivity.launch(requireContext(), item)
                        }
                    }
                    item {
                        // Adds empty space at the end so the last row can scroll clear of the
                        // bottom edge.
                        Spacer(modifier = Modifier.height(50.dp))
                    }
                }
            }
        }
    }
}
