// Stand-in for Facebook's internal Validate (not the real library): asks the package manager for an activity of this app that opens the redirect URI.
package com.facebook.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class Validate {
    public static boolean hasCustomTabRedirectActivity(Context context, String redirectURI) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectURI))
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(context.getPackageName());
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
