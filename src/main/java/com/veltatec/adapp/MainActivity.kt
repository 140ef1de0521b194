/*
 * Hosts the whole Compose UI in one activity. It applies the app theme, makes the status and
 * navigation bars transparent with light icons, and renders AppRoot inside QlTheme.
 */
package com.veltatec.adapp

import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.veltatec.adapp.ui.theme.QlTheme

/**
 * 单 Activity，Compose 渲染内容。全面屏透明系统栏（状态栏+导航栏），
 * 深底样式保证浅色图标可读。
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place when the window is created.
        setTheme(R.style.Theme_APP)
        super.onCreate(savedInstanceState)
        // 状态/导航栏全透明（深底→浅色图标），内容延伸到边缘
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
        )
        setContent { QlTheme { AppRoot(onExit = { finish() }) } }
    }
}
