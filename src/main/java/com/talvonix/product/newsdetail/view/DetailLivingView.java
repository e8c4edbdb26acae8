/*
 * BaseView extension that receives a LivingResponse and a signal that new data is available.
 */
package com.talvonix.product.newsdetail.view;

import com.talvonix.product.newsdetail.bean.LivingResponse;
import com.talvonix.product.welcome.view.base.BaseView;

public interface DetailLivingView extends BaseView{
     void getLivingData(LivingResponse response);
     void noticeNewData();
}
