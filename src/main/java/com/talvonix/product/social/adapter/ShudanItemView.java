/*
 * A horizontal row view that wraps one inflated v2_shudan_item layout and binds a ShudanModel.
 * setData fills the title, summary and comment count, hides the info area, and shows a delete
 * label. Tapping the row reports the view's tag through CallBack.doClickAction. Tapping delete
 * opens a confirmation dialog and calls doDelAction only on confirm. callBack may be null, in
 * which case both taps do nothing. A row tapped before setData passes a null model.
 */
package com.talvonix.product.social.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.book.bean.ShudanModel;

public class ShudanItemView extends LinearLayout{

    /**
     * Weight 1 makes the single inflated child take all the row's horizontal space.
     */
    LayoutParams itemLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,1);
    ShudanModel curModel;
    public ShudanItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Inflated without attaching so it can be added below with itemLp instead of the layout's
        // own params.
        LinearLayout layShudan = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.v2_shudan_item,this,false);
        // The listener runs the shudanClick initializer before this constructor body, so it is not
        // null here.
        setOnClickListener(shudanClick);
        addView(layShudan, itemLp);
    }
    public void setData(ShudanModel shudan){
        curModel = shudan;
        TextView txt_shudan_name = (TextView) findViewById(R.id.txt_shudan_name);
        TextView txt_shudan_desc = (TextView) findViewById(R.id.txt_shudan_desc);
        TextView txt_shudannum = (TextView) findViewById(R.id.txt_shudannum);
        txt_shudan_name.setText(shudan.title);
        txt_shudan_desc.setText(shudan.summary);
        // String concatenation turns the count into text for the label.
        txt_shudannum.setText(""+shudan.commentNum);
        findViewById(R.id.lay_infor).setVisibility(View.GONE);
        // The delete label is shown and tagged on every bind, so each reuse of the view keeps it
        // visible.
        findViewById(R.id.txt_del).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_del).setTag(shudan);
        // A new listener is set on every bind. The confirm handler reads curModel when pressed, so
        // it deletes whatever model was bound last.
        findViewById(R.id.txt_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("确认删除吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Delete only reaches the callback after the user confirms.
                                if(callBack!=null) callBack.doDelAction(curModel);
                            }

                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Cancel just closes the dialog without touching the callback.
                                dialogInterface.dismiss();
                            }
                        });
                builder.show();

            }
        });


        // The row tag is what shudanClick reads back when the row is tapped.
        setTag(shudan);
    }



    OnClickListener shudanClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The view here is this row, whose tag setData set to the bound model.
            ShudanModel shudan = (ShudanModel) view.getTag();

            if(callBack!=null) callBack.doClickAction(shudan);
        }
    };

    public CallBack callBack;
    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface CallBack{
        public void doClickAction(ShudanModel shudan);
        public void doDelAction(ShudanModel shudan);
    }

}
