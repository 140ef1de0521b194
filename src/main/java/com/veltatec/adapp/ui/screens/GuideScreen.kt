/*
 * Renders a static help page in Compose. A fixed header row holds a back arrow that calls onBack,
 * and below it a scrollable column stacks cards that GuideSection builds from a title and a list
 * of text lines. Apart from the remembered scroll position, nothing here keeps state.
 */
package com.veltatec.adapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.veltatec.adapp.ui.theme.onBg
import com.veltatec.adapp.ui.theme.onBgDim
import com.veltatec.adapp.ui.theme.terracotta
import com.veltatec.adapp.ui.theme.warmDark
import com.veltatec.adapp.ui.theme.warmDarkCard

@Composable
fun GuideScreen(onBack: () -> Unit) {
    // The background is applied before statusBarsPadding, so the dark colour also fills the area
    // behind the status bar while the content starts below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(warmDark)
            .statusBarsPadding(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The arrow is plain Text made clickable, so its touch target is only as large as the
            // glyph itself.
            Text("←", color = onBgDim, fontSize = 20.sp, modifier = Modifier.clickable(onClick = onBack))
            Spacer(Modifier.width(16.dp))
            Text("使用指南", color = onBg, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }

        // Only this inner column scrolls, so the header stays in place. navigationBarsPadding sits
        // inside the scroll, which adds the bottom inset to the end of the content and keeps the
        // last card clear of the navigation bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(horizontal = 16.dp),
        ) {
            // Each call draws one card, and the cards appear in call order.
            GuideSection(
                title = "封面",
                lines = listOf(
                    "· 上半部封面壁纸循环播放，左右横滑换一期",
                    "· 下方「本期目录」浏览本期 30 条精选",
                    "· 右上角「搜索」可按键搜全部 120 期",
                    "· 点目录条目进壁纸详情",
                ),
            )
            GuideSection(
                title = "翻阅",
                lines = listOf(
                    "· 左滑 = 下一张，右滑 = 上一张",
                    "· 单击画面 = 暂停 / 继续播放",
                    "· 双击画面 = 加书签，再双击取消",
                    "· 右下「设为壁纸」把当前封面帧设为桌面",
                ),
            )
            GuideSection(
                title = "辑录",
                lines = listOf(
                    "· 收藏的壁纸按时间或页码排序",
                    "· 点条目回壁纸详情，可继续收藏/设壁纸",
                    "· 上限 200 张，满了会提示",
                ),
            )
            GuideSection(
                title = "我的",
                lines = listOf(
                    "· 已翻页数 / 已收张数 / 已发现分类统计",
                    "· 可开关循环播放、切换翻页灵敏度",
                    "· 阅读足迹看 8 个分类点亮情况",
                    "· 设置里可清除辑录数据（二次确认）",
                ),
            )
            GuideSection(
                title = "关于本应用",
                lines = listOf(
                    "· 纯单机：不联网、不收集任何个人信息",
                    "· 120 条动态壁纸全部随安装包内置",
                    "· 仅使用设壁纸系统能力",
                ),
            )
            // This adds 24dp after the last card, on top of that card's own 12dp bottom gap.
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * An empty lines list yields a card with only the title and the 8dp spacer.
 */
@Composable
private fun GuideSection(title: String, lines: List<String>) {
    // Modifier order matters here. The 12dp bottom padding comes before clip and background, so it
    // forms a transparent gap between cards. The final 16dp padding is the inset inside the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(warmDarkCard)
            .padding(16.dp),
    ) {
        Text(title, color = terracotta, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // Lines are shown verbatim. The bullet prefix comes from the strings themselves, not from
        // this loop.
        lines.forEach {
            // With 3dp above and below each line, consecutive lines sit 6dp apart.
            Text(
                it,
                color = onBg,
                fontSize = 14.sp,
                modifier = Modifier.padding(vertical = 3.dp),
            )
        }
    }
}
