package com.gartadex.lr.tutu.fragments.component

import org.lasque.tusdkpulse.impl.components.filter.TuEditWipeAndFilterFragment

class ComponentWipeAndFilterFragment : TuEditWipeAndFilterFragment()
