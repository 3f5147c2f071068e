// Stand-in for the Cocos engine's CocosActivity (not the real library): a plain Activity with no game surface.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
