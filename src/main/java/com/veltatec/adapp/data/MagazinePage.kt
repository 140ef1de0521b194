/*
 * One magazine page: its number, clip id, title, recLine and category.
 */
package com.veltatec.adapp.data

data class MagazinePage(
    val pageNo: Int,
    val clipId: String,
    val title: String,
    val recLine: String,
    val category: String
)
