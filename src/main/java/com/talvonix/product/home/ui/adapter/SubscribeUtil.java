/*
 * Sends subscribe and unsubscribe requests for a single column and, when the server reports
 * success, flips a follow TextView between its followed and unfollowed looks. Both methods read
 * the signed-in account for a user id, build the request URL from the application's column server
 * and context path, and post through SubscribeNewsListService with a callback. A successful reply
 * also updates the application's shared subscribeColumn list and rebinds the TextView's click to
 * the opposite method, so repeated taps alternate between subscribe and cancel. Failures only show
 * a toast and leave the TextView unchanged.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.model.ApiSubscribeNewsList;
import com.talvonix.product.home.model.SubscribeNewsListService;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.ResultUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class SubscribeUtil {

    /**
     * The context is used again inside the callback for colors and toasts, and the column must be
     * non-null.
     */
    public static void subcribeColumn(final Activity context, final Column column, final TextView son_follow_tv) {
        final ReaderApplication readApp = ReaderApplication.getInstace();

        //get user info
        Account account = readApp.getAccountInfo();
        // Without an account or a member, the request goes out with uid "0" and an empty user
        // name.
        String uid = "0";
        String userName="";
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                uid=member.getUid();
                userName=member.getNickname();
            }
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        HashMap<String, String> strResult = new HashMap<String, String>();

        String submitServer = readApp.columnServer + ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH
                + "/api/subscribe/addSubscribe";

        // The parameters carry the site id, column id, current longitude, latitude and location
        // text, user id, user name and device id. The numbers become strings by concatenation with
        // an empty string.
        HashMap<String, String> paraMap = ApiSubscribeNewsList.getAddSubscribeMap(ReaderApplication.siteid+"", column.getColumnId(),
                readApp.locationUtil.getLongitude() + "", readApp.locationUtil.getLatitude() + "", readApp.locationUtil.getLocationStr(),uid, userName,readApp.deviceId);

        SubscribeNewsListService.getInstance().submitSubscribeColumn(submitServer, paraMap,
                new CallBackListener<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {

                        String resultStr = result;
                        try {
                            // The reply counts as success only when ResultUtil reports code "0".
                            // In that case the button is restyled and its click is rebound to
                            // cancellation.
                            if (ResultUtil.getCode(resultStr).equals("0")) {    //定制订阅成功
                                son_follow_tv.setText("已关注");
                                son_follow_tv.setBackgroundResource(R.drawable.news_child_shape_already);
                                son_follow_tv.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));

                                son_follow_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelSubcribeColumn(context, column, son_follow_tv);
                                    }
                                });

                                // Only the id and name are copied into the shared list, so any
                                // code reading subscribeColumn sees a Column with just those two
                                // fields set.
                                Column newColumn = new Column();
                                newColumn.setColumnId(column.getColumnId());
                                newColumn.setColumnName(column.getColumnName());
                                ReaderApplication.getInstace().subscribeColumn.add(newColumn);
                                Toast.makeText(context, "您已成功定制此栏目！", Toast.LENGTH_SHORT).show();

                                strResult.put("success", "true");
                            } else {
                                // On a non-zero code, a literal "false" reply is recorded as
                                // success=false. Any other reply is parsed as a JSON object, and
                                // each of its top-level keys is copied into strResult with its
                                // value as a string.
                                if (resultStr.equals("false")) {
                                    strResult.put("success", "false");
                                } else {
                                    JSONObject object = new JSONObject(resultStr);
                                    Iterator<?> it = object.keys(); // 获得key
                                    while (it.hasNext()) {
                                        String key = it.next().toString();

                                        strResult.put(key, object.get(key).toString());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // JSON parse errors and other exceptions raised while handling the
                            // reply are printed and otherwise ignored.
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFail(String error) {
                        // A network or request failure leaves the button and the shared list
                        // untouched.
                        Toast.makeText(context, "订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * Mirrors subcribeColumn for unsubscribing. The request carries only the site id, column id,
     * user id and device id.
     */
    public static void cancelSubcribeColumn(final Activity context, final Column column, final TextView son_follow_tv) {
        final ReaderApplication readApp = ReaderApplication.getInstace();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        HashMap<String, String> strResult = new HashMap<String, String>();

        //get user info
        Account account = readApp.getAccountInfo();
        // Falls back to uid "0" when no member is signed in.
        String uid = "0";
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                uid=member.getUid();
                member.getNickname();
            }
        }

        String submitServer = readApp.columnServer + readApp.PLATFORM_CONTEXT_PATH
                + "/api/subscribe/deleteSubscribe";

        HashMap<String, String> paraMap = null;

        paraMap = ApiSubscribeNewsList.getCancelSubscribeMap(ReaderApplication.siteid+"", column.getColumnId(),
                uid,readApp.deviceId);

        SubscribeNewsListService.getInstance().submitSubscribeColumn(submitServer, paraMap,
                new CallBackListener<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        String resultStr = result;
                        try {
                            // On code "0" the button returns to its unfollowed look, and its click
                            // is rebound to subcribeColumn.
                            if (ResultUtil.getCode(resultStr).equals("0")) {    //取消定制订阅成功
                                son_follow_tv.setText("+关注");
                                son_follow_tv.setBackgroundResource(R.drawable.news_child_shape);
                                son_follow_tv.setTextColor(context.getResources().getColor(R.color.txt_news_group));

                                son_follow_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //订阅
                                        subcribeColumn(context, column, son_follow_tv);
                                    }
                                });

                                // Removes every entry whose id matches, not just the first,
                                // deleting through the iterator while walking the list.
                                Iterator<Column> listItems = ReaderApplication.getInstace().subscribeColumn.iterator();
                                while (listItems.hasNext()) {
                                    Column tempColumn = listItems.next();
                                    if (tempColumn.getColumnId() == column.getColumnId()) {
                                        listItems.remove();
                                    }
                                }

                                strResult.put("success", "true");
                                Toast.makeText(context, "您已成功取消定制此栏目！", Toast.LENGTH_SHORT).show();
                            } else {
                                // Non-zero replies are handled as in subcribeColumn: "false"
                                // becomes success=false, and otherwise the JSON keys are copied.
                                if (resultStr.equals("false")) {
                                    strResult.put("success", "false");
                                } else {
                                    JSONObject object = new JSONObject(resultStr);
                                    Iterator<?> it = object.keys(); // 获得key
                                    while (it.hasNext()) {
                                        String key = it.next().toString();

                                        strResult.put(key, object.get(key).toString());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFail(String error) {
                        // A failed request only shows a toast, and the button keeps its followed
                        // look.
                        Toast.makeText(context, "取消订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
                    }

                });

    }
}
