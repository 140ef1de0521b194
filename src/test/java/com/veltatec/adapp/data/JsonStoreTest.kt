/*
 * Checks the collection file stored at filesDir/data/collection.json: saved data loads back equal,
 * a truncated file gives only the default group, and clear drops the items but keeps the groups.
 */
package com.veltatec.adapp.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JsonStoreTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * This default group is what an empty or broken file falls back to. data adds a second group
     * so that clear keeping the groups can be seen.
     */
    private val default = listOf(CollectionGroup("default", "默认组"))
    private val data = CollectionData(
        groups = default + CollectionGroup("g2", "第二组"),
        items = listOf(CollectionItem("dawn-01", "晨昏线 01", "dawn", 1, "g2", 42L))
    )

    @Test
    fun whatIsSavedLoadsBack() {
        JsonStore.save(ctx, data)
        assertEquals(data, JsonStore.loadAfterFlush(ctx))
    }

    @Test
    fun aBrokenFileGivesTheDefaultGroupAndNoItems() {
        JsonStore.loadAfterFlush(ctx)
        // The JSON stops in the middle of an object, so parsing fails.
        File(ctx.filesDir, "data/collection.json").writeText("{\"items\": [{\"clipId\": ")
        assertEquals(CollectionData(default, emptyList()), JsonStore.load(ctx))
    }

    @Test
    fun clearEmptiesTheItemsButKeepsTheGroups() {
        JsonStore.save(ctx, data)
        JsonStore.loadAfterFlush(ctx)
        JsonStore.clear(ctx)
        assertEquals(data.copy(items = emptyList()), JsonStore.loadAfterFlush(ctx))
    }
}
