/*
 * Wraps one list in a Serializable object; serialization needs serializable elements too.
 */
package com.talvonix.product.core.cache;

import java.io.Serializable;
import java.util.List;

public class ACacheList<T> implements Serializable {
    public List<T> list = null;
}
