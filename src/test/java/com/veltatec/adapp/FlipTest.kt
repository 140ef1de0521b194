/*
 * Tests the flip tab. Swipes turn pages but stop at pages 1 and 120, and progress is kept in the
 * pages_flipped and last_page preferences. A double tap toggles a collection entry with a
 * short-lived badge, the last page offers a way back to the cover, and swipes still work after the
 * tab is tapped again.
 */
package com.veltatec.adapp

import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import com.veltatec.adapp.data.JsonStore
import com.veltatec.adapp.util.Prefs
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlipTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun swipe(left: Boolean) = rule.onRoot().performTouchInput { if (left) swipeLeft() else swipeRight() }

    private fun openFlipTab() {
        rule.agreeAndEnter()
        rule.onNodeWithText("翻阅").performClick()
    }

    @Test
    fun swipesTurnPagesButNotBeforeTheFirst() {
        openFlipTab()
        swipe(left = false)
        rule.onNodeWithText("P1 / 120").assertExists()
        swipe(left = true)
        rule.onNodeWithText("P2 / 120").assertExists()
        swipe(left = false)
        rule.onNodeWithText("P1 / 120").assertExists()
        // Only real turns count: the first right swipe at page 1 moves nothing, so pages_flipped
        // is 2 and last_page ends at 1.
        assertEquals(2, Prefs.getInt("pages_flipped", 0))
        assertEquals(1, Prefs.getInt("last_page", 0))
    }

    @Test
    fun doubleTapCollectsThenRemoves() {
        openFlipTab()
        rule.onRoot().performTouchInput { doubleClick() }
        rule.onNodeWithText("已收藏").assertExists()
        // Advancing the test clock by two seconds lets the 已收藏 badge time out.
        rule.mainClock.advanceTimeBy(2_000)
        rule.onNodeWithText("已收藏").assertDoesNotExist()
        assertEquals(listOf("dawn-01" to 1), JsonStore.loadAfterFlush(rule.activity).items.map { it.clipId to it.page })
        rule.onRoot().performTouchInput { doubleClick() }
        rule.onNodeWithText("已移除").assertExists()
        assertEquals(0, JsonStore.loadAfterFlush(rule.activity).items.size)
    }

    @Test
    fun theLastPageLeadsBackToTheCover() {
        // Seeding last_page before launch makes the flip tab open at page 120, the last one.
        Prefs.putInt("last_page", 120)
        openFlipTab()
        rule.onNodeWithText("P120 / 120").assertExists()
        swipe(left = true)
        rule.onNodeWithText("P120 / 120").assertExists()
        rule.onNodeWithText("回到封面").performClick()
        rule.onNodeWithText("本期目录").assertExists()
    }

    @Test
    fun swipesStillTurnPagesAfterTheFlipTabIsTappedAgain() {
        rule.agreeAndEnter()
        rule.onNodeWithText("晨昏线 01").performClick()
        rule.onNodeWithText("在翻阅中打开").performClick()
        rule.onNodeWithText("P1 / 120").assertExists()
        swipe(left = true)
        rule.onNodeWithText("P2 / 120").assertExists()
        // Tapping the current tab again must not stop the pager; the next swipe still moves from
        // P2 to P3.
        rule.onNodeWithText("翻阅").performClick()
        swipe(left = true)
        rule.onNodeWithText("P3 / 120").assertExists()
    }
}
