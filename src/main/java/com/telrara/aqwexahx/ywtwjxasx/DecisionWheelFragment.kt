/*
 * Shows a six-segment decision wheel whose title and options can be edited, and records each spin
 * result in history. initView sets up three double-click handlers, each running inside a loadInter
 * or loadFull callback: open history, edit the title, or spin. initData restores the saved title,
 * prepares one rotated icon per color, creates the wheel builder and registers the rotate
 * listener. initWheelSurfView is called again after the options are edited, so initData must run
 * first to create the builder. A preference flag set in initView and cleared in onResume controls
 * the native ad load.
 */
package com.telrara.aqwexahx.ywtwjxasx

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.common.utils.ClickUtils
import com.common.utils.DisplayUtils
import com.common.utils.LayoutUtils
import com.common.utils.SpUtils
import com.app.ui.base.BaseFragment
import com.telrara.aqwexahx.ywtwjxasx.nxbsgessd.DecisionRepository
import com.telrara.aqwexahx.ywtwjxasx.decision.DecisionEditDialog
import com.telrara.aqwexahx.ywtwjxasx.decision.TitleDialog
import com.telrara.aqwexahx.ywtwjxasx.uwtwoaoxs.WheelSurfView
import com.telrara.aqwexahx.ywtwjxasx.wtwuxjaxd.WheelRotateListener
import com.yn.callshow.musics.R
import com.ads.helper.loadFull
import com.ads.helper.loadInter
import com.ads.helper.loadNative

import org.jetbrains.anko.find
import org.jetbrains.anko.support.v4.startActivity

import java.util.Random

class DecisionWheelFragment : BaseFragment() {

    /**
     * The six entries alternate two colors; the array size sets how many icons initData decodes
     * and matches setmTypeNum(6).
     */
    private val colors = arrayOf(
        Color.parseColor("#ffffff"),
        Color.parseColor("#EDF9FF"),
        Color.parseColor("#ffffff"),
        Color.parseColor("#EDF9FF"),
        Color.parseColor("#ffffff"),
        Color.parseColor("#EDF9FF")
    )


    override fun setLayoutResId(): Int = R.layout.rokdxp_qkpn_jilymt

    /**
     * These default labels are kept only while the repository's decision list is empty; otherwise
     * initWheelSurfView replaces them.
     */
    var deses = arrayOf(
        "徒步登山",
        "露营",
        "KTV",
        "烧烤",
        "看海",
        "看电影"
    )
    /**
     * This fallback is used when no non-empty title is stored under "xwtq_decision_title".
     */
    private var titleDecision = "晴天做什么"

