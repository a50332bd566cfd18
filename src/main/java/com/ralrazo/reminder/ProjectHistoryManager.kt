/*
 * Keeps the project history as a single Gson JSON array stored under the SpUtils key
 * project_manager. Every operation reads the whole list, changes it in memory and writes all of it
 * back, so nothing is cached between calls.
 */
package com.ralrazo.reminder

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.common.utils.SpUtils
import com.ralrazo.reminder.task.bean.ProjectBean

object ProjectHistoryManager {
    /**
     * 存放一条项目历史记录
     *
     * @param history 插入的历史项
     */
    fun insertHistory(history: ProjectBean) {
        var list = getHistoryList()
        list.add(history)
        setHistoryList(list)
    }

    /**
     * Every stored entry whose id matches gets the new projectName. No other field is changed. Any
     * exception during the read or write returns false.
     */
    fun updateHistory(history: ProjectBean): Boolean {
        try {
        var list = getHistoryList()
            list.forEach { it ->
                if (it.id==history.id){
                    it.projectName = history.projectName
                }
            }
        setHistoryList(list)
        return true
            }catch (e: Exception) {
            return false
        }
    }

    /**
     * 查询所有项目历史项
     * @return 历史列表
     */
    fun getHistoryList(): MutableList<ProjectBean> {
        var list: MutableList<ProjectBean>
        var strList = SpUtils.getString("project_manager")
        // A missing or empty stored string gives a fresh empty list, not null.
        if (TextUtils.isEmpty(strList)) {
            list = ArrayList()
        } else {
            val type = object : TypeToken<List<ProjectBean>>() {}.type
            list = Gson().fromJson<MutableList<ProjectBean>>(strList, type)
        }
        return list
    }

    fun setHistoryList(list: MutableList<ProjectBean>) {
        // An empty list is never written, so clearing must store an empty string directly, as
        // deleteHistory and clearHistory do.
        if (list.isEmpty()) return
        SpUtils.set("project_manager",Gson().toJson(list))
    }

    /**
     * 删除一项历史记录
     * @param bean 删除的历史项
     * @return 是否删除成功
     */
    fun deleteHistory(bean: ProjectBean): Boolean {
        try {
            var list = getHistoryList()
            var found :ProjectBean? = null
            // If several entries share the id, the last match wins, and only that one entry is
            // removed.
            list.forEach { it ->
                if (it.id==bean.id){
                    found = it
                }
            }
            if (found!=null){
                list.remove(found!!)
            }
            if (list.size>0){
                setHistoryList(list)
            }else{
                SpUtils.set("project_manager","")
            }
        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * 清空全部历史记录
     */
    fun clearHistory() {
        SpUtils.set("project_manager","")
    }
}
