/*
 * Empty marker interface with no methods to implement.
 */
package com.zenrotor.gamesdk.listener;

public interface GoogleCallbackManager {
}
