package jaldalix.optional.datalink

import com.bytedance.ttgame.tob.common.host.api.config.InitSwitchData
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

const val PLUGIN_ID = "jaldalix.plugin.datalink"

/** The values of every event that the plug-in knows. */
val ALL_EVENTS = listOf(1, 2, 3, 4, 5, 6, 7, 100)

/**
 * The defaults leave both statuses on and data_from 0. An empty customEventList lets any custom
 * name through.
 */
fun switches(
    eventList: List<Int>,
    customEventList: List<String> = emptyList(),
    dataFrom: Int = 0,
    osdkStatus: Int = 1,
    dataLinkStatus: Int = 1,
) = InitSwitchData().also {
    it.eventList = eventList
    it.customEventList = customEventList
    it.dataFrom = dataFrom
    it.osdkStatus = osdkStatus
    it.dataLinkStatus = dataLinkStatus
}

/** Returns once the disk IO executor has run all that was handed to it before. */
fun awaitDiskIO() {
    val done = CountDownLatch(1)
    AppExecutors.getInstance().diskIO().execute { done.countDown() }
    // Fails rather than hangs when the executor stalls.
    check(done.await(5, TimeUnit.SECONDS)) { "disk IO did not finish" }
}
