/*
 * Holds the column-name constant PRISED_NEWSID, alongside the column names inherited from
 * BaseColumns.
 */
package com.talvonix.product.provider;

import android.provider.BaseColumns;

public class PriseColumns implements BaseColumns {
	public static final String PRISED_NEWSID = "PRISED_NEWSID";
}
