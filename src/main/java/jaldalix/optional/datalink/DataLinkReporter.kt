/*
 * Reports game lifecycle, account, role, payment and custom events through the core data service,
 * queueing them until onSdkInit runs and then gating each one on remote switches. The report
 * methods check their arguments inside runGuarded, build a JSON payload and hand it to
 * sendOrCache. The account, role and pay methods also set the unique id first, and several of them
 * drop the event when the game runs in the cloud. sendOrCache queues events while the reporter is
 * not initialized. onSdkInit sets the flag and replays the queue through dispatchEvent, which
 * sends or rejects each event and reports the outcome to the optional listener. A failure returns
 * false, or is rethrown as ParameterErrorException in debug mode.
 */
package jaldalix.optional.datalink

import android.util.Log

import com.bytedance.ttgame.tob.common.host.api.GBCommonApi
import com.bytedance.ttgame.tob.common.host.api.config.CloudGameInfo
import com.bytedance.ttgame.tob.common.host.api.config.CloudGameInfoUtils
import com.bytedance.ttgame.tob.common.host.api.exception.ParameterErrorException
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService
import com.bytedance.ttgame.tob.optional.datalink.api.DataLinkReportService
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkEventListener
import com.bytedance.ttgame.tob.optional.datalink.impl.DataLinkMethodItem

import java.util.concurrent.CopyOnWriteArrayList

import android.content.pm.ApplicationInfo

import org.json.JSONException
import org.json.JSONObject

object DataLinkReporter {
  /**
   * The three services are looked up through ServiceManager on first use, not when the object
   * loads, so the reporter can be touched before those services are registered as long as no
   * report runs yet.
   */
  private val coreData by lazy { ServiceManager.getService(ICoreDataService::class.java) }
  private val appLog by lazy { ServiceManager.getService(IAppLogService::class.java) }
  private val commonApi by lazy { ServiceManager.getService(GBCommonApi::class.java) }

  private var eventListener: IDataLinkEventListener? = null

  /**
   * Computed once. It is true when the SDK config asks for debug or the app's manifest carries
   * FLAG_DEBUGGABLE. A null applicationInfo counts as not debuggable. It only decides whether
   * runGuarded rethrows or returns false.
   */
  private val debugMode by lazy {
    coreData.config.debugMode ||
      (coreData.appContext.applicationInfo?.let { it.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 } ?: false)
  }

  private const val TAG = "DataLinkReporter"
  private const val KEY_ERROR_STACK = "error_stack"

  /**
   * Read and written only while holding the pendingEvents lock, which keeps the check in
   * sendOrCache and the switch in onSdkInit from interleaving.
   */
  private var initialized = false
  /**
   * Holds event name and payload pairs reported before onSdkInit. The payload objects are stored
   * as they are, so a caller that mutates one before the flush changes what is sent.
   */
  private val pendingEvents = CopyOnWriteArrayList<Pair<String, JSONObject>>()
  /**
   * Built lazily on the first dispatch from the switch list and then kept, so later switch changes
   * do not alter it. Unknown values are only logged. They stay in the list, but they never match a
   * real item.
   */
  private val enabledItems by lazy {
    val list = DataLinkSwitches.getEventList().map {
      DataLinkMethodItem.fromValue(it)
    }
    if (list.contains(DataLinkMethodItem.Unknown)) {
      ALogger.w(TAG, "EventList Contain Error Value. list<int>: ${DataLinkSwitches.getEventList()}, list<item>: $list")
    }
    ALogger.w(TAG, "[initSwitch]getDataLinkItemEventList $list")
    list
  }

