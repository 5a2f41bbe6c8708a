/*
 * Maps each reporting method to a numeric value, an event name and a method name, and resolves
 * entries from either key. The two lookups fall back differently: fromEventName treats any
 * unmatched name as CustomEvent, while fromValue returns Unknown.
 */
package com.bytedance.ttgame.tob.optional.datalink.impl

/**
 * 对外提供的埋点方法枚举
 */
enum class DataLinkMethodItem(val value: Int, val eventName: String, val methodName: String) {

    /**
     * Only fromValue can return this entry; fromEventName sends the name "unknown" to CustomEvent.
     */
    Unknown(-1, "unknown", "unknown"),

    OnGameActive(1, "osdk_active", "onGameActive"),                 // 游戏激活
    OnAccountRegister(2, "osdk_register_account", "onAccountRegister"), // 账号注册，特有参数：注册方式
    OnRoleRegister(3, "osdk_register_role", "onRoleRegister"),          // 角色注册，特有参数：用户ID 角色ID
    OnAccountLogin(4, "osdk_login_account", "onAccountLogin"),          // 账号登录，特有参数：登录方式，用户ID 上次登录时间
    OnRoleLogin(5, "osdk_login_role", "onRoleLogin"),                   // 角色登录，特有参数：用户ID 角色ID 上次登录时间
    OnPay(6, "osdk_active_pay", "onPay"),                           // 支付下单，特有参数：用户ID 角色ID 游戏订单ID 支付金额
    OnPaySpecial(7, "osdk_active_pay_special", "onPaySpecial"),     // 特殊支付下单，特有参数为多个参数

    CustomEvent(100, "custom_event", "customEvent");                    // 自定义事件

    /**
     * String templates and logs show the method name, for example "onPay" rather than "OnPay".
     */
    override fun toString(): String {
        return methodName               // 返回方法名
    }

    companion object {

        /**
         * 根据事件名称返回对应的接口，未匹配到的均视为自定义事件
         */
        fun fromEventName(eventName: String): DataLinkMethodItem {
            // CustomEvent has no branch of its own: "custom_event" and any other name, such as
            // "level_up", reach else.
            return when(eventName) {
                OnGameActive.eventName -> OnGameActive
                OnAccountRegister.eventName -> OnAccountRegister
                OnRoleRegister.eventName -> OnRoleRegister
                OnAccountLogin.eventName -> OnAccountLogin
                OnRoleLogin.eventName -> OnRoleLogin
                OnPay.eventName -> OnPay
                OnPaySpecial.eventName -> OnPaySpecial
                else -> CustomEvent
            }
        }

        /**
         * 根据默认的value找到对应的接口
         */
        fun fromValue(value: Int): DataLinkMethodItem {
            // For example, 100 gives CustomEvent, while 0, 8 and -1 give Unknown.
            return when(value) {
                OnGameActive.value -> OnGameActive
                OnAccountRegister.value -> OnAccountRegister
                OnRoleRegister.value -> OnRoleRegister
                OnAccountLogin.value -> OnAccountLogin
                OnRoleLogin.value -> OnRoleLogin
                OnPay.value -> OnPay
                OnPaySpecial.value -> OnPaySpecial
                CustomEvent.value -> CustomEvent
                else -> Unknown
            }
        }

        /**
         * 获取全部支持的接口
         */
        fun getSupportedItems() : List<DataLinkMethodItem> {
            // The list holds every entry except Unknown. A new entry must be added here and in
            // both lookups by hand, because none of them iterate values().
            return listOf(OnGameActive, OnAccountRegister, OnRoleRegister, OnAccountLogin,
                    OnRoleLogin, OnPay, OnPaySpecial, CustomEvent)
        }
    }
}
