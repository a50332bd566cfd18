// Stand-in for the ad SDK's "basis" switches. Every switch answers true, so the app's own code
// behind it runs; the "wall" never opens; decryption decodes nothing.
package com.androidx.basis

import android.app.Activity
import android.content.Context

class Entry(val pid: String)

object BasisTask {
    const val BASIS_ONE = "basis_one"

    fun exeTaskEventResultBoolen(context: Context?, task: Int): Boolean = true

    fun isInOpen(context: Context): Boolean = true

    fun isTotalWOnoff(): Boolean = true

    fun isInsideLOnoff(): Boolean = true

    fun getHarmonyVersion(): String = ""

    fun getBasisEntryByPID(pid: String): Entry = Entry(pid)

    fun decryption(s: String): String = s

    fun wallOpen(activity: Activity, show: Boolean): Boolean = false
}
