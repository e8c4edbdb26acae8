/*
 * Empty class with no fields or methods.
 */
package com.talvonix.product.core.network.downloadfile;

public class OKHttpDownloadManager {

}
