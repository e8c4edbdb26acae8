/*
 * Exposes the app's one custom permission name as a string constant.
 */
package com.talvonix.product;

public final class Manifest {
  public static final class permission {
    public static final String cidian = "getui.permission.GetuiService.com.talvonix.cidian";
  }
}
