/*
 * Gives every subclass one creation order: after the framework's onCreate it calls initView,
 * initVariables and fetchData in turn, so each later step can use what the earlier ones set. The
 * loading dialog is built on its first show and then reused, and dismissing it before any show
 * does nothing.
 */
package com.evsatro.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initVariables();
        fetchData();
    }

    protected abstract void initView();

    protected abstract void initVariables();

    protected abstract void fetchData();

    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) progressDialog.dismiss();
    }
}
