// The views of layout okzxdkm_gqriqt_xemfc, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.okzxdkm_gqriqt_xemfc

import android.app.Dialog
import android.widget.FrameLayout
import android.widget.TextView
import com.yn.callshow.musics.R

val Dialog.ebexvj: FrameLayout get() = findViewById(R.id.ebexvj)
val Dialog.lhsgtob: TextView get() = findViewById(R.id.lhsgtob)
val Dialog.xubbns_fpuwp: TextView get() = findViewById(R.id.xubbns_fpuwp)
val Dialog.nqsm_dkba: TextView get() = findViewById(R.id.nqsm_dkba)
val Dialog.schufk_phrczzb: TextView get() = findViewById(R.id.schufk_phrczzb)
