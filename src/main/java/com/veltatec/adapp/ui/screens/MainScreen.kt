/*
 * Shows a four-tab main screen: a content area above a bottom bar of bookmark-style tabs.
 * MainScreen keeps two saveable values, the selected tab index and the page the flip tab should
 * open at. Three things write both values together: a pending page from the caller, a page picked
 * in the collection screen, and a tab tap. BookmarkRibbonBar lays out the tabs at staggered
 * heights and passes taps back up. RibbonItem draws one tab, including a triangular tail in its
 * own background color.
 */
package com.veltatec.adapp.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veltatec.adapp.ui.navigation.Routes
import com.veltatec.adapp.ui.theme.inkBrown
import com.veltatec.adapp.ui.theme.onBgDim
import com.veltatec.adapp.ui.theme.terracotta
import com.veltatec.adapp.ui.theme.warmDark
import com.veltatec.adapp.ui.theme.warmDarkCard

@Composable
fun MainScreen(
    onNavigate: (String) -> Unit,
    pendingFlipPage: Int = 0,
    onPendingFlipConsumed: () -> Unit = {}
) {
    var selectedTab by rememberSaveable { mutableIntStateOf(Routes.TAB_COVER) }
    // 0 means no page was requested; this value is passed to FlipScreen as initialPage.
    var flipStartPage by rememberSaveable { mutableIntStateOf(0) }

    // 有待跳转的页时，自动切到翻阅（索引1）
    LaunchedEffect(pendingFlipPage) {
        // The effect reruns only when pendingFlipPage changes, and values of 0 or less are
        // ignored; e.g. 5 sets flipStartPage to 5 and opens the flip tab, then the caller is told
        // so it can clear the request.
        if (pendingFlipPage > 0) {
            flipStartPage = pendingFlipPage
            selectedTab = Routes.TAB_FLIP
            onPendingFlipConsumed()
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the content all the height left over after the ribbon bar.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            when (selectedTab) {
                Routes.TAB_COVER -> CoverScreen(onNavigate)
                // 回到封面 on the last page sends the user back to the cover tab.
                Routes.TAB_FLIP -> FlipScreen(onNavigate, initialPage = flipStartPage, onBackToCover = { selectedTab = Routes.TAB_COVER })
                // Uses the same pair of writes as the pending-page effect, so picking a page in
                // the collection opens the flip tab at that page.
                Routes.TAB_COLLECTION -> CollectionScreen(onNavigate, onNavigateToFlipPage = { page ->
                    flipStartPage = page
                    selectedTab = Routes.TAB_FLIP
                })
                Routes.TAB_MY -> MyScreen(onNavigate)
            }
        }
        BookmarkRibbonBar(selectedTab) { index ->
            // Reset flip startPage when user manually taps tabs to prevent state leakage
            if (index == Routes.TAB_FLIP) {
                flipStartPage = 0
            }
            // Reselecting the current tab writes the same index again, so the content does not
            // change.
            selectedTab = index
        }
    }
}

@Composable
private fun BookmarkRibbonBar(selectedTab: Int, onTabSelected: (Int) -> Unit) {
    // Each triple holds a tab index, its label and its bottom padding; because the Row aligns tabs
    // to the bottom, a larger padding lifts the tab higher, so 我的 sits 12dp above 封面.
    val tabs = listOf(
        Triple(Routes.TAB_COVER, "封面", 0.dp),
        Triple(Routes.TAB_FLIP, "翻阅", 8.dp),
        Triple(Routes.TAB_COLLECTION, "辑录", 4.dp),
        Triple(Routes.TAB_MY, "我的", 12.dp)
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(warmDark)
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        tabs.forEach { (index, label, offset) ->
            val isSelected = index == selectedTab
            Box(modifier = Modifier.weight(1f).padding(bottom = offset)) {
                RibbonItem(label, isSelected) { onTabSelected(index) }
            }
        }
    }
}

@Composable private fun RibbonItem(label: String, selected: Boolean, onClick: () -> Unit) {
    // 选中时背景使用 terracotta，文字使用 inkBrown，形成色带（Ribbon）效果
    val bgColor = if (selected) terracotta else warmDarkCard
    val textColor = if (selected) inkBrown else onBgDim
    // Only the selected tab casts a shadow, which makes it appear raised above the bar.
    val elevation = if (selected) 8.dp else 0.dp
    
    // The source is remembered, and the indication is set to null, so a tap shows no ripple over
    // the ribbon colors.
    val interactionSource = remember { MutableInteractionSource() }
    Column(modifier = Modifier
        .fillMaxWidth()
        .shadow(elevation)
        .background(bgColor)
        .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
        .padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, color = textColor, fontSize = 12.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
        
        // 底部书签小三角尾部
        Canvas(modifier = Modifier.width(20.dp).height(6.dp)) {
            // The triangle spans the full 20dp width along the top and has its point at the bottom
            // center 6dp down; filling it with bgColor makes it continue the tab as a pointed
            // bookmark tail.
            val path = Path().apply {
                moveTo(0f, 0f)
                lineTo(size.width, 0f)
                lineTo(size.width / 2f, size.height)
                close()
            }
            drawPath(path, color = bgColor)
        }
    }
}
