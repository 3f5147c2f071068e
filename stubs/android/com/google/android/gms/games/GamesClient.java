// Stand-in for Play Games' GamesClient (not the real library): there are no game pop-ups, so the view is not used.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    public void setViewForPopups(View gamesContentView) {
    }
}