    private var mListBitmap: MutableList<Bitmap> = mutableListOf()
    /**
     * initData creates the builder and initWheelSurfView dereferences it with !!, so calling that
     * method before initData throws.
     */
    private var build: WheelSurfView.Builder? = null
    /**
     * Both dialogs are created once and reused, and their listener is set again each time they
     * open.
     */
    var modifyTitleDialog: TitleDialog? = null
    var modifyDecidingDialog: DecisionEditDialog? = null
    override fun initView() {
        // Arms the flag so the next onResume loads the native ad.
        SpUtils.set("isTurntable", true)
        LayoutUtils.apply {
            setPaddingSmart(requireActivity(), view!!.find<RelativeLayout>(R.id.snbqhbd_ysss))
            darkMode(requireActivity())
        }
        ClickUtils.doubleClick(view!!.find<TextView>(R.id.tske_zlsrpb), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    startActivity<HistoryActivity>()
                }
            }
        })
        ClickUtils.doubleClick(view!!.find<ImageView>(R.id.fgbjgj_vqemmfc), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    if (modifyTitleDialog == null) {
                        // The title text is passed only when the dialog is first created; later
                        // opens reuse that instance.
                        modifyTitleDialog = TitleDialog(requireActivity(), view!!.find<TextView>(R.id.dsvab_wkpghrm).text.toString())
                    }
                    modifyTitleDialog!!.setOnModifyListener(object : TitleDialog.OnClickListener {
                        override fun modify(content: String) {
                            requireActivity().loadInter {
                                SpUtils.set("xwtq_decision_title", content)
                                view!!.find<TextView>(R.id.dsvab_wkpghrm).text = content
                                modifyTitleDialog?.dismiss()
                            }
                        }
                    })
                    modifyTitleDialog!!.show()
                }
            }
        })

        ClickUtils.doubleClick(view!!.find<ImageView>(R.id.dtxn_ehca), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadFull {
                    // nextInt(6) returns 0 to 5, so rand is 1 to 6; for example, a draw of 5 gives
                    // 6, matching the six segments.
                    var rand = Random().nextInt(6) + 1
                    view!!.find<WheelSurfView>(R.id.yxex_mfpzd).startRotate(rand)
                }
            }
        })
    }


    override fun initData() {
        // An empty stored value counts as unset, so the default title stays.
        SpUtils.getString("xwtq_decision_title").takeIf { it.isNotEmpty() }?.let {
            titleDecision = it
        }
        view!!.find<TextView>(R.id.dsvab_wkpghrm).text = titleDecision
        for (i in colors.indices) {
            // The same mipmap is decoded once per color, giving six identical icons.
            mListBitmap.add(BitmapFactory.decodeResource(resources, R.mipmap.weief_okxcc_ylvosw))
        }
        // The list is replaced by the result of rotateBitmaps rather than changed in place.
        mListBitmap = WheelSurfView.rotateBitmaps(mListBitmap)
        build = WheelSurfView.Builder()
        initWheelSurfView()
        view!!.find<WheelSurfView>(R.id.yxex_mfpzd).setRotateListener(object : WheelRotateListener {
            override fun rotating(valueAnimator: ValueAnimator?) {

            }

            override fun rotateBefore(goImg: ImageView?) {

            }

            override fun rotateEnd(position: Int, des: String) {
                // Records the title currently shown on screen, so a title edited during this
                // session is saved with the result.
                toAddHistoricalDecisions(view!!.find<TextView>(R.id.dsvab_wkpghrm).text.toString(), des)
            }

            override fun rotateEdit(position: Int) {
                requireActivity().loadInter {
                    if (modifyDecidingDialog == null) {
                        // The dialog keeps the array reference from its first creation; later
                        // reassignments of deses do not change what it holds.
                        modifyDecidingDialog = DecisionEditDialog(requireActivity(), deses)
                    }
                    modifyDecidingDialog!!.setOnModifyListener(object : DecisionEditDialog.OnClickListener {
                        override fun modify() {
                            requireActivity().loadInter {
                                // Rebuilding re-reads the repository list, so saved option edits
                                // appear on the wheel.
                                initWheelSurfView()
                                modifyDecidingDialog?.dismiss()
                            }
                        }
                    })
                    modifyDecidingDialog!!.show()
                }
            }
        })
    }


    private fun toAddHistoricalDecisions(title: String, content: String) {
        val h = DecisionRepository.createNewHistoricalDecisions()
        // The date string joins the new record's begin year, month and day with hyphens.
        h.date = "${h.beginYear}-${h.beginMonth}-${h.beginDay}"
        h.title = title
        h.content = content
        DecisionRepository.insertHistoricalDecisions(h)
    }

    fun initWheelSurfView() {
        // If the repository list is empty, deses keeps its current value rather than being
        // cleared.
        if (DecisionRepository.getDecisionList().isNotEmpty()) {
            deses = DecisionRepository.getDecisionList()
        }
        // The same builder instance is reconfigured on every call and then handed to setConfig.
        build!!.setmColors(colors)
            .setmDeses(deses)
            .setmIcons(mListBitmap)
            .setmType(1)
            .setmTypeNum(6)
            .setmVarTime(100)
            .setmTextColor(Color.parseColor("#8462FF"))
            .setmTextSize(DisplayUtils.dp2px(18.0F))
            .build()
        view!!.find<WheelSurfView>(R.id.yxex_mfpzd).setConfig(build)
    }

    override fun onResume() {
        super.onResume()
        // The native ad is loaded only on the first resume after initView
        if (SpUtils.getBoolean("isTurntable")) {
            SpUtils.set("isTurntable", false)
            requireActivity().loadNative(view?.find<FrameLayout>(R.id.tfglcu_jgkjrqh)!!)
        }
    }
}
