/*
 * Fixed list of category ids and display names, with lookups by id.
 */
package com.veltatec.adapp.data

/** 8 个分类；未知 id 回落到第一个。 */
object Categories {
    val ALL: List<Category> = listOf(
        Category("dawn", "晨昏线"),
        Category("fluid", "流体光"),
        Category("city", "城之息"),
        Category("nature", "山海间"),
        Category("macro", "微物志"),
        Category("space", "星际客"),
        Category("retro", "旧胶片"),
        Category("simple", "素与简"),
    )

    /**
     * An unknown id falls back to ALL[0], so a lookup never fails; for example, byId("x") gives
     * dawn.
     */
    fun byId(id: String): Category = ALL.firstOrNull { it.id == id } ?: ALL[0]

    fun nameOf(id: String): String = byId(id).name
}
