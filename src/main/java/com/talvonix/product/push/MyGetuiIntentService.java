/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.talvonix.product.push;

public class MyGetuiIntentService  {
}
