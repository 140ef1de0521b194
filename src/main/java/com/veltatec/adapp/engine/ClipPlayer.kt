/*
 * Plays a video from the app's assets onto a TextureView and tracks whether it is prepared and
 * playing. prepare releases any earlier player and installs a surface listener. Playback starts at
 * once if the view's texture already exists, or otherwise when the texture becomes available.
 * startWith wraps the texture in a Surface and prepares a MediaPlayer asynchronously; its prepared
 * callback starts playback and calls onReady. pause, resume and toggle act through the two flags.
 * release tears everything down and also runs when the texture is destroyed.
 */
package com.veltatec.adapp.engine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView

class ClipPlayer(private val context: Context) {

    /**
     * Set only after startWith reaches prepareAsync without throwing; null before that and after
     * release.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var textureView: TextureView? = null
    private var surface: Surface? = null

    /**
     * Becomes true only in the prepared callback, so it lags prepare until the background
     * preparation finishes; release resets it.
     */
    var isPrepared = false
        private set

    var isPlaying = false
        private set

    fun prepare(assetPath: String, textureView: TextureView, loop: Boolean = true, onReady: () -> Unit = {}) {
        // Releasing first means a second prepare call drops the earlier player and surface before
        // new ones are made.
        release()
        this.textureView = textureView

        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                startWith(assetPath, loop, onReady, surfaceTexture)
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {}
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                // Returning true lets TextureView release the SurfaceTexture itself, after the
                // player and our Surface have been released here.
                release()
                return true
            }
            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
        }

        // If surface already available, start immediately
        if (textureView.isAvailable) {
            val st = textureView.surfaceTexture
            if (st != null) {
                startWith(assetPath, loop, onReady, st)
            }
        }
    }

    private fun startWith(assetPath: String, loop: Boolean, onReady: () -> Unit, st: SurfaceTexture) {
        surface = Surface(st)
        try {
            val mp = MediaPlayer()
            val afd = context.assets.openFd(assetPath)
            // use closes the asset descriptor once setDataSource has read it.
            afd.use { mp.setDataSource(it) }
            mp.setSurface(surface)
            mp.isLooping = loop
            mp.setOnPreparedListener {
                isPrepared = true
                mp.start()
                isPlaying = true
                onReady()
            }
            mp.setOnErrorListener { _, _, _ -> true }
            // Preparation runs in the background; playback begins only in the prepared listener
            // above.
            mp.prepareAsync()
            mediaPlayer = mp
        } catch (_: Exception) {}
    }

    fun pause() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.pause()
                isPlaying = false
            }
        }
    }

    fun resume() {
        mediaPlayer?.let {
            // The isPrepared check keeps resume from starting a player that is still preparing.
            if (!it.isPlaying && isPrepared) {
                it.start()
                isPlaying = true
            }
        }
    }

    fun toggle() {
        if (isPlaying) pause() else resume()
    }

    fun release() {
        try {
            // Each teardown call is guarded on its own so an exception from one does not skip the
            // later releases and resets.
            mediaPlayer?.stop()
        } catch (_: Exception) {}
        try {
            mediaPlayer?.release()
        } catch (_: Exception) {}
        mediaPlayer = null
        try {
            surface?.release()
        } catch (_: Exception) {}
        surface = null
        textureView = null
        isPrepared = false
        isPlaying = false
    }

    /**
     * Returns the view's current content as a bitmap, or null when no view is attached or the read
     * throws.
     */
    fun getCurrentFrame(): Bitmap? {
        return try {
            textureView?.bitmap
        } catch (_: Exception) {
            null
        }
    }
}
