/*
 * Shows the full user agreement or privacy policy in a full-screen dialog whose toolbar closes it.
 * The caller picks the document through showWhich, which stores the choice in the fragment
 * arguments before showing. onViewCreated reads it back to choose the toolbar title and the string
 * resource, and fills that text's app_name and company_name placeholders from other string
 * resources.
 */
package com.gartadex.lr.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.gartadex.lr.R

class PrivacyFullDialogFragment : DialogFragment() {
    /**
     * Kept in the arguments, so a re-created dialog shows the same text; Privacy when the dialog is
     * shown without showWhich.
     */
    private var privacyType: PrivacyType
        get() = if (arguments?.getBoolean("agreement") == true) PrivacyType.Agreement else PrivacyType.Privacy
        set(value) { arguments = Bundle().apply { putBoolean("agreement", value == PrivacyType.Agreement) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_privacy_full_dialog, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Done in onResume, when the dialog window is showing, so the transparent background and
        // MATCH_PARENT in both directions make the dialog fill the screen.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.title = when (privacyType) {
            PrivacyType.Agreement -> "用户协议"
            PrivacyType.Privacy -> "隐私政策"
        }
        toolbar.setNavigationOnClickListener { dismiss() }

        val text = view.findViewById<TextView>(R.id.text)!!
        text.text = when (privacyType) {
            PrivacyType.Agreement -> {
                // replace swaps every literal occurrence of app_name and company_name in the text
                // for the matching string resource.
                getString(R.string.user_agreement_text).replace("app_name", getString(R.string.app_name))
                    .replace("company_name", getString(R.string.company_name))
            }
            PrivacyType.Privacy -> {
                getString(R.string.privacy_text).replace("app_name", getString(R.string.app_name))
                    .replace("company_name", getString(R.string.company_name))
            }
        }
    }

    /**
     * Sets the type before showing, because onViewCreated reads privacyType to pick the title and text.
     */
    fun showWhich(manager: FragmentManager, type: PrivacyType) {
        privacyType = type
        // The tag privacy lets the FragmentManager find this dialog by name.
        show(manager, "privacy")
    }
}
