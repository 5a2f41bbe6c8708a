/*
 * Checks calls made before the reporter starts. After install but before prepare, calls return
 * true and nothing is sent. Prepare then sends the pending activation and the queued calls in call
 * order, each followed by a call_before_init event naming it and its source. A later start sends
 * nothing more.
 */
package jaldalix.optional.datalink

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.datalink.api.DataLinkReportService
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInHost

@RunWith(RobolectricTestRunner::class)
class ReporterStartTest {

    @Test
    fun startSendsThePendingActivationThenTheQueueInOrderOnce() {
        val app = RuntimeEnvironment.getApplication()
        val host = StandInHost().apply { switchData = switches(ALL_EVENTS) }
        host.install(app)
        val service = ServiceManager.getService(IDataLinkService::class.java)
        assertTrue(service.onAccountRegister("user-1"))
        assertTrue(service.customEvent("level_up", "{\"level\":3}"))
        assertTrue(host.events.isEmpty())
        // The flag stands for an activation asked for early; prepare takes it, so the activation
        // is sent ahead of the queued calls.
        DataLinkReportService.getInstance().setPending(true)

        ServiceManager.prepare(app)

        assertEquals(
            listOf("osdk_active", "call_before_init", "osdk_register_account", "call_before_init", "level_up", "call_before_init"),
            host.events.map { it.name },
        )
        // The pending activation is marked as coming from Zeus, and the two queued game calls as
        // coming from InitSwitch.
        assertEquals(
            listOf("osdk_active" to "Zeus", "osdk_register_account" to "InitSwitch", "level_up" to "InitSwitch"),
            host.events.filter { it.name == "call_before_init" }.map { it.params.getString("event_name") to it.params.getString("from") },
        )
        // Index 4 is level_up; its level of 3 survived the queue, parsed from the JSON string.
        assertEquals(3, host.events[4].params.getInt("level"))

        host.start(app)
        // The count stays at six: the queue and the flag were emptied, so starting again sends no
        // duplicates.
        assertEquals(6, host.events.size)
    }
}
