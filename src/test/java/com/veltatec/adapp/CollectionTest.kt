/*
 * Walks the 辑录 tab from empty to two saved clips. Page 1 is saved by double-tapping in the flip
 * tab and page 2 through the detail page's 收藏 button. The tab must then list both newest first,
 * switch to page order on the toggle, open detail from a row, and jump the flip tab to the tapped
 * page label.
 */
package com.veltatec.adapp

import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectionTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Returns the node's top edge in root coordinates; a smaller y means the row is drawn higher,
     * which is how sort order is compared.
     */
    private fun y(title: String) = rule.onNodeWithText(title).fetchSemanticsNode().positionInRoot.y

    @Test
    fun savedClipsAreListedSortedAndOpenTheirDetailOrFlipPage() {
        rule.agreeAndEnter()
        rule.onNodeWithText("辑录").performClick()
        rule.onNodeWithText("0 / 200").assertExists()
        rule.onNodeWithText("还没有收藏", substring = true).assertExists()

        // Collect page 1 in the flip tab, then page 2 on its detail page.
        rule.onNodeWithText("翻阅").performClick()
        rule.onRoot().performTouchInput { doubleClick() }
        rule.onNodeWithText("已收藏").assertExists()
        // 封面 leaves the flip tab so the 流体光 01 row can be tapped to open its detail page.
        rule.onNodeWithText("封面").performClick()
        rule.onNodeWithText("流体光 01").performClick()
        rule.onNodeWithText("收藏").performClick()
        assertEquals("已加入辑录", latestToast())
        rule.pressBack()

        rule.onNodeWithText("辑录").performClick()
        rule.onNodeWithText("2 / 200").assertExists()
        assertTrue("newest first", y("流体光 01") < y("晨昏线 01"))
        rule.onNodeWithText("按时间").performClick()
        rule.onNodeWithText("按页码").assertExists()
        assertTrue("by page", y("晨昏线 01") < y("流体光 01"))

        rule.onNodeWithText("晨昏线 01").performClick()
        rule.onNodeWithText("第 1 期 · 晨昏线").assertExists()
        rule.pressBack()
        rule.onNodeWithText("P2").performClick()
        rule.onNodeWithText("P2 / 120").assertExists()
    }
}
