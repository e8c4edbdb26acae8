/*
 * BaseView extension for a video detail screen. It receives the detail response, the
 * recommendation and comment lists, a video url to load, and a request to reload by news id and
 * column name.
 */
package com.talvonix.product.newsdetail.view;

import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.newsdetail.bean.NewsDetailResponse;
import com.talvonix.product.newsdetail.bean.VideoRecommendBean;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.List;

public interface DetailVideoView extends BaseView {
    
    void setDetailData(NewsDetailResponse newsDetailBean);
    
    void setRecommendListData(List<VideoRecommendBean> recommendList);
    
    void setCommentListData(List<Comment> commentsList);
    
    void loadVideo(String url);

    void reloadData(int newsId,String colName);
}
