/*
 * Turns one byte into two uppercase hex digits, so 10 gives 0A.
 */
package com.draradex.launcher

object Mac4MByteFormatter1 : (Byte) -> CharSequence {
    override fun invoke(b: Byte) = "%02X".format(b)
}
