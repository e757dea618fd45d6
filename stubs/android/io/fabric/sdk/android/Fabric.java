// Stand-in for Fabric (io.fabric.sdk.android): the crash reporting service is not served. It only keeps the kits.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric instance;
    private final Object[] kits;

    private Fabric(Object[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Object... kits) {
        instance = new Fabric(kits);
        return instance;
    }
}
