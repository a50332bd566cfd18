// The views of layout pxvxdo_pubziva, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.pxvxdo_pubziva

import android.app.Dialog
import android.widget.FrameLayout
import android.widget.TextView
import com.yn.callshow.musics.R

val Dialog.lafhomj: FrameLayout get() = findViewById(R.id.lafhomj)
val Dialog.lhsgtob: TextView get() = findViewById(R.id.lhsgtob)
val Dialog.schufk_phrczzb: TextView get() = findViewById(R.id.schufk_phrczzb)
val Dialog.nqsm_dkba: TextView get() = findViewById(R.id.nqsm_dkba)
