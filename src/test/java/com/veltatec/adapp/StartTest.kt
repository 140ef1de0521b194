/*
 * Checks the consent card at launch. Agreeing saves the agreed flag and enters the main screen, a
 * second launch goes straight in, and declining finishes the activity without saving. An empty
 * compose rule is used so each test can launch MainActivity itself through ActivityScenario, which
 * the first test does twice.
 */
package com.veltatec.adapp

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.veltatec.adapp.util.Prefs
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun agreeingEntersMainAndALaterStartSkipsTheConsentCard() {
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.agreeAndEnter()
            assertTrue(Prefs.getBoolean("agreed", false))
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.onNodeWithText("同意并继续").assertDoesNotExist()
            rule.waitForText("本期目录")
            // Back from main leaves the app: the splash is not on the back stack.
            scenario.onActivity {
                it.onBackPressedDispatcher.onBackPressed()
                assertTrue(it.isFinishing)
            }
        }
    }

    @Test
    fun decliningFinishesTheActivity() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.onNodeWithText("不同意，退出").performClick()
            scenario.onActivity { assertTrue(it.isFinishing) }
            assertFalse(Prefs.getBoolean("agreed", false))
        }
    }
}
