/*
 * Shows the details of one wallet bill. onCreate reads the bill id from the launching intent and
 * asks BillDetailViewModel to load it. It then builds a Compose screen with a title bar, a header
 * filled from the view model's result, and a RecyclerView hosted through AndroidView. The rows
 * come from the view model's items LiveData, which replaces the adapter's data on each change.
 * Tapping a child view in an item-type-6 row opens RedPacketDetailActivity. Other screens open
 * this one through launch, which stores the id under the same "id" key that onCreate reads.
 */
package com.android.chat.rainbow.ui.wallet.bill

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.chat.rainbow.ui.chat.redpacketdetail.RedPacketDetailActivity
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController

class BillDetailActivity : AppCompatActivity() {

    /**
     * Scoped to this activity by viewModels(), so it outlives configuration changes.
     */
    private val viewModel: BillDetailViewModel by viewModels()

    private var id: String = ""

    // Item type 6 opens the red packet detail for a group or a user
    val adapter = BillDetailsNew2Adapter().apply {
        // A group row opens the red packet detail with mode 2 and a user row with mode 1, both
        // passing operateId; any other operate value, or any other item type, does nothing.
        setOnItemChildClickListener { adapter, view, position ->
            var entity = data[position] as BillDetailsNew2Bean
            if (entity.itemType==6){
                if (entity.operate.equals("group")){
                    RedPacketDetailActivity.launch(context,2,entity.operateId)
                }else if (entity.operate.equals("user")){
                    RedPacketDetailActivity.launch(context,1,entity.operateId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string, and that empty id is still passed to
        // walletBillGet.
        id = intent.getStringExtra("id")?:""
        // The load starts before setContent, and the results arrive through LiveData observed
        // below, so the order does not depend on the UI being built first.
        viewModel.walletBillGet(id)

        // Draws behind the system bars; statusBarsPadding on the Column keeps the content below
        // the transparent status bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            val result by viewModel.result.observeAsState()
            MaterialTheme {
                val systemUiController = rememberSystemUiController()
                systemUiController.setStatusBarColor(Color.Transparent, darkIcons = true)
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color.White
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .statusBarsPadding(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        TitleBar(title = "账单明细", leftClick = {finish()})
                        // Until the result loads, or if it is null, the header gets empty strings
                        // for image, description and money and 0 for type.
                        BillDetailPageTitle(result?.img?:"", result?.type?:0, result?.description?:"",result?.money?:"")
                        // The update block sets the activity's adapter on the RecyclerView each
                        // time AndroidView updates.
                        AndroidView(
                            factory = { context ->
                                RecyclerView(context).apply {
                                    layoutManager = LinearLayoutManager(context)
                                    layoutParams = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    )
                                    adapter = this.adapter
                                }
                            },
                            modifier = Modifier
                                .fillMaxSize(),
                            update = { recycleView->
                                recycleView.adapter = adapter
                            }
                        )
                    }
                }
            }
        }
        viewModel.items.observe(this) {
                // Copies the new list into a mutable list and hands it to the adapter, replacing
                // the current rows rather than appending to them.
                adapter.setNewInstance(
                    it?.toMutableList()
                );
        }
    }

    companion object{
        fun launch(context: Context,id:String){
            val intent = Intent(context, BillDetailActivity::class.java)
            intent.putExtra("id",id)
            context.startActivity(intent)
        }
    }
}
