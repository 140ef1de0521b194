/*
 * Hands a bitmap to the system WallpaperManager and reports success as a Boolean instead of
 * letting errors escape.
 */
package com.veltatec.adapp.engine

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap

/** 把一张静态海报/封面图设为系统壁纸。
 *  需要 SET_WALLPAPER 权限。 */
object WallpaperSetter {
    /** 系统壁纸能设就设：成功返回 true。失败（bitmap 为空/设置时抛异常）返回 false。 */
    fun setWallpaper(context: Context, bitmap: Bitmap?): Boolean {
        if (bitmap == null) return false
        return try {
            // Any exception from setBitmap, not just one type, is turned into false below.
            WallpaperManager.getInstance(context).setBitmap(bitmap)
            true
        } catch (e: Exception) {
            false
        }
    }
}
