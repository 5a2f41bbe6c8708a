/*
 * Checks that in debug mode a parameter error is thrown to the game instead of being returned as
 * false, and that the param error event is still sent to core data.
 */
package jaldalix.optional.datalink

import com.bytedance.ttgame.tob.common.host.api.exception.ParameterErrorException
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInHost

@RunWith(RobolectricTestRunner::class)
class DebugModeTest {

    @Test
    fun parameterErrorThrowsInDebugMode() {
        val host = StandInHost().apply {
            switchData = switches(ALL_EVENTS)
            config.debugMode = true
        }
        host.start(RuntimeEnvironment.getApplication())
        val service = ServiceManager.getService(IDataLinkService::class.java)

        // The blank account id fails the not-blank check; in debug mode the
        // ParameterErrorException reaches the caller.
        assertThrows(ParameterErrorException::class.java) { service.onAccountRegister(" ") }
        // The failed call still sent exactly one event, the param error, and no registration.
        assertEquals(listOf("osdk_data_link_param_error"), host.events.map { it.name })
    }
}
