/*
 * Checks the search page opened from the cover: a keyword with no match shows the empty message, a
 * matching keyword lists its results, and tapping a result opens that clip's detail.
 */
package com.veltatec.adapp

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun aKeywordFindsClipsThatOpenTheirDetail() {
        rule.agreeAndEnter()
        rule.onNodeWithText("搜索全部 120 期 ›").performClick()
        rule.onNodeWithText("输入关键词", substring = true).assertExists()

        val field = rule.onNode(hasSetTextAction())
        field.performTextReplacement("不存在")
        rule.onNodeWithText("没有找到与「不存在」相关的壁纸").assertExists()
        // "05" is in one title of each category.
        field.performTextReplacement("05")
        // Pages cycle through the 8 categories, so dawn's fifth clip falls on page 1 + 4 × 8 = 33
        // and fluid's on 34.
        rule.onNodeWithText("找到 8 期").assertExists()
        rule.onNodeWithText("第 34 期 · 流体光").assertExists()
        rule.onNodeWithText("晨昏线 05").performClick()
        rule.onNodeWithText("第 33 期 · 晨昏线").assertExists()

        // Back closes the detail, and the ← arrow then leaves search for the cover.
        rule.pressBack()
        rule.onNodeWithText("←").performClick()
        rule.onNodeWithText("本期目录").assertExists()
    }
}
