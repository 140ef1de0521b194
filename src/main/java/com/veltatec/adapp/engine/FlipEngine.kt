/*
 * Drives page-turn state for pages numbered 1 to totalPages, held in Compose state that the UI can
 * read. A flip starts from tryFlip, from jumpTo, or from releaseDrag after dragTo. Each sets
 * isAnimating, flipDirection and targetPage, then animates progress toward +1 or -1 over 350 ms in
 * the given scope. Only when that animation ends is currentPage committed, progress snapped back
 * to 0 and onComplete called with the new page. While isAnimating is true, the entry points that
 * start or change a flip return without effect, so only one flip runs at a time.
 */
package com.veltatec.adapp.engine

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

class FlipEngine(
    private val totalPages: Int,
    initialPage: Int = 1
) {
    /**
     * Clamped so an initial page outside the range starts at the nearest end; with 10 pages,
     * initialPage 0 gives 1.
     */
    var currentPage by mutableStateOf(initialPage.coerceIn(1, totalPages))
        private set

    /**
     * Runs from 0 toward the flip direction, so its sign matches flipDirection: 1 turns to the
     * next page, -1 to the previous.
     */
    private val flipAnim = Animatable(0f)
    var dragProgress by mutableFloatStateOf(0f)
        private set
    var isAnimating by mutableStateOf(false)
        private set
    /**
     * 0 until the first flip, then keeps the last direction, 1 or -1, even after that flip ends.
     */
    var flipDirection by mutableStateOf(0)
        private set
    var targetPage by mutableStateOf(initialPage)
        private set

    /** The animated value while a flip runs, otherwise the current drag progress. */
    fun getFlipProgress(): Float {
        return if (isAnimating) {
            flipAnim.value
        } else {
            dragProgress
        }
    }

    /**
     * Returns false with no side effects when a flip is running or the step would leave the range;
     * at page 1, direction -1 gives 0 and is refused.
     */
    fun tryFlip(direction: Int, scope: CoroutineScope, onComplete: (Int) -> Unit = {}): Boolean {
        if (isAnimating) return false
        val newPage = currentPage + direction
        if (newPage < 1 || newPage > totalPages) return false

        isAnimating = true
        flipDirection = direction
        targetPage = newPage

        scope.launch {
            flipAnim.animateTo(
                targetValue = direction.toFloat(),
                animationSpec = tween(350)
            )
            // The page changes only after the animation finishes, so during a flip currentPage
            // still names the page being turned from.
            currentPage = newPage
            // Snapping back to 0 leaves the animation ready for the next tryFlip or jumpTo, which
            // animate from wherever it rests.
            flipAnim.snapTo(0f)
            dragProgress = 0f
            isAnimating = false
            onComplete(newPage)
        }
        return true
    }

    fun jumpTo(page: Int, scope: CoroutineScope, onComplete: (Int) -> Unit = {}) {
        if (isAnimating) return
        val target = page.coerceIn(1, totalPages)
        if (target == currentPage) return

        isAnimating = true
        // A jump of several pages animates like one flip; going from page 2 to page 7 still
        // animates only to 1, then lands on 7.
        flipDirection = if (target > currentPage) 1 else -1
        targetPage = target

        scope.launch {
            flipAnim.animateTo(
                targetValue = flipDirection.toFloat(),
                animationSpec = tween(350)
            )
            currentPage = target
            flipAnim.snapTo(0f)
            dragProgress = 0f
            isAnimating = false
            onComplete(target)
        }
    }

    /**
     * Called during drag. progress in [-1, 1].
     * 1 = fully flipped to next, -1 = fully flipped to prev.
     */
    fun dragTo(progress: Float) {
        if (isAnimating) return
        // Clamped so an overshooting drag still reads as at most one full flip.
        dragProgress = progress.coerceIn(-1f, 1f)
    }

    fun releaseDrag(threshold: Float, scope: CoroutineScope, onComplete: (Int) -> Unit = {}) {
        if (isAnimating) return
        // Captured before launching so the animation starts exactly where the drag was let go.
        val progress = dragProgress

        // With threshold 0.3, a progress of -0.45 turns to the previous page, while 0.2 springs
        // back.
        if (abs(progress) >= threshold) {
            val direction = if (progress > 0) 1 else -1
            val newPage = currentPage + direction
            if (newPage < 1 || newPage > totalPages) {
                // Past the first or last page, the drag springs back to 0 instead of flipping.
                scope.launch { dragProgress = 0f }
                return
            }

            isAnimating = true
            flipDirection = direction
            targetPage = newPage

            scope.launch {
                // Starting from the drag value continues the turn from where it stopped rather
                // than restarting at 0.
                flipAnim.snapTo(progress)
                flipAnim.animateTo(
                    targetValue = direction.toFloat(),
                    animationSpec = tween(350)
                )
                currentPage = newPage
                flipAnim.snapTo(0f)
                dragProgress = 0f
                isAnimating = false
                onComplete(newPage)
            }
        } else {
            scope.launch { dragProgress = 0f }
        }
    }

    /**
     * With a single page, both this and isAtEnd are true.
     */
    fun isAtStart(): Boolean = currentPage <= 1
    fun isAtEnd(): Boolean = currentPage >= totalPages
}
