/*
 * Shows one question topic, passed in as a serialized QuestionListBean, with its header fields,
 * cover and answerer images, follow state and counts. Two list fragments, hottest and newest, sit
 * in a ViewPager that both a TabLayout and a MagicIndicator are bound to. getBundleExtras must run
 * before initView and initData, because both read questionBean at once. Asking opens a bottom
 * sheet whose send button checks the text and passes it to QuestionAskPresenterIml, while
 * following goes through QuestionService and posts a FollowQuestion EventBus event. Between
 * initView and onDestroy the activity is registered on EventBus to receive answer-count updates.
 */
package com.talvonix.product.question.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.comment.ui.MyBottomSheetDialog;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.question.bean.QuestionListBean;
import com.talvonix.product.question.model.QuestionService;
import com.talvonix.product.question.presenter.QuestionAskPresenterIml;
import com.talvonix.product.question.presenter.QuestionListPresenterImpl;
import com.talvonix.product.question.view.QuestionDetailView;
import com.talvonix.product.sharesdk.ShareSDKUtils;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.multiplechoicealbun.AlbumActivity;
import com.talvonix.product.util.multiplechoicealbun.util.FileUtils;
import com.talvonix.product.util.multiplechoicealbun.util.ImageUtils;
import com.talvonix.product.view.ExpandableTextView;
import com.talvonix.product.widget.FollowButton;
import com.talvonix.product.widget.TypefaceButton;
import com.talvonix.product.widget.TypefaceEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the QuestionDetailView for the ask presenter, so showLoading and hideLoading wrap
 * question submission; the error hooks do nothing here.
 */
public class QuestionDetailActivity extends BaseActivity implements QuestionDetailView {

    private static final String TAG = "QuestionDetailActivity";

