/*
 * Lists the issue dates of one newspaper and decides, when an issue's read button is pressed,
 * whether the reader may open it. onCreateView reads the paper id, code and name from the fragment
 * arguments, binds MyAdapter to papersInfoList and calls loadData, whose success callback refills
 * that same list in place. A read click first looks for a locally stored activated card for the
 * issue's year, then falls back to loadUserCardList, which weighs server card permissions, the
 * guest allowance and login state. Each path that grants access ends with the host's
 * SelectDateCallBackListener receiving "parentId:date", so the host must implement that interface,
 * which onAttach enforces.
 */
package com.talvonix.product.digital.epaperhistory.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.digital.BaseFragment;
import com.talvonix.product.digital.epaper.ui.EpaperFragment;
import com.talvonix.product.digital.epaperhistory.bean.ActivateEcardResponse;
import com.talvonix.product.digital.epaperhistory.bean.PerEpaperResponse;
import com.talvonix.product.digital.epaperhistory.bean.UserPaperPermission;
import com.talvonix.product.digital.epaperhistory.ui.view.ActiveNumAlertDialog;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.model.EpaperService;
import com.talvonix.product.digital.utils.PermissionUtils;
import com.talvonix.product.digital.utils.ViewUtil;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.view.CustomDialog;
import com.talvonix.product.view.NfProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 报纸各期
 *
 */
public class PerEpaperFragment extends BaseFragment {

