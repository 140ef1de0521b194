/*
 * Checks the clip catalogue read from assets. A failed read returns an empty list without being
 * kept, pages are numbered from 1 and give 0 for an unknown id, and cover stories follow hero
 * rank.
 */
package com.veltatec.adapp.data

import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.content.res.Resources
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClipIndexTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aMissingCatalogueGivesNothingAndTheNextLoadRetries() {
        // Resets the static loaded flag by reflection, so this test starts from an unloaded index
        // whatever ran before it.
        ClipIndex::class.java.getDeclaredField("loaded").apply { isAccessible = true }.setBoolean(null, false)
        // The framework's own assets hold no data/clips.json.
        val noCatalogue = object : ContextWrapper(ctx) {
            override fun getAssets(): AssetManager = Resources.getSystem().assets
        }
        assertEquals(emptyList<ClipMeta>(), ClipIndex.load(noCatalogue))
        // The real context then loads all 120 clips, which shows the empty result was not kept.
        assertEquals(120, ClipIndex.load(ctx).size)
    }

    @Test
    fun pagesAreOneBased() {
        assertEquals("dawn-01", ClipIndex.byPage(ctx, 1)?.id)
        assertEquals("simple-15", ClipIndex.byPage(ctx, 120)?.id)
        assertNull(ClipIndex.byPage(ctx, 0))
        assertNull(ClipIndex.byPage(ctx, 121))
        assertEquals(2, ClipIndex.pageNoOf(ctx, "fluid-01"))
        assertEquals(0, ClipIndex.pageNoOf(ctx, "no-such-clip"))
    }

    @Test
    fun coverStoriesRankByHeroNotByPage() {
        val stories = ClipIndex.coverStories(ctx)
        assertEquals(listOf(1, 2, 3, 4, 5), stories.map { it.heroRank })
        assertEquals(listOf(1, 2, 3, 4, 5), stories.map { it.clip.hero })
        // Hero ranks 1 to 5 sit on pages 10, 28, 5, 38 and 19, so ordering by page would give a
        // different list.
        assertEquals(listOf(10, 28, 5, 38, 19), stories.map { it.pageNo })
    }
}
