/*
 * Replaces the typeface of every TextView inside a view tree with one of several bundled font
 * files, chosen by an integer id. setCustomFont walks the tree recursively, and for each TextView
 * getTypeface builds the id's asset map through initFontMap and loads that file from the app
 * assets. The view's current style is read, but each id maps only a regular file, so the result is
 * the same whatever style the view had.
 */
package com.zenratro.kudosu.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

public class FontUtils {

    public interface FontTypes {
        String BOLD = "Bold";
        String REGULAR = "Regular";
    }

    /**
     * Ids passed to setCustomFont; 7 and 8 are not defined and, like any other unknown value, fall
     * to the default case.
     */
    public static final int FONT_NUNITO = 1;
    public static final int FONT_NUNITOBOLD = 2;
    public static final int FONT_ROBOTOSLAB = 3;
    public static final int FONT_OSWALD = 4;
    public static final int FONT_OSWALDBOLD = 5;
    public static final int FONT_OSWALDLIGHT = 6;
    public static final int FONT_DIGITAL = 9;


    /**
     * Builds a one-entry map from style name to asset path; an unknown id such as 7 maps to the
     * Nunito regular file.
     */
    private static HashMap<String, String> initFontMap(int font) {
        HashMap<String, String> fontMap = new HashMap<>();
        switch (font) {
            case FontUtils.FONT_NUNITO:
                fontMap.put(FontTypes.REGULAR, "fonts/Nunito-Regular.ttf");
                break;
            case FontUtils.FONT_NUNITOBOLD:
                fontMap.put(FontTypes.REGULAR, "fonts/Nunito-Bold.ttf");
                break;
            case FontUtils.FONT_ROBOTOSLAB:
                fontMap.put(FontTypes.REGULAR, "fonts/RobotoSlab-Regular.ttf");
                break;
            case FontUtils.FONT_OSWALD:
                fontMap.put(FontTypes.REGULAR, "fonts/Oswald-Regular.ttf");
                break;
            case FontUtils.FONT_OSWALDBOLD:
                fontMap.put(FontTypes.REGULAR, "fonts/Oswald-Bold.ttf");
                break;
            case FontUtils.FONT_OSWALDLIGHT:
                fontMap.put(FontTypes.REGULAR, "fonts/Oswald-Light.ttf");
                break;
            case FontUtils.FONT_DIGITAL:
                fontMap.put(FontTypes.REGULAR, "fonts/Digital-Regular.ttf");
                break;
            default:
                fontMap.put(FontTypes.REGULAR, "fonts/Nunito-Regular.ttf");
                break;
        }
        return fontMap;
    }

    private static Typeface getTypeface(Context context, Typeface originalTypeface, int font) {
        Typeface typeface;
        HashMap<String, String> fontMap = initFontMap(font);
        // A new Typeface is created from assets on every call with no caching, so a tree of ten
        // TextViews creates ten Typeface objects.
        typeface = Typeface.createFromAsset(context.getAssets(), fontMap.get(FontTypes.REGULAR));
        if (originalTypeface != null) {
            int style = originalTypeface.getStyle();
            switch (style) {
                case Typeface.BOLD:
                    // No map entry holds BOLD, so this takes the else path and loads the regular
                    // file as well.
                    if (fontMap.containsKey(FontTypes.BOLD)) {
                        typeface = Typeface.createFromAsset(context.getAssets(), fontMap.get(FontTypes.BOLD));
                    }
                    else {
                        typeface = Typeface.createFromAsset(context.getAssets(), fontMap.get(FontTypes.REGULAR));
                    }
                    break;
                default:
                    typeface = Typeface.createFromAsset(context.getAssets(), fontMap.get(FontTypes.REGULAR));
                    break;
            }
        }
        return typeface;
    }

    // To set a custom font for a view & its children.
    public static void setCustomFont(Context context, View inView, int font) {
        initFontMap(font);
        // ViewGroup is tested first, so a layout itself is never restyled; only its descendants
        // change.
        if (inView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) inView).getChildCount(); i++) {
                View child = ((ViewGroup) inView).getChildAt(i);
                setCustomFont(context, child, font);
            }
        } else if (inView instanceof TextView) {
            // Button and EditText extend TextView and are restyled here, while other leaf views
            // are left as they are.
            Typeface currentTypeface = ((TextView) inView).getTypeface();
            ((TextView) inView).setTypeface(getTypeface(context, currentTypeface, font));
        }

    }

}
