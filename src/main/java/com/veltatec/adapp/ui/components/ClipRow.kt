/*
 * Renders one clip as a full-width clickable row: a cropped cover thumbnail, a one-line title over
 * a subtitle, and an optional trailing slot. The cover is decoded from assets through AssetImages
 * and cached per cover name. A null bitmap leaves the card-coloured box empty.
 */
package com.veltatec.adapp.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veltatec.adapp.ui.theme.QlDimen
import com.veltatec.adapp.ui.theme.onBg
import com.veltatec.adapp.ui.theme.terracotta
import com.veltatec.adapp.ui.theme.warmDarkCard
import com.veltatec.adapp.util.AssetImages

/** 列表中的一条壁纸：缩略图、标题、副标题；点整行 = onClick，trailing 可放自带点击的尾部。 */
@Composable
fun ClipRow(cover: String, title: String, subtitle: String, onClick: () -> Unit, trailing: @Composable () -> Unit = {}) {
    val ctx = LocalContext.current
    // Sample size 8 decodes an eighth of each side, e.g. a 1080×1920 cover becomes 135×240, enough
    // for a thumbnail; keyed on cover, so it redecodes only when the name changes.
    val bmp = remember(cover) { AssetImages.cover(ctx, cover, 8) }
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(Modifier.size(QlDimen.ThumbSize).clip(RoundedCornerShape(8.dp)).background(warmDarkCard)) {
            if (bmp != null) {
                Image(bmp.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
        }
        Spacer(Modifier.width(12.dp))
        // Weight 1 gives the text column whatever width the thumbnail and trailing leave, so a
        // long title ellipsizes instead of pushing trailing off the row.
        Column(Modifier.weight(1f)) {
            Text(title, color = onBg, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(2.dp))
            Text(subtitle, color = terracotta, fontSize = 12.sp)
        }
        // A clickable inside trailing consumes its own taps, so the row's onClick fires only for
        // taps elsewhere in the row.
        trailing()
    }
}
