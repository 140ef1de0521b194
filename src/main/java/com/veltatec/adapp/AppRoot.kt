/*
 * Shows the privacy consent overlay until the user agrees, then composes the app's navigation. The
 * agreed flag lives both in Compose state and in Prefs. Prefs must be initialised before this
 * composes, because its lateinit store throws if read earlier.
 */
package com.veltatec.adapp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.veltatec.adapp.data.ClipIndex
import com.veltatec.adapp.ui.navigation.AppNav
import com.veltatec.adapp.ui.screens.PrivacyOverlay
import com.veltatec.adapp.util.Prefs

/**
 * 隐私政策弹窗。
 *   不同意 = 退出应用（finish）；同意 = 进首页 + 记住已同意。
 */
@Composable
fun AppRoot(onExit: () -> Unit) {
    val ctx = LocalContext.current
    // The flag is read from Prefs once and then changed only by onAgree below.
    var agreed by remember { mutableStateOf(Prefs.getBoolean("agreed", false)) }

    // Data is loaded only after agreement. The remember below runs the load once for this branch.
    if (agreed) {
        // 同意后才解析 data/clips.json 到内存；
        // 未同意前不解析，读取失败返回空列表，不崩溃。
        remember { ClipIndex.load(ctx.applicationContext); true }
        AppNav()
    } else {
        // Keyed on ctx, so the callback is rebuilt only when the context changes. Agreement is
        // saved and clips loaded before agreed flips and AppNav composes.
        val onAgree = remember(ctx) { {
            Prefs.putBoolean("agreed", true)
            ClipIndex.load(ctx.applicationContext)
            agreed = true
        } }
        // onExit is passed through unchanged; this branch neither writes Prefs nor changes agreed
        // when the user declines.
        PrivacyOverlay(onAgree = onAgree, onExit = onExit)
    }
}
