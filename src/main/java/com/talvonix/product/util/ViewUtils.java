/*
 * Builds one subscription block: inflates the list-item layout, sets its title from the title
 * entry when that entry is not blank, and fills its MyListView with a NewsAdapter over the module
 * entry's data.list array. GsonUtils converts that array to string maps before the adapter gets
 * it.
 */
package com.talvonix.product.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.home.ui.adapter.NewsAdapter;
import com.talvonix.product.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @describe View 转换
 */

public class ViewUtils
{
  public static View initView(Activity activity, HashMap<String, String> dataMap,int iParentId,String iParentName,int topArticleNum,int columnId,int columnStyle,Column currentColumn)
  {
    View view = View.inflate(activity, R.layout.togethersubscribelist_item, null);

    TextView textView = (TextView) view.findViewById(R.id.subscribelist_item_text);
    MyListView listView = (MyListView) view.findViewById(R.id.subscribelist_item_LV);
    if (!StringUtils.isBlank(MapUtils.getString(dataMap,"title")))
              {
                String title = MapUtils.getString(dataMap,"title");//获取列表标题
                textView.setText(title+"");
              }
    // module must be a JSON string such as {"data":{"list":[...]}}; if it is absent or malformed,
    // the exception is caught and the view is returned with its title but no adapter.
    String moduleJson = dataMap.get("module");
    Log.i("initView=========module===========",String.valueOf(moduleJson));
    //解析
          try {
            JSONObject moduleData = new JSONObject(moduleJson).getJSONObject("data");
            ArrayList<HashMap<String,String>> data = GsonUtils.stringToArrayListHashMap(moduleData.getJSONArray("list").toString());
            // The adapter is flagged as a subscription list and notified before it is attached to
            // the list view.
            NewsAdapter adapter  = new NewsAdapter(activity, data, 0,"",0,0,0,currentColumn);
            adapter.setData(data);
            adapter.setLastPostionFileId(-1);//替换掉最后阅读位置
            adapter.setSubscribeArticle(true);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
          } catch (Exception e) {
            e.printStackTrace();
          }

    return view;
  }
}
