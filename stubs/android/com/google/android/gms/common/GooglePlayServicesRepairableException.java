// Stand-in for Play services' GooglePlayServicesRepairableException (not the real library).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
