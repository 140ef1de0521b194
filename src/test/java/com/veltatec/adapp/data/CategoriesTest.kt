/*
 * Checks name lookup, and that byId returns the first category for an unknown or empty id.
 */
package com.veltatec.adapp.data

import org.junit.Assert.assertEquals
import org.junit.Test

class CategoriesTest {
    @Test
    fun anUnknownOrEmptyIdFallsBackToTheFirstCategory() {
        assertEquals("星际客", Categories.nameOf("space"))
        assertEquals(Categories.ALL[0], Categories.byId("no-such-id"))
        assertEquals(Categories.ALL[0], Categories.byId(""))
    }
}
