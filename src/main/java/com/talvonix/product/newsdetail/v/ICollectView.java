/*
 * Callbacks a view implements for collecting: a collected-state flag, a hook before the request,
 * and a string result.
 */
package com.talvonix.product.newsdetail.v;

public interface ICollectView {

	void checkArticleIsCollected(boolean isCollect);

	void prepareToCollect();

	void handleCollectResult(String theresult);

}
