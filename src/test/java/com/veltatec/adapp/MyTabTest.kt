/*
 * Checks that the 我的 tab's counters follow what was done in the flip tab, and that its loop and
 * sensitivity rows cycle their values and write them to Prefs at once. The swipes and the double
 * tap must come first, because the counts read on the tab come from them.
 */
package com.veltatec.adapp

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.veltatec.adapp.util.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyTabTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun countsFollowTheFlipTabAndSettingsCycleAndAreSaved() {
        rule.agreeAndEnter()
        // Flip P1 → P3 (晨昏线, 流体光, 城之息 seen) and collect P3.
        rule.onNodeWithText("翻阅").performClick()
        repeat(2) { rule.onRoot().performTouchInput { swipeLeft() } }
        rule.onRoot().performTouchInput { doubleClick() }
        rule.onNodeWithText("已收藏").assertExists()

        rule.onNodeWithText("我的").performClick()
        // The three counts are 2 swipes, 1 collected clip and 3 categories seen. Each check only
        // finds text, so it does not tie a number to a particular counter.
        rule.onNodeWithText("2").assertExists()
        rule.onNodeWithText("1").assertExists()
        rule.onNodeWithText("3").assertExists()

        rule.onNode(hasText("循环播放") and hasText("开")).performClick()
        rule.onNode(hasText("循环播放") and hasText("关")).assertExists()
        // The default of true passed to getBoolean means a false result can only come from the
        // toggle having saved it.
        assertFalse(Prefs.getBoolean("loop_mode", true))

        val sensitivity = rule.onNode(hasText("翻页灵敏度"))
        sensitivity.assert(hasText("标准")).performClick()
        sensitivity.assert(hasText("沉稳"))
        // The row cycles 标准 → 沉稳 → 敏锐 → 标准, storing 1f for 沉稳 and 0f for 敏锐. Both differ from the
        // 0.5f fallback, so each check proves that a write happened.
        assertEquals(1f, Prefs.getFloat("flip_sensitivity", 0.5f))
        sensitivity.performClick().assert(hasText("敏锐"))
        assertEquals(0f, Prefs.getFloat("flip_sensitivity", 0.5f))
        sensitivity.performClick().assert(hasText("标准"))
    }
}
