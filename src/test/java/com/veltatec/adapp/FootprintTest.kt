/*
 * Drives the app under Robolectric to check that flipping pages marks each page's category as
 * seen, and that the footprint screen under 我的 reports it. The steps run in order: consent, the
 * flip tab, one swipe to P2, then the footprint list and one category's detail.
 */
package com.veltatec.adapp

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FootprintTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun categoriesSeenInTheFlipTabAreLit() {
        rule.agreeAndEnter()
        // P1 is 晨昏线, P2 流体光.
        rule.onNodeWithText("翻阅").performClick()
        rule.onRoot().performTouchInput { swipeLeft() }
        rule.onNodeWithText("P2 / 120").assertExists()

        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithText("阅读足迹").performScrollTo().performClick()
        // 2 / 8 comes from visiting P1 and P2 only, and a category not yet flipped to, such as
        // 城之息, stays 未点亮.
        rule.onNodeWithText("已点亮 2 / 8").assertExists()
        rule.onNode(hasText("晨昏线") and hasText("已点亮")).assertExists()
        rule.onNode(hasText("城之息") and hasText("未点亮")).assertExists()
        rule.onNodeWithText("流体光").performClick()
        rule.onNodeWithText("共 15 期").assertExists()
    }
}
