/*
 * Shows which categories the user has met while flipping. The comma-separated seen_cats preference
 * is parsed once into a set, and each category in Categories.ALL becomes a card, lit in terracotta
 * when its id is in the set. Cards sit two per row in a scrolling column, and every card, lit or
 * not, opens its category route.
 */
package com.veltatec.adapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veltatec.adapp.data.Categories
import com.veltatec.adapp.ui.components.BackHeader
import com.veltatec.adapp.ui.navigation.Routes
import com.veltatec.adapp.ui.theme.inkBrown
import com.veltatec.adapp.ui.theme.onBgDim
import com.veltatec.adapp.ui.theme.onBgFaint
import com.veltatec.adapp.ui.theme.terracotta
import com.veltatec.adapp.ui.theme.warmDark
import com.veltatec.adapp.ui.theme.warmDarkCard
import com.veltatec.adapp.util.Prefs

/** 阅读足迹：翻阅中见过的分类（Prefs "seen_cats"）点亮。 */
@Composable
fun FootprintScreen(onBack: () -> Unit, onNavigate: (String) -> Unit) {
    // Splitting an empty string yields one empty piece, which the filter drops, so an unset
    // preference gives an empty set; "a,,b" gives {a, b}. Later writes to seen_cats are not picked
    // up while this screen stays composed.
    val seen = remember { Prefs.getString("seen_cats", "").split(",").filter { it.isNotEmpty() }.toSet() }
    // Only ids that appear in ALL are counted, so unknown ids in the preference cannot push the
    // lit count past the total.
    val lit = Categories.ALL.count { it.id in seen }

    Column(Modifier.fillMaxSize().background(warmDark).statusBarsPadding().verticalScroll(rememberScrollState())) {
        BackHeader("阅读足迹", onBack)
        Text("已点亮 $lit / ${Categories.ALL.size}", color = onBgDim, fontSize = 14.sp, modifier = Modifier.padding(horizontal = 16.dp))
        // With an odd number of categories, the last row holds a single card, and its weight of 1
        // makes it fill the whole row.
        Categories.ALL.chunked(2).forEach { pair ->
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                pair.forEach { c ->
                    val on = c.id in seen
                    Column(
                        Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).background(if (on) terracotta else warmDarkCard)
                            .clickable { onNavigate(Routes.category(c.id)) }.padding(16.dp)
                    ) {
                        Text(c.name, color = if (on) inkBrown else onBgFaint, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        Text(if (on) "已点亮" else "未点亮", color = if (on) inkBrown else onBgFaint, fontSize = 12.sp)
                    }
                }
            }
        }
    }
}
