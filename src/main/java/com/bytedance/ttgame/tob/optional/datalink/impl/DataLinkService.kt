package com.bytedance.ttgame.tob.optional.datalink.impl

import android.content.Context

import com.bytedance.ttgame.tob.common.host.api.config.CloudGameInfo
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkEventListener
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.datalink.DataLinkReporter

import org.json.JSONObject

/**
 * Every method forwards to DataLinkReporter without the trailing true flag that
 * DataLinkInnerService passes. Null strings are turned into empty strings before forwarding.
 */
class DataLinkService:AbsOptionalService(), IDataLinkService {

    override fun onPrepareReady(context: Context) {
        // The context is wrapped under the "jaldalix.plugin.datalink" key before the superclass sees
        // it. The cast to a non-null Context would fail if the wrapper returned null.
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.datalink") as Context
        super.onPrepareReady(wrappedContext)
        // onSdkInit is called from both onPrepareReady and onPrepare. Whichever callback runs
        // first starts the reporter; the later call returns at once.
        DataLinkReporter.onSdkInit()
    }

    override fun onPrepare(context: Context) {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.datalink") as Context
        super.onPrepare(wrappedContext)

        DataLinkReporter.onSdkInit()
    }

    /**
     * 游戏激活
     */
    override fun onGameActive(): Boolean {
        return DataLinkReporter.reportOnGameActive()
    }

    /**
     * 账号注册
     * @param gameUserId 传入游戏用户ID
     */
    override fun onAccountRegister(gameUserId: String): Boolean {
        // This overload sends an empty registerMethod. It is indistinguishable from a caller
        // explicitly passing "".
        return DataLinkReporter.reportAccountRegister(gameUserId, "")
    }

    /**
     * 账号注册
     * @param gameUserId 传入游戏用户ID
     * @param registerMethod 注册方式
     */
    override fun onAccountRegister(gameUserId: String, registerMethod: String): Boolean {
        return DataLinkReporter.reportAccountRegister(gameUserId, registerMethod)
    }

    /**
     * 角色注册
     * @param gameUserId 传游戏帐号ID
     * @param gameRoleId 传游戏角色ID
     */
    override fun onRoleRegister(gameUserId: String, gameRoleId: String): Boolean {
        return DataLinkReporter.reportRoleRegister(gameUserId, gameRoleId)
    }

    /**
     * 账号登录
     * @param gameUserId 传游戏帐号ID
     * @param gameUserLastLoginTime 上次登录时间
     */
    override fun onAccountLogin(gameUserId: String, gameUserLastLoginTime: Long): Boolean {
        // An empty loginMethod is sent when the caller supplies none.
        return DataLinkReporter.reportAccountLogin(gameUserId, "", gameUserLastLoginTime)
    }

    /**
     * 账号登录
     * @param gameUserId 传游戏帐号ID
     * @param loginMethod 登录方式
     * @param gameUserLastLoginTime 上次登录时间
     */
    override fun onAccountLogin(gameUserId: String, loginMethod: String, gameUserLastLoginTime: Long): Boolean {
        return DataLinkReporter.reportAccountLogin(gameUserId, loginMethod, gameUserLastLoginTime)
    }

    /**
     * 角色登录
     * @param gameUserId 传游戏帐号ID
     * @param gameRoleId 传游戏角色ID
     * @param gameRoleLastLoginTime 上次登录时间
     */
    override fun onRoleLogin(gameUserId: String, gameRoleId: String, gameRoleLastLoginTime: Long): Boolean {
        return DataLinkReporter.reportRoleLogin(gameUserId, gameRoleId, gameRoleLastLoginTime)
    }

    /**
     * 支付下单，用于记录充值订单
     * @param gameUserId 传游戏帐号ID
     * @param gameRoleId 传游戏角色ID
     * @param gameOrderId 传游戏订单号
     * @param totalAmount 订单金额
     */
    override fun onPay(gameUserId: String, gameRoleId: String?, gameOrderId: String, totalAmount: Long): Boolean {
        // The shortest overload sends an empty channel and empty product fields. The caller must
        // still supply a gameOrderId, which is non-null here.
        return DataLinkReporter.reportPay(gameUserId, gameRoleId ?: "", gameOrderId, totalAmount, "", "", "", "")
    }

    /**
     * 支付下单，用于记录充值订单
     * @param gameUserId 传游戏帐号ID
     * @param gameRoleId 传游戏角色ID
     * @param gameOrderId 传游戏订单号
     * @param totalAmount 订单金额
     * @param productId 传商品ID
     * @param productName 传商品名称
     * @param productDesc 传商品描述
     */
    override fun onPay(gameUserId: String, gameRoleId: String?, gameOrderId: String, totalAmount: Long, productId: String?, productName: String?, productDesc: String?): Boolean {
        // paymentChannel is always empty in this overload. Only the eight-argument overload
        // forwards a channel.
        return DataLinkReporter.reportPay(gameUserId, gameRoleId ?: "", gameOrderId, totalAmount, "", productId ?: "", productName ?: "", productDesc ?: "")
    }

