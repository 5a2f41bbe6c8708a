package com.bytedance.ttgame.tob.optional.datalink.impl

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.optional.datalink.api.inner.IDataLinkInnerService
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.datalink.DataLinkReporter

import org.json.JSONObject

/**
 * 告知游戏测本地埋点方法
 */
@Suppress("UNCHECKED_CAST")
class DataLinkInnerService(): AbsLifecycleService(), IDataLinkInnerService {

    /**
     * Each call passes true to the matching DataLinkReporter method; the public DataLinkService
     * path omits that argument, so this is how the reporter can tell calls arriving through this
     * inner service.
     */
    override fun onGameActive(extraInfo: Map<String, Any?>?): Boolean {
        // extraInfo is rewrapped under the "jaldalix.plugin.datalink" key before it reaches
        // DataLinkReporter. The result is cast back to a nullable map, so a null extraInfo can
        // reach the reporter as null.
        val map = ZeusTransformUtils.wrapperContextForParams(extraInfo, Map::class.java, "jaldalix.plugin.datalink") as Map<String, Any>?
        return DataLinkReporter.reportOnGameActive(true, map)
    }

    /**
     * The map is rewrapped the same way as in onGameActive. gameUserId and registerMethod are
     * non-null and are passed through unchanged.
     */
    override fun onAccountRegister(gameUserId: String,      //游戏的用户ID
                                 registerMethod: String, //注册方式
                                 extraInfo: Map<String, Any?>?): Boolean {
        val map = ZeusTransformUtils.wrapperContextForParams(extraInfo, Map::class.java, "jaldalix.plugin.datalink") as Map<String, Any>?
        return DataLinkReporter.reportAccountRegister(gameUserId, registerMethod, true, map)
    }

    override fun onRoleRegister(gameUserId: String,         //用户iD
                                gameRoleId: String,         //角色ID
                                extraInfo: Map<String, Any?>?): Boolean {
        val map = ZeusTransformUtils.wrapperContextForParams(extraInfo, Map::class.java, "jaldalix.plugin.datalink") as Map<String, Any>?
        return DataLinkReporter.reportRoleRegister(gameUserId, gameRoleId, true, map)
    }

    override fun onAccountLogin(gameUserId: String,             //用户ID
                                loginMethod: String,            //登录方式
                                gameUserLastLoginTime: Long,    //上次登录时间
                                extraInfo: Map<String, Any?>?): Boolean {
        val map = ZeusTransformUtils.wrapperContextForParams(extraInfo, Map::class.java, "jaldalix.plugin.datalink") as Map<String, Any>?
        return DataLinkReporter.reportAccountLogin(gameUserId, loginMethod, gameUserLastLoginTime, true, map)
    }

    override fun onRoleLogin(gameUserId: String,            //用户ID
                             gameRoleId: String,            //角色ID
                             gameRoleLastLoginTime: Long,   //上次登录时间
                             extraInfo: Map<String, Any?>?): Boolean {
        val map = ZeusTransformUtils.wrapperContextForParams(extraInfo, Map::class.java, "jaldalix.plugin.datalink") as Map<String, Any>?
        return DataLinkReporter.reportRoleLogin(gameUserId, gameRoleId, gameRoleLastLoginTime, true, map)
    }

    /**
     * Nullable text fields are replaced with empty strings, because DataLinkReporter.reportPay takes
     * non-null strings. totalAmount is passed through unchanged.
     */
    override fun onPay(gameUserId: String,         //用户ID
                       gameRoleId: String?,        //角色ID
                       gameOrderId: String,        //游戏的订单ID
                       totalAmount: Long,          //支付金额
                       paymentChannel: String?,    //支付渠道 未传递则传空
                       productId: String?,         //商品ID 未传递则传空
                       productName: String?,       //商品名称 未传递则传空
                       productDesc: String?,       //商品描述 未传递则传空
                       extraInfo: Map<String, Any?>?): Boolean {
        val map = ZeusTransformUtils.wrapperContextForParams(extraInfo, Map::class.java, "jaldalix.plugin.datalink") as Map<String, Any>?
        return DataLinkReporter.reportPay(gameUserId, gameRoleId?:"", gameOrderId, totalAmount,
                paymentChannel?:"", productId?:"", productName?:"", productDesc?:"", true, map)
    }

    /**
     * Every nullable string becomes an empty string. payRangeMin and payRangeMax are forwarded as
     * given, and their order is not checked here.
     */
    override fun onPaySpecial(gameUserId: String,           //游戏的用户ID
                              gameRoleId: String?,          //游戏角色ID 未传递则传空
                              gameOrderId: String?,         //游戏订单号 未传递则传空
                              payType: String?,             //付费档次 未传递则传空
                              payRangeMin: Long,            //最小付费档次
                              payRangeMax: Long,            //最大付费档次
                              productId: String?,           //商品ID 未传递则传空
                              productName: String?,         //商品名称 未传递则传空
                              productDesc: String?,         //商品描述 未传递则传空
                              extraInfo: Map<String, Any?>?): Boolean {
        val map = ZeusTransformUtils.wrapperContextForParams(extraInfo, Map::class.java, "jaldalix.plugin.datalink") as Map<String, Any>?
        return DataLinkReporter.reportPaySpecial(gameUserId, gameRoleId?:"", gameOrderId?:"", payType?:"", payRangeMin, payRangeMax, productId?:"", productName?:"", productDesc?:"", true, map)
    }

    /**
     * Only this method takes no extraInfo map, so nothing is wrapped. params is non-null here,
     * unlike in DataLinkService.customEvent.
     */
    override fun customEvent(eventName: String, params: JSONObject): Boolean {
        return DataLinkReporter.reportCustomEvent(eventName, params, true)
    }
}
