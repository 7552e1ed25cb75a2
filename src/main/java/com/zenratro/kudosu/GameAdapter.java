/*
 * Runs a sliding-card grid game and supplies its cells as views to an Android grid, either as
 * plain background tiles or as foreground cards backed by an integer grid in which 0 means empty.
 * After initRandomLayout seeds the grid, initMoveArrays works out for each of the four directions
 * which cell in each line can slide or merge into its neighbour. doStepAndShowBlocks applies one
 * of those sets, places the drawn next card on the opposite edge, rescores the board and
 * recomputes the sets. The caller then runs animateMerges and animateNewCard for the effects, and
 * uses checkWin to find that no direction can move. Undo snapshots, the card deck and the
 * achievement and bonus flags are state shared across these calls.
 */
package com.zenratro.kudosu;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.zenratro.kudosu.utils.ArrayList2D;
import com.zenratro.kudosu.utils.Utils;

import java.util.ArrayList;

public class GameAdapter extends BaseAdapter {
	
	/**
	 * Game types. Only GTYPE_NORMAL is tested directly; every other value uses the looser merge
	 * rules in initMoveArrays and seeds four cards instead of eight.
	 */
	public static final int GTYPE_NORMAL=1;
	public static final int GTYPE_DOGE=2;
	public static final int GTYPE_CATE=3;
	public static final int GTYPE_ANIM=4;
	public static final int GTYPE_HUES=5;
	/**
	 * Side length and cell count of the square grid for each level; doInit switches to the expert
	 * pair when gLevel is GLEVEL_EXPERT.
	 */
	public static final int ROWCOUNT_NORMAL=4;
	public static final int GRIDCOUNT_NORMAL=16;
	public static final int ROWCOUNT_EXPERT=5;
	public static final int GRIDCOUNT_EXPERT=25;
	
	public static final int GLEVEL_NORMAL=1;
	public static final int GLEVEL_EXPERT=2;
	
	/**
	 * Values for bgMode. A background adapter holds only KudosuBlockBg tiles and none of the game
	 * state, so the game methods need a foreground adapter.
	 */
	public static final boolean BLOCK_BG=true;
	public static final boolean BLOCK_FG=false;
	
	/**
	 * Raw resource ids passed to startPlaying; animateMerges plays SOUND_BLIP.
	 */
	public static final int SOUND_BLIP=R.raw.blipsound2;
	public static final int SOUND_WIN=R.raw.gameover;

	

	private Context context;
	/**
	 * One view per cell, addressed by the same row and column as dataHolder.
	 */
	private ArrayList2D<KudosuBlock> blockHolder;
	private ArrayList2D<KudosuBlockBg> bgBlockHolder;
	private boolean bgMode = BLOCK_FG;
	/**
	 * Card value per cell: 0 is empty, 1 and 2 combine into 3, and values above 2 combine only
	 * with an equal value, giving their sum.
	 */
	private ArrayList2D<Integer> dataHolder;
	/**
	 * Blocks that would slide in each direction, rebuilt by initMoveArrays; a non-empty list means
	 * that direction is a legal move.
	 */
	private ArrayList<KudosuBlock> rightMoveArr;
	private ArrayList<KudosuBlock> leftMoveArr;
	private ArrayList<KudosuBlock> topMoveArr;
	private ArrayList<KudosuBlock> bottomMoveArr;
	/**
	 * For each direction, packed cell indices (row*rowCount+column) of the leading movable cell in
	 * a line, with at most one per row or column.
	 */
	private ArrayList<Byte> rightMoveMergeArr;
	private ArrayList<Byte> leftMoveMergeArr;
	private ArrayList<Byte> topMoveMergeArr;
	private ArrayList<Byte> bottomMoveMergeArr;
	/**
	 * Indices of cells that received a real merge (both cells non-empty) in the last step;
	 * animateMerges consumes them.
	 */
	private ArrayList<Byte> animArr;
	/**
	 * newCardDeck is the pool nextCard is drawn from; extraCardDeck collects the high cards
	 * unlocked by checkHighestPoint.
	 */
	private ArrayList<Integer> newCardDeck;
	private ArrayList<Integer> extraCardDeck;
	
	/**
	 * Cell where the last step placed its new card, or -1; animateNewCard and undoMove read it.
	 */
	private int newCardIndex = -1;
	private int highestValue;
	/**
	 * Card that the next step will place; it stays -1 until initNextCard runs.
	 */
	private int nextCard=-1;
	
	//All these score variables are only to check for bonus scores. Do not use for other purpose!!
	private int gameScore = 0;
	private int prevScore = 0;
	
	//Achievement: Highest card
	private byte pendingAchievement=0;
	
	/**
	 * Both the number of undos left and the cap on stored snapshots; undoMove decrements it, so
	 * the cap shrinks as undos are spent.
	 */
	private int maxUndos = 0;
	/**
	 * Board snapshots as flat int arrays, oldest first.
	 */
	private ArrayList<int[]> undoArr;
	
