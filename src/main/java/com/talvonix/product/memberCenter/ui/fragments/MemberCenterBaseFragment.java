/*
 * Abstract base for member-center fragments that reads the Column passed under "column" in the
 * arguments and builds the presenter lazily, the first time the fragment becomes visible to the
 * user. At that point it registers on the default EventBus, creates the presenter with this
 * fragment as its view, and calls initialized(). The presenter reports back through showColumns,
 * which refills the shared mColumns list. EventBus is unregistered in onDestroy. Login-change
 * events are forwarded to refreashUserInfo, which subclasses implement.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.app.AlertDialog;
import android.os.Bundle;

import com.talvonix.product.base.BaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.presenter.MemberCenterPrecenterImpl;
import com.talvonix.product.memberCenter.view.MemberCenterView;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.OfflineDownloadUtil;
import com.talvonix.product.util.multiplechoicealbun.ReddocUtils;
import com.talvonix.product.view.updateversionprogress.NumberProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class MemberCenterBaseFragment extends BaseFragment implements MemberCenterView {
    protected List<Column> mColumns;
    Column mCurrentColumn;
    MemberCenterPrecenterImpl mPresenter;
    private AlertDialog downloadDialog;
    private NumberProgressBar downloadProgress;
    private OfflineDownloadUtil downloadUtil;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // extras.get returns null when the key is absent, so mCurrentColumn can be null; a value
        // of another type fails the cast.
        mCurrentColumn  = (Column) extras.get("column");
    }

    @Override
    protected void onFirstUserVisible() {
        Loger.i(TAG_LOG, TAG_LOG + "-onFirstUserVisible-");
        EventBus.getDefault().register(this);

        // The presenter exists only from here on, so mPresenter is null until the first
        // visibility; getScore checks for that.
        mPresenter = new MemberCenterPrecenterImpl(mContext, this, readApp, mCurrentColumn);
        mPresenter.initialized();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
    @Override
    public void showException(String message) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void getScore() {
        if(mPresenter!=null){

        }
    }

    @Override
    public void showColumns(ArrayList<Column> columns) {
        // Contents are replaced in place rather than by assigning a new list, so an adapter
        // already built over mColumns sees the new items.
        if(mColumns == null){
            mColumns = new ArrayList<>();
        }
        mColumns.clear();
        mColumns.addAll(columns);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    protected void startColumnActiity(Column c) {
        // Style 315 opens nothing. Styles 301, 303, 310, 311, 312 and 314 first go through
        // ReddocUtils.clickColumn and are then opened. Every other style is opened straight away.
        if (c.getColumnStyleIndex() == 315) {
            // columns of style 315 are not opened from here
        } else {
            if (c.getColumnStyleIndex() == 301 || c.getColumnStyleIndex() == 310
                    || c.getColumnStyleIndex() == 311 || c.getColumnStyleIndex() == 312
                    || c.getColumnStyleIndex() == 303 || c.getColumnStyleIndex() == 314) {
                ReddocUtils.clickColumn(readApp,c);
            }
            ColumnUtils.startColumnActiity(mContext, c, readApp);
        }
    }

    @Subscribe
    public void onUserChange(MessageEvent.LoginInfoMessageEvent event) {
        // The account is forwarded as received, even when it is null.
        refreashUserInfo(event.account);
    }

    @Subscribe
    public void onColumnDownloadFinish(Column event) {

    }

}
