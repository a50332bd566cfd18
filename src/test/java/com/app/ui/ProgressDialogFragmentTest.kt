package com.app.ui

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.yn.callshow.musics.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProgressDialogFragmentTest {
    private fun shownMessage(show: (ProgressDialogFragment, FragmentActivity) -> Unit): String {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ProgressDialogFragment.newInstance()
        show(dialog, activity)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.requireView().findViewById<TextView>(R.id.fyohzt).text.toString()
    }

    @Test
    fun showsTheGivenMessageOrTheDefault() {
        assertEquals(
            "来电秀",
            shownMessage { d, a -> d.show(a.supportFragmentManager, R.string.app_name) }
        )
        assertEquals(
            "加载中…",
            shownMessage { d, a -> d.show(a.supportFragmentManager, "plain") }
        )
    }

    @Test
    fun keepsItsMessageWhenTheActivityIsRecreated() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ProgressDialogFragment.newInstance().show(controller.get().supportFragmentManager, R.string.app_name)
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val restored = controller.get().supportFragmentManager.findFragmentByTag("progressDialogFragment")!!
        assertEquals("来电秀", restored.requireView().findViewById<TextView>(R.id.fyohzt).text.toString())
    }
}
