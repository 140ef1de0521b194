/*
 * Shows the title one character at a time, then fades the whole screen out and hands control to
 * the caller. One launched coroutine advances printedCount and then sets fadingOut. Each
 * character's alpha and the screen alpha animate from those two states. onDone runs only after the
 * 300 ms fade has had time to finish.
 */
package com.veltatec.adapp.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Typewriter-style splash: each Chinese char fades in at 90ms cadence,
 * then everything fades together and calls [onDone].
 */
@Composable
fun SplashScreen(onDone: () -> Unit) {
    val title = "趣览动态壁纸精选"
    // Number of title characters shown so far, from 0 to title.length; it also drives the progress
    // text.
    var printedCount by remember { mutableIntStateOf(0) }
    var fadingOut by remember { mutableStateOf(false) }

    // Whole-screen alpha stays at 1 until fadingOut flips, then eases to 0 over 300 ms, which
    // matches the delay before onDone.
    val fade by animateFloatAsState(
        targetValue = if (fadingOut) 0f else 1f,
        animationSpec = tween(300),
        label = "splashFade"
    )

    // Keyed on Unit, so the sequence runs once while this composable stays in composition; with 8
    // characters it takes 8×90 + 200 + 300 = 1220 ms before onDone.
    LaunchedEffect(Unit) {
        // type char by char
        for (i in title.indices) {
            delay(90)
            printedCount = i + 1
        }
        delay(200)
        fadingOut = true
        delay(300)
        onDone()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5EDE4))
            .alpha(fade),
        contentAlignment = Alignment.Center
    ) {
        // chunked(4) splits the eight-character title into two rows of four.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // rows of 4 chars, horizontally printed
            title.chunked(4).forEach { line ->
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Each character's index comes from title.indexOf, the first match, which
                    // equals its position because no character repeats. A character shows once
                    // printedCount passes its index; for example, index 3 appears when
                    // printedCount becomes 4.
                    line.forEach { ch ->
                        val globalIdx = title.indexOf(ch)
                        val charAlpha by animateFloatAsState(
                            targetValue = if (globalIdx < printedCount) 1f else 0f,
                            animationSpec = tween(150),
                            label = "char$globalIdx"
                        )
                        Text(
                            text = ch.toString(),
                            modifier = Modifier.alpha(charAlpha),
                            color = Color(0xFF2A1200),
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            Spacer(Modifier.height(40.dp))
            // Counts up with printedCount, for example 3/8 after the third tick.
            Text(
                "正在装订… $printedCount/${title.length}",
                color = Color(0xFFB8A898),
                fontSize = 13.sp
            )
        }
    }
}
