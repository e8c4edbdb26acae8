/*
 * A plain holder with public fields; its Parcelable methods let it go into a Bundle.
 */
package com.talvonix.product.view;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

/**
 * 后台解码好的图片和要显示它的ImageView，放在Message的Bundle里交给UI线程。
 * Only the bitmap is written to a parcel; the view travels within the process only.
 */
public class BitmapData implements Parcelable {

    public Bitmap bitmap;
    public ImageView imageView;

    public BitmapData(Bitmap bitmap, ImageView imageView) {
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    @Override
    public int describeContents() {
        // Reports no special contents, such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads back exactly this one parcelable.
        dest.writeParcelable(bitmap, flags);
    }

    public static final Creator<BitmapData> CREATOR = new Creator<BitmapData>() {
        @Override
        public BitmapData createFromParcel(Parcel source) {
            // A copy rebuilt from a parcel has a null imageView, so only the object from the same
            // process says which view to fill.
            return new BitmapData((Bitmap) source.readParcelable(Bitmap.class.getClassLoader()), null);
        }

        @Override
        public BitmapData[] newArray(int size) {
            return new BitmapData[size];
        }
    };
}
