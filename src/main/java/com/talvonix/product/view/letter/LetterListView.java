/*
 * Builds a pull-to-refresh list, a 24dp letter column over its right edge and an 80dp letter popup
 * in the centre, all stacked in one FrameLayout. A touch on the column is mapped to one character
 * of LETTERS. showLetter shows that character in the popup and passes it to the adapter's
 * getPositionForLetter to scroll the inner ListView. Until setAdapter is called, touches only show
 * the popup. The popup hides again when the finger lifts or the gesture is cancelled.
 */
package com.talvonix.product.view.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvonix.product.util.VertifyUtils;

/**
 * 字母索引列表：可下拉刷新的分组列表，右侧是A-Z#索引条。按住或滑过索引条时列表跳到该字母的分组，
 * 屏幕中间显示当前字母。
 */
public class LetterListView extends FrameLayout {

    /**
     * The order of this string sets both the drawing order from top to bottom and the touch
     * mapping, and each character gets an equal slice of the column's height.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private PullToRefreshListView mPullListView;
    private ListView mListView;
    /**
     * Kept so that showLetter can ask for group positions; it stays null until setAdapter.
     */
    private LetterBaseListAdapter<?> mAdapter;
    private TextView mLetterHint;

    public LetterListView(Context context) {
        super(context);
        init(context);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPullListView = new PullToRefreshListView(context, null);
        addView(mPullListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The inner ListView is the one that gets the adapter, the item click listener and
        // setSelection; the wrapper only adds the pull gesture.
        mListView = mPullListView.getRefreshableView();

        LayoutParams barParams = new LayoutParams(VertifyUtils.dip2px(context, 24), LayoutParams.MATCH_PARENT);
        barParams.gravity = Gravity.RIGHT;
        // Added after the list, so FrameLayout draws it above the list and offers it touches at
        // the right edge first.
        addView(new IndexBar(context), barParams);

        mLetterHint = new TextView(context);
        mLetterHint.setTextColor(Color.WHITE);
        mLetterHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        mLetterHint.setGravity(Gravity.CENTER);
        GradientDrawable hintBg = new GradientDrawable();
        hintBg.setColor(Color.parseColor("#99000000"));
        hintBg.setCornerRadius(VertifyUtils.dip2px(context, 8));
        mLetterHint.setBackgroundDrawable(hintBg);
        int hintSize = VertifyUtils.dip2px(context, 80);
        LayoutParams hintParams = new LayoutParams(hintSize, hintSize);
        hintParams.gravity = Gravity.CENTER;
        // Added last so it sits above both the list and the column; it stays GONE until a letter
        // is touched.
        addView(mLetterHint, hintParams);
        mLetterHint.setVisibility(GONE);
    }

    public void setAdapter(LetterBaseListAdapter<?> adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<ListView> listener) {
        mPullListView.setOnRefreshListener(listener);
    }

    public void onRefreshComplete() {
        mPullListView.onRefreshComplete();
    }

    /**
     * Scrolls to the group of the letter, if there is one.
     */
    private void showLetter(char letter) {
        mLetterHint.setText(String.valueOf(letter));
        mLetterHint.setVisibility(VISIBLE);
        if (mAdapter != null) {
            int position = mAdapter.getPositionForLetter(letter);
            // A negative position means the letter has no group, so the list stays where it is
            // while the hint still shows the letter.
            if (position >= 0) {
                // ListView positions count header views before the adapter rows, so the header
                // count is added to the adapter position.
                mListView.setSelection(position + mListView.getHeaderViewsCount());
            }
        }
    }

    /**
     * The A-Z# column at the right edge.
     */
    private class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndexBar(Context context) {
            super(context);
            paint.setColor(Color.parseColor("#666666"));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                    context.getResources().getDisplayMetrics()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // For example, a 540px tall column gives 20px cells, and each letter is centred in its
            // own cell.
            float cellHeight = getHeight() / (float) LETTERS.length();
            for (int i = 0; i < LETTERS.length(); i++) {
                // ascent is negative, so subtracting half of descent plus ascent moves the
                // baseline down until the glyph's middle sits on the cell centre.
                float y = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
                canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, y, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Example: with a height of 540 and y at 270, 270 / 540 * 27 = 13.5, which
                    // truncates to 13, that is 'N'. The clamp on the next line is needed because a
                    // finger dragged above or below the column reports a y outside 0..height.
                    int index = (int) (event.getY() / getHeight() * LETTERS.length());
                    index = Math.max(0, Math.min(LETTERS.length() - 1, index));
                    setBackgroundColor(Color.parseColor("#22000000"));
                    showLetter(LETTERS.charAt(index));
                    // Returning true on DOWN makes the column keep receiving the MOVE and UP
                    // events of the same gesture.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setBackgroundColor(Color.TRANSPARENT);
                    // Only the hint is hidden; the list stays at the group the last letter
                    // selected.
                    mLetterHint.setVisibility(GONE);
                    return true;
                default:
                    return true;
            }
        }
    }
}
