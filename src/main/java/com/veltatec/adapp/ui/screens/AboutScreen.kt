/*
 * Draws a fixed about page with Jetpack Compose. A header row holds a back arrow that calls onBack
 * and sits above a scrollable body. The body shows an icon, the app name, the version and two
 * rounded cards, all in the theme's warm dark colours. The only state held is the scroll position,
 * and navigation is left to the caller.
 */
package com.veltatec.adapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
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
import com.veltatec.adapp.ui.theme.onBgFaint
import com.veltatec.adapp.ui.theme.warmDark
import com.veltatec.adapp.ui.theme.warmDarkCard

/**
 * Tapping the arrow calls onBack and nothing else, so the caller must pop or replace this screen
 * itself.
 */
@Composable
fun AboutScreen(onBack: () -> Unit) {
    // Only the outer column takes the status bar inset and only the inner column takes the
    // navigation bar inset, so each inset is applied once.
    Column(
        modifier = Modifier.fillMaxSize().background(warmDark).statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header sits outside the scroll container, so it stays in place while the body
        // scrolls.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tap target is just the arrow glyph's own bounds, since no padding or minimum
            // size is added around it.
            Text(text = "←", modifier = Modifier.clickable(onClick = onBack), color = onBgDim, fontSize = 20.sp)
            // The 8dp horizontal padding applies to both sides of an empty spacer, which leaves a
            // 16dp gap between the arrow and the title.
            Spacer(Modifier.padding(horizontal = 8.dp))
            Text(text = "关于", color = onBg, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
        // The padding and navigation bar inset come after verticalScroll, so they are part of the
        // scrolled content and the last line can scroll clear of the navigation bar.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 0.dp).navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(28.dp))
            Text(text = "📖", fontSize = 48.sp)
            Spacer(Modifier.height(12.dp))
            Text(text = "趣览动态壁纸精选", color = onBg, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Text(text = "版本 1.0.0", color = onBgDim, fontSize = 14.sp)
            Spacer(Modifier.height(24.dp))
            // Clipping before background makes the card fill follow the 12dp corners. The padding
            // after it keeps the text inside the coloured area.
            Column(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(warmDarkCard).padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "一本会动的精选影像杂志", color = onBg, fontSize = 14.sp)
                Spacer(Modifier.height(8.dp))
                Text(text = "专注动态壁纸的浏览与设为壁纸，不索取与功能无关的权限，不推送营销信息。", color = onBgDim, fontSize = 12.sp)
            }
            Spacer(Modifier.height(16.dp))
            // Uses the same card styling as above, with a faint small label over a larger
            // medium-weight value.
            Column(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(warmDarkCard).padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "运营主体", color = onBgFaint, fontSize = 12.sp)
                Spacer(Modifier.height(4.dp))
                Text(text = "示例运营单位", color = onBg, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            }
            Spacer(Modifier.height(16.dp))
            Text(text = "壁纸素材来自免费商用视频站，仅供个人欣赏使用。", color = onBgFaint, fontSize = 12.sp)
            // This trailing spacer leaves room at the end of the scroll.
            Spacer(Modifier.height(24.dp))
        }
    }
}
