package com.talvonix.product.util;

/**
 * Same permission helpers as PermisionUtils, under the name the home screen uses.
 */
public class PermissionUtil extends PermisionUtils {
}
