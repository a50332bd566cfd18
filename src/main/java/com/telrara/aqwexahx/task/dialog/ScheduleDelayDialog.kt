/*
 * Shows a centred dialog with six delay choices and a confirm button, and reports the chosen
 * choice number to a listener. initView wires each choice view to setType with a fixed number from
 * 1 to 6, and wires the confirm view to the listener. setType repaints all six views and records
 * the pick in delayTime, which is the only state the confirm click reads. The listener has to be
 * set through setScheduleDelayListener beforehand, because confirm does nothing while it is null.
 */
package com.telrara.aqwexahx.task.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.androidx.utils.PlateInsideActivityUtil
import com.common.utils.ClickUtils
import com.yn.callshow.musics.R
import com.ads.helper.loadNative
import com.renrino.app.task.dialog.DefaultCenterDialog

class ScheduleDelayDialog(var mcontext: Context) : DefaultCenterDialog() {
    /**
     * Receives the chosen number on confirm. While it is null, the confirm click neither reports
     * nor dismisses.
     */
    private var mScheduleDelayListener: ScheduleDelayListener? = null
    /**
     * Choice number last passed to setType. It starts at 1, so pressing confirm without picking
     * anything reports 1, even though no view has been highlighted.
     */
    private var delayTime: Int = 1
    override fun setWidthScale(): Float {
        return 0.8f
    }

    /**
     * Builds the contents only once the view exists, since initView finds every child through
     * requireView().
     */
    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        val mActivity = PlateInsideActivityUtil.getInstance().currentActivity()

        // Fills the container view with a native ad for the activity that PlateInsideActivityUtil
        // reports as current.
        loadNative(mActivity, requireView().findViewById(R.id.tfglcu_jgkjrqh), 1)


