package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for the Android support library's MultiDex: every class is on one classpath here, so
 * there is no secondary dex to install.
 */
public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
