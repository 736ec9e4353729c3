/*
 * Declares no methods, so implementing it adds no behavior or obligations.
 */
package com.privatra.lib.interfaces;

public interface OnActListener {
}
