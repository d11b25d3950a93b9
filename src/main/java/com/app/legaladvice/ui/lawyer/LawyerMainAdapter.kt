/*
 * Binds each ListenOrderResponse to a row with name, creation time, area, case type and a listen
 * button, and sends taps on that button to the adapter's child-click listener. A full bind sets
 * every field. A bind carrying ITEM_PAYLOAD refreshes only the button text and the enabled or
 * disabled look, so a caller can mark one item as changed without redrawing the rest of the row.
 */
package com.app.legaladvice.ui.lawyer

import android.widget.TextView

import com.app.legaladvice.R
import com.app.legaladvice.bean.response.ListenOrderResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LawyerMainAdapter :
    BaseQuickAdapter<ListenOrderResponse, BaseViewHolder>(R.layout.item_listen_order_layout) {

    companion object {
        /**
         * Int payload that asks for a partial refresh of the button and the call icon.
         */
        val ITEM_PAYLOAD = 100
    }

    init {
        addChildClickViewIds(R.id.tvListen)
    }

    override fun convert(holder: BaseViewHolder, item: ListenOrderResponse) {
        holder.setText(R.id.tvName,item.name)
        holder.setText(R.id.tvCreateTime,item.created_at)
        holder.setText(R.id.tvArea,"区域：${item.area_name}")
        holder.setText(R.id.tvCaseSet,"类型：${item.case_set}")
        holder.setText(R.id.tvListen,item.btnName)

        // When disable is set the row gets a gray icon and a gray button, otherwise a green icon
        // and a gradient button.
        if (item.disable) {
            holder.getView<TextView>(R.id.tvName).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gray_call, 0, 0, 0)
            holder.getView<TextView>(R.id.tvListen).setBackgroundResource(R.drawable.gray_bg)
        } else {
            holder.getView<TextView>(R.id.tvName).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_call, 0, 0, 0)
            holder.getView<TextView>(R.id.tvListen).setBackgroundResource(R.drawable.blue_gradient_bg)
        }


    }

    override fun convert(
        holder: BaseViewHolder,
        item: ListenOrderResponse,
        payloads: List<Any>
    ) {
        super.convert(holder, item, payloads)
        // Every payload must be an Int, because the cast throws otherwise. Int values other than
        // ITEM_PAYLOAD are ignored, and each ITEM_PAYLOAD in the list repeats the same refresh.
        payloads.forEach { it ->
            when (it as Int) {
                ITEM_PAYLOAD -> {
                    holder.setText(R.id.tvListen, item.btnName)

                    // Uses the same branch as the full bind, so a partial refresh leaves the row
                    // looking just as a full bind would.
                    if (item.disable) {
                        holder.getView<TextView>(R.id.tvName).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gray_call, 0, 0, 0)
                        holder.getView<TextView>(R.id.tvListen).setBackgroundResource(R.drawable.gray_bg)
                    } else {
                        holder.getView<TextView>(R.id.tvName).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_call, 0, 0, 0)
                        holder.getView<TextView>(R.id.tvListen).setBackgroundResource(R.drawable.blue_gradient_bg)
                    }

                }

            }
        }


    }
}
