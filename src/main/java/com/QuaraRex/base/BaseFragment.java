/*
 * Base fragment holding one progress dialog, built on the host activity, with the same create and
 * dismiss rules as BaseAppCompatActivity.
 */
package com.QuaraRex.base;

import android.support.v4.app.Fragment;

import com.QuaraRex.views.MyProgressDialog;

/**
 * A fragment with a progress dialog.
 */
public class BaseFragment extends Fragment {

    private MyProgressDialog progressDialog;

    public void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new MyProgressDialog(getActivity());
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Always cleared, so the next show builds a new dialog.
        progressDialog = null;
    }
}
