/*
 * Exercises the home screen. Swiping the hero steps through featured stories and wraps past both
 * ends. The directory lists 30 clips, and the consent card's link opens the user agreement, which
 * system back closes.
 */
package com.veltatec.adapp

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoverTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** A swipe across the hero, the upper fifth of the screen; left is < 0. */
    private fun swipeHero(dx: Float) = rule.onRoot().performTouchInput {
        // Both points are at 20% of the height and straddle the centre, so dx = -200 drags 200 px
        // from right to left.
        swipe(Offset(centerX - dx / 2, height * 0.2f), Offset(centerX + dx / 2, height * 0.2f))
    }

    @Test
    fun heroStoriesRunInHeroOrderAndWrapBothWays() {
        rule.agreeAndEnter()
        rule.onNodeWithText("第 1 期").assertExists()
        rule.onAllNodesWithText("流体光 02")[0].assertExists()
        swipeHero(-200f)
        rule.onNodeWithText("第 2 期").assertExists()
        rule.onAllNodesWithText("山海间 04")[0].assertExists()
        swipeHero(200f)
        // Two right swipes from story 2 pass story 1 and wrap to story 5, so the hero holds five
        // stories; the next left swipe wraps back to story 1.
        swipeHero(200f)
        rule.onNodeWithText("第 5 期").assertExists()
        swipeHero(-200f)
        rule.onNodeWithText("第 1 期").assertExists()
    }

    @Test
    fun directoryListsTheFirst30ClipsAndARowOpensItsDetail() {
        rule.agreeAndEnter()
        // Index 29 is the 30th row, which must be 星际客 04, while a later clip such as 旧胶片 04 must
        // not be listed.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(29)
        rule.onNodeWithText("星际客 04").assertExists()
        rule.onNodeWithText("旧胶片 04").assertDoesNotExist()
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        rule.onNodeWithText("晨昏线 01").performClick()
        rule.onNodeWithText("第 1 期 · 晨昏线").assertExists()
        rule.onNodeWithText("P1 / 120").assertExists()
    }

    @Test
    fun consentCardOpensTheUserAgreementAndBackClosesIt() {
        rule.onNodeWithText("《用户协议》").performClick()
        rule.onNodeWithText("用户协议").assertExists()
        rule.onNodeWithText("本应用无需注册或登录账号", substring = true).assertExists()
        rule.pressBack()
        rule.onNodeWithText("同意并继续").assertExists()
    }
}
