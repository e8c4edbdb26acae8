/*
 * Lists the user's saved articles from a content provider and lets the user open or delete them.
 * onResume points the host activity's intent at the provider's URI and rebuilds the list through
 * setAdapter. setAdapter reads every row via getCollectList into string maps held in datas.
 * Tapping a row opens the image viewer or the article screen, depending on the row's type. A long
 * press offers a dialog whose selection deletes the row and reloads datas into the existing
 * adapter.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talvonix.product.R;
import com.talvonix.product.base.BaseFragment;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.memberCenter.adapter.CollectAdapter;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.provider.CollectColumn;
import com.talvonix.product.provider.CollectProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCollectFragment extends BaseFragment implements
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    private String TAG = "MyCollectFragment";

    @Bind(R.id.tv_no_mycollect)
    TextView tvNoMycollect;
    @Bind(R.id.lv_my_collect)
    ListView lvMyCollect;

    /**
     * Held only while getCollectList runs, and closed there before it returns.
     */
    private Cursor cursor = null;
    /**
     * Set in onResume from the activity intent; getCollectList queries it, so onResume must run
     * before any load.
     */
    private Uri mUri = null;

    private CollectAdapter adapter = null;
    /**
     * Rows currently shown, in the same order as the list view, so click positions index straight
     * into it; it is replaced as a whole on every reload.
     */
    ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();

    private static final int CONTEXTITEM0= 1;

    private static final int TOOLBAR0 = 0;
    private static final int TOOLBAR1 = 1;

    /**
     * Static, so the last deleted row id is shared by all instances of this fragment.
     */
    public static int collectID=0;

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // Clearing the divider draws the rows without separators.
        lvMyCollect.setDivider(null);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {

        return R.layout.my_collect_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // The fragment itself handles both taps and long presses, using the position to index
        // datas.
        lvMyCollect.setOnItemClickListener(this);
        lvMyCollect.setOnItemLongClickListener(this);

    }


    @Override
    public void onResume() {
        super.onResume();
        // The activity's own intent is modified, so the URI and the PICK action stay on it for
        // anything else that reads that intent later.
        Intent intent = activity.getIntent();
        intent.setData(CollectProvider.CONTENT_URI);
        intent.setAction("android.intent.action.PICK");

        // Reading the data back gives mUri the provider URI that was just set.
        mUri = intent.getData();
        // Reloading on every resume picks up rows added or removed while the fragment was not in
        // front.
        setAdapter();
    }

    private ArrayList<HashMap<String, String>> getCollectList(){

        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        // Newest collection first, so position 0 is the most recently saved item.
        String order = "COLLECT_TIME desc";

        cursor = activity.getContentResolver().query(mUri,
                CollectColumn.PROJECTION_COLLECT, null, null,
                order);

        // An empty result skips the loop and returns an empty list, which setAdapter turns into
        // the empty-state text.
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                HashMap<String,String> map=new HashMap<String, String>();
                 // The numeric indices follow the column order of
                 // CollectColumn.PROJECTION_COLLECT, so reordering that projection changes which
                 // value lands under each key. Index 5 feeds both theUrl and theContentUrl.
                 map.put("colectID", String.valueOf(cursor.getInt(0)));
                 map.put("theUrl",cursor.getString(5));//fileUrl 用作webview的Url显示链接，也用作通知时pageValue
                 map.put("theIcon",cursor.getString(3));//imageUrl 用作订阅的icon显示
                 map.put("theAbstract",cursor.getString(2));
                 map.put("theTitle",cursor.getString(1));
                 map.put("theNewsID",String.valueOf(cursor.getInt(7)));//articleId
                 map.put("middlePicPath",cursor.getString(4));//subImageUrl
                 map.put("theShareUrl",cursor.getString(8));//shareUrl 用于分享
                 map.put("theParentColumnId",String.valueOf(cursor.getInt(9)));
                 map.put("theContentUrl",cursor.getString(5));//fileUrl 作为接口请求
                 map.put("columnId",cursor.getString(10));
                 map.put("activeTime",cursor.getString(11));
                 map.put("datatype",cursor.getString(12));//类型 0文字 1图片
                 map.put("extproperty",cursor.getString(13));
                list.add(map);
                cursor.moveToNext();
            }
        }
        Log.i(TAG, TAG + "-getCollectList-" + list.toString());

        // The cursor can be closed here because every value has already been copied into the maps.
        cursor.close();


        return list;
    }

    private void setAdapter() {
        // A new list is built on each load; the old one is cleared and dropped rather than reused.
        ArrayList<HashMap<String, String>> datas = getCollectList();

        Log.i(TAG_LOG, TAG_LOG + "-getCollectList-" +datas.toString());

        this.datas.clear();
        this.datas = datas;
        // A fresh CollectAdapter is created only when there is data. With zero rows the list is
        // hidden and the empty text is shown, and any earlier adapter stays in the field.
        if (datas.size() > 0) {
            adapter = new CollectAdapter(activity, datas);
            lvMyCollect.setAdapter(adapter);
            lvMyCollect.setVisibility(View.VISIBLE);
            tvNoMycollect.setVisibility(View.GONE);
        }else {
            lvMyCollect.setVisibility(View.GONE);
            tvNoMycollect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The position matches datas because the adapter was built from that same list.
        HashMap<String, String> map = datas.get(position);
        // datatype 1 marks an image item; any other value, including 0, opens the article screen.
        if (MapUtils.getString(map, "datatype").equals("1")) {
            //点击查看某一个图片
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            Log.i(TAG, "点击查看某一个图片");
            // Integer.parseInt throws NumberFormatException on a non-numeric string. Both ids were
            // written with cursor.getInt, so they are digit strings.
            bundle.putInt("news_id", Integer.parseInt(MapUtils.getString(map, "theNewsID")));
            bundle.putInt("column_id", Integer.parseInt(map.get("theParentColumnId")));//点击图片以后进入大图查看  
            intent.putExtras(bundle);
            intent.setClass(mContext, ImageViewActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("theParentColumnId",
                    map.get("theParentColumnId"));
            bundle.putString("columnId", map.get("columnId"));
            bundle.putInt("news_id", Integer.parseInt(map.get("theNewsID")));
            bundle.putInt("column_id", Integer.parseInt(map.get("theParentColumnId")));
            //判断是否是电子报
            if ("isPdf".equals(map.get("extproperty"))) {
                // Only the exact string isPdf in extproperty adds the flag; a null or any other
                // value leaves it unset.
                bundle.putBoolean("isPdf", true);
                bundle.putBoolean("isPdf", true);
            }
            intent.putExtras(bundle);
            intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
            activity.startActivity(intent);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Captured as final so the dialog callback, which runs later, deletes the row that was
        // long-pressed even if datas is replaced in the meantime.
        final HashMap<String,String> map = datas.get(position);
        new MaterialDialog.Builder(mContext)
                .title("收藏夹操作")
                .items(R.array.mycollect_values)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view,
                                            int which, CharSequence text) {
                        // The selected item index is not read, so any entry in the dialog deletes
                        // the row.
                        collectID=Integer.parseInt(map.get("colectID"));
                        Uri uri =Uri.parse("content://com.talvonix.zhonghong.provider.collectprovider/collectlib");
                        // ContentUris.withAppendedId adds the id as the final path segment, so an
                        // id of 42 targets only row 42.
                        Uri _Uri =ContentUris.withAppendedId(uri, collectID);
                        int ret =activity.getContentResolver().delete(_Uri, null, null);
                        // A zero return means no row matched; in that case nothing is shown or
                        // reloaded.
                        if (ret>0) {
                            Toast.makeText(mContext, "已从我的收藏中移除", Toast.LENGTH_SHORT).show();
                            if (adapter!=null) {
                                // Re-queries the provider instead of removing the map locally, so
                                // the list shows what is stored after the delete.
                                datas = getCollectList();
                                adapter.setData(datas);
                                adapter.notifyDataSetChanged();
                                // Deleting the last row switches the screen to the empty-state
                                // text.
                                lvMyCollect.setVisibility(datas.isEmpty() ? View.GONE : View.VISIBLE);
                                tvNoMycollect.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                }).show();

        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }
}
