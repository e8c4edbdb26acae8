/*
 * Runs the digital newspaper screen. It owns a presenter that loads layout data, and it swaps a
 * page-image fragment and a page-list fragment into one container depending on which tab is
 * tapped. Layout data passed in through setEPaperLayoutResponse fills a shared label list for a
 * wheel dialog that jumps to a page, and ReflushDigitalNum keeps the page counter and both child
 * fragments on the same index. A date dialog lets the user pick an issue; the service checks it,
 * and the result comes back through a Handler that reloads everything via refreshView with a
 * parentId:date key. Boolean guards stop a second dialog from opening until a button releases
 * them.
 */
package com.talvonix.product.digital.epaper.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.digital.EpaperBaseFragment;
import com.talvonix.product.digital.epaper.bean.EPaperLayoutResponse;
import com.talvonix.product.digital.epaper.p.EpaperPresenter;
import com.talvonix.product.digital.epaper.p.IEpaperPresenter;
import com.talvonix.product.digital.epaper.v.IEpaperView;
import com.talvonix.product.digital.epaperhistory.bean.PerEpaperResponse;
import com.talvonix.product.digital.epaperhistory.p.HistoryPresenter;
import com.talvonix.product.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.talvonix.product.digital.epaperhistory.ui.view.ActiveNumAlertDialog;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.model.EpaperService;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.view.WheelView;
import com.talvonix.product.widget.TypefaceTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 数字版
 */
