/*
 * Shows a confirmation dialog for withdrawing consent to the privacy policy and user agreement,
 * and calls loadNative on the lafhomj container during init. The warning in nqsm_dkba is built by
 * SpanTextBuilder from fixed text, with the app_name string inserted three times. Tapping lhsgtob
 * calls onClickSure on the listener and then closes the dialog; schufk_phrczzb only closes it.
 */
package com.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context

import com.text.span.SpanTextBuilder
import com.ads.helper.click
import com.ads.helper.loadNative
import com.yn.callshow.musics.R
import kotlinx.android.synthetic.main.pxvxdo_pubziva.*

/**
 * 撤销同意隐私协议
 */
class RevokeConsentDialog(context: Context) : BaseDialog2(context) {
    override fun getContentViewId(): Int {
        return R.layout.pxvxdo_pubziva
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
    override fun init() {
        // The context given to the constructor must be an Activity, or this cast throws.
        loadNative(mcontext as Activity,lafhomj,1)
        lhsgtob.click {
            onClickListen?.onClickSure()
            dismiss() }
        schufk_phrczzb.click {   dismiss() }

        // The app name comes from the com.qq.e.R string resources and is read from the context
        // each time this dialog initializes.
        SpanTextBuilder.with(nqsm_dkba)
            .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            .append(context.getString(com.qq.e.R.string.app_name))
            .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            .append(context.getString(com.qq.e.R.string.app_name))
            .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            .append(context.getString(com.qq.e.R.string.app_name))
            .append("的服务。确定撤销?")
            .create()
    }
    interface OnClickListen{
        fun onClickSure()
    }
    var onClickListen: OnClickListen?=null
    // Without a listener, the confirm button only dismisses the dialog.
    fun setSureListen(onClickListen: OnClickListen){
        this.onClickListen=onClickListen
    }
    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }
}
