// Stand-in for KJBitmap of KJFrameForAndroid (org.kymjs.kjframe): shows an image from a URL or a
// file path in a view, handing the loading and caching to Glide. An ImageView gets it as its
// image, any other view as its background.
package org.kymjs.kjframe;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

public class KJBitmap {

    public static KJBitmap create() {
        return new KJBitmap();
    }

    public void display(View view, String path) {
        if (view instanceof ImageView) {
            Glide.with(view.getContext()).load(path).into((ImageView) view);
            return;
        }
        Glide.with(view.getContext()).load(path).into(new ViewTarget<View, GlideDrawable>(view) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                view.setBackground(resource);
            }
        });
    }
}
