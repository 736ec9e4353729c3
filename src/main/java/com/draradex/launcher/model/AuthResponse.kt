/*
 * Read-only response record that nests BannerItem and AppItem lists; only status is required, and
 * the others default to empty or zero.
 */
package com.draradex.launcher.model

data class AuthResponse(
    val status: String,
    val motivo: String = "",
    val mac: String = "",
    val vencimento: String = "",
    val diasRestantes: Int = 0,
    val banners: List<BannerItem> = emptyList(),
    val apps: List<AppItem> = emptyList()
)
