// The views of layout jeycruz_gqdff, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.jeycruz_gqdff

import android.app.Dialog
import android.widget.FrameLayout
import android.widget.TextView
import com.yn.callshow.musics.R

val Dialog.biuzytt: FrameLayout get() = findViewById(R.id.biuzytt)
val Dialog.yaupx_ozja: TextView get() = findViewById(R.id.yaupx_ozja)
val Dialog.pfeds: TextView get() = findViewById(R.id.pfeds)
val Dialog.jwzysx: TextView get() = findViewById(R.id.jwzysx)
