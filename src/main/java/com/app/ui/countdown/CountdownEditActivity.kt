/*
 * Lets the user create or edit one countdown event (a title, a date and an event type) and stores
 * it through CountdownRepository. actionStart must run first: it puts the bean in a static
 * companion field, and initData reads it from there, treating id 0 as a new event. The date and
 * event pickers open only inside loadInter callbacks, and save runs inside a loadFull callback.
 * The picked values are written back into that same bean. Ids for new events come from a counter
 * kept in SpUtils under countdown_id.
 */
package com.app.ui.countdown

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtils
import com.common.utils.SpUtils
import com.common.utils.ToastUtils
import com.app.ui.countdown.data.CountdownRepository
import com.app.ui.countdown.bean.CountdownBean
import com.app.ui.countdown.dialog.DatePickerDialog
import com.app.ui.countdown.dialog.IncidentPickerDialog
import com.app.ui.base.BaseActivity
import com.yn.callshow.musics.R
import com.ads.helper.loadFull
import com.ads.helper.loadInter
import com.ads.helper.loadNative

class CountdownEditActivity :
    BaseActivity() {


    override fun setLayoutId(): Int {
        return R.layout.igmiljm_tlls_cdaprhx
    }

    /**
     * Id written into the bean on save. For a new event it is one above the stored counter; when
     * editing, it is the bean's own id.
     */
    private var countdownId: Int = 0
    /**
     * A date part of 0 means nothing has been picked yet, and both isCanAddNotebook and save treat
     * any zero part as a missing date.
     */
    internal var selectedYear: Int = 0
    internal var selectedMonth: Int = 0
    internal var selectedDay: Int = 0
    internal var selectedIncident: String = "事件"

    override fun onPause() {
        super.onPause()
        SpUtils.set("isFirst", true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirst5", true)
        val rlContainer = findViewById<RelativeLayout>(R.id.lmzj)
        LayoutUtils.setPaddingSmart(this, rlContainer)

        findViewById<ImageView>(R.id.ieev_eopkuvf).setOnClickListener {
            finish()
        }
        val date = findViewById<TextView>(R.id.hqgc)

        ClickUtils.doubleClick(date, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@CountdownEditActivity) {
                    // The picker is built fresh on each click and seeded with the current
                    // selection, which is all zeros for a new event.
                    val datePickerDialog = DatePickerDialog(
                        this@CountdownEditActivity,
                        selectedYear, selectedMonth, selectedDay
                    )
                    datePickerDialog.setOnSelectClickListence(object :
                        DatePickerDialog.OnSelectClickListence {
                        override fun select(
                            year: Int,
                            month: Int,
                            day: Int,
                        ) {
                            selectedYear = year
                            selectedMonth = month
                            selectedDay = day


                            // The label uses year.month.day with no zero padding, the same format
                            // initData uses for an existing event.
                            findViewById<TextView>(R.id.hqgc).text =
                                "$selectedYear.$selectedMonth.$selectedDay"
                            // Picking a date can meet the last missing condition, so the save
                            // button's enabled state is recomputed here as well as on title edits.
                            findViewById<TextView>(R.id.iwpd).setEnabled(isCanAddNotebook())

                        }
                    })
                    datePickerDialog.show()
                }
            }
        })

        val incident = findViewById<TextView>(R.id.ykjwpx)
        ClickUtils.doubleClick(incident, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@CountdownEditActivity) {
                    val incidentDialog = IncidentPickerDialog(this@CountdownEditActivity, selectedIncident)
                    incidentDialog.setOnSelectButtonListener(object :
                        IncidentPickerDialog.OnSelectQuitListener {
                        override fun sure(incident: String) {
                            selectedIncident = incident

                            findViewById<TextView>(R.id.ykjwpx).text = selectedIncident


                        }
                    })
                    incidentDialog.show()
                }
            }
        })

        val save = findViewById<TextView>(R.id.iwpd)
        ClickUtils.doubleClick(save, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // The save is deferred into the loadFull callback. If that callback never runs,
                // nothing is stored and the screen stays open.
                loadFull(this@CountdownEditActivity) {
                    save()
                }
            }
        })

        val title = findViewById<EditText>(R.id.wbuy)
        title.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // This counts the untrimmed text, so a title of only spaces enables the button;
                // save repeats the check on the trimmed title.
                findViewById<TextView>(R.id.iwpd).setEnabled(isCanAddNotebook())

            }

        })

    }

    override fun initData() {
        loadNative(this, findViewById<ViewGroup>(R.id.rdtxufm))

        // A bean with id 0 is a new event; otherwise an existing one is shown for editing
        if (countdownBean != null && countdownBean!!.id == 0) {
            // The next id is counter plus one, so a stored counter of 5 gives 6. The counter
            // itself changes only in save. An empty repository restarts ids at 1.
            countdownId =
                if (CountdownRepository.getCountdownList().size == 0) 1 else getCountdownId() + 1

            findViewById<TextView>(R.id.xubbns_fpuwp).text = "新建事件"
            findViewById<TextView>(R.id.hqgc).text = "请选择日期"

        } else {
            // This branch also runs when no bean was passed. The id then stays 0 and the fields
            // keep their defaults.
            countdownId = countdownBean?.id ?: 0
            selectedYear = countdownBean?.mYear ?: 0
            selectedMonth = countdownBean?.mMonth ?: 0
            selectedDay = countdownBean?.mDay ?: 0
            selectedIncident = countdownBean?.mIncident ?: "事件"

            findViewById<TextView>(R.id.xubbns_fpuwp).text =
                "事件详情"

            val title = findViewById<EditText>(R.id.wbuy)
            title.setText(countdownBean?.title)

            findViewById<TextView>(R.id.hqgc).text = "$selectedYear.$selectedMonth.$selectedDay"
            findViewById<TextView>(R.id.ykjwpx).text = selectedIncident
        }

    }

    /**
     * Holds the last id handed to a new event, and getCountdownId reads it back.
     */
    fun setCountdownId(i: Int) {
        SpUtils.set("countdown_id", i)
    }

    fun getCountdownId(): Int {
        return SpUtils.getInt("countdown_id")
    }

    /**
     * True only when the raw title is non-empty and all three date parts are non-zero.
     */
    internal fun isCanAddNotebook(): Boolean {
        return findViewById<EditText>(R.id.wbuy).text.length > 0 && selectedYear != 0 && selectedMonth != 0 && selectedDay != 0
    }

    internal fun save() {
        val title = findViewById<EditText>(R.id.wbuy).text.toString().trim()

        if (title.isEmpty()) {
            ToastUtils.showShort("请输入标题")
            return
        }

        if (selectedYear == 0 || selectedMonth == 0 || selectedDay == 0) {
            ToastUtils.showShort("请选择日期")
            return
        }
        // A new event's id is stored only after both checks pass, so a cancelled or rejected
        // event never advances the counter, and an edit never moves it back.
        if (countdownBean?.id == 0) setCountdownId(countdownId)
        // The bean passed to actionStart is changed in place, so any caller holding that object
        // sees the new values.
        countdownBean?.id = countdownId
        countdownBean?.title = title
        countdownBean?.mYear = selectedYear
        countdownBean?.mMonth = selectedMonth
        countdownBean?.mDay = selectedDay
        countdownBean?.mIncident = selectedIncident
        if (countdownBean != null) {
            CountdownRepository.insertCountdown(countdownBean!!)
        }

        finish()
    }


    companion object {
        /**
         * A static reference that outlives activity instances. Each actionStart call replaces it.
         */
        private var countdownBean: CountdownBean? = null

        fun actionStart(activity: Activity, countdownBean: CountdownBean) {
            CountdownEditActivity.countdownBean = countdownBean
            activity.startActivity(Intent(activity, CountdownEditActivity::class.java))
        }


    }
}
