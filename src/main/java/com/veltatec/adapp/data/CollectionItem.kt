/*
 * One saved clip entry, stored by JsonStore under these exact key names.
 */
package com.veltatec.adapp.data

data class CollectionItem(
    val clipId: String,
    val title: String,
    val cat: String,
    val page: Int,
    val group: String,
    val savedAt: Long
)
