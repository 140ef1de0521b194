/*
 * Draws the header row of secondary screens: a tappable back arrow, then a bold title, both at
 * 20sp and centred vertically.
 */
package com.veltatec.adapp.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veltatec.adapp.ui.theme.onBg
import com.veltatec.adapp.ui.theme.onBgDim

/** 二级页顶栏：「←」返回 + 标题。 */
@Composable
fun BackHeader(title: String, onBack: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clickable comes before the 4dp padding, so the padding widens the tap area around the
        // arrow instead of shrinking it; tests tap this "←" text to go back.
        Text("←", color = onBgDim, fontSize = 20.sp, modifier = Modifier.clickable(onClick = onBack).padding(4.dp))
        Spacer(Modifier.width(8.dp))
        Text(title, color = onBg, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
}
