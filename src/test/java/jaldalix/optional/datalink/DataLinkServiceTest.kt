/*
 * Runs each IDataLinkService call, and three IDataLinkInnerService calls, against a started
 * plug-in. It checks what the host records: sent events, app log events and header, unique ids and
 * flush threads. The setup before each test restarts one shared host, clears the listener, waits
 * for queued disk IO, switches every event on, turns the cloud game off, and then empties every
 * record. Because of that order, background work left by one test can't show up in the next.
 */
package jaldalix.optional.datalink

import com.bytedance.ttgame.tob.common.host.api.config.CloudGameInfo
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkEventListener
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService
import com.bytedance.ttgame.tob.optional.datalink.api.inner.IDataLinkInnerService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInHost

/** The game's calls on a started plug-in, with every event switched on. */
@RunWith(RobolectricTestRunner::class)
class DataLinkServiceTest {

    /**
     * A single host, kept in the companion object, serves the whole class, so each test's setup
     * starts the same instance again.
     */
    private val host = HOST
    private lateinit var service: IDataLinkService

    @Before
    fun start() {
        host.start(RuntimeEnvironment.getApplication())
        service = ServiceManager.getService(IDataLinkService::class.java)
        // A listener left by an earlier test, including the one that throws, would otherwise hear
        // this test's events.
        service.setDataLinkEventListener(null)
        // Draining the disk IO queue before the records are cleared lets a flush queued by the
        // previous test finish now, rather than adding a thread name during this test.
        awaitDiskIO()
        host.switchData = switches(ALL_EVENTS)
        host.cloudGame = false
        host.events.clear()
        host.appLogEvents.clear()
        host.flushThreads.clear()
        host.header.clear()
    }

    /**
     * Parameters of the one event with this name; single fails if no such event, or more than one,
     * was sent.
     */
    private fun sent(name: String) = host.events.single { it.name == name }.params

    @Test
    fun gameActivationIsSentAndFlushedInBackground() {
        assertTrue(service.onGameActive())
        assertEquals(listOf("osdk_active"), host.events.map { it.name })
        // The flush runs on the disk IO executor, so its thread name is recorded only once the
        // queue drains, and it must differ from the test thread.
        awaitDiskIO()
        assertEquals(1, host.flushThreads.size)
        assertNotEquals(Thread.currentThread().name, host.flushThreads[0])
    }

    @Test
    fun accountRegisterSetsTheUniqueIdAndABlankIdIsAParameterError() {
        assertTrue(service.onAccountRegister("user-1", "phone"))
        assertEquals("user-1", sent("osdk_register_account").getString("game_user_id"))
        // Registration sets the same id in core data, in the app log, and under unique_id in the
        // app log header.
        assertEquals(listOf("user-1", "user-1", "user-1"), listOf(host.uniqueId, host.appLogUniqueId, host.header["unique_id"]))

        // A blank id in the one-argument form fails, and a param error event naming the method is
        // sent instead of the registration.
        assertFalse(service.onAccountRegister(" "))
        assertEquals("onAccountRegister", sent("osdk_data_link_param_error").getString("error_method"))
    }

    @Test
    fun roleRegisterCarriesBothIdsAndNeedsARoleId() {
        assertTrue(service.onRoleRegister("user-1", "role-1"))
        val params = sent("osdk_register_role")
        assertEquals("user-1" to "role-1", params.getString("game_user_id") to params.getString("game_role_id"))
        assertFalse(service.onRoleRegister("user-1", ""))
    }

    @Test
    fun accountLoginInBothFormsAndNoNegativeTime() {
        assertTrue(service.onAccountLogin("user-1", 100L))
        assertTrue(service.onAccountLogin("user-1", "phone", 0L))
        // -1 is refused before anything is sent, so only the events for 100 and 0 appear below.
        assertFalse(service.onAccountLogin("user-1", -1L))
        assertEquals(
            listOf(100L, 0L),
            host.events.filter { it.name == "osdk_login_account" }.map { it.params.getLong("game_user_last_login_time") },
        )
    }

    @Test
    fun roleLoginCarriesTheLastLoginTime() {
        assertTrue(service.onRoleLogin("user-1", "role-1", 1700000000L))
        assertEquals(1700000000L, sent("osdk_login_role").getLong("game_role_last_login_time"))
    }

    @Test
    fun payInThreeFormsFillsWhatWasNotGivenWithEmptyStrings() {
        // The null role id is accepted and sent as an empty string, like the product fields this
        // form leaves out.
        assertTrue(service.onPay("user-1", null, "order-1", 6L))
        assertTrue(service.onPay("user-1", "role-1", "order-2", 30L, "gem", "Gems", "60 gems"))
        assertTrue(service.onPay("user-1", "role-1", "order-3", 1L, "store", "card", "Card", "Month card"))
        // An amount of 0 is below the minimum of 1, so no fourth event is sent.
        assertFalse(service.onPay("user-1", "role-1", "order-4", 0L))
        // Each field is read as a string, including the amount; order_type is 1 in every form.
        val fields = listOf("order_type", "game_role_id", "game_order_id", "total_amount", "product_id", "product_name", "product_desc")
        assertEquals(
            listOf(
                listOf("1", "", "order-1", "6", "", "", ""),
                listOf("1", "role-1", "order-2", "30", "gem", "Gems", "60 gems"),
                listOf("1", "role-1", "order-3", "1", "card", "Card", "Month card"),
            ),
            host.events.filter { it.name == "osdk_active_pay" }.map { event -> fields.map { event.params.getString(it) } },
        )
    }