        // Each of the six choice views maps to a fixed number, 1 to 6 in this order. That number
        // is both what setType highlights and what the listener later receives.
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.suxvs_xwfwrmj), object :
                                                                                        ClickUtils.OnEvent {
            override fun onEventClick() {

                setType(1)
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.aavwwo_mwjvif), object :
                                                                                        ClickUtils.OnEvent {
            override fun onEventClick() {

                setType(2)
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.drmvwdj_yhkbb), object :
                                                                                        ClickUtils.OnEvent {
            override fun onEventClick() {

                setType(3)
            }
        })

        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.jlzall_rwqtksa), object :
                                                                                         ClickUtils.OnEvent {
            override fun onEventClick() {

                setType(4)
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.lfah), object : ClickUtils.OnEvent {
            override fun onEventClick() {

                setType(5)
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.zqtan), object : ClickUtils.OnEvent {
            override fun onEventClick() {

                setType(6)
            }
        })
        // Hands delayTime to the listener before closing, so the receiver acts on the value while
        // this dialog is still up.
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.zysdh), object : ClickUtils.OnEvent {
            override fun onEventClick() {

                if (mScheduleDelayListener != null) {
                    mScheduleDelayListener?.scheduleDelay(delayTime)
                    dismiss()
                }
            }
        })

    }

    /**
     * Keeps exactly one choice highlighted. Every view is first reset to the plain drawable with
     * white text, and then only the view matching type gets the selected drawable and #8462FF
     * text. For example, setType(3) after setType(1) clears the first view and highlights the
     * third. A number outside 1 to 6 would leave all six plain but would still be stored.
     */
    private fun setType(type: Int) {
        requireView().findViewById<TextView>(R.id.suxvs_xwfwrmj)
            .setBackgroundResource(R.drawable.baoynde_btzmxq_vpcfl)
        requireView().findViewById<TextView>(R.id.suxvs_xwfwrmj)
            .setTextColor(Color.parseColor("#FFFFFF"))
        requireView().findViewById<TextView>(R.id.aavwwo_mwjvif)
            .setBackgroundResource(R.drawable.baoynde_btzmxq_vpcfl)
        requireView().findViewById<TextView>(R.id.aavwwo_mwjvif)
            .setTextColor(Color.parseColor("#FFFFFF"))
        requireView().findViewById<TextView>(R.id.drmvwdj_yhkbb)
            .setBackgroundResource(R.drawable.baoynde_btzmxq_vpcfl)
        requireView().findViewById<TextView>(R.id.drmvwdj_yhkbb)
            .setTextColor(Color.parseColor("#FFFFFF"))
        requireView().findViewById<TextView>(R.id.jlzall_rwqtksa)
            .setBackgroundResource(R.drawable.baoynde_btzmxq_vpcfl)
        requireView().findViewById<TextView>(R.id.jlzall_rwqtksa)
            .setTextColor(Color.parseColor("#FFFFFF"))
        requireView().findViewById<TextView>(R.id.lfah)
            .setBackgroundResource(R.drawable.baoynde_btzmxq_vpcfl)
        requireView().findViewById<TextView>(R.id.lfah)
            .setTextColor(Color.parseColor("#FFFFFF"))
        requireView().findViewById<TextView>(R.id.zqtan)
            .setBackgroundResource(R.drawable.baoynde_btzmxq_vpcfl)
        requireView().findViewById<TextView>(R.id.zqtan)
            .setTextColor(Color.parseColor("#FFFFFF"))
        // Stored before the when, so the value read on confirm always matches the last click.
        delayTime = type
        when (type) {
            1 -> {

                requireView().findViewById<TextView>(R.id.suxvs_xwfwrmj)
                    .setBackgroundResource(R.drawable.qzsdm_ehmddi_ltzhc)
                requireView().findViewById<TextView>(R.id.suxvs_xwfwrmj)
                    .setTextColor(Color.parseColor("#8462FF"))
            }

            2 -> {

                requireView().findViewById<TextView>(R.id.aavwwo_mwjvif)
                    .setBackgroundResource(R.drawable.qzsdm_ehmddi_ltzhc)
                requireView().findViewById<TextView>(R.id.aavwwo_mwjvif)
                    .setTextColor(Color.parseColor("#8462FF"))
            }

            3 -> {

                requireView().findViewById<TextView>(R.id.drmvwdj_yhkbb)
                    .setBackgroundResource(R.drawable.qzsdm_ehmddi_ltzhc)
                requireView().findViewById<TextView>(R.id.drmvwdj_yhkbb)
                    .setTextColor(Color.parseColor("#8462FF"))
            }

            4 -> {

                requireView().findViewById<TextView>(R.id.jlzall_rwqtksa)
                    .setBackgroundResource(R.drawable.qzsdm_ehmddi_ltzhc)
                requireView().findViewById<TextView>(R.id.jlzall_rwqtksa)
                    .setTextColor(Color.parseColor("#8462FF"))
            }

            5 -> {

                requireView().findViewById<TextView>(R.id.lfah)
                    .setBackgroundResource(R.drawable.qzsdm_ehmddi_ltzhc)
                requireView().findViewById<TextView>(R.id.lfah)
                    .setTextColor(Color.parseColor("#8462FF"))
            }

            6 -> {

                requireView().findViewById<TextView>(R.id.zqtan)
                    .setBackgroundResource(R.drawable.qzsdm_ehmddi_ltzhc)
                requireView().findViewById<TextView>(R.id.zqtan)
                    .setTextColor(Color.parseColor("#8462FF"))
            }

        }

    }

    /**
     * Must be called before confirm is pressed; a later call replaces the earlier listener.
     */
    fun setScheduleDelayListener(listener: ScheduleDelayListener) {
        mScheduleDelayListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.silyd_vxvjb
    }

    /**
     * Receives the choice number 1 to 6, not a duration; the receiver decides what each number
     * means.
     */
    interface ScheduleDelayListener {
        fun scheduleDelay(delayTime: Int)
    }
}
