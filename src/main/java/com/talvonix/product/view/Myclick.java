/*
 * Declares callbacks that report clicks and long clicks on a view together with position indexes,
 * including group, child and nested child positions.
 */
package com.talvonix.product.view;

import android.view.View;

public interface Myclick {

	public void Myclick(int pos,View v,int pos2);

	public void MyLongClick(int pos,View v,int pos2);

	public void OnChildClick(int groupPosition, View childView, int childPosition,
                             int type);

	public void OnGroupClick(int groupPosition, View v, int type);

	public void OnSonChildClick(int groupPosition, View viewChild, int childPosition, int groupPosition2,
                                 int sonChildPosition, int sonChlid);

}