  /**
   * Event names used both as the logged event names and as the keys that
   * DataLinkMethodItem.fromEventName maps back to an item when gating.
   */
  const val EVENT_ACTIVE = "osdk_active"
  const val EVENT_REGISTER_ACCOUNT = "osdk_register_account"
  const val EVENT_REGISTER_ROLE = "osdk_register_role"
  const val EVENT_LOGIN_ACCOUNT = "osdk_login_account"
  const val EVENT_LOGIN_ROLE = "osdk_login_role"
  const val EVENT_ACTIVE_PAY = "osdk_active_pay"
  const val EVENT_ACTIVE_PAY_SPECIAL = "osdk_active_pay_special"
  const val EVENT_PURCHASE = "purchase"
  /**
   * Sent directly by reportMethodError and never passes through the queue or the switch gating.
   */
  const val EVENT_PARAM_ERROR = "osdk_data_link_param_error"

  /**
   * Idempotent, since a second call returns at the flag check. It must run before any queued event
   * can go out. Until then every report only fills pendingEvents.
   */
  fun onSdkInit() {
    // The flag is set under the queue's lock before the cached events are flushed, so sendOrCache
    // no longer queues from this point on and nothing is added after the copy.
    synchronized(pendingEvents) {
      if (initialized) return
      initialized = true
    }
    // runCatching keeps a debug-mode rethrow from runGuarded from escaping SDK init. The queue is
    // still flushed afterwards.
    runCatching {
      // A game-active call recorded by the service as pending before init is replayed here. The
      // flag is already set, so it is dispatched at once, ahead of the cached events. The extra
      // call_before_init log marks it as coming from this path.
      if (DataLinkReportService.getInstance().andSetPending) {
        reportOnGameActive()
        coreData.sendLog("call_before_init", JSONObject().apply {
          put("event_name", DataLinkMethodItem.OnGameActive.eventName)
          put("from", "Zeus")
        })
      }
    }
    reportCachedEvents()
  }

  /**
   * Returns true once the event is queued, dispatched or dropped in the cloud. Whether the
   * switches let it through is reported only to the listener. It returns false only when something
   * throws and debug mode is off.
   */
  fun reportOnGameActive(
    skipCloudRestriction: Boolean = false,
    customParams: Map<String, Any>? = null,
  ): Boolean {
    ALogger.i(TAG, "call ${DataLinkMethodItem.OnGameActive}")
    return runGuarded(DataLinkMethodItem.OnGameActive.toString()) {
      // 云上
      if (commonApi.isRunningCloud && !skipCloudRestriction) {
        abandonInCloud(EVENT_ACTIVE)
        return@runGuarded true
      }
      sendOrCache(EVENT_ACTIVE, JSONObject().apply {
        mergeParams(this, customParams)
      })
      // A flush is requested even when the event was only queued. flushAppLog swallows any error
      // from it.
      flushInBackground()
      true
    }
  }

  /**
   * Requires a non-blank gameUserId. When running in the cloud with skipCloudRestriction set, it
   * also sends a register event through the app-log service with registerMethod, besides the
   * data-link event.
   */
  fun reportAccountRegister(
    gameUserId: String,
    registerMethod: String,
    skipCloudRestriction: Boolean = false,
    customParams: Map<String, Any>? = null,
  ): Boolean {
    ALogger.i(TAG, "call ${DataLinkMethodItem.OnAccountRegister}, gameUserId = $gameUserId, registerMethod = $registerMethod")
    return runGuarded(DataLinkMethodItem.OnAccountRegister.toString()) {
      DataLinkParamChecker.checkNotBlank(DataLinkMethodItem.OnAccountRegister.toString(), "gameUserId", gameUserId)

      // 云上
      if (commonApi.isRunningCloud && !skipCloudRestriction) {
        abandonInCloud(EVENT_REGISTER_ACCOUNT)
        return@runGuarded true
      }
      // The unique id is set before the event is queued or sent, so the payload goes out under the
      // same user. setUniqueId swallows its own failures.
      setUniqueId(gameUserId)
      sendOrCache(EVENT_REGISTER_ACCOUNT, JSONObject().apply {
        put(GAME_USER_ID_KEY, gameUserId)
        mergeParams(this, customParams)
      })
      if (commonApi.isRunningCloud) {
        appLog.onEventRegister(registerMethod, true)
        logSent("register")
      }
      true
    }
  }

