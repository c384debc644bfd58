/*
 * Gives each grid cell the same offset on all four sides, so two neighbouring cells end up two
 * offsets apart.
 */
package com.privara.hairstyle.teen.hair.haircut;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves a thin gap around each cell of the thumbnail grid. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridSpacingDecoration(Context context) {
        // One density-independent pixel in device pixels, rounded: density 2.75 gives 3 px, and
        // 0.75 gives 1.
        space = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
