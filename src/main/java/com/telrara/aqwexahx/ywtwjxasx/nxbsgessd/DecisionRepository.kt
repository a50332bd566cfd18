/*
 * Stores the wheel options and the decision history as JSON strings under two SpUtils keys and
 * parses them back with Gson. Each insert reads the whole history, puts the new entry first and
 * writes the whole list back.
 */
package com.telrara.aqwexahx.ywtwjxasx.nxbsgessd

import com.common.utils.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar

/** The wheel's options (empty until edited) and the decisions it made, kept as JSON in SpUtils. */
object DecisionRepository {
    private const val OPTIONS = "decision_options"
    private const val HISTORY = "decision_history"

    fun getDecisionList(): Array<String> {
        val json = SpUtils.getString(OPTIONS)
        // An empty stored string yields an empty array and is not parsed.
        return if (json.isEmpty()) emptyArray() else Gson().fromJson(json, Array<String>::class.java)
    }

    fun saveDecisionList(options: Array<String>) {
        SpUtils.set(OPTIONS, Gson().toJson(options))
    }

    /** A new entry dated today. */
    fun createNewHistoricalDecisions(): HistoricalDecision {
        val now = Calendar.getInstance()
        // Only the date numbers are set; date text, title and content stay null for the caller to
        // fill in.
        return HistoricalDecision().apply {
            beginYear = now.get(Calendar.YEAR)
            // Calendar months count from 0, so March is stored as 3.
            beginMonth = now.get(Calendar.MONTH) + 1
            beginDay = now.get(Calendar.DAY_OF_MONTH)
        }
    }

    fun insertHistoricalDecisions(decision: HistoricalDecision) {
        val list = getHistoricalDecisions()
        list.add(0, decision)
        SpUtils.set(HISTORY, Gson().toJson(list))
    }

    /** The decisions, newest first. */
    fun getHistoricalDecisions(): MutableList<HistoricalDecision> {
        val json = SpUtils.getString(HISTORY)
        if (json.isEmpty()) return mutableListOf()
        return Gson().fromJson(json, object : TypeToken<MutableList<HistoricalDecision>>() {}.type)
    }
}
