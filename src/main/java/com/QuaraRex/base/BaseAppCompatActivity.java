/*
 * Base activity that sets up the layout's toolbar as the action bar with an Up arrow that acts as
 * Back. It also holds at most one progress dialog in a field, through a create and dismiss pair.
 */
package com.QuaraRex.base;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.QuaraRex.R;
import com.QuaraRex.views.MyProgressDialog;

/**
 * The app's screens: the toolbar with its title and Back, and a progress dialog.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Null when no dialog is held; dismissProgressDialog resets it to null every time.
     */
    private MyProgressDialog progressDialog;

    /**
     * Call after setContentView, because the layout must contain R.id.toolbar.
     */
    public void initActionBar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The activity's title, so that later setTitle calls show too.
        setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Sends the Up arrow to onBackPressed, so it behaves exactly like the system Back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgressDialog() {
        // A new dialog is built only when none is held or the held one is not showing.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new MyProgressDialog(this);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show call builds a fresh one.
        progressDialog = null;
    }
}
