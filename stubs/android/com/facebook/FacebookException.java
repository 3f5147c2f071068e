// Stand-in for Facebook's FacebookException (not the real library).
package com.facebook;

/**
 * Only the no-argument constructor exists here, unlike the real class.
 */
public class FacebookException extends RuntimeException {
}
