/*
 * Holds shared spacing, size and corner-radius constants that screens read directly from the
 * QlDimen object.
 */
package com.veltatec.adapp.ui.theme

import androidx.compose.ui.unit.dp

object QlDimen {
    val RadiusCard     = 12.dp
    val RadiusRibbon   = 4.dp
    val RadiusPill     = 999.dp     // status-pill 全圆角

    val CtaHeight      = 52.dp
    val TouchMin       = 48.dp       // Material 3 最小触达
    val RibbonHeight   = 56.dp
    val ThumbSize      = 64.dp

    val PageH          = 16.dp       // 屏幕水平内边距
    val BlockV         = 12.dp       // 块级纵向
}
