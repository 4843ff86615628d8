/*
 * Wraps the activity's screen in a SlidingMenu created in onCreate. setContentView inflates the
 * layout as the menu's front view and makes the menu the activity's root, while
 * setBehindContentView fills the drawer. Both setters use the menu, so they must be called after
 * super.onCreate.
 */
package com.QuaraRex.slidingmenu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity whose content lies in front of a SlidingMenu: setContentView gives the content,
 * setBehindContentView the menu.
 */
public class SlidingActivity extends AppCompatActivity {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
        super.setContentView(slidingMenu);
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(layoutResID);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }
}
