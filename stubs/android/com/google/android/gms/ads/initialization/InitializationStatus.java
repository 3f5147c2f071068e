// Stand-in for AdMob's InitializationStatus (not the real library).
package com.google.android.gms.ads.initialization;

/**
 * Empty, unlike AdMob's, which reports the status of each adapter.
 */
public class InitializationStatus {
}
