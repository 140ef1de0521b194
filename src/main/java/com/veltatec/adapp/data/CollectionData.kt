/*
 * Pairs the group list with the saved items, read and written whole.
 */
package com.veltatec.adapp.data

data class CollectionData(
    val groups: List<CollectionGroup>,
    val items: List<CollectionItem>
)
