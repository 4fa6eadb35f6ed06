/*
 * Lays out a registration form inside a ConstraintLayout and emits it through the Compose runtime
 * by hand: an icon, a column of four text fields, a submit button and an agreement row, each tied
 * to one of four references from the layout scope. Each field reads its text from a MutableState
 * holder and writes edits back through a remembered setter, so typing changes the holder and the
 * next composition shows the new text. The button's click object gets the context, the checkbox
 * value, the view model and all four holders. After the layout is emitted, a side effect passes
 * the scope, the two state holders and the channel on. When the runtime says the content can be
 * skipped, nothing is emitted and the composer jumps past the group.
 */
package com.gartadex.lr.backend.ui

import android.content.Context
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LockKt
import androidx.compose.material.icons.outlined.PhoneKt
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CheckboxKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.gartadex.lr.R
import com.gartadex.lr.backend.UserViewModel
import com.gartadex.lr.theme.ColorKt
import kotlinx.coroutines.channels.Channel

/**
 * The constructor values are fixed per instance. The four delegate holders carry the form's text,
 * checked is the checkbox value captured when the instance was built, changeChecked reports
 * checkbox taps, and navigateToPrivacy backs both link texts. The start, end and channel holders
 * are only passed on to the final side effect.
 */
class `RegisterScreenKt$RegisterScreen$4$invoke$$inlined$ConstraintLayout$1`(
	private val contentTracker: MutableState<Unit>,
	private val compositionSource: Ref<CompositionSource>,
	private val scope: ConstraintLayoutScope,
	private val changedBits: Int,
	private val start: MutableState<*>,
	private val end: MutableState<*>,
	private val channel: Channel<*>,
	private val mobileDelegate: MutableState<String>,
	private val checkMobileDelegate: MutableState<String>,
	private val passwordDelegate: MutableState<String>,
	private val checkPasswordDelegate: MutableState<String>,
	private val context: Context,
	private val checked: Boolean,
	private val viewModel: UserViewModel,
	private val changeChecked: (Boolean) -> Unit,
	private val navigateToPrivacy: Function1<*, *>,
	private val dirty: Int,
) : Function2<Composer, Int, Unit> {
	/**
	 * Gets its result purely by emitting into the composer: groups, nodes and remembered values
	 * must open and close in the same order on every run, or the composer's stored slots no longer
	 * line up with the calls.
	 */
	override fun invoke(composer: Composer, changed: Int) {
		ComposerKt.sourceInformation(
			composer,
			"C400@17567L14,402@17638L692:ConstraintLayout.kt#fysre8"
		)
		// Composes when the changed bits differ from the given pattern or the composer is not
		// skipping; otherwise the else branch skips the whole group.
		if (changed and 0b1011 != 0b0010 || !composer.getSkipping()) {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(
					-638189833, changed, -1,
					"androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:390)"
				)
			}
			contentTracker.setValue(Unit)
			// The source is set only while it is still Unknown, so a value already recorded
			// elsewhere is never overwritten here.
			if (compositionSource.getValue() === CompositionSource.Unknown) {
				compositionSource.setValue(CompositionSource.Content)
			}
			// The scope is cleared before refs are made, so every run starts from the same state
			// and the four refs come out in the same order each time.
			scope.reset()
			val createRefs: ConstraintLayoutScope.ConstrainedLayoutReferences =
				scope.createRefs()
			// The components are taken by position: the first ref goes to the icon, the second to
			// the column, the third to the button and the fourth to the row.
			val iconRef: ConstrainedLayoutReference = createRefs.component1()
			val columnRef: ConstrainedLayoutReference = createRefs.component2()
			val buttonRef: ConstrainedLayoutReference = createRefs.component3()
			val rowRef: ConstrainedLayoutReference = createRefs.component4()
			var tmpReceiver: Modifier = Modifier
			var tmpReceiver2: Modifier =
				SizeKt.size_3ABfNKs(tmpReceiver, Dp.constructor_impl(60f))
			// The icon's constrain block is remembered and rebuilt only when columnRef changes or
			// nothing is stored yet, because the block holds that reference.
			composer.startReplaceableGroup(1157296644)
			ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
			val invalid: Boolean = composer.changed(columnRef)
			var value: Any? = composer.rememberedValue()
			if (invalid || value === Composer.Companion.getEmpty()) {
				value = `RegisterScreenKt$RegisterScreen$4$1$1$1`(columnRef)
				composer.updateRememberedValue(value)
			}
			composer.endReplaceableGroup()
			// The launcher icon is drawn at 60 dp square and placed by iconRef with the remembered
			// block.
			ImageKt.Image(
				PainterResources_androidKt.painterResource(R.drawable.ic_launcher, composer, 0),
				"icon",
				scope.constrainAs(
					tmpReceiver2,
					iconRef,
					value as Function1<ConstrainScope, Unit>
				),
				null,
				null,
				0f,
				null,
				composer,
				56,
				120
			)
			tmpReceiver = Modifier
			// The column fills the width. Its constrain block is a shared singleton, since it
			// holds no values and needs no remember.
			tmpReceiver2 = scope.constrainAs(
				SizeKt.`fillMaxWidth$default`(tmpReceiver, 0f, 1, null),
				columnRef,
				`RegisterScreenKt$RegisterScreen$4$1$2`.INSTANCE as Function1<ConstrainScope, Unit>
			)
			composer.startReplaceableGroup(-483455358)
			ComposerKt.sourceInformation(
				composer,
				"CC(Column)P(2,3,1)76@3817L61,77@3883L133:Column.kt#2w3rfo"
			)
			// Children stack from the top and align to the start edge.
			val columnMeasurePolicy: MeasurePolicy =
				ColumnKt.columnMeasurePolicy(
					Arrangement.INSTANCE.getTop(),
					Alignment.Companion.getStart(),
					composer,
					0
				)
			composer.startReplaceableGroup(-1323940314)
			ComposerKt.sourceInformation(composer, "CC(Layout)P(!1,2)77@3132L23,79@3222L420:Layout.kt#80mrfh")
			val currentCompositeKeyHash: Int =
				ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
			val currentCompositionLocalMap: CompositionLocalMap =
				composer.getCurrentCompositionLocalMap()
			val constructor: Function0<ComposeUiNode> =
				ComposeUiNode.Companion.getConstructor()
			val materializerOf: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> =
				LayoutKt.modifierMaterializerOf(tmpReceiver2)
			// Node emission needs a valid applier; otherwise the runtime's invalid-applier error
			// is raised before any node is touched.
			if (!(composer.getApplier() is Applier<*>)) {
				ComposablesKt.invalidApplier()
			}
			// On the first composition a new UI node is built. On later runs the existing node is
			// reused, so only changed properties are set below.
			composer.startReusableNode()
			if (composer.getInserting()) {
				composer.createNode(constructor)
			} else {
				composer.useNode()
			}
			// The measure policy and composition locals are written into the node; the updater
			// writes a value only when inserting or when it differs from the stored one.
			val columnUpdater: Composer = Updater.constructor_impl(composer)
			Updater.set_impl_2(
				columnUpdater,
				columnMeasurePolicy,
				ComposeUiNode.Companion.getSetMeasurePolicy()
			)
			Updater.set_impl_2(
				columnUpdater,
				currentCompositionLocalMap,
				ComposeUiNode.Companion.getSetResolvedCompositionLocals()
			)
			val setCompositeKeyHash: Function2<ComposeUiNode, Int, Unit> =
				ComposeUiNode.Companion.getSetCompositeKeyHash()
			// The key hash is stored in the slot table and pushed to the node only on insert or
			// when it no longer matches the stored hash.
			if (columnUpdater.getInserting() || columnUpdater.rememberedValue() != currentCompositeKeyHash) {
				columnUpdater.updateRememberedValue(value = currentCompositeKeyHash)
				columnUpdater.apply(
					value = currentCompositeKeyHash,
					block = setCompositeKeyHash
				)
			}
			// Applies the column's constrained modifier to the node before its children are
			// emitted.
			materializerOf.invoke(
				SkippableUpdater.box_impl(
					SkippableUpdater.constructor_impl(
						composer
					)
				), composer, 0
			)
			composer.startReplaceableGroup(2058660585)
			ComposerKt.sourceInformationMarkerStart(
				composer,
				276693608,
				"C78@3931L9:Column.kt#2w3rfo"
			)
			val columnScope: ColumnScope =
				ColumnScopeInstance.INSTANCE
			// Each field gets the full width with 32 dp horizontal padding. Every field after the
			// first also gets 16 dp top padding as spacing.
			var tmpReceiver3: Modifier = Modifier
			tmpReceiver3 = SizeKt.`fillMaxWidth$default`(tmpReceiver3, 0f, 1, null)
			tmpReceiver3 = PaddingKt.`padding_VpY3zN4$default`(
				tmpReceiver3,
				Dp.constructor_impl(32f),
				0f,
				2,
				null
			)
			// The current text is read from its holder during composition, so a change to the
			// holder makes this content compose again.
			val mobile: String =
				RegisterScreenKt.`RegisterScreen$lambda$1`(mobileDelegate)
			// The setter is remembered per holder, so the same lambda instance is passed on each
			// run until the holder itself changes.
			composer.startReplaceableGroup(1157296644)
			ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
			val invalid2: Boolean = composer.changed(mobileDelegate)
			value = composer.rememberedValue()
			if (invalid2 || value === Composer.Companion.getEmpty()) {
				value = { it: String ->
					mobileDelegate.setValue(it)
				}
				composer.updateRememberedValue(value)
			}
			composer.endReplaceableGroup()
			// The first field shows a phone icon and the phone keyboard with no visual
			// transformation. The trailing integers are passed through unchanged to UserTextField.
			LoginScreenKt.UserTextField_C8P7m18(
				tmpReceiver3,
				mobile,
				value as Function1<String, Unit>,
				PhoneKt.getPhone(Icons.Outlined.INSTANCE),
				"\u624b\u673a\u53f7",
				KeyboardType.Companion.getPhone_PjHm6EE(),
				null,
				composer,
				221190,
				64
			)
			tmpReceiver3 = Modifier
			tmpReceiver3 = SizeKt.`fillMaxWidth$default`(tmpReceiver3, 0f, 1, null)
			tmpReceiver3 = PaddingKt.`padding_VpY3zN4$default`(
				tmpReceiver3,
				Dp.constructor_impl(32f),
				0f,
				2,
				null
			)
			tmpReceiver3 = PaddingKt.`padding_qDBjuR0$default`(
				tmpReceiver3,
				0f,
				Dp.constructor_impl(16f),
				0f,
				0f,
				13,
				null
			)
			val checkMobile: String =
				RegisterScreenKt.`RegisterScreen$lambda$4`(checkMobileDelegate)
			composer.startReplaceableGroup(1157296644)
			ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
			val invalid3: Boolean = composer.changed(checkMobileDelegate)
			value = composer.rememberedValue()
			if (invalid3 || value === Composer.Companion.getEmpty()) {
				value = { it: String ->
					checkMobileDelegate.setValue(it)
				}
				composer.updateRememberedValue(value)
			}
			composer.endReplaceableGroup()
			// The confirmation field has the same icon and keyboard as the first field and its own
			// holder, so the two values can be compared on submit.
			LoginScreenKt.UserTextField_C8P7m18(
				tmpReceiver3,
				checkMobile,
				value as Function1<String, Unit>,
				PhoneKt.getPhone(Icons.Outlined.INSTANCE),
				"\u786e\u8ba4\u624b\u673a\u53f7",
				KeyboardType.Companion.getPhone_PjHm6EE(),
				null,
				composer,
				221190,
				64
			)
			tmpReceiver3 = Modifier
			tmpReceiver3 = SizeKt.`fillMaxWidth$default`(tmpReceiver3, 0f, 1, null)
			tmpReceiver3 = PaddingKt.`padding_VpY3zN4$default`(
				tmpReceiver3,
				Dp.constructor_impl(32f),
				0f,
				2,
				null
			)
			tmpReceiver3 = PaddingKt.`padding_qDBjuR0$default`(
				tmpReceiver3,
				0f,
				Dp.constructor_impl(16f),
				0f,
				0f,
				13,
				null
			)
			val password: String =
				RegisterScreenKt.`RegisterScreen$lambda$7`(passwordDelegate)
			composer.startReplaceableGroup(1157296644)
			ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
			val invalid4: Boolean = composer.changed(passwordDelegate)
			value = composer.rememberedValue()
			if (invalid4 || value === Composer.Companion.getEmpty()) {
				value = { it: String ->
					passwordDelegate.setValue(it)
				}
				composer.updateRememberedValue(value)
			}
			composer.endReplaceableGroup()
			// The password fields use the text keyboard and PasswordVisualTransformation, which
			// shows masked characters while the holder keeps the real text.
			LoginScreenKt.UserTextField_C8P7m18(
				tmpReceiver3,
				password,
				value as Function1<String, Unit>,
				LockKt.getLock(Icons.Outlined.INSTANCE),
				"\u5bc6\u7801",
				KeyboardType.Companion.getText_PjHm6EE(),
				PasswordVisualTransformation() as VisualTransformation,
				composer,
				221190,
				0
			)
			tmpReceiver3 = Modifier
			tmpReceiver3 = SizeKt.`fillMaxWidth$default`(tmpReceiver3, 0f, 1, null)
			tmpReceiver3 = PaddingKt.`padding_VpY3zN4$default`(
				tmpReceiver3,
				Dp.constructor_impl(32f),
				0f,
				2,
				null
			)
			tmpReceiver3 = PaddingKt.`padding_qDBjuR0$default`(
				tmpReceiver3,
				0f,
				Dp.constructor_impl(16f),
				0f,
				0f,
				13,
				null
			)
			val checkPassword: String =
				RegisterScreenKt.`RegisterScreen$lambda$10`(checkPasswordDelegate)
			composer.startReplaceableGroup(1157296644)
			ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
			val invalid5: Boolean = composer.changed(checkPasswordDelegate)
			value = composer.rememberedValue()
			if (invalid5 || value === Composer.Companion.getEmpty()) {
				value = { it: String ->
					checkPasswordDelegate.setValue(it)
				}
				composer.updateRememberedValue(value)
			}
			composer.endReplaceableGroup()
			LoginScreenKt.UserTextField_C8P7m18(
				tmpReceiver3,
				checkPassword,
				value as Function1<String, Unit>,
				LockKt.getLock(Icons.Outlined.INSTANCE),
				"\u786e\u8ba4\u5bc6\u7801",
				KeyboardType.Companion.getText_PjHm6EE(),
				PasswordVisualTransformation() as VisualTransformation,
				composer,
				221190,
				0
			)
			// These closing calls pair with the openings above in reverse order: the column's
			// content marker, its content group, the node, the layout group and the column group.
			ComposerKt.sourceInformationMarkerEnd(composer)
			composer.endReplaceableGroup()
			composer.endNode()
			composer.endReplaceableGroup()
			composer.endReplaceableGroup()
			// The button matches the fields' width and side padding.
			val registerButtonWidth: Modifier =
				PaddingKt.`padding_VpY3zN4$default`(
					SizeKt.`fillMaxWidth$default`(Modifier, 0f, 1, null),
					Dp.constructor_impl(32f),
					0f,
					2,
					null
				)
			// The button's constrain block is remembered against columnRef, as the icon's is,
			// since it also holds the column's reference.
			composer.startReplaceableGroup(1157296644)
			ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
			val invalid6: Boolean = composer.changed(columnRef)
			value = composer.rememberedValue()
			if (invalid6 || value === Composer.Companion.getEmpty()) {
				value = `RegisterScreenKt$RegisterScreen$4$1$4$1`(columnRef)
				composer.updateRememberedValue(value)
			}
			composer.endReplaceableGroup()
			val buttonModifier: Modifier = scope.constrainAs(
				registerButtonWidth,
				buttonRef,
				value as Function1<ConstrainScope, Unit>
			)
			// The button content gets 16 dp vertical padding, and the corners get a 16 dp radius.
			val contentPadding: PaddingValues =
				PaddingKt.`PaddingValues_YgX7TsA$default`(0f, Dp.constructor_impl(16f), 1, null)
			val shape: RoundedCornerShape =
				RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(16f))
			// The enabled container uses the card background color and the content is white. The
			// two zero arguments leave the disabled colors at their defaults.
			val colors: ButtonColors = ButtonDefaults.INSTANCE.buttonColors_ro_MJ88(
				ColorKt.getCardBackgroundColor(),
				Color.Companion.getWhite_0d7_KjU(),
				0L,
				0L,
				composer,
				ButtonDefaults.`$stable` shl 12 or 0x36,
				12
			)
			// A fresh click object is built on every composition. It captures the current checked
			// value and the four holders, so a tap acts on what was last composed. The button's
			// content is a shared composable lambda.
			ButtonKt.Button(
				`RegisterScreenKt$RegisterScreen$4$1$5`(
					context,
					checked,
					viewModel,
					mobileDelegate,
					checkMobileDelegate,
					passwordDelegate,
					checkPasswordDelegate
				) as Function0<Unit>,
				buttonModifier,
				false,
				shape as Shape,
				colors,
				null,
				null,
				contentPadding,
				null,
				`ComposableSingletons$RegisterScreenKt`.INSTANCE.`getLambda_2$app_xiaomiRelease`(),
				composer,
				817889280,
				356
			)
			tmpReceiver3 = Modifier
			// The agreement row has no size modifier. Its position comes only from rowRef and a
			// shared singleton constrain block.
			tmpReceiver = scope.constrainAs(
				tmpReceiver3,
				rowRef,
				`RegisterScreenKt$RegisterScreen$4$1$6`.INSTANCE as Function1<ConstrainScope, Unit>
			)
			val centerVertically: Alignment.Vertical = Alignment.Companion.getCenterVertically()
			composer.startReplaceableGroup(693286680)
			ComposerKt.sourceInformation(
				composer,
				"CC(Row)P(2,1,3)77@3817L58,78@3880L130:Row.kt#2w3rfo"
			)
			// Row children start at the leading edge and are centered vertically.
			val rowMeasurePolicy: MeasurePolicy =
				RowKt.rowMeasurePolicy(
					Arrangement.INSTANCE.getStart(),
					centerVertically,
					composer,
					48
				)
			composer.startReplaceableGroup(-1323940314)
			ComposerKt.sourceInformation(composer, "CC(Layout)P(!1,2)77@3132L23,79@3222L420:Layout.kt#80mrfh")
			val currentCompositeKeyHash2: Int =
				ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
			val currentCompositionLocalMap2: CompositionLocalMap =
				composer.getCurrentCompositionLocalMap()
			val constructor3: Function0<ComposeUiNode> =
				ComposeUiNode.Companion.getConstructor()
			val materializerOf2: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> =
				LayoutKt.modifierMaterializerOf(tmpReceiver)
			if (!(composer.getApplier() is Applier<*>)) {
				ComposablesKt.invalidApplier()
			}
			composer.startReusableNode()
			if (composer.getInserting()) {
				composer.createNode(constructor3)
			} else {
				composer.useNode()
			}
			val rowUpdater: Composer = Updater.constructor_impl(composer)
			Updater.set_impl_2(
				rowUpdater,
				rowMeasurePolicy,
				ComposeUiNode.Companion.getSetMeasurePolicy()
			)
			Updater.set_impl_2(
				rowUpdater,
				currentCompositionLocalMap2,
				ComposeUiNode.Companion.getSetResolvedCompositionLocals()
			)
			val setCompositeKeyHash2: Function2<ComposeUiNode, Int, Unit> =
				ComposeUiNode.Companion.getSetCompositeKeyHash()
			if (rowUpdater.getInserting() || rowUpdater.rememberedValue() != currentCompositeKeyHash2) {
				rowUpdater.updateRememberedValue(value = currentCompositeKeyHash2)
				rowUpdater.apply(
					value = currentCompositeKeyHash2,
					block = setCompositeKeyHash2
				)
			}
			materializerOf2.invoke(
				SkippableUpdater.box_impl(
					SkippableUpdater.constructor_impl(
						composer
					)
				), composer, 0
			)
			composer.startReplaceableGroup(2058660585)
			ComposerKt.sourceInformationMarkerStart(
				composer,
				-326682379,
				"C79@3925L9:Row.kt#2w3rfo"
			)
			val rowScope: RowScope = RowScopeInstance.INSTANCE
			// The checkbox shows the captured checked value and never changes it itself. Taps go
			// to changeChecked, and the caller must feed the new value back for the box to update.
			// The checked color is the theme color and the unchecked color is gray.
			CheckboxKt.Checkbox(
				checked,
				changeChecked,
				null,
				false,
				CheckboxDefaults.INSTANCE.colors_5tl4gsc(
					ColorKt.getThemeColor(),
					Color.Companion.getGray_0d7_KjU(),
					0L,
					0L,
					0L,
					0L,
					composer,
					CheckboxDefaults.`$stable` shl 18 or 0x36,
					60
				),
				null,
				composer,
				0,
				44
			)
			// The plain prompt is gray, 10 sp, with 8 dp start padding to separate it from the
			// checkbox.
			TextKt.Text__4IGK_g(
				"已阅读并同意",
				PaddingKt.`padding_qDBjuR0$default`(
					Modifier,
					Dp.constructor_impl(8f),
					0f,
					0f,
					0f,
					14,
					null
				),
				Color.Companion.getGray_0d7_KjU(),
				TextUnitKt.getSp(10),
				null,
				null,
				null,
				0L,
				null,
				null,
				0L,
				0,
				false,
				0,
				0,
				null,
				null,
				composer,
				3510,
				0,
				131056
			)
			// Each link gets its own remembered click wrapper, rebuilt only when navigateToPrivacy
			// changes. Both wrappers delegate to that same function.
			composer.startReplaceableGroup(1157296644)
			ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
			val invalid7: Boolean = composer.changed(navigateToPrivacy)
			value = composer.rememberedValue()
			if (invalid7 || value === Composer.Companion.getEmpty()) {
				value = `RegisterScreenKt$RegisterScreen$4$1$7$1$1`(navigateToPrivacy)
				composer.updateRememberedValue(value)
			}
			composer.endReplaceableGroup()
			// The link texts use the bright color at 11 sp, one size above the plain text, and
			// respond to clicks through the wrapper.
			TextKt.Text__4IGK_g(
				"《用户协议》",
				ClickableKt.`clickable_XHw0xAI$default`(
					Modifier,
					false,
					null,
					null,
					value as Function0<Unit>,
					7,
					null
				),
				ColorKt.getBrightColor(),
				TextUnitKt.getSp(11),
				null,
				null,
				null,
				0L,
				null,
				null,
				0L,
				0,
				false,
				0,
				0,
				null,
				null,
				composer,
				3462,
				0,
				131056
			)
			TextKt.Text__4IGK_g(
				"和",
				null,
				Color.Companion.getGray_0d7_KjU(),
				TextUnitKt.getSp(10),
				null,
				null,
				null,
				0L,
				null,
				null,
				0L,
				0,
				false,
				0,
				0,
				null,
				null,
				composer,
				3462,
				0,
				131058
			)
			composer.startReplaceableGroup(1157296644)
			ComposerKt.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
			val invalid8: Boolean = composer.changed(navigateToPrivacy)
			value = composer.rememberedValue()
			if (invalid8 || value === Composer.Companion.getEmpty()) {
				value = `RegisterScreenKt$RegisterScreen$4$1$7$2$1`(navigateToPrivacy)
				composer.updateRememberedValue(value)
			}
			composer.endReplaceableGroup()
			TextKt.Text__4IGK_g(
				"《隐私政策》",
				ClickableKt.`clickable_XHw0xAI$default`(
					Modifier,
					false,
					null,
					null,
					value as Function0<Unit>,
					7,
					null
				),
				ColorKt.getBrightColor(),
				TextUnitKt.getSp(11),
				null,
				null,
				null,
				0L,
				null,
				null,
				0L,
				0,
				false,
				0,
				0,
				null,
				null,
				composer,
				3462,
				0,
				131056
			)
			// These calls close the row the same way the column was closed: content marker,
			// content group, node, layout group and row group.
			ComposerKt.sourceInformationMarkerEnd(composer)
			composer.endReplaceableGroup()
			composer.endNode()
			composer.endReplaceableGroup()
			composer.endReplaceableGroup()
			// SideEffect runs after each successful composition of this content is applied. It
			// hands the scope, the start and end holders and the channel to the effect object, so
			// the effect sees the refs and constraints set up in this run.
			EffectsKt.SideEffect(
				`RegisterScreenKt$RegisterScreen$4$invoke$$inlined$ConstraintLayout$1$1`(
					scope,
					start,
					end,
					channel
				) as Function0<Unit>,
				composer,
				0
			)
			// The trace is ended only if one is in progress, which matches the conditional start
			// at the top.
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd()
			}
		} else {
			// Nothing changed that this content depends on, so the stored group is kept as is and
			// no node is touched.
			composer.skipToGroupEnd()
		}
	}
}
