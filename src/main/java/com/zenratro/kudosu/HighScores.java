package com.zenratro.kudosu;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zenratro.kudosu.utils.FontUtils;
import com.zenratro.kudosu.utils.Utils;

public class HighScores extends Activity {
	private GameDbAdapter gDbAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_highscore);
		FontUtils.setCustomFont(this, findViewById(R.id.highscore_topic), FontUtils.FONT_OSWALD);
		gDbAdapter = new GameDbAdapter(this);
		// Must come before displayListView, because fetchAllGames needs the helper that open
		// creates.
		gDbAdapter.open();
		displayListView();
	}
	
	private void displayListView() {
		Cursor cursor = gDbAdapter.fetchAllGames();
		
	    // The desired columns to be bound
	    String[] columns = new String[] {
	    		"score",
	    		"scoredon",
	    		"moves"
	    };
	    
	    // the XML defined views which the data will be bound to
	    int[] to = new int[] { 
	    		R.id.score,
	    		R.id.date,
	    		R.id.moves
	    };
	 
	    // create the adapter using the cursor pointing to the desired data 
	    //as well as the layout information
	    SimpleCursorAdapter dataAdapter = new SimpleCursorAdapter(
	        this, R.layout.highscore_item, 
	        cursor,						//cursor
	        columns,	   				//from
	        to,   						//to
	        0);							//flags
	 
	    dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
	         @Override
	         public boolean setViewValue(View aView, Cursor aCursor, int aColumnIndex) {
	             // Indexes follow the projection in fetchAllGames: 0 _id, 1 score, 2 scoredon, 3
	             // moves, 4 timetaken. Reordering those columns would break these branches.
	             if (aColumnIndex == 1) {
	            	 // Only the font is set here; the adapter still binds the score text itself.
	            	 FontUtils.setCustomFont(HighScores.this, aView, FontUtils.FONT_OSWALD);
	            	 ((TextView)aView).setText(aCursor.getString(aCursor.getColumnIndex("score")));
	             }else if(aColumnIndex == 2){
	            	 String date;
					try {
						// Relative time with minute resolution, abbreviated. If the stored value
						// cannot be parsed, the row shows "Date error!" instead of failing.
						date = "- " +  DateUtils.getRelativeTimeSpanString(Long.parseLong(aCursor.getString(aCursor.getColumnIndex("scoredon"))), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
					} catch (Exception e) {
						Utils.logData(e);
						date = "Date error!";
					}
	            	FontUtils.setCustomFont(HighScores.this, aView, FontUtils.FONT_OSWALDLIGHT);
	 				((TextView)aView).setText(date);
	 				return true;
	             }else if(aColumnIndex == 3){
	            	 String moves = aCursor.getString(aCursor.getColumnIndex("moves"));
	            	 // timetaken is not mapped to a view, so it is read here to build the moves
	            	 // line.
	            	 String timeElapsed = Utils.getTimeElapsed(Long.parseLong(aCursor.getString(aCursor.getColumnIndex("timetaken"))));
	            	 FontUtils.setCustomFont(HighScores.this, aView, FontUtils.FONT_OSWALDLIGHT);
	            	 ((TextView)aView).setText("From "+moves+" moves in " + timeElapsed);
	            	 return true;
	             }
	             // Any other column falls back to the adapter's default text binding.
	             return false;
	         }
	     });
	    // get a reference to the list view
	    ListView listView = (ListView) findViewById(R.id.highscore_listview);
	    // Assign adapter to the list view
	    listView.setAdapter(dataAdapter);
	}

	@Override
	protected void onDestroy() {
		((SimpleCursorAdapter) ((ListView) findViewById(R.id.highscore_listview)).getAdapter()).getCursor().close();
		gDbAdapter.close();
		super.onDestroy();
	}
}
