/*
 * Header strip for upcoming live broadcasts. It inflates a notice layout into itself, shows how
 * many broadcasts are listed, and opens LiveNoticeActivity with the whole list when tapped. Only
 * the constructor that takes the list builds this content.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.home.bean.LiveNotivceModel;
import com.talvonix.product.home.ui.LiveNoticeActivity;

import java.util.ArrayList;

public class LiveComingViewStyle extends LinearLayout {
    private View headerView;
    private Context mContext;
    private LiveComingViewStyle instance = null;
    private LayoutInflater inflater; //布局的加载器
    private LinearLayout container;
    private ArrayList<LiveNotivceModel> liveComingData = new ArrayList<>();

    /**
     * The two layout constructors set no context, inflater or header, so a view built from XML
     * stays empty.
     */
    public LiveComingViewStyle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveComingViewStyle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveComingViewStyle(Context context, ArrayList<LiveNotivceModel> mLiveComingData) {
        super(context);
        this.mContext = context;
        this.instance = this;
        inflater = LayoutInflater.from(this.mContext);
        this.liveComingData = mLiveComingData;
        initHeaderInfo(context);
    }

    /**
     * 加载头部
     */
    private void initHeaderInfo(Context context) {
        // With this view as root the layout is attached to it and the call returns this view, so
        // headerView is this LinearLayout and the lookups search the inflated children.
        headerView = inflater.inflate(R.layout.adapter_live_notice_view, this.instance);
        TextView notice = (TextView) headerView.findViewById(R.id.live_coming_notice);
        // For a null or empty list the layout's own text stays; with three entries the notice
        // reads 预告/有3场直播.
        if (null != liveComingData && liveComingData.size() > 0) {
            notice.setText("预告/有" + liveComingData.size() + "场直播");
        }
        RelativeLayout liveComingBg = (RelativeLayout) headerView.findViewById(R.id.live_coming_bg);
        liveComingBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LiveNoticeActivity.class);
                Bundle bundle = new Bundle();
                // The list goes across as one Serializable extra under the key liveComingData, the
                // same list this view was built with.
                bundle.putSerializable("liveComingData", liveComingData);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }
}
