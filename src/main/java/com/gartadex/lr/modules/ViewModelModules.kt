/*
 * Declares the ViewModelModules singleton object, which has no members.
 */
package com.gartadex.lr.modules

object ViewModelModules
