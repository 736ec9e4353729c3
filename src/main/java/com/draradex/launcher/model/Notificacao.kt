/*
 * Read-only record whose three strings all default, so a no-argument instance works.
 */
package com.draradex.launcher.model

data class Notificacao(
    val titulo: String = "",
    val mensagem: String = "",
    val som: String = "motivation"
)
