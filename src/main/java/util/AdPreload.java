/*
 * A plain static field that is null until first assigned; readers see whatever was set last.
 */
package util;

/**
 * The ad the game script last asked to preload.
 */
public class AdPreload {
    public static String preloadedAd;
}
