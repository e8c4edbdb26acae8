/*
 * Shows one of several personal lists inside a single container. The list is chosen by an integer
 * type passed in the launch extras under MEMBER_CENTER_TYPE; the choices are comments,
 * collections, followed questions, read history, system messages, own questions and two
 * MyQuizFragmentV2 lists. getBundleExtras keeps the extras, and initData reads the type and passes
 * it to setTitleBar and then setFragment. So the header text, the optional hint and clear views,
 * and the hosted fragment all follow from that one number. The back view finishes the activity,
 * and the clear view opens a confirm dialog whose submit button calls ReadRecordUtil.removeAll.
 */
package com.talvonix.product.memberCenter.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.ui.newsFragments.MyQuizFragmentV2;
import com.talvonix.product.home.ui.newsFragments.NewsColumnListFragment;
import com.talvonix.product.memberCenter.ui.fragments.MyAttentionListFragment;
import com.talvonix.product.memberCenter.ui.fragments.MyCollectionFragmentXz;
import com.talvonix.product.memberCenter.ui.fragments.MyCommentListFragment;
import com.talvonix.product.memberCenter.ui.fragments.MyQuestionListFragment;
import com.talvonix.product.memberCenter.ui.fragments.MyReadRecordListFragment;
import com.talvonix.product.util.ReadRecordUtil;

/**
 * 用户中心界面
 */
public class MyMemberCenterActivity extends BaseActivity {



    /**
     * Launch extras saved by getBundleExtras. initData reads the type from it, so it must be
     * non-null by then or initData throws a NullPointerException.
     */
    private Bundle bundle = null;
    //拍客                              5001
    public static final int MEMBER_CENTER_TYPE_MY_PAIKE = 5001;
    //爆料                             5002
    public static final int MEMBER_CENTER_TYPE_MY_BAOLIAO = 5002;
    // 评论类型                        1
    public static final int MEMBER_CENTER_TYPE_COMMENT = 1;
    //我的问题类型                       9
    public static final int MEMBER_CENTER_TYPE_MY_QUESTION = 9;
    //收藏                               4
    public static final int MEMBER_CNETER_TYPE_COLLECT = 4;
    //问题关注                            8
    public static final int MEMBER_CENTER_TYPE_QUESTION_FOLLOW = 8;

    //系统消息
    public static final int MEMBER_CENTER_TYPE_PRIVATELETTER = 7;

    //阅读历史                         100
    public static final int MEMBER_CNETER_READ_HISTORY = 100;

    /**
     * Type read in initData that decides both the title and the fragment. 0, the default when the
     * extra is missing, matches none of the constants above.
     */
    private int mMemberCenterType;

