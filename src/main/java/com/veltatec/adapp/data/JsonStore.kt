/*
 * Keeps a CollectionData in one JSON file at data/collection.json under the app's files directory.
 * load reads on the calling thread and falls back to a single default group when the file is
 * missing or unreadable. save only queues the write on a single-thread executor, so writes run in
 * call order after save has returned. loadAfterFlush waits for those queued writes before reading,
 * and clear relies on it to empty the items while keeping the groups.
 */
package com.veltatec.adapp.data

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object JsonStore {

    /**
     * One worker thread, so queued saves run one at a time and in submission order.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val writeLock = Any()

    /**
     * Creates the data directory when it is absent, so the returned path can be written.
     */
    private fun file(context: Context): File {
        val dir = File(context.filesDir, "data")
        if (!dir.exists()) dir.mkdirs()
        return File(dir, "collection.json")
    }

    /**
     * Does not wait for queued saves, so it can return data older than the last save call.
     */
    fun load(context: Context): CollectionData {
        val f = file(context)
        if (!f.exists()) {
            return CollectionData(
                groups = listOf(CollectionGroup("default", "默认组")),
                items = emptyList()
            )
        }
        // A missing key, a wrong type or bad JSON in any entry throws and lands in the catch,
        // which drops the whole file's contents for this call.
        return try {
            val json = JSONObject(f.readText())
            // A missing array is treated as empty rather than as an error.
            val groupsArr = json.optJSONArray("groups") ?: JSONArray()
            val itemsArr = json.optJSONArray("items") ?: JSONArray()
            val groups = mutableListOf<CollectionGroup>()
            for (i in 0 until groupsArr.length()) {
                val g = groupsArr.getJSONObject(i)
                groups.add(CollectionGroup(g.getString("id"), g.getString("name")))
            }
            val items = mutableListOf<CollectionItem>()
            for (i in 0 until itemsArr.length()) {
                val it = itemsArr.getJSONObject(i)
                items.add(
                    CollectionItem(
                        clipId = it.getString("clipId"),
                        title = it.getString("title"),
                        cat = it.getString("cat"),
                        page = it.getInt("page"),
                        group = it.getString("group"),
                        savedAt = it.getLong("savedAt")
                    )
                )
            }
            // Keeps at least one group: an empty groups array still yields the default group,
            // while the items read are kept.
            if (groups.isEmpty()) groups.add(CollectionGroup("default", "默认组"))
            CollectionData(groups, items)
        } catch (e: Exception) {
            CollectionData(
                groups = listOf(CollectionGroup("default", "默认组")),
                items = emptyList()
            )
        }
    }

    /**
     * Returns at once; the application context is captured so the queued task holds no
     * shorter-lived context.
     */
    fun save(context: Context, data: CollectionData) {
        val app = context.applicationContext
        executor.execute {
            synchronized(writeLock) {
                try {
                    val json = JSONObject()
                    val groupsArr = JSONArray()
                    for (g in data.groups) {
                        groupsArr.put(
                            JSONObject().apply {
                                put("id", g.id)
                                put("name", g.name)
                            }
                        )
                    }
                    val itemsArr = JSONArray()
                    for (i in data.items) {
                        itemsArr.put(
                            JSONObject().apply {
                                put("clipId", i.clipId)
                                put("title", i.title)
                                put("cat", i.cat)
                                put("page", i.page)
                                put("group", i.group)
                                put("savedAt", i.savedAt)
                            }
                        )
                    }
                    json.put("groups", groupsArr)
                    json.put("items", itemsArr)
                    // Rewrites the whole file each time; any exception is swallowed, so the caller
                    // never learns that a save failed.
                    file(app).writeText(json.toString())
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Blocks the calling thread, and get throws TimeoutException if the queued writes take longer
     * than 2 seconds.
     */
    fun loadAfterFlush(context: Context): CollectionData {
        // Wait until queued writes have run before reading the file.
        executor.submit { }.get(2, TimeUnit.SECONDS)
        return load(context)
    }

    /**
     * The emptied items are written by a new queued save, so the file may not have changed yet
     * when this returns.
     */
    fun clear(context: Context) {
        // Waits for the queue first, so groups from pending saves are kept.
        val c = loadAfterFlush(context)
        save(context, c.copy(items = emptyList()))
    }
}
