package com.gartadex.lr.tutu.fragments.component

import org.lasque.tusdkpulse.impl.components.sticker.TuEditStickerFragment

class ComponentStickerFragment : TuEditStickerFragment()
