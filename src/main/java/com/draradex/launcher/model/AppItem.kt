/*
 * Read-only app entry with value equality; only the first three fields are required, and the rest
 * default to empty, false or 99.
 */
package com.draradex.launcher.model

data class AppItem(
    val nome: String,
    val pacote: String,
    val icone: String,
    val iconeDestaque: String = "",
    val urlApk: String = "",
    val principal: Boolean = false,
    val ordemPrincipal: Int = 99
)
