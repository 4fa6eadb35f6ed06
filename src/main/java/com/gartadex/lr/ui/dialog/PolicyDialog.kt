/*
 * Shows a consent dialog whose body text contains two highlighted, tappable policy titles. The
 * outer PolicyDialog collects the view model's show flag, styles and tags each title span in the
 * policy resource text, then passes everything to the inner overload. The inner overload renders
 * an AlertDialog only while visibility is true. Tapping a tagged span calls navigateToPrivacy with
 * TYPE_USER or TYPE_PRIVACY, Cancel calls changeShow(false), and Agree calls editPolicy(true,
 * context).
 */
package com.gartadex.lr.ui.dialog

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.gartadex.lr.R
import com.gartadex.lr.theme.brightColor
import com.gartadex.lr.ui.mine.TYPE_PRIVACY
import com.gartadex.lr.ui.mine.TYPE_USER

/**
 * Tag keys written by addStringAnnotation in the outer PolicyDialog and read back by
 * getStringAnnotations in the click handler, so both sides must use the same constant.
 */
const val agreement = "agreement"
const val privacy = "privacy"

/**
 * Stateful entry point that turns view model state and resources into plain values for the
 * stateless overload below.
 */
@Composable
fun PolicyDialog(
    viewModel: PolicyViewModel = hiltViewModel(),
    navigateToPrivacy: (Int) -> Unit,
) {
    // With initial = false the dialog stays hidden until showState emits its first value.
    val showState = viewModel.showState.collectAsState(initial = false).value
    val policyText = stringResource(id = R.string.policy_text)
    val annotatedString =
        buildAnnotatedString {
            append(policyText)
            // Each highlighted title, brackets included, is 6 characters long
            var startIndex = policyText.indexOf("\u300a\u7528\u6237\u534f\u8bae\u300b")
            // The end offset is exclusive. If the title starts at 10, the style and annotation
            // cover offsets 10 until 16.
            var endIndex = startIndex + 6
            addStyle(style = SpanStyle(brightColor), startIndex, endIndex)
            addStringAnnotation(
                tag = agreement,
                annotation = "\u300a\u7528\u6237\u534f\u8bae\u300b",
                startIndex,
                endIndex
            )
            // The same variables are reused to locate, style and tag the second title.
            startIndex = policyText.indexOf("\u300a\u9690\u79c1\u653f\u7b56\u300b")
            endIndex = startIndex + 6
            addStyle(style = SpanStyle(brightColor), startIndex, endIndex)
            addStringAnnotation(
                tag = privacy,
                annotation = "\u300a\u9690\u79c1\u653f\u7b56\u300b",
                startIndex,
                endIndex
            )
        }
    // Resolves to the stateless overload because a Boolean and an AnnotatedString are passed.
    PolicyDialog(
        visibility = showState,
        annotatedString = annotatedString,
        viewModel = viewModel,
        navigateToPrivacy = navigateToPrivacy
    )
}

@Composable
fun PolicyDialog(
    visibility: Boolean,
    annotatedString: AnnotatedString,
    viewModel: PolicyViewModel,
    navigateToPrivacy: (Int) -> Unit
) {
    // Read here during composition because the onClick lambdas below are not composable and cannot
    // read LocalContext themselves.
    val context = LocalContext.current
    if (visibility) {
        // An empty onDismissRequest means back presses and outside taps never close the dialog.
        // Only the buttons, through the view model, change visibility.
        AlertDialog(
            onDismissRequest = {},
            text = {
                ClickableText(
                    text = annotatedString,
                    style = TextStyle(color = Color.LightGray, fontSize = 12.sp),
                ) {
                    // TYPE_USER opens the user agreement, TYPE_PRIVACY the privacy policy
                    annotatedString.getStringAnnotations(
                        tag = agreement,
                        start = it,
                        end = it
                    ).firstOrNull()?.let {
                        navigateToPrivacy.invoke(TYPE_USER)
                    }
                    // Passing the tapped offset as both start and end returns only annotations
                    // whose range covers that character. Each tag is checked separately.
                    annotatedString.getStringAnnotations(
                        tag = privacy,
                        start = it,
                        end = it
                    ).firstOrNull()?.let {
                        navigateToPrivacy.invoke(TYPE_PRIVACY)
                    }
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    viewModel.changeShow(false)
                }) {
                    // Cancel only asks the view model to hide the dialog. No choice is recorded
                    // here.
                    Text(
                        stringResource(id = R.string.cancel)
                    )
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.editPolicy(true, context)
                }) {
                    // Agree hands true and the context to editPolicy. Whether the dialog then
                    // hides depends on how the view model updates showState.
                    Text(
                        stringResource(id = R.string.agree)
                    )
                }
            },
            title = {
                Text(
                    stringResource(id = R.string.reject)
                )
            }
        )
    }
}
