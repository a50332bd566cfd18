package com.telderix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** An adapter over [list] (kept, not copied); subclasses make holders and bind them. */
abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(private val list: List<T>?) :
    RecyclerView.Adapter<VH>() {
    lateinit var context: Context
    private var parent: ViewGroup? = null

    abstract fun onCreateHolder(): VH

    abstract fun onHolder(holder: VH?, bean: T?, position: Int)

    /** Inflates [res] for a row, with the RecyclerView as its parent (not attached). */
    fun getViewByRes(@LayoutRes res: Int): View = LayoutInflater.from(context).inflate(res, parent, false)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        this.parent = parent
        context = parent.context
        return onCreateHolder()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        onHolder(holder, list?.get(position), position)
    }

    override fun getItemCount(): Int = list?.size ?: 0
}