  /**
   * Both ids must be non-blank. There is no cloud check here, so the event is always handed to
   * sendOrCache.
   */
  fun reportRoleRegister(
    gameUserId: String,
    gameRoleId: String,
    skipCloudRestriction: Boolean = false,
    customParams: Map<String, Any>? = null,
  ): Boolean {
    ALogger.i(TAG, "call ${DataLinkMethodItem.OnRoleRegister}, gameUserId = $gameUserId, gameRoleId = $gameRoleId")
    return runGuarded(DataLinkMethodItem.OnRoleRegister.toString()) {
      DataLinkParamChecker.checkNotBlank(DataLinkMethodItem.OnRoleRegister.toString(), "gameUserId", gameUserId)
      DataLinkParamChecker.checkNotBlank(DataLinkMethodItem.OnRoleRegister.toString(), "gameRoleId", gameRoleId)

      setUniqueId(gameUserId)

      sendOrCache(EVENT_REGISTER_ROLE, JSONObject().apply {
        put(GAME_USER_ID_KEY, gameUserId)
        put(GAME_ROLE_ID_KEY, gameRoleId)
        mergeParams(this, customParams)
      })
      true
    }
  }

  /**
   * gameUserLastLoginTime must be at least 0, so -1 fails the check and the method returns false,
   * or throws in debug mode. In the cloud with skipCloudRestriction set, an app-log login event is
   * also sent.
   */
  fun reportAccountLogin(
    gameUserId: String,
    loginMethod: String,
    gameUserLastLoginTime: Long,
    skipCloudRestriction: Boolean = false,
    customParams: Map<String, Any>? = null,
  ): Boolean {
    ALogger.i(TAG, "call ${DataLinkMethodItem.OnAccountLogin}, gameUserId = $gameUserId, " +
      "loginMethod = $loginMethod, gameUserLastLoginTime = $gameUserLastLoginTime")
    return runGuarded(DataLinkMethodItem.OnAccountLogin.toString()) {
      DataLinkParamChecker.checkNotBlank(DataLinkMethodItem.OnAccountLogin.toString(), "gameUserId", gameUserId)
      DataLinkParamChecker.checkAtLeast(DataLinkMethodItem.OnAccountLogin.toString(), "gameUserLastLoginTime", gameUserLastLoginTime, 0L)

      // 云上
      if (commonApi.isRunningCloud && !skipCloudRestriction) {
        abandonInCloud(EVENT_LOGIN_ACCOUNT)
        return@runGuarded true
      }
      setUniqueId(gameUserId)
      sendOrCache(EVENT_LOGIN_ACCOUNT, JSONObject().apply {
        put(GAME_USER_ID_KEY, gameUserId)
        put(GAME_USER_LAST_LOGIN_TIME_KEY, gameUserLastLoginTime)
        mergeParams(this, customParams)
      })
      if (commonApi.isRunningCloud) {
        appLog.onEventLogin(loginMethod, true)
        logSent("log_in")
      }
      flushInBackground()
      true
    }
  }

  /**
   * Both ids must be non-blank and gameRoleLastLoginTime at least 0. There is no cloud check, and
   * a flush follows every call.
   */
  fun reportRoleLogin(
    gameUserId: String,
    gameRoleId: String,
    gameRoleLastLoginTime: Long,
    skipCloudRestriction: Boolean = false,
    customParams: Map<String, Any>? = null,
  ): Boolean {
    ALogger.i(TAG, "call ${DataLinkMethodItem.OnRoleLogin}, gameUserId = $gameUserId, " +
      "gameRoleId = $gameRoleId, gameRoleLastLoginTime = $gameRoleLastLoginTime")
    return runGuarded(DataLinkMethodItem.OnRoleLogin.toString()) {
      DataLinkParamChecker.checkNotBlank(DataLinkMethodItem.OnRoleLogin.toString(), "gameUserId", gameUserId)
      DataLinkParamChecker.checkNotBlank(DataLinkMethodItem.OnRoleLogin.toString(), "gameRoleId", gameRoleId)
      DataLinkParamChecker.checkAtLeast(DataLinkMethodItem.OnRoleLogin.toString(), "gameRoleLastLoginTime", gameRoleLastLoginTime, 0L)

      setUniqueId(gameUserId)
      sendOrCache(EVENT_LOGIN_ROLE, JSONObject().apply {
        put(GAME_USER_ID_KEY, gameUserId)
        put(GAME_ROLE_ID_KEY, gameRoleId)
        put(GAME_ROLE_LAST_LOGIN_TIME_KEY, gameRoleLastLoginTime)
        mergeParams(this, customParams)
      })
      flushInBackground()
      true
    }
  }

