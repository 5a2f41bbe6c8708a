package jaldalix.optional.datalink

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkEventListener
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInHost

/**
 * The start, not a test (the test run leaves it out): under Robolectric, the stand-in host starts
 * the plug-in, then a game makes a few calls. It prints what the host received and what the
 * listener heard. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class DataLinkExample {

    @Test
    fun run() {
        // All events are switched on, so every call below reaches the host.
        val host = StandInHost().apply { switchData = switches(ALL_EVENTS) }
        host.start(RuntimeEnvironment.getApplication())
        val dataLink = ServiceManager.getService(IDataLinkService::class.java)
        dataLink.setDataLinkEventListener(IDataLinkEventListener { name, status, msg -> println("listener: $name status $status ($msg)") })

        println("onGameActive() = ${dataLink.onGameActive()}")
        println("onAccountRegister(\"user-42\", \"phone\") = ${dataLink.onAccountRegister("user-42", "phone")}")
        // This is the shortest onPay form, so the product fields go out as empty strings.
        println("onPay(\"user-42\", \"role-7\", \"order-1001\", 6) = ${dataLink.onPay("user-42", "role-7", "order-1001", 6L)}")
        println("customEvent(\"level_up\", {level: 12}) = ${dataLink.customEvent("level_up", JSONObject().put("level", 12))}")
        // A blank role id returns false, and osdk_data_link_param_error is sent in place of the
        // event.
        println("onRoleRegister(\"user-42\", \"\") = ${dataLink.onRoleRegister("user-42", "")}")

        // The parameter error's stack trace is left out of the print.
        host.events.forEach { println("core data received: ${it.name} ${JSONObject(it.params.toString()).apply { remove("error_stack") }}") }
        // The unique id comes from the onAccountRegister call above, so it is user-42.
        println("unique id: ${host.uniqueId}, app log header: ${host.header}")
    }
}
