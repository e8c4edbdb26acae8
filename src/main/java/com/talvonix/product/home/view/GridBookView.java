/*
 * Shows book entries in a three-column grid that measures all its rows, so it reports its full
 * content height instead of scrolling on its own. setData wraps a list of string maps in an inner
 * adapter. Each cell inflates one item layout, sizes its images through ScreenAdapter, loads the
 * cover with Glide and fills the author and title texts. The adapter keeps the row's map in a
 * holder stored as the cell's tag, and a click on any cell reads that holder back and passes the
 * map to ColumnUtils.dealItemBookClick2. The constructor casts its Context to Activity.
 */
package com.talvonix.product.home.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.internal.LinkedTreeMap;
import com.talvonix.product.R;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.ScreenAdapter;

import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class GridBookView extends GridView implements View.OnClickListener {
    private Activity _activity;

    public GridBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException if the view is inflated with a context that is not an
        // Activity.
        _activity = (Activity) context;
        setNumColumns(3);
    }

    /**
     * Builds a new adapter on every call; the list is kept by reference, so the adapter reads the
     * caller's list directly.
     */
    public void setData(List<Map<String, String>> list, String type) {
        setType(type);
        GridBookAdapter adapter = new GridBookAdapter(_activity, list, type);
        setAdapter(adapter);
    }

    public void setType(String type) {

    }

    class GridBookAdapter extends BaseAdapter {
        private String type = "0";
        private List<Map<String, String>> list;
        private Activity _activity;
        /**
         * Supplies the pixel sizes for the cover image boxes through ComputeWidth.
         */
        ScreenAdapter screenAdapter;

        GridBookAdapter(Activity context, List<Map<String, String>> list,
                        String type) {
            this._activity = context;
            this.list = list;
            this.type = type;
            screenAdapter = ScreenAdapter.getInstance(context);
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid instead of failing.
            if (list == null) {
                return 0;
            } else {
                return list.size();
            }
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the map; the row data is read from the cell's
            // holder tag instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View convertView = view;
            // Read before the branch because both new and recycled cells are filled from this map.
            final Map<String, String> map = list.get(i);
            H h;
            // Only a freshly inflated cell is sized, given a holder and wired to the click
            // listener; recycled cells keep all three.
            if (convertView == null) {
                h = new H();
                convertView = LayoutInflater.from(_activity).inflate(
                        R.layout.gridviewitem, viewGroup, false);
                // Both width and height go through ComputeWidth, using 134 by 190 for the cover
                // and a larger 136 by 210 for the background box.
                convertView.findViewById(R.id.imgbook).getLayoutParams().width = screenAdapter.ComputeWidth(134);
                convertView.findViewById(R.id.imgbook).getLayoutParams().height = screenAdapter.ComputeWidth(190);

                convertView.findViewById(R.id.imgCoverBg).getLayoutParams().width = screenAdapter.ComputeWidth(136);
                convertView.findViewById(R.id.imgCoverBg).getLayoutParams().height = screenAdapter.ComputeWidth(210);

                convertView.findViewById(R.id.coverleftbg).getLayoutParams().width = screenAdapter.ComputeWidth(134);
                convertView.findViewById(R.id.coverleftbg).getLayoutParams().height = screenAdapter.ComputeWidth(190);

                h.imgbook = (ImageView) convertView.findViewById(R.id.imgbook);
                h.txtauthor = (TextView) convertView
                        .findViewById(R.id.txtauthor);
                h.txtbookname = (TextView) convertView
                        .findViewById(R.id.txtbookname);

                // Set only when the cell is first inflated, so a recycled cell keeps the bookID of
                // the row it was created for.
                h.bookID = map.get("BOOKID");
                convertView.setTag(h);
                // One listener, the grid itself, serves every cell and finds the row through the
                // tag.
                convertView.setOnClickListener(GridBookView.this);
            } else {
                h = (H) convertView.getTag();
            }

            // Runs on every call, so a recycled cell gets the new row's cover; the placeholder
            // shows until loading ends, and both the source and the cropped image are cached on
            // disk.
            Glide.with(_activity).load(map.get("picBig")).asBitmap().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image).into(h.imgbook);
            h.txtauthor.setText(map.get("BOOKAUTHORS"));
            h.txtbookname.setText(map.get("title"));
            h.type = type;
            h.bookCode = map.get("bookCode");
            h.year = map.get("title");
            h.issue = map.get("title");
            // The cast requires the map to be a Gson LinkedTreeMap, the type Gson produces when it
            // parses JSON into a Map; any other Map type throws ClassCastException here.
            h.book = (LinkedTreeMap<String, String>) map;
            return convertView;
        }

        /**
         * A holder stored as each cell's tag; every field except bookID and the view references is
         * refreshed on each getView call.
         */
        public class H {
            String type;
            ImageView imgbook;
            TextView txtbookname;
            TextView txtauthor;
            String bookCode;
            String bookID;
            String year;
            String issue;
            LinkedTreeMap<String, String> book;

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, which fits the size bits of a measure spec; with
        // AT_MOST the grid measures every row rather than a scrollable height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public void onClick(View view) {
        // Reads the holder set in getView; only its book map is forwarded.
        GridBookAdapter.H h = (GridBookAdapter.H) view.getTag();
        LinkedTreeMap<String, String> item = h.book;
        // Only the activity and the row map carry data; the other arguments are null or empty.
        ColumnUtils.dealItemBookClick2(_activity, null, null, item, "", null);
    }

}
