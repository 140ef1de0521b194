package com.veltatec.adapp.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Colors are ARGB hex, so the first byte is alpha; 0xFF is opaque.
 */
val warmDark        = Color(0xFF1A1208)   // 暖色深底（app 背景）
val warmDarkCard    = Color(0xFF241A10)   // 暖色深卡（表面层）
val pageBg          = Color(0xFF0D0906)   // 页面底色
val hair            = Color(0xFF3A2A18)   // 发丝边框
/**
 * 0xE6 alpha is 230/255, about 90% opaque.
 */
val scrim           = Color(0xE61A1208)   // 蒙版基

val terracotta      = Color(0xFFD4764A)   // 赤陶（主色）
val terracottaDeep  = Color(0xFFA85A32)   // 深赤陶（次要色）
/**
 * 0x33 alpha is 51/255, i.e. 20% opacity over the card.
 */
val terracottaSoft  = Color(0x33D4764A)   // 赤陶半透明（primaryContainer）
val inkBrown        = Color(0xFF2A1200)   // 墨褐（primary 上的文字）

val onBg            = Color(0xFFF5EDE4)   // 纸张白（正文）
val onBgDim         = Color(0xFFB8A898)   // 暗纸褐（次要正文）
val onBgFaint       = Color(0xFF7A6A58)   // 浅褐

/**
 * 0x99 alpha is 153/255, i.e. 60% of onBg.
 */
val rec             = Color(0x99F5EDE4)   // 纸张白半透
val correct         = Color(0xFF4A8F5B)   // 苔绿（语义对错）
val wrong           = Color(0xFFC24132)   // 砖红（语义对错）
