/*
 * Pairs a ClipMeta with its hero rank and a page number.
 */
package com.veltatec.adapp.data

data class CoverStory(
    val heroRank: Int,
    val clip: ClipMeta,
    val pageNo: Int
)
