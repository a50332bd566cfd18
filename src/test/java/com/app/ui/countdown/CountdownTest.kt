package com.app.ui.countdown

import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.ui.countdown.bean.CountdownBean
import com.app.ui.countdown.data.CountdownRepository
import com.yn.callshow.musics.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CountdownTest {
    private val host: ActivityController<FragmentActivity> = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val fragment = CountdownFragment().also {
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    private fun daysAhead(days: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }

    /** The edit screen as the fragment opens it for [bean]. */
    private fun edit(bean: CountdownBean): CountdownEditActivity {
        CountdownEditActivity.actionStart(host.get(), bean)
        return Robolectric.buildActivity(CountdownEditActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup().get()
    }

    private fun CountdownEditActivity.pickDate(day: Calendar) {
        findViewById<View>(R.id.hqgc).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<DatePicker>(R.id.date_picker).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        dialog.findViewById<View>(R.id.dialog_sure).performClick()
    }

    private fun add(title: String, day: Calendar) {
        val screen = edit(CountdownBean())
        screen.findViewById<EditText>(R.id.wbuy).setText(title)
        screen.pickDate(day)
        screen.findViewById<View>(R.id.iwpd).performClick()
        assertTrue(screen.isFinishing)
        host.pause().resume()
    }

    private fun titles() = CountdownRepository.getCountdownList().map { it.title }

    @Test
    fun aNewEventIsListedAndTheNearestFutureOneHeadsThePage() {
        add("远的", daysAhead(30))
        val near = daysAhead(3)
        add("近的", near)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.ipqdal_aglrpx)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(listOf("远的", "近的"), titles())
        val weekday = SimpleDateFormat("EEEE", Locale.CHINA).format(near.time)
        assertEquals(
            "${near.get(Calendar.YEAR)}.${near.get(Calendar.MONTH) + 1}.${near.get(Calendar.DAY_OF_MONTH)}  $weekday",
            fragment.requireView().findViewById<TextView>(R.id.rfelm_emutkkf).text.toString()
        )
        assertTrue(fragment.requireView().findViewById<TextView>(R.id.sqhsocf_vblinz).text.startsWith("2天"))
    }

    @Test
    fun saveStaysOffUntilTitleAndDateAreGivenAndNamesWhatIsMissing() {
        val screen = edit(CountdownBean())
        val save = screen.findViewById<View>(R.id.iwpd)
        assertFalse(save.isEnabled)
        screen.findViewById<EditText>(R.id.wbuy).setText("考试")
        assertFalse(save.isEnabled)
        save.performClick()
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast())

        screen.findViewById<EditText>(R.id.wbuy).setText("")
        screen.pickDate(daysAhead(5))
        assertFalse(save.isEnabled)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        save.performClick()
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())
        assertTrue(CountdownRepository.getCountdownList().isEmpty())
    }

    @Test
    fun pinMovesAnEventFirstAndDeleteAfterConfirmRemovesIt() {
        add("一", daysAhead(1))
        add("二", daysAhead(2))
        add("三", daysAhead(3))
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.ipqdal_aglrpx)
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.ifsx_nnny).performClick()
        assertEquals(listOf("三", "一", "二"), titles())

        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.fufcv_dsecbl).performClick()
        assertEquals(3, titles().size)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure).performClick()
        assertEquals(listOf("三", "二"), titles())
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun editingAnEventThenAddingAnotherKeepsBoth() {
        add("一", daysAhead(1))
        add("二", daysAhead(2))
        val first = CountdownRepository.getCountdownList()[0]
        val screen = edit(first)
        screen.findViewById<EditText>(R.id.wbuy).setText("一改")
        screen.findViewById<View>(R.id.iwpd).performClick()
        add("三", daysAhead(3))
        assertEquals(listOf("一改", "二", "三"), titles())
        assertEquals(3, CountdownRepository.getCountdownList().map { it.id }.toSet().size)
    }
}
