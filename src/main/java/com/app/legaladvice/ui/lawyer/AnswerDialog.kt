/*
 * Shows a full-screen, non-cancelable dialog with a name that closes itself after a countdown in
 * whole seconds, or when the back key is pressed. The time and name travel in the fragment
 * arguments set by instance and are read in onCreateDialog. The countdown also starts there,
 * through a TickerRunner that calls tick on this dialog. Both ways of closing call the dismiss
 * action installed by registerListener.
 */
package com.app.legaladvice.ui.lawyer

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.app.legaladvice.R
import com.app.legaladvice.timer.Ticker
import com.app.legaladvice.timer.TickerRunner

/**
 * A dialog recreated by the system has no listener until registerListener is called again; until
 * then it closes without notifying anyone.
 */
class AnswerDialog : DialogFragment(), Ticker {

    private var mListener: ListenerBuilder? = null
    private var tickerRunner: TickerRunner? = null
    /**
     * Limit in seconds from the TIME argument, while delayTime holds the running sum of whole
     * seconds taken from ticks.
     */
    private var timeout: Int = 0
    private var delayTime: Int = 0

    companion object {
        const val TIME = "time"
        const val NAME = "name"

        /**
         * Keeps the values in the arguments rather than in fields so they survive the system
         * recreating the fragment.
         */
        fun instance(time: Int, name: String): AnswerDialog {
            val dialog = AnswerDialog()
            val bundle = Bundle()
            bundle.putInt(TIME, time)
            bundle.putString(NAME, name)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        val contentView = View.inflate(context, R.layout.dialog_listen_fullscreen, null)
        dialog.setContentView(contentView)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Back is handled here because setCancelable(false) turns off the default cancel. Menu is
        // swallowed, and other keys return false so the dialog still handles them.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    dismiss()
                    mListener?.mDismissAction?.invoke()
                    return@setOnKeyListener true
                }
                KeyEvent.KEYCODE_MENU -> {
                    return@setOnKeyListener true
                }
            }
            false
        }
        timeout = arguments?.getInt(TIME, 0) ?: 0
        val tvName = contentView.findViewById<TextView>(R.id.tvName)
        tvName.text = arguments?.getString(NAME) ?: ""
        countDown()
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //背景颜色透明
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    fun registerListener(listenerBuilder: ListenerBuilder.() -> Unit) {
        val builder = ListenerBuilder()
        builder.listenerBuilder()
        mListener = builder
    }

    inner class ListenerBuilder {
        internal var mCloseAction: (() -> Unit)? = null
        internal var mDismissAction: (() -> Unit)? = null

        fun closeAction(action: () -> Unit) {
            mCloseAction = action
        }

        fun dismissAction(action: () -> Unit) {
            mDismissAction = action
        }

    }

    private fun countDown() {
        // Cancelling any earlier runner first stops a second onCreateDialog call from leaving two
        // countdowns ticking.
        tickerRunner?.cancel()
        tickerRunner = TickerRunner()
        tickerRunner?.run(this@AnswerDialog)
    }


    override fun tick(elapsedTime: Long) {
        // Ticks are read as milliseconds and cut down to whole seconds, so a tick under 1000 ms
        // adds nothing. With timeout 3 and 1000 ms ticks the sum goes 1, 2, 3, 4, and the dialog
        // closes on the fourth tick because the test is strictly greater.
        val time = (elapsedTime / 1000).toInt()
        delayTime += time
        if (delayTime > timeout) {
            tickerRunner?.cancel()
            // The state-loss variant lets the close go ahead even after the host has saved its
            // state.
            dismissAllowingStateLoss()
            mListener?.mDismissAction?.invoke()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the runner so tick is not called on a destroyed dialog.
        tickerRunner?.cancel()
    }
}
