/*
 * Offers three actions for an audio item, each reported through the Linstener set by
 * setButtonListener and followed by closing this dialog. During init, loadNative runs on the
 * biuzytt container. The yaupx_ozja action has an extra step: it first opens a
 * PermissionTipDialog, and only that dialog's sure callback calls onSetCl and dismisses this one.
 */
package com.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity

import com.data.bean.AudioListResponse
import com.ads.helper.click
import com.ads.helper.loadNative
import com.yn.callshow.musics.R
import kotlinx.android.synthetic.main.jeycruz_gqdff.*

class RingSettingDialog(private val activity: Activity, private var bean: AudioListResponse.Data? = null) : BaseDialog(activity) {

    // Stays null until setButtonListener is called; every callback uses a safe call, so taps with
    // no listener still close the dialog.
    private var mLinstener: Linstener? = null

    override fun getContentViewId(): Int {
        return R.layout.jeycruz_gqdff
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {
        loadNative(activity, biuzytt, 1)
        yaupx_ozja.click {

            val tipDialog = PermissionTipDialog(activity, 7)
            tipDialog.setOnSelectButtonListener(object : PermissionTipDialog.OnSelectQuitListener{
                override fun sure() {
                    mLinstener?.onSetCl()
                    dismiss()
                }

            })
            tipDialog.show()

        }
        // Setting the ring and downloading report straight to the listener, with no extra prompt.
        pfeds.click {

            mLinstener?.onSetRing()
            dismiss()
        }
        jwzysx.click {

            mLinstener?.onSetDownload()
            dismiss()
        }
    }

    fun setButtonListener(listener: Linstener?) {
        this.mLinstener = listener
    }

    interface Linstener {

        fun onSetCl()

        fun onSetDownload()

        fun onSetRing()

    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

}
