/*
 * Highlights tapped article regions on an e-paper page image and reports the tapped article id.
 * initMapArea builds one closed Path per layout mapping, converting percentage points through
 * change(), which reads viewPager, pageRate, mScale and the mRect set by getScrollBounds, so those
 * must be in place first. Taps arrive by direct calls to onTouchEvent, which hit-tests, records
 * the id in mFocus, redraws and posts the id to the handler; onDraw fills each focused path in
 * translucent grey.
 */
package com.talvonix.product.digital.epaper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.talvonix.product.digital.epaper.bean.EPaperLayoutResponse;
import com.talvonix.product.digital.epaper.bean.EPaperPerResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapAreaView extends ImageView {

    /**
     * Areas keyed by the article id as a decimal string; a repeated id replaces the earlier area.
     */
    private Map<String, MapArea> mMapArea;
    /**
     * Ids currently highlighted, public so the pagers can clear it when they switch views; after a
     * hit test it holds at most one id.
     */
    public Set<String> mFocus;
    protected Paint paint = new Paint();
    protected RectF mPathRectF = new RectF();
    private Context mContext;

    public MapAreaView(Context context) {
        super(context);
        mContext = context;
        initDatas();
    }

    public MapAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initDatas();
    }

    /**
     * 初始化参数
     */
    private void initDatas() {
        mMapArea = new HashMap<String, MapArea>();
        mFocus = new HashSet<String>();
        paint.setStyle(Paint.Style.FILL);
        // Alpha 170 of 255 keeps the grey fill partly see-through so the page below still shows.
        paint.setARGB(170, 144, 144, 144);
    }

    /**
     * 绘制
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (String articles : mFocus) {
            MapArea article = mMapArea.get(articles);
            Path p = article.getPath();
            canvas.drawPath(p, paint);
        }
    }

    /**
     * 触摸事件
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super keeps normal dispatch from reaching onTouchEvent,
        // so taps arrive only through direct calls such as the pagers' singleTouch.
        return false;
    }

    /**
     * 触摸事件
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Without a handler no hit test runs and the touch is not consumed.
        if (eventHandler != null) {
            checkAreas(event);
            if (!mFocus.isEmpty()) {
                Iterator<String> articleIds = mFocus.iterator();
                while (articleIds.hasNext()) {
                    String id = articleIds.next();
                    MapArea ma = mMapArea.get(id);
                    this.invalidate();
                    Log.e("onTouchEvent : ", ma.getArticleID());
                    // The message's what is 2000 and its obj is the article id string.
                    eventHandler.obtainMessage(CMS_ARTICLE_DETAIL_BYID, ma.getArticleID()).sendToTarget();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Tests each path's bounding box, not the polygon itself, so a tap inside the box but outside
     * a slanted shape still counts. It stops at the first match in HashMap order, which is
     * unspecified, so overlapping boxes pick an arbitrary area.
     */
    private void checkAreas(MotionEvent event) {
        mFocus.clear();
        Iterator<String> articleIds = this.mMapArea.keySet().iterator();
        while (articleIds.hasNext()) {
            String id = articleIds.next();
            mPathRectF.setEmpty();
            Path p = this.mMapArea.get(id).getPath();
            p.computeBounds(mPathRectF, true);
            if (mPathRectF.contains(event.getX(), event.getY())) {
                mFocus.add(id);
                return;
            }
        }
    }

    public void initMapArea(EPaperLayoutResponse.EpaperLayout layout) {
        if (layout == null) return;
        this.mMapArea.clear();
        this.mFocus.clear();
        List<EPaperLayoutResponse.HotLayout> layouts = layout.mapping;
        List<EPaperPerResponse> lists = layout.list;
        // Only logs mapping entries whose index has no matching entry in the article list; nothing
        // is built here.
        for (int i = 0; layouts != null && i < layouts.size(); i++) {
            if (i >= lists.size()) Log.i("View",layouts.get(i).toString());
        }

        for (int i = 0; layouts != null && i < layouts.size(); i++) {
            EPaperLayoutResponse.HotLayout hotLayout = null;
            if (layouts != null && layouts.size() > 0) {
                hotLayout = layouts.get(i);
            }
            // article is null when no entry's fileId equals the id; the area is still created.
            EPaperPerResponse article = getArticleById(lists, hotLayout.articleID);
            MapArea map = new MapArea(hotLayout.articleID + "", hotLayout.mapping, article);
            this.mMapArea.put(hotLayout.articleID + "", map);
        }
    }

    private EPaperPerResponse getArticleById(List<EPaperPerResponse> lists, long articleID) {
        for (EPaperPerResponse item : lists) {
            // Compares the id's decimal text with fileId, e.g. 1024 matches "1024".
            if ((articleID + "").equals(item.fileId))
                 return item;
        }
        return null;
    }

    private static final int CMS_ARTICLE_DETAIL_BYID = 2000;

    private Handler eventHandler;

    class MapArea {

        private String articleID;
        private Path mPath;
        private EPaperPerResponse ePaperPerResponse;

        public MapArea(String articleID, List<String> mapping, EPaperPerResponse ePaperPerResponse) {
            this.articleID = articleID;
            this.ePaperPerResponse = ePaperPerResponse;
            mPath = new Path();
            int len = mapping.size();
            for (int i = 0; i < len; i++) {
                // Each entry reads "x%,y%"; the text before each % is parsed and divided by 100,
                // so "25%,40%" gives 0.25 and 0.40. Both parts must contain a %.
                String[] split = mapping.get(i).split(",");
                PresultX = new Float(split[0].substring(0, split[0].indexOf("%"))) / 100;
                PresultY = new Float(split[1].substring(0, split[1].indexOf("%"))) / 100;
                // change() reads PresultX and PresultY and writes Px and Py through outer fields,
                // so the fractions must be stored there first.
                change();
                if (i == 0) {
                    mPath.moveTo(Px, Py);
                } else {
                    mPath.lineTo(Px, Py);
                }

            }
            mPath.close();
        }

        public String getArticleID() {
            return articleID;
        }

        public Path getPath() {
            return mPath;
        }

        public EPaperPerResponse getePaperPerResponse() {
            return ePaperPerResponse;
        }
    }

    public void setHandler(Handler handler) {
        this.eventHandler = handler;
    }


    private float toDip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Scales by display density and rounds to the nearest whole pixel, e.g. 5 at density 3.0
        // gives 15.5, truncated to 15.
        return (int) (pxValue * scale + 0.5f);
    }

    private int screenHeight;
    private int screenWidth;
    /**
     * Page width divided by page height as change() uses it: below 1 the page is fitted to the
     * pager height, otherwise to its width.
     */
    public float pageRate;
    private float Px;
    private float Py;
    private int tx;
    private int ty;
    private float PresultX;
    private float PresultY;
    private int pageWidth;
    private int pageHeight;

    /**
     * Maps PresultX and PresultY to view coordinates in Px and Py. Example with a 1080x1920 pager,
     * pageRate 0.5 and mScale 1: pageWidth is 960, tx is 60, so x fraction 0.25 gives 240 + 60
     * plus the density-scaled 5.
     */
    public void change() {
        screenHeight = viewPager.getMeasuredHeight();
        screenWidth = viewPager.getMeasuredWidth();
        if (pageRate < 1) {
            pageWidth = (int) (screenHeight * pageRate *mScale);
            if (screenWidth - pageWidth > 0) {
                tx = (screenWidth - pageWidth) / 2;
                Px = PresultX * pageWidth + tx;
                Px += toDip(mContext, 5);
            } else {
                Px = PresultX * pageWidth - mRect.right;
                Px += toDip(mContext, 5);
            }
            Py = PresultY * screenHeight*mScale - mRect.bottom;
        } else {
            pageHeight = (int) (screenWidth / pageRate *mScale);
            if (screenHeight > pageHeight) {
                ty = (screenHeight - pageHeight) / 2;
                Py = PresultY * pageHeight + ty;
            } else {
                Py = PresultY * pageHeight - mRect.bottom;
            }
            Px = PresultX * screenWidth*mScale - mRect.right;
        }
    }

    public ViewPager viewPager;
    private float mScale = 1.0f;
    private Rect mRect;

    /**
     * Because getWidth() equals getRight() minus getLeft(), xmin and xmax both reduce to
     * -getLeft(), and ymin and ymax to -getTop(). The result is kept in mRect for change().
     */
    public Rect getScrollBounds(ViewPager viewPager) {
        int xmin = viewPager.getWidth() - viewPager.getRight();
        int xmax = -viewPager.getLeft();

        int ymin = viewPager.getHeight() - viewPager.getBottom();
        int ymax = -viewPager.getTop();

        if (xmin > xmax) {
            xmin = xmax = (xmin + xmax) / 2;
        }

        if (ymin > ymax) {
            ymin = ymax = (ymin + ymax) / 2;
        }

        mRect = new Rect(xmin, ymin, xmax, ymax);
        return mRect;
    }
}
