/*
 * Plays one clip from the clip index full screen, with a top bar for going back and showing
 * position, and a bottom panel for metadata, favoriting, setting the cover as wallpaper, and
 * stepping through the list. The current position is a remembered int state keyed on clipId.
 * Previous and next taps only change that index, and the clip metadata, page number and favorite
 * flag are all derived from it again on recomposition. Favorites are read from JsonStore and
 * written back to it on every tap, and new ones are refused once the store holds 200 items.
 */
package com.veltatec.adapp.ui.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.veltatec.adapp.data.Categories
import com.veltatec.adapp.data.ClipIndex
import com.veltatec.adapp.data.CollectionItem
import com.veltatec.adapp.data.JsonStore
import com.veltatec.adapp.engine.WallpaperSetter
import com.veltatec.adapp.ui.components.VideoSurface
import com.veltatec.adapp.ui.navigation.Routes
import com.veltatec.adapp.ui.theme.Rec13
import com.veltatec.adapp.ui.theme.inkBrown
import com.veltatec.adapp.ui.theme.onBg
import com.veltatec.adapp.ui.theme.onBgDim
import com.veltatec.adapp.ui.theme.onBgFaint
import com.veltatec.adapp.ui.theme.rec
import com.veltatec.adapp.ui.theme.terracotta
import com.veltatec.adapp.ui.theme.warmDark
import com.veltatec.adapp.ui.theme.warmDarkCard
import com.veltatec.adapp.util.AssetImages
import com.veltatec.adapp.util.Prefs

/**
 * onGoToFlipPage receives the 1-based page number rather than the list index, and onNavigate
 * receives a route string built by Routes.category.
 */
