/*
 * Holds navigation route names, plus patterns whose braced segment is filled in by the matching
 * builder function.
 */
package com.veltatec.adapp.ui.navigation

object Routes {
    const val SPLASH = "splash"
    const val MAIN = "main"
    const val SEARCH = "search"
    const val FOOTPRINT = "footprint"
    const val SETTINGS = "settings"
    const val ABOUT = "about"
    const val GUIDE = "guide"

    /**
     * The builder below replaces the braced segment, so category("5") gives "category/5", the same
     * shape as this pattern.
     */
    const val CATEGORY_ARG = "category/{catId}"
    fun category(catId: String) = "category/$catId"

    const val AGREEMENT_ARG = "agreement/{key}"
    fun agreement(key: String) = "agreement/$key"

    const val DETAIL_ARG = "detail/{clipId}"
    fun detail(clipId: String) = "detail/$clipId"

    // Tab indices
    const val TAB_COVER = 0
    const val TAB_FLIP = 1
    const val TAB_COLLECTION = 2
    const val TAB_MY = 3
}