public class EpaperFragment extends EpaperBaseFragment implements IEpaperView, View.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private String TAG = "EpaperFragment";

    private MaterialProgressBar mLoadingView;//数据加载
    /**
     * Key passed to refreshView and to the child fragments. dealOnclicked builds it as parentId, a
     * colon, then a compact yyyyMMdd date, while onActivityResult takes it as the history screen
     * returns it.
     */
    private String curLayoutIdAndDate;//报纸Id+选择的日期

    /**
     * tv2 and tv3 are the labels of the layout and list tabs. Every switching handler colours the
     * selected tab red and the other gray.
     */
    private TextView tv2, tv3;
    private LinearLayout l2, l3;//版面、版次
    private PaperLayoutFragment paperLayoutFragment;//版面fragment
    private PaperListFragment paperListFragment;//版次fragment

    private IEpaperPresenter presenter;
    private HistoryPresenter historyPresenter;
    private EPaperLayoutResponse response;

    private RelativeLayout home_slideleft;//侧滑动菜单
    private LinearLayout leftBtn, rightBtn;//版面选择、日期选择
    private TextView digital_left_num, digital_right_date;//版面左侧计数；设置时间
    private TextView textViewDate;//日期

    private ImageView main_history_btn;//历史Fragment
    private RelativeLayout backBtn;//返回按钮
    private ImageView main_pay_btn;//我的套餐
    private EpaperFragment fragment;//fragment

    private DatePicker datePicker;//日期选择
    private TimePicker timePicker;//时间选择
    private String dateTime;

    private SelectDateCallBackListener mListener;

    /**
     * Static, so every instance of this fragment shares the page labels. setEPaperLayoutResponse
     * clears and refills it, and when it is empty the left button shows a toast instead of the
     * wheel.
     */
    private static ArrayList<String> PLANETS = new ArrayList<String>();
    /**
     * Static paper id that the date flows read when they build the reload key; nothing within this
     * class assigns it.
     */
    public static String parentId;//报纸Id
    public static int historyClickIndex = 0;

    private ReaderApplication readApp;//全局变量
    private int checkedId = 0;//选择的版面
    /**
     * Default wheel label, restored after each confirmed pick; it has the same form as the labels
     * built in setEPaperLayoutResponse.
     */
    private String checkedItem = "\u7248\u9762 01\u7248";
    private ArrayList<String> dates = new ArrayList<String>();
    /**
     * Offset handed to the wheel; the selection callback subtracts it to turn the wheel's reported
     * index into a 0-based page index.
     */
    private int Offset = 2;
    /**
     * 0-based page index. ReflushDigitalNum sets it to the shown page number minus one, and
     * swichView passes it to a newly created list fragment.
     */
    private int listIndex = 0;//第几版？

    private int dateCheckId = 0;//数字版日期Id
    private ArrayList<PerEpaperResponse.EpaperData> papersDateList = new ArrayList<PerEpaperResponse.EpaperData>();

    /**
     * Read from the arguments in onCreate, which runs before onCreateView, so the back-button
     * visibility check sees the final value.
     */
    boolean isActivity = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Without arguments the flag stays false, so the back button is hidden.
        if (b != null) {
            isActivity = b.getBoolean("isActivity", false);
        }
    }

    public interface SelectDateCallBackListener {
        void onSelectDateListener(String SelectedDate);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readApp = ReaderApplication.getInstace();
        fragment = this;
        mainView = inflater.inflate(R.layout.fragment_epaper, container, false);
        mLoadingView = (MaterialProgressBar) mainView.findViewById(R.id.digital_progress);//加载视图
        //版面
        l2 = (LinearLayout) mainView.findViewById(R.id.l2);
        l2.setOnClickListener(this);
        //版次
        l3 = (LinearLayout) mainView.findViewById(R.id.l3);
        l3.setOnClickListener(this);

        home_slideleft = (RelativeLayout) mainView.findViewById(R.id.home_slideleft);
        backBtn = (RelativeLayout) mainView.findViewById(R.id.back_bt);

        if (isActivity) {
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.GONE);
        }
        backBtn.setOnClickListener(this);
        main_history_btn = (ImageView) mainView.findViewById(R.id.main_history_btn);
        main_history_btn.setOnClickListener(this);
        main_pay_btn = (ImageView) mainView.findViewById(R.id.main_pay_btn);
        main_pay_btn.setOnClickListener(this);

        tv2 = (TypefaceTextView) mainView.findViewById(R.id.tv2);
        tv3 = (TypefaceTextView) mainView.findViewById(R.id.tv3);
        //版面选择、日期选择
        leftBtn = (LinearLayout) mainView.findViewById(R.id.digital_radiobtn_left);
        rightBtn = (LinearLayout) mainView.findViewById(R.id.digital_radiobtn_right);
        //版面左侧计数
        digital_left_num = (TextView) mainView.findViewById(R.id.digital_left_num);
        //版面右侧日期选择
        digital_right_date = (TextView) mainView.findViewById(R.id.digital_right_date);
        // Shows today as yyyy-MM-dd until setEPaperLayoutResponse replaces it with the issue date
        // from the server.
        digital_right_date.setText(DateUtils.transLongToString(System.currentTimeMillis(), "yyyy-MM-dd"));

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        textViewDate = (TypefaceTextView) mainView.findViewById(R.id.main_date);//日期
        mBtnRefresh = (Button) mainView.findViewById(R.id.btn_refresh);//加载失败时的刷新按钮
        mBtnRefresh.setOnClickListener(this);
        // Called last because refreshView colours tv2 and tv3, which must already be found. The
        // empty string asks the presenter for its default issue.
        refreshView("");//刷新数据

        return mainView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // If the inherited mainView has no view under digital_progress, the loader falls back to
        // the progress_bar id. With neither, the call does nothing.
        if (mLoadingView == null && mainView != null) {
            mLoadingView = (MaterialProgressBar) mainView.findViewById(R.id.progress_bar);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showError(Throwable t) {
        super.showError();
    }

    @Override
    public void refreshView(String datestr) {
        Log.i(TAG, "refreshView: datestr:" + datestr);
        Log.i(TAG, "refreshView: presenter:" + presenter);
        showContent();
        // The presenter is created lazily here or in swichView, whichever runs first, and is
        // attached to this view before start is called.
        if (presenter == null) {
            presenter = new EpaperPresenter();
            presenter.setView(this);
        }
        tv2.setTextColor(getResources().getColor(R.color.red_cst));
        tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
        // datestr passes through unchanged: empty for the default issue, or an id:date key from
        // the date or history flows.
        presenter.start(1, datestr);
    }

    @Override
    public void setView(Object object, int flg) {
        // flg 1 selects the layout tab; any other value selects the list tab.
        if (flg == 1) {
            tv2.setTextColor(getResources().getColor(R.color.base_bg_red_new));
            tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
            swichView(true);
        } else {
            tv2.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
            tv3.setTextColor(getResources().getColor(R.color.base_bg_red_new));
            swichView(false);
        }
    }

    public void paperLayoutOnClick(View v) {// 版面、 版次 点击事件
        //版面
        swichView(true);
        tv2.setTextColor(getResources().getColor(R.color.base_bg_red_new));
        tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
    }

    public void paperListOnClick(View v) {
        //版次
        swichView(false);
        tv2.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
        tv3.setTextColor(getResources().getColor(R.color.base_bg_red_new));
    }

    public void historyOnClick(View v) {// 历史账本，点击事件
        Intent intent = new Intent(getActivity(), HistoryEpaperActivity.class);
        // Hands this fragment to the history activity through its static setter before starting
        // it. onActivityResult compares the result code, not the request code, with 2001.
        HistoryEpaperActivity.setEpaperFragment(this);
        startActivityForResult(intent, 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only for result code 2001 with a non-null Intent. The selectData extra
        // becomes the new key, and the layout tab is coloured as selected.
        if (resultCode == 2001&&data!=null) {
            curLayoutIdAndDate = data.getStringExtra("selectData");
            Log.i(TAG, "onActivityResult: curLayoutIdAndDate:" + curLayoutIdAndDate);
            refreshView(curLayoutIdAndDate);
            tv2.setTextColor(getResources().getColor(R.color.base_bg_red_new));
            tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
        }
    }

    @Override
    public void swichView(boolean flag) {
        if (presenter == null) {
            presenter = new EpaperPresenter();
            presenter.setView(this);
        }
        // true shows the page-image fragment and false the page list. Each fragment is created
        // once and then reused. Every switch is added to the back stack, so Back steps through
        // earlier tab choices.
        if (flag) {
            if (paperLayoutFragment == null) {
                paperLayoutFragment = new PaperLayoutFragment();
            }
            // On every switch the layout fragment gets this fragment and the current key again, so
            // it reflects the latest issue.
            paperLayoutFragment.setEpaperFragment(this);
            paperLayoutFragment.curLayoutIdAndDate = curLayoutIdAndDate;
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, paperLayoutFragment).commit();
        } else {
            if (paperListFragment == null) {
                paperListFragment = new PaperListFragment();
                // listIndex reaches the list fragment only when it is first created. Later page
                // changes reach it through ReflushDigitalNum and the wheel dialog.
                paperListFragment.setListViewCurrentIndex(listIndex);
            }
            paperListFragment.curLayoutIdAndDate = curLayoutIdAndDate;
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, paperListFragment).commit();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter drop this view once the fragment is destroyed.
        if (presenter != null) {
            presenter.detachView();
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_bt:
                getActivity().finish();
                break;
            case R.id.l2:
                paperLayoutOnClick(view);//版面、版次 点击事件
                break;
            case R.id.l3:
                paperListOnClick(view);
                break;
            case R.id.main_pay_btn: {
                shouMyOrder(getContext());
            }
            break;
            case R.id.main_history_btn:
                historyOnClick(view);
                break;
            case R.id.digital_radiobtn_left: {
                if (PLANETS != null && PLANETS.size() > 0) {
                    // Guard flag, set before the wheel dialog opens and cleared by the cancel
                    // button or a confirmed pick, so repeated taps do not stack dialogs.
                    if (!doubleLeftClicked) {
                        doubleLeftClicked = true;
                        LayoutInflater inflater2 = LayoutInflater.from(getContext());
                        View outerView = inflater2.inflate(R.layout.wheel_view, null);
                        WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
                        wv.setOffset(Offset);

                        wv.setItems(PLANETS);
                        wv.setSeletion(0);
                        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                            @Override
                            public void onSelected(int selectedIndex, String item) {
                                Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                                // Example: a selection reported at index 2 with Offset 2 gives
                                // checkedId 0, the first page. checkedItem keeps the label text
                                // for the counter.
                                checkedId = selectedIndex - Offset;
                                checkedItem = item;
                            }
                        });


                        new AlertDialog.Builder(getContext()).setTitle("\u8bf7\u9009\u62e9\u7248\u9762").setView(outerView)
                                .setCancelable(false)
                                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Log.i(TAG, "onClick: checkedId:" + checkedId);
                                        listIndex = checkedId;
                                        dialog.dismiss();
                                        // A negative checkedId skips moving the pages and leaves
                                        // the selection and the guard as they are.
                                        if (checkedId >= 0) {
                                            // paperLayoutFragment is used without a null check, so
                                            // swichView or a date pick must have created it before
                                            // this button is confirmed.
                                            paperLayoutFragment.setViewPagerCurrentIndex(checkedId);
                                            if (paperListFragment != null)
                                                paperListFragment.setListViewCurrentIndex(checkedId);
                                            // Labels are a two-character prefix, a space, a
                                            // two-digit number and a one-character suffix.
                                            // substring(2, length - 1) keeps the space and the
                                            // digits, so the counter shows " 01" for the first
                                            // page.
                                            digital_left_num.setText(checkedItem.substring(2, checkedItem.length() - 1));//左侧版面 计数
                                            // Reset so the next dialog starts at the first page if
                                            // the user confirms without scrolling.
                                            checkedId = 0;
                                            checkedItem = "\u7248\u9762 01\u7248";//恢复默认计数
                                            doubleLeftClicked = false;
                                        }

                                    }
                                })
                                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        doubleLeftClicked = false;
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                } else {
                    ToastUtils.showShort(getContext(), "\u6ca1\u6709\u6570\u636e");
                }
                break;//选择版面
            }
            case R.id.digital_radiobtn_right: {
                // Same guard idea for the date dialog; setDoubleClicked, called by both of its
                // buttons, releases it.
                if (!doubleRightClicked) {
                    doubleRightClicked = true;
                    showDialog();
                }
            }
            break;//选择日期
            case R.id.btn_refresh: {
                refreshView("");
            }
            break;
        }
    }

    /**
     * 显示订阅套餐
     *
     * @param context
     */
    private void shouMyOrder(Context context) {
        Column column = new Column();
        column.setColumnName("\u8ba2\u9605\u5957\u9910");
        ReaderApplication readApp = ReaderApplication.getInstace();
        Account acc = readApp.getAccountInfo();
        // Both the account and its member must exist; otherwise the method only shows a toast.
        if (acc != null && acc.getMember() != null) {
            String server = readApp.amucUrl;
            // The member page URL joins the server base, a fixed path, and the member uid and site
            // id as query parameters.
            String url = server + "ucmember/ucIndex.html?uid=" + acc.getMember().getUid() + "&siteID=" + ReaderApplication.siteid;
            column.setLinkUrl(url);
            column.setColumnStyle(206);
            ColumnUtils.startColumnActiity(context, column, readApp);
        } else {
            ToastUtils.showShort(context, "\u6ca1\u6709\u8d26\u53f7\u4fe1\u606f\u65e0\u6cd5\u67e5\u770b");
        }
    }

    public void showLeftMenu(View view) {
        // Hides the soft keyboard for the given view's window; a null view does nothing.
        if (view != null) {
            FragmentActivity activity = getActivity();
            getActivity();
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setEPaperLayoutResponse(EPaperLayoutResponse layoutResponse) {
        try {
            response = layoutResponse;
            // The list is cleared before parsing, so a bad response leaves it empty rather than
            // stale. Any exception is only printed.
            PLANETS.clear();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
            // response.date is a compact yyyyMMdd string. It is shown as yyyy-MM-dd and kept in
            // initDateTime in the separator pattern, which the date dialog later parses back.
            Date date = sdf1.parse(response.date);
            digital_right_date.setText(sdf.format(date));
            initDateTime = simpleDateFormat.format(date);
            Log.i(TAG, "initDateTime:" + initDateTime);
            // One label per layout, numbered from 1. With 12 layouts, i runs from 1 to 12: " 01"
            // to " 09" get a leading zero, and " 10" to " 12" do not.
            int size = response.layouts.size() + 1;//显示编号从1开始
            for (int i = 1; i < size; i++) {
                StringBuffer sb = new StringBuffer("\u7248\u9762");
                if (i < 10)
                    sb.append(" 0" + i + "\u7248");
                else
                    sb.append(" " + i + "\u7248");
                PLANETS.add(sb.toString());
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //刷新版面左侧的计数，在翻动版面的时候
    public void ReflushDigitalNum(int index) {
        // index is the 1-based page number. 3 shows "03" and sets listIndex to 2; 12 shows "12"
        // and sets listIndex to 11.
        if (digital_left_num != null) {
            String id;
            if (index < 10) id = "0" + index;
            else
                id = "" + index;
            digital_left_num.setText(id);
        }
        listIndex = index - 1;
        Log.i(TAG, "ReflushDigitalNum: listIndex:" + listIndex);
        // paperLayoutFragment must exist here. The list fragment is updated only if it has been
        // created.
        paperLayoutFragment.setCurrentIndex(listIndex);//设置当前版面的index
        if (paperListFragment != null)
            paperListFragment.setListViewCurrentIndex(listIndex);//设置当前版面的index
    }

    public void setDateCheckId(int index) {
        dateCheckId = index;
        Log.i(TAG, "setDateCheckId: dateCheckId:" + dateCheckId);
    }

    //获取所有可以浏览日期的数据
    public void getPerEpaperListDate(String parentId) {
        // The result arrives through callbacks. Success replaces the issue list and opens the date
        // dialog; failure posts what 0 to dialogHandler for a toast.
        EpaperService.getInstance().getPerEpaperList("" + parentId, new CallBackListener<PerEpaperResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PerEpaperResponse result) {
                // Cleared and then refilled, so repeated calls do not pile up issues.
                papersDateList.clear();
                papersDateList.addAll(result.dates);
                dates = convertList(papersDateList);//转换成String类型的数据，方便显示
                Log.i(TAG, "papersDateList:" + papersDateList);
                showDialog();
            }

            @Override
            public void onFail(PerEpaperResponse result) {
                dialogHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Null entries are skipped, so the result can be shorter than the input list.
     */
    private ArrayList<String> convertList(ArrayList<PerEpaperResponse.EpaperData> papersDateList) {
        ArrayList<String> result = new ArrayList<String>();
        int size = papersDateList.size();
        for (int i = 0; i < size; i++) {
            PerEpaperResponse.EpaperData date = papersDateList.get(i);
            if (date != null) {
                result.add(date.date);
            }
        }
        return result;
    }

    private void dealOnclicked(int position) {
        Log.i(TAG, "\u9009\u62e9\u65e5\u671fdealOnclicked: position\uff1a" + position);
        // Positions outside the list are ignored.
        if (position >= 0 && position < papersDateList.size()) {
            Intent intent = new Intent();
            clickPaperInfo = papersDateList.get(position);

            curLayoutIdAndDate = parentId + ":" + clickPaperInfo.date;
            refreshView(curLayoutIdAndDate);
            tv2.setTextColor(getResources().getColor(R.color.base_bg_red_new));
            tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
            // If there is no list fragment, or it reports that it is not showing the list, a fresh
            // layout fragment replaces the container and loads the new key. Otherwise the existing
            // layout fragment's onResume is called directly.
            if (paperListFragment == null || !paperListFragment.isListFragment) {
                paperLayoutFragment = new PaperLayoutFragment();
                paperLayoutFragment.setEpaperFragment(this);
                paperLayoutFragment.curLayoutIdAndDate = curLayoutIdAndDate;
                getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, paperLayoutFragment).commit();
            } else {
                paperLayoutFragment.onResume();
            }
        }
    }

    private void dealOnclicked(String tempDataTime) {
        Log.i(TAG, "\u9009\u62e9\u65e5\u671fdealOnclicked: " + tempDataTime);
        Intent intent = new Intent();
        curLayoutIdAndDate = parentId + ":" + tempDataTime;
        // tempDataTime arrives from dialogHandler as compact yyyyMMdd. The counter resets to the
        // first page because a newly opened issue starts there.
        digital_left_num.setText("01");//左侧版面 计数
        refreshView(curLayoutIdAndDate);
        tv2.setTextColor(getResources().getColor(R.color.base_bg_red_new));
        tv3.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
        if (paperListFragment == null || !paperListFragment.isListFragment) {
            paperLayoutFragment = new PaperLayoutFragment();
            paperLayoutFragment.setEpaperFragment(this);
            paperLayoutFragment.curLayoutIdAndDate = curLayoutIdAndDate;
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, paperLayoutFragment).commit();
        } else {
            paperLayoutFragment.onResume();
        }
    }

    //======================获取选择的版面 start=====================
    public String removeNum(String text) {
        // Removes every ASCII digit and trims the ends, so "x1y2 " becomes "xy".
        String regEx = "[0-9]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(text).replaceAll("").trim();
    }

    //板式点击事件======================获取选择的版面 end=====================


    //======================获取选择的日期 start=====================
    private ProgressDialog progressDialog;
    private String initDateTime;

    public void showProgressDialog(String showMessage) {
        // Built once and reused, so later calls only change the message; the dialog cannot be
        // cancelled by the user.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("\u63d0\u793a");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(showMessage);
        progressDialog.show();
    }

    public void cancleProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    //======================选择日期范围无效=====================
    private ActiveNumAlertDialog activeNumAlertDialog;
    private PerEpaperResponse.EpaperData clickPaperInfo;//点击的期次
    private Account accountInfo;
    private String userId;
    private String mEPaperCode = "";

    //由日历的fragment的paperInfo中判断，是否到选择的有效时间段
    public void showDialog(int position) {
        if (activeNumAlertDialog == null) {
            activeNumAlertDialog = new ActiveNumAlertDialog(getActivity(), R.style.ActionSheetDialogStyle);
        }
        // position must fall inside papersDateList, or get throws.
        clickPaperInfo = papersDateList.get(position);
        // A missing account stops here with a toast, before any lookup.
        if (accountInfo == null) {
            Toast.makeText(ReaderApplication.getInstace(), "\u8bf7\u767b\u5f55", Toast.LENGTH_SHORT).show();
            return;
        }
        // Looks up a locally stored activation for this user and paper code, for the year given by
        // the first four characters of the issue date. A non-empty result reloads that issue
        // directly.
        String activedDate = EpaperService.getInstance().getActivedCardInfoFromLocal(userId, mEPaperCode, clickPaperInfo.date.substring(0, 4));//这里是指用户订阅的年份
        if (!TextUtils.isEmpty(activedDate)) {
            refreshView(parentId + ":" + clickPaperInfo.date);
        } else {
            activeNumAlertDialog.show();
            // The dialog instance is reused, so each call sets the click listeners again,
            // replacing those from the previous call.
            TextView btn_activenum = (TextView) activeNumAlertDialog.findViewById(R.id.btn_activenum);
            final EditText editTextCardNum = (EditText) activeNumAlertDialog.findViewById(R.id.et_readnum);
            btn_activenum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activeNumAlertDialog.cancel();
                    activateUserCardNum(userId, editTextCardNum.getText().toString());
                }
            });
            ImageView iv_epapaer_close = (ImageView) activeNumAlertDialog.findViewById(R.id.iv_epapaer_close);
            iv_epapaer_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activeNumAlertDialog.cancel();
                }
            });
        }
    }

    //激活码验证
    public void activateUserCardNum(String uid, final String cardNum) {
        // The card number must be longer than four characters. Its first four must match the first
        // four of the chosen issue date, ignoring case. The rest, with digits removed, must equal
        // mEPaperCode, ignoring case. Each failed check shows the same toast. Example: for
        // "YYYYab12" the code part is "ab".
        if (cardNum != null && cardNum.length() > 4) {
            String epaperCode = removeNum(cardNum.substring(4, cardNum.length()));
            if (!mEPaperCode.equalsIgnoreCase(epaperCode)) {
                ToastUtils.showLong(ReaderApplication.getInstace(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u62a5\u5361\u53f7\u7801");
                return;
            }
            if (!cardNum.substring(0, 4).equalsIgnoreCase(clickPaperInfo.date.substring(0, 4))) {
                ToastUtils.showLong(ReaderApplication.getInstace(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u62a5\u5361\u53f7\u7801");
                return;
            }
        } else {
            ToastUtils.showLong(ReaderApplication.getInstace(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u62a5\u5361\u53f7\u7801");
        }
    }
    //=======================日期范围无效======获取选择的日期 end=====================

    private AlertDialog ad;

    //=============日期选择器==========日期选择器==========日期选择====================
    private boolean doubleLeftClicked = false;
    private boolean doubleRightClicked = false;

    /**
     * Releases both dialog guards; each button of the date dialog calls it.
     */
    public void setDoubleClicked() {
        doubleLeftClicked = false;
        doubleRightClicked = false;
    }

    public String getDateTime(String tempDataTime) {
        return tempDataTime;
    }

    public void showDialog() {
        LinearLayout dateTimeLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.common_datetime, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
        // init puts the date picker on initDateTime, or on today when that is empty, and registers
        // this fragment as its change listener.
        init(datePicker, timePicker);
        ad = new AlertDialog.Builder(getActivity(), 3).setTitle(initDateTime).setCancelable(false)
                .setView(dateTimeLayout)
                .setPositiveButton("\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // dateTime holds the picked date in the separator pattern.
                                // Replacing the first two separators with "-" and dropping the
                                // third gives yyyy-MM-dd, which perEpaperLayoutIsExist checks with
                                // the service.
                                String tempDataTime = dateTime.replace("\u5e74", "-").replace("\u6708", "-").replace("\u65e5", "");
                                perEpaperLayoutIsExist(parentId, tempDataTime);
                                setDoubleClicked();
                            }
                        }
                ).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String tempInitDataTime = initDateTime;
                        Log.i(TAG, "onClick: tempInitDataTime:" + tempInitDataTime);
                        // Cancelling converts initDateTime the same way and puts it back on the
                        // date label; nothing else is undone.
                        tempInitDataTime = tempInitDataTime.replaceAll("\u5e74", "-").replaceAll("\u6708", "-").replaceAll("\u65e5", "");
                        digital_right_date.setText(tempInitDataTime);
                        setDoubleClicked();
                    }
                }).show();
        // Runs after ad is assigned because onDateChanged sets ad's title. It seeds dateTime from
        // the picker, so pressing the positive button without touching the picker still has a
        // date.
        onDateChanged(null, 0, 0, 0);

    }

    // 将日期初始化到initDateTime，没有时使用当前系统日期
    public void init(DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        if (initDateTime != null && !"".equals(initDateTime)) {
            calendar = getCalendarByInintData(initDateTime);
        } else {
            // Built with unpadded month and day and a trailing space; getCalendarByInintData copes
            // because it trims each piece.
            initDateTime = calendar.get(Calendar.YEAR) + "\u5e74"
                    + (calendar.get(Calendar.MONTH) + 1) + "\u6708"
                    + calendar.get(Calendar.DAY_OF_MONTH) + "\u65e5 ";
        }
        // Calendar months are 0-based, as DatePicker.init expects, so the values pass straight
        // through.
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    private void perEpaperLayoutIsExist(String defaultLayoutId, final String defaultDate) {
        // The service takes a compact yyyyMMdd date, while defaultDate keeps its dashes so the
        // handler can display it.
        final String tempDataTime2 = defaultDate.replaceAll("-", "");
        EpaperService.getInstance().getPerPaperLayout(defaultLayoutId, tempDataTime2, new CallBackListener<EPaperLayoutResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(EPaperLayoutResponse result) {
                // Success sends what 1 with the dashed date. The handler shows it, then reloads
                // through dealOnclicked with the dashes removed.
                Message msg = dialogHandler.obtainMessage();
                msg.what = 1;
                msg.obj = defaultDate;
                dialogHandler.sendMessage(msg);
            }

            @Override
            public void onFail(EPaperLayoutResponse result) {
                // Either failure case posts what 2, which shows a toast and leaves the current
                // issue in place.
                if (result != null) {
                    dialogHandler.sendEmptyMessage(2);
                } else {
                    dialogHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Created without a Looper argument, so messages are handled on the thread that constructed
     * the fragment. what 0 is a failed list fetch, 1 a confirmed date and 2 a missing issue.
     */
    private Handler dialogHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String defaultDate = null;
            switch (msg.what) {
                case 0: {
                    ToastUtils.showShort(getContext(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                }
                break;
                case 1: {
                    defaultDate = (String) msg.obj;
                    String tempDataTime2 = defaultDate.replaceAll("-", "");
                    digital_right_date.setText(defaultDate);
                    dealOnclicked(tempDataTime2);
                }
                break;
                case 2: {
                    ToastUtils.showShort(readApp, "\u671f\u6b21\u4e0d\u5b58\u5728");
                }
                break;
                default:
                    break;
            }
        }
    };


    // 日期发生改变时触发事件
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        // The parameters are ignored and the date is read back from the datePicker field. That is
        // why showDialog and onTimeChanged can call this with nulls and zeros. ad must already be
        // set.
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker
                .getDayOfMonth());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
        dateTime = sdf.format(calendar.getTime());
        ad.setTitle(dateTime);
    }


    // 时间发生改变时触发事件
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // A time change only rebuilds the title from the date picker; the time itself is not
        // stored.
        onDateChanged(null, 0, 0, 0);
    }

    /**
     * 将外界传进的String类型的时间转化成Calendar类型的日期
     */
    private Calendar getCalendarByInintData(String initDateTime) {
        // Splits initDateTime at the separators. The text before the day separator is the date,
        // the text before the year separator is the year, and the month separator divides month
        // from day. A month of "03" becomes Calendar month 2. An empty piece makes Integer.valueOf
        // throw NumberFormatException.
        Calendar calendar = Calendar.getInstance();
        String date = spliteString(initDateTime, "\u65e5", "index", "front"); //得到年月日
        String time = spliteString(initDateTime, "\u65e5", "index", "back"); //得到时分秒
        String yearStr = spliteString(date, "\u5e74", "index", "front"); //年份
        String monthAndDay = spliteString(date, "\u5e74", "index", "back"); // 月日

        String monthStr = spliteString(monthAndDay, "\u6708", "index", "front"); //月
        String dayStr = spliteString(monthAndDay, "\u6708", "index", "back"); //日

        int currentYear = Integer.valueOf(yearStr.trim()).intValue();
        int currentMonth = Integer.valueOf(monthStr.trim()).intValue() - 1;
        int currentDay = Integer.valueOf(dayStr.trim()).intValue();
        calendar.set(currentYear, currentMonth, currentDay);
        return calendar;
    }

    /**
     * 以指定的符号分割字符串 StringSplit
     */
    public static String spliteString(String srcStr, String pattern,
                                      String indexOrLast, String frontOrBack) {
        String result = "";
        int loc = -1;
        // Any value other than "index", ignoring case, uses the last occurrence. Any value other
        // than "front" returns the text after the match.
        if (indexOrLast.equalsIgnoreCase("index")) {
            loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
        } else {
            loc = srcStr.lastIndexOf(pattern); // 最后一个匹配串的位置
        }
        // When the pattern is missing, the result is the empty string. The back branch starts at
        // loc + 1, so it assumes a one-character pattern.
        if (frontOrBack.equalsIgnoreCase("front")) {
            if (loc != -1)
                result = srcStr.substring(0, loc); // 截取子串
        } else {
            if (loc != -1)
                result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
        }
        return result;
    }

//=============日期选择器==========日期选择器==========日期选择====================

}
