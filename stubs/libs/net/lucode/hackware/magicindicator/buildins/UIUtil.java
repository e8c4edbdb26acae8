// Stand-in for UIUtil of the MagicIndicator library (net.lucode.hackware.magicindicator.buildins):
// unit conversion for the indicator views.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class UIUtil {

    /**
     * Density-independent pixels to pixels, rounded: 13dp at density 2 gives 26.
     */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
