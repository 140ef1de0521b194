/*
 * Defines the app's text styles: proportional styles for prose and monospace styles for numbers,
 * with QlTypography mapping five Material3 slots onto the proportional ones. Rec13 and the Num
 * styles sit outside QlTypography and are only reachable by direct reference.
 */
package com.veltatec.adapp.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// ============================================================================
// Type -- QuizLit 字号
//
// 正文使用系统默认字体（FontFamily.Default），最小字号 12sp。
// 数据字型使用等宽：Monospace。
// ============================================================================

// label-small / body-small 12sp
val T12 = TextStyle(
    fontSize   = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.Default,
    lineHeight = 18.sp
)

// Body 14sp
val T14 = TextStyle(
    fontSize   = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.Default,
    lineHeight = 22.sp
)

/**
 * Backs titleMedium; a 26sp line height over an 18sp font gives about 1.44 times the font size.
 */
val T18 = TextStyle(
    fontSize   = 18.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = FontFamily.Default,
    lineHeight = 26.sp
)

/**
 * Backs titleLarge, the largest Typography slot set here; 30sp over 22sp is about 1.36.
 */
val T22 = TextStyle(
    fontSize   = 22.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = FontFamily.Default,
    lineHeight = 30.sp
)

// italic 注解 13sp
val Rec13 = TextStyle(
    fontSize   = 13.sp,
    fontWeight = FontWeight.Normal,
    fontStyle  = FontStyle.Italic,
    fontFamily = FontFamily.Default,
    lineHeight = 20.sp
)

// 等宽数字用 -- 时间 / 计数 / % 类
val Num12 = TextStyle(
    fontSize   = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.Monospace,
    lineHeight = 17.sp
)

/**
 * Monospace gives every digit the same advance width, so a value ticking from 59 to 60 keeps its
 * width.
 */
val Num18 = TextStyle(
    fontSize   = 18.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = FontFamily.Monospace,
    lineHeight = 24.sp
)

/**
 * Not part of QlTypography, so changing it affects only callers that name Num26.
 */
val Num26 = TextStyle(
    fontSize   = 26.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = FontFamily.Monospace,
    lineHeight = 32.sp
)

// Material3 Typography -- 覆盖 5 个字段，其余沿用默认值
val QlTypography = Typography(
    titleLarge   = T22,
    titleMedium  = T18,
    bodyMedium   = T14,
    bodySmall    = T12,
    labelSmall   = T12
)
