/*
 * Fetches a user's invite code from the public server and hands it to
 * GetInviteCodeView.getInviteCode. On success the view gets the code string; it gets an empty
 * string when the reply is blank, unparsable or has no "code" value, and null when the request
 * fails. This lets the view tell a failed request from a missing code.
 */
package com.talvonix.product.home.presenter;

import android.content.Context;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.view.GetInviteCodeView;
import com.talvonix.product.welcome.presenter.Presenter;

import org.json.JSONObject;

public class GetInviteCodePresenterIml implements Presenter{

    private Context mContext;
    private ReaderApplication readApp;
    private GetInviteCodeView inviteCodeView;
    public GetInviteCodePresenterIml(Context context, ReaderApplication readApp, GetInviteCodeView view) {
        mContext = context;
        this.readApp = readApp;
        this.inviteCodeView = view;
    }

    @Override
    public void initialized() {

    }

    public void getInviteCode(String uid) {
        // Builds pubServer + "amuc/api/invitecode/getInviteCode?uid=" + uid + "&siteID=" + siteid,
        // with uid appended as given.
        String url = readApp.pubServer+"amuc/api/invitecode/getInviteCode?uid=" + uid + "&siteID=" + ReaderApplication.siteid;
        BaseService.getInstance().simpleGetRequest(url, new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                // Starts empty so that a blank reply or any parse error still reaches the view as
                // "".
                String code = "";
                try{
                    if(!StringUtils.isBlank(data)) {
                        JSONObject jsonObj = new JSONObject(data);
                        code = jsonObj.optString("code");
                    }
                }catch(Exception e){

                }
                inviteCodeView.getInviteCode(code);
            }

            @Override
            public void onFail(String error) {
                inviteCodeView.getInviteCode(null);
            }
        });
    }



}
