/*
 * Swings each page about its bottom centre by ROT_MOD × position × -1.25 degrees, so position 1
 * rotates it 18.75 degrees and position -1 rotates it -18.75 degrees.
 */
package com.rendatia.pathfinder.view;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {

        final float width = view.getWidth();
        final float height =view.getHeight();
        final float rotation = ROT_MOD * position * -1.25f;

        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
