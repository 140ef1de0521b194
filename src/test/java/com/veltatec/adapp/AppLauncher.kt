/*
 * Prints the texts the app renders before and after consent, without asserting anything.
 */
package com.veltatec.adapp

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app: MainActivity under Robolectric, its host here. Prints the texts on screen after
 * the launch, and again after tapping 同意并继续 and letting the splash end.
 * Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        // Lets the first composition settle before the semantics tree is read.
        rule.waitForIdle()
        show("launched")
        rule.agreeAndEnter()
        show("after 同意并继续 and the splash")
    }

    private fun show(title: String) {
        val texts = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            // Collects the Text property of every node in the unmerged tree, depth first, so
            // nested texts are listed separately in tree order.
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach(::walk)
        }
        walk(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        println("== $title ==\n" + texts.joinToString("\n"))
    }
}