  /**
   * totalAmount must be at least 1, so 0 is rejected. gameRoleId and the product fields are not
   * checked and are sent as given.
   */
  fun reportPay(
    gameUserId: String,
    gameRoleId: String,
    gameOrderId: String,
    totalAmount: Long,
    paymentChannel: String,
    productId: String,
    productName: String,
    productDesc: String,
    skipCloudRestriction: Boolean = false,
    customParams: Map<String, Any>? = null,
  ): Boolean {
    ALogger.i(TAG, "call ${DataLinkMethodItem.OnPay}, gameUserId = $gameUserId, gameRoleId = $gameRoleId, " +
      "gameOrderId = $gameOrderId, totalAmount = $totalAmount")
    return runGuarded(DataLinkMethodItem.OnPay.toString()) {
      DataLinkParamChecker.checkNotBlank(DataLinkMethodItem.OnPay.toString(), "gameUserId", gameUserId)
      DataLinkParamChecker.checkNotBlank(DataLinkMethodItem.OnPay.toString(), "gameOrderId", gameOrderId)
      DataLinkParamChecker.checkAtLeast(DataLinkMethodItem.OnPay.toString(), "totalAmount", totalAmount, 1L)

      // 云上
      if (commonApi.isRunningCloud && !skipCloudRestriction){
        abandonInCloud(EVENT_ACTIVE_PAY)
        return@runGuarded true
      }

      setUniqueId(gameUserId)

      sendOrCache(EVENT_ACTIVE_PAY, JSONObject().apply {
        put(ORDER_TYPE_KEY, ORDER_TYPE_PAY)
        put(GAME_USER_ID_KEY, gameUserId)
        put(GAME_ROLE_ID_KEY, gameRoleId)
        put(GAME_ORDER_ID_KEY, gameOrderId)
        put(TOTAL_AMOUNT_KEY, totalAmount)
        put(PRODUCT_ID_KEY, productId)
        put(PRODUCT_NAME_KEY, productName)
        put(PRODUCT_DESC_KEY, productDesc)
        // Custom params are merged last. A custom key equal to a built-in one, such as
        // game_user_id, replaces the built-in value.
        mergeParams(this, customParams)
      })

      // Only in the cloud, with skipCloudRestriction set since otherwise the method already
      // returned, a purchase event also goes to the app-log service. Its order_id and out_order_id
      // come from customParams, and a missing key becomes an empty string.
      if (commonApi.isRunningCloud) {
        appLog.onEventV3(EVENT_PURCHASE, JSONObject().apply {
          put(CONTENT_TYPE_KEY, CONTENT_TYPE_COINS)
          put(CONTENT_NAME_KEY, productName)
          put(CONTENT_ID_KEY, productId)
          put(CONTENT_NUM_KEY, CONTENT_NUM_NONE)
          put(PAYMENT_CHANNEL_KEY, paymentChannel)
          put(CURRENCY_KEY, CURRENCY_CNY)
          put(IS_SUCCESS_KEY, SUCCESS_YES)
          put(CURRENCY_AMOUNT_KEY, totalAmount)
          put(CP_ORDER_ID_KEY, gameOrderId)
          put(ORDER_ID_KEY, customParams?.get(ORDER_ID_ALT_KEY) ?: "")
          put(OUT_ORDER_ID_KEY, customParams?.get(OUT_ORDER_ID_ALT_KEY) ?: "")
        }, 1)
        logSent(EVENT_PURCHASE)
      }
      flushInBackground()
      true
    }
  }

