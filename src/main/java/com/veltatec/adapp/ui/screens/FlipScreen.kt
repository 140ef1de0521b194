/*
 * Shows a sequence of clips as pages of a book, one clip per page, with 1-based page numbers.
 * Horizontal drags feed FlipEngine, which owns the current page and the flip progress. That
 * progress rotates the page layer while the engine turns the page. Each time engine.currentPage
 * changes, an effect stores the page in Prefs, records the clip's category and refreshes the
 * bookmark flag. A double tap adds or removes the clip in the JsonStore collection, and a single
 * tap toggles playback. The player and TextureView come from VideoSurface's callback, and the
 * wallpaper button reads its frame from that TextureView.
 */
package com.veltatec.adapp.ui.screens

import android.content.Context
import android.view.TextureView
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veltatec.adapp.data.Categories
import com.veltatec.adapp.data.ClipIndex
import com.veltatec.adapp.data.ClipMeta
import com.veltatec.adapp.data.CollectionItem
import com.veltatec.adapp.data.JsonStore
import com.veltatec.adapp.engine.ClipPlayer
import com.veltatec.adapp.engine.FlipEngine
import com.veltatec.adapp.engine.WallpaperSetter
import com.veltatec.adapp.ui.components.VideoSurface
import com.veltatec.adapp.ui.navigation.Routes
import com.veltatec.adapp.ui.theme.Rec13
import com.veltatec.adapp.ui.theme.inkBrown
import com.veltatec.adapp.ui.theme.onBgDim
import com.veltatec.adapp.ui.theme.rec
import com.veltatec.adapp.ui.theme.terracotta
import com.veltatec.adapp.ui.theme.warmDark
import com.veltatec.adapp.ui.theme.warmDarkCard
import com.veltatec.adapp.util.Prefs
import kotlinx.coroutines.delay

/**
 * An initialPage above zero overrides the stored last page. onBackToCover only runs from the
 * button that appears when the engine reports the end.
 */
