/*
 * Checks FlipEngine's page rules: a released drag flips only past the 0.25 threshold, pages stay
 * between 1 and the page count, jumps are clamped, and a second flip is refused while one is
 * animating. Animations run on AndroidUiDispatcher.Main, so each action is followed by one second
 * of main-looper idling, and the scope is cancelled after each test.
 */
package com.veltatec.adapp.engine

import android.os.Looper
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FlipEngineTest {
    /** The app's own main-thread dispatcher, whose frame clock runs the flip animations. */
    private val scope = CoroutineScope(AndroidUiDispatcher.Main)

    @After
    fun stop() = scope.cancel()

    /** Lets every running flip finish. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun drag(engine: FlipEngine, progress: Float) {
        engine.dragTo(progress)
        // With 0.25 as the threshold, drags of ±0.2 stay on the same page and drags of ±0.3 turn
        // one page in the drag's direction.
        engine.releaseDrag(0.25f, scope)
        settle()
    }

    @Test
    fun aDragFlipsOnlyPastTheThresholdEitherWay() {
        val engine = FlipEngine(10, 5)
        drag(engine, 0.2f)
        assertEquals(5, engine.currentPage)
        assertEquals(0f, engine.dragProgress)
        drag(engine, 0.3f)
        assertEquals(6, engine.currentPage)
        drag(engine, -0.3f)
        assertEquals(5, engine.currentPage)
        drag(engine, -0.2f)
        assertEquals(5, engine.currentPage)
    }

    @Test
    fun noFlipGoesPastTheFirstOrLastPage() {
        val first = FlipEngine(3, 1)
        // tryFlip returns false when refused, here because page 1 has no page before it.
        assertFalse(first.tryFlip(-1, scope))
        drag(first, -0.9f)
        assertEquals(1, first.currentPage)
        val last = FlipEngine(3, 3)
        assertTrue(last.isAtEnd())
        assertFalse(last.tryFlip(1, scope))
        drag(last, 0.9f)
        assertEquals(3, last.currentPage)
    }

    @Test
    fun jumpToClampsIntoTheBook() {
        val engine = FlipEngine(10, 5)
        engine.jumpTo(99, scope)
        settle()
        assertEquals(10, engine.currentPage)
        engine.jumpTo(-3, scope)
        settle()
        assertEquals(1, engine.currentPage)
    }

    @Test
    fun oneFlipRunsAtATime() {
        val engine = FlipEngine(10, 1)
        assertTrue(engine.tryFlip(1, scope))
        assertFalse(engine.tryFlip(1, scope))
        // While the first flip is running, the jump and the drag change nothing. The page ends at
        // 2, which is the first flip's result alone.
        engine.jumpTo(8, scope)
        drag(engine, 0.9f)
        assertEquals(2, engine.currentPage)
        assertFalse(engine.isAnimating)
    }
}
