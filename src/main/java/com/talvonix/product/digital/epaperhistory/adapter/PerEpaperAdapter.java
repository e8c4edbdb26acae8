/*
 * Declares an empty class with no fields or methods.
 */
package com.talvonix.product.digital.epaperhistory.adapter;

public class PerEpaperAdapter {
}
