/*
 * Launch screen that either goes straight to MainActivity after one second or runs an ad and
 * consent flow driven by AdViewModel. When the market string is not "2", initialAdPlay starts the
 * flow and adPlayState is collected in lifecycleScope. ShowAd swaps the content view, ShowPolicy
 * shows the consent dialog, and JumpMain leaves for MainActivity. The consent dialog's callbacks
 * either open the shared privacy dialog or report the user's choice to the view model.
 */
package com.gartadex.lr

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.lifecycleScope
import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.gartadex.lr.dialog.PolicyFragmentDialog
import com.gartadex.lr.dialog.PrivacyFullDialogFragment
import com.gartadex.lr.dialog.PrivacyType
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AdActivity : Hilt_AdActivity() {
    private val logger: Logger = ClayLogger.logger {}
    private val viewModel: AdViewModel by viewModels()
    /**
     * One lazily created dialog serves both agreement and privacy texts; showWhich selects which.
     */
    private val privacyDialog: PrivacyFullDialogFragment by lazy {
        PrivacyFullDialogFragment()
    }
    /**
     * Built lazily on first use, either by the ShowPolicy branch or by the fragment factory during
     * a restore, so both paths share one instance that holds these callbacks.
     */
    private val policyDialog: PolicyFragmentDialog by lazy {
        PolicyFragmentDialog(
            onAgreement = {
                Log.v("AdActivity", "onAgreement")
                privacyDialog.showWhich(this.supportFragmentManager, PrivacyType.Agreement)
            },
            onPrivacy = {
                Log.v("AdActivity", "onPrivacy")
                privacyDialog.showWhich(this.supportFragmentManager, PrivacyType.Privacy)
            },
            onAgree = {
                viewModel.changePolicy(true, this@AdActivity)
            },
            onRefuse = {
                viewModel.changePolicy(false, this@AdActivity)
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragment manager re-creates a shown consent dialog (after rotation or a process
        // restore) through this, so it is built with its callbacks.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == PolicyFragmentDialog::class.java.name) policyDialog else super.instantiate(classLoader, className)
        }
        // The factory must be set before super.onCreate, because super.onCreate restores saved
        // fragments, which would otherwise be built without the callbacks.
        super.onCreate(savedInstanceState)

        // When the market resource equals "2", no ad or consent screen is shown; the activity just
        // waits and moves on.
        if (getString(R.string.market) == "2") {
            lifecycleScope.launch {
                // delay suspends inside lifecycleScope, so if the activity is destroyed first, the
                // coroutine is cancelled and jumpNext never runs.
                delay(1000)
                jumpNext()
            }
        } else {
            // The activity itself is passed in; the states this produces arrive through
            // adPlayState below.
            viewModel.initialAdPlay(this)
            lifecycleScope.launch {
                // Collection lasts for the whole lifecycleScope, so it continues until the
                // activity is destroyed, not only while the activity is visible.
                viewModel.adPlayState
                    .collect { adPlay ->
                        when (adPlay) {
                            is AdPlay.JumpMain -> {
                                jumpNext()
                            }

                            is AdPlay.ShowAd -> setContentView(adPlay.view)
                            // Accept or deny here reaches viewModel.changePolicy as true or false.
                            // A re-created activity may already hold the restored dialog.
                            AdPlay.ShowPolicy -> if (!policyDialog.isAdded) policyDialog.show(
                                supportFragmentManager,
                                "policy"
                            )

                            // Ready needs no action; listing it keeps the when exhaustive over the
                            // sealed AdPlay.
                            AdPlay.Ready -> Unit
                        }
                    }
            }
        }
    }

    /**
     * Starts MainActivity and then finishes this activity, so back navigation does not return to
     * the ad screen.
     */
    private fun jumpNext() {
        Intent(this, MainActivity::class.java)
            .also { startActivity(it) }
            .also { finish() }
    }
}
