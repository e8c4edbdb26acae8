/*
 * Shows a news gallery as a swipeable pager of image fragments, with a caption area, page counters
 * and a bottom bar for commenting, praising, collecting, sharing and saving the current image.
 * Images come from one of two sources. A sticky DetailMessageEvent can set isNewDetail and carry
 * the image list; otherwise the detail is fetched over the network by column and news id. Either
 * way the list ends up in imagearrayEntity, which the adapter, the page listener, saveImg and the
 * fling handlers all index by the pager's current item. Collect state goes through the presenter
 * and returns via the ICollectView callbacks. Praise state is read from and written to a local
 * content provider.
 */
package com.talvonix.product.newsdetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.CommentBaseActivity;
import com.talvonix.product.comment.presenter.CommitCommentPresenterIml;
import com.talvonix.product.comment.ui.CommentActivity;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.newsdetail.bean.DetailResponse;
import com.talvonix.product.newsdetail.bean.NewsDetailResponse;
import com.talvonix.product.newsdetail.fragments.ImageRecommendViewerFragment;
import com.talvonix.product.newsdetail.fragments.ImageViewerFragment;
import com.talvonix.product.newsdetail.model.CollectProviderManager;
import com.talvonix.product.newsdetail.model.DetailMessageEvent;
import com.talvonix.product.newsdetail.model.DownLoadImageService;
import com.talvonix.product.newsdetail.model.NewsDetailService;
import com.talvonix.product.newsdetail.model.PriseProviderManager;
import com.talvonix.product.newsdetail.p.NewsDetailPresenter;
import com.talvonix.product.newsdetail.v.ICollectView;
import com.talvonix.product.provider.PriseProvider;
import com.talvonix.product.sharesdk.ShareSDKUtils;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.welcome.beans.ConfigResponse;
import com.talvonix.product.widget.HackyViewPager;

import java.io.Serializable;
import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Acts as its own pager page listener and as the presenter's collect view. The overridden fling
 * methods leave the screen or open comments when a swipe hits the pager's ends.
 */
public class ImageViewActivity extends CommentBaseActivity implements ViewPager.OnPageChangeListener,ICollectView {