    private String TAG = "PerEpaperFragment";
    private ListView listview_department;
    MyAdapter adapter;
    /**
     * Per-position highlight flags read by getView; the adapter constructor creates it, so it
     * exists once onCreateView has built the adapter.
     */
    private SparseBooleanArray selected;
    /**
     * The adapter keeps this exact list object, so it must be refilled in place (clear and addAll)
     * rather than reassigned, or the list view would keep showing the old data.
     */
    private ArrayList<PerEpaperResponse.EpaperData> papersInfoList = new ArrayList<>();
    private long parentId;
    private String mEPaperCode = "";
    private String userId = "";
    /**
     * Issue chosen most recently; activateUserCardNum reads its date to check the card's validity
     * window and to open the issue after a successful activation.
     */
    private PerEpaperResponse.EpaperData clickPaperInfo;
    private CustomDialog.Builder activePayDialog;
    private NfProgressBar digital_progress;
    private ProgressDialog progressDialog;
    private String mEPaperName = "";
    private ActiveNumAlertDialog activeNumAlertDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is attached before loadData runs, so the load callbacks can call
        // notifyDataSetChanged on a ready adapter.
        View view = inflater.inflate(R.layout.fragment_perepaper,null);
        listview_department = (ListView) view.findViewById(R.id.listview_perepaper);
        digital_progress = (NfProgressBar) view.findViewById(R.id.digital_progress);
        adapter = new MyAdapter(getActivity(),papersInfoList);
        listview_department.setAdapter(adapter);
        // Bundle.getLong yields 0 if the key is absent; all three arguments are expected from
        // whoever creates this fragment.
        parentId = getArguments().getLong("PER_EPAPER_ID");
        mEPaperCode = getArguments().getString("PER_EPAPER_CODE");
        mEPaperName = getArguments().getString("PER_EPAPER_NAME");
        loadData(parentId);
        return view;
    }


    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<PerEpaperResponse.EpaperData> list;
        private PerEpaperResponse.EpaperData epaper;

        public MyAdapter(Context context, ArrayList<PerEpaperResponse.EpaperData> lits) {
            mInflater = LayoutInflater.from(context);
            this.list = lits;
            selected = new SparseBooleanArray();
        }


        @Override
        public int getCount() {
            // A null list counts as empty, so the list view shows no rows instead of failing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;

            if ( view == null) {
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_perepaper, null);
                viewHolder.name = (TextView) view.findViewById(R.id.text);
                viewHolder.bottomView = view.findViewById(R.id.iv_bottom_line);
                viewHolder.btnRead = (Button) view.findViewById(R.id.btn_read);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            if (list != null && list.size() > 0) {
                epaper = list.get(position);

                viewHolder.name.setText(epaper.date);
            }

            // Both branches set the same background; only the text colour depends on the flag,
            // white when set and black otherwise.
            if (selected.get(position)) {
                viewHolder.name.setTextColor(Color.WHITE);
                view.setBackgroundResource(R.color.color_histroy_gray);
            } else {
                viewHolder.name.setTextColor(Color.BLACK);
                view.setBackgroundResource(R.color.color_histroy_gray);

            }

            viewHolder.btnRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in a static field of EpaperFragment before the double-click check, so
                    // even a rejected quick second tap still updates it.
                    EpaperFragment.historyClickIndex = position;
                    if (ViewUtil.isFastDoubleClick()) {
                        ToastUtils.showShort(ReaderApplication.getInstace(),"正在获取你的报卡列表，请稍后");
                        return;
                    }
                    // The date is read from the fragment's list at click time rather than from the
                    // row's bound item, and its first four characters are taken as the year.
                    String clickDate = papersInfoList.get(position).date;

                    Account account = readApp.getAccountInfo();
                     // Without an account, userId keeps its previous value, initially the empty
                     // string, for the local lookup and the server call.
                     if ( account != null) {
                         userId = account.getMember().getUid();
                     }
                    String activedYear = clickDate.substring(0,4);
                    // Activated cards are cached locally per user, paper code and year; a
                    // non-empty hit opens the issue at once without any network request.
                    String activedCardNum = EpaperService.getInstance().getActivedCardInfoFromLocal(userId, mEPaperCode, activedYear);
                    if ( activedCardNum != null && activedCardNum.length() > 0) {
                        clickPaperInfo =  papersInfoList.get(position);
                        mListener.onSelectDateListener(parentId + ":" + clickPaperInfo.date);
                    } else {
                        // No cached card for this year, so the server's card list decides instead.
                        loadUserCardList(position);
                    }
                }
            });

            return view;
        }

        public class ViewHolder {
            private TextView name;
            private Button btnRead;
            private View bottomView;
        }
    }

    public void loadData(long parentId) {
        // The id is passed as a string; the progress bar is shown in onStart and hidden in both
        // outcomes.
        EpaperService.getInstance().getPerEpaperList("" + parentId, new CallBackListener<PerEpaperResponse>() {
            @Override
            public void onStart() {
                digital_progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(PerEpaperResponse result) {
                digital_progress.setVisibility(View.GONE);
                papersInfoList.clear();
                // Replaces the previous contents entirely, so reloading never duplicates dates.
                papersInfoList.addAll(result.dates);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(PerEpaperResponse result) {
                // On failure the existing list is left untouched and only redrawn.
                digital_progress.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Opens the issue directly if a card for its year is cached; otherwise shows the activation
     * dialog whose button passes the entered number and password to activateUserCardNum with the
     * current userId.
     */
    public void showDialog(final int position){
        // The dialog is created once and reused on later calls.
        if ( activeNumAlertDialog == null) {
            activeNumAlertDialog = new ActiveNumAlertDialog(getActivity(),R.style.ActionSheetDialogStyle);
        }
        clickPaperInfo =  papersInfoList.get(position);
        String activedCardNum = EpaperService.getInstance().getActivedCardInfoFromLocal(userId, mEPaperCode, clickPaperInfo.date.substring(0,4));
        if (!TextUtils.isEmpty(activedCardNum)){
            mListener.onSelectDateListener(parentId + ":" + clickPaperInfo.date);
        } else {
            activeNumAlertDialog.show();
            TextView btn_activenum =  (TextView) activeNumAlertDialog.findViewById(R.id.btn_activenum);
            TextView epaperInfo1 = (TextView) activeNumAlertDialog.findViewById(R.id.dialog_epaper_info1);
            TextView epaperInfo2 = (TextView) activeNumAlertDialog.findViewById(R.id.dialog_epaper_info2);


            SpannableStringBuilder style=new SpannableStringBuilder(epaperInfo1.getText().toString());
            SpannableStringBuilder style2 = new SpannableStringBuilder(epaperInfo2.getText().toString());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.RED);
            ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.RED);

            // Colours fixed character ranges of the dialog's static texts red; the offsets assume
            // the layout texts are at least that long.
            style.setSpan(foregroundColorSpan2,40,52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(foregroundColorSpan,58,epaperInfo1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            epaperInfo1.setText(style);
            style2.setSpan(foregroundColorSpan3,40,58,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            epaperInfo2.setText(style2);

            final EditText editTextCardNum =  (EditText) activeNumAlertDialog.findViewById(R.id.et_readnum);
            final EditText editTextCardPwd =  (EditText) activeNumAlertDialog.findViewById(R.id.et_read_pwd);
            btn_activenum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before validation, so a rejected card number means
                    // reopening it to retry.
                    activeNumAlertDialog.cancel();
                    String cardNum =  editTextCardNum.getText().toString();
                    String cardPwd =  editTextCardPwd.getText().toString();
                    activateUserCardNum(userId, cardNum, cardPwd);
                }
            });
            ImageView iv_epapaer_close = (ImageView) activeNumAlertDialog.findViewById(R.id.iv_epapaer_close);
            iv_epapaer_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activeNumAlertDialog.cancel();
                }
            });
        }
    }

    /**
     * Checks a card number locally, then submits it to the server; empty number or password
     * returns silently, and each local rejection shows a toast and stops before any request.
     */
    public void activateUserCardNum( final String uid, final String cardnum, final String cardPwd ) {
        if ( StringUtils.isBlank(cardnum) || StringUtils.isBlank(cardPwd)) {
            return;
        }
        // Upper-casing makes the prefix lookup and the 'H' substitutions below independent of the
        // letter case typed.
        String tempTip = cardnum.toUpperCase();
        if ( tempTip.length() < 4) {
            ToastUtils.toastShow(ReaderApplication.getInstace(), "报卡号长度有误");
            return;
        }

        String paperPrefix = tempTip.substring(0,4);
        Log.d(TAG,"paperPrefix == " + paperPrefix );
        // The first four characters select a set of paper names; the card is accepted only if that
        // value contains the current paper's name.
        String paperNames =  readApp.paperPrefixMap.get(paperPrefix);
        Log.d(TAG,"readApp.paperPrefixMap == " + readApp.paperPrefixMap.toString());
        try {
        	// From here on the card must be exactly 20 characters, so the fixed substrings below
        	// cannot run past its end.
        	if ( tempTip .length() != 20) {
                ToastUtils.toastShow(ReaderApplication.getInstace(), "报卡号长度有误");
				return;
			 }
			// Characters 8 to 13 form a yyMMdd start date, with every 'H' read as '4'.
			String startDate = tempTip.substring(8, 14).replaceAll("H", "4");
			// Character 14 is a count of six-month periods added to the start, assuming
			// dateArithmetic shifts by the given number of months: start "240101" with count "2"
			// gives 12 months and end "250101".
			String endDate = DateUtils.dateArithmetic(startDate, "yyMMdd", Integer.parseInt(tempTip.substring(14, 15).replaceAll("H", "4")) *6, Calendar.MONTH);
			Log.d(TAG, startDate+"----"+endDate);
			// Prefixing "20" makes yyyyMMdd integers comparable with the issue date, e.g. 20240101
			// and 20250101.
			int start = Integer.parseInt("20"+startDate);
			int end = Integer.parseInt("20"+endDate);
			// A non-numeric issue date throws here and lands in the catch, which shows the generic
			// wrong-card toast.
			int curdate = Integer.parseInt(clickPaperInfo.date);
			if (paperNames == null || !paperNames.contains(mEPaperName)) {
                ToastUtils.toastShow(ReaderApplication.getInstace(), "报卡号与报纸不匹配");
				return ;
			}
			// The window includes the start date and excludes the end: with the example above,
			// 20240615 passes while 20250101 is rejected.
			if ( start > curdate || curdate >= end) {
                ToastUtils.toastShow(ReaderApplication.getInstace(), "报卡号日期不匹配");
				return ;
			}
		} catch (Exception e) {
			e.printStackTrace();
            ToastUtils.toastShow(ReaderApplication.getInstace(), "请输入正确的报卡号码和密码");
			return;
		}
        EpaperService.getInstance().activateEpaperCardNum(uid, tempTip, cardPwd, new CallBackListener<ActivateEcardResponse>() {

            @Override
            public void onStart() {
                showProgressDialog("正在提交你的报卡信息,请稍后");
            }

            @Override
            public void onSuccess(ActivateEcardResponse result) {
                cancleProgressDialog();
                if(result != null){
                    // Only response code "1004" opens the issue; any other code shows the server's
                    // message.
                    if ("1004".equals(result.code)) {
                        mListener.onSelectDateListener(parentId + ":" + clickPaperInfo.date);
                    } else {
                        ToastUtils.toastShow(ReaderApplication.getInstace(), result.msg);
                    }
                }  else {
                    cancleProgressDialog();
                    ToastUtils.toastShow(ReaderApplication.getInstace(), "激活失败，请重试");
                }
            }

            @Override
            public void onFail(ActivateEcardResponse result) {
                cancleProgressDialog();
                ToastUtils.toastShow(ReaderApplication.getInstace(), "激活失败，请重试");
            }
        });
    }

    /**
     * Asks the server for the user's current cards and decides access for the issue at this
     * position, hiding the progress dialog in every outcome.
     */
    public void loadUserCardList(final int position) {
        EpaperService.getInstance().getUserCurPCardList(userId, new CallBackListener<UserPaperPermission>() {
            @Override
            public void onStart() {
                showProgressDialog("正在获取你的报卡列表，请稍后");
            }

            @Override
            public void onSuccess(UserPaperPermission result) {
                cancleProgressDialog();
                PerEpaperResponse.EpaperData info = papersInfoList.get(position);
                // PermissionUtils decides from the returned cards, the paper name and the issue
                // date whether this issue may be read.
                boolean canRead = PermissionUtils.canRead(result, mEPaperName, info.date);
                if (canRead) {
                    mListener.onSelectDateListener(parentId + ":" + info.date);
                } else {
	                //监测是否登录
					boolean isLogin = ReaderApplication.isLogins;
					if (!isLogin) {
						// Guests may read only when paperReadPermission is 1 and the issue is
						// among the first paperPeriods entries in list order, e.g. positions 0 to
						// 2 when paperPeriods is 3.
						if (readApp.paperReadPermission == 1 && position < readApp.paperPeriods) {
							info = papersInfoList.get(position);
							mListener.onSelectDateListener(parentId + ":" + info.date);
							ReaderApplication.paperDate = info.date;
							// The cast requires the host activity to be HistoryEpaperActivity; the
							// date and index are stored in static application fields.
							ReaderApplication.paperIndex = ((HistoryEpaperActivity) getActivity()).getPaperIndex();
						} else {
							Toast.makeText(ReaderApplication.getInstace(), "请登录", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(getActivity(), NewLoginActivity.class);
							startActivity(intent);
						}
					} else {
						// A logged-in user without a matching card is offered activation or
						// purchase instead of a login prompt.
						PermissionUtils.showActiveAndPayDialog(activePayDialog, getActivity());
					}
                }
            }

            @Override
            public void onFail(UserPaperPermission result) {
                cancleProgressDialog();
            }
        });

    }

    private SelectDateCallBackListener mListener ;
    public interface SelectDateCallBackListener {
        void onSelectDateListener(String selectedDate);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Failing fast here means every later mListener call can assume a non-null listener
            // for as long as the fragment is attached.
            mListener = (SelectDateCallBackListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SelectDateCallBackListener");
        }
    }
    /**
     * Removes every digit and trims the ends, e.g. "Daily 2024" becomes "Daily".
     */
    public String removeNum(String str){
        String regEx="[0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return  m.replaceAll("").trim();
    }

    public void showProgressDialog(String showMessage) {
        // The dialog is built once and reused; since it is not cancelable, only
        // cancleProgressDialog or onDetach closes it.
        if ( progressDialog == null ) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("提示");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        // The message is reset on each call, so one dialog serves both the card-list and
        // activation requests.
        progressDialog.setMessage(showMessage);
        progressDialog.show();
    }

    public void cancleProgressDialog() {
        if ( progressDialog != null ) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closing both dialogs on detach keeps them from staying on screen after the fragment has
        // left its activity.
        cancleProgressDialog();
        if ( activeNumAlertDialog != null) {
            activeNumAlertDialog.cancel();
        }
    }
}
