/*
 * Hosts two child list fragments for one media type, a book list and a chapter list, and swaps
 * them into lay_audio through this fragment's child manager when a tab is tapped. _type must be
 * set before onCreateView, because that is when both children are built and given it. The plus
 * button opens a full-width popup. Its edit item flips EDIT and pushes the new value into both
 * children, and its label depends on EDIT. curMenu remembers the shown tab, so a reused view puts
 * the same child back.
 */
package com.talvonix.product.shelf.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.util.ScreenAdapter;

/**
 *有声书界面
 */

public class AudioFragement extends Fragment implements View.OnClickListener {
    /**
     * Defaults to audio. setArguments replaces it, but only a call made before onCreateView
     * reaches the children.
     */
    protected String _type= Constants.Resource.TYPE.AUDIO;
    View view;
    private boolean EDIT=false;
    ImageView btn_plus;
    LocalMediaBookListFragment bookListFragment;
    LocalMediaChapterListFragment chapterListFragment;
    protected FragmentManager fm;

    public void setArguments(String type){
        //跟视频和音频有关的，要在这里就指定了
        _type = type;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The inflated view is kept across view recreation, so this branch skips inflating and
        // building new children.
        if (view != null) {
            // A re-added fragment has a new child manager, so the shown tab goes into it again.
            fm = getChildFragmentManager();
            switchView(view.findViewById(curMenu));
            return view;
        }

        view = inflater.inflate(
                R.layout.v2_fragement_shelf_media, container, false);


        btn_plus = (ImageView) view.findViewById(R.id.btn_plus);

        // Both children are created once per inflated view and kept in fields, so later tab
        // switches replace with the same instances.
        bookListFragment = new LocalMediaBookListFragment();
        bookListFragment._type=_type;
        chapterListFragment = new LocalMediaChapterListFragment();
        chapterListFragment.setArguments(_type);

        // This is the child manager of this fragment. Tab switches go
        // through it into lay_audio.
        fm = getChildFragmentManager();

        // Shows the book tab first, which also sets curMenu to rb_book.
        switchView(view.findViewById(R.id.rb_book));
        view.findViewById(R.id.rb_book).setOnClickListener(this);
        view.findViewById(R.id.rb_chapter).setOnClickListener(this);
        btn_plus.setOnClickListener(this);

        return view;
    }
    /**
     * Id of the tab last passed to switchView. Only rb_book or rb_chapter is ever stored, because
     * switchView is only given those views.
     */
    int curMenu = R.id.rb_book;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 点击当前已选中的项不做处理
        if(id==curMenu){
            return;
        }

        // Popup item ids pass the check above, because curMenu only holds a tab id.
        switch (v.getId()) {
            case R.id.rb_book:
            case R.id.rb_chapter:
                switchView(v);
                break;
            case R.id.dialog_menu_edit:
                // Both lists get the same flag here, so they share one edit state.
                EDIT = !EDIT;
                bookListFragment.setEdit(EDIT);
                chapterListFragment.setEdit(EDIT);
                popupWindow.dismiss();
                break;
            case R.id.dialog_menu_cancel:
                popupWindow.dismiss();
                break;

            case R.id.btn_plus:
                setMenuPop(view);
                break;

        }
    }

    PopupWindow popupWindow;

    public void setMenuPop(View view) {

        // A new popup view and window are built on every open, so the edit label is read from EDIT
        // each time.
        View popupView = View.inflate(getActivity(), R.layout.lt_dialog_shelves_media_menu, null);
        RelativeLayout setImageEmpty = (RelativeLayout) popupView.findViewById(R.id.dialog_upload_head_image_empty);
        LinearLayout setImageContent = (LinearLayout) popupView.findViewById(R.id.dialog_upload_head_image_content);
        popupView.findViewById(R.id.dialog_menu_edit).setOnClickListener(this);
        popupView.findViewById(R.id.dialog_menu_cancel).setOnClickListener(this);
        TextView txtEdit = (TextView) popupView.findViewById(R.id.dialog_menu_edit);
        if(EDIT){
            txtEdit.setText("取消编辑");
        }else{
            txtEdit.setText("编辑");
        }

        popupWindow = new PopupWindow(popupView);
        int width = ScreenAdapter.getInstance(getActivity()).getDeviceWidth();
        // Spans the device width and the parent's height, so the empty area around the content
        // covers the screen and a tap on it dismisses the popup.
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹层的背景图片
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置滑入滑出的动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.update();
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);

        Animation slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);
        // Only the content part slides in; the empty area shows at once.
        setImageContent.setAnimation(slideIn);
        setImageEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void switchView(View v) {

        // Replacing in lay_audio removes whichever child was shown. Commit is scheduled, so the
        // swap happens after this method returns.
        FragmentTransaction transaction = fm.beginTransaction();



        switch (v.getId()) {
            case R.id.rb_book:
                transaction.replace(R.id.lay_audio, bookListFragment);
                break;
            case R.id.rb_chapter:
                transaction.replace(R.id.lay_audio, chapterListFragment);
                break;
        }

        curMenu = v.getId();
        transaction.commit();
    }

    public void onPause(){
        super.onPause();
        if(chapterListFragment!=null){
            chapterListFragment.onPause();
        }
    }

    /**
     * Reloads only the book list, and is skipped until onCreateView has built it.
     */
    public void refreshShelves(){
        if(bookListFragment!=null){
            bookListFragment.loadData();
        }
    }
}
