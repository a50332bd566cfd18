// The views of layout unkfk_jzomlj_iznkql, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.unkfk_jzomlj_iznkql

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yn.callshow.musics.R

val Activity.zrad_fqus: LinearLayout get() = findViewById(R.id.zrad_fqus)
val Activity.smqpkiv_hefql: LinearLayout get() = findViewById(R.id.smqpkiv_hefql)
val Activity.jgyqsv: LinearLayout get() = findViewById(R.id.jgyqsv)
val Activity.maaz: LinearLayout get() = findViewById(R.id.maaz)
val Activity.sourldc: TextView get() = findViewById(R.id.sourldc)
val Activity.zboa_onpomo: TextView get() = findViewById(R.id.zboa_onpomo)
val Activity.iawfdp_esiucl: TextView get() = findViewById(R.id.iawfdp_esiucl)
val Activity.vlgrbx: TextView get() = findViewById(R.id.vlgrbx)
val Activity.gmttz: ImageView get() = findViewById(R.id.gmttz)
val Activity.gnpmq: ImageView get() = findViewById(R.id.gnpmq)
val Activity.uznf_endswa: ImageView get() = findViewById(R.id.uznf_endswa)
val Activity.qtbs_hskwq: ImageView get() = findViewById(R.id.qtbs_hskwq)
