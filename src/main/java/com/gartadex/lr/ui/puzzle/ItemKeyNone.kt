/*
 * A key function that ignores its item and always returns null.
 */
package com.gartadex.lr.ui.puzzle

public val ItemKeyNone: (Any?) -> Any? = { null }
