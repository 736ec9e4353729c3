/*
 * Read-only record of four strings, each defaulting to empty when omitted.
 */
package com.draradex.launcher.model

data class VendedorInfo(
    val nome: String = "",
    val telefone: String = "",
    val logo: String = "",
    val qrcode: String = ""
)
