/*
 * Builds the "My" page from three counters read from Prefs and JsonStore, two settings that change
 * in place, and rows that pass route strings to onNavigate. The counters and settings are read
 * once through remember, so they stay the same across recompositions. Only loopMode and
 * flipSensitivity are state: each click updates that state and writes the same Prefs key, so the
 * label and the stored value change together. StatItem and SettingRow are the two shared layouts.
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veltatec.adapp.data.JsonStore
import com.veltatec.adapp.ui.navigation.Routes
import com.veltatec.adapp.ui.theme.onBg
import com.veltatec.adapp.ui.theme.onBgDim
import com.veltatec.adapp.ui.theme.onBgFaint
import com.veltatec.adapp.ui.theme.terracotta
import com.veltatec.adapp.ui.theme.warmDark
import com.veltatec.adapp.util.Prefs

/**
 * 我的 — 一眼看尽三个数：已翻、已收、已发现；其余设置轻轻续上。
 */
@Composable
fun MyScreen(onNavigate: (String) -> Unit) {
    val ctx = LocalContext.current
    // Because of remember, Prefs is read once while this screen stays composed, not on every
    // recomposition.
    val flipped = remember { Prefs.getInt("pages_flipped", 0) }
    val data = remember { JsonStore.load(ctx) }
    // Recomputed on each recomposition, but from the remembered data, so the count stays fixed.
    val saved = data.items.size
    // Empty pieces are dropped, so "" gives 0 and "a,b," gives 2; repeated names each count, so
    // "a,a" gives 2.
    val discovered = remember {
        Prefs.getString("seen_cats", "")
            .split(",").filter { it.isNotEmpty() }.size
    }
    // The defaults apply only when the key is absent: loop on, sensitivity 0.5.
    var loopMode by remember { mutableStateOf(Prefs.getBoolean("loop_mode", true)) }
    var flipSensitivity by remember { mutableStateOf(Prefs.getFloat("flip_sensitivity", 0.5f)) }

    // 统一页根：warmDark 底，避开状态栏与导航栏
    Column(Modifier
        .fillMaxSize()
        .background(warmDark)
        .statusBarsPadding()
        .verticalScroll(rememberScrollState())
        .navigationBarsPadding()) {

        Text("我的", color = onBg, fontSize = 22.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp))

        // 数字就是内容——不套盒子
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
            StatItem("已翻", flipped.toString(), "页")
            StatItem("已收", saved.toString(), "张")
            StatItem("已发现", discovered.toString(), "分类")
        }

        Spacer(Modifier.height(32.dp))

        // 设置：一个开关、一个选择器
        Text("设置", color = onBgFaint, fontSize = 14.sp,
            modifier = Modifier.padding(horizontal = 16.dp))
        Spacer(Modifier.height(8.dp))
        // Flips the state first and then saves the new value, so the stored value matches the
        // label.
        SettingRow("循环播放", if (loopMode) "开" else "关") { loopMode = !loopMode; Prefs.putBoolean("loop_mode", loopMode) }
        // The label comes from exact float matches, so any stored value other than 0 or 1, such as
        // 0.3, shows as 标准.
        val sensLabel = when { flipSensitivity == 0f -> "敏锐"; flipSensitivity == 1f -> "沉稳"; else -> "标准" }
        SettingRow("翻页灵敏度", sensLabel) {
            // Cycles 0 → 0.5 → 1 → 0; any other value, such as 0.3, goes to 0.
            flipSensitivity = when { flipSensitivity == 0f -> 0.5f; flipSensitivity == 0.5f -> 1f; else -> 0f }
            Prefs.putFloat("flip_sensitivity", flipSensitivity)
        }

        // 导航/阅读/法律/关于：行尾的 ›
        Spacer(Modifier.height(16.dp))
        // The 120 期 text is fixed here, not counted from data.
        SettingRow("搜索壁纸", "120 期") { onNavigate(Routes.SEARCH) }
        SettingRow("阅读足迹", "") { onNavigate(Routes.FOOTPRINT) }
        SettingRow("使用指南", "") { onNavigate(Routes.GUIDE) }
        SettingRow("设置", "") { onNavigate(Routes.SETTINGS) }
        Spacer(Modifier.height(16.dp))
        // Both legal rows go through Routes.agreement and differ only in the kind string they
        // pass.
        SettingRow("用户协议", "") { onNavigate(Routes.agreement("user")) }
        SettingRow("隐私政策", "") { onNavigate(Routes.agreement("privacy")) }
        SettingRow("关于", "") { onNavigate(Routes.ABOUT) }
    }
}

@Composable
private fun StatItem(label: String, value: String, unit: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Bottom alignment and the unit's 4dp bottom padding put the small unit just above the
        // bottom edge of the large number.
        Row(verticalAlignment = Alignment.Bottom) {
            Text(value, color = terracotta, fontSize = 28.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
            Text(unit, color = onBgDim, fontSize = 12.sp, modifier = Modifier.padding(bottom = 4.dp))
        }
        Spacer(Modifier.height(4.dp))
        Text(label, color = onBgFaint, fontSize = 12.sp)
    }
}

@Composable
private fun SettingRow(label: String, value: String, onClick: () -> Unit) {
    // clickable comes before padding, so the whole row, padding included, is the touch target.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = onBg, fontSize = 15.sp)
        // The weighted spacer takes the leftover width and pushes the value and › to the right
        // edge.
        Spacer(Modifier.weight(1f))
        // An empty value skips the text entirely, so navigation rows show only ›.
        if (value.isNotEmpty()) Text(value, color = onBgDim, fontSize = 14.sp)
        Text("›", color = onBgFaint, fontSize = 18.sp, modifier = Modifier.padding(start = 8.dp))
    }
}
