/*
 * Base fragment for a shared title bar and loading view. A subclass sets mContentView, then calls
 * initBaseView, which finds the views by resource name through ReflectResource. The setters and
 * loading methods may be used only after that, or they throw NullPointerException on the unset
 * fields.
 */
package com.norlatro.layout.base;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;

/**
 * A screen with a title bar and a loading view, both found by name in mContentView.
 */
public class BaseSimpleFragment extends Fragment {
    protected View mContentView;
    private TextView mTitleText;
    private View mBackView;
    private View mLoadingLayout;
    private TextView mLoadingText;

    protected void initBaseView() {
        ReflectResource reflectResource = ReflectResource.getInstance(getContext());
        mTitleText = (TextView) reflectResource.getWidgetView(mContentView, "mixsdk_tv_title");
        mBackView = reflectResource.getWidgetView(mContentView, "mixsdk_tv_back");
        mLoadingLayout = reflectResource.getWidgetView(mContentView, "mixsdk_llay_loading");
        // The casts throw ClassCastException if the views found under these names are not
        // TextViews.
        mLoadingText = (TextView) reflectResource.getWidgetView(mContentView, "mixsdk_tv_loading");
    }

    public void setTitleText(String title) {
        mTitleText.setText(title);
    }

    public void setBackOnClickListener(View.OnClickListener listener) {
        mBackView.setOnClickListener(listener);
    }

    public void showLoading() {
        // Uses a fixed Chinese loading text as the default message.
        showLoading("加载中...");
    }

    public void showLoading(String msg) {
        mLoadingText.setText(msg);
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    /** Hides the loading view. */
    public void hideEmptyLayout() {
        // Only the layout's visibility changes; the text stays set until the next showLoading
        // replaces it.
        mLoadingLayout.setVisibility(View.GONE);
    }

    /** Nothing to clear here; screens with inputs clear theirs. */
    public void clearInputs() {
    }
}
