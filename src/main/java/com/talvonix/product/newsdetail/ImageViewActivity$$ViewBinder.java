/*
 * Connects each view of the image gallery screen to its field on an ImageViewActivity and sends
 * taps on the clickable views to that activity's single onClick method. bind looks up every view
 * by resource id through the ButterKnife Finder. Where the field has a narrower type than View, it
 * casts the view, then stores it on the target. unbind later sets the same fields back to null.
 * Every lookup is required, so bind can only succeed once the layout holding all these ids is in
 * place.
 */
package com.talvonix.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;

/**
 * The bound T lets one binder serve ImageViewActivity and any subclass of it, because only fields
 * and the onClick method declared on ImageViewActivity are touched.
 */
public class ImageViewActivity$$ViewBinder<T extends ImageViewActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * source is the object searched for views and finder knows how to search it. Each description
   * string passed with an id is what the failure message names when that required view cannot be
   * found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and reassigned before each field, so each
    // setOnClickListener below acts on the view found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.imageview_contair, "field 'contair'");
    // castView converts the view to the field's declared type, so a layout element of another type
    // makes binding fail here rather than at first use.
    target.contair = finder.castView(view, R.id.imageview_contair, "field 'contair'");
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
    // layoutError is declared as a plain View, so it is stored without a cast. The same holds for
    // the other View fields assigned directly below.
    target.layoutError = view;
    // Each clickable view gets its own DebouncingOnClickListener, which drops clicks that arrive
    // too soon after one it has just passed on. Every listener then calls the same target.onClick,
    // which tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The final target parameter is captured here, so the listener keeps a reference to the
        // activity for as long as the view keeps the listener.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_viewpager, "field 'imageViewpager'");
    target.imageViewpager = finder.castView(view, R.id.image_viewpager, "field 'imageViewpager'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.tv_page_header, "field 'tvPageHeade'");
    target.tvPageHeade = finder.castView(view, R.id.tv_page_header, "field 'tvPageHeade'");
    view = finder.findRequiredView(source, R.id.image_view_bottom, "field 'bottomLinearLayout'");
    target.bottomLinearLayout = finder.castView(view, R.id.image_view_bottom, "field 'bottomLinearLayout'");
    view = finder.findRequiredView(source, R.id.image_view_bottom2, "field 'bottomLinearLayout2'");
    target.bottomLinearLayout2 = finder.castView(view, R.id.image_view_bottom2, "field 'bottomLinearLayout2'");
    view = finder.findRequiredView(source, R.id.tv_img_detail_title, "field 'tvImgDetailTitle'");
    target.tvImgDetailTitle = finder.castView(view, R.id.tv_img_detail_title, "field 'tvImgDetailTitle'");
    view = finder.findRequiredView(source, R.id.tv_img_detail_content, "field 'tvImgDetailContent'");
    target.tvImgDetailContent = finder.castView(view, R.id.tv_img_detail_content, "field 'tvImgDetailContent'");
    view = finder.findRequiredView(source, R.id.text_image_scrollview, "field 'textImageScrollview'");
    target.textImageScrollview = finder.castView(view, R.id.text_image_scrollview, "field 'textImageScrollview'");
    view = finder.findRequiredView(source, R.id.ll_detail_bottom, "field 'llDetailBottom'");
    target.llDetailBottom = finder.castView(view, R.id.ll_detail_bottom, "field 'llDetailBottom'");
    // When a description names both a field and onClick, a missing view is reported against both
    // bindings at once.
    view = finder.findRequiredView(source, R.id.lldetail_back, "field 'llDetailBack' and method 'onClick'");
    target.llDetailBack = finder.castView(view, R.id.lldetail_back, "field 'llDetailBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'imgBtnCommentPublish' and method 'onClick'");
    target.imgBtnCommentPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_speak, "field 'imgBtnCommentSpeak' and method 'onClick'");
    target.imgBtnCommentSpeak = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
    target.imgBtnCommontViewer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_detail_praise, "field 'imgDetailPraise' and method 'onClick'");
    target.imgDetailPraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'imgDetailPraiseCancle' and method 'onClick'");
    target.imgDetailPraiseCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'tvDetailPraiseNum'");
    target.tvDetailPraiseNum = finder.castView(view, R.id.tv_detail_praise_num, "field 'tvDetailPraiseNum'");
    view = finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'imgBtnDetailShare' and method 'onClick'");
    target.imgBtnDetailShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'imgBtnDetailCollect' and method 'onClick'");
    target.imgBtnDetailCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'imgBtnDetailCollectCancle' and method 'onClick'");
    target.imgBtnDetailCollectCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lldetail_more is both stored as topMore and given a click listener; in onClick its id opens
    // the more-options popup.
    view = finder.findRequiredView(source, R.id.lldetail_more, "field 'topMore' and method 'onClick'");
    target.topMore = finder.castView(view, R.id.lldetail_more, "field 'topMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The counter TextViews come in two pairs, firstNum/secondNum and firstNum2/secondNum2, which
    // the activity always fills with the same page numbers.
    view = finder.findRequiredView(source, R.id.imageview_chose_firstnum, "field 'firstNum'");
    target.firstNum = finder.castView(view, R.id.imageview_chose_firstnum, "field 'firstNum'");
    view = finder.findRequiredView(source, R.id.imageview_chose_secondtnum, "field 'secondNum'");
    target.secondNum = finder.castView(view, R.id.imageview_chose_secondtnum, "field 'secondNum'");
    view = finder.findRequiredView(source, R.id.imageview_chose_firstnum2, "field 'firstNum2'");
    target.firstNum2 = finder.castView(view, R.id.imageview_chose_firstnum2, "field 'firstNum2'");
    view = finder.findRequiredView(source, R.id.imageview_chose_secondtnum2, "field 'secondNum2'");
    target.secondNum2 = finder.castView(view, R.id.imageview_chose_secondtnum2, "field 'secondNum2'");
    view = finder.findRequiredView(source, R.id.save_img_btn, "field 'saveImgBtn' and method 'onClick'");
    target.saveImgBtn = finder.castView(view, R.id.save_img_btn, "field 'saveImgBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'");
    target.commentNumText = finder.castView(view, R.id.tv_detailed_comment_num, "field 'commentNumText'");
    view = finder.findRequiredView(source, R.id.comment_list_layout, "field 'comment_list_layout'");
    target.comment_list_layout = view;
    view = finder.findRequiredView(source, R.id.collect_layout, "field 'collect_layout'");
    target.collect_layout = view;
    // tv_img_detail_title1 and tv_img_detail_title2 feed fields named commentNumText2 and
    // commentNumText3. The id, not the field name, decides which layout element is used.
    view = finder.findRequiredView(source, R.id.tv_img_detail_title1, "field 'commentNumText2'");
    target.commentNumText2 = finder.castView(view, R.id.tv_img_detail_title1, "field 'commentNumText2'");
    view = finder.findRequiredView(source, R.id.tv_img_detail_title2, "field 'commentNumText3'");
    target.commentNumText3 = finder.castView(view, R.id.tv_img_detail_title2, "field 'commentNumText3'");
  }

  /**
   * Sets every field that bind assigned back to null, so the activity stops holding its views
   * through these fields. Click listeners set in bind stay attached to the views themselves. After
   * this call, any use of these fields without a null check fails with a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.contair = null;
    target.layoutError = null;
    target.imageViewpager = null;
    target.contentInitProgressbar = null;
    target.tvPageHeade = null;
    target.bottomLinearLayout = null;
    target.bottomLinearLayout2 = null;
    target.tvImgDetailTitle = null;
    target.tvImgDetailContent = null;
    target.textImageScrollview = null;
    target.llDetailBottom = null;
    target.llDetailBack = null;
    target.imgBtnCommentPublish = null;
    target.imgBtnCommentSpeak = null;
    target.imgBtnCommontViewer = null;
    target.imgDetailPraise = null;
    target.imgDetailPraiseCancle = null;
    target.tvDetailPraiseNum = null;
    target.imgBtnDetailShare = null;
    target.imgBtnDetailCollect = null;
    target.imgBtnDetailCollectCancle = null;
    target.topMore = null;
    target.firstNum = null;
    target.secondNum = null;
    target.firstNum2 = null;
    target.secondNum2 = null;
    target.saveImgBtn = null;
    target.commentNumText = null;
    target.comment_list_layout = null;
    target.collect_layout = null;
    target.commentNumText2 = null;
    target.commentNumText3 = null;
  }
}
