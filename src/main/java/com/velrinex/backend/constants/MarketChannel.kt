/*
 * Lists app market channels, each paired with its display label.
 */
package com.velrinex.backend.constants

enum class MarketChannel(val market: String) {
    HUAWEI("华为"), XIAOMI("小米"),VIVO("vivo"), OPPO("oppo")
}
