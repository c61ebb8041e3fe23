/*
 * Pauses Glide image loading for the list's context whenever a scroll moves vertically, and
 * resumes it once scrolling goes idle; horizontal-only movement does not pause loading.
 */
package com.lantavo.intlapp.dpviews;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.intlapp.utils.GlideUtils;

public class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            GlideUtils.resumeLoading(recyclerView.getContext());
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy != 0) {
            GlideUtils.pauseLoading(recyclerView.getContext());
        }
    }
}
