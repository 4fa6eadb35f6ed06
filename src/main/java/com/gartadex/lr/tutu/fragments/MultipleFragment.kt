package com.gartadex.lr.tutu.fragments

import org.lasque.tusdkpulse.impl.components.edit.TuEditMultipleFragment

/**
 * 多功能编辑
 */
class MultipleFragment : TuEditMultipleFragment()
