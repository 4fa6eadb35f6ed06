package com.velrinex.backend.entity.response

/**
 * The products the backend sells; prices in yuan.
 */
data class MobileProductsResponseData(val products: List<Product>) {
    data class Product(
        val id: Int,
        val name: String,
        val desc: String,
        val currentPrice: Double,
        val originPrice: Double,
    )
}
