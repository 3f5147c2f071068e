// Stand-in for AppsFlyer's AppsFlyerConversionListener (not the real library): the stand-in reports no conversions.
package com.appsflyer;

/**
 * Declares no callbacks, unlike the real interface, which has four.
 */
public interface AppsFlyerConversionListener {
}
