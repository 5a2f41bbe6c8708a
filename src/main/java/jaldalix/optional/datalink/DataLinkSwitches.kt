/*
 * Reads data link settings from the core data service's init switch data. No getter throws: each
 * one falls back to a default instead. Switch data that is absent and a lookup that throws often
 * get different defaults.
 */
package jaldalix.optional.datalink

import com.bytedance.ttgame.tob.common.host.api.config.InitSwitchData
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.datalink.impl.DataLinkMethodItem

object DataLinkSwitches {

    const val STATUS_ON = 1

    /**
     * A null status and a failed lookup both give STATUS_ON.
     */
    fun getOsdkStatus(): Int =
        runCatching { initSwitchData()?.osdkStatus }.getOrNull() ?: STATUS_ON

    // Missing switch data means off; a failed lookup falls back to on.
    fun getDataLinkStatus(): Int =
        runCatching { initSwitchData()?.dataLinkStatus ?: STATUS_OFF }.getOrNull() ?: STATUS_ON

    const val STATUS_OFF = 0

    // A failed lookup falls back to the values of all known data link methods.
    fun getEventList(): List<Int> =
        runCatching { initSwitchData()?.eventList ?: emptyList() }.getOrNull()
            ?: DataLinkMethodItem.getSupportedItems().map { it.value }

    fun getCustomEventList(): List<String> {
        val list = runCatching { initSwitchData()?.customEventList }.getOrNull()
        // A null list and an empty list both come back as a new empty list.
        return if (list.isNullOrEmpty()) emptyList() else list
    }

    /**
     * Missing data gives DATA_FROM_DEFAULT (0), while a failed lookup gives
     * DATA_FROM_SWITCH_DISABLE (-1).
     */
    fun getDataFrom(): Int =
        runCatching { initSwitchData()?.dataFrom ?: DATA_FROM_DEFAULT }.getOrNull() ?: DATA_FROM_SWITCH_DISABLE

    private fun initSwitchData(): InitSwitchData? {
        // If getService returns null, !! throws. The callers' runCatching catches that and treats
        // it as a failed lookup.
        val service = ServiceManager.getService(ICoreDataService::class.java)!!
        return service.initSwitchData
    }

    const val DATA_FROM_DEFAULT = 0
    const val DATA_FROM_SWITCH_DISABLE = -1

}
