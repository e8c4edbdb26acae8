/*
 * Supplies a single list row: a question header whose text block expands and collapses when its
 * icon is tapped. getView inflates the header, stores the text view and icon in fields and reads
 * the text view's collapsed line limit. The icon click then runs flexibleHeight, which animates
 * the text height between that limit and the full line count given by setContentLine while
 * rotating the icon. The expanded flag, the current views and the running animation are shared
 * across these calls, so each rebuild or toggle first cancels the previous animation.
 */
package com.talvonix.product.discovery.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvonix.product.R;
import com.talvonix.product.util.Loger;
import com.talvonix.product.view.ExpandTextView;

public class DiscoveryDetailQuestionAdapter extends
        BaseAdapter {

    private String TAG = "DiscoveryDetailQuestionAdapter";
    private Context mContext;
	private ImageView imageView;
    /**
     * Full line count of the text, set only through setContentLine; expansion stays disabled while
     * it is zero or less.
     */
    private int contentLine;
    private boolean isExpand = false;
    private ExpandTextView info;
    /**
     * Collapsed line limit, replaced by the text view's own limit each time the header is built.
     */
    private int maxLine = 2;
    private AnimatorSet mAnimatorSets;
    public DiscoveryDetailQuestionAdapter(Context ctx) {
        mContext = ctx;
    }
    @Override
    public int getCount() {
        // Exactly one row, the header, so getView is only asked for position 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            if (mAnimatorSets != null) {
                // Stops an animation still bound to the old header's views before the fields are
                // pointed at the new ones.
                mAnimatorSets.cancel();
            }
            // A freshly built header always starts collapsed.
            isExpand = false;
            View headView = View.inflate(mContext,
                    R.layout.discoverydetail_header_question, null);
            info = (ExpandTextView) headView
                    .findViewById(R.id.discovery_questions_info);
            info.setAdapter(this);
            info.setText("\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4");
            maxLine = info.getMaxLine();
            Loger.i(TAG,"getView===contentLine:"+contentLine+",maxLine:"+maxLine);
            imageView =(ImageView)headView.findViewById(R.id.discovery_questions_icon);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a positive line count has been supplied.
                    if(contentLine>0){
                        flexibleHeight();
                    }
                }
            });
            return headView;
        }
        return null;
    }
    // Toggles between expanded and collapsed text, animating its height and the icon rotation
    private void flexibleHeight() {

        if (mAnimatorSets != null) {
            mAnimatorSets.cancel();
        }
        isExpand = !isExpand;

        float startDegree = 0;
        float endDegree = 180;

        int height;
        if (isExpand) {
            // Target height is lines times line height, e.g. 5 lines at 40 px gives 200 px; the
            // line limit is raised first so every line can show while the view grows.
            height = contentLine * info.getmTextView().getLineHeight();
            info. getmTextView().setMaxLines(contentLine);
        } else {
            height = maxLine * info.getmTextView().getLineHeight();
            startDegree = 180;
            endDegree = 0;
        }


        // The cast requires the text view to sit in a LinearLayout, and this one params object is
        // changed on every frame.
        LinearLayout.LayoutParams mParam = (LinearLayout.LayoutParams)info. getmTextView().getLayoutParams();

        // Starts from the current height, so a toggle during a running animation continues from
        // where it stopped.
        ValueAnimator animator_textView = ValueAnimator.ofInt(info.getmTextView().getHeight(),
                height);
        animator_textView.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                mParam.height = (Integer) animation.getAnimatedValue();
                info. getmTextView().setLayoutParams(mParam);
            }
        });

        ObjectAnimator animator_img = ObjectAnimator.ofFloat(imageView, "rotation",
                startDegree, endDegree);


        mAnimatorSets = new AnimatorSet();
        // The 500 ms duration applies to both the rotation and the height animation.
        mAnimatorSets.setDuration(500);
        mAnimatorSets.play(animator_img).with(animator_textView);
        mAnimatorSets.start();
        mAnimatorSets.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // On collapse the line limit is cut only after the shrink, so lines are not
                // clipped early; a cancel from the next toggle also lands here, before isExpand is
                // flipped.
                if (!isExpand) {
                    info. getmTextView().setMaxLines(maxLine);
                }
            }
        });
    }
    public void setContentLine(int cLine){
        contentLine = cLine;
    }
}
