/*
 * Shared steps for the Robolectric UI tests. Each one waits until the UI or the main looper has
 * caught up, so the next assertion sees the result.
 */
package com.veltatec.adapp

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Taps 同意并继续 on the consent card and waits for the splash to hand over to the cover tab. */
fun ComposeTestRule.agreeAndEnter() {
    onNodeWithText("同意并继续").performClick()
    waitForText("本期目录")
}

fun ComposeTestRule.waitForText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** The system Back key, as the user presses it. */
fun AndroidComposeTestRule<*, out ComponentActivity>.pressBack() {
    runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
    waitForIdle()
}

fun latestToast(): String? {
    // Runs pending main-looper tasks first, so a toast posted from the UI has been recorded before
    // it is read.
    shadowOf(Looper.getMainLooper()).idle()
    return ShadowToast.getTextOfLatestToast()
}
