package com.telrara.aqwexahx.ywtwjxasx.nxbsgessd

/** One spin of the wheel: when, what was asked, what it landed on. */
class HistoricalDecision {
    var beginYear: Int = 0
    var beginMonth: Int = 0
    var beginDay: Int = 0
    var date: String? = null
    var title: String? = null
    var content: String? = null
}
