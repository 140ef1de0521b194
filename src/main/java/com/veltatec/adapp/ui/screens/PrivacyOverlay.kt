/*
 * Shows a consent screen that the user must answer by agreeing or exiting, and can show the full
 * user agreement or privacy policy in its place. PrivacyOverlay keeps which document is open in
 * remembered state. While that state is set, it renders LegalDocOverlay and skips the consent
 * card, and that page's back action clears the state to bring the card back. LegalDocOverlay reads
 * the matching text file from assets and shows it in a scrolling column. The back key calls onExit
 * on the consent card and onBack on the document page.
 */
package com.veltatec.adapp.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.veltatec.adapp.ui.theme.hair
import com.veltatec.adapp.ui.theme.inkBrown
import com.veltatec.adapp.ui.theme.onBg
import com.veltatec.adapp.ui.theme.onBgDim
import com.veltatec.adapp.ui.theme.onBgFaint
import com.veltatec.adapp.ui.theme.terracotta
import com.veltatec.adapp.ui.theme.warmDark
import com.veltatec.adapp.ui.theme.warmDarkCard

/**
 * The caller decides what agreeing and exiting do. This composable only invokes the two callbacks
 * and stores nothing itself.
 */
@Composable
fun PrivacyOverlay(onAgree: () -> Unit, onExit: () -> Unit) {
    // 查看协议/隐私政策全文
    var docKind by remember { mutableStateOf<String?>(null) }
    docKind?.let {
        LegalDocOverlay(kind = it) { docKind = null }
        // Returning early keeps the consent card and its BackHandler out of composition. While a
        // document is open, the back key only closes that document and never reaches onExit.
        return
    }
    BackHandler { onExit() }  // 返回键等同于不同意并退出
    // fillMaxSize comes before verticalScroll, so the column is at least as tall as the screen and
    // Center can place the card in the middle. Content taller than the screen scrolls instead.
    Column(
        Modifier
            .fillMaxSize()
            .background(warmDark)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // One shape serves both clip and border, so the outline follows the clipped corners
        // exactly.
        val shape = RoundedCornerShape(12.dp)
        Column(
            Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(warmDarkCard)
                .border(1.dp, hair, shape)
                .padding(20.dp)
        ) {
            Text("欢迎使用趣览动态壁纸精选", color = onBg, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            Text(
                "我们重视您的个人信息保护。本产品无需注册账号，不收集您的个人信息，仅申请设壁纸权限，" +
                    "用于将您选中的画面设为桌面壁纸。",
                color = onBgDim, fontSize = 14.sp
            )
            Spacer(Modifier.height(10.dp))
            Text("继续使用前，请阅读并同意以下条款：", color = onBgDim, fontSize = 14.sp)
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Tapping sets docKind, which swaps in the full text on the next recomposition.
                // The padding comes after clickable, so the extra vertical space is also tappable.
                Text(
                    "《用户协议》",
                    color = terracotta, fontSize = 14.sp, fontWeight = FontWeight.Medium,
                    modifier = Modifier
                        .clickable { docKind = "user" }
                        .padding(vertical = 6.dp)
                )
                Text("与", color = onBgDim, fontSize = 14.sp, modifier = Modifier.padding(horizontal = 2.dp))
                Text(
                    "《隐私政策》",
                    color = terracotta, fontSize = 14.sp, fontWeight = FontWeight.Medium,
                    modifier = Modifier
                        .clickable { docKind = "privacy" }
                        .padding(vertical = 6.dp)
                )
            }
            Spacer(Modifier.height(6.dp))
            Text("同意后可随时在「我的 → 用户协议 / 隐私政策」中查看全文。", color = onBgFaint, fontSize = 12.sp)
            Spacer(Modifier.height(16.dp))
            // Calls onAgree directly, and nothing is recorded here, so remembering consent is up
            // to the caller.
            Text(
                "同意并继续",
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(24.dp))
                    .background(terracotta)
                    .clickable(onClick = onAgree)
                    .padding(vertical = 14.dp),
                color = inkBrown, fontSize = 15.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(10.dp))
            // Uses the same onExit callback as the back key, so both ways of declining behave the
            // same.
            Text(
                "不同意，退出",
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(24.dp))
                    .background(warmDark)
                    .border(1.dp, hair, RoundedCornerShape(24.dp))
                    .clickable(onClick = onExit)
                    .padding(vertical = 12.dp),
                color = onBgDim, fontSize = 14.sp, textAlign = TextAlign.Center
            )
        }
        Spacer(Modifier.height(16.dp))
        Text("示例工作室", color = onBgFaint, fontSize = 12.sp)
    }
}

/**
 * 协议/隐私政策全文页，正文读取自 assets 中的对应文件。
 */
@Composable
internal fun LegalDocOverlay(kind: String, onBack: () -> Unit) {
    val context = LocalContext.current
    // Only the exact string "privacy" selects the privacy policy. Every other kind, including
    // "user", gets the user agreement title and file.
    val isPrivacy = kind == "privacy"
    val title = if (isPrivacy) "隐私政策" else "用户协议"
    // remember(kind) reads the asset once, synchronously during composition, and reads it again
    // only when kind changes.
    val body = remember(kind) {
        // use closes the reader after readText. Any exception, such as a missing asset, is turned
        // into the fallback notice below, so the page still opens.
        try {
            context.assets.open(
                if (isPrivacy) "legal/privacy_policy.txt" else "legal/user_agreement.txt"
            ).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            "（协议文本缺失，请更新应用后重试。）"
        }
    }
    BackHandler { onBack() }  // 返回键关闭全文页
    // The status bar inset goes on the outer column, so the header row stays below the status bar.
    // The bottom inset is applied inside the scrolling body.
    Column(
        Modifier
            .fillMaxSize()
            .background(warmDark)
            .statusBarsPadding()
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "←",
                color = onBgDim, fontSize = 20.sp,
                modifier = Modifier.clickable(onClick = onBack).padding(4.dp)
            )
            Spacer(Modifier.width(8.dp))
            Text(title, color = onBg, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
        // navigationBarsPadding comes after verticalScroll, so it pads the scrolled content. The
        // last spacer can then scroll clear of the navigation bar instead of being cut off by it.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .navigationBarsPadding()
        ) {
            Spacer(Modifier.height(6.dp))
            // The text loaded above, or the fallback notice, is passed on unchanged for display.
            LegalTextBody(body)
            Spacer(Modifier.height(24.dp))
        }
    }
}
