/*
 * Renders a settings page whose header has a back control, followed by a card of navigation rows
 * and a card for clearing data held by JsonStore. The item count is read from JsonStore once and
 * then kept in local state. Tapping the clear button shows a confirmation overlay. Confirming
 * calls JsonStore.clear, sets the count to zero and shows a success line, while cancelling,
 * tapping the scrim or pressing back only closes the overlay.
 */
package com.veltatec.adapp.ui.screens

import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veltatec.adapp.data.JsonStore
import com.veltatec.adapp.ui.navigation.Routes
import com.veltatec.adapp.ui.theme.hair
import com.veltatec.adapp.ui.theme.onBg
import com.veltatec.adapp.ui.theme.onBgDim
import com.veltatec.adapp.ui.theme.onBgFaint
import com.veltatec.adapp.ui.theme.scrim
import com.veltatec.adapp.ui.theme.terracotta
import com.veltatec.adapp.ui.theme.warmDark
import com.veltatec.adapp.ui.theme.warmDarkCard
import com.veltatec.adapp.ui.theme.wrong

@Composable
fun SettingsScreen(onBack: () -> Unit, onNavigate: (String) -> Unit) {
    // The context is captured here so the JsonStore calls in the confirm callback use the same
    // instance as the initial load.
    val ctx = LocalContext.current
    // True while the confirmation overlay is shown.
    var confirm by remember { mutableStateOf(false) }
    // Controls the success line. It is reset to false whenever a new clear is requested, so a
    // stale message is not shown beside a pending confirmation.
    var cleared by remember { mutableStateOf(false) }
    // remember runs the load only on first composition, so the count reflects the store as it was
    // when the screen opened. It is changed afterwards only by the confirm callback, which sets it
    // to 0.
    var count by remember { mutableStateOf(JsonStore.load(ctx).items.size) }

    // Status-bar insets are applied to the whole page, so both the header and the scrolling body
    // start below the status bar.
    Column(Modifier.fillMaxSize().background(warmDark).statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text = "\u2190", color = onBgDim, fontSize = 20.sp, modifier = Modifier.clickable { onBack() })
            Spacer(Modifier.padding(horizontal = 8.dp))
            Text(text = "\u8BBE\u7F6E", color = onBg, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }

        // navigationBarsPadding is applied inside the scrolled content, after the horizontal
        // padding. The extra bottom space therefore scrolls with the content, so the last card can
        // be brought clear of the navigation bar.
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp).navigationBarsPadding(),
        ) {
            Spacer(Modifier.height(8.dp))
            Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(warmDarkCard)) {
                // Each row passes a route string to onNavigate. The two agreement rows differ only
                // in the argument given to Routes.agreement.
                SettingRow("\u7528\u6237\u534F\u8BAE", "\u672C\u5730\u6587\u672C \u00B7 \u4E0D\u8054\u7F51") { onNavigate(Routes.agreement("user")) }
                Divider()
                SettingRow("\u9690\u79C1\u653F\u7B56", "\u4E0D\u6536\u96C6\u4EFB\u4F55\u4E2A\u4EBA\u4FE1\u606F") { onNavigate(Routes.agreement("privacy")) }
                Divider()
                SettingRow("\u5173\u4E8E\u8DA3\u89C8\u52A8\u6001\u58C1\u7EB8\u7CBE\u9009", "\u7248\u672C 1.0.0") { onNavigate(Routes.ABOUT) }
            }
            Spacer(Modifier.height(16.dp))
            Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(warmDarkCard).padding(16.dp)) {
                Text(text = "\u6E05\u9664\u8F91\u5F55\u6570\u636E", color = onBg, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(6.dp))
                // The count is interpolated into this description. After a confirmed clear it
                // reads 0 until the screen is composed anew.
                Text(text = "\u5C06\u6E05\u7A7A ${count} \u6761\u8F91\u5F55\u4E0E\u81EA\u5B9A\u4E49\u5206\u7EC4\u3002\u534F\u8BAE\u540C\u610F\u6807\u8BB0\u4E0E\u7EDF\u8BA1\u6570\u636E\u4FDD\u7559\u3002\u6E05\u9664\u540E\u4E0D\u53EF\u6062\u590D\u3002", color = onBgDim, fontSize = 12.sp)
                Spacer(Modifier.height(12.dp))
                if (cleared) { Text(text = "\u8F91\u5F55\u6570\u636E\u5DF2\u6E05\u9664\u3002", color = onBgDim, fontSize = 13.sp); Spacer(Modifier.height(10.dp)) }
                // Modifier order matters here. Clip and background come before clickable, and the
                // padding comes after it, so the whole padded pill responds to taps.
                Text(text = "\u6E05\u9664\u6570\u636E", modifier = Modifier.clip(RoundedCornerShape(20.dp)).background(warmDark).clickable { cleared = false; confirm = true }.padding(horizontal = 24.dp, vertical = 12.dp), color = terracotta, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            }
            Spacer(Modifier.height(24.dp))
        }
    }

    // The overlay is composed only while confirm is true, so its BackHandler is registered only
    // during that time.
    if (confirm) {
        ConfirmClearOverlay(count, onConfirm = {
            JsonStore.clear(ctx); count = 0; cleared = true; confirm = false
        }) { confirm = false }
    }
}

