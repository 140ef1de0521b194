/*
 * Reads the bundled clip list and answers page, id, category and cover queries from it. Every
 * query goes through load, which caches the list only after a full parse succeeds. A failed read
 * returns an empty list and is tried again on the next call.
 */
package com.veltatec.adapp.data

import android.content.Context
import org.json.JSONArray

/** 清单索引：解析 assets 内置的 data/clips.json，成功后缓存在内存。 */
object ClipIndex {
    private var cached: List<ClipMeta> = emptyList()
    private var loaded = false

    fun load(context: Context): List<ClipMeta> {
        if (loaded) return cached
        return try {
            val text = context.assets.open("data/clips.json").bufferedReader().use { it.readText() }
            val arr = JSONArray(text)
            val out = ArrayList<ClipMeta>()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                // dur defaults to 6 and hero to 0. A missing string field throws, which fails the
                // whole load.
                out.add(
                    ClipMeta(
                        id = o.getString("id"),
                        file = o.getString("file"),
                        cover = o.getString("cover"),
                        title = o.getString("title"),
                        rec = o.getString("rec"),
                        cat = o.getString("cat"),
                        dur = o.optInt("dur", 6),
                        hero = o.optInt("hero", 0),
                    )
                )
            }
            cached = out
            loaded = true
            out
        } catch (e: Exception) {
            emptyList()
        }
    }

    /** 第 n 页（从 1 开始），按清单顺序。 */
    fun byPage(context: Context, pageNo: Int): ClipMeta? {
        val list = load(context)
        // Pages are 1-based, so 0, a negative number or a page past the end gives null.
        return list.getOrNull(pageNo - 1)
    }

    fun byId(context: Context, id: String): ClipMeta? = load(context).firstOrNull { it.id == id }

    /** 封面流：hero 为 1~5 的片段，按 hero 排序。 */
    fun coverStories(context: Context): List<CoverStory> {
        val list = load(context)
        // heroRank renumbers from 1 in hero order, while pageNo is the clip's position in the full
        // list; for example, heroes 3 and 5 get ranks 1 and 2.
        return list.filter { it.hero in 1..5 }
            .sortedBy { it.hero }
            .mapIndexed { i, c -> CoverStory(heroRank = i + 1, clip = c, pageNo = list.indexOf(c) + 1) }
    }

    /** 某分类下所有片段。 */
    fun byCategory(context: Context, catId: String): List<ClipMeta> =
        load(context).filter { it.cat == catId }

    /**
     * Returns 0 when the id is absent, because indexOfFirst gives -1.
     */
    fun pageNoOf(context: Context, clipId: String): Int =
        load(context).indexOfFirst { it.id == clipId } + 1
}
