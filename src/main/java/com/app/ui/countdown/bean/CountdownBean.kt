package com.app.ui.countdown.bean

/** One countdown event; id 0 is a new one, the month is 1-based. */
class CountdownBean {
    var id: Int = 0
    var title: String? = null
    var mYear: Int = 0
    var mMonth: Int = 0
    var mDay: Int = 0
    var mIncident: String? = null
}
