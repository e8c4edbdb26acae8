/*
 * Lists pending contact applications, one row per ContactsModel with user name, remark and accept
 * and reject buttons. H.setData stores the row's model as the tag of both buttons. A click reads
 * that tag and runs DataManager.acceptFriend or refuseFriend in an AsyncTask. On success it sends
 * message 1 to the host ActivityApplyContact's handler; on failure it shows a toast. The
 * constructor's context must therefore be an ActivityApplyContact, or the success path fails its
 * cast. getView and makeView build the same row.
 */
package com.talvonix.product.social.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonix.product.R;
import com.talvonix.product.book.bean.ContactsModel;
import com.talvonix.product.core.utils.DataManager;
import com.talvonix.product.shelf.adapter.AbstractEntityAdapter;
import com.talvonix.product.social.activity.ActivityApplyContact;

import java.util.List;

public class ContractAdapter extends AbstractEntityAdapter<ContactsModel>{

    /**
     * Kept for inflating rows, for the toasts, and for the cast to ActivityApplyContact in the
     * result callbacks.
     */
    private Context _context;

    public ContractAdapter(Context context,List<ContactsModel> data){
        super(context,data);
        this._context = context;
    }

    @Override
    public int getCount() {
        // The count comes straight from the data list held by AbstractEntityAdapter, so every
        // element gets a row.
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder = null;
        // Listeners are attached only when a row is first inflated. They read the model from the
        // button tag at click time, so a recycled row acts on whichever model was bound to it
        // last.
        if(convertView==null){
            convertView = LayoutInflater.from(_context).inflate(R.layout.item_apply_contact, parent, false);
            holder = new H();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.textUserName = (TextView) convertView.findViewById(R.id.textUserName);
            holder.textRemark= (TextView) convertView.findViewById(R.id.textRemark);
            holder.btnAccept= (TextView) convertView.findViewById(R.id.btnAccept);
            holder.btnReject= (TextView) convertView.findViewById(R.id.btnReject);
            holder.btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the tag set in H.setData for this row.
                    ContactsModel model = (ContactsModel) v.getTag();
                    new AsyncTask<ContactsModel,String,Boolean>(){
                        @Override
                        protected Boolean doInBackground(ContactsModel... params) {
                            // Runs off the main thread; its Boolean result goes to onPostExecute
                            // on the main thread.
                            return DataManager.acceptFriend(params[0]);
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            // On true, message 1 goes to the activity's handler; otherwise the
                            // user gets a short "failed, try again later" toast.
                            if(aBoolean){
                                ((ActivityApplyContact)_context).handler.sendEmptyMessage(1);
                            }else{
                                Toast.makeText(_context, "失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute(model);
                }
            });
            holder.btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactsModel model = (ContactsModel) v.getTag();
                    new AsyncTask<ContactsModel,String,Boolean>(){
                        @Override
                        protected Boolean doInBackground(ContactsModel... params) {
                            // Same flow as accept, but calls refuseFriend.
                            return DataManager.refuseFriend(params[0]);
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            if(aBoolean){
                                ((ActivityApplyContact)_context).handler.sendEmptyMessage(1);
                            }else{
                                Toast.makeText(_context, "失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute(model);
                }
            });
            // Storing the holder on the row lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        }else{
            holder = (H) convertView.getTag();
        }
        // Runs for both new and recycled rows, so the text and button tags always match the
        // current position.
        holder.setData(getItem(position));
        return convertView;
    }

    @Override
    protected View makeView(int position, View convertView, ViewGroup parent) {
        // Builds the same row as getView. The only difference is that btnReject is looked up after
        // the accept listener is set, which has the same effect.
        H holder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(_context).inflate(R.layout.item_apply_contact, parent, false);
            holder = new H();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.textUserName = (TextView) convertView.findViewById(R.id.textUserName);
            holder.textRemark= (TextView) convertView.findViewById(R.id.textRemark);
            holder.btnAccept= (TextView) convertView.findViewById(R.id.btnAccept);
            holder.btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactsModel model = (ContactsModel) v.getTag();
                    new AsyncTask<ContactsModel,String,Boolean>(){
                        @Override
                        protected Boolean doInBackground(ContactsModel... params) {
                            return DataManager.acceptFriend(params[0]);
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            if(aBoolean){
                                ((ActivityApplyContact)_context).handler.sendEmptyMessage(1);
                            }else{
                                Toast.makeText(_context, "失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute(model);
                }
            });
            holder.btnReject= (TextView) convertView.findViewById(R.id.btnReject);
            holder.btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactsModel model = (ContactsModel) v.getTag();
                    new AsyncTask<ContactsModel,String,Boolean>(){
                        @Override
                        protected Boolean doInBackground(ContactsModel... params) {
                            return DataManager.refuseFriend(params[0]);
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            if(aBoolean){
                                ((ActivityApplyContact)_context).handler.sendEmptyMessage(1);
                            }else{
                                Toast.makeText(_context, "失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute(model);
                }
            });
            convertView.setTag(holder);
        }else{
            holder = (H) convertView.getTag();
        }
        holder.setData(getItem(position));
        return convertView;
    }

    /**
     * Holds the row's child views so rebinding needs no lookups.
     */
    public class H{
        public ImageView imgIcon;
        public TextView textUserName;
        public TextView textRemark;
        public TextView btnAccept;
        public TextView btnReject;
        public void setData(ContactsModel model){
            String.format("http://file.reader.example/readersns//user/images/head/%s.png", model.getUserName());
            // Only the name and remark are shown; imgIcon is never assigned an image here.
            textUserName.setText(model.getUserName());
            textRemark.setText(model.getRemark());
            // Re-tagging on every bind is what lets the shared listeners act on the current row's
            // model.
            btnAccept.setTag(model);
            btnReject.setTag(model);
        }
    }
}
