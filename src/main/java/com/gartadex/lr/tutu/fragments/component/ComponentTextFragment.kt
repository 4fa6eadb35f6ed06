package com.gartadex.lr.tutu.fragments.component

import org.lasque.tusdkpulse.impl.components.edit.TuEditTextFragment

class ComponentTextFragment : TuEditTextFragment()