    /**
     * Key under which callers put one of the type constants above into the launch extras.
     */
    public static final String MEMBER_CENTER_TYPE = "mctype";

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
        return "个人中心";
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        bundle = extras;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.member_center_activity_fullscreen;
    }

    @Override
    protected void initView() {
        // bactT is the left header view; tapping it simply closes this screen.
        bactT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /*****清空浏览记录****/
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteHistoryDialog();
            }
        });
    }

    /**
     * The dialog's click listeners are built before show() returns the dialog, so they read it
     * from this field rather than from a local variable. Each call to showDeleteHistoryDialog
     * replaces the reference.
     */
    AlertDialog deleteHistoryDialog;
    /**
     * Confirm dialog for the clear button, built from a custom layout. Cancel only dismisses it.
     * Submit removes all read records, then dismisses it.
     */
    private void showDeleteHistoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.xz_dialog_delete_history, null);
        dialogView.findViewById(R.id.tv_delete_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != deleteHistoryDialog){
                    deleteHistoryDialog.dismiss();
                }
            }
        });

        dialogView.findViewById(R.id.tv_delete_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadRecordUtil.removeAll();
                if(null != deleteHistoryDialog){
                    deleteHistoryDialog.dismiss();
                }
            }
        });

        builder.setView(dialogView).create();
        deleteHistoryDialog = builder.show();


        // Widens the shown dialog to 60% of the display width: for a 1080 px wide display,
        // (int)(1080 * 0.6) = 648 px. This is applied to the window of the dialog that show()
        // returned.
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

        WindowManager.LayoutParams p = deleteHistoryDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.6);  //宽度设置为屏幕的0.6
        deleteHistoryDialog.getWindow().setAttributes(p);

    }

    private void dialogComeOne() {
        mBuilder = new MaterialDialog.Builder(this);
        mBuilder.titleColor(Color.parseColor("#000000"));


        mBuilder.content("清空全部历史记录？");
        mBuilder.contentColor(Color.parseColor("#000000"));
        mBuilder.positiveText("暂不");

        mBuilder.titleGravity(GravityEnum.CENTER);
        mBuilder.buttonsGravity(GravityEnum.START);


        mBuilder.negativeText("清空");
        mBuilder.cancelable(false);

        //创建对话框
        mMaterialDialog = mBuilder.build();
        mMaterialDialog.show();

        //添加点击事件
        mBuilder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                if (which == DialogAction.POSITIVE) {//暂不按钮
                    Toast.makeText(MyMemberCenterActivity.this, "确定", Toast.LENGTH_LONG).show();
                    mMaterialDialog.dismiss();
                } else if (which == DialogAction.NEGATIVE) {//清空按钮
                    Toast.makeText(MyMemberCenterActivity.this, "去设置", Toast.LENGTH_LONG).show();
                    ReadRecordUtil.removeAll();
                    mMaterialDialog.dismiss();
                }
            }
        });

    }

    @Override
    protected void initData() {

        // If the extra is missing the type is 0, which leaves the title null and adds no fragment.
        mMemberCenterType = bundle.getInt(MEMBER_CENTER_TYPE, 0);
        // fm is assigned before setFragment runs, because setFragment uses it.
        fm = this.getSupportFragmentManager();

        setTitleBar(mMemberCenterType);

        setFragment(mMemberCenterType);

    }

    @Override
    protected void initListener() {
    }



    /**
     * Maps the type to a header title. Read history also reveals clearBtn, and collections reveal
     * collectionHint; otherwise both keep the visibility the layout gives them. A type with no
     * matching case leaves title null, so the header text is set to null.
     */
    private void setTitleBar(int currentType) {
        String title = null;
        switch (currentType) {
            case MEMBER_CENTER_TYPE_MY_BAOLIAO:
                title = "我的爆料";
                break;
            case MEMBER_CENTER_TYPE_MY_PAIKE:
                title = "我的拍客";
                break;
            case MEMBER_CNETER_READ_HISTORY:
                title = "阅读历史";
                clearBtn.setVisibility(View.VISIBLE);
                break;
            case MEMBER_CNETER_TYPE_COLLECT:
                title = "我的收藏";
                collectionHint.setVisibility(View.VISIBLE);
                break;
            case MEMBER_CENTER_TYPE_COMMENT:
                title = "我的评论";
                break;
            case MEMBER_CENTER_TYPE_MY_QUESTION:
                title = "我的提问";
                break;
            case MEMBER_CENTER_TYPE_QUESTION_FOLLOW:
                title = "我的关注";
                break;
            case MEMBER_CENTER_TYPE_PRIVATELETTER:
                title = "系统消息";
                break;
        }

        tvHomeTitle.setText(title);
    }

    private FragmentManager fm;


    /**
     * Creates the fragment for the type only when the container holds none. A fragment the
     * FragmentManager has already restored there, for example after a configuration change, is
     * therefore reused rather than stacked on top.
     */
    private void setFragment(int position) {

        Fragment f = fm.findFragmentById(R.id.fl_member_center_container);
        if (f == null) {

            switch (position) {
                case MEMBER_CENTER_TYPE_COMMENT:
                    f = new MyCommentListFragment();
                    break;
                case MEMBER_CNETER_TYPE_COLLECT:
                    // Clears the inherited isGeture flag, and only for the collection list.
                    isGeture = false;
                    f = new MyCollectionFragmentXz();
                    break;
                case MEMBER_CENTER_TYPE_QUESTION_FOLLOW:
                    f = new MyAttentionListFragment();
                    // This local bundle shadows the field of the same name; it only carries the
                    // isMyFollow flag to the fragment.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isMyFollow", true);
                    f.setArguments(bundle);
                    break;
                case MEMBER_CNETER_READ_HISTORY:
                    f = new MyReadRecordListFragment();
                    break;
                case MEMBER_CENTER_TYPE_PRIVATELETTER:
                    f = new NewsColumnListFragment();
                    Bundle bdf = new Bundle();

                    // System messages reuse the news column list. It is given a Column built here
                    // with the fixed id 71, an empty style and the same name as the parent, whose
                    // id is passed as 0.
                    Column column = new Column();
                    column.setColumnName("系统消息");
                    column.columnId = 71;
                    column.columnStyle = "";

                    bdf.putInt("theParentColumnID", 0);
                    bdf.putString("theParentColumnName", "系统消息");
                    bdf.putSerializable("column", column);
                    f.setArguments(bdf);
                    break;
                case MEMBER_CENTER_TYPE_MY_QUESTION:
                    f = new MyQuestionListFragment();
                    break;
                // Both of these types use MyQuizFragmentV2 and differ only by the type argument,
                // which is this activity's own constant.
                case MEMBER_CENTER_TYPE_MY_PAIKE:
                    f = new MyQuizFragmentV2();
                    Bundle paike = new Bundle();
                    paike.putInt("type",MEMBER_CENTER_TYPE_MY_PAIKE);
                    f.setArguments(paike);
                    break;
                case MEMBER_CENTER_TYPE_MY_BAOLIAO:
                    f = new MyQuizFragmentV2();
                    Bundle baoliao = new Bundle();
                    baoliao.putInt("type",MEMBER_CENTER_TYPE_MY_BAOLIAO);
                    f.setArguments(baoliao);
                    break;
            }

            // f stays null for a type with no case; then nothing is added and the container stays
            // empty.
            if (f != null) {
                fm.beginTransaction().add(R.id.fl_member_center_container, f).commit();
            }
        }
    }

    /**
     * These fields are package-visible so that MyMemberCenterActivity$$ViewBinder can assign and
     * clear them.
     */
    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;

    @Bind(R.id.view_btn_left)
    LinearLayout bactT;
    @Bind(R.id.collectionHint)
    LinearLayout collectionHint;
    /****清空历史记录按钮****/
    @Bind(R.id.clearBtn)
    LinearLayout clearBtn;

    private MaterialDialog mMaterialDialog;
    private MaterialDialog.Builder mBuilder;
}
