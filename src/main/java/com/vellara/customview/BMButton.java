/*
 * Swaps the button's background between two drawable resources as it is touched: a down event
 * shows the pressed resource, and every other action, including up, move and cancel, shows the
 * normal one. The setters change only the stored ids, so the visible background changes on the
 * next touch event.
 */
package com.vellara.customview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class BMButton extends Button implements View.OnTouchListener {

    private int normalState;
    private int pressedState;

    /**
     * A press shows pressedState until setPressedState changes it.
     */
    public BMButton(Context context, int normalStateRes, int pressedState) {
        super(context);

        normalState = normalStateRes;
        this.pressedState = pressedState;
        setBackgroundResource(normalStateRes);

        setOnTouchListener(this);
    }

    public void setNormalState(int res) {
        normalState = res;
    }

    public void setPressedState(int res) {
        pressedState = res;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundResource(pressedState);
                break;
            case MotionEvent.ACTION_UP:
                setBackgroundResource(normalState);
                break;
            default:
                setBackgroundResource(normalState);
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own pressed state and click
        // handling still run.
        return false;
    }
}
