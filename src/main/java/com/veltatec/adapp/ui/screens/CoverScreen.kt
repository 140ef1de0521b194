/*
 * Builds a cover screen split by weight into a top 42% carousel and a bottom 58% directory list. A
 * single `current` index picks which cover story's video, title and highlighted dot are shown, and
 * horizontal drags on the top area step that index with wraparound. The bottom list shows the
 * first 30 entries of the clip index, with each row drawn by DirectoryRow. Every tap leaves the
 * screen through onNavigate with a route string from Routes, so the screen keeps no navigation
 * state of its own.
 */
package com.veltatec.adapp.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veltatec.adapp.data.Categories
import com.veltatec.adapp.data.ClipIndex
import com.veltatec.adapp.ui.components.VideoSurface
import com.veltatec.adapp.ui.navigation.Routes
import com.veltatec.adapp.ui.theme.QlDimen
import com.veltatec.adapp.ui.theme.Rec13
import com.veltatec.adapp.ui.theme.onBg
import com.veltatec.adapp.ui.theme.onBgDim
import com.veltatec.adapp.ui.theme.onBgFaint
import com.veltatec.adapp.ui.theme.rec
import com.veltatec.adapp.ui.theme.terracotta
import com.veltatec.adapp.ui.theme.warmDark
import com.veltatec.adapp.ui.theme.warmDarkCard
import com.veltatec.adapp.util.AssetImages
import com.veltatec.adapp.util.Prefs
import kotlin.math.abs

@Composable
fun CoverScreen(onNavigate: (String) -> Unit) {
    val context = LocalContext.current
    // remember has no keys here, so the index and the stories are loaded once when the screen
    // enters composition, not on every recomposition.
    val index = remember { ClipIndex.load(context) }
    val stories = remember { ClipIndex.coverStories(context) }
    // The loop preference is read only once, defaulting to true. A change made while this screen
    // stays composed does not reach the video until the screen is composed again.
    val loop = remember { Prefs.getBoolean("loop_mode", true) }
    // Index into stories. onDragEnd keeps it in 0 until size-1, and every read below still applies
    // a modulo so a stale value cannot go out of range.
    var current by remember { mutableIntStateOf(0) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(warmDark)
    ) {
        // 上半：封面视频
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.42f)
                .pointerInput(Unit) {
                    // This is a plain local inside the pointer coroutine, not Compose state, so
                    // adding drag deltas triggers no recomposition. It is reset at both start and
                    // end so each gesture counts only its own movement.
                    var dragAccum = 0f
                    detectHorizontalDragGestures(
                        onDragStart = { dragAccum = 0f },
                        onDragEnd = {
                            val threshold = 80f
                            if (abs(dragAccum) > threshold) {
                                // The size is clamped to 1 so an empty story list never divides by
                                // zero; with size 1 every swipe leaves current at 0.
                                val size = stories.size.coerceAtLeast(1)
                                // A negative total (finger moved left) advances and a positive
                                // total goes back. Example with 5 stories: from 4 a left swipe
                                // gives (4+1)%5=0, and from 0 a right swipe gives (0-1+5)%5=4. A
                                // total of 80 px or less changes nothing.
                                current = if (dragAccum < 0f) {
                                    (current + 1) % size
                                } else {
                                    (current - 1 + size) % size
                                }
                            }
                            dragAccum = 0f
                        },
                        onHorizontalDrag = { c, d ->
                            c.consume()
                            dragAccum += d
                        },
                    )
                },
        ) {
            // getOrNull plus the clamped size returns null for an empty list instead of throwing,
            // which selects the gradient fallback below.
            val head = stories.getOrNull(current % stories.size.coerceAtLeast(1))?.clip
            // The asset path is built from the clip's file name under the clips/ folder.
            if (head != null) {
                VideoSurface(
                    assetPath = "clips/${head.file}",
                    coverName = head.cover,
                    modifier = Modifier.fillMaxSize(),
                    loop = loop,
                )
            } else {
                // Placeholder background shown when there is no story to play.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(Brush.verticalGradient(listOf(Color(0xFF3A2A18), warmDark)))
                )
            }
            // This scrim is declared after the video, so it is drawn on top of it. It darkens
            // toward the bottom where the overlay text sits.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color.Transparent, Color(0x990D0906)),
                        )
                    )
            )
            // Arrangement.Bottom pushes the text block down onto the scrim, and statusBarsPadding
            // keeps it clear of the status bar.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .padding(20.dp),
                verticalArrangement = Arrangement.Bottom,
            ) {
                // Guard needed because stories[...] would throw on an empty list. With no stories
                // the overlay shows no text at all.
                if (stories.isNotEmpty()) {
                    val story = stories[current % stories.size]
                    // heroRank is shown as the issue number, independent of the story's position
                    // in the carousel.
                    Text(
                        "第 ${story.heroRank} 期",
                        color = terracotta,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        story.clip.title,
                        color = onBg,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(story.clip.rec, color = rec, style = Rec13)
                }
            }
            // 底部轮播指示器圆点
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // At least one dot is always drawn. With no stories that single dot is active,
                // because current stays 0.
                val dotSize = if (stories.isEmpty()) 1 else stories.size
                repeat(dotSize) { i ->
                    val active = (current % dotSize) == i
                    Box(
                        modifier = Modifier
                            .size(if (active) 8.dp else 6.dp)
                            .clip(RoundedCornerShape(50))
                            .background(if (active) terracotta else onBgFaint),
                    )
                }
            }
        }

        // 下半：本期目录
        Column(modifier = Modifier.fillMaxWidth().weight(0.58f)) {
            // The weighted Spacer in this row pushes the search link to the right edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("本期目录", color = onBg, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.weight(1f))
                // The label's count is fixed text and does not come from index. Tapping it opens
                // the search route.
                Text(
                    "搜索全部 120 期 ›",
                    color = terracotta,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable { onNavigate(Routes.SEARCH) },
                )
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // Only the first 30 clips are listed. The rank comes from indexOf, a linear search
                // of the whole index, so two equal clips would both show the first one's position.
                items(index.take(30)) { clip ->
                    val rank = index.indexOf(clip) + 1
                    // The row and its category label get separate callbacks, opening either the
                    // clip's detail route or its category route.
                    DirectoryRow(
                        rank = rank,
                        title = clip.title,
                        category = Categories.nameOf(clip.cat),
                        cover = clip.cover,
                        onClick = { onNavigate(Routes.detail(clip.id)) },
                        onCategoryClick = { onNavigate(Routes.category(clip.cat)) },
                    )
                }
            }
        }
    }
}

