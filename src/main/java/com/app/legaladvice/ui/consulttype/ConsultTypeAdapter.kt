/*
 * Binds each consult type row: the name goes into tvName, and the row colours follow the item's
 * isSelected flag, which KeyConsultActivity toggles on click.
 */
package com.app.legaladvice.ui.consulttype

import com.app.legaladvice.R
import com.app.legaladvice.bean.response.ConsultTypeItemResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ConsultTypeAdapter: BaseQuickAdapter<ConsultTypeItemResponse, BaseViewHolder>(R.layout.item_consult_type_layout) {
    override fun convert(holder: BaseViewHolder, item: ConsultTypeItemResponse) {
        holder.setText(R.id.tvName, item.case_name)
        // Both branches set the text colour and the background because a recycled row keeps the
        // colours of the item it showed before.
        if(item.isSelected){
        // 修改颜色
            holder.setTextColor(R.id.tvName, context.getColor(R.color.color_367BF5))
            holder.itemView.setBackgroundColor(context.getColor(R.color.color_E1EEFF))
        }else{
            // 修改颜色
            holder.setTextColor(R.id.tvName, context.getColor(R.color.color_797979))
            holder.itemView.setBackgroundColor(context.getColor(R.color.bg_color))
        }
    }
}
