/*
 * Lists every clip of one category. The category is resolved from the route id, and its clips are
 * fetched from ClipIndex once per category id. Each row opens the clip's detail route, and a count
 * line shows how many matched.
 */
package com.veltatec.adapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veltatec.adapp.data.Categories
import com.veltatec.adapp.data.ClipIndex
import com.veltatec.adapp.ui.components.BackHeader
import com.veltatec.adapp.ui.components.ClipRow
import com.veltatec.adapp.ui.navigation.Routes
import com.veltatec.adapp.ui.theme.onBgDim
import com.veltatec.adapp.ui.theme.warmDark

/** 分类浏览：一个分类下的全部期。未知 id 按 Categories 回落到第一个分类。 */
@Composable
fun CategoryBrowseScreen(categoryId: String, onBack: () -> Unit, onNavigate: (String) -> Unit) {
    val ctx = LocalContext.current
    val category = Categories.byId(categoryId)
    // Keyed on category.id, not the raw argument, so any id that resolves to the same category
    // reuses the cached list.
    val clips = remember(category.id) { ClipIndex.byCategory(ctx, category.id) }

    Column(Modifier.fillMaxSize().background(warmDark).statusBarsPadding()) {
        BackHeader(category.name, onBack)
        Text("共 ${clips.size} 期", color = onBgDim, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 16.dp))
        LazyColumn(Modifier.fillMaxSize()) {
            // The subtitle is the clip's issue number from pageNoOf across the whole index, not
            // its position in this filtered list; for example, 流体光 01 is listed as 第 2 期.
            items(clips) { c ->
                ClipRow(c.cover, c.title, "第 ${ClipIndex.pageNoOf(ctx, c.id)} 期", onClick = { onNavigate(Routes.detail(c.id)) })
            }
        }
    }
}
