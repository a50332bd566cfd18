package com.common.utils

import com.data.bean.VideoListResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The call-show videos that were set, kept as JSON in SpUtils. */
object PlayHistoryUtil {
    private const val KEY = "play_history"

    fun getHistoryList(): MutableList<VideoListResponse.DataDTO> {
        val json = SpUtils.getString(KEY)
        if (json.isEmpty()) return mutableListOf()
        return Gson().fromJson(json, object : TypeToken<MutableList<VideoListResponse.DataDTO>>() {}.type)
    }

    fun insertHistory(bean: VideoListResponse.DataDTO) {
        val list = getHistoryList()
        list.add(0, bean)
        SpUtils.set(KEY, Gson().toJson(list))
    }

    fun clearHistory() {
        SpUtils.set(KEY, "")
    }
}
