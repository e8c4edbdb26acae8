/*
 * Fetches the user's favorites and stores their book ids in the application-wide
 * ReaderApplication.collectionList. getColllectionList builds the URL from the application's
 * column server and platform context path, sends it asynchronously through ApiNewsDetail, and
 * parses the reply in the Retrofit callback. initialized does nothing.
 */
package com.talvonix.product.discovery.presenter;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.newsdetail.model.ApiNewsDetail;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsCollectionPresenterImpl implements Presenter {



	@Override
	public void initialized() {

	}



	public void getColllectionList(String userID) {
		String collUrl = ReaderApplication.getInstace().columnServer
				+ ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH
				+ "api/userdata/getFavorites?userId=" + userID;

		Call call = ApiNewsDetail.getInstance().getNewsDetail(collUrl);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, Throwable t) {

			}

			@Override
			public void onResponse(Call call, Response response) {
				// A null body or a network failure leaves collectionList as it was.
				if (response.body() == null) {
					return;
				}
				String result = response.body().toString();

				// Parsing runs only when ResultUtil reports code "0". A missing "data" array
				// throws a JSONException, which is caught below.
				if (ResultUtil.getCode(result).equals("0")) {

					try {
						if (!StringUtils.isBlank(result)) {
							JSONObject data = new JSONObject(result);
							JSONArray columnArray = data.getJSONArray("data");
							int columnArrayCount = 0;
							if (columnArray != null) {
								columnArrayCount = columnArray.length();
							}
							// The list is replaced only when the array is non-empty, so an empty
							// favorites reply keeps the previous ids. If an element lacks
							// "bookId", getString throws and the new list holds only the ids added
							// before it.
							if (columnArrayCount != 0) {
								ReaderApplication.getInstace().collectionList = new ArrayList<String>();
								for( int i=0;i<columnArrayCount;i++){
									ReaderApplication.getInstace().collectionList.add(columnArray.getJSONObject(i).getString("bookId")) ;

								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	}
}
