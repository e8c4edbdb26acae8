// Stand-in for IPagerTitleView of the MagicIndicator library
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs): one tab title in a
// CommonNavigator. Implementations are Views.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * Width of what the title shows (its text), which sits centred in the view. A wrap-content
     * indicator spans this width.
     */
    int getContentWidth();
}
