/*
 * Draws a cover image with a TextureView stacked over it, and plays a clip into that view through
 * one remembered ClipPlayer. The view is created inside AndroidView and written into Compose
 * state, and that write reruns the keyed effect, which prepares the player and then calls onReady.
 * The player is released only when the composable leaves composition.
 */
package com.veltatec.adapp.ui.components

import android.view.TextureView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.veltatec.adapp.engine.ClipPlayer
import com.veltatec.adapp.util.AssetImages

/**
 * 视频渲染面：底层海报封面图（铺满、cover），上层 [TextureView]（[ClipPlayer] 解码进来的画面）。
 *
 * - [loop] 为 true 时循环播。
 * - [onReady] 在播放器准备好后拿到 [ClipPlayer] 与 [TextureView] 引用。
 */
@Composable
fun VideoSurface(
    assetPath: String,
    coverName: String,
    modifier: Modifier = Modifier,
    loop: Boolean = true,
    onReady: (ClipPlayer, TextureView) -> Unit = { _, _ -> },
) {
    val ctx = LocalContext.current
    // Remembered without keys, so one player lives across recompositions and is reused on every
    // prepare.
    val player = remember { ClipPlayer(ctx) }
    val poster = remember(coverName) { AssetImages.cover(ctx, coverName, 2) }
    // Held as state so that assigning it from the factory restarts the LaunchedEffect below.
    var textureView by remember { mutableStateOf<TextureView?>(null) }

    Box(modifier = modifier) {
        // 底层海报——视频没起来时也不黑屏。视频起来后被遮住（TextureView 在上层）。
        if (poster != null) {
            Image(
                bitmap = poster.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context -> TextureView(context).also { textureView = it } },
        )
    }

    // assetPath / textureView / loop 任一变了就重新 prepare。
    LaunchedEffect(assetPath, textureView, loop) {
        // On the first run the factory may not have assigned the view yet, so this exits and waits
        // for the state change to rerun.
        val tv = textureView ?: return@LaunchedEffect
        player.prepare(assetPath, tv, loop)
        // Runs after every successful prepare, so callers can receive onReady more than once.
        onReady(player, tv)
    }

    // 组件离开组合 → 释放播放器，避免内存/句柄泄漏。
    DisposableEffect(Unit) {
        // Keyed on Unit, so a change of assetPath reuses the same player rather than releasing it.
        onDispose { player.release() }
    }
}
