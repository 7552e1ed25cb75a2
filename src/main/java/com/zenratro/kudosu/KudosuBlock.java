/*
 * Renders one numbered tile of the game grid in one of five styles chosen at construction: plain
 * coloured blocks with a "beard" strip, animated dog or cat frames, still animation images, or
 * two-tone hue blocks. The constructor inflates the style's layout, looks up only the child views
 * that style uses and sizes the tile for the level. setValue then redraws the tile for a value,
 * treating 0 and -1 as an empty cell. The image and hue styles turn a value into a row index
 * through a base-2 logarithm, while the plain style matches exact values in setColor. captureLoc,
 * moveBy and positionToMyLoc shift the laid-out tile relative to its first recorded position.
 */
package com.zenratro.kudosu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.kudosu.utils.FontUtils;
import com.zenratro.kudosu.utils.Utils;

public class KudosuBlock extends LinearLayout {

	/**
	 * Holds -2 until the first setValue call, so before then it matches neither empty marker (0 or
	 * -1).
	 */
	private int value = -2;
	/**
	 * The animation started by the last setValue or setColor; setValue stops it before drawing a
	 * new value so the old frames do not keep running.
	 */
	AnimationDrawable frameAnimation;

	private TextView text;
	private ImageView img;
	/**
	 * Looked up only for the plain and hue styles, and img only for the three image styles; the
	 * other stays null, so setValue reaches each one only in its own style's branch.
	 */
	private ImageView beardImg;

	/**
	 * Position stored by captureLoc; INVALID_VAL means nothing is stored yet, and moveBy offsets
	 * from these values.
	 */
	private int initLeft = INVALID_VAL;
	private int initTop = INVALID_VAL;

	private int gType = GameAdapter.GTYPE_NORMAL;
	private int gLevel = GameAdapter.GLEVEL_NORMAL;
	private int gTheme = 0;
	/**
	 * Kept for setValue, which casts it to KudosuGame to read the show-number setting, so tiles in
	 * the image styles need that activity as their context.
	 */
	private Context context;
	
	public static final int INVALID_VAL = -1;
	
	/**
	 * Indexed by setNextColor: entries 0 and 1 for values 1 and 2, entries 2 and 3 for the two
	 * alternating series that start at 3 and 6; the last two strings give the same colour.
	 */
	public static final String[] lColors = new String[] { "#66ccff", "#ff6680",
			"#fdfdfd", "#fdfdfd" };

	/**
	 * doges, cates and anims each hold 15 drawables indexed by the logarithmic index computed in
	 * setValue, so that index must stay within 0..14; the rows of hues use the same index.
	 */
	public static final int[] doges = { R.drawable.doge_anim1, R.drawable.doge_anim2,
			R.drawable.doge_anim3, R.drawable.doge_anim4, R.drawable.doge_anim5,
			R.drawable.doge_anim6, R.drawable.doge_anim7, R.drawable.doge_anim8,
			R.drawable.doge_anim9, R.drawable.doge_anim10,
			R.drawable.doge_anim11, R.drawable.doge_anim12,
			R.drawable.doge_anim13, R.drawable.doge_anim14,
			R.drawable.doge_anim15 };

	public static final int[] cates = { R.drawable.cat_anim1, R.drawable.cat_anim2,
			R.drawable.cat_anim3, R.drawable.cat_anim4, R.drawable.cat_anim5,
			R.drawable.cat_anim6, R.drawable.cat_anim7, R.drawable.cat_anim8,
			R.drawable.cat_anim9, R.drawable.cat_anim10,
			R.drawable.cat_anim11, R.drawable.cat_anim12,
			R.drawable.cat_anim13, R.drawable.cat_anim14,
			R.drawable.cat_anim15 };

	public static final int[] anims = { R.drawable.anim1, R.drawable.anim2,
			R.drawable.anim3, R.drawable.anim4, R.drawable.anim5,
			R.drawable.anim6, R.drawable.anim7, R.drawable.anim8,
			R.drawable.anim9, R.drawable.anim10, R.drawable.anim11,
			R.drawable.anim12, R.drawable.anim13, R.drawable.anim14,
			R.drawable.anim15 };