    @Bind(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @Bind(R.id.follow_count)
    TextView followCountTextview;
    @Bind(R.id.ask_count)
    TextView askCountTextView;

    @Bind(R.id.anwser_count)
    TextView anwserCountTextView;

    @Bind(R.id.status)
    TextView statusTextView;
    /**
     * FollowButton states as this class uses them: 0 not followed, 1 request running, 2 followed.
     */
    @Bind(R.id.question_follow)
    FollowButton question_follow;


    /**
     * Opens the ask sheet, or the login screen when no user is logged in.
     */
    @Bind(R.id.img_btn_comment_publish)
    View comment;


    @Bind(R.id.backdrop)
    ImageView mBgImageView;
    @Bind(R.id.question_title)
    TextView mQuestionTitle;
    @Bind(R.id.question_time)
    TextView mQuestionTime;
    @Bind(R.id.question_type)
    TextView mQuestionType;


    @Bind(R.id.question_user_photo)
    ImageView mQuestionUserPhoto;

    /**
     * Shows the answerer's name from the bean, not the asker's.
     */
    @Bind(R.id.question_user_name)
    TextView getmQuestionUserName;


    @Bind(R.id.tablayout)
    TabLayout mTablayout;
    @Bind(R.id.question_viewPager)
    ViewPager mViewPager;


    /**
     * Holds the question body from questionBean.getContent(), shown as expandable text.
     */
    @Bind(R.id.expand_text_view)
    ExpandableTextView mQuestionUserDescribe;


    /**
     * Non-null only while the dialog is on screen, which is how showLoading avoids stacking
     * dialogs and hideLoading avoids a second dismiss.
     */
    private MaterialDialog progresslDialog;


    /**
     * Created in initData, and commitComment depends on it to build and send the ask request.
     */
    private QuestionAskPresenterIml presenter;

    /**
     * Read from the launch extras in getBundleExtras; nearly every method reads it, so the
     * activity needs it to be present.
     */
    private QuestionListBean questionBean;


    private QuestionDetailPagerAdapter adapter;
    /**
     * Index 0 is the hot list and index 1 the newest list; the order must match mTitles, since
     * both adapters index the two together.
     */
    private List<Fragment> mFagments;


    /**
     * Page titles by pager position, parallel to mFagments.
     */
    private CharSequence[] mTitles;


    /**
     * Replaced each time the ask sheet opens; onActivityResult writes the picked photo into
     * whichever holder is current.
     */
    private ViewHolder viewHolder;
    /**
     * The sheet currently shown; the cancel button and isCommitCommentSucess dismiss it.
     */
    public MyBottomSheetDialog.Builder mMyBottomSheetDialog;


    /**
     * Set from either the camera or the album result in onActivityResult.
     */
    private String photoPath;//选择的图片路径


    /**
     * Set just before the camera starts, so that the request-100 result can read the captured file
     * back from it.
     */
    private Uri cameraUri;//相机回调的url地址

    /**
     * Order matters: the fragments must exist before the pager adapter is set, and the adapter
     * must be set before initMagicIndicator, whose titles come from adapter.getPageTitle and whose
     * count comes from mFagments.
     */
    @Override
    protected void initView() {
        Log.i(TAG, "initView");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Paired with the unregister in onDestroy, so refreashAnwserCount only receives events
        // while the activity is alive.
        EventBus.getDefault().register(this);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("");
        // Hottest and newest, in the same order as the fragments built by setFagment.
        mTitles = new String[]{"最热", "最新"};
        mTablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        mTablayout.setTabTextColors(getResources().getColor(R.color.newslist_title_isread),
                getResources().getColor(R.color.text_color_333));

        // Any toolbar menu item opens the share sheet; returning false leaves the click unhandled
        // as far as the toolbar is concerned.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                shareShow();
                return false;
            }
        });
        mFagments = setFagment();
        adapter = new QuestionDetailPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);

        // The tab labels come from the adapter's getPageTitle, so they mirror mTitles.
        mTablayout.setupWithViewPager(mViewPager);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The closed check comes before the login check, so even a logged-out user sees
                // the closed message instead of being sent to log in.
                if (questionBean.isQuestionClosed()) {
                    ToastUtils.showShort(mContext, "提问已关闭，下次早点来哟~");
                    return;
                }
                if (ReaderApplication.isLogins) {
                    showCommentComit();
                } else {
                    Intent intent = new Intent(QuestionDetailActivity.this, NewLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        initMagicIndicator();

    }


    /**
     * Builds a pill-style two-segment switcher and binds it to the same ViewPager as the
     * TabLayout, so both follow page changes.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundResource(R.drawable.round_indicator_bg);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null-safe count; a null list yields an empty navigator instead of a crash.
                return mFagments == null ? 0 : mFagments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                // Takes the label from the pager adapter, which initView has already set before
                // this method runs.
                clipPagerTitleView.setText(adapter.getPageTitle(index).toString());
                clipPagerTitleView.setTextColor(getResources().getColor(R.color.theme_color));
                // The text is theme coloured, and the part covered by the indicator is drawn
                // white, so the selected label reads as white on the theme-coloured pill.
                clipPagerTitleView.setClipColor(Color.WHITE);
                clipPagerTitleView.setTextSize(UIUtil.dip2px(context, 13));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float navigatorHeight = UIUtil.dip2px(context, 24);
                float borderWidth = UIUtil.dip2px(context, 1);
                // The line fills the navigator less one border on each side; for example 24dp
                // minus 2 × 1dp gives a 22dp line, and the 1dp Y offset centres it inside the
                // rounded background.
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setYOffset(borderWidth);
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection callbacks to the indicator so the pill slides
        // with the page.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


    /**
     * 设置最新最热fragment
     */
    private List<Fragment> setFagment() {
        // Both fragments get the same topic id under "newsId" and differ only in "mode", 0 for
        // hottest and 1 for newest; the ints are boxed to Integer by putSerializable.
        List<Fragment> result = new ArrayList<Fragment>();
        Fragment hotQuestion = new QAListFragment();
        Bundle questionHotBundle = new Bundle();
        questionHotBundle.putSerializable("mode", 0);
        questionHotBundle.putSerializable("newsId", questionBean.getFileId());
        hotQuestion.setArguments(questionHotBundle);

        Fragment newQuestion = new QAListFragment();
        Bundle questionNewBundle = new Bundle();
        questionNewBundle.putSerializable("mode", 1);
        questionNewBundle.putSerializable("newsId", questionBean.getFileId());
        newQuestion.setArguments(questionNewBundle);
        result.add(hotQuestion);
        result.add(newQuestion);
        return result;
    }


    /**
     * Returning true shows the inflated menu; its clicks are handled by the toolbar listener set
     * in initView, not by onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.question_detail, menu);
        return true;
    }

    @Override
    protected void initData() {
        Log.i(TAG, "initData");
        mQuestionTitle.setText(questionBean.getTitle());
        // Publish times longer than 16 characters are cut to their first 16; a "yyyy-MM-dd
        // HH:mm:ss" value of 19 characters keeps "yyyy-MM-dd HH:mm" and drops the seconds.
        // Shorter, empty or null values are shown as they are.
        if (!TextUtils.isEmpty(questionBean.getPubtime()) && questionBean.getPubtime().length() > 16) {
            String date = questionBean.getPubtime().substring(0, 16);
            mQuestionTime.setText(date);
        } else {
            mQuestionTime.setText(questionBean.getPubtime());
        }
        mQuestionType.setText(questionBean.getGroup());
        // Following needs a login; logged-out users are sent to NewLoginActivity, and onResume
        // picks up the new account on return.
        question_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ReaderApplication.isLogins) {
                    followQuestion((FollowButton) view);
                } else {
                    Intent intent = new Intent(QuestionDetailActivity.this, NewLoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        askCountTextView.setText(questionBean.getQuestionCounts());
        presenter = new QuestionAskPresenterIml(this);
        // Open until the bean reports the question as closed, then the label switches to the ended
        // text.
        String status = "提问进行中";
        if (questionBean.isQuestionClosed()) {
            status = "已结束";
        }
        statusTextView.setText(status);
        // Restores the followed state from the locally kept follow record; otherwise the button
        // keeps its default state from the layout.
        if (QuestionListPresenterImpl.isFollow(questionBean.getFileId())) {
            question_follow.setState(2);
        }

        // With a blank URL nothing is loaded and the layout's own image stays. When isSetOpen is
        // true the picture is fetched only on Wi-Fi (isConnWIFI), and otherwise the default image
        // is set; when isSetOpen is false it is always fetched.
        if (!StringUtils.isBlank(questionBean.getFirstImageUrl())) {
            if (readApp.appConfigBean.isSetOpen) {
                if (readApp.appConfigBean.isConnWIFI) {
                    Glide.with(this).load(questionBean.getFirstImageUrl())
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default_big)
                            .into(mBgImageView);
                } else {
                    mBgImageView.setImageResource(R.drawable.list_image_default_big);
                }
            } else {
                Glide.with(this).load(questionBean.getFirstImageUrl())
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_big)
                        .into(mBgImageView);
            }
        }

        // Same Wi-Fi rule as the cover image, with the default user photo as placeholder and
        // fallback.
        if (!StringUtils.isBlank(questionBean.getAnswererPicUrl())) {
            if (readApp.appConfigBean.isSetOpen) {
                if (readApp.appConfigBean.isConnWIFI) {
                    Glide.with(this).load(questionBean.getAnswererPicUrl())
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.userphoto)
                            .into(mQuestionUserPhoto);
                } else {
                    mQuestionUserPhoto.setImageResource(R.drawable.userphoto);
                }
            } else {
                Glide.with(this).load(questionBean.getAnswererPicUrl())
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.userphoto)
                        .into(mQuestionUserPhoto);
            }
        }
        mQuestionUserDescribe.setText(questionBean.getContent());
        getmQuestionUserName.setText(questionBean.getAnswerer());
        // Shows the follow count wrapped in dashes, for example 12 followers becomes "--12关注--".
        followCountTextview.setText("--" + questionBean.getAttentions() + "关注--");
    }

    @Override
    protected void initListener() {
    }


    /**
     * Captures the button state before the request, shows the running state in onStart, and on a
     * "true" result flips 0 to 2 or 2 to 0. It then records the change and posts FollowQuestion so
     * other screens can update; any other result or a failure restores the captured state.
     */
    private void followQuestion(final FollowButton view) {

        final int state = view.getState();
        CallBackListener<String> followCallBackListener = new CallBackListener<String>() {
            @Override
            public void onStart() {
                view.setState(1);
            }

            @Override
            public void onSuccess(String result) {
                // Compares against the captured state, not the button's current one, which onStart
                // has already set to 1.
                if (state == 0) {
                    //再次点击的时候触发关注事件
                    if (result.equals("true")) {
                        QuestionListPresenterImpl.setFollow(questionBean, true);
                        EventBus.getDefault().post(new MessageEvent.FollowQuestion(questionBean, ""));

                        view.setState(2);
                    } else {
                        view.setState(state);
                    }
                    //取消订阅事件
                } else {
                    if (result.equals("true")) {
                        QuestionListPresenterImpl.setFollow(questionBean, false);
                        EventBus.getDefault().post(new MessageEvent.FollowQuestion(questionBean, ""));


                        view.setState(0);
                    } else {
                        view.setState(state);
                    }
                }
            }

            @Override
            public void onFail(String result) {
                view.setState(state);
            }
        };

        // Request body: type "3", fixed zero coordinates and an empty location, plus the user
        // fields from the account refreshed in onResume.
        HashMap<String, String> para = new HashMap<String, String>();
        para.put("siteID", ReaderApplication.siteid + "");
        para.put("id", questionBean.getFileId() + "");
        para.put("type", "3");
        para.put("longitude", "0");
        para.put("latitude", "0");
        para.put("location", "");
        para.put("userID", account.getMember().getUserid());
        para.put("userName", account.getMember().getNickname());
        para.put("device", readApp.deviceId);
        // Only states 2 and 0 send a request; while a request is running the button is in state 1,
        // so taps in that window send nothing.
        if (view.getState() == 2) {
            QuestionService.getInstance().cancleFollowQuestion(readApp.columnServer, para, followCallBackListener);
        } else if (view.getState() == 0) {
            QuestionService.getInstance().followQuestion(readApp.columnServer, para, followCallBackListener);
        }
    }


    /**
     * The share link is the share base plus "/" plus the topic id, for example base ".../subject"
     * and id 42 give ".../subject/42"; the first image doubles as the share icon.
     */
    public void shareShow() {
        if (questionBean != null) {
            String theShareUrl = readApp.subjectShare + "/" + questionBean.getFileId();
            String title = questionBean.getTitle();
            String content = questionBean.getContent();
            String iconUrl = questionBean.getFirstImageUrl();
            ShareSDKUtils.getInstance(this).showShare(title, content, "", iconUrl, theShareUrl, null);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_detail_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        Log.i(TAG, "getBundleExtras");
        // Reads the "questionBean" key written by the static startActivity helper below.
        questionBean = (QuestionListBean) extras.getSerializable("questionBean");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so a login finished in NewLoginActivity is visible to
        // followQuestion and commitComment when the user comes back.
        account = getAccountInfo();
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
        return null;
    }

    @Override
    public void showLoading() {
        // Builds the dialog only when none is showing; touching outside does not cancel it, so it
        // stays until hideLoading.
        if (progresslDialog == null) {
            progresslDialog = new MaterialDialog.Builder(mContext).content("提交中……").canceledOnTouchOutside(false).progress(true, 0).show();
        }
    }

    @Override
    public void hideLoading() {
        if (progresslDialog != null) {
            progresslDialog.dismiss();
            progresslDialog = null;
        }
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

    /**
     * Whatever the outcome, shows the matching toast, closes the ask sheet and clears the loading
     * dialog.
     */
    public void isCommitCommentSucess(boolean result) {
        if (result) {
            ToastUtils.showShort(mContext, getResources().getString(R.string.question_ask_success));
        } else {
            ToastUtils.showShort(mContext, getResources().getString(R.string.question_ask_fail));
        }
        mMyBottomSheetDialog.dismiss();
        hideLoading();
    }


    private void showCommentComit() {
        // A fresh layout and ViewHolder are inflated on every open, so no text from an earlier
        // sheet carries over.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_bottom_sheet_dialog, null);
        viewHolder = new ViewHolder(layout);
        // With the camera and gallery buttons hidden, the sheet offers plain text entry only.
        viewHolder.commitCamera.setVisibility(View.GONE);//去掉拍照按钮
        viewHolder.commitGallery.setVisibility(View.GONE);//去掉相册按钮
        mMyBottomSheetDialog = new MyBottomSheetDialog.Builder(mContext, layout, viewHolder.bottom_sheet_dialog_layout);
        mMyBottomSheetDialog.show();
    }


    /**
     * Binds the ask sheet's views through ButterKnife and routes their clicks through onClick.
     */
    public class ViewHolder {

        @Bind(R.id.bottom_sheet_dialog_layout)
        LinearLayout bottom_sheet_dialog_layout;
        @Bind(R.id.photo_layout)
        LinearLayout photoLayout;
        @Bind(R.id.commit_photo)
        ImageView commitPhoto;
        @Bind(R.id.commite_photo_remove)
        ImageButton commitePhotoRemove;
        @Bind(R.id.comment_btn_left)
        Button commentBtnLeft;
        @Bind(R.id.comment_title_text)
        TextView commentTitleText;
        @Bind(R.id.comment_btn_right)
        TypefaceButton commentBtnRight;
        @Bind(R.id.comment_init_edit)
        TypefaceEditText commentInitEdit;
        @Bind(R.id.commit_gallery)
        ImageView commitGallery;
        @Bind(R.id.commit_camera)
        ImageView commitCamera;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


        @OnClick({2131821248, 2131821249, 2131821742, 2131821735, 2131821737, 2131821741, 2131821740})
        public void onClick(View view) {
            // Dispatches on the clicked view's id.
            switch (view.getId()) {
                case R.id.comment_btn_left:
                    mMyBottomSheetDialog.dismiss();
                    break;
                case R.id.comment_btn_right:
                    // The text is trimmed, and whitespace-only input is rejected here; the
                    // 140-character limit is enforced later in commitComment.
                    if (!commentInitEdit.getText().toString().trim().equals("")) {
                        commitComment(commentInitEdit.getText().toString().trim());
                    } else {
                        ToastUtils.showShort(mContext, "不能发表空评论!");
                    }
                    break;
                // No break, so tapping the preview falls through to the same album launch as the
                // gallery button.
                case R.id.commit_photo:
                    // 点击已选图片时重新打开相册
                case R.id.commit_gallery:
                    // The album opens with no preselection and a maximum of one picture, under
                    // request code 200, which onActivityResult matches.
                    Intent intent = new Intent(QuestionDetailActivity.this, AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("dataList", new ArrayList<String>());
                    bundle.putString("activityType", "CommentBaseActivity");
                    bundle.putString("whoCalled", "picture");
                    bundle.putInt("max", 1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                    break;

                case R.id.commit_camera:
                    //启动系统相机
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Uses one fixed temp file: an old capture is deleted so the camera writes a
                    // fresh one; if the file is absent, its parent folders are created first.
                    File vFile = new File(Environment.getExternalStorageDirectory() + "/southerndaily/images/temp.jpg");

                    if (!vFile.exists()) {
                        File vDirPath = vFile.getParentFile();
                        vDirPath.mkdirs();
                    } else {
                        if (vFile.exists()) {
                            vFile.delete();
                        }

                    }
                    // Kept in a field because the camera result is read back from this file and
                    // not from the returned Intent.
                    cameraUri = Uri.fromFile(vFile);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            cameraUri);
                    startActivityForResult(openCameraIntent, 100);
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the sheet keeps its earlier state.
        if (resultCode == RESULT_OK) {
            Log.e("Baoliao", "BBB-requestCode:" + requestCode);
            switch (requestCode) {
                case 100:
                    // The camera result is used only when external storage is mounted, since the
                    // temp file lives there.
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        return;
                    } else {
                        Log.e("AAA", "AAA-camera-time-0:" + System.currentTimeMillis());
                        // Decodes the captured file with 400 by 400 size arguments, then saves the
                        // bitmap under a name built from the current time in milliseconds.
                        Bitmap bitmap = ImageUtils.getUriBitmap(this, cameraUri, 400, 400);
                        photoPath = FileUtils.saveBitToSD(bitmap, System.currentTimeMillis() + ".jpg");

                        Glide.with(mContext).load("file://" + photoPath).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.newscontent_default)
                                .into(viewHolder.commitPhoto);
                        // Reveals the preview area in the current sheet's ViewHolder.
                        viewHolder.photoLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 200:
                    @SuppressWarnings("unchecked")
                    ArrayList<String> inComingDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");

                    if (inComingDataList != null) {
                        Log.e("AAA", "AAAA---baoliao--inComingDataList:" + inComingDataList.size());
                        // Only the first path is taken, in line with the maximum of one set when
                        // the album was opened.
                        photoPath = inComingDataList.get(0);
                        Glide.with(mContext).load("file://" + photoPath).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.newscontent_default)
                                .into(viewHolder.commitPhoto);
                        viewHolder.photoLayout.setVisibility(View.VISIBLE);

                    }
                    break;
            }
        }
    }

    private void commitComment(String commentMsg) {
        // Without an account the user is sent to log in; the account comes from onResume.
        if (account != null) {
            // Text of exactly 140 characters is accepted; 141 or more is rejected with a toast.
            if (commentMsg.length() > 140) {
                ToastUtils.showShort(mContext, "评论字数不能超过140个字符");
                return;
            }
            // The presenter builds the request map from the account, text, topic id, device id and
            // title, then submits it.
            HashMap para = presenter.getQuestionMap(account, commentMsg, questionBean.getFileId() + "",
                    readApp.deviceId, questionBean.getTitle());
            presenter.commintComment(para);
        } else {
            Intent intent = new Intent(this, NewLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean flingToRight(float startX, float startY) {
        Log.d("flingToLeft", "= " + mViewPager.getCurrentItem());
        // Only on the first page does a right fling close the screen with a slide-out animation
        // and report the gesture as handled; on other pages it returns false.
        if (mViewPager.getCurrentItem() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        } else {
            return false;
        }
    }

    public static void startActivity(Context context, QuestionListBean bean) {
        // Puts the bean under the key that getBundleExtras reads back with getSerializable.
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("questionBean", bean);
        context.startActivity(intent);
    }


    //监听EventBus事件
    @Subscribe
    public void refreashAnwserCount(MessageEvent.AnwserCountEvent event) {
        int count = event.count;
        // Concatenating with "" passes a String; setText(int) would treat the count as a resource
        // id.
        anwserCountTextView.setText(count + "");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in initView, so the EventBus no longer
        // delivers to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Serves the two prebuilt fragments from mFagments and their titles from mTitles by position,
     * so both lists must stay the same length.
     */
    private class QuestionDetailPagerAdapter extends FragmentPagerAdapter {
        public QuestionDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return mFagments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFagments.get(position);
        }
    }
}
