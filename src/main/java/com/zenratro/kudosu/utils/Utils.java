package com.zenratro.kudosu.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Small helpers shared by the game: logging, board index packing, random picks and undo snapshots.
 */
public class Utils {

    public static final String TAG = "Kudosu";

    public static void logData(String data) {
        Log.d(TAG, data);
    }

    public static void logData(Exception e) {
        Log.e(TAG, e.toString(), e);
    }

    /**
     * Unpacks index = rowCount*row + col into {row, col}.
     */
    public static int[] getPoint(int index, int rowCount) {
        return new int[]{index / rowCount, index % rowCount};
    }

    // A byte, as GameAdapter keeps its merge cells: 24 on a 5x5 board is the largest index.
    public static byte getIndex(int row, int col, int rowCount) {
        return (byte) (rowCount * row + col);
    }

    /**
     * count distinct random ints from 0 to max, both included.
     */
    public static ArrayList<Integer> Random(int max, int count) {
        ArrayList<Integer> all = new ArrayList<>();
        for (int i = 0; i <= max; i++) {
            all.add(i);
        }
        Collections.shuffle(all);
        return new ArrayList<>(all.subList(0, count));
    }

    /**
     * Row-major copy of a square board.
     */
    public static int[] IntArrayList2D2Arr(ArrayList2D<Integer> list) {
        int rowCount = list.getNumRows();
        int[] arr = new int[rowCount * rowCount];
        for (int i = 0; i < arr.length; i++) {
            int[] position = getPoint(i, rowCount);
            arr[i] = list.get(position[0], position[1]);
        }
        return arr;
    }

    public static ArrayList2D<Integer> IntArr2ArrayList2D(int[] arr, int rowCount) {
        ArrayList2D<Integer> list = new ArrayList2D<>(rowCount, rowCount);
        for (int i = 0; i < arr.length; i++) {
            int[] position = getPoint(i, rowCount);
            list.setData(position[0], position[1], arr[i]);
        }
        return list;
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static int dp2Pixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * A duration as "45 sec", "2 min 5 sec" or "1 hr 2 min".
     */
    public static String getTimeElapsed(long milliseconds) {
        long seconds = milliseconds / 1000;
        if (seconds < 60) {
            return seconds + " sec";
        }
        if (seconds < 3600) {
            return (seconds / 60) + " min " + (seconds % 60) + " sec";
        }
        return (seconds / 3600) + " hr " + (seconds % 3600 / 60) + " min";
    }
}
