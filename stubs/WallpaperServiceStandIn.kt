// Stand-in for the device's wallpaper service: a Robolectric shadow of WallpaperManager that keeps
// the bitmap it is given. Robolectric's own shadow cannot load at sdk 35. Test class path only;
// applied to every Robolectric run by src/test/resources/robolectric.properties.
package stubs

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(WallpaperManager::class)
class WallpaperServiceStandIn {
    /** The bitmap last set as the wallpaper, or null. */
    var bitmap: Bitmap? = null
        private set

    @Implementation
    protected fun setBitmap(fullImage: Bitmap?, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
        bitmap = fullImage
        // Fixed 1; the real WallpaperManager returns the new wallpaper's id.
        return 1
    }
}