    @Test
    fun paySpecialInFourFormsAndNoMaxUnderTheMin() {
        // Null role and order ids pass and are sent as empty strings, and a form without a range
        // sends 0 for both ends.
        assertTrue(service.onPaySpecial("user-1", null, null))
        assertTrue(service.onPaySpecial("user-1", "role-1", "order-1", "vip", 6L, 30L))
        assertTrue(service.onPaySpecial("user-1", "role-1", "order-2", "gem", "Gems", "60 gems"))
        assertTrue(service.onPaySpecial("user-1", "role-1", "order-3", "vip", 6L, 6L, "card", "Card", "Month card"))
        // A max of 6 under a min of 30 fails, so only four pay-special events are recorded.
        assertFalse(service.onPaySpecial("user-1", "role-1", "order-4", "vip", 30L, 6L))
        val fields = listOf("game_order_id", "pay_type", "pay_range_min", "pay_range_max", "product_id")
        assertEquals(
            listOf(
                listOf("", "", "0", "0", ""),
                listOf("order-1", "vip", "6", "30", ""),
                listOf("order-2", "", "0", "0", "gem"),
                listOf("order-3", "vip", "6", "6", "card"),
            ),
            host.events.filter { it.name == "osdk_active_pay_special" }.map { event -> fields.map { event.params.getString(it) } },
        )
    }

    @Test
    fun customEventGoesOutUnderItsOwnNameThroughTheCustomForm() {
        assertTrue(service.customEvent("level_up", JSONObject().put("level", 3)))
        assertTrue(service.customEvent("shop_open", "{\"shop\":\"weapons\"}"))
        // A blank JSON string is taken as an empty object, so tutorial_done is sent with no
        // parameters.
        assertTrue(service.customEvent("tutorial_done", " "))
        assertFalse(service.customEvent("broken", "{shop:"))
        assertEquals(listOf("level_up", "shop_open", "tutorial_done", "osdk_data_link_param_error"), host.events.map { it.name })
        // Custom events go through the custom form of sendLog; the param error caused by the
        // malformed string does not.
        assertEquals(listOf(true, true, true, false), host.events.map { it.customForm })
        assertEquals(3, sent("level_up").getInt("level"))
        assertEquals("weapons", sent("shop_open").getString("shop"))
        assertEquals(0, sent("tutorial_done").length())
    }

    @Test
    fun cloudGameInfoGoesIntoTheAppLogHeader() {
        host.cloudGame = true
        // The header gets the two set fields plus is_cloud_game, which is true here because the
        // host reports a cloud game.
        assertTrue(service.updateCloudGameInfo(CloudGameInfo().apply { platform = "web"; sessionId = "s-1" }))
        assertEquals(mapOf("cloud_game_platform" to "web", "cloud_game_session_id" to "s-1", "is_cloud_game" to true), host.header)
        // An info with no field set fails.
        assertFalse(service.updateCloudGameInfo(CloudGameInfo()))
    }

    @Test
    fun listenerHearsEachStatusAndOneThatThrowsDoesNotFailTheReport() {
        val heard = mutableListOf<Pair<String, Int>>()
        val listener = IDataLinkEventListener { name, status, _ -> heard += name to status }
        service.setDataLinkEventListener(listener)
        assertSame(listener, service.dataLinkEventListener)

        service.onGameActive()
        host.switchData = switches(ALL_EVENTS, customEventList = listOf("level_up"))
        service.customEvent("level_up", JSONObject())
        service.customEvent("shop_open", JSONObject())
        host.cloudGame = true
        service.onGameActive()
        // Parameters are checked before the cloud drops the event.
        assertFalse(service.onAccountRegister(""))
        // Trace: activation is sent (0); level_up is on the custom list (0); shop_open is not on
        // it and is refused (-2); in the cloud game activation is dropped (-3); the blank account
        // id fails its check first, so the listener hears nothing for it.
        assertEquals(listOf("osdk_active" to 0, "level_up" to 0, "shop_open" to -2, "osdk_active" to -3), heard)

        service.setDataLinkEventListener(IDataLinkEventListener { _, _, _ -> throw IllegalStateException("listener") })
        host.cloudGame = false
        // A listener that throws doesn't change the result: the report still returns true.
        assertTrue(service.onGameActive())
    }

    @Test
    fun innerCallsMergeExtraInfoAndStillSendInACloudGame() {
        host.cloudGame = true
        val inner = ServiceManager.getService(IDataLinkInnerService::class.java)
        // The channel entry from extraInfo ends up in the sent parameters, even though the host
        // reports a cloud game.
        assertTrue(inner.onAccountRegister("user-1", "phone", mapOf("channel" to "store")))
        assertTrue(inner.onAccountLogin("user-1", "phone", 5L, null))
        assertTrue(inner.onPay("user-1", "role-1", "order-1", 6L, "store", "gem", "Gems", "60 gems", mapOf("order_id" to "sdk-1")))
        assertEquals(listOf("osdk_register_account", "osdk_login_account", "osdk_active_pay"), host.events.map { it.name })
        assertEquals("store", sent("osdk_register_account").getString("channel"))
        assertEquals("sdk-1", sent("osdk_active_pay").getString("order_id"))
        // Register, login and pay are each also logged to the app log, as register, log_in and
        // purchase.
        assertEquals(listOf("register", "log_in", "purchase"), host.appLogEvents.map { it.name })
        val purchase = host.appLogEvents[2].params
        // The purchase carries currency CNY, the amount 6 as a string, and the order_id taken from
        // extraInfo rather than the game's order id.
        assertEquals(listOf("CNY", "6", "sdk-1"), listOf("currency", "currency_amount", "order_id").map { purchase.getString(it) })
    }

    companion object {
        private val HOST = StandInHost()
    }
}
