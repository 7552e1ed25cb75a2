package com.zenratro.kudosu;

import java.util.Arrays;
import java.util.List;

/**
 * Ten drawables per theme: 0 the window background, 1 the board background, 4 the empty cell and
 * 9 the clipper laid over doge and cat images. The other entries are unused and transparent.
 */
public class Themes {

	@SuppressWarnings("unchecked")
	public static final List<Integer>[] ThemesArr = new List[] {
			Arrays.asList(R.drawable.theme0_window, R.drawable.theme0_board,
					R.color.transparent, R.color.transparent,
					R.drawable.theme0_cell, R.color.transparent,
					R.color.transparent, R.color.transparent,
					R.color.transparent, R.drawable.theme0_clipper),
			Arrays.asList(R.drawable.theme1_window, R.drawable.theme1_board,
					R.color.transparent, R.color.transparent,
					R.drawable.theme1_cell, R.color.transparent,
					R.color.transparent, R.color.transparent,
					R.color.transparent, R.drawable.theme1_clipper) };
}
