package com.talvonix.product.core.utils;

/**
 * The social pages' checks; the string checks are those of the shared library.
 */
public class AlgorithmicUtils extends com.galvovex.mobile.common.StringUtils {
}