	// 0: bottom colour, 1: top colour (dark), 2: beard image
	public static final int[][] hues = {
			{ Color.parseColor("#fdc325"), Color.parseColor("#b2891a"),
					R.drawable.hues1 },
			{ Color.parseColor("#e97d2f"), Color.parseColor("#a35720"),
					R.drawable.hues2 },
			{ Color.parseColor("#d74343"), Color.parseColor("#972f2e"),
					R.drawable.hues3 },
			{ Color.parseColor("#3ea1d7"), Color.parseColor("#2b7197"),
					R.drawable.hues4 },
			{ Color.parseColor("#3b549e"), Color.parseColor("#283b6f"),
					R.drawable.hues5 },
			{ Color.parseColor("#2d7a79"), Color.parseColor("#1f5655"),
					R.drawable.hues6 },
			{ Color.parseColor("#0ea14c"), Color.parseColor("#0a7136"),
					R.drawable.hues7 },
			{ Color.parseColor("#784d9d"), Color.parseColor("#4c3064"),
					R.drawable.hues8 },
			{ Color.parseColor("#ff568a"), Color.parseColor("#ba5071"),
					R.drawable.hues9 },
			{ Color.parseColor("#45deff"), Color.parseColor("#53aabd"),
					R.drawable.hues10 },
			{ Color.parseColor("#ffc555"), Color.parseColor("#c9a45e"),
					R.drawable.hues11 },
			{ Color.parseColor("#de9f26"), Color.parseColor("#ac812f"),
					R.drawable.hues12 },
			{ Color.parseColor("#ff2f2f"), Color.parseColor("#bf3333"),
					R.drawable.hues13 },
			{ Color.parseColor("#c8c8c8"), Color.parseColor("#808080"),
					R.drawable.hues14 },
			{ Color.parseColor("#686868"), Color.parseColor("#686868"),
					R.drawable.hues15 } };

	/**
	 * Inflation-only constructor: it inflates no layout and leaves text, img and beardImg null
	 * with the style at its defaults.
	 */
	public KudosuBlock(Context context, AttributeSet set) {
		super(context, set);
	}

	public KudosuBlock(Context context, int type, int level, int theme) {
		this(context, null, type, level, theme, false);
	}

	public KudosuBlock(Context context, int type, int level, int theme,
			boolean smallBlock) {
		this(context, null, type, level, theme, smallBlock);
	}

