/*
 * Checks that ClipPlayer waits for its TextureView's surface before playing, that toggle pauses
 * and restarts it, and that losing the surface releases it. play() does the shared setup, giving
 * the shadow MediaPlayer a 1000 ms clip with no preparation delay.
 */
package com.veltatec.adapp.engine

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.TextureView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class ClipPlayerTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    /** Prepares [asset] on a TextureView and hands it the surface the GPU would give it. */
    private fun play(asset: String): Pair<ClipPlayer, TextureView> {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val tv = TextureView(ctx)
        val player = ClipPlayer(ctx)
        player.prepare(asset, tv)
        assertFalse(player.isPrepared)
        // Calls the listener by hand, because Robolectric renders nothing. As the check above
        // shows, the player is not prepared until this call and the looper idle.
        tv.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 10, 10)
        shadowOf(Looper.getMainLooper()).idle()
        return player to tv
    }

    @Test
    fun aClipPlaysOnceTheSurfaceIsThereTogglesAndIsReleasedWithIt() {
        val (player, tv) = play("clips/dawn.mp4")
        assertTrue(player.isPrepared && player.isPlaying)
        player.toggle()
        assertFalse(player.isPlaying)
        player.toggle()
        assertTrue(player.isPlaying)
        tv.surfaceTextureListener!!.onSurfaceTextureDestroyed(SurfaceTexture(0))
        assertFalse(player.isPrepared || player.isPlaying)
        // Calling resume after the surface is gone leaves the player stopped.
        player.resume()
        assertFalse(player.isPlaying)
    }

    @Test
    fun aMissingClipNeverPlays() {
        // The missing asset still receives a surface, so the failure comes from the file alone.
        val (player, _) = play("clips/missing.mp4")
        assertFalse(player.isPrepared || player.isPlaying)
    }
}
