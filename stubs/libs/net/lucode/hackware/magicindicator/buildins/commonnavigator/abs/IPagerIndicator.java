// Stand-in for IPagerIndicator of the MagicIndicator library
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs): the mark under or behind the
// titles of a CommonNavigator that moves with the pager. Implementations are Views laid over the
// whole title strip.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    /**
     * Where the titles are, in the strip's coordinates, one entry per title: {@code outer} the
     * title views, {@code inner} the content (text) inside them.
     */
    void onTitlesLaidOut(List<Rect> outer, List<Rect> inner);

    /**
     * The pager shows page {@code position} moved {@code positionOffset} (0..1) towards the next.
     */
    void onPageScrolled(int position, float positionOffset);
}