	/**
	 * Requires an Activity context, because the layout is inflated through the activity's
	 * inflater; an unknown type keeps the plain layout.
	 */
	public KudosuBlock(Context context, AttributeSet set, int type, int level,
			int theme, boolean smallBlock) {

		super(context, set);
		this.context = context;
		gType = type;
		gLevel = level;
		gTheme = theme;
		int layout = R.layout.layout_blockitem;

		switch (type) {
		case GameAdapter.GTYPE_NORMAL:
			layout = R.layout.layout_blockitem;
			break;
		case GameAdapter.GTYPE_DOGE:
			layout = R.layout.layout_blockitem_doge;
			break;
		case GameAdapter.GTYPE_CATE:
			layout = R.layout.layout_blockitem_doge; // cats share the doge layout
			break;
		case GameAdapter.GTYPE_ANIM:
			layout = R.layout.layout_blockitem_anim;
			break;
		case GameAdapter.GTYPE_HUES:
			layout = R.layout.layout_blockitem_hues;
			break;
		}

		((Activity) context).getLayoutInflater().inflate(layout, this, true);
		text = (TextView) findViewById(R.id.blockvalue);
		
		FontUtils.setCustomFont(context,text,FontUtils.FONT_NUNITOBOLD);

		if (gType == GameAdapter.GTYPE_NORMAL || gType == GameAdapter.GTYPE_HUES) {
			beardImg = (ImageView) findViewById(R.id.blockbeard);
		}

		if (gType == GameAdapter.GTYPE_DOGE || gType == GameAdapter.GTYPE_CATE
				|| gType == GameAdapter.GTYPE_ANIM) {
			img = (ImageView) findViewById(R.id.imgvalue);
		}

		// The clipper overlay image comes from entry 9 of the current theme's list, so the dog and
		// cat layout must contain clipperimg.
		if (gType == GameAdapter.GTYPE_DOGE || gType == GameAdapter.GTYPE_CATE) {
			ImageView clipper = (ImageView) findViewById(R.id.clipperimg);
			clipper.setImageResource(Themes.ThemesArr[gTheme].get(9));
		}

		// Fixed height per level: expert uses the expert dimensions and smaller text (18 sp plain,
		// 12 sp other styles) than the other levels (22 and 14 sp), and smallBlock picks the small
		// variant of either height.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (gLevel == GameAdapter.GLEVEL_EXPERT) {
			if (smallBlock) {
				params.height = context.getResources().getDimensionPixelSize(
						R.dimen.kudosublock_height_expert_small);
			} else {
				params.height = context.getResources().getDimensionPixelSize(
						R.dimen.kudosublock_height_expert);
			}
			if (this.gType == GameAdapter.GTYPE_NORMAL) {
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			} else {
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			}
		} else {
			if (smallBlock) {
				params.height = context.getResources().getDimensionPixelSize(
						R.dimen.kudosublock_height_small);
			} else {
				params.height = context.getResources().getDimensionPixelSize(
						R.dimen.kudosublock_height);
			}
			if (this.gType == GameAdapter.GTYPE_NORMAL) {
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			} else {
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
		}
		setLayoutParams(params);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	public int getValue() {
		return value;
	}

	/**
	 * Redraws the tile for val; when visibility is true it also hides the whole tile for 0 and -1
	 * and shows it otherwise, while false leaves the tile's own visibility as it is.
	 */
	public void setValue(int val, boolean visibility) {
		if (frameAnimation != null) {
			frameAnimation.stop();
		}
		value = val;
		if (gType == GameAdapter.GTYPE_NORMAL) {
			// The plain style first hides and clears the beard strip so setColor starts from a
			// blank state; setColor makes the strip visible again for values of 3 or more.
			beardImg.setVisibility(View.GONE);
			beardImg.setBackgroundResource(R.color.transparent);
			beardImg.setImageResource(R.color.transparent);

			if (text != null) {
				if (val == 0 || val == -1) {
					text.setText("");
				} else {
					text.setText("" + value);
				}
			}
			setColor(val, text);
		} else if (gType == GameAdapter.GTYPE_DOGE || gType == GameAdapter.GTYPE_CATE
				|| gType == GameAdapter.GTYPE_ANIM) {
			// Clears both image layers before a new drawable is chosen, so an empty value leaves
			// no image behind.
			img.setBackgroundResource(R.color.transparent);
			img.setImageResource(R.color.transparent);
			if (val == 0 || val == -1) {
				text.setText("");
			} else {
				int i = 0;

				if (val == 1 || val == 2) // catch 1 and 2
				{

					i = 0;
				} else {
					// Integer division, then log base 2, plus one: val 3 gives 3/3 = 1 and log(1)
					// = 0, so i = 1; val 6 gives 6/3 = 2, so i = 2. Values 1 and 2 are caught
					// above because val/3 would be 0 and log(0) is negative infinity.
					i = (int) (Math.log(val / 3) / Math.log(2) + 1);
				}

				Utils.logData("Val, i = " + i + ", " + val);

				// bg
				if (gType == GameAdapter.GTYPE_DOGE) {
					img.setBackgroundResource(doges[i]);
					// The dog and cat drawables are set as the background and cast to
					// AnimationDrawable, so those resources must be animation lists; anims entries
					// are set as a still image instead.
					frameAnimation = (AnimationDrawable) img.getBackground();
					frameAnimation.start();
				} else if (gType == GameAdapter.GTYPE_CATE) {
					img.setBackgroundResource(cates[i]);
					frameAnimation = (AnimationDrawable) img.getBackground();
					frameAnimation.start();
				} else if (gType == GameAdapter.GTYPE_ANIM) {
					img.setImageResource(anims[i]);
				}

				// With the show-number setting on, the value is drawn over the image only from
				// index 1 up (val 3 and above); index 0, or the setting off, leaves the text
				// empty.
				if (((KudosuApplication) ((KudosuGame) context).getApplication())
						.getShowNumberInImages()) {
					// number text over the image
					if (i >= 1) {
						if (gType == GameAdapter.GTYPE_ANIM) {
							text.setTextColor(context.getResources().getColor(
									R.color.DARKGRAY));
						} else if (gType == GameAdapter.GTYPE_DOGE) {
							// Text colour per image index: for dogs, indices 1, 4 and 11 get white
							// text and the listed ones black; for cats, 4, 9 and 11 get white.
							if (i == 2 || i == 3 || i == 5 || i == 6 || i == 7
									|| i == 8 || i == 9 || i == 10 || i == 12
									|| i == 13 || i == 14) {
								text.setTextColor(context.getResources()
										.getColor(R.color.TEXTBLACK));
							} else {
								text.setTextColor(Color.WHITE);
							}
						} else if (gType == GameAdapter.GTYPE_CATE) {
							if (i == 1 || i == 2 || i == 3 || i == 5 || i == 6
									|| i == 7 || i == 8 || i == 10 || i == 12
									|| i == 13 || i == 14) {
								text.setTextColor(context.getResources()
										.getColor(R.color.TEXTBLACK));
							} else {
								text.setTextColor(Color.WHITE);
							}
						}
						text.setText("" + value);
					} else {
						text.setText("");
					}
				} else {
					text.setText("");
				}
			}
		} else if (gType == GameAdapter.GTYPE_HUES) {
			// An empty hue cell gets the invisible background, and its text and strip are set
			// INVISIBLE, which keeps their space in the layout.
			if (val == 0 || val == -1) {

				Utils.setBackground(text, getResources().getDrawable(
						R.drawable.kudosublock_invisible));
				text.setVisibility(View.INVISIBLE);
				beardImg.setVisibility(View.INVISIBLE);
			} else {
				text.setText("");
				text.setVisibility(View.VISIBLE);
				beardImg.setVisibility(View.VISIBLE);
				// row of hues: 0: bottom colour, 1: top colour (dark), 2: img
				int color = 0;
				if (val == 1 || val == 2) {
					color = 0;
				} else {
					// Same index formula as the image styles, used as the row of hues: column 1
					// fills the block_topcol layer, column 0 fills block_botcol and column 2 is
					// the strip image.
					color = (int) (Math.log(val / 3) / Math.log(2) + 1);
				}
				Utils.setBackground(text, getResources().getDrawable(
						R.drawable.kudosublock_hues));
				// These lookups and casts rely on kudosublock_hues being a layer list whose layers
				// with these ids are gradient shapes.
				LayerDrawable ld = (LayerDrawable) text.getBackground();
				GradientDrawable topcol = (GradientDrawable) ld
						.findDrawableByLayerId(R.id.block_topcol);
				topcol.setColor(hues[color][1]);
				GradientDrawable botcol = (GradientDrawable) ld
						.findDrawableByLayerId(R.id.block_botcol);
				botcol.setColor(hues[color][0]);

				beardImg.setImageDrawable(getResources().getDrawable(
						hues[color][2]));
			}
		}

		// Runs for every style after its own branch.
		if (val == 0 || val == -1) {
			if (visibility) {
				setVisibility(View.INVISIBLE);
			}
		} else {
			if (visibility) {
				setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Plain-style drawing: 0 and -1 get the invisible background; 1 and 2 get blue and pink (the
	 * "1" variants when gTheme is 1) with white text; the doubling series 3, 6, 12 … 6144
	 * alternates yellow and green backgrounds, with a strip that grows thicker at 48 and again at
	 * 768.
	 */
	public void setColor(int val, TextView text) {
		if (val == -1) {

			Utils.setBackground(text, getResources().getDrawable(
					R.drawable.kudosublock_invisible));
		} else if (val == 0) {
			Utils.setBackground(text, getResources().getDrawable(
					R.drawable.kudosublock_invisible));
		} else if (val == 1) {

			Utils.setBackground(
					text,
					getResources().getDrawable(
							(gTheme == 1 ? R.drawable.kudosublock_blue1
									: R.drawable.kudosublock_blue)));
			text.setTextColor(Color.WHITE);

		} else if (val == 2) {

			Utils.setBackground(
					text,
					getResources().getDrawable(
							(gTheme == 1 ? R.drawable.kudosublock_pink1
									: R.drawable.kudosublock_pink)));

			text.setTextColor(Color.WHITE);
		} else {
			// Values above 48 get one text colour and 3 to 48 another; the strip is made visible
			// for any value of 3 or more, including one not matched below.
			if (val > 48) {
				text.setTextColor(Color.parseColor("#fd6582"));
			} else {
				text.setTextColor(Color.parseColor("#686868"));
			}
			beardImg.setVisibility(View.VISIBLE);
			if (val == 3) {

				Utils.setBackground(text, getResources().getDrawable(
						R.drawable.kudosublock_wyellow));
				beardImg.getLayoutParams().height = (int) getResources()
						.getDimension(R.dimen.kudosublock_bottombarheight);
				beardImg.setImageDrawable(getResources().getDrawable(
						R.drawable.block_beard1));
			} else if (val == 6) {

				Utils.setBackground(text, getResources().getDrawable(
						R.drawable.kudosublock_wgreen));

				beardImg.getLayoutParams().height = (int) getResources()
						.getDimension(R.dimen.kudosublock_bottombarheight);
				beardImg.setImageDrawable(getResources().getDrawable(
						R.drawable.block_beard2));
			} else if (val == 12) {

				Utils.setBackground(text, getResources().getDrawable(
						R.drawable.kudosublock_wyellow));

				beardImg.getLayoutParams().height = (int) getResources()
						.getDimension(R.dimen.kudosublock_bottombarheight);
				// Values 12 to 192 set an animation list as the strip background and start it,
				// keeping it in frameAnimation so the next setValue can stop it; the other values
				// use a still image.
				beardImg.setBackgroundResource(R.drawable.anim_beard3);
				frameAnimation = (AnimationDrawable) beardImg.getBackground();
				frameAnimation.start();
			} else if (val == 24) {

				Utils.setBackground(text, getResources().getDrawable(
						R.drawable.kudosublock_wgreen));

				beardImg.getLayoutParams().height = (int) getResources()
						.getDimension(R.dimen.kudosublock_bottombarheight);
				beardImg.setBackgroundResource(R.drawable.anim_beard4);
				frameAnimation = (AnimationDrawable) beardImg.getBackground();
				frameAnimation.start();
			} else if (val == 48) {

				Utils.setBackground(text, getResources().getDrawable(
						R.drawable.kudosublock_wyellow_thick1));

				beardImg.getLayoutParams().height = (int) getResources()
						.getDimension(
								R.dimen.kudosublock_bottombarheight_thick1);
				beardImg.setBackgroundResource(R.drawable.anim_beard5);
				frameAnimation = (AnimationDrawable) beardImg.getBackground();
				frameAnimation.start();
			} else if (val == 96) {

				Utils.setBackground(text, getResources().getDrawable(
						R.drawable.kudosublock_wgreen_thick1));

				beardImg.getLayoutParams().height = (int) getResources()
						.getDimension(
								R.dimen.kudosublock_bottombarheight_thick1);
				beardImg.setBackgroundResource(R.drawable.anim_beard6);
				frameAnimation = (AnimationDrawable) beardImg.getBackground();
				frameAnimation.start();
			} else if (val == 192) {

				Utils.setBackground(text, getResources().getDrawable(
						R.drawable.kudosublock_wyellow_thick1));

				beardImg.getLayoutParams().height = (int) getResources()
						.getDimension(
								R.dimen.kudosublock_bottombarheight_thick1);
				beardImg.setBackgroundResource(R.drawable.anim_beard7);
				frameAnimation = (AnimationDrawable) beardImg.getBackground();
				frameAnimation.start();
			} else if (val == 384) {

				Utils.setBackground(text, getResources().getDrawable(
						R.drawable.kudosublock_wgreen_thick1));

				beardImg.getLayoutParams().height = (int) getResources()
						.getDimension(
								R.dimen.kudosublock_bottombarheight_thick1);
				beardImg.setImageDrawable(getResources().getDrawable(
						R.drawable.block_beard8));
			} else if (val == 768) {

				Utils.setBackground(text, getResources().getDrawable(
						R.drawable.kudosublock_wyellow_thick2));

				beardImg.getLayoutParams().height = (int) getResources()
						.getDimension(
								R.dimen.kudosublock_bottombarheight_thick2);
				beardImg.setImageDrawable(getResources().getDrawable(
						R.drawable.block_beard9));
			} else if (val == 1536) {

				Utils.setBackground(text, getResources().getDrawable(
						R.drawable.kudosublock_wgreen_thick2));

				beardImg.getLayoutParams().height = (int) getResources()
						.getDimension(
								R.dimen.kudosublock_bottombarheight_thick2);
				beardImg.setImageDrawable(getResources().getDrawable(
						R.drawable.block_beard10));
			} else if (val == 3072) {

				Utils.setBackground(text, getResources().getDrawable(
						R.drawable.kudosublock_wyellow_thick2));

				beardImg.getLayoutParams().height = (int) getResources()
						.getDimension(
								R.dimen.kudosublock_bottombarheight_thick2);
				beardImg.setImageDrawable(getResources().getDrawable(
						R.drawable.block_beard11));
			} else if (val == 6144) {

				Utils.setBackground(text, getResources().getDrawable(
						R.drawable.kudosublock_wgreen_thick2));

				beardImg.getLayoutParams().height = (int) getResources()
						.getDimension(
								R.dimen.kudosublock_bottombarheight_thick2);
				beardImg.setImageDrawable(getResources().getDrawable(
						R.drawable.block_beard12));

			}
		}
	}

	/**
	 * Static, so it can colour any TextView without a tile: it fills a rounded rectangle with a
	 * colour from lColors, and any value outside the listed ones leaves the background unchanged.
	 */
	public static void setNextColor(Context c, int val, TextView text) {
		int r = Utils.dp2Pixels(c, 6);

		// Eight radii of 6 dp, an x and y pair for each of the four corners; with no inset and no
		// inner radii the shape is solid.
		RoundRectShape rect = new RoundRectShape(new float[] { r, r, r, r, r,
				r, r, r }, null, null);
		ShapeDrawable sd = new ShapeDrawable(rect);
		if (val == 1 || val == 2) {
			sd.getPaint().setColor(Color.parseColor(lColors[val - 1]));
			Utils.setBackground(text, sd);
		} else if (val == 3 || val == 12 || val == 48 || val == 192
				|| val == 768 || val == 3072) {
			sd.getPaint().setColor(Color.parseColor(lColors[2]));
			Utils.setBackground(text, sd);
		} else if (val == 6 || val == 24 || val == 96 || val == 384
				|| val == 1536 || val == 6144) {
			sd.getPaint().setColor(Color.parseColor(lColors[3]));
			Utils.setBackground(text, sd);
		}
	}

	/**
	 * Records the layout position only on the first call; later calls keep the original, so every
	 * move stays relative to it.
	 */
	public void captureLoc() {
		if (initLeft == INVALID_VAL) {
			initLeft = this.getLeft();
			initTop = this.getTop();
		}
	}

	/**
	 * Moves the tile back to the stored position; does nothing while both coordinates are still
	 * INVALID_VAL.
	 */
	public void positionToMyLoc() {
		if (initLeft >= 0 || initTop >= 0) {
			moveBy(0, 0);
		}
	}

	/**
	 * Lays the tile out at the stored origin plus the offset and keeps its measured size: with
	 * initLeft 100, initTop 40, dx 20 and dy 0, the bounds start at 120, 40 and extend by the
	 * measured width and height. It expects captureLoc to have run first; otherwise the offset is
	 * applied to -1.
	 */
	public void moveBy(int dx, int dy) {
		int width = this.getMeasuredWidth();
		int height = this.getMeasuredHeight();
		int left = initLeft + dx;
		int top = initTop + dy;
		int right = left + width;
		int bottom = top + height;
		this.layout(left, top, right, bottom);
		this.invalidate();
	}

	/**
	 * Writes value, text, type and level to the log, then requests a redraw.
	 */
	public void diagnose() {

		Utils.logData("Value: " + value);
		Utils.logData("Text: " + text.getText());
		Utils.logData("gType: " + gType);
		Utils.logData("gLevel: " + gLevel);
		this.invalidate();
	}
}
