/*
 * Decodes cover images from the assets covers folder, downsampled by the given factor, and turns
 * any open or decode exception into null.
 */
package com.veltatec.adapp.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** 读取 assets/covers 下的海报图。 */
object AssetImages {
    /** inSampleSize 为缩小倍数（2 = 宽高各一半）；文件缺失或解码失败返回 null。 */
    fun cover(context: Context, name: String, inSampleSize: Int): Bitmap? = try {
        context.assets.open("covers/$name").use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().also { o -> o.inSampleSize = inSampleSize })
        }
    } catch (e: Exception) {
        null
    }
}
