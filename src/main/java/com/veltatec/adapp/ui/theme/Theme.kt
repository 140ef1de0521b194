/*
 * Builds one dark Material3 color scheme from the palette values and applies it, with
 * QlTypography, through QlTheme, so descendants read these colors and text styles from
 * MaterialTheme.
 */
package com.veltatec.adapp.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

// ============================================================================
// Theme -- QuizLit 暗色纸质 Material3 主题
//
// 唯一主题策略：永远暗色（无亮色模式）。
// 未列出的颜色字段沿用 darkColorScheme 默认值。
// shapes 不覆写，沿用 MaterialTheme 默认值。
// ============================================================================

private val MagazineScheme = darkColorScheme(
    primary             = terracotta,
    onPrimary           = inkBrown,
    primaryContainer    = terracottaSoft,
    onPrimaryContainer  = onBg,

    secondary           = terracottaDeep,
    onSecondary         = onBg,

    background          = warmDark,
    onBackground        = onBg,

    surface             = warmDarkCard,
    onSurface           = onBg,
    onSurfaceVariant    = onBgDim,

    error               = wrong,
    onError             = onBg,

    outline             = hair,
    outlineVariant      = hair,

    scrim               = scrim
)

/**
 * Wrap screen content in QlTheme near the root; composables outside it see the Material3 defaults
 * rather than this palette and these text styles.
 */
@Composable
fun QlTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = MagazineScheme,
        typography  = QlTypography,
        content     = content
    )
}
