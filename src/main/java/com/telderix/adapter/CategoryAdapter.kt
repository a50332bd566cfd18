/*
 * Renders each category row with its name, a nested three-column video grid and a clickable hyne
 * view. For each bound row, convert builds a fresh ShowcaseAdapter and, if the item has an id,
 * getVideoList fetches that category's videos on a main-thread coroutine and fills the grid.
 * Tapping a video opens VideoListActivity with the fetched list. Tapping hyne runs loadInter, then
 * starts the other VideoListActivity with subid and name extras.
 */
package com.telderix.adapter

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telderix.call.VideoListActivity
import com.evnelia.setting.activity.VideoListActivity as VideoListActivity5
import com.data.bean.CategoryResponse
import com.data.bean.VideoListResponse
import com.yn.callshow.musics.R
import com.network.api.ApiServiceFactory
import com.ads.helper.getCallShow
import com.ads.helper.loadInter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.UUID

class CategoryAdapter : BaseQuickAdapter<CategoryResponse.DataDTO.ColsDTO, BaseViewHolder>(R.layout.aclvr_usxdic) {
    override fun convert(holder: BaseViewHolder, item: CategoryResponse.DataDTO.ColsDTO) {
        holder.setText(R.id.plzmepf, item.name)
        // A new nested adapter on each bind means a recycled holder drops the previous row's
        // videos, and the grid stays empty until this row's request returns.
        val categoryItemAdapter = ShowcaseAdapter()
        holder.getView<RecyclerView>(R.id.xrcyaha).layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        holder.getView<RecyclerView>(R.id.xrcyaha).adapter = categoryItemAdapter
        holder.getView<TextView>(R.id.hyne).setOnClickListener {
            (context as Activity).loadInter {
                val intent = Intent(context, VideoListActivity5::class.java)
                intent.putExtra("subid", item.id)
                intent.putExtra("name", item.name)
                context.startActivity(intent)
            }
        }
        // Rows with a null id make no request and keep an empty grid.
        item.id?.let {
            getVideoList(it, categoryItemAdapter)
        }
    }
    /**
     * Each call overwrites launch1, so it refers only to the most recently started request, while
     * earlier jobs keep running.
     */
    private var launch1: Job? = null
    private fun getVideoList(id:String, adapter: ShowcaseAdapter) {
       getCallShow {from->
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            // Any exception while building, sending or applying the request is swallowed, leaving
            // that row's grid empty.
            try {
                val params = HashMap<String, Any>()
                params["a"] =from
                params["id"] =id
                params["px"] = 0
                params["ps"] = 20
                val uuid = UUID.randomUUID().toString()
                // tc gets a fresh random UUID with its hyphens removed, so each request carries a
                // different 32-character value.
                params["tc"] = uuid.replace("-", "")

                val response =  ApiServiceFactory(2).service.getVideoList(params)
                    // A null data field ends the coroutine without touching the grid.
                    val data = response.data ?: return@launch
                    adapter.setNewInstance(data as MutableList<VideoListResponse.DataDTO>)

                    // The listener is attached only after data arrives, and each tap passes the
                    // whole fetched list, the tapped position and the category id.
                    adapter.setOnItemClickListener { adapter, view, position ->
                      VideoListActivity.actionStart(context, data,position,id,0)
                    }

            } catch (e: Exception) {
                // 忽略异常
            }
        }
        }

    }

}
