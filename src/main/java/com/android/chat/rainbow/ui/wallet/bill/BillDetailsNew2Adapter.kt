/*
 * Renders a multi-type list of bill detail rows, picking a row layout from each bean's itemType
 * and filling its views in convert. Types 1 to 3 share one layout, 4 and 6 share another, and 5
 * has its own layout with an image that Coil loads asynchronously. Taps on tvLookDetail are
 * reported as child clicks, so a host listener decides what the action does.
 */
package com.android.chat.rainbow.ui.wallet.bill

import android.graphics.Color
import android.widget.ImageView

import coil.Coil
import coil.request.ImageRequest

import com.android.chat.rainbow.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BillDetailsNew2Adapter :
    BaseMultiItemQuickAdapter<BillDetailsNew2Bean, BaseViewHolder>(null) {
    /**
     * These item type numbers must match the type values given to BillDetailsNew2Bean for a row
     * layout to be found.
     */
    init {
        addItemType(1, R.layout.item_bill_details_new)
        addItemType(2, R.layout.item_bill_details_new)
        addItemType(3, R.layout.item_bill_details_new)

        addItemType(4, R.layout.item_bill_details_new_4)
        addItemType(5, R.layout.item_bill_details_new_5)
        addItemType(6, R.layout.item_bill_details_new_4)
        // Registering this id makes the adapter forward taps on tvLookDetail to its child-click
        // listener.
        addChildClickViewIds(R.id.tvLookDetail)
    }

    override fun convert(holder: BaseViewHolder, item: BillDetailsNew2Bean) {
        when (holder.itemViewType) {
            1 -> {
                holder.setText(R.id.tvName, item.key)
                holder.setText(R.id.tvValue, item.value)
                // An empty tip hides both description lines; otherwise tvDes1 shows the tip and
                // tvDes2 repeats the value.
                holder.setGone(R.id.tvDes1, item.tip.isEmpty())
                holder.setGone(R.id.tvDes2, item.tip.isEmpty())
                holder.setText(R.id.tvDes1, item.tip)
                holder.setText(R.id.tvDes2, item.value)
            }

            2 -> {
                holder.setText(R.id.tvName, item.key)
                holder.setText(R.id.tvValue, item.value)
                holder.setGone(R.id.tvDes1, item.tip.isEmpty())
                holder.setGone(R.id.tvDes2, item.tip.isEmpty())
                holder.setText(R.id.tvDes1, item.tip)
                holder.setText(R.id.tvDes2, item.value)
            }

            3 -> {
                holder.setText(R.id.tvName, item.key)
                holder.setTextColor(R.id.tvValue, Color.parseColor("#6486FF"))
                holder.setText(R.id.tvValue, item.value)
                holder.setGone(R.id.tvDes1, item.tip.isEmpty())
                holder.setGone(R.id.tvDes2, item.tip.isEmpty())
            }

            4 -> {
                holder.setText(R.id.tvName, item.key)
                holder.setText(R.id.tvValue, item.value)
                // The action link shows only when operate is non-empty, so operate "" hides it.
                holder.setGone(R.id.tvLookDetail, item.operate.isEmpty())
                holder.setText(R.id.tvLookDetail, item.operate)
            }

            5 -> {
                holder.setText(R.id.tvName, item.key)
                holder.setText(R.id.tvValue, item.value)
                // The request targets the ImageView directly, so the image appears after convert
                // has returned.
                val view = holder.getView<ImageView>(R.id.ivIcon)
                Coil.imageLoader(view.context)
                    .enqueue(ImageRequest.Builder(view.context).data(item.img).target(view).build())
            }

            6 -> {
                holder.setText(R.id.tvName, item.key)
                // Type 6 shows a fixed label here and sets no value text.
                holder.setText(R.id.tvLookDetail, "查看")
            }
        }
    }
}
