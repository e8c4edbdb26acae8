// Stand-in for CommonNavigatorAdapter of the MagicIndicator library
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs): supplies the titles and the
// indicator that a CommonNavigator shows.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
