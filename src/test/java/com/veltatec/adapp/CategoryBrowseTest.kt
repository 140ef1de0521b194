/*
 * Opens the 流体光 category from its label and checks the list. It must hold 15 clips of that
 * category only, a row must open the matching detail, and system back must return to the list. The
 * ← header must lead back to the screen showing 本期目录.
 */
package com.veltatec.adapp

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryBrowseTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun aCategoryLabelListsOnlyThatCategory() {
        rule.agreeAndEnter()
        rule.onNodeWithText("流体光").performClick()
        rule.onNodeWithText("共 15 期").assertExists()
        rule.onNodeWithText("第 2 期").assertExists()
        rule.onNodeWithText("流体光 02").assertExists()
        rule.onNodeWithText("晨昏线 01").assertDoesNotExist()
        rule.onNodeWithText("城之息 01").assertDoesNotExist()

        rule.onNodeWithText("流体光 01").performClick()
        rule.onNodeWithText("第 2 期 · 流体光").assertExists()
        rule.pressBack()
        rule.onNodeWithText("共 15 期").assertExists()
        rule.onNodeWithText("←").performClick()
        rule.onNodeWithText("本期目录").assertExists()
    }
}
