package com.gartadex.lr.tutu.fragments.component

import org.lasque.tusdkpulse.impl.components.edit.TuEditCuterFragment

class ComponentCuterFragment : TuEditCuterFragment()
