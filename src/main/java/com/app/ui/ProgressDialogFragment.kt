package com.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.yn.callshow.musics.R

/**
 * Shows a layout with one message line. The message and cancelability must be set through
 * show(fragmentManager, messageResId, isCancelable).
 */
class ProgressDialogFragment : DialogFragment() {
    private var messageResId: Int? = null

    companion object {
        fun newInstance(): ProgressDialogFragment {
            return ProgressDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mrnwdem_hzozba, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageTextView = requireView().findViewById<TextView>(R.id.fyohzt)
        // Falls back to the default string when no message id was set, for example when the base
        // DialogFragment show is called directly.
        // A dialog the system recreates has only its arguments, which keep the message id.
        messageTextView.text = getString(messageResId ?: arguments?.getInt("messageResId") ?: R.string.cocsf_zlvo)
    }

    fun show(fragmentManager: FragmentManager, messageResId: Int, isCancelable: Boolean = false) {
        // Both fields, and the arguments, are set before showing, so onViewCreated reads them.
        this.messageResId = messageResId
        arguments = Bundle().apply { putInt("messageResId", messageResId) }
        this.isCancelable = isCancelable
        try {
            show(fragmentManager, "progressDialogFragment")
        } catch (e: Exception) {
            // Any exception from showing is printed and not rethrown.
            e.printStackTrace()
        }
    }
}
