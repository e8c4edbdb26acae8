/*
 * View callbacks for a followed-author detail screen: a pre-load hook, an author count string and
 * a list of article maps.
 */
package com.talvonix.product.newsdetail.v;

import java.util.ArrayList;
import java.util.HashMap;

public interface IFocusDetailView {

	void getMyFocusDetailPre();

	void getAuthorCount(String authorCount);

	void getAuthorArticles(ArrayList<HashMap<String, String>> authorArticleList);

}