    /**
     * 支付下单，用于记录充值订单
     * @param gameUserId 传游戏帐号ID
     * @param gameRoleId 传游戏角色ID
     * @param gameOrderId 传游戏订单号
     * @param totalAmount 订单金额
     * @param paymentChannel 传递支付渠道
     * @param productId 传商品ID
     * @param productName 传商品名称
     * @param productDesc 传商品描述
     */
    override fun onPay(gameUserId: String, gameRoleId: String?, gameOrderId: String, totalAmount: Long, paymentChannel: String?, productId: String?, productName: String?, productDesc: String?): Boolean {
        return DataLinkReporter.reportPay(gameUserId, gameRoleId ?: "", gameOrderId, totalAmount, paymentChannel ?: "", productId ?: "", productName ?: "", productDesc ?: "")
    }

    /**
     * 特殊支付下单
     * @param gameUserId 传游戏帐号ID
     * @param gameRoleId 传游戏角色ID
     * @param gameOrderId 传游戏订单号
     */
    override fun onPaySpecial(gameUserId: String, gameRoleId: String?, gameOrderId: String?): Boolean {
        // With no range given, payType is empty and both bounds are 0L. The reporter therefore
        // cannot tell an omitted range from a real 0..0 range.
        return DataLinkReporter.reportPaySpecial(gameUserId, gameRoleId ?: "", gameOrderId ?: "", "", 0L, 0L, "", "", "")
    }

    /**
     * 特殊支付下单
     * @param gameUserId 传游戏帐号ID
     * @param gameRoleId 传游戏角色ID
     * @param gameOrderId 传游戏订单号
     * @param payType 付费类型
     * @param payRangeMin 最小付费档次
     * @param payRangeMax 最大付费档次
     */
    override fun onPaySpecial(gameUserId: String, gameRoleId: String?, gameOrderId: String?, payType: String?, payRangeMin: Long, payRangeMax: Long): Boolean {
        return DataLinkReporter.reportPaySpecial(gameUserId, gameRoleId ?: "", gameOrderId ?: "", payType ?: "", payRangeMin, payRangeMax, "", "", "")
    }

    /**
     * 特殊支付下单
     */
    override fun onPaySpecial(gameUserId: String, gameRoleId: String?, gameOrderId: String?, productId: String?, productName: String?, productDesc: String?): Boolean {
        // This overload has the same six-argument arity as the payType/range overload, but it
        // differs by parameter types. Here the range is 0L..0L and payType is empty.
        return DataLinkReporter.reportPaySpecial(gameUserId, gameRoleId ?: "", gameOrderId ?: "", "", 0L, 0L, productId ?: "", productName ?: "", productDesc ?: "")
    }

    /**
     * 特殊支付下单接口
     */
    override fun onPaySpecial(gameUserId: String, gameRoleId: String?, gameOrderId: String?, payType: String?, payRangeMin: Long, payRangeMax: Long, productId: String?, productName: String?, productDesc: String?): Boolean {
        return DataLinkReporter.reportPaySpecial(gameUserId, gameRoleId ?: "", gameOrderId ?: "", payType ?: "", payRangeMin, payRangeMax, productId ?: "", productName ?: "", productDesc ?: "")
    }

    /**
     * 自定义事件，参数为空时传空的JSONObject
     */
    override fun customEvent(eventName: String, params: JSONObject?): Boolean {
        // A null params becomes a new empty JSONObject, so the reporter always receives an object.
        return DataLinkReporter.reportCustomEvent(eventName, params ?:JSONObject())
    }

    /**
     * 自定义事件，参数为空时传空字符串
     */
    override fun customEvent(eventName: String, jsonParams: String?): Boolean {
        // A null jsonParams becomes an empty string. That goes to the reporter's String overload,
        // not the JSONObject one.
        return DataLinkReporter.reportCustomEventJson(eventName, jsonParams ?:"")
    }

    /**
     * 更新CloudGameInfo信息
     */
    override fun updateCloudGameInfo(cloudGameInfo: CloudGameInfo): Boolean {
        return DataLinkReporter.updateCloudGameInfo(cloudGameInfo)
    }

    /**
     * 设置数据埋点回调
     */
    override fun setDataLinkEventListener(listener: IDataLinkEventListener?) {
        // The listener is wrapped before it is stored. A null listener passes through the cast as
        // null, so this can clear the listener.
        val wrappedListener = ZeusTransformUtils.wrapperContextForParams(listener, IDataLinkEventListener::class.java, "jaldalix.plugin.datalink") as IDataLinkEventListener?
        DataLinkReporter.setDataLinkEventListener(wrappedListener)
    }

    override fun getDataLinkEventListener(): IDataLinkEventListener? {
        // This returns whatever the reporter holds, which is the wrapped listener, not necessarily
        // the instance that was passed to setDataLinkEventListener.
        return DataLinkReporter.getDataLinkEventListener()
    }
}
