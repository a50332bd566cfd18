/*
 * Shows an account-cancellation prompt whose title, button label and warning depend on step, and
 * calls loadNative on the ebexvj container during init. Tapping lhsgtob reports agreement through
 * the listener given to setSurekListen and then closes the dialog; schufk_phrczzb only closes it.
 * Enter and exit animations are both null.
 */
package com.ui.dialog

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Html

import com.ads.helper.click
import com.ads.helper.loadNative
import com.yn.callshow.musics.R
import kotlinx.android.synthetic.main.okzxdkm_gqriqt_xemfc.*

/**
 * 注销账号
 */
class CancelAccountDialog(context: Context, private var step:Int) : BaseDialog2(context) {
    override fun getContentViewId(): Int {
        return R.layout.okzxdkm_gqriqt_xemfc
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
    @SuppressLint("SetTextI18n")
    override fun init() {
        // The context passed to the constructor must be an Activity, or this cast throws.
        loadNative(mcontext as Activity,ebexvj,1)
        // Only step 1 gets the confirmation wording; any other value, such as 0 or 2, gets the
        // notice wording.
        if(step==1){
            lhsgtob.text="确定"
            xubbns_fpuwp.text="确认注销"
            nqsm_dkba.text= Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        }else{
            lhsgtob.text="注销"
            xubbns_fpuwp.text="注销提示"
            nqsm_dkba.text=Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        // The listener runs before dismiss; if none was set, the tap just closes the dialog.
        lhsgtob.click {
            onClickListen?.onClickAgree()
            dismiss() }
        schufk_phrczzb.click {   dismiss() }
    }
    interface OnClickListen{
        fun onClickAgree()
    }
    var onClickListen: OnClickListen?=null
    fun setSurekListen(onClickListen: OnClickListen){
        this.onClickListen=onClickListen
    }
    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }
}
