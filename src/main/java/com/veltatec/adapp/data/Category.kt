/*
 * Holds one category's id and display name, compared by value.
 */
package com.veltatec.adapp.data

data class Category(
    val id: String,
    val name: String
)
