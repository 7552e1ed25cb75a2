/*
 * A growable grid of rows, each an ArrayList of nullable cells, where rows may differ in length.
 * Writers pad with null so the target index exists before storing. get answers null for any cell
 * outside the grid instead of throwing. Rows are only ever added, never removed.
 */
package com.zenratro.kudosu.utils;

import java.util.ArrayList;

public class ArrayList2D<E> {

    ArrayList<ArrayList<E>> array = new ArrayList<>();

    public ArrayList2D(int numRows, int numCols) {
        init(numRows, numCols);
    }

    /**
     * Appends rows and pads each to numCols cells without clearing existing ones. For example,
     * init(3, 2) on an empty grid yields three rows of two nulls; a count of zero or less adds
     * nothing.
     */
    public void init(int numRows, int numCols) {
        fillWithRows(numRows - 1);
        for (int i = 0; i < numRows; i++) {
            fillRowWithCols(i, numCols - 1);
        }
    }

    /**
     * Only reserves room in the outer list and adds no rows, so getNumRows is unchanged.
     */
    public void ensureCapacity(int row) {
        array.ensureCapacity(row);
    }

    public void ensureCapacity(int row, int col) {
        if (row >= 0) {
            ensureCapacity(row);
            while (row >= getNumRows()) {
                array.add(new ArrayList<E>());
            }
            array.get(row).ensureCapacity(col);
        }
    }

    public void setData(int row, int col, E data) {
        if (row >= 0 && col >= 0) {
            if(getNumRows() < row+1) {
                fillWithRows(row);
            }
            if(getNumCols(row) < col+1) {
                fillRowWithCols(row, col);
            }
            array.get(row).set(col, data);
        }
    }

    private void fillRowWithCols(int row, int col) {
        if(row >= 0 && col >= 0) {
            // Index of the current last cell. With size 1 and col 3, the loop appends nulls at 1,
            // 2 and 3, leaving size 4.
            int origsize = array.get(row).size() - 1;
            for (int i = 0; i <= col; i++) {
                if (i > origsize) {
                    array.get(row).add(null);
                }
            }
        }
    }

    private void fillWithRows(int row) {
        if(row >= 0) {
            int origsize = array.size() - 1;
            for (int i = 0; i <= row; i++) {
                if (i > origsize) {
                    array.add(new ArrayList<E>());
                }
            }
        }
    }

    public E get(int row, int col) {
        return (row >= 0 && col >= 0) ? ((row < array.size() && col < array.get(row).size()) ? array.get(row).get(col) : null) : null;
    }

    public void set(int row, int col, E data) {
        if (row >= 0 && col >= 0) {
            ensureCapacity(row, col);
            fillRowWithCols(row, col);
            array.get(row).set(col, data);
        }
    }

    public int getNumRows() {
        return array.size();
    }

    /**
     * A row at or past getNumRows makes the list access throw, so callers keep row in range.
     */
    public int getNumCols(int row) {
        return (row < 0) ? 0 : array.get(row).size();
    }
}