    @Bind((R.id.imageview_contair))
    FrameLayout contair;
    @Bind(R.id.layout_error)
    View layoutError;
    @Bind(R.id.image_viewpager)
    HackyViewPager imageViewpager;
    private String TAG = ImageViewActivity.class.getSimpleName();
    /**
     * Rebuilt on every tap of the more button. The listeners inside the popup dismiss it through
     * this field.
     */
    private PopupWindow ImageDetailPopup;
    /**
     * Handle of the detail request. Its callbacks act only while it is non-null, and onDestroy
     * cancels it and sets it to null, so late results do not touch the views.
     */
    private Call NewsDetail;
    /**
     * window and lp are cached in initView so the popup can dim the screen by changing lp.alpha
     * and restore it on dismiss.
     */
    private Window window;
    private WindowManager.LayoutParams lp;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.tv_page_header)
    TextView tvPageHeade;
    @Bind(R.id.image_view_bottom)
    LinearLayout bottomLinearLayout;
    @Bind(R.id.image_view_bottom2)
    RelativeLayout bottomLinearLayout2;
    @Bind(R.id.tv_img_detail_title)
    TextView tvImgDetailTitle;
    @Bind(R.id.tv_img_detail_content)
    TextView tvImgDetailContent;//设置内容
    @Bind(R.id.text_image_scrollview)
    ScrollView textImageScrollview;
    @Bind(R.id.ll_detail_bottom)
    LinearLayout llDetailBottom;//设置底部
    @Bind(R.id.lldetail_back)
    LinearLayout llDetailBack;//设置退回
    @Bind(R.id.img_btn_comment_publish)
    View imgBtnCommentPublish;//设置发表评论增加的控件
    @Bind(R.id.img_btn_detail_speak)
    View imgBtnCommentSpeak;//设置发表评论增加的控件
    @Bind(R.id.img_btn_commont_viewer)
    View imgBtnCommontViewer;//设置查看所有评论
    @Bind(R.id.img_detail_praise)
    View imgDetailPraise;//设置无点赞状态下，无点赞按钮
    @Bind(R.id.img_detail_praise_cancle)
    View imgDetailPraiseCancle;//设置点赞时，点赞按钮
    @Bind(R.id.tv_detail_praise_num)
    TextView tvDetailPraiseNum;//设置点赞数量
    @Bind(R.id.img_btn_detail_share)
    View imgBtnDetailShare;//设置分享图标
    @Bind(R.id.img_btn_detail_collect)
    View imgBtnDetailCollect;//设置无收藏状态下的收藏图片
    @Bind(R.id.img_btn_detail_collect_cancle)
    View imgBtnDetailCollectCancle;//设置收藏状态下的收藏图片
    @Bind(R.id.lldetail_more)
    LinearLayout topMore;//设置标题的更多点击事件

    @Bind(R.id.imageview_chose_firstnum)
    TextView firstNum;
    @Bind(R.id.imageview_chose_secondtnum)
    TextView secondNum;
    @Bind(R.id.imageview_chose_firstnum2)
    TextView firstNum2;
    @Bind(R.id.imageview_chose_secondtnum2)
    TextView secondNum2;
    @Bind(R.id.save_img_btn)
    TextView saveImgBtn;//设置保存图片
    @Bind(R.id.collect_layout)
    View collect_layout;//图集详情收藏
    /**
     * Filled from the launch extras in getBundleExtras. newsID may later be replaced by the value
     * carried in a DetailMessageEvent.
     */
    private int columnID;
    private int newsID;
    private String fullNodeName;
    /**
     * Praise count from the launch extras. A local praise record adds one on display, and a
     * successful praise increments the field itself.
     */
    private int countPraise;

    private boolean hiddenButton;
    private String content;
    private DetailResponse detailResponse;
    private NewsDetailPresenter presenter;
    private ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    private ArrayList<DetailResponse.ImagesEntity.ImagearrayEntity> imagearrayEntity;
    /**
     * Tracks which way the next setButtonBarInvisible call flips the caption area and bottom bar.
     */
    private boolean isButtonBarVisible = true;
    private SharedPreferences readerMsg;
    /**
     * Set from the local praise record in initData and after a successful praise. While it is
     * true, tapping praise only shows a toast and sends no request.
     */
    private boolean isPrised = false;
    /**
     * Like NewsDetail, it is checked by its own callbacks and cancelled and cleared in onDestroy.
     */
    private Call callUpPrise;//点击点赞
    /**
     * Chooses initData's branch. True builds the pages from the event's image list; false fetches
     * the detail from the server.
     */
    private boolean isNewDetail = false;
    private int newDetailImgCurrentPosition = 0;
    /**
     * Starts empty. The share and local-collect paths fill it with the first image of the first
     * group when it is still empty, and that value is then reused for later shares.
     */
    private String imageUrl = "";
    /**
     * Taken from the DetailMessageEvent and passed on to the comment count request and the comment
     * screens.
     */
    private int source = 0;
    private String newDetailTitle;
    private View maskView;
    private int commentNum = 0;
    private boolean isNowCollected = false;
    private String type = "0";//收藏接口所需参数
    /**
     * 0 or 1, following the last known collect state: 1 after the article is found or made
     * collected, 0 otherwise. The presenter receives it with each collect request.
     */
    private int opType = 0;//收藏接口所需参数
    /**
     * "0" means no uid is known yet. While it is still "0", collect taps read the account again
     * before sending a request.
     */
    private String userId = "0";//收藏接口所需参数
    private String userName = "";

    @Bind(R.id.tv_detailed_comment_num)
    TextView commentNumText;
    @Bind(R.id.tv_img_detail_title1)
    TextView commentNumText2;
    @Bind(R.id.tv_img_detail_title2)
    TextView commentNumText3;
    @Bind(R.id.comment_list_layout)
    View comment_list_layout;//增加评论的按钮
    /**
     * Image list carried by the DetailMessageEvent; it is read only when isNewDetail is true.
     */
    private ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> detailImgBeanArray;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before any content view is set. Calling it ahead
        // of super.onCreate keeps it ahead of whatever the base class installs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    private boolean isCollect = false;//判断是否收藏
    /**
     * Set just before presenter.handleCollect and cleared in handleCollectResult. This stops a
     * second collect request while one is pending.
     */
    private boolean isLoadingCollect = false;//判断收藏是否处理中
    /**
     * Both values are read from the site's discuss settings in initView. auditType decides which
     * comment controls show, and showAnonymous lets the comment sheet open without a signed-in
     * account.
     */
    private String auditType = "";
    private boolean showAnonymous = false;

    @OnClick({R.id.lldetail_more, R.id.lldetail_back, R.id.img_btn_comment_publish, R.id.img_btn_detail_speak, R.id.img_btn_commont_viewer,
            R.id.img_detail_praise, R.id.img_detail_praise_cancle, R.id.img_btn_detail_collect, R.id.img_btn_detail_share, R.id.img_btn_detail_collect_cancle,
            R.id.save_img_btn, R.id.layout_error})
    public void onClick(View view) {
        // One handler serves every bound clickable view, told apart by id. Each view reaches it
        // through its own debouncing listener.
        switch (view.getId()) {
            case R.id.lldetail_more:
                showPopWindow(contair);
                break;
            case R.id.lldetail_back:
                finish();
                break;
            case R.id.img_btn_comment_publish:
            case R.id.img_btn_detail_speak: //评论栏 评论按钮
                // The account is read again on each comment tap, so a login made on another screen
                // since the last tap is picked up.
                account = getAccountInfo();
                // With anonymous comments allowed, the bottom sheet opens without a login check.
                // Otherwise a null account sends the user to the login screen instead.
                if(showAnonymous){
                    initCommentBundle();
                    showCommentComit(false);
                    mMyBottomSheetDialog.show();
                }else {
                    if (account != null) {
                        initCommentBundle();
                        showCommentComit(false);
                        mMyBottomSheetDialog.show();
                    } else {
                        ToastUtils.showShort(mContext, "请先登录");
                        Intent intent = new Intent(mContext, NewLoginActivity2.class);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.img_btn_commont_viewer:
                gotoCommentActivity(false);
                break;
            case R.id.img_detail_praise:
                dealPrise();
                break;
            case R.id.img_btn_detail_collect_cancle:
            case R.id.img_btn_detail_collect:
                // Rapid repeat taps on either collect icon are dropped before any state changes.
                if (ColumnUtils.isFastClick()) {
                    return;
                }
                // Login is judged here by the application flag rather than by account.
                // isLoadingCollect rejects a second tap until handleCollectResult clears it.
                if (ReaderApplication.isLogins) { //判断收藏逻辑
                    if (!isLoadingCollect) {
                        // The account is read again when the field is null or userId is still
                        // "0". Otherwise userId keeps the uid that initView stored.
                        if (account == null || "0".equals(userId)){
                            account = getAccountInfo();
                            userId = account.getMember().getUid();
                        }
                        isLoadingCollect = true;
                        // opType tells the presenter whether to add or remove the collect entry,
                        // and it mirrors the icons set by the last server answer.
                        presenter.handleCollect(readApp.collectServer, userId,
                                ReaderApplication.siteid, type, newsID, opType, detailResponse.getColumnIcon());
                    } else {
                        ToastUtils.showShort(mContext, "正在处理请稍后");
                    }
                } else {
                    Intent intent = new Intent(mContext, NewLoginActivity2.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_btn_detail_share:
                shareShow();
                break;
            case R.id.save_img_btn:
                saveImg();
                break;
            case R.id.layout_error:
                // Tapping the error layout reruns the whole load, including the collect, praise
                // and comment count updates at the end of initData.
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * 设置评论输入所需参数
     */
    private void initCommentBundle() {
        // Uses the same keys as gotoCommentActivity, but isInput is fixed to true and the bundle
        // goes to setCommitBundle for the in-page comment sheet instead of an Intent.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", true);
        bundle.putInt("newsid", newsID);
        bundle.putInt("source", source);
        bundle.putInt("type", 0);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", newDetailTitle);
        bundle.putString("fullNodeName", fullNodeName);
        setCommitBundle(bundle);
    }

    private void gotoCommentActivity(boolean isInput) {
        // Opens the full comment screen for this news item. Both callers pass isInput false, so it
        // opens for reading rather than typing.
        Intent commentIntent = new Intent(mContext, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", isInput);
        bundle.putInt("newsid", newsID);
        bundle.putInt("source", source);
        bundle.putInt("type", 0);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", newDetailTitle);
        bundle.putString("fullNodeName", fullNodeName);
        commentIntent.putExtras(bundle);
        startActivity(commentIntent);
    }

    @Override
    protected void getCommentBundleExtras(Bundle extras) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Keys missing from the extras leave 0, false or null, because Bundle getters return those
        // defaults. A null extras keeps every field at its initial value.
        if (extras != null) {
            columnID = extras.getInt("column_id");
            newsID = extras.getInt("news_id");
            fullNodeName = extras.getString("fullNodeName");
            countPraise = extras.getInt("countPraise");
            hiddenButton = extras.getBoolean("hiddenButton");
            content = extras.getString("content");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.image_view_activity;
    }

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
        return "图集";
    }

    @Override
    protected void initView() {//初始化设置图集
        // Registering here also delivers any sticky DetailMessageEvent that was already posted, so
        // getNewDetailImgData runs during this call in that case.
        EventBus.getDefault().register(this);
        window = getWindow();
        lp = window.getAttributes();
        readerMsg = getSharedPreferences("readerMsg", MODE_PRIVATE);
        maskView = new View(this);
        maskView.setId(R.id.view_nightmode_mask);
        maskView.setBackgroundColor(Integer.MIN_VALUE);
        // When night mode is already on, the mask is applied at once. setNightMode later toggles
        // it using the same mask view.
        if (readApp.isNight) {
            readApp.nightModeOn(this, maskView);
        }
        // These hides happen before the auditType check below. A non-blank auditType therefore
        // sets the publish button and comment list again even when hiddenButton hid them.
        if (hiddenButton) {
            imgBtnCommentPublish.setVisibility(View.GONE);
            imgBtnCommentSpeak.setVisibility(View.GONE);
            comment_list_layout.setVisibility(View.GONE);
            collect_layout.setVisibility(View.GONE);
            imgBtnDetailShare.setVisibility(View.GONE);
        }
        presenter = new NewsDetailPresenter(columnID, newsID, false);
        // setCollectView registers this activity as the presenter's ICollectView, the receiver of
        // checkArticleIsCollected and handleCollectResult.
        commitCommentPresenterIml = new CommitCommentPresenterIml(ImageViewActivity.this, readApp);
        presenter.setCollectView(this);

        account = getAccountInfo();
        // With nobody signed in, userId stays "0" and userName stays empty.
        if (account != null && account.getMember() != null) {
            userId = account.getMember().getUid();
            userName = account.getMember().getUsername();
        }
        if (readApp.siteConfig != null) {
            ConfigResponse.Discuss discuss = readApp.siteConfig.getDiscuss();
            if (discuss != null) {
                auditType = discuss.getAuditType();
                showAnonymous = discuss.isShowAnonymous();
            }
        }

        // A blank auditType leaves the layout defaults. "2" makes the comment controls INVISIBLE,
        // so they keep their space. Any other value shows publish and the list and hides speak.
        if (!StringUtils.isBlank(auditType)) {
            if (!auditType.equals("2")) {
                imgBtnCommentPublish.setVisibility(View.VISIBLE);
                imgBtnCommentSpeak.setVisibility(View.GONE);
                comment_list_layout.setVisibility(View.VISIBLE);
            } else {
                imgBtnCommentPublish.setVisibility(View.INVISIBLE);
                imgBtnCommentSpeak.setVisibility(View.INVISIBLE);
                comment_list_layout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void initData() {//初始化设置图集
        Log.i(TAG_LOG, TAG_LOG + "-getNewDetailImgData-initData" + isNewDetail);
        // isNewDetail is only ever set by a DetailMessageEvent, so without one this always takes
        // the network branch.
        if (!isNewDetail) {
            // The request is asynchronous, so the four state updates at the end of initData run
            // before its result arrives.
            NewsDetail = NewsDetailService.getInstance().getNewsDetail(readApp.columnServer, columnID,
                    newsID, new CallBackListener<String>() {
                        @Override
                        public void onStart() {
                            setProgressVisible(View.VISIBLE);//设置进度条可见
                            llDetailBottom.setVisibility(View.GONE);//设置底部不可见
                        }

                        @Override
                        public void onSuccess(String result) {
                            // Skipped once onDestroy has cancelled and cleared NewsDetail.
                            if (NewsDetail != null) {
                                detailResponse = DetailResponse.objectFromData(ResultUtil.getData(result));
                                // Only the first image group is used. A null response or one
                                // without image groups hides the progress bar and shows the error
                                // layout instead.
                                if (detailResponse != null && detailResponse.getImages()!= null && detailResponse.getImages().size()>0){
                                    // The cast succeeds only when getImagearray returns an
                                    // ArrayList; any other List class throws ClassCastException
                                    // here.
                                    imagearrayEntity = (ArrayList<DetailResponse.ImagesEntity.ImagearrayEntity>) detailResponse.getImages().get(0).getImagearray();
                                    initViewPage(0);
                                    setProgressVisible(View.GONE);
                                    layoutError.setVisibility(View.GONE);
                                    llDetailBottom.setVisibility(View.VISIBLE);
                                }else {
                                    setProgressVisible(View.GONE);
                                    layoutError.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            if (NewsDetail != null) {
                                setProgressVisible(View.GONE);
                                layoutError.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else {
            // Converts each event bean into the entity type the adapter and page listener expect.
            setProgressVisible(View.GONE);
            imagearrayEntity = new ArrayList<DetailResponse.ImagesEntity.ImagearrayEntity>();
            for (int i = 0; i < detailImgBeanArray.size(); i++) {
                NewsDetailResponse.ImagesBean.ImagearrayBean imgdetail = detailImgBeanArray.get(i);
                Log.i(TAG_LOG, TAG_LOG + "-detail-img-" + new Gson().toJson(imgdetail));
                DetailResponse.ImagesEntity.ImagearrayEntity imgentity = new DetailResponse.ImagesEntity.ImagearrayEntity();
                String imgUrl = detailImgBeanArray.get(i).imageUrl;
                String imgContent = detailImgBeanArray.get(i).summary;
                // A null or empty URL leaves the entity without a URL or summary, but it is still
                // added. This keeps list positions matching detailImgBeanArray and the pager's
                // pages.
                if (imgUrl != null && !imgUrl.equals("")) {
                    imgentity.setImageUrl(imgUrl);
                    if (imgContent != null && !imgContent.equals("")) {
                        imgentity.setSummary(imgContent);
                    }
                }
                imagearrayEntity.add(imgentity);
            }
            // Opens on the event's position. For example, position 2 shows the third image with
            // counters reading "3" and "/N".
            initViewPageNewDetail(newDetailImgCurrentPosition);
        }
        // Local collect state is shown first. setCollectButtonBg then asks the server, and
        // checkArticleIsCollected replaces the icons when the answer arrives.
        setIsCollect();
        setIsPriseAndPriseNum();
        setNewsCommentNum();
        setCollectButtonBg();
    }

    @Override
    protected void initListener() {

    }


    /**
     * 设置收藏的背景图片
     */
    private void setCollectButtonBg() {
        // Sends the current userId, so a visitor who is not signed in is checked as uid "0".
        presenter.checkCollection(readApp.collectServer, userId, newsID, ReaderApplication.siteid,type);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getNewDetailImgData(DetailMessageEvent detailMessageEvent) {
        Log.i(TAG_LOG, TAG_LOG + "-getNewDetailImgData-" + detailMessageEvent.isNewDetail);
        newsID = detailMessageEvent.getNewsID();
        isNewDetail = detailMessageEvent.isNewDetail();
        newDetailTitle = detailMessageEvent.getNewDetailTitle();
        newDetailImgCurrentPosition = detailMessageEvent.getCurrentPosition();
        detailImgBeanArray = detailMessageEvent.getDetailImgBeanArray();
        source = detailMessageEvent.source;
        detailResponse = detailMessageEvent.detailResponse;
        type = detailMessageEvent.type;
        //设置评论数量
        setNewsCommentNum();
        // Removing the sticky event keeps it from being delivered again to the next instance that
        // registers.
        EventBus.getDefault().removeStickyEvent(detailMessageEvent);
    }

    private void initViewPage(int currentPosition) {
        // A fresh adapter is made on each call, so rerunning initData after an error replaces all
        // pages.
        imageFragmentPagerAdapter = new ImageFragmentPagerAdapter();
        imageViewpager.setAdapter(imageFragmentPagerAdapter);
        // An offscreen limit equal to the image count keeps every page's fragment alive once it is
        // created. This trades memory for not reloading pages while swiping.
        imageViewpager.setOffscreenPageLimit(imagearrayEntity.size());
        imageViewpager.addOnPageChangeListener(this);
        imageViewpager.setCurrentItem(currentPosition);//设置展示哪一个图片
        tvImgDetailTitle.setText(detailResponse.getTitle());
        newDetailTitle = detailResponse.getTitle();
        // The caption comes from image 0, which matches the only caller, since it always passes 0.
        tvImgDetailContent.setText(imagearrayEntity.get(0).getSummary());
        commentNumText2.setText(content);
        commentNumText3.setText(detailResponse.getAttAbstract());//获取摘要信息
        // Counters are 1-based. Position 0 of 5 images shows "1" and "/5" in both counter pairs.
        firstNum.setText(String.valueOf(currentPosition + 1));
        secondNum.setText("/" + imagearrayEntity.size());
        firstNum2.setText(String.valueOf(currentPosition + 1));
        secondNum2.setText("/" + imagearrayEntity.size());
    }

    private void initViewPageNewDetail(int currentPosition) {
        imageFragmentPagerAdapter = new ImageFragmentPagerAdapter();
        imageViewpager.setAdapter(imageFragmentPagerAdapter);
        imageViewpager.setOffscreenPageLimit(detailImgBeanArray.size());
        imageViewpager.addOnPageChangeListener(this);
        imageViewpager.setCurrentItem(currentPosition);//设置展示哪一个图片
        tvImgDetailTitle.setText(newDetailTitle);
        // The caption is read after setCurrentItem, so it belongs to the page the pager actually
        // landed on.
        tvImgDetailContent.setText(imagearrayEntity.get(imageViewpager.getCurrentItem()).getSummary());
        firstNum.setText(String.valueOf(currentPosition + 1));
        secondNum.setText("/" + imagearrayEntity.size());
        firstNum2.setText(String.valueOf(currentPosition + 1));
        secondNum2.setText("/" + imagearrayEntity.size());
        commentNumText3.setText(detailResponse.getAttAbstract());//获取摘要信息
    }

    public void setProgressVisible(int visible) {
        contentInitProgressbar.setVisibility(visible);
    }

    @Override
    public void prepareToCollect() {
        imgBtnDetailCollect.setClickable(false);
        imgBtnDetailCollectCancle.setClickable(false);
    }

    @Override
    public void checkArticleIsCollected(boolean isCollected) {//图集详情页面是否已经收藏
        imgBtnDetailCollect.setClickable(true);
        imgBtnDetailCollectCancle.setClickable(true);
        if (isCollected) {
            isCollect = true;
            opType = 1;
            imgBtnDetailCollect.setVisibility(View.GONE);
            imgBtnDetailCollectCancle.setVisibility(View.VISIBLE);
        } else {
            isCollect = false;
            opType = 0;
            imgBtnDetailCollect.setVisibility(View.VISIBLE);
            imgBtnDetailCollectCancle.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleCollectResult(String result) {
        // Only the exact string "true" counts as success. isCollect from before the call picks the
        // branch, so success flips the state: removed when it was collected, added otherwise.
        if (!StringUtils.isBlank(result) && "true".equals(result)) {
            if (isCollect) {//如果已经收藏，取消收藏
                ToastUtils.showShort(mContext, "已从我的收藏中移除");
                imgBtnDetailCollect.setVisibility(View.VISIBLE);
                imgBtnDetailCollectCancle.setVisibility(View.GONE);
                isCollect = false;
                opType = 0;
            } else {//如果没有收藏，显示收藏
                // The favorite event is logged only when an article is added, not when it is
                // removed.
                EventSubmitUtil.getInstance(readApp).submitArticleFavoriteEvent("" + newsID, fullNodeName);
                ToastUtils.showShort(mContext, "收藏成功");
                imgBtnDetailCollect.setVisibility(View.GONE);
                imgBtnDetailCollectCancle.setVisibility(View.VISIBLE);
                isCollect = true;
                opType = 1;
            }
        } else {
            ToastUtils.showShort(mContext, "收藏接口异常");
        }
        // Cleared after every result, including failures, so the next collect tap is accepted.
        isLoadingCollect = false;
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

    public void shareShow() {
        // Falls back to the first image of the first group only when no image URL is set yet. The
        // chosen URL stays in imageUrl for later shares.
        if (imageUrl == null || imageUrl.length() <= 0){//当外面带过来的图片为空时取第一张图片
            if (detailResponse != null && detailResponse.getImages() != null &&
                    detailResponse.getImages().size() > 0 && detailResponse.getImages().get(0).getImagearray() != null &&
                    detailResponse.getImages().get(0).getImagearray().size() > 0) {
                imageUrl = detailResponse.getImages().get(0).getImagearray().get(0).getImageUrl();
            }
        }
        // Nothing is logged or shared until the detail has loaded into detailResponse.
        if (detailResponse != null) {
            EventSubmitUtil.getInstance(readApp).submitArticleShareEvent("" + newsID, fullNodeName);
            XY5EventSubmitUtil.getInstance(readApp).submitArticleShareEvent("" + newsID, fullNodeName);
            // The title serves as both the share title and the text. The link takes the form
            // articleShare/newsID/marqueenDataColumnId?site followed by siteid.
            ShareSDKUtils.getInstance(this).showShare(detailResponse.getTitle(), detailResponse.getTitle(), "", imageUrl
                    , readApp.articleShare + "/" + newsID
                            + "/" + readApp.marqueenDataColumnId + "?site" + ReaderApplication.siteid);
        }
    }

    public void shareShow(String plant) {
        // Used by the popup's platform buttons. It shares straight to the platform named by plant,
        // uses the detail content as text and a link without the column id, and only prints
        // exceptions it catches.
        if (imageUrl == null || imageUrl.length() <= 0){//当外面带过来的图片为空时取第一张图片
            if (detailResponse != null && detailResponse.getImages() != null &&
                    detailResponse.getImages().size() > 0 && detailResponse.getImages().get(0).getImagearray() != null &&
                    detailResponse.getImages().get(0).getImagearray().size() > 0) {
                imageUrl = detailResponse.getImages().get(0).getImagearray().get(0).getImageUrl();
            }
        }
        if (detailResponse != null) {
            try {
                EventSubmitUtil.getInstance(readApp).submitArticleShareEvent("" + newsID, fullNodeName);
                XY5EventSubmitUtil.getInstance(readApp).submitArticleShareEvent("" + newsID, fullNodeName);
                ShareSDKUtils.getInstance(this).showShare(detailResponse.getTitle(), detailResponse.getContent(), "", imageUrl
                        , readApp.articleShare + "/" + newsID+ "?site" + ReaderApplication.siteid, plant);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("getCurrentItem", "= " + imageViewpager.getCurrentItem());
        if (position == imagearrayEntity.size()) {
            tvPageHeade.setText("推荐图集");
            tvPageHeade.setVisibility(View.VISIBLE);
            bottomLinearLayout.setVisibility(View.GONE);
            bottomLinearLayout2.setVisibility(View.GONE);
            topMore.setVisibility(View.GONE);
        } else {
            // Restores the bars for an image page and updates the caption and both counters. For
            // example, moving to position 3 of 5 shows "4" and "/5".
            bottomLinearLayout.setVisibility(View.VISIBLE);
            bottomLinearLayout2.setVisibility(View.VISIBLE);
            topMore.setVisibility(View.VISIBLE);
            tvPageHeade.setVisibility(View.GONE);
            tvImgDetailContent.setText(imagearrayEntity.get(position).getSummary());
            firstNum.setText(String.valueOf(position + 1));
            secondNum.setText("/" + imagearrayEntity.size());
            firstNum2.setText(String.valueOf(position + 1));
            secondNum2.setText("/" + imagearrayEntity.size());
        }
    }

    /**
     * 使头部和底部消失或显示
     */
    public void setButtonBarInvisible() {
        // Each call flips the caption area and bottom bar together. INVISIBLE, unlike GONE, keeps
        // their space in the layout.
        if (isButtonBarVisible) {
            textImageScrollview.setVisibility(View.INVISIBLE);
            llDetailBottom.setVisibility(View.INVISIBLE);
            isButtonBarVisible = false;
        } else {
            textImageScrollview.setVisibility(View.VISIBLE);
            llDetailBottom.setVisibility(View.VISIBLE);
            isButtonBarVisible = true;
        }
    }

    /**
     * 设置点赞数量和点赞图标状态
     */
    private void setIsPriseAndPriseNum() {
        // Praise state comes only from the local provider, keyed by newsID as a string. For
        // example, with countPraise 12 from the extras and a local record found, "13" is shown.
        isPrised = PriseProviderManager.getInstance().selectOneNews("" + newsID);
        showPriseBtn(isPrised);
        if (isPrised) {
            tvDetailPraiseNum.setText(""  + (countPraise + 1));
        } else {
            tvDetailPraiseNum.setText(""  + countPraise);
        }
    }

    /**
     * 设置收藏图标状态
     */
    private void setIsCollect() {
        // Uses a local variable. The isCollect field and opType stay as the server check set them,
        // and only the icons change here.
        boolean isCollect = CollectProviderManager.getInstance().selectOneNews("" + newsID);
        showCollectBtn(isCollect);
    }


    /**
     * 设置是否赞了的图标的控制
     */
    public void showPriseBtn(boolean isShow) {
        // Exactly one of the two praise icons is visible after each call.
        imgDetailPraise.setVisibility(isShow ? View.GONE : View.VISIBLE);
        imgDetailPraiseCancle.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置是否收藏了的图标的控制
     */
    public void showCollectBtn(boolean isShow) {
        imgBtnDetailCollect.setVisibility(isShow ? View.GONE : View.VISIBLE);
        imgBtnDetailCollectCancle.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 处理点赞图标和数量的操作
     */
    private void dealPrise() {
        if (!isPrised) { //没有被赞了
            //检测用户是否登录
            Account account = getAccountInfo();
            Log.i(TAG_LOG, TAG_LOG + "-account-" + (account != null));
            // A visitor with no account or member praises with uid "0".
            callUpPrise = NewsDetailService.getInstance().updataPrise(account != null && account.getMember() != null ? account.getMember().getUid() : "0",
                    "" + newsID, new CallBackListener<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String result) {
                            // Skipped once onDestroy has cancelled and cleared callUpPrise.
                            if (callUpPrise != null) {
                                Log.i(TAG_LOG, TAG_LOG + "-dealPrise-onSuccess:" + result);
                                // On the string "true", newsID is written to PriseProvider, which
                                // setIsPriseAndPriseNum reads on later loads, and the shown count
                                // rises by one.
                                if (result != null && result.equals("true")) {
                                    Uri uri = PriseProvider.CONTENT_URI;
                                    ContentValues values = new ContentValues();
                                    values.put("PRISED_NEWSID", newsID);
                                    ContentResolver resolver = getContentResolver();
                                    resolver.insert(uri, values);
                                    isPrised = true;
                                    showPriseBtn(isPrised);
                                    countPraise ++;
                                    tvDetailPraiseNum.setTextColor(getResources().getColor(R.color.light_green));
                                    tvDetailPraiseNum.setText(""  + countPraise);
                                    ToastUtils.showShort(mContext, getResources().getString(R.string.prise_sucess));
                                } else {
                                    ToastUtils.showShort(mContext, getResources().getString(R.string.prise_failed));
                                }
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            if (callUpPrise != null) {
                                Log.i(TAG_LOG, TAG_LOG + "-dealPrise-onFail:" + result);
                                ToastUtils.showShort(mContext, getResources().getString(R.string.prise_failed));
                            }
                        }
                    });
        } else {
            ToastUtils.showShort(mContext, "您已经点过赞了");
        }
    }

    /**
     * 为true时收藏到本地，否则取消本地收藏
     *
     * @param isCollect
     */
    private void dealCollect(boolean isCollect) { //判断是否收藏了
        // Saves or deletes the article in the local collect provider, then shows the matching icon
        // and a toast.
        if (isCollect) {
            if (imageUrl == null || imageUrl.length() <= 0){//当外面带过来的图片为空时取第一张图片
                if (detailResponse != null && detailResponse.getImages() != null &&
                        detailResponse.getImages().size() > 0 && detailResponse.getImages().get(0).getImagearray() != null &&
                        detailResponse.getImages().get(0).getImagearray().size() > 0) {
                    imageUrl = detailResponse.getImages().get(0).getImagearray().get(0).getImageUrl();
                }
            }
            boolean isSuccess;
            // With a loaded detail, the record uses its fileId. Without detailResponse it uses
            // newDetailTitle and newsID instead.
            if (detailResponse != null) {
                isSuccess = CollectProviderManager.getInstance().saveNews(detailResponse.getTitle(), imageUrl,
                        detailResponse.getFileId(), columnID + "","1");
            } else {
                isSuccess = CollectProviderManager.getInstance().saveNews(newDetailTitle, imageUrl, newsID + "",
                        columnID + "","1");
            }
            EventSubmitUtil.getInstance(readApp).submitArticleFavoriteEvent("" + newsID, fullNodeName);
            // The icon follows the save result, so a failed save keeps the not-collected icon.
            showCollectBtn(isSuccess);//images的imageurl只取数组的第一个元素封面
            ToastUtils.showShort(mContext, isSuccess ? "收藏成功" : "收藏失败");
        } else { //取消收藏
            // A successful delete shows the not-collected icon, while a failed one keeps the
            // collected icon.
            boolean isSuccess = CollectProviderManager.getInstance().deleteNews("" + newsID);
            showCollectBtn(!isSuccess);
            ToastUtils.showShort(mContext, "取消收藏");
        }
    }

    /**
     * Builds one fragment per entry of imagearrayEntity and passes the entry to it as a
     * Serializable argument.
     */
    private class ImageFragmentPagerAdapter extends FragmentStatePagerAdapter {//viewpager的控制

        public ImageFragmentPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            // The count reads the field live, so imagearrayEntity has to be set before the adapter
            // is attached to the pager.
            return imagearrayEntity.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (position == imagearrayEntity.size()) {//显示推荐图集
                ImageRecommendViewerFragment imageRecommendViewerFragment = new ImageRecommendViewerFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("related", (Serializable) detailResponse.getRelated());
                imageRecommendViewerFragment.setArguments(bundle);
                return imageRecommendViewerFragment;
            } else {//显示图片
                ImageViewerFragment imageViewerFragment = new ImageViewerFragment();
                Bundle bundle = new Bundle();
                // The cast throws ClassCastException if the entity type does not implement
                // Serializable.
                bundle.putSerializable("imgEntity", (Serializable) imagearrayEntity.get(position));
                imageViewerFragment.setArguments(bundle);
                return imageViewerFragment;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports fragments that are already added as POSITION_NONE, so a data change makes
            // the pager rebuild them rather than keep the old pages.
            if (((Fragment) object).isAdded()) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling and nulling both calls makes their callbacks skip UI work. unregister
        // balances the register done in initView.
        super.onDestroy();
        if (NewsDetail != null) {
            NewsDetail.cancel();
            NewsDetail = null;
        }
        EventBus.getDefault().unregister(this);
        if (callUpPrise != null) {
            callUpPrise.cancel();
            callUpPrise = null;
        }
    }

    //   获取文章评论数
    public void setNewsCommentNum() {
        // A non-empty server string is shown as it is, and a failure shows "0".
        NewsDetailService.getInstance().getNewsCommentCount(readApp.columnServer, newsID, source, new CallBackListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (result != null && result.length() > 0) {
                    commentNumText.setText(result);
                }
            }

            @Override
            public void onFail(String result) {
                if (commentNumText != null) {
                    commentNumText.setText("0");
                }
            }
        });
    }

    /**
     * 右上角更多点击事件
     *
     * @param view
     */
    private void showPopWindow(View view) {
        View layout = View.inflate(mContext, R.layout.newsdetail_popwindow, null);
        // A focusable popup takes key input, and with setOutsideTouchable and a background set, a
        // touch outside dismisses it.
        ImageDetailPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ImageDetailPopup.setOutsideTouchable(true);
        ImageDetailPopup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // Dims the whole window to 70% opacity while the popup is open. onDismiss restores full
        // opacity however the popup closes.
        lp.alpha = 0.7f;
        window.setAttributes(lp);
        //设置popwindow的动画效果
        ImageDetailPopup.setAnimationStyle(R.style.PopupAnimation);
        ImageDetailPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ImageDetailPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });
        LinearLayout wechatmoments = (LinearLayout) layout.findViewById(R.id.popwindow_wechatmoments);
        LinearLayout wechat = (LinearLayout) layout.findViewById(R.id.popwindow_wechat);
        LinearLayout qq = (LinearLayout) layout.findViewById(R.id.popwindow_qq);
        LinearLayout qzone = (LinearLayout) layout.findViewById(R.id.popwindow_qzone);
        LinearLayout sinaweibo = (LinearLayout) layout.findViewById(R.id.popwindow_sinaweibo);
        LinearLayout moreShare = (LinearLayout) layout.findViewById(R.id.popwindow_more_share);
        LinearLayout night = (LinearLayout) layout.findViewById(R.id.popwindow_night);

        LinearLayout fontsize = (LinearLayout) layout.findViewById(R.id.popwindow_fontsize);
        // The font-size entry is hidden, so its listener below is only reachable if it is shown
        // again, and it only dismisses.
        fontsize.setVisibility(View.GONE);
        //保存图片
        LinearLayout saveImg = (LinearLayout) layout.findViewById(R.id.popwindow_save_img);
        saveImg.setVisibility(View.VISIBLE);
        //复制链接
        LinearLayout copyUrl = (LinearLayout) layout.findViewById(R.id.popwindow_copy_url);
        LinearLayout popupCollect = (LinearLayout) layout.findViewById(R.id.popwindow_collect);
        ImageView collectImgView = (ImageView) layout.findViewById(R.id.popwindow_collect_img);
        // The icon follows the isCollect field, which the server check and collect results keep up
        // to date.
        if (isCollect) {
            collectImgView.setImageResource(R.drawable.share_collect_cancle);
        } else {
            collectImgView.setImageResource(R.drawable.share_collect);
        }

        saveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImg();
                ImageDetailPopup.dismiss();
            }
        });

        wechatmoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareShow(WechatMoments.NAME);
                ImageDetailPopup.dismiss();
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareShow(Wechat.NAME);
                ImageDetailPopup.dismiss();
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareShow(QQ.NAME);
                ImageDetailPopup.dismiss();
            }
        });
        qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareShow(QZone.NAME);
                ImageDetailPopup.dismiss();
            }
        });
        sinaweibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareShow(SinaWeibo.NAME);
                ImageDetailPopup.dismiss();
            }
        });
        // Starts a plain-text system share of the title and share URL through a chooser.
        moreShare.setOnClickListener(new View.OnClickListener() {//更多分享
            @Override
            public void onClick(View v) {
                // 分享数据
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, detailResponse.getTitle() + "\n" + detailResponse.getShareUrl());
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "分享到"));
            }
        });
        night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNightMode();
                ImageDetailPopup.dismiss();
            }
        });


        fontsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ImageDetailPopup.dismiss();
            }
        });
        copyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the same title and share URL text as the system share to the clipboard,
                // labelled with the app name string.
                String displayStr = detailResponse.getTitle() + "\n" + detailResponse.getShareUrl();

                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(mContext.getString(R.string.app_name_plus), displayStr);
                cmb.setPrimaryClip(clip);
                Toast.makeText(mContext, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT).show();
                ImageDetailPopup.dismiss();
            }
        });
        // Same flow as the bottom-bar collect buttons, except there is no fast-click check and an
        // empty string is passed where they pass the column icon.
        popupCollect.setOnClickListener(new View.OnClickListener() { //收藏
            @Override
            public void onClick(View view) {
                if (ReaderApplication.isLogins) { //判断收藏逻辑
                    if (!isLoadingCollect) {
                        if (account == null || "0".equals(userId)){
                            account = getAccountInfo();
                            userId = account.getMember().getUid();
                        }
                        isLoadingCollect = true;
                        presenter.handleCollect(readApp.collectServer, userId,
                                ReaderApplication.siteid, type, newsID, opType, "");
                    } else {
                        ToastUtils.showShort(mContext, "正在处理请稍后");
                    }
                } else {
                    Intent intent = new Intent(mContext, NewLoginActivity2.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * what codes that the download callbacks post to handler, one for each outcome.
     */
    private final int MSG_VISIBLE = 0;//下载完成
    private final int MSG_ERROR = 1;//下载失败
    private final int MSG_EXISTS = 2;

    /**
     * 保存图片
     */
    private void saveImg() {
        // Downloads the image URL of the current page. The service runs on a new thread, so its
        // callbacks post messages to handler instead of showing toasts themselves.
        DownLoadImageService service = new DownLoadImageService(this.getApplicationContext(), imagearrayEntity.
                get(imageViewpager.getCurrentItem()).getImageUrl(),
                new DownLoadImageService.ImageDownLoadCallBack() {

                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap) {
                        // 图片保存成功
                        Message message = handler.obtainMessage();
                        message.what = MSG_VISIBLE;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        // 图片保存失败
                        Message message = handler.obtainMessage();
                        message.what = MSG_ERROR;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void fileExists() {
                        // 图片已存在
                        Message message = handler.obtainMessage();
                        message.what = MSG_EXISTS;
                        handler.sendMessage(message);
                    }

                });
        // 启动图片下载线程
        new Thread(service).start();
    }

    /**
     * Created without a Looper argument while the activity is built, so it handles messages on
     * that thread's looper, the main thread for an activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR:
                    ToastUtils.showShort(mContext, "下载失败");
                    break;
                case MSG_VISIBLE:
                    ToastUtils.showShort(mContext, "下载完成");
                    break;
                case MSG_EXISTS:
                    ToastUtils.showShort(mContext, "图片已存在");
                    break;
            }
        }

    };

    private void setNightMode() {
        // Toggles between the two modes using the mask view created in initView.
        if (readApp.isNight) {
            readApp.nightModeOff(this, maskView);
        } else {
            readApp.nightModeOn(this, maskView);
        }
    }

    @Override
    public boolean flingToRight(float x, float y) {

        Log.d("flingToLeft", "= " + imageViewpager.getCurrentItem());
        // Only on the first page does a right fling finish the screen with a slide animation,
        // returning true to mark it handled; on other pages it returns false.
        if (imageViewpager.getCurrentItem() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        }
        return false;
    }

    @Override
    public boolean flingToLeft(float x, float y) {
        // A fling too soon after the last one is reported as handled and ignored.
        if (ColumnUtils.isFastClick()) {
            return true;
        }
        Log.d("flingToLeft", "= " + imageViewpager.getCurrentItem());
        // On the last page a left fling opens the comment screen. For example, with 5 images this
        // happens at item 4.
        if (imagearrayEntity != null && (imageFragmentPagerAdapter.getCount() - 1) == imageViewpager.getCurrentItem()) {
            gotoCommentActivity(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean flingToTop(float x, float y) {
        if (imagearrayEntity != null && imageViewpager.getCurrentItem() == imagearrayEntity.size()) {
            return false;
        }
        // A fling that starts inside the caption scroll area is left to it. Any other vertical
        // fling closes the screen.
        if (inRangeOfView(textImageScrollview, x, y)) {
            return false;
        }
        finish();
        overridePendingTransition(R.anim.dont_move, R.anim.top_out);
        return true;
    }

    @Override
    public boolean flingToBottom(float x, float y) {
        if (imagearrayEntity != null && imageViewpager.getCurrentItem() == imagearrayEntity.size()) {
            return false;
        }
        if (inRangeOfView(textImageScrollview, x, y)) {
            return false;
        }
        finish();
        overridePendingTransition(R.anim.dont_move, R.anim.bottom_out);
        return true;
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, edges included. For
     * example, a view at (0, 1200) sized 1080 by 400 contains the point (500, 1300).
     */
    private boolean inRangeOfView(View view, float x1, float y1) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int x2 = location[0];
        int y2 = location[1];
        if (x1 < x2 || x1 > (x2 + view.getWidth()) || y1 < y2 || y1 > (y2 + view.getHeight())) {
            return false;
        }
        return true;
    }
}
