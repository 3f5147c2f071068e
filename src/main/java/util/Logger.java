/*
 * Inherits the static methods of the SDK Logger without changes.
 */
package util;

public class Logger extends com.zenrotor.sdkmaster.utils.Logger {
}
