/*
 * Shows a consent dialog whose text turns two bracketed titles into links that call the agreement
 * and privacy callbacks, and whose two buttons close the dialog and then report refusal or
 * agreement. The four callbacks come in through the constructor; onCreateView inflates the layout
 * and onViewCreated then builds the spans and wires the buttons.
 */
package com.gartadex.lr.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.gartadex.lr.R

class PolicyFragmentDialog(
    private val onAgreement: () -> Unit,
    private val onPrivacy: () -> Unit,
    private val onAgree: () -> Unit,
    private val onRefuse: () -> Unit
) :
    DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_policy_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val builder = SpannableStringBuilder()
        val policyText = getString(R.string.policy_text)
        builder.append(policyText)
        // Each marker is six characters long, brackets included, which is where the +6 end offsets
        // come from; policy_text must contain both markers, since a missing one makes indexOf
        // return -1.
        val userProtocolIndex = policyText.indexOf("《用户协议》")
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onAgreement()
            }

            override fun updateDrawState(ds: TextPaint) {
                // Overrides without calling super, so the link gets only this colour and no
                // underline.
                ds.color = Color.parseColor("#00aaf2")
            }
        }, userProtocolIndex, userProtocolIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val privacyProtocolIndex = policyText.indexOf("《隐私政策》")
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onPrivacy()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#00aaf2")
            }
        }, privacyProtocolIndex, privacyProtocolIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


        val text = view.findViewById<TextView>(R.id.text)!!
        text.text = SpannedString(builder)
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // the links would not respond.
        text.movementMethod = LinkMovementMethod.getInstance()

        view.findViewById<TextView>(R.id.cancel)!!.setOnClickListener {
            // Each button dismisses first and then runs its callback, so the callback runs with
            // the dialog already closing.
            dismiss()
            onRefuse()
        }

        view.findViewById<TextView>(R.id.agree)!!.setOnClickListener {
            dismiss()
            onAgree()
        }
    }
}
