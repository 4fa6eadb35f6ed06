/*
 * Supplier that returns a fixed class-name string, passed to logger.info.
 */
package com.gartadex.lr.ui.puzzle

internal val StraightLayoutName: () -> Any = { "NumberStraightLayout" }
