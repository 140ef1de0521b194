/*
 * Walks the bottom bar and the two sub-pages of 我的, and recognises each screen by a text that only
 * it shows. The second test opens 使用指南 and then 关于, leaves each with the on-screen ← arrow, and
 * expects to be back on 我的.
 */
package com.veltatec.adapp

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun theRibbonBarSwitchesAllFourTabs() {
        rule.agreeAndEnter()
        rule.onNodeWithText("翻阅").performClick()
        rule.onNodeWithText("P1 / 120").assertExists()
        rule.onNodeWithText("辑录").performClick()
        // 0 / 200 is the collection tab's count against its cap of 200, with nothing collected
        // yet.
        rule.onNodeWithText("0 / 200").assertExists()
        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithText("已翻").assertExists()
        rule.onNodeWithText("封面").performClick()
        rule.onNodeWithText("本期目录").assertExists()
    }

    @Test
    fun guideAndAboutOpenFromMyTabAndGoBack() {
        rule.agreeAndEnter()
        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithText("使用指南").performScrollTo().performClick()
        rule.onNodeWithText("· 上限 200 张，满了会提示").assertExists()
        rule.onNodeWithText("←").performClick()
        rule.onNodeWithText("关于").performScrollTo().performClick()
        rule.onNodeWithText("示例运营单位").assertExists()
        rule.onNodeWithText("←").performClick()
        rule.onNodeWithText("已翻").assertExists()
    }
}