/**
 * weight(1f) on the text column takes all width left after the trailing glyph, which pushes the
 * glyph to the right edge. Because clickable precedes padding, the padded area is part of the tap
 * target.
 */
@Composable private fun SettingRow(title: String, subtitle: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 16.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(text = title, color = onBg, fontSize = 14.sp)
            Spacer(Modifier.height(2.dp)); Text(text = subtitle, color = onBgFaint, fontSize = 12.sp)
        }
        Text(text = "\u203A", color = onBgFaint, fontSize = 18.sp)
    }
}

/**
 * A 1dp-high Spacer filled with the hair colour, used as a separator between setting rows.
 */
@Composable private fun Divider() { Spacer(Modifier.fillMaxWidth().height(1.dp).background(hair)) }

/**
 * Receives the count by value, so the heading shows the number captured when the dialog was
 * composed.
 */
@Composable private fun ConfirmClearOverlay(count: Int, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // While composed, the back gesture calls onDismiss instead of leaving the screen through
    // onBack.
    BackHandler(true) { onDismiss() }
    Box(Modifier.fillMaxSize().background(scrim).clickable { onDismiss() }, contentAlignment = Alignment.Center) {
        // The first horizontal padding acts as an outer margin from the screen edges. The clip and
        // background then draw the card, and the final 20dp padding is inner spacing.
        Column(Modifier.fillMaxWidth().padding(horizontal = 32.dp).clip(RoundedCornerShape(12.dp)).background(warmDarkCard).padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = "\u786E\u8BA4\u6E05\u9664 $count \u6761\u8F91\u5F55\uFF1F", color = onBg, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp)); Text(text = "\u8F91\u5F55\u4E0E\u5206\u7EC4\u5C06\u88AB\u6E05\u7A7A\u4E14\u4E0D\u53EF\u6062\u590D\u3002", color = onBgDim, fontSize = 13.sp)
            Spacer(Modifier.height(16.dp))
            // Each button sits in a Box with weight(1f), so the two split the row equally apart
            // from the 12dp gap between them.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    Text(text = "\u53D6\u6D88", modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(warmDark).clickable { onDismiss() }.padding(vertical = 12.dp), color = onBgDim, fontSize = 14.sp, textAlign = TextAlign.Center)
                }
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    Text(text = "\u786E\u8BA4\u6E05\u9664", modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(warmDark).clickable { onConfirm() }.padding(vertical = 12.dp), color = wrong, fontSize = 14.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
                }
            }
            Spacer(Modifier.height(4.dp))
            Text(text = "\u6B64\u64CD\u4F5C\u4E0D\u53EF\u64A4\u9500", color = wrong, fontSize = 12.sp)
        }
    }
}
