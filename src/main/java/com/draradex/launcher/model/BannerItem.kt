/*
 * Read-only pair of required strings, held in AuthResponse's banners list.
 */
package com.draradex.launcher.model

data class BannerItem(
    val titulo: String,
    val url: String
)
