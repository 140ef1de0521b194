/*
 * Pairs a collection group's id with its name, compared by value.
 */
package com.veltatec.adapp.data

data class CollectionGroup(
    val id: String,
    val name: String
)
