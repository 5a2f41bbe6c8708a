/*
 * Declares the SDK's own reporting calls, each matching the longest form of a game call in
 * IDataLinkService with an extraInfo map added. The tests expect extraInfo entries in the sent
 * parameters, a null map to be accepted, and these calls to be sent even in a cloud game, where
 * game calls are dropped.
 */
package com.bytedance.ttgame.tob.optional.datalink.api.inner;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

import java.util.Map;

/**
 * The data link service that the SDK itself calls; extraInfo entries are merged into the event.
 */
public interface IDataLinkInnerService extends IService {
    boolean onGameActive(Map<String, Object> extraInfo);

    boolean onAccountRegister(String gameUserId, String registerMethod, Map<String, Object> extraInfo);

    boolean onRoleRegister(String gameUserId, String gameRoleId, Map<String, Object> extraInfo);

    boolean onAccountLogin(String gameUserId, String loginMethod, long gameUserLastLoginTime,
                           Map<String, Object> extraInfo);

    boolean onRoleLogin(String gameUserId, String gameRoleId, long gameRoleLastLoginTime,
                        Map<String, Object> extraInfo);

    /**
     * The tests expect this call also to log a purchase to the app log, with currency CNY, the
     * amount as currency_amount, and an order_id taken from extraInfo.
     */
    boolean onPay(String gameUserId, String gameRoleId, String gameOrderId, long totalAmount,
                  String paymentChannel, String productId, String productName, String productDesc,
                  Map<String, Object> extraInfo);

    boolean onPaySpecial(String gameUserId, String gameRoleId, String gameOrderId, String payType,
                         long payRangeMin, long payRangeMax, String productId, String productName,
                         String productDesc, Map<String, Object> extraInfo);

    boolean customEvent(String eventName, JSONObject params);
}
