// Stand-in for RxPermissions 2 (not served): asks the system through a headless fragment and emits
// the combined answer on RxJava 2.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

/**
 * Each result gives only the name and granted, unlike RxPermissions, which also reports whether a
 * rationale should be shown; its request fragment, unlike the library's, is not retained across
 * configuration changes.
 */
class RxPermissions(private val activity: FragmentActivity) {

    /** One Permission, granted only when every one of [permissions] is. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> {
        val name = permissions.joinToString(", ")
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(Permission(name, true))
        }
        return Observable.create { emitter ->
            requestFragment().request(arrayOf(*permissions)) { granted ->
                emitter.onNext(Permission(name, granted))
                emitter.onComplete()
            }
        }
    }

    private fun requestFragment(): RequestFragment {
        val fm = activity.supportFragmentManager
        return fm.findFragmentByTag(TAG) as RequestFragment?
            ?: RequestFragment().also { fm.beginTransaction().add(it, TAG).commitNow() }
    }

    class RequestFragment : Fragment() {
        private val pending = HashMap<Int, (Boolean) -> Unit>()

        fun request(permissions: Array<String>, onResult: (Boolean) -> Unit) {
            val code = 42 + pending.size
            pending[code] = onResult
            @Suppress("DEPRECATION")
            requestPermissions(permissions, code)
        }

        @Deprecated("framework callback")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            pending.remove(requestCode)?.invoke(
                grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            )
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
    }
}