@Composable
private fun DirectoryRow(
    rank: Int,
    title: String,
    category: String,
    cover: String,
    onClick: () -> Unit,
    onCategoryClick: () -> Unit,
) {
    val context = LocalContext.current
    // Keyed on cover, so the bitmap is decoded again only when the cover name changes, not on
    // every recomposition. The 8 is passed through to AssetImages as it stands.
    val bmp = remember(cover) { AssetImages.cover(context, cover, 8) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Small fixed accent dot in front of the rank; it does not change with the row's state.
        Box(
            Modifier
                .size(6.dp)
                .clip(RoundedCornerShape(50))
                .background(terracotta)
        )
        Spacer(Modifier.width(8.dp))
        Text("$rank", color = onBgDim, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.width(12.dp))
        // weight(1f) lets the title column take the remaining width. This keeps the thumbnail at
        // the far right and makes a long title end in an ellipsis.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(
                title,
                color = onBg,
                fontSize = 15.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(2.dp))
            // This clickable is nested inside the row's clickable. A tap on the category text goes
            // to the category route rather than the detail route.
            Text(
                category,
                color = terracotta,
                fontSize = 11.sp,
                modifier = Modifier.clickable(onClick = onCategoryClick),
            )
        }
        // 缩略图
        Box(
            modifier = Modifier
                .size(QlDimen.ThumbSize)
                .clip(RoundedCornerShape(8.dp))
                .background(warmDarkCard),
        ) {
            // If no bitmap was loaded, the warmDarkCard background of the box stays visible as an
            // empty thumbnail.
            if (bmp != null) {
                Image(
                    bitmap = bmp.asImageBitmap(),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
