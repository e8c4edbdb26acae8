/*
 * Connects the four views that MyMemberCenterActivity uses to its package-visible fields, and
 * disconnects them again. bind looks up each id in source as a required view, casts it to the
 * field's declared type and stores it on target. The quoted field name is the label shown in the
 * failure message when an id is missing. unbind sets the same four fields back to null, so the
 * target keeps no view references afterwards.
 */
package com.talvonix.product.memberCenter.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class MyMemberCenterActivity$$ViewBinder<T extends MyMemberCenterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
        target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
        view = finder.findRequiredView(source, R.id.view_btn_left, "field 'bactT'");
        target.bactT = finder.castView(view, R.id.view_btn_left, "field 'bactT'");
        view = finder.findRequiredView(source, R.id.collectionHint, "field 'collectionHint'");
        target.collectionHint = finder.castView(view, R.id.collectionHint, "field 'collectionHint'");
        view = finder.findRequiredView(source, R.id.clearBtn, "field 'clearBtn'");
        target.clearBtn = finder.castView(view, R.id.clearBtn, "field 'clearBtn'");
    }

    @Override
    public void unbind(T target) {
        target.tvHomeTitle = null;
        target.bactT = null;
        target.collectionHint = null;
        target.clearBtn = null;
    }
}
