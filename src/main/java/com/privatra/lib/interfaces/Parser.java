/*
 * Declares no methods; any class can implement it with no further code.
 */
package com.privatra.lib.interfaces;

public interface Parser {
}
