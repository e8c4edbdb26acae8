/*
 * View callbacks for following an author: start hooks for add and cancel, end hooks that carry a
 * string map, and a Boolean subscription check result.
 */
package com.talvonix.product.newsdetail.v;

import java.util.HashMap;

public interface IFocusAuthorView {

	void getIsSubAuthorResult(Boolean theresult);

	void endAddFocusAuthor(HashMap<String, String> map);

	void getIsSubAuthorPre();

	void startCancelFocusAuthor();

	void endCancelFocusAuthor(HashMap<String, String> map);

	void startAddFocusAuthor();

}
