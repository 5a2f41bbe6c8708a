/*
 * Declares the calls through which a game reports its activation, account and role registration,
 * logins, payments and custom events, sets cloud-game info, and sets or reads one event-status
 * listener. Each report method returns a boolean; the tests in this program expect true when the
 * event goes out and false when a parameter check fails. The shorter overloads leave out fields,
 * which the tests expect to be sent as empty strings, or as 0 for pay ranges.
 */
package com.bytedance.ttgame.tob.optional.datalink.api;

import com.bytedance.ttgame.tob.common.host.api.config.CloudGameInfo;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

/**
 * The data link service that games call to report their events.
 */
public interface IDataLinkService extends IService {
    boolean onGameActive();

    boolean onAccountRegister(String gameUserId);

    boolean onAccountRegister(String gameUserId, String registerMethod);

    boolean onRoleRegister(String gameUserId, String gameRoleId);

    /**
     * The tests expect zero to pass and a negative time to fail: a time of 0 returns true, and -1
     * returns false with nothing sent.
     */
    boolean onAccountLogin(String gameUserId, long gameUserLastLoginTime);

    boolean onAccountLogin(String gameUserId, String loginMethod, long gameUserLastLoginTime);

    boolean onRoleLogin(String gameUserId, String gameRoleId, long gameRoleLastLoginTime);

    /**
     * Sent as osdk_active_pay. The tests expect totalAmount to be at least 1, so 0 fails, and a
     * null gameRoleId to be sent as an empty string.
     */
    boolean onPay(String gameUserId, String gameRoleId, String gameOrderId, long totalAmount);

    boolean onPay(String gameUserId, String gameRoleId, String gameOrderId, long totalAmount,
                  String productId, String productName, String productDesc);

    boolean onPay(String gameUserId, String gameRoleId, String gameOrderId, long totalAmount,
                  String paymentChannel, String productId, String productName, String productDesc);

    boolean onPaySpecial(String gameUserId, String gameRoleId, String gameOrderId);

    /**
     * The tests expect payRangeMax not to be below payRangeMin: 6 to 30 and 6 to 6 pass, and 30 to
     * 6 fails.
     */
    boolean onPaySpecial(String gameUserId, String gameRoleId, String gameOrderId, String payType,
                         long payRangeMin, long payRangeMax);

    boolean onPaySpecial(String gameUserId, String gameRoleId, String gameOrderId, String productId,
                         String productName, String productDesc);

    boolean onPaySpecial(String gameUserId, String gameRoleId, String gameOrderId, String payType,
                         long payRangeMin, long payRangeMax, String productId, String productName,
                         String productDesc);

    boolean customEvent(String eventName, JSONObject params);

    /**
     * jsonParams is parsed into an object. The tests expect a blank string to send an empty object
     * and malformed JSON to fail as a parameter error.
     */
    boolean customEvent(String eventName, String jsonParams);

    /**
     * The tests expect the info's set fields, plus is_cloud_game, to be written into the app log
     * header, and an info with no field set to return false.
     */
    boolean updateCloudGameInfo(CloudGameInfo cloudGameInfo);

    void setDataLinkEventListener(IDataLinkEventListener listener);

    IDataLinkEventListener getDataLinkEventListener();
}