	/**
	 * Resource id the current player was created for; -1 and -2 never match a real resource id, so
	 * the next startPlaying builds a new player.
	 */
	int lastSound = -1;
	
	private MediaPlayer player;
	
	public int getSteps() {
		return steps;
	}
	/**
	 * Number of moves applied since initRandomLayout.
	 */
	private int steps;
	/**
	 * Only updateScore sets this to true here; clearing it is left to setUndoBonusEligible.
	 */
	private boolean undoBonusEligible = false;
	private int gType=GTYPE_NORMAL; // 1-Numbers (generally one game will include all the items from that type)
	private int gLevel=GLEVEL_NORMAL; // 1-2
	private int gTheme=0; // 0-n
	private int gridCount=GRIDCOUNT_NORMAL;
	private int rowCount=ROWCOUNT_NORMAL;
	
	
	/**
	 * Grid size and mode are fixed here through doInit; a foreground adapter still needs
	 * initRandomLayout and initNextCard before its first step.
	 */
	public GameAdapter(Context context, int gType, int gLevel, int gTheme, boolean isForBg) {
		super();
		this.bgMode = isForBg;
		this.gType=gType;
		this.gLevel=gLevel;
		this.gTheme=gTheme;
		this.context=context;
		doInit();
	}

	/**
	 * Sizes the grid from the level, then allocates either the background tiles or the foreground
	 * views, data grid and move lists. The other set stays null, which is why bgMode guards
	 * getView and fixBlockHeightForWin.
	 */
	private void doInit() {
		
		if(gLevel==GLEVEL_EXPERT){
			rowCount = ROWCOUNT_EXPERT;
			gridCount=GRIDCOUNT_EXPERT;
		}
		
		if(bgMode==BLOCK_FG){
			blockHolder=new ArrayList2D<KudosuBlock>(rowCount, rowCount);
			dataHolder=new ArrayList2D<Integer>(rowCount, rowCount);
			
			rightMoveArr=new ArrayList<KudosuBlock>();
			leftMoveArr=new ArrayList<KudosuBlock>();
			topMoveArr=new ArrayList<KudosuBlock>();
			bottomMoveArr=new ArrayList<KudosuBlock>();
			rightMoveMergeArr=new ArrayList<Byte>();
			leftMoveMergeArr=new ArrayList<Byte>();
			topMoveMergeArr=new ArrayList<Byte>();
			bottomMoveMergeArr=new ArrayList<Byte>();
			animArr=new ArrayList<Byte>();
			newCardDeck=new ArrayList<Integer>();
			extraCardDeck=new ArrayList<Integer>();
			
			
			undoArr=new ArrayList<int[]>();
			
		}
		else
			bgBlockHolder=new ArrayList2D<KudosuBlockBg>(rowCount, rowCount);

		for (int i = 0; i < gridCount; i++) {
			int[] position = Utils.getPoint(i, rowCount);
			if(bgMode==BLOCK_BG){
				KudosuBlockBg kb=new KudosuBlockBg(context, gLevel, gTheme);
				bgBlockHolder.setData(position[0], position[1], kb);
			}
			else{
				KudosuBlock kb=new KudosuBlock(context,gType, gLevel, gTheme);
				blockHolder.setData(position[0], position[1], kb);
			}
		}
	}
	
	/**
	 * Clears the grid, then writes 1 into the first rowCount chosen cells and 2 into the rest. A
	 * normal 4x4 game gets 8 cards (four 1s, four 2s), a normal expert game five 1s and three 2s,
	 * and other types 4 cards, all 1s. Ends by building the move lists the first step needs.
	 */
	public void initRandomLayout(){
		gameScore=0;
		steps=0;
		
		for (int i = 0; i < gridCount; i++) {
			int[] position = Utils.getPoint(i, rowCount);
			dataHolder.setData(position[0], position[1], 0);
		}
		int onesPlaced=0;
		int initialRandomCount=(gType==GTYPE_NORMAL)?8:4;
		ArrayList<Integer> randArr=Utils.Random(gridCount-1, initialRandomCount);
		for (int j : randArr) {
			int[] position = Utils.getPoint(j, rowCount);
			if(onesPlaced<rowCount){
				dataHolder.setData(position[0], position[1], 1);
				onesPlaced++;
			}
			else
				dataHolder.setData(position[0], position[1], 2);
		}
		
		initMoveArrays();
	}
	@Override
	public int getCount() {
		return gridCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; cell values are read through getDataHolder.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Always returns the adapter's own view for the cell and ignores convertView, so each cell
		// keeps a single view; an empty foreground cell is shown with value -1.
		int[] pos=Utils.getPoint(position, rowCount);
		if(bgMode==BLOCK_BG){
			return bgBlockHolder.get(pos[0], pos[1]);
		}
		else{
			KudosuBlock kb = blockHolder.get(pos[0], pos[1]);
			if(dataHolder.get(pos[0], pos[1])==0){
				
				kb.setValue(-1, true);
			}
			else{
				kb.setValue(dataHolder.get(pos[0], pos[1]),true);
			}
			
			return kb;
		}
		
	}	
	