@Composable
fun WallpaperDetailScreen(
    clipId: String,
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    onGoToFlipPage: (Int) -> Unit
) {
    val context = LocalContext.current
    // The index is loaded once when the screen enters composition, because remember has no key
    // here, so stepping between clips never reloads it.
    val list = remember { ClipIndex.load(context) }
    // indexOfFirst returns -1 for an unknown id, and coerceAtLeast turns that into 0. For example,
    // an unmatched clipId in a 30-clip list opens on "P1 / 30".
    val initialIdx = remember(clipId) {
        list.indexOfFirst { it.id == clipId }.coerceAtLeast(0)
    }
    // Keying on clipId resets the position to the new initial index when the caller passes a
    // different clip. Previous and next changes last only while clipId stays the same.
    val idx = remember(clipId) { mutableIntStateOf(initialIdx) }
    // getOrNull yields null when the list is empty, and every use of meta below is guarded by a
    // null check.
    val meta = list.getOrNull(idx.intValue)
    // Converts the 0-based index to the displayed 1-based number, so index 4 shows as "P5" and "第
    // 5 期".
    val pageNo = idx.intValue + 1

    // Read once and defaulting to true, so a change to loop_mode takes effect only after the
    // screen is composed again from scratch.
    val loopMode = remember { Prefs.getBoolean("loop_mode", true) }
    // Keyed on meta?.id, so moving to another clip re-reads the store for that clip's membership.
    // With no meta the flag starts false.
    val isFav = remember(meta?.id) {
        mutableStateOf(meta?.let { m ->
            JsonStore.load(context).items.any { it.clipId == m.id }
        } ?: false)
    }

    // The video is drawn first so the top bar and the bottom panel overlay it.
    Box(modifier = Modifier.fillMaxSize().background(warmDark)) {
        if (meta != null) {
            VideoSurface(
                assetPath = "clips/${meta.file}",
                coverName = meta.cover,
                modifier = Modifier.fillMaxSize(),
                loop = loopMode
            )
        }
        // 顶栏
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back control with a translucent dark pill behind it so it stays readable over the
            // video.
            Text(
                "←",
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(Color(0x660D0906))
                    .clickable { onBack() }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = onBg,
                fontSize = 20.sp
            )
            Spacer(Modifier.weight(1f))
            // Shows the position within the whole index. With an empty list it reads "P1 / 0".
            Text(
                "P$pageNo / ${list.size}",
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(Color(0x660D0906))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = onBgDim,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
        // 底部信息
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, Color(0xE60D0906))
                    )
                )
                .navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With no metadata the panel stays empty, leaving only the background and the top bar.
            if (meta != null) {
                // Tapping the category label navigates to that category's route.
                Text(
                    text = "第 $pageNo 期 · ${Categories.nameOf(meta.cat)}",
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .clickable { onNavigate(Routes.category(meta.cat)) },
                    color = terracotta,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    meta.title,
                    color = onBg,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    meta.rec,
                    color = rec,
                    style = Rec13
                )
                Spacer(Modifier.height(18.dp))
                // 收藏 + 设为壁纸
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = if (isFav.value) "已收藏" else "收藏",
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(20.dp))
                            .background(if (isFav.value) warmDarkCard else terracotta)
                            .clickable {
                                // The store is loaded again at click time, so entries written
                                // elsewhere since composition are kept when it is saved back.
                                val store = JsonStore.load(context)
                                // Removal filters out every entry with this clip id, so any
                                // duplicates go as well.
                                if (isFav.value) {
                                    JsonStore.save(
                                        context,
                                        store.copy(items = store.items.filter { it.clipId != meta.id })
                                    )
                                    // The local flag is flipped by hand because isFav is
                                    // remembered and is not re-read from the store on save.
                                    isFav.value = false
                                    Toast.makeText(context, "已取消收藏", Toast.LENGTH_SHORT).show()
                                } else if (store.items.size < 200) {
                                    // The entry records the 1-based pageNo at the time of saving,
                                    // the literal "default", and the current time in milliseconds.
                                    JsonStore.save(
                                        context,
                                        store.copy(
                                            items = store.items + CollectionItem(
                                                meta.id,
                                                meta.title,
                                                meta.cat,
                                                pageNo,
                                                "default",
                                                System.currentTimeMillis()
                                            )
                                        )
                                    )
                                    // Same manual flip as on removal, keeping the label and colors
                                    // in step with the saved store.
                                    isFav.value = true
                                    Toast.makeText(context, "已加入辑录", Toast.LENGTH_SHORT).show()
                                } else {
                                    // The store is left unchanged when it is full, and only a
                                    // toast reports it.
                                    Toast.makeText(context, "辑录已满 200 张", Toast.LENGTH_SHORT).show()
                                }
                            }
                            .padding(vertical = 11.dp),
                        color = if (isFav.value) onBg else inkBrown,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = "设为壁纸",
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(20.dp))
                            .background(terracotta)
                            .clickable {
                                // The wallpaper is built from the clip's cover image, not from a
                                // video frame. Decoding and setting run directly inside the click
                                // handler.
                                val bmp = AssetImages.cover(context, meta.cover, 1)
                                // The boolean result only chooses which toast to show. Nothing is
                                // retried.
                                val ok = WallpaperSetter.setWallpaper(context, bmp)
                                Toast.makeText(
                                    context,
                                    if (ok) "已设为桌面壁纸"
                                    else "设为壁纸失败，请重试",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            .padding(vertical = 11.dp),
                        color = inkBrown,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(Modifier.height(12.dp))
                // 上/下一张 + 在翻阅中打开
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Disabled and faded at index 0, so the index never goes below zero.
                    Text(
                        "‹ 上一张",
                        modifier = Modifier
                            .weight(1f)
                            .clickable(
                                enabled = idx.intValue > 0,
                                onClick = { idx.intValue = idx.intValue - 1 }
                            )
                            .padding(vertical = 8.dp),
                        color = if (idx.intValue > 0) onBgDim else onBgFaint.copy(alpha = 0.4f),
                        fontSize = 13.sp
                    )
                    // Hands the displayed 1-based page number to the flip view, not the 0-based
                    // index.
                    Text(
                        text = "在翻阅中打开",
                        modifier = Modifier
                            .weight(1.4f)
                            .clickable { onGoToFlipPage(pageNo) }
                            .padding(vertical = 8.dp),
                        color = terracotta,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                    // Disabled at lastIndex, so the index never goes past the end of the list. For
                    // example, in a 30-clip list it stops at index 29, shown as P30.
                    Text(
                        "下一张 ›",
                        modifier = Modifier
                            .weight(1f)
                            .clickable(
                                enabled = idx.intValue < list.lastIndex,
                                onClick = { idx.intValue = idx.intValue + 1 }
                            )
                            .padding(vertical = 8.dp),
                        color = if (idx.intValue < list.lastIndex) onBgDim else onBgFaint.copy(alpha = 0.4f),
                        fontSize = 13.sp,
                        textAlign = TextAlign.End
                    )
                }
            }
        }
    }
}
