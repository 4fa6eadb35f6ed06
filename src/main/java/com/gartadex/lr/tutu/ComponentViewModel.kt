/*
 * An empty view model with an injectable no-argument constructor; it holds no state.
 */
package com.gartadex.lr.tutu

import androidx.lifecycle.ViewModel

import javax.inject.Inject

class ComponentViewModel @Inject constructor() : ViewModel()
