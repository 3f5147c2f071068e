// Stand-in for Play services' GooglePlayServicesNotAvailableException (not the real library).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
