package com.galvovex.mobile.system;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * The parts of the system media store the library reads, passed through to
 * android.provider.MediaStore.
 */
public final class MediaStore {

	public static final class Images {

		public static final class Media {
			public static final Uri EXTERNAL_CONTENT_URI = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}

		public static final class Thumbnails {
			/**
			 * kind is MINI_KIND or MICRO_KIND of android.provider.MediaStore.Images.Thumbnails.
			 */
			public static Bitmap getThumbnail(ContentResolver cr, long origId, int kind,
					BitmapFactory.Options options) {
				return android.provider.MediaStore.Images.Thumbnails.getThumbnail(cr, origId, kind, options);
			}
		}
	}
}
