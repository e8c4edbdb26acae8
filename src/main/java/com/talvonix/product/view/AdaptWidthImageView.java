/*
 * An ImageView that sets its own height from the width it is given and the aspect ratio of the
 * last image shown. setImageBitmap and setImageResource each record width divided by height before
 * handing the image to ImageView. onMeasure then divides the measured width by that ratio and
 * ignores the height spec entirely.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class AdaptWidthImageView extends ImageView {
	private float ratio;
	Context mContext;
	@Override
	public void setImageBitmap(Bitmap bm)
	{
		int h = bm.getHeight();
		int w = bm.getWidth();
		// Ratio is width over height; for example, a 300x200 bitmap gives 1.5. onMeasure reads it
		// on the next layout pass.
		ratio = (float)w/h;
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageResource(int id)
	{  
		//先获取高宽，再设置ratio还是super.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded, so outWidth and outHeight are filled without loading the
		// pixels into memory.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(mContext.getResources(),id,options); 
		int h = options.outHeight;
		int w = options.outWidth;
		ratio = (float)w/h;
		super.setImageResource(id);
	}

	public AdaptWidthImageView(Context context){
		super(context);
		mContext = context;
		
	}
	public AdaptWidthImageView(Context context, AttributeSet attrs) {   
        super(context, attrs);  
        mContext = context;
    }  


     @Override
     protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {        
         String sWMeasureSpec = MeasureSpec.toString(widthMeasureSpec);
         String sHMeasureSpec = MeasureSpec.toString(heightMeasureSpec);

         WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE); 
         int height = wm.getDefaultDisplay().getHeight();

         //根据widthMeasureSpec读出来的width来设定高度.不考虑高度
         int width = MeasureSpec.getSize(widthMeasureSpec);
         // Until an image has been set, ratio stays 0, so the code falls back to 1.5, the shape of
         // a 3:2 image.
         if(ratio==0)
        	 ratio =(float) 1.5;
         // Example: a width of 600 with ratio 1.5 gives a height of 400. The int cast below
         // truncates any fraction.
         float h = (width/ratio);
         int iH = (int) h;

         int hMode = MeasureSpec.getMode(heightMeasureSpec);

         int wMode = MeasureSpec.getMode(widthMeasureSpec);
         String sWMode = MeasureSpec.toString(wMode);
         String sH = MeasureSpec.toString(iH);
         setMeasuredDimension( width, iH);
     }


}
