/*
 * Names the two documents the full-text privacy dialog can show.
 */
package com.gartadex.lr.dialog

sealed class PrivacyType {
    object Agreement : PrivacyType()
    object Privacy : PrivacyType()
}
