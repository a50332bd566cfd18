/*
 * Tests the app's dialogs on a plain FragmentActivity by clicking their buttons by id.
 * RingSettingDialog's ring and download buttons call their listener at once and close the dialog.
 * Its colour-ring button first shows a PermissionTipDialog and calls onSetCl only when that tip is
 * confirmed. Refused storage leads to PermissionSettingDialog. RevokeConsentDialog and
 * ConfirmDialog must call their listener only on confirm, and close either way.
 */
package com.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ads.helper.checkPermisssion
import com.ads.helper.permissionExternal
import com.yn.callshow.musics.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val activity: Activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Clicks the view with the given id; it throws if the dialog's layout has no such view.
     */
    private fun Dialog.click(id: Int) {
        findViewById<View>(id).performClick()
    }

    @Test
    fun ringSettingButtonsReachTheirCallbacks_colourRingOnlyAfterTheTip() {
        // Each callback appends its name; the loop takes them off the front, so a missing or extra
        // call shows up.
        val calls = ArrayList<String>()
        val listener = object : RingSettingDialog.Linstener {
            override fun onSetCl() { calls.add("cl") }
            override fun onSetDownload() { calls.add("download") }
            override fun onSetRing() { calls.add("ring") }
        }
        for ((id, call) in listOf(R.id.pfeds to "ring", R.id.jwzysx to "download")) {
            // A new dialog for each button, since each click is expected to close it.
            val dialog = RingSettingDialog(activity)
            dialog.setButtonListener(listener)
            dialog.show()
            dialog.click(id)
            assertEquals(call, calls.removeAt(0))
            assertFalse(dialog.isShowing)
        }

        val dialog = RingSettingDialog(activity)
        dialog.setButtonListener(listener)
        dialog.show()
        dialog.click(R.id.yaupx_ozja)
        // The colour-ring button opens a tip rather than calling onSetCl; the setting dialog stays
        // open underneath.
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip is PermissionTipDialog && tip.isShowing)
        assertTrue(calls.isEmpty())
        assertTrue(dialog.isShowing)
        // Confirming the tip calls onSetCl once and closes the setting dialog as well.
        tip.click(R.id.dialog_sure)
        assertEquals(listOf("cl"), calls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun refusedStorageLeadsToTheStorageSettingsPrompt() {
        // The granted callback fails the test if it runs, since storage is refused below.
        checkPermisssion(activity as FragmentActivity, permissionExternal, 1) { fail() }
        // The sure button of the first dialog is what asks for the permission.
        ShadowDialog.getLatestDialog().click(R.id.dialog_sure)
        val request = shadowOf(activity).lastRequestedPermission
        // Every requested permission is answered as denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt is PermissionSettingDialog && prompt.isShowing)
        // The prompt names storage as the refused permission.
        assertEquals("存储权限已被拒绝，请前往设置中开启", prompt.findViewById<TextView>(R.id.dialog_content).text.toString())
    }

    @Test
    fun colourRingTipClosedWithoutSureCallsNothing() {
        var called = false
        val dialog = RingSettingDialog(activity)
        dialog.setButtonListener(object : RingSettingDialog.Linstener {
            override fun onSetCl() { called = true }
            override fun onSetDownload() {}
            override fun onSetRing() {}
        })
        dialog.show()
        dialog.click(R.id.yaupx_ozja)
        // Cancelling the tip leaves onSetCl uncalled and the setting dialog still open.
        ShadowDialog.getLatestDialog().click(R.id.dialog_cancel)
        assertFalse(called)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun revokeConsentConfirmCallsOnClickSureAndDismisses() {
        var sure = 0
        val dialog = RevokeConsentDialog(activity)
        dialog.setSureListen(object : RevokeConsentDialog.OnClickListen {
            override fun onClickSure() { sure++ }
        })
        dialog.show()
        // The dialog text is expected to contain "来电秀".
        assertTrue(dialog.findViewById<android.widget.TextView>(R.id.nqsm_dkba).text.contains("来电秀"))
        // A single click must give exactly one onClickSure and close the dialog.
        dialog.click(R.id.lhsgtob)
        assertEquals(1, sure)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun confirmDialogConfirmCallsSure_cancelDoesNot() {
        var sure = 0
        val listener = object : ConfirmDialog.OnSelectButtonListener {
            override fun sure() { sure++ }
        }
        val cancelled = ConfirmDialog(activity)
        cancelled.setOnSelectButtonListener(listener)
        cancelled.show()
        // The cancel button closes the dialog without calling sure.
        cancelled.click(R.id.scacntqo_hggjwruw)
        assertEquals(0, sure)
        assertFalse(cancelled.isShowing)

        val confirmed = ConfirmDialog(activity)
        confirmed.setOnSelectButtonListener(listener)
        confirmed.show()
        confirmed.click(R.id.wetu_axom)
        // The count reaches 1 only from the confirmed dialog, since the listener is shared.
        assertEquals(1, sure)
        assertFalse(confirmed.isShowing)
    }
}
