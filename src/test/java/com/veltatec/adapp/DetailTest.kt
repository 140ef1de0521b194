/*
 * Covers the detail page. 收藏 toggles a JsonStore entry with matching toasts, 设为壁纸 hands a bitmap
 * to WallpaperManager, and the previous and next buttons step through clips and disable at the
 * ends. The second test fills the store with 200 items before consent to check that a full
 * collection refuses new saves.
 */
package com.veltatec.adapp

import android.app.WallpaperManager
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.veltatec.adapp.data.CollectionItem
import com.veltatec.adapp.data.JsonStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import stubs.WallpaperServiceStandIn

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun collectToggleSetWallpaperAndStep() {
        rule.agreeAndEnter()
        rule.onNodeWithText("晨昏线 01").performClick()
        rule.onNodeWithText("收藏").performClick()
        assertEquals("已加入辑录", latestToast())
        // loadAfterFlush is used instead of load so the check sees the save the tap queued.
        assertEquals(listOf("dawn-01"), JsonStore.loadAfterFlush(rule.activity).items.map { it.clipId })
        rule.onNodeWithText("已收藏").performClick()
        assertEquals("已取消收藏", latestToast())
        assertEquals(0, JsonStore.loadAfterFlush(rule.activity).items.size)

        rule.onNodeWithText("设为壁纸").performClick()
        assertEquals("已设为桌面壁纸", latestToast())
        // The Robolectric shadow of WallpaperManager records the bitmap it was given; 180 by 320
        // is the size the page set for the first clip.
        val wallpaper = Shadow.extract<WallpaperServiceStandIn>(WallpaperManager.getInstance(rule.activity)).bitmap!!
        assertEquals(180 to 320, wallpaper.width to wallpaper.height)

        rule.onNodeWithText("‹ 上一张").assertIsNotEnabled()
        rule.onNodeWithText("下一张 ›").performClick()
        rule.onNodeWithText("第 2 期 · 流体光").assertExists()
        rule.onNodeWithText("‹ 上一张").performClick()
        rule.onNodeWithText("P1 / 120").assertExists()
    }

    @Test
    fun aFullCollectionRefusesAndTheLastPageStopsNext() {
        // Writing 200 entries before agreeAndEnter fills the store to the cap, so the later 收藏 tap
        // must be refused and the count must stay at 200.
        val full = (1..200).map { CollectionItem("x$it", "x", "dawn", 1, "default", it.toLong()) }
        val store = JsonStore.load(rule.activity)
        JsonStore.save(rule.activity, store.copy(items = full))
        rule.agreeAndEnter()
        rule.onNodeWithText("搜索全部 120 期 ›").performClick()
        rule.onNode(hasSetTextAction()).performTextReplacement("素与简 15")
        rule.onNodeWithText("第 120 期 · 素与简").performClick()

        rule.onNodeWithText("收藏").performClick()
        assertEquals("辑录已满 200 张", latestToast())
        assertEquals(200, JsonStore.loadAfterFlush(rule.activity).items.size)
        rule.onNodeWithText("下一张 ›").assertIsNotEnabled()
        rule.onNodeWithText("‹ 上一张").performClick()
        rule.onNodeWithText("P119 / 120").assertExists()
    }
}
