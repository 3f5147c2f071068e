// Stand-in for an obfuscated utilcodex SPUtils (not the real library): hands on to the real utilcodex SPUtils.
package u;

import com.blankj.utilcode.util.SPUtils;

public final class i_2 {
    private final SPUtils sp;

    private i_2(SPUtils sp) {
        this.sp = sp;
    }

    public static i_2 a(String spName) {
        return new i_2(SPUtils.getInstance(spName));
    }

    public void d(String key, String value, boolean commit) {
        sp.put(key, value, commit);
    }
}
