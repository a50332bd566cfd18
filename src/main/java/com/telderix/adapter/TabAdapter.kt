package com.telderix.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.bean.CategoryResponse
import com.yn.callshow.musics.R

class TabAdapter :
    BaseQuickAdapter<CategoryResponse.DataDTO.ColsDTO, BaseViewHolder>(R.layout.xgogr_kiffyi_bvkjaun, null) {


    override fun convert(holder: BaseViewHolder, item: CategoryResponse.DataDTO.ColsDTO) {
        // Items with an empty name are not restyled at all.
        if (!TextUtils.isEmpty(item.name)) {
            holder.setText(R.id.mgba_qofts, item.name)
            val tag = holder.getView<ImageView>(R.id.tapf_unbz)
            // A selected tab gets 18sp bold text, the ledjv color and a visible tag. Otherwise it
            // gets 14sp regular text, zhzkawz and a hidden tag. Setting every property in both
            // branches resets recycled rows.
            if (item.isSelected) {
                holder.getView<TextView>(R.id.mgba_qofts).textSize = 18.0f
                holder.getView<TextView>(R.id.mgba_qofts).typeface = Typeface.DEFAULT_BOLD
                holder.setTextColor(R.id.mgba_qofts, context.resources.getColor(R.color.ledjv))
                tag.visibility = View.VISIBLE
            } else {
                holder.getView<TextView>(R.id.mgba_qofts).textSize = 14.0f
                holder.getView<TextView>(R.id.mgba_qofts).typeface = Typeface.DEFAULT
                holder.setTextColor(R.id.mgba_qofts, context.resources.getColor(R.color.zhzkawz))
                tag.visibility = View.GONE
            }
        }
    }
}
