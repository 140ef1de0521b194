/*
 * Searches every clip by keyword. The list from ClipIndex.load is kept for the screen's life and
 * filtered on each recomposition against the trimmed keyword, which rememberSaveable keeps.
 * Results keep their index in the full list so rows can show the issue number, and a hint line
 * shows the prompt, no-match text or match count.
 */
package com.veltatec.adapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veltatec.adapp.data.Categories
import com.veltatec.adapp.data.ClipIndex
import com.veltatec.adapp.ui.components.BackHeader
import com.veltatec.adapp.ui.components.ClipRow
import com.veltatec.adapp.ui.navigation.Routes
import com.veltatec.adapp.ui.theme.onBgFaint
import com.veltatec.adapp.ui.theme.warmDark

/** 搜索全部期：标题、推荐语或分类名包含关键词即命中。 */
@Composable
fun SearchScreen(onBack: () -> Unit, onNavigate: (String) -> Unit) {
    val ctx = LocalContext.current
    val clips = remember { ClipIndex.load(ctx) }
    var keyword by rememberSaveable { mutableStateOf("") }
    // Trimming makes a keyword of only spaces count as empty, so it shows no results instead of
    // matching everything; matching is a case-sensitive substring test.
    val key = keyword.trim()
    // Page numbers are list positions plus one, as in the flip tab.
    val results = if (key.isEmpty()) emptyList() else clips.withIndex().filter { (_, c) ->
        key in c.title || key in c.rec || key in Categories.nameOf(c.cat)
    }

    Column(Modifier.fillMaxSize().background(warmDark).statusBarsPadding()) {
        BackHeader("搜索", onBack)
        OutlinedTextField(
            value = keyword,
            onValueChange = { keyword = it },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            singleLine = true,
            placeholder = { Text("标题、推荐语或分类") }
        )
        // The empty check must come first, because an empty keyword also has empty results and
        // would otherwise show the no-match text.
        val hint = when {
            key.isEmpty() -> "输入关键词，按标题、推荐语或分类搜索全部 ${clips.size} 期"
            results.isEmpty() -> "没有找到与「$key」相关的壁纸"
            else -> "找到 ${results.size} 期"
        }
        Text(hint, color = onBgFaint, fontSize = 13.sp, modifier = Modifier.padding(16.dp))
        LazyColumn(Modifier.fillMaxSize()) {
            // i is the zero-based position in clips, so i + 1 gives 第 120 期 for the last of 120
            // clips, which is the row DetailTest reaches by searching 素与简 15.
            items(results) { (i, c) ->
                ClipRow(c.cover, c.title, "第 ${i + 1} 期 · ${Categories.nameOf(c.cat)}", onClick = { onNavigate(Routes.detail(c.id)) })
            }
        }
    }
}
