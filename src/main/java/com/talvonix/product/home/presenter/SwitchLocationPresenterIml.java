/*
 * Drives a two-pane location picker: the left pane lists columns under a parent, and the right
 * pane lists columns under the selected left entry. initialized loads the left pane, and when that
 * response arrives the entry at the stored selection index is used to load the right pane.
 * getRightColumn can also be called directly for later selections. Both panes go through
 * loadItemColumns, which keeps only columns with style index 205, and the shared isLeft flag
 * decides which pane a response goes to.
 */
package com.talvonix.product.home.presenter;

import android.content.Context;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.model.SwitchLocationService;
import com.talvonix.product.home.view.SwitchLocationView;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.welcome.beans.ColumnsResponse;
import com.talvonix.product.welcome.model.ApiWelcome;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.ArrayList;

public class SwitchLocationPresenterIml implements Presenter {

    private int theParentColumnId;
    private ReaderApplication readApp;
    private Context mContext;
    private boolean isOnLine;
    /**
     * Selection index into the filtered left list. It must be below that list's size when the left
     * response arrives, because get(index) is called without a range check.
     */
    private int index = 0;
    private boolean isLeft = false;
    private SwitchLocationView switchLocationView;

    public SwitchLocationPresenterIml(Context context, ReaderApplication readApp, int ParentId, SwitchLocationView switchLocationView) {
        this.mContext = context;
        this.readApp = readApp;
        this.theParentColumnId = ParentId;
        this.switchLocationView = switchLocationView;
    }
    public void setSelectPos(int selectedPos) {
        this.index = selectedPos;
    }

    @Override
    public void initialized() {
        getLeftColumn(theParentColumnId);
    }

    private void loadItemColumns(int theParentColumnId) {
        // Fresh lists are created for each request and filled by the callbacks. On failure the
        // still-empty itemColumns is handed to the current pane.
        final ArrayList<Column> itemColumns = new ArrayList<Column>();
        final ArrayList<Column> tempColumns = new ArrayList<Column>();
        String serverUrl = ApiWelcome.getInstance().getAllColumnUrl(ReaderApplication.siteid + "", theParentColumnId + "", "0");
        SwitchLocationService.getInstance().loadItemColumns(serverUrl, new CallBackListener<String>() {
            @Override
            public void onStart() {
                // isLeft is read when the callback runs, not when the request starts, so each
                // response is routed by whichever of getLeftColumn or getRightColumn was called
                // last.
                if (isLeft) {
                    switchLocationView.showLoading();
                } else {
                    switchLocationView.showRightLoading();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (result != null && result.length() > 0) {
                    ColumnsResponse columnsResponse = GsonUtils.string2Object(result, ColumnsResponse.class);
                    if (columnsResponse != null && columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                        tempColumns.addAll(columnsResponse.columns);
                    }
                    for (int i = 0; i < tempColumns.size(); i++) {
                        Column column = tempColumns.get(i);
                        if (column != null) {
                            if (column.getColumnStyleIndex() == 205) {
                                itemColumns.add(column);
                            }
                        }
                    }
                    if (isLeft) {
                        switchLocationView.getLeftItemColumns(itemColumns);
                        if (itemColumns != null && itemColumns.size() > 0) {
                            // Chains the right-pane request for the selected left column, and that
                            // call sets isLeft to false.
                            Column column = itemColumns.get(index);
                            if (column != null) {
                                getRightColumn(column.getColumnId());
                            }
                        }
                    } else {
                        switchLocationView.getRightItemColumns(itemColumns);
                    }
                } else {
                    switchLocationView.showError("");
                }
            }

            @Override
            public void onFail(String result) {
                switchLocationView.showError("");
                if (isLeft) {
                    switchLocationView.getLeftItemColumns(itemColumns);
                } else {
                    switchLocationView.getRightItemColumns(itemColumns);
                }
            }
        });
    }

    public void getLeftColumn(int theParentColumnId) {
        isLeft = true;
        loadItemColumns(theParentColumnId);
    }

    public void getRightColumn(int theParentColumnId) {
        isLeft = false;
        loadItemColumns(theParentColumnId);
    }
}
