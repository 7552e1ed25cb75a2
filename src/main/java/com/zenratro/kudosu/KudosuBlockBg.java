/*
 * Builds the empty background cell that sits behind a tile. It inflates its own layout and takes
 * its height from the same level and size dimensions KudosuBlock uses, so both line up, and takes
 * its background drawable from the chosen theme.
 */
package com.zenratro.kudosu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.zenratro.kudosu.utils.Utils;

public class KudosuBlockBg extends LinearLayout {

	public KudosuBlockBg(Context context, AttributeSet set) {
		super(context, set);
	}

	public KudosuBlockBg(Context context, int level, int theme) {
		this(context, null, level, theme, false);
	}
	
	public KudosuBlockBg(Context context, int level, int theme, boolean smallBlock) {
		this(context, null, level, theme, smallBlock);
	}

	/**
	 * Requires an Activity context for the inflater; the AttributeSet-only constructor above skips
	 * both sizing and theming.
	 */
	public KudosuBlockBg(Context context, AttributeSet set, int level, int theme, boolean smallBlock) {
		super(context, set);
		((Activity) context).getLayoutInflater().inflate(R.layout.layout_bgblockitem, this, true);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		if (level == GameAdapter.GLEVEL_EXPERT) {
			if (smallBlock) {
				params.height = context.getResources().getDimensionPixelSize(
						R.dimen.kudosublock_height_expert_small);
			} else {
			Utils.logData("Setting bg to expert size");
			params.height = context.getResources().getDimensionPixelSize(
					R.dimen.kudosublock_height_expert);
			}
		} else {
			if (smallBlock) {
				params.height = context.getResources().getDimensionPixelSize(R.dimen.kudosublock_height_small);
			} else {
				params.height = context.getResources().getDimensionPixelSize(
						R.dimen.kudosublock_height);
			}
		}

		setLayoutParams(params);

		// Entry 4 of the theme's list supplies the cell background.
		Utils.setBackground(
				this,
				getResources().getDrawable(
						Themes.ThemesArr[theme].get(4)));

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

	}
}