@Composable
fun FlipScreen(onNavigate: (String) -> Unit, initialPage: Int = 0, onBackToCover: () -> Unit = {}) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val clips = remember { ClipIndex.load(ctx) }
    val startPage = remember(initialPage) {
        // Example: with initialPage 0, a stored page of 40 and 30 clips, the page is coerced to
        // 30. With no clips the range is 1..1, so the page becomes 1.
        val p = if (initialPage > 0) initialPage else Prefs.getInt("last_page", 1)
        p.coerceIn(1, clips.size.coerceAtLeast(1))
    }
    // The engine is keyed on initialPage, so a new initialPage builds a fresh engine. The page
    // count is at least 1, so an empty index still builds one.
    val engine = remember(initialPage) { FlipEngine(clips.size.coerceAtLeast(1), startPage) }
    // Read once when the screen first composes, so a later change to the pref is not seen while
    // this composition stays alive.
    val loopMode = remember { Prefs.getBoolean("loop_mode", true) }
    // Both stay null until VideoSurface calls back, so taps do nothing and the wallpaper button
    // passes a null bitmap until then.
    val player = remember { mutableStateOf<ClipPlayer?>(null) }
    val textureView = remember { mutableStateOf<TextureView?>(null) }
    val isBookmarked = remember { mutableStateOf(false) }
    val bookmarkAnim = remember { mutableStateOf(false) }
    // Selects the badge text and colour, added or removed.
    val bookmarkAdded = remember { mutableStateOf(true) }
    // The badge shows for a moment after each double tap, then hides.
    LaunchedEffect(bookmarkAnim.value, bookmarkAdded.value) {
        // Keyed on both values, so toggling again while the badge shows flips bookmarkAdded and
        // restarts the 1500 ms delay.
        if (bookmarkAnim.value) { delay(1500); bookmarkAnim.value = false }
    }

    // Reruns whenever a recomposition sees a different currentPage. Nothing is held, so onDispose
    // is empty.
    DisposableEffect(engine.currentPage) {
        checkBookmark(ctx, clips, engine, isBookmarked)
        Prefs.putInt("last_page", engine.currentPage)
        // Pages are 1-based, so page 1 maps to index 0.
        val cur = clips.getOrNull(engine.currentPage - 1)
        if (cur != null) {
            val seenStr = Prefs.getString("seen_cats", "")
            // Splitting an empty string yields one empty entry, which the filter drops. Example:
            // "a,b" plus category "c" is written back as "a,b,c", and an existing category causes
            // no write.
            val cats = seenStr.split(",").filter { it.isNotEmpty() }.toMutableSet()
            if (cats.add(cur.cat)) {
                Prefs.putString("seen_cats", cats.joinToString(","))
            }
        }
        onDispose { }
    }

    val current = clips.getOrNull(engine.currentPage - 1)
    // The sign of progress picks the rotation pivot below.
    val progress = engine.getFlipProgress()

    Box(modifier = Modifier.fillMaxSize().background(warmDark)
        .pointerInput(engine) {
            detectHorizontalDragGestures(
                onDragStart = { },
                onDragEnd = {
                    val sensitivity = Prefs.getFloat("flip_sensitivity", 0.5f)
                    val threshold = when (sensitivity) { 0f -> 0.15f; 1f -> 0.35f; else -> 0.25f }
                    engine.releaseDrag(threshold, scope) {
                        // Runs whenever releaseDrag invokes this callback, counting flips and
                        // rechecking the bookmark for the new page.
                        val flipped = Prefs.getInt("pages_flipped", 0) + 1
                        Prefs.putInt("pages_flipped", flipped)
                        checkBookmark(ctx, clips, engine, isBookmarked)
                    }
                },
                onHorizontalDrag = { change, dragAmount -> change.consume(); engine.dragTo(engine.dragProgress + (-dragAmount / 1000f)) }
            )
        }
        .pointerInput(engine) {
            // A separate pointerInput, so taps are detected apart from the drag handler.
            detectTapGestures(
                onDoubleTap = {
                    val clip = clips.getOrNull(engine.currentPage - 1) ?: return@detectTapGestures
                    val store = JsonStore.load(ctx)
                    val isCollected = store.items.any { it.clipId == clip.id }
                    if (isCollected) {
                        // Removes every stored item with this clip id, not just the first.
                        val removed = store.copy(items = store.items.filter { it.clipId != clip.id })
                        JsonStore.save(ctx, removed)
                        isBookmarked.value = false
                        bookmarkAdded.value = false
                        bookmarkAnim.value = true
                    } else {
                        // The collection is capped at 200 items. When it is full, a double tap on
                        // an uncollected clip does nothing and shows no badge.
                        if (store.items.size < 200) {
                            // Stores the current page with the clip, "default" as the fifth
                            // argument and the current time.
                            val newItem = CollectionItem(clip.id, clip.title, clip.cat, engine.currentPage, "default", System.currentTimeMillis())
                            val updated = store.copy(items = store.items + newItem)
                            JsonStore.save(ctx, updated)
                            isBookmarked.value = true
                            bookmarkAdded.value = true
                            bookmarkAnim.value = true
                        }
                    }
                },
                onTap = {
                    player.value?.toggle()
                }
            )
        }
    ) {
        // 翻页动画层
        Box(modifier = Modifier.fillMaxSize().graphicsLayer {
            rotationY = 25f * progress // 标准翻页感：最大25度
            transformOrigin = TransformOrigin(if (progress > 0f) 0f else 1f, 0.5f) // progress > 0 以左边缘中点为轴，否则以右边缘中点为轴
            // cameraDistance is scaled by density, so the same perspective holds across screen
            // densities.
            cameraDistance = 12f * density // 透视强度
        }) {
            if (current != null) {
                // The callback hands back the player and TextureView, which the tap handler and
                // the wallpaper button use.
                VideoSurface("clips/${current.file}", current.cover,
                    Modifier.fillMaxSize(), loopMode) { p, tv -> player.value = p; textureView.value = tv }
            }

            // Bottom info overlay
            Column(modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter)
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xCC0D0906)))).padding(20.dp)) {
                Text("P${engine.currentPage} / ${clips.size}", color = onBgDim, fontSize = 26.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                if (current != null) {
                    Spacer(Modifier.height(8.dp))
                    Text(current.rec, color = rec, style = Rec13)
                    Spacer(Modifier.height(8.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(Categories.nameOf(current.cat), fontSize = 12.sp, color = terracotta,
                            modifier = Modifier.clickable { onNavigate(Routes.category(current.cat)) })
                        Spacer(Modifier.weight(1f))
                        Text("设为壁纸", fontSize = 13.sp, color = inkBrown, fontWeight = FontWeight.Medium,
                            modifier = Modifier.clip(RoundedCornerShape(20.dp)).background(terracotta).clickable {
                                // Captures the frame currently shown in the TextureView. The toast
                                // reports the boolean returned by setWallpaper.
                                val bmp = textureView.value?.bitmap
                                val ok = WallpaperSetter.setWallpaper(ctx, bmp)
                                Toast.makeText(ctx, if (ok) "已设为桌面壁纸" else "设为壁纸失败，请重试", Toast.LENGTH_SHORT).show()
                            }.padding(horizontal = 16.dp, vertical = 8.dp))
                    }
                }
            }
        }

        // Bookmark animation (不在翻页动画层内，不跟随翻页翻转)
        if (bookmarkAnim.value) {
            // Drawn as a sibling of the rotating layer, so the badge stays upright during a flip.
            Box(modifier = Modifier.align(Alignment.TopEnd).padding(20.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(if (bookmarkAdded.value) terracotta else Color.Transparent)
                .padding(horizontal = 12.dp, vertical = 6.dp)) {
                Text(if (bookmarkAdded.value) "已收藏" else "已移除", fontSize = 12.sp,
                    color = if (bookmarkAdded.value) inkBrown else onBgDim)
            }
        }

        // End of book / back to cover
        if (engine.isAtEnd()) {
            // Shown only while engine.isAtEnd() is true.
            Text("回到封面", color = terracotta, fontSize = 14.sp, fontWeight = FontWeight.Medium,
                modifier = Modifier.align(Alignment.TopCenter).padding(top = 60.dp)
                    .clip(RoundedCornerShape(20.dp)).background(warmDarkCard).clickable { onBackToCover() }.padding(horizontal = 20.dp, vertical = 10.dp))
        }
    }
}

/**
 * Loads the store on every call. If the page has no clip, the comparison is against null, so the
 * flag is false unless a stored item has a null clipId.
 */
private fun checkBookmark(ctx: Context, clips: List<ClipMeta>, engine: FlipEngine, state: MutableState<Boolean>) {
    val store = JsonStore.load(ctx)
    val clip = clips.getOrNull(engine.currentPage - 1)
    state.value = store.items.any { it.clipId == clip?.id }
}
