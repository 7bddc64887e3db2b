// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry here serves: only the members this app calls.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    /** No design size is configured here, so the display metrics stay as they are. */
    public static void autoConvertDensityOfGlobal(Resources resources) {
    }
}
