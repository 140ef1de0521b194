/*
 * Writes two items into the collection file before entering the UI. Then checks that 清除数据 in
 * settings changes nothing when cancelled and empties the items when confirmed, both on screen and
 * in the stored data.
 */
package com.veltatec.adapp

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.veltatec.adapp.data.CollectionItem
import com.veltatec.adapp.data.JsonStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun clearDataCancelsOrEmptiesTheCollection() {
        // Both items are filed under category dawn and group default, with pages 1 and 2; only how
        // many there are matters here.
        val two = listOf("dawn-01", "fluid-01").mapIndexed { i, id -> CollectionItem(id, id, "dawn", i + 1, "default", 1L) }
        JsonStore.save(rule.activity, JsonStore.load(rule.activity).copy(items = two))
        rule.agreeAndEnter()
        rule.onNodeWithText("我的").performClick()
        rule.onNode(hasText("设置") and hasClickAction()).performScrollTo().performClick()
        // The spaces around 2 keep the match on the standalone count rather than a 2 inside a
        // longer number.
        rule.onNodeWithText(" 2 ", substring = true).assertExists()

        rule.onNodeWithText("清除数据").performScrollTo().performClick()
        rule.onNodeWithText("取消").performClick()
        rule.onNodeWithText("确认清除").assertDoesNotExist()
        assertEquals(2, JsonStore.loadAfterFlush(rule.activity).items.size)

        rule.onNodeWithText("清除数据").performScrollTo().performClick()
        rule.onNodeWithText("确认清除").performClick()
        rule.onNodeWithText(" 0 ", substring = true).assertExists()
        assertEquals(0, JsonStore.loadAfterFlush(rule.activity).items.size)
    }
}