  /**
   * Needs payRangeMin and payRangeMax both at least 0 and max not below min. For example, min 100
   * and max 50 fails the fourth check, while 0 and 0 passes.
   */
  fun reportPaySpecial(
    gameUserId: String,
    gameRoleId: String,
    gameOrderId: String,
    payType: String,
    payRangeMin: Long,
    payRangeMax: Long,
    productId: String,
    productName: String,
    productDesc: String,
    skipCloudRestriction: Boolean = false,
    customParams: Map<String, Any>? = null,
  ): Boolean {
    ALogger.i(TAG, "call ${DataLinkMethodItem.OnPaySpecial}, gameUserId = $gameUserId, gameRoleId = $gameRoleId, gameOrderId = $gameOrderId")
    return runGuarded(DataLinkMethodItem.OnPaySpecial.toString()) {
      DataLinkParamChecker.checkNotBlank(DataLinkMethodItem.OnPaySpecial.toString(), "gameUserId", gameUserId)
      DataLinkParamChecker.checkAtLeast(DataLinkMethodItem.OnPaySpecial.toString(), "payRangeMin", payRangeMin, 0L)
      DataLinkParamChecker.checkAtLeast(DataLinkMethodItem.OnPaySpecial.toString(), "payRangeMax", payRangeMax, 0L)
      DataLinkParamChecker.checkAtLeast(DataLinkMethodItem.OnPaySpecial.toString(), "payRangeMax", payRangeMax, payRangeMin)

      // 云上
      if (commonApi.isRunningCloud && !skipCloudRestriction){
        abandonInCloud(EVENT_ACTIVE_PAY_SPECIAL)
        return@runGuarded true
      }

      setUniqueId(gameUserId)

      sendOrCache(EVENT_ACTIVE_PAY_SPECIAL, JSONObject().apply {
        put(ORDER_TYPE_KEY, ORDER_TYPE_PAY_SPECIAL)
        put(GAME_USER_ID_KEY, gameUserId)
        put(GAME_ROLE_ID_KEY, gameRoleId)
        put(GAME_ORDER_ID_KEY, gameOrderId)
        put(PAY_TYPE_KEY, payType)
        put(PAY_RANGE_MIN_KEY, payRangeMin)
        put(PAY_RANGE_MAX_KEY, payRangeMax)
        put(PRODUCT_ID_KEY, productId)
        put(PRODUCT_NAME_KEY, productName)
        put(PRODUCT_DESC_KEY, productDesc)
        mergeParams(this, customParams)
      })
      flushInBackground()
      true
    }
  }

  /**
   * The params are copied by serializing and reparsing them, so the queued payload is a separate
   * object from the caller's. A non-serializable value fails inside runGuarded.
   */
  fun reportCustomEvent(
    eventName: String,
    params: JSONObject,
    skipCloudRestriction: Boolean = false,
  ): Boolean {
    return runGuarded(DataLinkMethodItem.CustomEvent.toString()) {
      DataLinkParamChecker.checkNotBlank(DataLinkMethodItem.CustomEvent.toString(), "eventName", eventName)
      sendOrCache(eventName, JSONObject(params.toString()))
      true
    }
  }

  /**
   * A blank jsonParams is treated as an empty object. Any other text must parse as a JSON object
   * through DataLinkParamChecker, or the call fails.
   */
  fun reportCustomEventJson(
    eventName: String,
    jsonParams: String,
    skipCloudRestriction: Boolean = false,
  ): Boolean {
    return runGuarded(DataLinkMethodItem.CustomEvent.toString()) {
      DataLinkParamChecker.checkNotBlank(DataLinkMethodItem.CustomEvent.toString(), "eventName", eventName)
      val json = jsonParams.ifBlank { JSONObject().toString() }
      val params = DataLinkParamChecker.parseJsonObject(DataLinkMethodItem.CustomEvent.toString(), "jsonParams", json)
      sendOrCache(eventName, params)
      true
    }
  }