	/*
	 * -- Main Game Methods --
	 * 
	 */
	
	// direction: 1-right, 2-left, 3-top, 4-bottom
	public void doStepAndShowBlocks(byte direction){
		
		
		
		// Applies the precomputed move: each merge cell slides into its neighbour and its line
		// shifts one place behind it, then one new card enters on the opposite edge of a randomly
		// chosen moving line. If the direction has no merge cell, nothing changes and steps is not
		// counted. Example, right move on row [1,2,0,3]: the 2 is the merge cell, it sums into the
		// gap and the 1 shifts after it, giving [0,1,2,3], and nextCard lands at column 0.
		animArr.clear();
		
		//Used only when undo option is enabled
		if(maxUndos>0 && !getMoveBlocks(direction).isEmpty()){
			// At most maxUndos board snapshots are kept, and only for a move that changes the
			// board. When full, the oldest is dropped before the current board is saved.
			if(undoArr.size() >= maxUndos){
				undoArr.remove(0);
			}
			undoArr.add(Utils.IntArrayList2D2Arr(dataHolder));
		}
		
		
		
		newCardIndex=-1;
		if(direction==2){
			if(leftMoveMergeArr.isEmpty())return;
			// One merge cell is picked at random only to choose which row gets the new card; the
			// card goes to that row's right edge, which the shift below empties.
			int rand=Utils.Random(leftMoveMergeArr.size()-1,1).get(0);
			int pos=leftMoveMergeArr.get(rand).byteValue();
			int[] position=Utils.getPoint(pos,rowCount);
			int rightEdge=Utils.getIndex(position[0], rowCount-1,rowCount);
			newCardIndex=rightEdge;
			
			steps++;
			for (Byte k : leftMoveMergeArr) {
				int[] lPos=Utils.getPoint(k.byteValue(),rowCount);
				// Both cells non-empty means a real merge rather than a slide into a gap, so the
				// target cell is queued for the zoom animation.
				if(dataHolder.get(lPos[0], lPos[1])>0 && dataHolder.get(lPos[0], lPos[1]-1)>0)
					animArr.add(Utils.getIndex(lPos[0], lPos[1]-1,rowCount));
				// The plain sum covers a slide (value plus 0), 1+2 into 3 and equal values
				// doubling; for non-normal types, 1+1 and 2+2 also become 3 instead of 2 or 4.
				int lMergeVal=(dataHolder.get(lPos[0], lPos[1])+dataHolder.get(lPos[0], lPos[1]-1));
				if (gType!=GTYPE_NORMAL && dataHolder.get(lPos[0], lPos[1])>0 && dataHolder.get(lPos[0], lPos[1]-1)>0 && (lMergeVal ==2 || lMergeVal==4))
					lMergeVal=3;
				checkHighestPoint(lMergeVal);
				dataHolder.setData(lPos[0], lPos[1]-1, lMergeVal);
				//Push blocks which are right to this one
				for (int i = lPos[1]; i < rowCount; i++) {
					// Cells from the merge cell to the far edge each take their right neighbour's
					// value, and the edge cell is emptied. Because a row has at most one merge
					// cell, each row shifts once.
					if(i==rowCount-1)
						dataHolder.setData(lPos[0], i, 0);
					else
						dataHolder.setData(lPos[0], i, dataHolder.get(lPos[0], i+1));
				}
			}
		}
		else if(direction==1){
			// Mirror of the left move: merges go to column+1, the line shifts toward column 0, and
			// the new card enters at column 0.
			if(rightMoveMergeArr.isEmpty())return;
			int rand=Utils.Random(rightMoveMergeArr.size()-1,1).get(0);
			int pos=rightMoveMergeArr.get(rand).byteValue();
			int[] position=Utils.getPoint(pos,rowCount);
			int leftEdge=Utils.getIndex(position[0], 0,rowCount);
			newCardIndex=leftEdge;
			
			steps++;
			for (Byte k : rightMoveMergeArr) {
				int[] lPos=Utils.getPoint(k.byteValue(),rowCount);
				if(dataHolder.get(lPos[0], lPos[1])>0 && dataHolder.get(lPos[0], lPos[1]+1)>0)
					animArr.add(Utils.getIndex(lPos[0], lPos[1]+1,rowCount));
				int rMergeVal=(dataHolder.get(lPos[0], lPos[1])+dataHolder.get(lPos[0], lPos[1]+1));
				if (gType!=GTYPE_NORMAL && dataHolder.get(lPos[0], lPos[1])>0 && dataHolder.get(lPos[0], lPos[1]+1)>0 && (rMergeVal ==2 || rMergeVal==4))
					rMergeVal=3;
				checkHighestPoint(rMergeVal);
				dataHolder.setData(lPos[0], lPos[1]+1, rMergeVal);
				//Push blocks which are left to this one
				for (int i = lPos[1]; i >= 0; i--) {
					if(i==0)
						dataHolder.setData(lPos[0], i, 0);
					else
						dataHolder.setData(lPos[0], i, dataHolder.get(lPos[0], i-1));
				}
			}
		}
		else if(direction==3){
			// Same steps along columns: merges go up one row, the cells below shift up, and the
			// new card enters on the bottom row of the chosen column.
			if(topMoveMergeArr.isEmpty())return;
			int rand=Utils.Random(topMoveMergeArr.size()-1,1).get(0);
			int pos=topMoveMergeArr.get(rand).byteValue();
			int[] position=Utils.getPoint(pos,rowCount);
			int bottomEdge=Utils.getIndex(rowCount-1, position[1],rowCount);
			newCardIndex=bottomEdge;
			
			steps++;
			for (Byte k : topMoveMergeArr) {
				int[] lPos=Utils.getPoint(k.byteValue(),rowCount);
				if(dataHolder.get(lPos[0], lPos[1])>0 && dataHolder.get(lPos[0]-1, lPos[1])>0)
					animArr.add(Utils.getIndex(lPos[0]-1, lPos[1],rowCount));
				int tMergeVal=(dataHolder.get(lPos[0], lPos[1])+dataHolder.get(lPos[0]-1, lPos[1]));
				if (gType!=GTYPE_NORMAL && dataHolder.get(lPos[0], lPos[1])>0 && dataHolder.get(lPos[0]-1, lPos[1])>0 && (tMergeVal ==2 || tMergeVal==4))
					tMergeVal=3;
				checkHighestPoint(tMergeVal);
				dataHolder.setData(lPos[0]-1, lPos[1], tMergeVal);
				//Push blocks which are below this one
				for (int i = lPos[0]; i < rowCount; i++) {
					if(i==rowCount-1)
						dataHolder.setData(i, lPos[1], 0);
					else
						dataHolder.setData(i, lPos[1], dataHolder.get(i+1, lPos[1]));
				}
			}
		}
		else if(direction==4){
			// Merges go down one row, the cells above shift down, and the new card enters on the
			// top row of the chosen column.
			if(bottomMoveMergeArr.isEmpty())return;
			int rand=Utils.Random(bottomMoveMergeArr.size()-1,1).get(0);
			int pos=bottomMoveMergeArr.get(rand).byteValue();
			int[] position=Utils.getPoint(pos,rowCount);
			int topEdge=Utils.getIndex(0,position[1],rowCount);
			newCardIndex=topEdge;
			
			steps++;
			for (Byte k : bottomMoveMergeArr) {
				int[] lPos=Utils.getPoint(k.byteValue(),rowCount);
				if(dataHolder.get(lPos[0], lPos[1])>0 && dataHolder.get(lPos[0]+1, lPos[1])>0)
					animArr.add(Utils.getIndex(lPos[0]+1, lPos[1],rowCount));
				int bMergeVal=(dataHolder.get(lPos[0], lPos[1])+dataHolder.get(lPos[0]+1, lPos[1]));
				if (gType!=GTYPE_NORMAL && dataHolder.get(lPos[0], lPos[1])>0 && dataHolder.get(lPos[0]+1, lPos[1])>0 && (bMergeVal ==2 || bMergeVal==4))
					bMergeVal=3;
				checkHighestPoint(bMergeVal);
				dataHolder.setData(lPos[0]+1, lPos[1], bMergeVal);
				//Push blocks which are above this one
				for (int i = lPos[0]; i >= 0; i--) {
					if(i==0)
						dataHolder.setData(i, lPos[1], 0);
					else
						dataHolder.setData(i, lPos[1], dataHolder.get(i-1, lPos[1]));
				}
			}
		}
		
		// Scoring and the new card use the shifted grid; addNewCard also draws the following card,
		// so nextCard stays one card ahead.
		updateScore();
		
		addNewCard(newCardIndex);
		
		//Refresh all blocks with the new data
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < rowCount; j++) {
				blockHolder.get(i, j).setValue(dataHolder.get(i, j),false);
				blockHolder.get(i, j).invalidate();
			}
		}
		
		// Recomputed last so that checkWin, getMoveBlocks and the next step see the new board.
		initMoveArrays();
	}
	
	/**
	 * On a new highest value, adds to extraCardDeck every unlock card whose threshold value/4
	 * reaches, records the top tier reached in pendingAchievement, and then adds one random extra
	 * to the current deck. Example: a first 48 gives 48/4=12, adding 6 and 12 and setting the tier
	 * to 2. A later new high re-adds every tier it passes, so lower extras gain copies and are
	 * drawn more often.
	 */
	public void checkHighestPoint(int value ){
		if(value>highestValue){
			highestValue=value;
			
			if(highestValue/4>=6){
				extraCardDeck.add(6);
				pendingAchievement=1;
			}
			if(highestValue/4>=12){
				extraCardDeck.add(12);
				pendingAchievement=2;
			}
			if(highestValue/4>=24){
				extraCardDeck.add(24);
				pendingAchievement=3;
			}
			if(highestValue/4>=48){
				extraCardDeck.add(48);
				pendingAchievement=4;
			}
			if(highestValue/4>=96){
				extraCardDeck.add(96);
				pendingAchievement=5;
			}
			
			if(extraCardDeck.size()>0)
				newCardDeck.add(extraCardDeck.get(Utils.Random(extraCardDeck.size()-1,1).get(0)));
		}
	}
	
	/**
	 * checkHighestPoint sets the tier again only on a new high that passes a threshold.
	 */
	public void resetAchievement(){
		pendingAchievement=0;
	}
	
	public byte getAchievement(){
		return pendingAchievement;
	}
	
	/**
	 * Refills an empty deck with four each of 1, 2 and 3, plus one random unlocked extra once any
	 * exist. It then moves a random card from the deck into nextCard, so the basic cards are dealt
	 * as a shuffled set of twelve.
	 */
	public void initNextCard(){
		Utils.logData("Initializing card deck");
		if(newCardDeck.isEmpty()){
			for (int i = 1; i < 4; i++){
				for (byte j = 0; j < 4; j++)
					newCardDeck.add(i);
			}
			if(extraCardDeck.size()>0)
				newCardDeck.add(extraCardDeck.get(Utils.Random(extraCardDeck.size()-1,1).get(0)));
		}

		// The (int) cast selects List.remove(int index); with the boxed Integer, the call would
		// instead remove the first element equal to that value.
		nextCard=newCardDeck.remove((int) Utils.Random(newCardDeck.size()-1, 1).get(0));
		Utils.logData("Done nitializing card deck");
	}
	
	public int getNextCard(){
		return nextCard;
	}
	
	/**
	 * Writes the pending nextCard into the cell, then draws the following card; index is a flat
	 * cell index as built by Utils.getIndex.
	 */
	private void addNewCard(int index) {
		    int[] cardPos = Utils.getPoint(index,rowCount);
            dataHolder.setData(cardPos[0], cardPos[1], nextCard);
            initNextCard();
	}
	
	/**
	 * Zooms each cell that received a real merge in the last step and plays one blip if there was
	 * any, then clears the list so that a repeat call does nothing.
	 */
	public void animateMerges() {
		
		for (Byte p : animArr) {
			int[] pos=Utils.getPoint(p.byteValue(),rowCount);
			Animation zoomanim = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
			blockHolder.get(pos[0], pos[1]).startAnimation(zoomanim);
		}
		
		if(animArr.size()>0)
			startPlaying(SOUND_BLIP);
		
		animArr.clear();
	}
	
	/**
	 * Slides the new card in from the side that matches direction, then clears newCardIndex, which
	 * also stops undoMove from placing a card after this point.
	 */
	public void animateNewCard(byte direction){
		
		if(newCardIndex!=-1){
			if(direction==1){
				int[] pos=Utils.getPoint(newCardIndex,rowCount);
				Animation anim=AnimationUtils.loadAnimation(context, R.anim.move_right);
				blockHolder.get(pos[0], pos[1]).startAnimation(anim);
			}
			else if(direction==2){
				int[] pos=Utils.getPoint(newCardIndex,rowCount);
				Animation anim=AnimationUtils.loadAnimation(context, R.anim.move_left);
				blockHolder.get(pos[0], pos[1]).startAnimation(anim);
			}
			else if(direction==3){
				int[] pos=Utils.getPoint(newCardIndex,rowCount);
				Animation anim=AnimationUtils.loadAnimation(context, R.anim.move_top);
				blockHolder.get(pos[0], pos[1]).startAnimation(anim);
			}
			else if(direction==4){
				int[] pos=Utils.getPoint(newCardIndex,rowCount);
				Animation anim=AnimationUtils.loadAnimation(context, R.anim.move_bottom);
				blockHolder.get(pos[0], pos[1]).startAnimation(anim);
			}
		}
		
		newCardIndex=-1;
	}
	
	/**
	 * Rebuilds the merge cells and moving blocks for each direction. A cell can move when it holds
	 * a card and its neighbour that way is empty, forms the 1 and 2 pair, or equals it above 2;
	 * non-normal types also allow 1 with 1 and 2 with 2. Each line is scanned from the cell beside
	 * the leading edge backward. Once a cell qualifies, it and every non-empty cell behind it are
	 * listed and skipped, so each line yields at most one merge cell, the one nearest the edge.
	 */
	public void initMoveArrays(){
	
		rightMoveArr.clear();
		leftMoveArr.clear();
		topMoveArr.clear();
		bottomMoveArr.clear();
		rightMoveMergeArr.clear();
		leftMoveMergeArr.clear();
		topMoveMergeArr.clear();
		bottomMoveMergeArr.clear();
		
		boolean canMerge=false;
        
		//Legend: i is movement direction pointer, j is cross sectional pointer 
		for (int i = rowCount-2; i >=0 ; i--) {
			for (int j = 0; j < rowCount; j++) {
				byte mPos=(byte)((rowCount*j)+(i));
				if(!rightMoveArr.contains(blockHolder.get(j, i))){
					int myval=dataHolder.get(j, i);
					int valToCompare=dataHolder.get(j, i+1);
					canMerge=false;
					if(gType==GTYPE_NORMAL){
						if((myval>0 && valToCompare==0)
								|| (myval==1 && valToCompare==2)
								|| (myval==2 && valToCompare==1)
								|| (myval>2 && myval==valToCompare)
								)
							canMerge=true;
					}
					else{
						if((myval>0 && valToCompare==0)
								|| (myval==1 && valToCompare==2)
								|| (myval==2 && valToCompare==1)
								|| (myval>2 && myval==valToCompare)
								|| (myval==1 && valToCompare==1)
								|| (myval==2 && valToCompare==2)
								)
							canMerge=true;
					}
					if(canMerge==true){
						rightMoveMergeArr.add(mPos);
						// Every non-empty block from this cell back to column 0 moves with it,
						// even past an empty gap, matching the shift in doStepAndShowBlocks.
						for (int k=i; k>=0;k--) {
							if(dataHolder.get(j, k)>0 && !rightMoveArr.contains(blockHolder.get(j, k)))
								rightMoveArr.add(blockHolder.get(j, k));
						}//k
					}//merge
				}//Already added
			}//j
		}//i
		
		// Left: walks columns from 1 upward and compares each with column i-1, so the recorded
		// cell is the leftmost movable one in its row.
		for (byte i = 1; i < rowCount; i++) {
			for (byte j = 0; j < rowCount; j++) {
				byte mPos=(byte)((rowCount*j)+(i));
				if(!leftMoveArr.contains(blockHolder.get(j, i))){
					int myval=dataHolder.get(j, i);
					int valToCompare=dataHolder.get(j, i-1);
					canMerge=false;
					if(gType==GTYPE_NORMAL){
						if((myval>0 && valToCompare==0)
								|| (myval==1 && valToCompare==2)
								|| (myval==2 && valToCompare==1)
								|| (myval>2 && myval==valToCompare)
								)
							canMerge=true;
					}
					else{
						if((myval>0 && valToCompare==0)
								|| (myval==1 && valToCompare==2)
								|| (myval==2 && valToCompare==1)
								|| (myval>2 && myval==valToCompare)
								|| (myval==1 && valToCompare==1)
								|| (myval==2 && valToCompare==2)
								)
							canMerge=true;
					}
					if(canMerge==true){
						leftMoveMergeArr.add(mPos);
						for (int k = i; k < rowCount; k++) {
							if(dataHolder.get(j, k)>0 && !leftMoveArr.contains(blockHolder.get(j, k)))
								leftMoveArr.add(blockHolder.get(j, k));
						}//k
					}
				}//Already added
			}//j
		}//i
		
		// Top: walks rows from 1 downward and compares each with row i-1; here mPos is
		// i*rowCount+j because i is the row.
		for (byte i = 1; i < rowCount; i++) {
			for (byte j = 0; j < rowCount; j++) {
				byte mPos=(byte)((rowCount*i)+(j));
				if(!topMoveArr.contains(blockHolder.get(i, j))){
					int myval=dataHolder.get(i, j);
					int valToCompare=dataHolder.get(i-1, j);
					canMerge=false;
					if(gType==GTYPE_NORMAL){
						if((myval>0 && valToCompare==0)
								|| (myval==1 && valToCompare==2)
								|| (myval==2 && valToCompare==1)
								|| (myval>2 && myval==valToCompare)
								)
						canMerge=true;
					}
					else{
						if((myval>0 && valToCompare==0)
								|| (myval==1 && valToCompare==2)
								|| (myval==2 && valToCompare==1)
								|| (myval>2 && myval==valToCompare)
								|| (myval==1 && valToCompare==1)
								|| (myval==2 && valToCompare==2)
								)
							canMerge=true;
					}
					if(canMerge==true){
						topMoveMergeArr.add(mPos);
						for (int k = i; k < rowCount; k++) {
							if(dataHolder.get(k, j)>0 && !topMoveArr.contains(blockHolder.get(k, j)))
								topMoveArr.add(blockHolder.get(k, j));
						}//k
					}
				}//Already added
			}//j
		}//i
		
		// Bottom: walks rows from rowCount-2 up to 0 and compares each with row i+1.
		for (int i = rowCount-2; i >=0 ; i--) {
			for (int j = 0; j < rowCount; j++) {
				byte mPos=(byte)((rowCount*i)+(j));
				if(!bottomMoveArr.contains(blockHolder.get(i, j))){
					int myval=dataHolder.get(i, j);
					int valToCompare=dataHolder.get(i+1, j);
					canMerge=false;
					if(gType==GTYPE_NORMAL){
						if((myval>0 && valToCompare==0)
								|| (myval==1 && valToCompare==2)
								|| (myval==2 && valToCompare==1)
								|| (myval>2 && myval==valToCompare)
								)
								canMerge=true;
					}
					else{
						if((myval>0 && valToCompare==0)
								|| (myval==1 && valToCompare==2)
								|| (myval==2 && valToCompare==1)
								|| (myval>2 && myval==valToCompare)
								|| (myval==1 && valToCompare==1)
								|| (myval==2 && valToCompare==2)
								)
						canMerge=true;
					}
					if(canMerge==true){
						bottomMoveMergeArr.add(mPos);
						for (int k = i; k >= 0; k--) {
							if(dataHolder.get(k, j)>0 && !bottomMoveArr.contains(blockHolder.get(k, j)))
								bottomMoveArr.add(blockHolder.get(k, j));
						}//k
					}
				}//Already added
			}//j
		}//i
	}
	
	/**
	 * Returns the live list for the direction, not a copy, so its contents change at the next
	 * initMoveArrays; any other direction gets a new empty list.
	 */
	public ArrayList<KudosuBlock> getMoveBlocks(byte direction){
		if(direction ==1){
			return rightMoveArr;
		}
		else if(direction ==2){
			return leftMoveArr;
		}
		else if(direction ==3){
			return topMoveArr;
		}
		else if(direction ==4){
			return bottomMoveArr;
		}
		else 
			return new ArrayList<KudosuBlock>();
	}
	
	/**
	 * Pixel distance between neighbouring cell views, taken from the top-left cell and its right
	 * and lower neighbours; the views must already be laid out for the positions to mean anything.
	 */
	public float[] getSeparationDimensions(){
		KudosuBlock k1= blockHolder.get(0, 0);
		KudosuBlock k2= blockHolder.get(0, 1);
		KudosuBlock k3= blockHolder.get(1, 0);

		float horizontalSep=k2.getX()-k1.getX();
		float verticalSep=k3.getY()-k1.getY();
		float retVal[]={horizontalSep,verticalSep};

		return retVal;
	}
	
	public void captureLocForAllBlocks() {
		for (byte i = 0; i < rowCount; i++) {
			for (byte j = 0; j < rowCount; j++) {
				blockHolder.get(i, j).captureLoc();
			}
		}
	}
	
	/**
	 * Stores the best earlier score in prevScore, then rescores the board: each card of 3 or more
	 * is worth 3 to the power floor(log2(value/3))+2, with value/3 in integer division. Example: 3
	 * gives 9, 6 gives 27, 12 gives 81.
	 */
	public void updateScore() {
		if(gameScore>prevScore)prevScore=gameScore;
		gameScore=0;
		
		for (byte i = 0; i < rowCount; i++) {
			for (byte j = 0; j < rowCount; j++) {
				if(dataHolder.get(i, j)>=3){
					int exp=(int)(Math.log(dataHolder.get(i,j)/3)/Math.log(2));
					gameScore+=Math.pow(3, exp+2);
				}
			}
		}
		
		Utils.logData("Prev "+prevScore+", current "+gameScore);
		// prevScore is the running best, so dropping and climbing back over a mark already passed
		// earns nothing; crossing any listed mark marks the undo bonus.
		if(gameScore > prevScore){
			if((prevScore<=5000 && gameScore>5000)|| 
					(prevScore<=10000 && gameScore>10000)||
					(prevScore<=15000 && gameScore>15000)||
					(prevScore<=20000 && gameScore>20000)||
					(prevScore<=25000 && gameScore>25000)||
					(prevScore<=30000 && gameScore>30000)||
					(prevScore<=40000 && gameScore>40000)||
					(prevScore<=50000 && gameScore>50000)||
					(prevScore<=60000 && gameScore>60000)||
					(prevScore<=70000 && gameScore>70000)||
					(prevScore<=80000 && gameScore>80000)||
					(prevScore<=90000 && gameScore>90000))
			{
				Utils.logData("Setting undobonus eligible");
				setUndoBonusEligible(true);
			}
		}
	}
	
	public int getScore(){
		return gameScore;
	}
	
	/**
	 * True once no direction has a merge cell, meaning the board allows no further move; it reads
	 * the lists from the last initMoveArrays.
	 */
	public boolean checkWin() {
		if( rightMoveMergeArr.size()+leftMoveMergeArr.size()+topMoveMergeArr.size()+bottomMoveMergeArr.size()==0)
			return true;
		return false;
	}
	
	public void printData(){
	}
	
	public ArrayList2D<Integer> getDataHolder() {
		return dataHolder;
	}
	
	/**
	 * Replaces the grid without recomputing moves or views; call initMoveArrays before the next
	 * step, because doStepAndShowBlocks reads the lists it builds.
	 */
	public void setDataHolder(ArrayList2D<Integer> dataHolder) {
		this.dataHolder = dataHolder;
	}


	/**
	 * No snapshots are taken while this is 0.
	 */
	public void setMaxUndos(int maxUndo) {
		this.maxUndos=maxUndo;
	}
	/**
	 * Returns the undos remaining, the same counter that undoMove decrements.
	 */
	public int getUndoCount() {
		return this.maxUndos;
	}
	/**
	 * Restores the newest snapshot, then rescores and refreshes the views and move lists. If the
	 * last step's card has not been animated yet, the pending nextCard is written into that cell
	 * of the restored board. Each use costs one from maxUndos; with no undos or snapshots left, it
	 * only shows a toast.
	 */
	public void undoMove(){
		
		//Do this only if undo is enabled, and undo remaining
		if(maxUndos>0 && undoArr.size()>0){
			
			dataHolder=Utils.IntArr2ArrayList2D(undoArr.remove(undoArr.size()-1),rowCount);
			
			updateScore();
			
			if(newCardIndex!=-1)
				addNewCard(newCardIndex);
			
			//Refresh all blocks with the restored data
			for (int i = 0; i < rowCount; i++) {
				for (int j = 0; j < rowCount; j++) {
					blockHolder.get(i, j).setValue(dataHolder.get(i, j),false);
					blockHolder.get(i, j).invalidate();
				}
			}
			
			initMoveArrays();
			
			maxUndos--;
		}
		else
			Toast.makeText(context, "No undo left!!", Toast.LENGTH_SHORT).show();
		
	}

	public void setUndoBonusEligible(boolean undoBonusEligible) {
		this.undoBonusEligible = undoBonusEligible;
	}
	
	public boolean getUndoBonusEligible(){
		return this.undoBonusEligible;
	}

	
	/**
	 * Replaces every cell view with a new one built with the extra true argument. Later getView
	 * calls return the new views, so nothing set on the old views carries over.
	 */
	public void fixBlockHeightForWin(){
		for (int i = 0; i < gridCount; i++) {
			int[] position = Utils.getPoint(i, rowCount);
			if(bgMode==BLOCK_BG){
				KudosuBlockBg kb=new KudosuBlockBg(context, gLevel, gTheme,true);
				bgBlockHolder.setData(position[0], position[1], kb);
			}
			else{
				KudosuBlock kb=new KudosuBlock(context,gType, gLevel, gTheme,true);
				blockHolder.setData(position[0], position[1], kb);
			}
		}
	}
	
	/*
	 * -- Media Player functionalities --
	 * 
	 */
	
	public void stopPlaying() {
		
		// Stops and releases the current player. Any exception is swallowed, including the one
		// from a null player before the first sound, so callers may invoke it when no player
		// exists.
		try{
			player.stop();
			player.release();
		}catch (Exception e) {
		}
	}
	
	public void startPlaying(int sound) {
		
		// Plays only when the application's sound setting is on, which needs context to be an
		// Activity whose application is a KudosuApplication; any failure is swallowed. A new
		// player is made while one is still playing or when the sound differs from lastSound;
		// otherwise the player rebuilt at the last completion is started.
		try{
		if(((KudosuApplication)(((Activity)context).getApplication())).getSoundEnabled()){
			if(player!=null && player.isPlaying()){
				stopPlaying();
				player=MediaPlayer.create(context,sound);
				player.setLooping(false);
			}else if(lastSound!=sound){
				stopPlaying();
				player=MediaPlayer.create(context,sound);
				player.setLooping(false);
			}
			
			if(player!=null)
				player.start();
			
			lastSound=sound;
			
			// On completion the player is released and rebuilt for the same sound, so a later call
			// for that sound can start it directly.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					try{
					stopPlaying();
					player = MediaPlayer.create(context,lastSound);
					player.setLooping(false);
					}catch (Exception e) {
						
					}
				}
			});
				
			}
		}catch (Exception e) {
			
		}
	}

	/**
	 * Frees the player and sets lastSound to -2, so the next startPlaying builds a new player
	 * instead of starting a null one.
	 */
	public void releasePlayer() {
		if(player!=null){
			try{
			if (player.isPlaying()) {
				stopPlaying();
			}
			player.release();
			player=null;
			}catch (Exception e) {
			}
		}
		
		lastSound=-2;
	}

	public void diagnoseBlock(int blockNum) {
		// blockNum is a flat cell index, converted the same way as in getView.
		int[] blockPos=Utils.getPoint(blockNum, rowCount);
		blockHolder.get(blockPos[0], blockPos[1]).diagnose();
	}


}
