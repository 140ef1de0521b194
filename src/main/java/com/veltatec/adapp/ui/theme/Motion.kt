/*
 * Gives clickable composables a scale-down feedback while pressed: pressable owns an interaction
 * source, passes it to clickable, and reads the pressed state back from it to size a graphics
 * layer.
 */
package com.veltatec.adapp.ui.theme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

// ============================================================================
// Motion -- 全局按钮按下反馈
//
// 目的：让带点击的组件统一获得按下时的缩放反馈。
//
// 用法：
//   Box(modifier = Modifier.fillMaxWidth().clickable { ... })
//        -> Box(modifier = Modifier.fillMaxWidth().pressable { ... })
//
// pressable() 内部：
//   remember interactionSource -> collectIsPressedAsState
//   按下时 scale=0.96，松开后恢复 1
//   不显示默认 indication，onClick 触发逻辑不变，只是加视觉层
// ============================================================================

fun Modifier.pressable(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
    // Remembered inside composed so each modified element keeps its own source across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val scale = if (pressed) 0.96f else 1f
    // Scaling only changes drawing, not layout: a 100dp-wide button draws at 96dp while pressed,
    // and its neighbours do not move.
    graphicsLayer {
        scaleX = scale
        scaleY = scale
    }.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = onClick
    )
}
