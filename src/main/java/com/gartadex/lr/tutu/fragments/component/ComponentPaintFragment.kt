package com.gartadex.lr.tutu.fragments.component

import org.lasque.tusdkpulse.impl.components.paintdraw.TuEditPaintFragment

class ComponentPaintFragment : TuEditPaintFragment()
