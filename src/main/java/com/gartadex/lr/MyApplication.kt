package com.gartadex.lr

import dagger.hilt.android.HiltAndroidApp

// 自动生成 Hilt 组件
@HiltAndroidApp
class MyApplication : Hilt_MyApplication() {
}