  /**
   * Returns false, and sets nothing, when the helper yields no params. Otherwise it adds
   * is_cloud_game to that same map and sets it as header info. It tries the init service first and
   * uses plain setHeaderInfo when that call throws.
   */
  fun updateCloudGameInfo(cloudGameInfo: CloudGameInfo): Boolean {
    val cgiParams = CloudGameInfoUtils.getCloudGameInfoParams(cloudGameInfo)
    if (cgiParams.isEmpty()) {
      ALogger.w(TAG, "[cg_3rd]updateCloudGameInfo, cgiParams is empty: $cgiParams")
      return false
    }
    cgiParams["is_cloud_game"] = coreData.isCloudGameValue
    runCatching {
      ServiceManager.getService(IAppLogInitService::class.java).setHeaderInfoAllTimes(cgiParams)
      ALogger.i(TAG, "[cg_3rd]updateCloudGameInfo by setHeaderInfoAllTimes: $cgiParams")
    }.onFailure {
      ServiceManager.getService(IAppLogService::class.java).setHeaderInfo(cgiParams)
      ALogger.i(TAG, "[cg_3rd]updateCloudGameInfo by setHeaderInfo: $cgiParams")
    }
    return true
  }

  /**
   * A null listener clears it. Only one listener is held, so a new one replaces the last.
   */
  fun setDataLinkEventListener(listener: IDataLinkEventListener?) {
    ALogger.i(TAG, "registerDataLinkEventListener，listener: $listener")
    eventListener = listener
  }

  fun getDataLinkEventListener(): IDataLinkEventListener? {
    ALogger.i(TAG, "getDataLinkEventListener, listener: $eventListener")
    return eventListener
  }

  /**
   * Exceptions from the listener are swallowed, so a throwing listener cannot turn a completed
   * send into a runGuarded failure.
   */
  private fun notifyEventStatus(eventName: String, status: Int, msg: String?) {
    runCatching { eventListener?.onEventStatus(eventName, status, msg) }
  }

  /**
   * The check and the enqueue happen under the same lock that onSdkInit uses. An event either
   * lands in the queue before the flag flips or is dispatched directly. The dispatch itself runs
   * outside the lock.
   */
  private fun sendOrCache(eventName: String, params: JSONObject) {
    synchronized(pendingEvents) {
      if (!initialized) {
        pendingEvents.add(eventName to params)
        return
      }
    }
    dispatchEvent(eventName, params, false)
  }

  /**
   * The branch order matters. The DATA_FROM_SWITCH_DISABLE value skips every later check and sends
   * all events. Otherwise, either status switch being off rejects the event, and then the event's
   * item has to appear in enabledItems.
   */
  private fun dispatchEvent(eventName: String, params: JSONObject, isFromCache: Boolean) {
    val item = DataLinkMethodItem.fromEventName(eventName)
    when {
      DataLinkSwitches.getDataFrom() == DataLinkSwitches.DATA_FROM_SWITCH_DISABLE -> {
        sendEvent(eventName, params, isFromCache, item == DataLinkMethodItem.CustomEvent)
      }
      DataLinkSwitches.getOsdkStatus() == DataLinkSwitches.STATUS_OFF -> {
        notifyEventStatus(eventName, STATUS_REJECTED, "事件上报失败，未开启SDK合作业务")
      }
      DataLinkSwitches.getDataLinkStatus() == DataLinkSwitches.STATUS_OFF -> {
        notifyEventStatus(eventName, STATUS_REJECTED, "事件上报失败，未开启数据采集合作业务")
      }
      item != DataLinkMethodItem.CustomEvent && enabledItems.contains(item) -> {
        sendEvent(eventName, params, isFromCache, false)
      }
      // A name that maps to CustomEvent is sent only when custom events are enabled and the custom
      // list is empty or names it. With the list holding only "a", event "x" is rejected, and with
      // an empty list both are sent.
      item == DataLinkMethodItem.CustomEvent && enabledItems.contains(DataLinkMethodItem.CustomEvent)
        && (DataLinkSwitches.getCustomEventList().isEmpty() || DataLinkSwitches.getCustomEventList().contains(eventName)) -> {
        sendEvent(eventName, params, isFromCache, true)
      }
      else -> {
        notifyEventStatus(eventName, STATUS_REJECTED, "事件上报失败，该事件不在当前合作业务的数据采集范围内")
      }
    }
  }

