package com.gartadex.lr.theme

import androidx.compose.material3.Typography

val ComposeTypography = Typography()
