// Stand-in for Play services' GoogleApiClient (not the real library): only held as a field type.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