  /**
   * Custom events use the sendLog overload that takes a leading false. Success is reported to the
   * listener right after the call, without waiting for any result.
   */
  private fun sendEvent(eventName: String, params: JSONObject, isFromCache: Boolean, isCustom: Boolean) {
    if (isCustom) {
      coreData.sendLog(false, eventName, params)
    } else {
      coreData.sendLog(eventName, params)
    }
    notifyEventStatus(eventName, STATUS_SUCCESS, "事件上报成功")
    logSent(eventName)
    // Replayed events get a second call_before_init log naming the event, with from set to
    // InitSwitch. This tells them apart from the onSdkInit replay of game active.
    if (isFromCache) {
      coreData.sendLog("call_before_init", JSONObject().apply {
        put("event_name", eventName)
        put("from", "InitSwitch")
      })
    }
  }

  /**
   * Copies and then clears the queue, so replaying through dispatchEvent works on a fixed
   * snapshot. Any event that reaches sendOrCache from now on is dispatched directly instead of
   * being queued.
   */
  private fun reportCachedEvents() {
    ALogger.i(TAG, "reportByCache, cacheList: $pendingEvents")
    if (pendingEvents.isNotEmpty()) {
      val eventList = ArrayList(pendingEvents)
      pendingEvents.clear()
      eventList.forEach {
        dispatchEvent(it.first, it.second, true)
      }
    }
  }

  /**
   * Catches every Throwable, including the checker's exceptions, and always reports it first. In
   * debug mode it then rethrows, wrapping a JSONException as "build params error!" and any other
   * non-parameter error with its own message. Otherwise it returns false.
   */
  private fun runGuarded(method: String, block: () -> Boolean): Boolean {
    return try {
      block()
    } catch (error: Throwable) {
      reportMethodError(method, error)
      if (debugMode) {
        when (error) {
          is ParameterErrorException -> throw error
          is JSONException -> throw ParameterErrorException("build params error!", error)
          else -> throw ParameterErrorException(error.message, error)
        }
      }
      false
    }
  }

  /**
   * Failures while building or sending the error event are swallowed, so error reporting cannot
   * raise a second exception out of runGuarded.
   */
  private fun reportMethodError(method: String, error: Throwable) {
    ALogger.w(TAG, "on method $method error!!!", error)
    runCatching {
      val errorParams = JSONObject()
        .put(ERROR_METHOD_KEY, method)
        .put(ERROR_MSG_KEY, error.message ?: "")
        .put(KEY_ERROR_STACK, Log.getStackTraceString(error))
      coreData.sendLog(EVENT_PARAM_ERROR, errorParams)
    }
  }

  /**
   * Sets the same id in the core data service, the app log and the unique_id header. Any failure
   * stops the remaining steps but does not fail the report.
   */
  private fun setUniqueId(gameUserId: String) {
    runCatching {
      coreData.setUserUniqueId(gameUserId)
      appLog.setUserUniqueID(gameUserId)
      appLog.setHeaderInfo(hashMapOf<String, Any>(UNIQUE_ID_KEY to gameUserId))
    }
  }

  /**
   * Null or empty maps add nothing. Blank keys are skipped, and any other key overwrites an
   * existing value of the same name.
   */
  private fun mergeParams(params: JSONObject, customParams: Map<String, Any>?) {
    if (!customParams.isNullOrEmpty()) {
      customParams.forEach { (key, value) ->
        if (key.isNotBlank()) {
          params.put(key, value)
        }
      }
    }
  }

