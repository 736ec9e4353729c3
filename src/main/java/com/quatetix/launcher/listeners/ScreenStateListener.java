package com.quatetix.launcher.listeners;

/**
 * Implemented by MainActivity; declares no methods.
 */
public interface ScreenStateListener {
}
