/*
 * Checks the fallback for each switch. With no core data service registered, the lookup fails:
 * both statuses read 1, the event list holds every event, the custom list is empty and data_from
 * is -1. With a host whose switch data is unset, osdk status still reads 1, but data link status
 * and data_from fall back to 0 and both lists to empty.
 */
package jaldalix.optional.datalink

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.StandInHost

class DataLinkSwitchesTest {

    @Test
    fun failedLookupAndMissingSwitchDataFallBackPerSwitch() {
        // No core data service: the lookup fails.
        assertEquals(1, DataLinkSwitches.getOsdkStatus())
        assertEquals(1, DataLinkSwitches.getDataLinkStatus())
        assertEquals(ALL_EVENTS, DataLinkSwitches.getEventList())
        assertEquals(emptyList<String>(), DataLinkSwitches.getCustomEventList())
        assertEquals(-1, DataLinkSwitches.getDataFrom())

        // The host has no switch data.
        ServiceManager.registerService(ICoreDataService::class.java, StandInHost())
        // This host has no switch data set, so each value below comes from the fallback for an
        // unset field, not from the failed lookup.
        assertEquals(1, DataLinkSwitches.getOsdkStatus())
        assertEquals(0, DataLinkSwitches.getDataLinkStatus())
        assertEquals(emptyList<Int>(), DataLinkSwitches.getEventList())
        assertEquals(emptyList<String>(), DataLinkSwitches.getCustomEventList())
        assertEquals(0, DataLinkSwitches.getDataFrom())
    }
}