  /**
   * The flush runs on the disk IO executor, so the reporting call returns without waiting for it.
   */
  private fun flushInBackground() {
    AppExecutors.getInstance().diskIO().execute { flushAppLog() }
  }

  private fun flushAppLog() = runCatching { appLog.flush() }

  /**
   * Only the listener and the log hear about the drop. The caller's report method still returns
   * true.
   */
  private fun abandonInCloud(eventName: String) {
    notifyEventStatus(eventName, STATUS_CLOUD_ABANDONED, "事件上报失败，云游戏环境抖音游戏不接收当前事件")
    ALogger.i(TAG, "abandon $eventName from outer in cloud game")
  }

  private fun logSent(eventName: String) {
    ALogger.i(TAG, "send event $eventName")
  }

  /**
   * Payload keys shared by the data-link events.
   */
  private const val GAME_USER_ID_KEY = "game_user_id"
  private const val GAME_ROLE_ID_KEY = "game_role_id"
  private const val GAME_USER_LAST_LOGIN_TIME_KEY = "game_user_last_login_time"
  private const val GAME_ROLE_LAST_LOGIN_TIME_KEY = "game_role_last_login_time"
  private const val ORDER_TYPE_KEY = "order_type"
  private const val GAME_ORDER_ID_KEY = "game_order_id"
  private const val TOTAL_AMOUNT_KEY = "total_amount"
  private const val PRODUCT_ID_KEY = "product_id"
  private const val PRODUCT_NAME_KEY = "product_name"
  private const val PRODUCT_DESC_KEY = "product_desc"
  private const val PAY_TYPE_KEY = "pay_type"
  private const val PAY_RANGE_MIN_KEY = "pay_range_min"
  private const val PAY_RANGE_MAX_KEY = "pay_range_max"

  /**
   * Keys of the parameter-error event built in reportMethodError, plus the header key set by
   * setUniqueId.
   */
  private const val ERROR_METHOD_KEY = "error_method"
  private const val ERROR_MSG_KEY = "error_msg"
  private const val UNIQUE_ID_KEY = "unique_id"

  /**
   * Keys of the purchase event sent to the app-log service from reportPay in the cloud.
   */
  private const val CONTENT_TYPE_KEY = "content_type"
  private const val CONTENT_NAME_KEY = "content_name"
  private const val CONTENT_ID_KEY = "content_id"
  private const val CONTENT_NUM_KEY = "content_num"
  private const val PAYMENT_CHANNEL_KEY = "payment_channel"
  private const val CURRENCY_KEY = "currency"
  private const val IS_SUCCESS_KEY = "is_success"
  private const val CURRENCY_AMOUNT_KEY = "currency_amount"
  private const val CP_ORDER_ID_KEY = "cp_order_id"
  private const val ORDER_ID_KEY = "order_id"
  private const val OUT_ORDER_ID_KEY = "out_order_id"

  /**
   * Fixed values for the order_type field and for the cloud purchase event. Its currency is always
   * CNY and content_num is always -1.
   */
  private const val ORDER_TYPE_PAY = 1
  private const val CONTENT_TYPE_COINS = "coins"
  private const val CONTENT_NUM_NONE = -1
  private const val CURRENCY_CNY = "CNY"
  private const val SUCCESS_YES = "yes"

  private const val ORDER_TYPE_PAY_SPECIAL = 1

  /**
   * The codes passed to notifyEventStatus: 0 when sent, -2 when rejected by gating, -3 when
   * dropped in the cloud.
   */
  private const val STATUS_SUCCESS = 0
  private const val STATUS_NOT_INITIALIZED = -1
  private const val STATUS_REJECTED = -2
  private const val STATUS_CLOUD_ABANDONED = -3

  /**
   * Keys looked up in reportPay's customParams to fill the purchase event's order_id and
   * out_order_id.
   */
  private const val ORDER_ID_ALT_KEY = "order_id"
  private const val OUT_ORDER_ID_ALT_KEY = "out_order_id"
}
