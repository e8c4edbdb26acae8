/*
 * Presenter that submits a user's sign-up for an activity: getJoinMap assembles the form fields,
 * including the current location from the application's locationUtil, and joinInActivity posts
 * them to the saveActivity endpoint, showing loading on the JoinView around the request.
 */
package com.talvonix.product.campaign.presenter;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.campaign.view.JoinView;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.HashMap;

public class JoinPresenterIml implements Presenter {
    private JoinView joinView;
    private ReaderApplication readApp;
    public JoinPresenterIml(JoinView joinView, ReaderApplication readApp) {
        this.joinView = joinView;
        this.readApp = readApp;
    }

    @Override
    public void initialized() {

    }

    /**
     * A null success result only hides the loading indicator, and failure does the same, so
     * JoinSucess runs only for a non-null reply.
     */
    public void joinInActivity(HashMap joinInfo){
        BaseService.getInstance().simplePostRequestInteger(getJoinUrl(), joinInfo, new CallBackListener<String>() {
            @Override
            public void onStart() {
               joinView.showLoading();
            }

            @Override
            public void onSuccess(String result) {

                if(result!=null ) {
                   joinView.JoinSucess(result);
                }
                joinView.hideLoading();
            }

            @Override
            public void onFail(String result) {
          joinView.hideLoading();
            }
        });
    }

    /**
     * The base address comes from the app_global_address string resource; "saveActivity" is
     * appended.
     */
    public  String getJoinUrl(){
        String appBaseUrl = "";
        appBaseUrl = ReaderApplication.getInstace().getResources()
                .getString(R.string.app_global_address);
         return appBaseUrl+"saveActivity";
    }
    /**
     * Values are mixed: fileId stays a boxed Integer while coordinates are turned into strings by
     * concatenation.
     */
    public  HashMap getJoinMap(int fileId, String userId , String userName, String realName,String phone,
                               String deviceId,String userImage){
        HashMap map = new HashMap();
        map.put("fileId",fileId);
        map.put("userID",userId);
        // Fixed to "1" here, independent of ReaderApplication.siteid.
        map.put("siteId","1");
        map.put("userName",userName);
        map.put("realName",realName);
        map.put("phone",phone);
        map.put("longitude",""+ReaderApplication.getInstace().locationUtil.getLongitude());
        map.put("latitude", ""+ReaderApplication.getInstace().locationUtil.getLatitude());
        map.put("location",ReaderApplication.getInstace().locationUtil.getLocationStr());
        map.put("device",deviceId);
        map.put("userImage",userImage);

        return map;
    }
}
