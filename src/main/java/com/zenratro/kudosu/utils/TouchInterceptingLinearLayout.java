/*
 * A LinearLayout that reports every touch it sees to the game object while normal touch dispatch
 * carries on.
 */
package com.zenratro.kudosu.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.zenratro.kudosu.KudosuGame;

public class TouchInterceptingLinearLayout extends LinearLayout {

    /**
     * Must be set through setGame before any touch arrives, because both handlers call it
     * unchecked.
     */
    private KudosuGame game;

    public TouchInterceptingLinearLayout(Context context) {
        super(context);
    }

    public TouchInterceptingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptingLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGame(KudosuGame game) {
        this.game = game;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets children keep receiving the gesture, so the game observes touches
        // without taking them away.
        game.handleTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent e) {
        game.handleTouchEvent(e);
        // Returning true claims gestures no child consumed, so their later move and up events also
        // reach the game.
        return true;
    }
}
