/*
 * Tests DecisionWheelFragment hosted in a plain FragmentActivity. A spin must store a decision in
 * DecisionRepository, and HistoryActivity must show it. A new title must persist in SpUtils, and
 * edited options must redraw the wheel. The fragment is committed with commitNow as each test
 * object is built, so requireView() works in every test.
 */
package com.telrara.aqwexahx.ywtwjxasx

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.SpUtils
import com.telrara.aqwexahx.ywtwjxasx.nxbsgessd.DecisionRepository
import com.telrara.aqwexahx.ywtwjxasx.uwtwoaoxs.WheelSurfView
import com.yn.callshow.musics.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DecisionWheelTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val fragment = DecisionWheelFragment().also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }
    /**
     * The getters look the views up on each use rather than caching them.
     */
    private val wheel get() = fragment.requireView().findViewById<WheelSurfView>(R.id.yxex_mfpzd)
    private val title get() = fragment.requireView().findViewById<TextView>(R.id.dsvab_wkpghrm)

    @Test
    fun aSpinStopsOnASegmentAndRecordsItInTheHistory() {
        fragment.requireView().findViewById<View>(R.id.dtxn_ehca).performClick()
        // Five seconds of looper time let the spin animation finish and the result be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        val decisions = DecisionRepository.getHistoricalDecisions()
        assertEquals(1, decisions.size)
        assertEquals("晴天做什么", decisions[0].title)
        // The segment index is the stored content's position in deses.
        val segment = fragment.deses.indexOf(decisions[0].content)
        val disc = (wheel as ViewGroup).getChildAt(0)
        // Segments are 60 degrees wide; for segment 2 the disc must rest at 360 - (120 + 30) = 210
        // degrees, compared mod 360 within 0.01.
        assertEquals(360f - (segment * 60 + 30), disc.rotation % 360, 0.01f)

        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        // HistoryActivity reads the same repository, so its first row is the decision just made.
        val row = history.findViewById<RecyclerView>(R.id.decision_history_list).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(decisions[0].content, row.findViewById<TextView>(R.id.decision_result).text.toString())
        assertEquals("晴天做什么", row.findViewById<TextView>(R.id.decision_title).text.toString())
    }

    @Test
    fun aNewTitleIsKeptAndShown() {
        fragment.requireView().findViewById<View>(R.id.fgbjgj_vqemmfc).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.decision_title_input).setText("周末吃什么")
        dialog.findViewById<View>(R.id.dialog_sure).performClick()
        // The title is saved under "xwtq_decision_title".
        assertEquals("周末吃什么", SpUtils.getString("xwtq_decision_title"))
        assertEquals("周末吃什么", title.text.toString())
        // A second fragment in a new activity reads the saved title, so persistence is checked and
        // not just the view.
        assertEquals("周末吃什么", Robolectric.buildActivity(FragmentActivity::class.java).setup().get().let {
            val again = DecisionWheelFragment()
            it.supportFragmentManager.beginTransaction().add(android.R.id.content, again).commitNow()
            again.requireView().findViewById<TextView>(R.id.dsvab_wkpghrm).text.toString()
        })
    }

    @Test
    fun editedOptionsAreDrawnOnTheWheel() {
        // contentDescription lists the six options in order, joined by "，".
        assertEquals("徒步登山，露营，KTV，烧烤，看海，看电影", wheel.contentDescription)
        (wheel as ViewGroup).getChildAt(2).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val inputs = dialog.findViewById<LinearLayout>(R.id.decision_option_list)
        (inputs.getChildAt(0) as EditText).setText("火锅")
        (inputs.getChildAt(5) as EditText).setText("逛街")
        dialog.findViewById<View>(R.id.dialog_sure).performClick()
        // Only the first and sixth entries change; the four between keep their values and order.
        assertEquals("火锅，露营，KTV，烧烤，看海，逛街", wheel.contentDescription)
    }
}
