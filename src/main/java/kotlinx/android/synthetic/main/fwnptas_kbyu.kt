// The views of layout fwnptas_kbyu, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.fwnptas_kbyu

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yn.callshow.musics.R

val Fragment.zahgyh: RelativeLayout get() = requireView().findViewById(R.id.zahgyh)
val Fragment.oxlyt: RecyclerView get() = requireView().findViewById(R.id.oxlyt)
val Fragment.uvjis_iqlnfr: RecyclerView get() = requireView().findViewById(R.id.uvjis_iqlnfr)
val Fragment.alawtz: ImageView get() = requireView().findViewById(R.id.alawtz)
val Fragment.xjiq: TextView get() = requireView().findViewById(R.id.xjiq)
val Fragment.istywz: TextView get() = requireView().findViewById(R.id.istywz)
val Fragment.jibjxr_jvdnsq: TextView get() = requireView().findViewById(R.id.jibjxr_jvdnsq)
val Fragment.geqstzn: TextView get() = requireView().findViewById(R.id.geqstzn)
val Fragment.qmruw: TextView get() = requireView().findViewById(R.id.qmruw)
val Fragment.bhymvz: TextView get() = requireView().findViewById(R.id.bhymvz)
val Fragment.bbwerss: TextView get() = requireView().findViewById(R.id.bbwerss)
val Fragment.egctqof: SmartRefreshLayout get() = requireView().findViewById(R.id.egctqof)
val Fragment.swvxd: SmartRefreshLayout get() = requireView().findViewById(R.id.swvxd)
val Fragment.schufk_phrczzb: TextView get() = requireView().findViewById(R.id.schufk_phrczzb)
val Fragment.kebhxx: LinearLayout get() = requireView().findViewById(R.id.kebhxx)
val Fragment.nnqcknn_xljq: RecyclerView get() = requireView().findViewById(R.id.nnqcknn_xljq)
val Fragment.tnrv: TextView get() = requireView().findViewById(R.id.tnrv)
val Fragment.wfkx_itopkph: EditText get() = requireView().findViewById(R.id.wfkx_itopkph)
val Fragment.fgrmvth: TextView get() = requireView().findViewById(R.id.fgrmvth)
val Fragment.ecxlqtt: LinearLayout get() = requireView().findViewById(R.id.ecxlqtt)
val Fragment.tdkla_ctfoq: View get() = requireView().findViewById(R.id.tdkla_ctfoq)
val Fragment.cttokn_qqbeu: LinearLayout get() = requireView().findViewById(R.id.cttokn_qqbeu)
val Fragment.sokm_zoppyc: ViewPager get() = requireView().findViewById(R.id.sokm_zoppyc)
val Fragment.iqbvwq: LinearLayout get() = requireView().findViewById(R.id.iqbvwq)
val Fragment.sivkeoe_hodkis: TextView get() = requireView().findViewById(R.id.sivkeoe_hodkis)
val Fragment.qflbt_nrnzwh: TextView get() = requireView().findViewById(R.id.qflbt_nrnzwh)
val Fragment.biuzytt: FrameLayout get() = requireView().findViewById(R.id.biuzytt)
