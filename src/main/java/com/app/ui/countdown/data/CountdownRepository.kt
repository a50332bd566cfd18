package com.app.ui.countdown.data

import com.app.ui.countdown.bean.CountdownBean
import com.common.utils.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The countdown events in their list order, kept as JSON in SpUtils. */
object CountdownRepository {
    private const val KEY = "countdown_list"

    fun getCountdownList(): MutableList<CountdownBean> {
        val json = SpUtils.getString(KEY)
        if (json.isEmpty()) return mutableListOf()
        return Gson().fromJson(json, object : TypeToken<MutableList<CountdownBean>>() {}.type)
    }

    /** Adds [bean], or replaces the event with its id in place. */
    fun insertCountdown(bean: CountdownBean) {
        val list = getCountdownList()
        val index = list.indexOfFirst { it.id == bean.id }
        if (index >= 0) list[index] = bean else list.add(bean)
        save(list)
    }

    /** Moves [bean] to the top of the list. */
    fun setTopCountdown(bean: CountdownBean) {
        val list = getCountdownList()
        list.removeAll { it.id == bean.id }
        list.add(0, bean)
        save(list)
    }

    fun deleteCountdownList(bean: CountdownBean) {
        val list = getCountdownList()
        list.removeAll { it.id == bean.id }
        save(list)
    }

    private fun save(list: List<CountdownBean>) {
        SpUtils.set(KEY, Gson().toJson(list))
    }
}
