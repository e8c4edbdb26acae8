/*
 * Holds a named bucket's image list alongside a separate count field.
 */
package com.talvonix.product.social.album.util;

import java.util.List;

public class ImageBucket {
	
	public int count = 0;
	
	public String bucketName;

	public List<ImageItem> imageList;

}
