/*
 * Shows the fonts stored as FontType records, fills that store from the site config's font list,
 * and lets a tap either download a font or switch the app to it. initView reads the stored rows
 * and creates the presenters that initData then uses. loadSplashData merges the server list into
 * storage and hands the list to the adapter. Download callbacks from impl update the tapped row's
 * percentage and status. List changes are posted as a FontEvent on EventBus, which refreshEvent
 * turns into adapter.setList(list).
 */
package com.talvonix.product.memberCenter.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.bean.sugar.FontType;
import com.talvonix.product.memberCenter.adapter.FontTypeAdapter;
import com.talvonix.product.memberCenter.model.FontEvent;
import com.talvonix.product.memberCenter.model.TypeMessageEvent;
import com.talvonix.product.memberCenter.presenter.FontTypePrecenterImpl;
import com.talvonix.product.memberCenter.view.FontTypeView;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.welcome.beans.ConfigResponse;
import com.talvonix.product.welcome.presenter.SplashPresenter;
import com.talvonix.product.welcome.presenter.SplashPresenterImpl;
import com.talvonix.product.welcome.view.SplashView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FontTypeActivity extends BaseActivity implements SplashView,FontTypeView{
    @Bind(R.id.btn_back)
    FrameLayout backBtn;
    @Bind(R.id.font_type_recycler)
    RecyclerView typeListView;
    @Bind(R.id.title_view_title)
    TextView title;
    @Bind(R.id.AppAwareHeader)
    RelativeLayout AppAwareHeader;
    /**
     * Rows in display order; loadSplashData and FontDownLoadComplete look up row p as stored id p
     * + 1.
     */
    private List<FontType> list = new ArrayList<>();
    private FontTypeAdapter adapter;
    /**
     * Index of the row whose status is IS_USING; stays 0 if no row has that status.
     */
    int changePosition;
    private FontTypePrecenterImpl impl; //专门用于下载字体

    private ConfigResponse configResponse;
    private SplashPresenter mSplashPresenter = null;
    int downID;
    /**
     * Status codes kept in FontType.status; only IS_NET rows start a download and only IS_LOCAL
     * rows can be switched to.
     */
    private int IS_DOWNING = 3;
    private int IS_USING = 2;  //正在使用状态
    private int IS_LOCAL = 1;  //本地装有字体文件
    private int IS_NET = 0;  //本地未下载
    /**
     * Row of the current download, read by the progress and completion callbacks.
     */
    int netPos = 0;

    private boolean isDownLoading = false; //判断是否正在下载


    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return false;
    }

    @Override
    protected String ActivityTitle() {
        return null;
    }

    @Override
    protected void initView() {
        impl = new FontTypePrecenterImpl(this);
        // Pairs with unregister in onDestroy and lets refreshEvent receive the FontEvents this
        // activity posts.
        EventBus.getDefault().register(this);
        if (mSplashPresenter == null) {
            mSplashPresenter = new SplashPresenterImpl(mContext, this);
        }
        list = FontType.listAll(FontType.class);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).status == IS_USING) {
                changePosition = i;
            }
        }
    }

    @Override
    protected void initData() {

        mSplashPresenter.loadConfigData(); //获取配置
        title.setText("设置字体");
        typeListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FontTypeAdapter(this, list);
        typeListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FontTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                FontType bean = list.get(position);
                // One download at a time: StartDownLoad sets the flag and FontDownLoadComplete
                // clears it; taps on IS_USING or IS_DOWNING rows match neither branch and do
                // nothing.
                if (!isDownLoading) {
                    if (bean.status == IS_NET) {  //需要下载
                        netPos = position;
                        impl.downLoadFont(bean.url);
                    } else if (bean.status == IS_LOCAL) {  //直接切换字体
                        changeTypeFace(position);
                    }
                } else {
                    ToastUtils.showShort(FontTypeActivity.this, "有字体正在下载中，请稍后重试");
                    return;
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    private void changeTypeFace(int position) {
        //切换Typeface
        String fontUri = list.get(position).getUrl();
        if (!TextUtils.isEmpty(fontUri) && fontUri != null) {
            // Keeps the file name after the last slash, e.g. "fonts/a.ttf" gives "a.ttf"; with no
            // slash lastIndexOf is -1, so the whole string stays.
            fontUri = (String) fontUri.subSequence(fontUri.lastIndexOf("/") + 1, fontUri.length());
        }
        readApp.setTypeface(fontUri, list.get(position).getName()); //设置自定义字体
        EventBus.getDefault().post(new TypeMessageEvent(TypeMessageEvent.FONT_TYPE, list.get(position).getName())); //通知主页面刷新字体
        //设置状态
        FontType use = FontType.findById(FontType.class, list.get(changePosition).getId()); //原来正在使用的改为本地,未使用
        use.status = IS_LOCAL;
        use.save();
        //现在的变为正在使用
        FontType type = FontType.findById(FontType.class, list.get(position).getId());
        type.status = IS_USING;
        type.save();
        FontChangeUtil.applyFonts(mContext, AppAwareHeader, readApp.getTypeface());
        changePosition = position;
        // Rereads all rows so the list reflects both saves; the adapter keeps the old list until
        // refreshEvent passes it this one.
        list = FontType.listAll(FontType.class);
        EventBus.getDefault().post(new FontEvent(FontEvent.FONF_TYPE, "刷新"));  //通知adapter刷新list

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_font_type;

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }


    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to the finished activity; the
        // download flag is reset with it.
        EventBus.getDefault().unregister(this);
        isDownLoading = false;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void loadSplashData(ConfigResponse configResponse) { //获取config数据
        if (configResponse != null) {
            this.configResponse = configResponse;
            // The splash presenter hands over its fixed config; the font list is in the site
            // config that SplashDownloadService downloaded and kept in readApp.siteConfig.
            ConfigResponse.SiteConfig siteConfig = readApp.siteConfig;
            if (siteConfig != null && siteConfig.getFont() != null && siteConfig.getFont().getList() != null) {
                List<FontType> mList = siteConfig.getFont().getList();
                //进行比对，如果手机的数据为空,做全部保存，设定为正在使用以及非正在使用
                if (list.size() == 0) {
                    list.addAll(mList);
                    //添加一个默认
                    FontType defaultFont = new FontType("系统默认", "", IS_USING, "FZLTXHK-GBK_YS.ttf");
                    list.add(0, defaultFont);
                    for (int i = 0; i < list.size(); i++) {
                        FontType bean = list.get(i);
                        if (i > 0) {
                            bean.status = IS_NET;
                        }
                        bean.save();
                    }
                } else { // 不为空，增量去进行比对
                    FontType f;
                    //比对每个id的字体名字是否一样，
                    for (int i = 0; i < mList.size(); i++) {
                        // Server index i pairs with record id i + 2 because id 1 is taken by the
                        // default font, e.g. the first server font (i = 0) is checked against id
                        // 2.
                        f = FontType.findById(FontType.class, Integer.valueOf(i + 2));//因为手机默认有一个字体，是系统字体，所以从再加1开始
                        if (f == null) {
                            //不存在则保存
                            mList.get(i).save();
                        } else if (!f.name.equals(mList.get(i).name)) {
                            mList.get(i).setId(f.getId());
                            mList.get(i).save();
                        }

                    }
                }

            }
        }

        // Runs even when no config arrived; the incremental branch writes only to storage, so list
        // still holds the rows read in initView.
        adapter.setList(list);

    }

    @Override
    public void StartDownLoad() {
        // Blocks further taps in the item click handler until FontDownLoadComplete clears it.
        isDownLoading = true;
        //开始下载
    }

    @Override
    public void FontDownLoadProgress(int progress) {
        RecyclerView.ViewHolder holder = typeListView.findViewHolderForAdapterPosition(netPos);
        // No holder means the row is not laid out, e.g. scrolled off screen, so this update is
        // skipped.
        if (holder == null) {
            return;
        }
        TextView textView = (TextView) holder.itemView.findViewById(R.id.type_status);
        textView.setText(progress + "%");
    }

    @Override
    public void FontDownLoadComplete(boolean complete) {
        isDownLoading = false;
        //下载完成，修改状态
        if (complete) {
            // Uses the same position + 1 id offset as loadSplashData; the record and the in-memory
            // row are both set to IS_LOCAL so storage and display agree.
            FontType type = FontType.findById(FontType.class, Integer.valueOf(netPos + 1));
            type.status = IS_LOCAL;
            type.save();
            list.get(netPos).setStatus(IS_LOCAL);
        } else {
            // Failure resets only the in-memory row to IS_NET so it can be tapped again; storage
            // is left as it was.
            list.get(netPos).setStatus(IS_NET);
            //下载失败，状态改为未下载
            ToastUtils.showShort(FontTypeActivity.this, "下载失败");
        }
        EventBus.getDefault().post(new FontEvent(FontEvent.FONF_TYPE, "刷新"));  //通知adapter刷新list
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(FontEvent fontEvent) {
        // Only FONF_TYPE triggers a refresh.
        if (fontEvent.type == FontEvent.FONF_TYPE) {
            // Passes the current list field, which changeTypeFace may have replaced with a fresh
            // read.
            adapter.setList(list);

        }
    }

}
