package com.telderix.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * itemView must not be null; a null value throws NullPointerException here.
 */
open class CommonViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
}
