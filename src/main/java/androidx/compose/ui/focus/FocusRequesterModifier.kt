package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

/**
 * Modifier element carrying the FocusRequester that identifies focus modifiers.
 */
interface FocusRequesterModifier : Modifier.Element {

    /**
     * FocusRequester instance being used to identify the focus modifiers and request focus.
     */
    val focusRequester: FocusRequester

}
