/*
 * Lists the user's saved clips from JsonStore, newest first or by page number, with a toggle in
 * the header. Items are read once when the screen enters composition; only the sort flag survives
 * configuration changes, through rememberSaveable. Each row opens the clip's detail route, and its
 * page label passes that page to onNavigateToFlipPage.
 */
package com.veltatec.adapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veltatec.adapp.data.Categories
import com.veltatec.adapp.data.ClipIndex
import com.veltatec.adapp.data.JsonStore
import com.veltatec.adapp.ui.components.ClipRow
import com.veltatec.adapp.ui.navigation.Routes
import com.veltatec.adapp.ui.theme.onBg
import com.veltatec.adapp.ui.theme.onBgDim
import com.veltatec.adapp.ui.theme.onBgFaint
import com.veltatec.adapp.ui.theme.terracotta
import com.veltatec.adapp.ui.theme.warmDark

/**
 * 辑录 — 收藏的壁纸，按时间（新的在前）或页码排序；点条目进详情，点页码回翻阅该页。
 */
@Composable
fun CollectionScreen(onNavigate: (String) -> Unit, onNavigateToFlipPage: (Int) -> Unit) {
    val ctx = LocalContext.current
    // Read when the tab enters composition, after the saves that the flip tab and the detail page
    // queued have been written.
    val items = remember { JsonStore.loadAfterFlush(ctx).items }
    var byPage by rememberSaveable { mutableStateOf(false) }
    // Re-sorted from items on every recomposition. With 晨昏线 01 saved on page 1 and later 流体光 01 on
    // page 2, time order lists 流体光 01 first and page order lists 晨昏线 01 first; sortedBy is stable,
    // so equal pages keep their stored order.
    val sorted = if (byPage) items.sortedBy { it.page } else items.sortedByDescending { it.savedAt }

    Column(Modifier.fillMaxSize().background(warmDark).statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("辑录", color = onBg, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(8.dp))
            // The denominator is a literal 200, the same cap the detail page reports as 辑录已满 200 张
            // when a save is refused.
            Text("${items.size} / 200", color = onBgDim, fontSize = 13.sp, fontFamily = FontFamily.Monospace)
            Spacer(Modifier.weight(1f))
            Text(if (byPage) "按页码" else "按时间", color = terracotta, fontSize = 13.sp,
                modifier = Modifier.clickable { byPage = !byPage }.padding(4.dp))
        }
        // The hint is drawn above the list, not in place of it; the LazyColumn still composes,
        // just with no rows.
        if (items.isEmpty()) {
            Text("还没有收藏。翻阅中双击画面，或在壁纸详情点「收藏」。", color = onBgFaint, fontSize = 14.sp,
                modifier = Modifier.padding(horizontal = 16.dp))
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // A saved item that ClipIndex.byId cannot find is still listed, with an empty cover
            // name; its title and category come from the saved item itself.
            items(sorted) { item ->
                ClipRow(
                    cover = ClipIndex.byId(ctx, item.clipId)?.cover ?: "",
                    title = item.title,
                    subtitle = Categories.nameOf(item.cat),
                    onClick = { onNavigate(Routes.detail(item.clipId)) }
                ) {
                    Text("P${item.page}", color = terracotta, fontSize = 14.sp, fontFamily = FontFamily.Monospace,
                        modifier = Modifier.clickable { onNavigateToFlipPage(item.page) }.padding(8.dp))
                }
            }
        }
    }
}
