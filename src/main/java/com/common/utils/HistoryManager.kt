package com.common.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The ring search words, oldest first, kept as JSON in SpUtils. */
class HistoryManager {
    val historyList: MutableList<String>
        get() {
            val json = SpUtils.getString(KEY)
            return if (json.isEmpty()) mutableListOf() else Gson().fromJson(json, object : TypeToken<MutableList<String>>() {}.type)
        }

    fun insertHistory(word: String) {
        val list = historyList
        list.remove(word)
        list.add(word)
        SpUtils.set(KEY, Gson().toJson(list))
    }

    /** Removes [word]; gives the words left. */
    fun deleteHistoryList(word: String): List<String> {
        val list = historyList
        list.remove(word)
        SpUtils.set(KEY, Gson().toJson(list))
        return list
    }

    fun clearHistory() {
        SpUtils.set(KEY, "")
    }

    private companion object {
        const val KEY = "search_history"
    }
}
