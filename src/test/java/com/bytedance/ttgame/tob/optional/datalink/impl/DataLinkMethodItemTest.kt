/*
 * Checks DataLinkMethodItem lookups: a built-in event name maps to its item, any other name maps
 * to CustomEvent, value 7 maps to OnPaySpecial, 0 maps to Unknown, and toString gives the method
 * name.
 */
package com.bytedance.ttgame.tob.optional.datalink.impl

import org.junit.Assert.assertEquals
import org.junit.Test

class DataLinkMethodItemTest {

    @Test
    fun lookups() {
        assertEquals(DataLinkMethodItem.OnPay, DataLinkMethodItem.fromEventName("osdk_active_pay"))
        assertEquals(DataLinkMethodItem.CustomEvent, DataLinkMethodItem.fromEventName("level_up"))
        assertEquals(DataLinkMethodItem.OnPaySpecial, DataLinkMethodItem.fromValue(7))
        assertEquals(DataLinkMethodItem.Unknown, DataLinkMethodItem.fromValue(0))
        assertEquals("onPaySpecial", DataLinkMethodItem.OnPaySpecial.toString())
    }
}
