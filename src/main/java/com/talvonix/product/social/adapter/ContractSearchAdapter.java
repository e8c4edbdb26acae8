/*
 * Shows contact search results in the application row layout, showing only each user's name and
 * remark. The accept and reject buttons are hidden when a row is inflated. getView and makeView
 * both delegate to getContractView, so both paths produce identical rows.
 */
package com.talvonix.product.social.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.book.bean.ContactsModel;
import com.talvonix.product.shelf.adapter.AbstractEntityAdapter;
import com.talvonix.product.util.ScreenAdapter;

import java.util.List;

public class ContractSearchAdapter extends AbstractEntityAdapter<ContactsModel> {

    private Context _context;
    public ContractSearchAdapter(Context context, List<ContactsModel> data) {
        super(context, data);
        this._context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Delegates so the list view and AbstractEntityAdapter's makeView path share one
        // implementation.
        return getContractView(position,convertView,parent);
    }

    @Override
    protected View makeView(int position, View convertView, ViewGroup parent) {
        return getContractView(position,convertView,parent);
    }

    View getContractView(int position, View convertView, ViewGroup parent) {
        H holder = null;
        // Setup happens only on inflation; a recycled row keeps its holder and hidden buttons from
        // the tag.
        if(convertView==null){
            convertView = LayoutInflater.from(_context).inflate(R.layout.item_apply_contact, parent, false);
            holder = new H();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.textUserName = (TextView) convertView.findViewById(R.id.textUserName);
            holder.textRemark= (TextView) convertView.findViewById(R.id.textRemark);
            holder.btnAccept= (TextView) convertView.findViewById(R.id.btnAccept);
            // Converts 10 dp to pixels for the current screen and applies the result to all four
            // sides of btnAccept.
            int padding = ScreenAdapter.getInstance(_context).dip2px(_context,10.0F);
            holder.btnAccept.setPadding(padding,padding,padding,padding);
            holder.btnAccept.setText("申请好友");
            holder.btnReject= (TextView) convertView.findViewById(R.id.btnReject);
            // Nothing in this adapter makes the buttons visible again, so every row stays
            // text-only.
            holder.btnAccept.setVisibility(View.GONE);
            holder.btnReject.setVisibility(View.GONE);
            convertView.setTag(holder);
        }else{
            holder = (H) convertView.getTag();
        }
        holder.setData(getItem(position));
        return convertView;
    }

    public class H{
        public ImageView imgIcon;
        public TextView textUserName;
        public TextView textRemark;
        public TextView btnAccept;
        public TextView btnReject;
        /**
         * Remembers the model bound last, so code holding the holder can find the row's item
         * without reading a tag.
         */
        public ContactsModel m;
        public void setData(ContactsModel model){
            textUserName.setText(model.getUserName());
            textRemark.setText(model.getRemark());
            btnAccept.setTag(model);
            btnReject.setTag(model);
            m = model;
        }
    }
}
