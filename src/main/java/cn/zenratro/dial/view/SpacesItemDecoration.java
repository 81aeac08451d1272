/*
 * Puts a fixed margin of space px around every RecyclerView cell.
 */
package cn.zenratro.dial.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every cell the same space on each side.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
	private int space;

	public SpacesItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Neighbours touch margins, so with space 8 two cells sit 16 px apart while the outer
		// edges get 8 px.
		outRect.set(space, space, space, space);
	}
}
