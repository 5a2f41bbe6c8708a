package jaldalix.optional.datalink

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkEventListener
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInHost

/** The event list is read once, at the first send: here it holds activation alone. */
@RunWith(RobolectricTestRunner::class)
class SwitchGatingTest {

    @Test
    fun hostSwitchesDecideWhichEventsAreSent() {
        // Event list [1] allows activation only, even though level_up is a listed custom name.
        val host = StandInHost().apply { switchData = switches(listOf(1), customEventList = listOf("level_up")) }
        host.start(RuntimeEnvironment.getApplication())
        val service = ServiceManager.getService(IDataLinkService::class.java)
        val heard = mutableListOf<Pair<String, Int>>()
        service.setDataLinkEventListener(IDataLinkEventListener { name, status, _ -> heard += name to status })
        // Each call adds one listener entry, so heard grows in threes per sendAll.
        fun sendAll() {
            service.onGameActive()
            service.onAccountRegister("user-1")
            service.customEvent("level_up", JSONObject())
        }

        // The event list decides built-in events; without CustomEvent in it, a listed custom name is refused.
        sendAll()
        // data_from -1 sends all, even with both statuses off.
        host.switchData = switches(listOf(1), dataFrom = -1, osdkStatus = 0, dataLinkStatus = 0)
        sendAll()
        // Otherwise either status at 0 refuses all.
        host.switchData = switches(listOf(1), osdkStatus = 0)
        // osdkStatus 0 alone refuses, because data_from is 0 by default.
        service.onGameActive()
        host.switchData = switches(listOf(1), dataLinkStatus = 0)
        service.onGameActive()

        assertEquals(
            listOf(
                "osdk_active" to 0, "osdk_register_account" to -2, "level_up" to -2,
                "osdk_active" to 0, "osdk_register_account" to 0, "level_up" to 0,
                "osdk_active" to -2, "osdk_active" to -2,
            ),
            heard,
        )
        // Refused events never reach the host: one activation from the first run, then all three
        // from the data_from -1 run.
        assertEquals(listOf("osdk_active", "osdk_active", "osdk_register_account", "level_up"), host.events.map { it.name })
        // level_up, sent in the data_from -1 run, still goes through the custom form.
        assertEquals(true, host.events.last().customForm)
    }
}
