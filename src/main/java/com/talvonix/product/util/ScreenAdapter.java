/*
 * Lazily built singleton that reads the display size once and scales layout values from a
 * 640-pixel design width to the device's shorter screen side. getInstance builds it from the first
 * context passed and ignores later ones, so the metrics stay those of the first call. ComputePoint
 * and computeFontSize both go through ComputeWidth, while the dp and px helpers read density from
 * the context given on each call.
 */
package com.talvonix.product.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenAdapter
{

  private static WindowManager manager = null;
  private static ScreenAdapter adapter = null;
  private int deviceWidth = 0;
  private int deviceHeight = 0;
  private int screenOrintation = 1;
  private int defaultWidth = 640;
  private float widthRate = 0;


  private ScreenAdapter(Context act)
  {
    initialize(act);
  }

  private ScreenAdapter()
  {
  }

  /**
   * @描述：获取ScreenAdapter对象实例
   */
  public static ScreenAdapter getInstance(Context act)
  {
    if (adapter == null)
    {
      adapter = new ScreenAdapter(act);
    }
    return adapter;
  }

  private void initialize(Context act)
  {
    DisplayMetrics metrics = new DisplayMetrics();
    // The WindowManager is static and fetched once; with a null context and none cached, every
    // field keeps its default, widthRate stays 0 and ComputeWidth returns its input unchanged.
    if (manager == null && act != null)
    {
      manager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
    }
    if (manager == null)
    {
      return;
    }

    int overrideheight = deviceWidth;

    manager.getDefaultDisplay().getMetrics(metrics);

    // Width and height are taken as the shorter and longer sides so they do not depend on
    // rotation; orientation is 1 only when the display is narrower than it is tall.
    deviceWidth = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;

    deviceHeight = metrics.widthPixels < metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;

    screenOrintation = metrics.widthPixels < metrics.heightPixels ? 1 : 0;

    // Example: a 1080x1920 display gives 1080 / 640 = 1.6875.
    widthRate = ((float) deviceWidth) / defaultWidth;
  }

  /**
   * @param oldWidth
   * @return
   * @描述：重新计算控件宽度
   */
  public Number ComputeWidth(Number oldWidth)
  {
    if (this.widthRate < 0)
    {
      return oldWidth;
    }
    // Results that are not positive, such as from a zero rate or a negative input, fall back to
    // the input; e.g. 100 at rate 1.6875 gives 168.75.
    Number result = oldWidth.floatValue() * this.widthRate;
    if (result.floatValue() > 0.0)
    {
      return result;
    }
    return oldWidth;
  }

  public int ComputeWidth(int oldWidth)
  {
    // Integer.valueOf makes this call the Number overload; intValue truncates, and a truncated 0
    // is raised to 1.
    int width = ComputeWidth(Integer.valueOf(oldWidth)).intValue();
    if (width == 0)
    {
      width = 1;
    }
    return width;
  }

  /**
   * @param oldPoint
   * @return
   * @描述：重新计算点的坐标换算
   */
  public Point ComputePoint(Point oldPoint)
  {
    return new Point(ComputeWidth(Integer.valueOf(oldPoint.x)).intValue(), ComputeWidth(Integer.valueOf(oldPoint.y))
            .intValue());
  }

  /**
   * @param oldFontSize
   * @return
   * @描述：重新计算字体
   */
  public Number computeFontSize(Number oldFontSize)
  {
    return ComputeWidth(oldFontSize);
  }

  /**
   * @描述：获取设备的横向尺寸
   */
  public int getDeviceWidth()
  {
    return this.deviceWidth;
  }

  /**
   * @描述：获取设备的竖向尺寸
   */
  public int getDeviceHeight()
  {
    return this.deviceHeight;
  }

  /**
   * @描述：获取设备的方向
   */
  public int getScreenOrintation()
  {
    return this.screenOrintation;
  }

  /**
   * @param rate(0.5 /50%)
   * @return
   * @描述：按比率获取宽像素
   */
  public float getWidthByRate(float rate)
  {
    if (rate <= 0)
      return 0;
    return deviceWidth * rate;
  }

  /**
   * @param rate（50/50%）
   * @return
   * @描述：按比率获取宽像素
   */
  public float getWidthByRate(int rate)
  {
    if (rate <= 0)
      return 0;
    return deviceWidth * ((float) rate / 100f);
  }

  /**
   * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
   */
  public int dip2px(Context context, float dipValue)
  {
    if (context == null)
    {
      return 0;
    }
    float scale = context.getResources().getDisplayMetrics().density;
    // Truncates, while px2dip rounds by adding 0.5; at density 2.0, 10.6 dp gives 21 px and 21 px
    // gives 11 dp.
    return (int) (dipValue * scale);
  }

  /**
   * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
   */
  public int px2dip(Context context, float pxValue)
  {
    float scale = context.getResources().getDisplayMetrics().density;
    return (int) (pxValue / scale + 0.5f);
  }
}
