/*
 * Generates spoken random poetry from a weighted grammar. Bracketed nonterminals such as
 * [SENTENCE], [N] and [P] expand into lines, and their 'hotspot' slots are filled with the names
 * of game objects. processLogic creates those game objects from the hotspot service and ages them
 * by signal strength. Each tick of processLogic refreshes the objects and the active-hotspot list,
 * and posts a hotspot summary to the UI every tenth tick. After enough ticks it calls
 * generateNewPoemLine, which expands, cleans and speaks a line with random language, pitch and
 * rate, then appends it to a text view. The services, TextToSpeech and views come in through
 * setters, and startGame must load the rules before any expansion yields more than 'zzzz ... '.
 */
package com.talrefen.andorDada;

import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;
import java.util.Random;
import java.util.Vector;

/**
 * All game and poem state lives in public mutable fields shared by the setters, processLogic and
 * the Runnables it posts, so the logic caller and the handler's thread work on the same objects.
 */
public class GameLogic {
	
	public TextToSpeech mTts;
	public float gameVersion = 0.970f;	
	/**
	 * Set to 'menu', 'game' or 'gameover' by menuGame, startGame and stopGame.
	 */
	public String status = "menu";
	public String statusSub = "";
	/**
	 * Number of processLogic ticks between poem lines: logicCounter must exceed this value, so
	 * with 200 a line comes every 201 ticks.
	 */
	public int speedForNewLine = 200;
	/**
	 * startTime is set by startGame and is the base for survivedTimeSecs; waitingTillCurrent is a
	 * wall-clock deadline in milliseconds that processLogic compares against to clear waitingFlag.
	 */
	public long startTime, waitingTillCurrent = 0;
	public boolean waitingFlag = false;
	public int score = 0;
	public int survivedTimeSecs = 0;
	public float shield = 100;
	public int historyScore = 0;
	public int historySurvivedTimeSecs = 0;
	public float cristalAlpha = 0;
	public int screenSizeWidth = 320;
	public int screenSizeHeight = 480;
	
	public int touchStartPositionY = 100; 
	public int touchStopPositionY = 150; 
	
	public boolean debugGameObjectsInDraw = false;
	public HotspotService hotspotServiceObject;
	public GameObjectService gameobjectServiceObject;
	
	public boolean flagmTts = false;
	public String strDebug = "";
	String  oneLinePoem = "";
	/**
	 * random drives only the rule choice in parseRuleRecursive; rnd drives hotspot picks,
	 * positions, speech settings and line breaks.
	 */
	Random random = new Random();
	Random rnd = new Random();
	public SoundManager soundmanagerObject;
	/**
	 * Flipped by togglePause; while false, processLogic still updates hotspots but neither
	 * advances logicCounter nor generates lines.
	 */
	public boolean isGenerating = true;
	/**
	 * Only 'story' and 'instantpoem' replace hotspot atoms and let processLogic generate lines;
	 * with 'friends' or any other value a hotspot atom comes out as the literal word 'hotspot'.
	 */
	public String poemType = "story";

	public String stringPoem = "";
	/**
	 * Grammar rules in insertion order; Vector(3,3) starts with room for three and grows by three.
	 * Duplicates are kept and act as weights for the uniform random choice in parseRuleRecursive.
	 */
	public Vector vecRules = new Vector(3,3);
	
	/**
	 * Also sets flagmTts, but generateNewPoemLine tests mTts itself for null, so speech is skipped
	 * while no engine has been passed here.
	 */
	public void setTextToSpeech(TextToSpeech imTts) {
		mTts = imTts;
		Log.v("andor", "TextToSpeech.set()"+mTts);
		flagmTts = true;
	}
	public void setHotspotService(HotspotService ihotspotServiceObject) {
		this.hotspotServiceObject = ihotspotServiceObject;
	}
	
	public void setGameObjectService(GameObjectService igameobjectServiceObject) {
		this.gameobjectServiceObject = igameobjectServiceObject;
	}
	
	public void setSoundManager(SoundManager isoundmanagerObject) {
		this.soundmanagerObject = isoundmanagerObject;
	}
	
	/**
	 * Must run before setPoemType, which writes to guiTextPoem without a null check; the poem view
	 * and its scroll view are stored together, and generateNewPoemLine scrolls whenever the text
	 * view is set.
	 */
	public void setGuiElement(TextView iguiTextPoem, TextView iguiTextHotspots, ScrollView iguiTextPoemScrollView) {
		this.guiTextPoem = iguiTextPoem;
		this.guiTextPoemScrollView = iguiTextPoemScrollView;
		this.guiTextHotspots = iguiTextHotspots;
	}
	
	public void setPoemType(String ipoemType) {
		this.poemType = ipoemType;
	    // The run of spaces is the same text generateNewPoemLine writes before its first line, so
	    // switching type starts the view afresh.
	    this.guiTextPoem.setText("                       ");
	}
	
	public void togglePause() {
		isGenerating = !isGenerating;
	}
	
	
	
	
	
	
	public void initSomeHotspots() {
	}
	
	
	/**
	 * Opens a 2000 ms wait; processLogic clears waitingFlag on the first tick after the deadline.
	 */
	public void menuGame() {
		status = "menu";
		waitingTillCurrent = System.currentTimeMillis()+2000;
		waitingFlag = true;
	}
	
	
	/**
	 * Resets per-game state and loads the grammar. addRules appends to vecRules without clearing
	 * it, so each further start adds another full copy of every rule; the relative weights of the
	 * rules stay the same.
	 */
	public void startGame() {		
		status = "game";
		stringPoem = "";
		shield = 100;		
		startTime = System.currentTimeMillis();
		strDebug = "DEBUG_ ";
		addRules();
	}
	
	
	/**
	 * Keeps the final score and survival time in the history fields, then starts a 3000 ms wait
	 * that processLogic clears.
	 */
	public void stopGame() {
		status = "gameover";
		historyScore = score;
		historySurvivedTimeSecs = survivedTimeSecs;
		
		waitingTillCurrent = System.currentTimeMillis()+3000;
		waitingFlag = true;
	}



	/**
	 * Expands leftHand by picking one matching rule at random, splitting its right side on single
	 * spaces and handling each atom in turn. Bracketed atoms recurse, atoms starting with
	 * 'hotspot' become a game object name, and other atoms are copied. Every atom is followed by
	 * one space, so 'This is [N] !' with [N] -> 'fish' gives 'This is fish  ! ', because the inner
	 * call adds its own trailing space; cleanString later turns this into 'this is fish! '.
	 */
	public String parseRuleRecursive(String leftHand, boolean pluralFlag, boolean thirdPersonFlag, boolean isPerson, int depth) {
		
		String retVal = "";
		Vector vec = getRule(leftHand, pluralFlag, thirdPersonFlag, isPerson);
		
		if(vec.size()>0) {
			// Uniform pick over the matches, so a rule added n times is n times as likely; the 15
			// copies of 'This is [N] !' weigh 15 against each single sentence.
			int doThis = random.nextInt(vec.size());
			Rule ruleObj = (Rule)vec.elementAt(doThis);
			
			String rightHandValue = ruleObj.ruleRightHand;
			
			
			// Splitting on one space keeps multi-word terminals as separate atoms; split drops
			// trailing empty strings, so 'super bird ' yields just 'super' and 'bird'.
			String[] arr = rightHandValue.split(" ");
			
			for(int z=0;z<arr.length;z++) {
				boolean flagDoRecursive = false; 
				int depthNext = depth;
				String atom = arr[z];
				
				// An atom counts as a nonterminal when it contains "[" anywhere; an atom with no rule
				// of its name expands to "zzzz ... ".
				if(atom.indexOf("[")!=-1) {
					// guard against endless recursion of the grammar
					depthNext = depth+1;
					// Each bracketed atom adds one level. Past 80 levels the whole expansion
					// returns this fixed text instead of the partial result. Self-referencing
					// rules such as "[N] , [N] , [N]" or "massage [P]" can otherwise nest without
					// end.
					if(depthNext>80) return "Oh no - no more anna!";
					
					flagDoRecursive = true;
				}
				if(flagDoRecursive) {
					// The atom itself becomes the next left side, so it must equal a rule's left
					// side exactly, brackets included; the three flags pass down unchanged.
					retVal += parseRuleRecursive(atom, pluralFlag, thirdPersonFlag, isPerson, depthNext); 
				} else {										
						if(atom.indexOf("hotspot")==0) {
							// story
							if(poemType.equals("story")) {
								// nextInt needs a positive bound, so at least one game object must
								// exist whenever a hotspot atom is expanded in story mode.
								int sizeAll = gameobjectServiceObject.countGameObjects();
								int index = rnd.nextInt(sizeAll);
								GameObject gob = gameobjectServiceObject.getGameObjectAt(index);
								
								int rndIndex = rnd.nextInt(100);
								
								// rndIndex 80..99, a 20% chance, may swap the fresh pick for a
								// recent one, but only once vecHistory holds more than four
								// entries.
								if(rndIndex>=80) {
									if(vecHistory.size()>4) {
										// nextInt(3) gives 0, 1 or 2, so the index is size, size-1
										// or size-2; the range check discards size, so in that
										// third of cases the fresh pick stays, and otherwise one
										// of the last two history entries is reused.
										int indexHereHere = vecHistory.size()-rnd.nextInt(3);
										if(indexHereHere>=0 && indexHereHere<vecHistory.size()) {
											gob = (GameObject)vecHistory.elementAt(indexHereHere);
										}
									}
								}
								// Every substituted object is appended, reused ones included, so
								// objects named recently stay candidates for reuse.
								vecHistory.addElement(gob);					
										
								// Strips spaces, underscores, '!', '?' and '.' and turns '@' into
								// 'at', so a name like 'Cafe @ Home_1.' becomes 'CafeatHome1';
								// cleanString later lowercases it and drops the digit.
								atom = ""+gob.gameobjectName;
								atom = replace(atom," ","");
								atom = replace(atom,"_","");
								atom = replace(atom,"!","");
								atom = replace(atom,"@","at");
								atom = replace(atom,"?","");
								atom = replace(atom,".","");
								
								// [P] -> taste -> "tasteez"
								atom = createCorrectName(atom, leftHand , pluralFlag,  thirdPersonFlag, isPerson);
							} 
							
							if(poemType.equals("friends")) {								
							}
							
														
							// Starts from a random game object as a fallback, then replaces it
							// with a random entry of vecActualHotspots, the objects processLogic
							// found with positive strength, whenever that list is not empty.
							if(poemType.equals("instantpoem")) {
								int sizeAll = gameobjectServiceObject.countGameObjects();
								int index = rnd.nextInt(sizeAll);
								GameObject gob = gameobjectServiceObject.getGameObjectAt(index);
								rnd.nextInt(100);
								
								Log.v("andor", "vecActualHotspots: "+vecActualHotspots.size());
								if(vecActualHotspots.size()>0) {
									int zMax = vecActualHotspots.size();
									int indexHere =  rnd.nextInt(zMax);
									gob = (GameObject)vecActualHotspots.elementAt(indexHere);
								}
								vecHistory.addElement(gob);					
										
								// Same name clean-up and suffixing as in story mode.
								atom = ""+gob.gameobjectName;
								atom = replace(atom," ","");
								atom = replace(atom,"_","");
								atom = replace(atom,"!","");
								atom = replace(atom,"@","at");
								atom = replace(atom,"?","");
								atom = replace(atom,".","");
								
								// [P] -> taste -> "tasteez"
								atom = createCorrectName(atom, leftHand , pluralFlag,  thirdPersonFlag, isPerson);
								
							} 
							
							
						} 						
						retVal += atom;
				} 
				retVal += " ";
			} 
		} else {
			return "zzzz ... ";
		}
		return retVal;
	}
	
	// [P] -> taste -> "tasteez"
	public String createCorrectName(String iname, String terminal, boolean pluralFlag, boolean thirdPersonFlag, boolean isPerson) {
		if(terminal.equals("[P]")) {
			iname += "ez";
		}
		
		if(terminal.equals("[Inv]")) {
			iname += "ing";
		}
		
		if(terminal.equals("[Adv]")) {
			iname += "ly";
		}
		
		return iname;
	}
	
	/**
	 * Normalises a finished line: it lowercases first, then joins space-punctuation pairs,
	 * collapses double spaces and deletes '-', '_', '+' and all digits, so 'Gegen-Sätze' becomes
	 * 'gegensätze' and 'Überwut' reaches the umlaut check in generateNewPoemLine as 'überwut'.
	 */
	public String cleanString(String str) {
		String tmp = str.toLowerCase();
		tmp = replace(tmp," !","!");
		tmp = replace(tmp," ?","?");
		tmp = replace(tmp," .",".");
		// Because replace loops until no match remains, any run of spaces shrinks to one: three
		// spaces become two after one pass and one after the next.
		tmp = replace(tmp,"  "," ");
		tmp = replace(tmp,"-","");
		tmp = replace(tmp,"_","");
		tmp = replace(tmp,"+","");
		tmp = replace(tmp,"9","");
		tmp = replace(tmp,"8","");
		tmp = replace(tmp,"7","");
		tmp = replace(tmp,"6","");
		tmp = replace(tmp,"5","");
		tmp = replace(tmp,"4","");
		tmp = replace(tmp,"3","");
		tmp = replace(tmp,"2","");
		tmp = replace(tmp,"1","");
		tmp = replace(tmp,"0","");
		
		return tmp;
	}

	/**
	 * Calls String.replace, which already replaces every occurrence, again and again until search
	 * no longer occurs, so matches formed by a replacement are caught too. The counter stops after
	 * 1001 passes when a replacement keeps recreating its search text.
	 */
	public String replace(String str, String search, String replace ) {
		int br=0;
		while(str.indexOf(search)!=-1) {
			
			str = str.replace(search, replace);
			
			br++;
			if(br>1000) {
				break;
			}
		}
		return str;
	}
	
	/**
	 * Matches only on left side and pluralFlag. thirdPersonFlag and isPerson are passed in but not
	 * compared. Every stored rule uses pluralFlag false, so a lookup with true finds nothing.
	 */
	public Vector getRule(String ruleStart, boolean pluralFlag, boolean thirdPersonFlag, boolean isPerson) {
		
		// A fresh list is built per call from a scan of all rules, so each lookup costs time
		// linear in the rule count, and duplicates carry through as weights.
		Vector vecResult = new Vector();
		for(int z=0;z<vecRules.size();z++) {
			Rule ruleObj = (Rule)vecRules.elementAt(z);
			// Left sides compare exactly and case-sensitively, so '[n]' finds no rules.
			if(ruleObj.ruleLeftHand.equals(ruleStart) && ruleObj.pluralFlag == pluralFlag) {
				vecResult.add(ruleObj);
			}
		}		
		return vecResult;
	}
	
	/**
	 * Weights come from repetition: 90 of the 169 [N] rules and 60 of the 99 [P] rules are
	 * 'hotspot', so about half the nouns and three in five verbs become game object names. The
	 * [SENTENCE], [SP] and [NP] loops favour the structural forms in the same way.
	 */
	public void addRules() {
		
		// multiply sets both the copies of each structural [SENTENCE] form (3 × 60 = 180 rules)
		// and the number of hotspot [P] rules.
		int multiply = 60;
		
		for(int t=0;t<15;t++) {
		 addRuleByValue("[SENTENCE]", "This is [N] !", false, false, false);
		}
		
		for(int t=0;t<multiply;t++) {
			addRuleByValue("[SENTENCE]", "[SP] [O] .", false, false, false);
			addRuleByValue("[SENTENCE]", "[SP] .", false, false, false);
			addRuleByValue("[SENTENCE]", "[P] [O] !", false, false, false);
		}
		
		addRuleByValue("[SENTENCE]", "No!", false, false, false);
		addRuleByValue("[SENTENCE]", "Yes!", false, false, false);
		addRuleByValue("[SENTENCE]", "Ah [N] !", false, false, false);
		addRuleByValue("[SENTENCE]", "What the [N] !", false, false, false);
		addRuleByValue("[SENTENCE]", "Grr [N] !", false, false, false);
		addRuleByValue("[SENTENCE]", "You [N] poor bastard !", false, false, false);
		addRuleByValue("[SENTENCE]", "[N] shouts: ' [N] [Adj] !\'", false, false, false);
		for(int t=0;t<12;t++) { 
			addRuleByValue("[SENTENCE]", "just do [N] !" , false, false, false);
			addRuleByValue("[SENTENCE]", "[N] would [P] to [N] !" , false, false, false);
			addRuleByValue("[SENTENCE]", "smarter [Inv] !" , false, false, false);
			addRuleByValue("[SENTENCE]", "test [P] today !" , false, false, false);
			addRuleByValue("[SENTENCE]", "forever [Adj] !" , false, false, false);
			addRuleByValue("[SENTENCE]", "join [N] !" , false, false, false);
			addRuleByValue("[SENTENCE]", "lighten [Adv] !" , false, false, false);
			addRuleByValue("[SENTENCE]", "fresh [N] for [N] !" , false, false, false);
			addRuleByValue("[SENTENCE]", "it is about [Adj] not [Adj] !" , false, false, false);
			addRuleByValue("[SENTENCE]", "the new [N] !" , false, false, false);
			addRuleByValue("[SENTENCE]", "[N] that make the [N] !" , false, false, false);
			addRuleByValue("[SENTENCE]", "[N] your [N] region !" , false, false, false);
			addRuleByValue("[SENTENCE]", "you may not [Adj] but [Adj] !" , false, false, false);
			addRuleByValue("[SENTENCE]", "progressive like [N] !" , false, false, false);
			addRuleByValue("[SENTENCE]", "[N] \'s first [N] !" , false, false, false);
		}
		addRuleByValue("[SENTENCE]", "It never rains in [N] .", false, false, false);
		addRuleByValue("[SENTENCE]", "It never rains in Google earth .", false, false, false);
		addRuleByValue("[SENTENCE]", "It never [P] in [N] .", false, false, false);
		
		for(int t=0;t<15;t++) {
			addRuleByValue("[SENTENCE]", "Is [NP] ?", false, false, false);
			addRuleByValue("[SENTENCE]", "Are you [NP] ?", false, false, false);
		}
		addRuleByValue("[SENTENCE]", "You believe in [NP] ?", false, false, false);
		addRuleByValue("[SENTENCE]", "We can [N] , just [P] !", false, false, false);
		
		
		for(int t=0;t<20;t++) {
			addRuleByValue("[SP]", "[S] [P]", false, false, false);
			addRuleByValue("[SP]", "[S] [Adv] [P]", false, false, false);
			addRuleByValue("[S]", "[NP]" , false, false, false);
			addRuleByValue("[O]", "[NP]" , false, false, false);
			
			addRuleByValue("[NP]", "[N]" , false, false, false);
			addRuleByValue("[NP]", "[N]" , false, false, false);
			addRuleByValue("[NP]", "[Det] [N]" , false, false, false);
			addRuleByValue("[NP]", "[Det] [Adj] [N]" , false, false, false);
		}
		
		addRuleByValue("[Det]", "the", false, false, false);
		addRuleByValue("[Det]", "a", false, false, false);
		
		
		
		addRuleByValue("[N]", "ubik", false, false, false);
		addRuleByValue("[N]", "tunnel", false, false, false);
		addRuleByValue("[N]", "queen", false, false, false);
		addRuleByValue("[N]", "god", false, false, false);
		addRuleByValue("[N]", "person", false, false, false);
		addRuleByValue("[N]", "tristan", false, false, true);
		addRuleByValue("[N]", "hugo", false, false, true);
		addRuleByValue("[N]", "pissoir", false, false, true);
		addRuleByValue("[N]", "obo", false, false, true);
		addRuleByValue("[N]", "steckenpferd", false, false, true);
		addRuleByValue("[N]", "google earth", false, false, true);
		addRuleByValue("[N]", "california", false, false, true);
		addRuleByValue("[N]", "dada", false, false, false);
		
		int x;
		for(x=0;x<90;x++) {
			addRuleByValue("[N]", "hotspot", false, false, false);
		}
		
		addRuleByValue("[P]", "ubik", false, true, false);
		addRuleByValue("[P]", "go", false, true, false);
		addRuleByValue("[P]", "add", false, true, false);
		addRuleByValue("[P]", "take", false, true, false);
		addRuleByValue("[P]", "remove", false, true, false);
		addRuleByValue("[P]", "help", false, true, false);
		addRuleByValue("[P]", "unscrew", false, true, false);
		addRuleByValue("[P]", "screw", false, true, false);
		addRuleByValue("[P]", "jodel", false, true, false);
		addRuleByValue("[P]", "magazine", false, true, false);
		addRuleByValue("[P]", "roof", false, true, false);
		addRuleByValue("[P]", "lili marlene", false, true, false);
		addRuleByValue("[P]", "eat", false, true, false);
		addRuleByValue("[P]", "buy", false, true, false);
		addRuleByValue("[P]", "die", false, true, false);
		addRuleByValue("[P]", "sleep", false, true, false);
		addRuleByValue("[P]", "get", false, true, false);
		addRuleByValue("[P]", "love", false, true, false);
		addRuleByValue("[P]", "hit", false, true, false);
		addRuleByValue("[P]", "ubik", false, true, false);
		
		for(x=0;x<multiply;x++) {
			addRuleByValue("[P]", "hotspot", false, true, false);
		}
		
		
		
		addRuleByValue("[Adv]", "well", false, true, false);
		addRuleByValue("[Adv]", "nice", false, true, false);
		addRuleByValue("[Adv]", "extremely", false, true, false);
		addRuleByValue("[Adv]", "helpy", false, true, false);
		addRuleByValue("[Adv]", "likey", false, true, false);
		
		for(x=0;x<20;x++) {
			addRuleByValue("[Adv]", "hotspot", false, true, false);
		}
		// "smarter [Inv] !" needs an [Inv] rule; createCorrectName turns the hotspot name into "-ing".
		addRuleByValue("[Inv]", "hotspot", false, true, false);
		
		
		addRuleByValue("[Adj]", "green", false, true, false);
		addRuleByValue("[Adj]", "blue", false, true, false);
		addRuleByValue("[Adj]", "cool", false, true, false);
		addRuleByValue("[Adj]", "rare", false, true, false);
		addRuleByValue("[Adj]", "ubik", false, true, false);
		addRuleByValue("[Adj]", "quecksiblbrig", false, true, false);
		addRuleByValue("[Adj]", "vermerzt", false, true, false);
		addRuleByValue("[Adj]", "orange", false, true, false);
		addRuleByValue("[Adj]", "wonderer", false, true, false);
		addRuleByValue("[Adj]", "spritzig", false, true, false);
		
		for(x=0;x<30;x++) {
			addRuleByValue("[Adj]", "hotspot", false, true, false);
		}
		
		addRuleByValue("[N]", "letzte Lockerung", false, false, false);
		addRuleByValue("[N]", "blauer Affe", false, false, false);
		addRuleByValue("[N]", "tückische Strasse", false, false, false);
		addRuleByValue("[N]", "der grosse Coup", false, false, false);
		addRuleByValue("[N]", "Dandy", false, false, false);
		addRuleByValue("[N]", "Pfiff um die Ecke", false, false, false);
		addRuleByValue("[N]", "nackte Gedanken", false, false, false);
		addRuleByValue("[N]", "nackte Menschen", false, false, false);
		addRuleByValue("[N]", "Gegen-Sätze", false, false, false);
		addRuleByValue("[N]", "Überwut", false, false, false);
		addRuleByValue("[N]", "erhabene Rhetorik", false, false, false);
		addRuleByValue("[N]", "DaDaKlavier", false, false, false);
		addRuleByValue("[N]", "Nichtigkeiten sind ihm so kostbar", false, false, false);
		addRuleByValue("[N]", "[N] sind ihm so kostbar", false, false, false);
		addRuleByValue("[N]", "Flammkuchen", false, false, false);
		addRuleByValue("[N]", "Pantoffeln", false, false, false);
		addRuleByValue("[P]", "entkleiden", false, false, false);
		addRuleByValue("[P]", "rülpsen", false, false, false);
		addRuleByValue("[P]", "entkorken", false, false, false);
		addRuleByValue("[SENTENCE]", "Die Wahrheit leugnen .", false, false, false);
		addRuleByValue("[SENTENCE]", "Die [N] leugnen .", false, false, false);
		addRuleByValue("[SENTENCE]", "Und es wird irgendwie gelb .", false, false, false);
		addRuleByValue("[SENTENCE]", "Hier beginnt es nett zu flimmern .", false, false, false);
		addRuleByValue("[SENTENCE]", "Hier beginnt es nett zu [P] .", false, false, false);
		addRuleByValue("[SENTENCE]", "Da wackelt ja die [N] .", false, false, false);
		addRuleByValue("[NP]", "[N] and [N]", false, false, false);
		addRuleByValue("[N]", "Ladies and Gentlemen", false, false, false);
		addRuleByValue("[N]", "Ideal, ideal, ideal", false, false, false);
		addRuleByValue("[N]", "Knowledge, knowledge, knowledge", false, false, false);
		addRuleByValue("[N]", "Boomboom, boomboom, boomboom", false, false, false);
		addRuleByValue("[N]", "[N] , [N] , [N]", false, false, false);
		addRuleByValue("[N]", "disaster", false, false, false);
		addRuleByValue("[N]", "fireball", false, false, false);
		addRuleByValue("[N]", "excrement ball", false, false, false);
		addRuleByValue("[N]", "dandy", false, false, false);
		addRuleByValue("[N]", "high heels", false, false, false);
		addRuleByValue("[N]", "elegant shoe", false, false, false);
		addRuleByValue("[N]", "wheel", false, false, false);
		addRuleByValue("[N]", "icemaker", false, false, false);
		addRuleByValue("[N]", "carpet fetish", false, false, false);
		addRuleByValue("[N]", "nylon fetish", false, false, false);
		addRuleByValue("[N]", "bra", false, false, false);
		addRuleByValue("[N]", "cloud", false, false, false);
		addRuleByValue("[N]", "champagne", false, false, false);
		addRuleByValue("[N]", "wind", false, false, false);
		addRuleByValue("[N]", "Arp", false, false, false);
		addRuleByValue("[N]", "Ball", false, false, false);
		addRuleByValue("[N]", "Tzara", false, false, false);
		addRuleByValue("[N]", "Serner", false, false, false);
		addRuleByValue("[N]", "Janco", false, false, false);
		addRuleByValue("[N]", "Hausmann", false, false, false);
		addRuleByValue("[N]", "Dada Soiree", false, false, false);
		addRuleByValue("[N]", "simultaneous poem", false, false, false);
		addRuleByValue("[N]", "Word Dada", false, false, false);
		addRuleByValue("[N]", "Sound Poems", false, false, false);
		addRuleByValue("[N]", "existence", false, false, false);
		addRuleByValue("[N]", "Oulipiste", false, false, false);
		addRuleByValue("[N]", "shampoo", false, false, false);
		addRuleByValue("[N]", "wet hair", false, false, false);
		addRuleByValue("[N]", "fish", false, false, false);
		addRuleByValue("[N]", "sensation", false, false, false);
		addRuleByValue("[N]", "peppermint panties", false, false, false);
		addRuleByValue("[N]", "super bird ", false, false, false);
		addRuleByValue("[N]", "song", false, false, false);
		addRuleByValue("[N]", "Merz", false, false, false);
		addRuleByValue("[N]", "Lampedikrr", false, false, false);
		addRuleByValue("[SENTENCE]", "Brr Bredikekke .", false, false, false);
		addRuleByValue("[N]", "Briiniian", false, false, false);
		addRuleByValue("[N]", "Ba Baa", false, false, false);
		addRuleByValue("[N]", "Rondo", false, false, false);
		addRuleByValue("[N]", "movement", false, false, false);
		addRuleByValue("[N]", "bra", false, false, false);
		addRuleByValue("[N]", "Kri Krise", false, false, false);
		addRuleByValue("[N]", "Lollipop", false, false, false);
		addRuleByValue("[N]", "Klopp", false, false, false);
		addRuleByValue("[N]", "Flop", false, false, false);
		addRuleByValue("[N]", "hair gel", false, false, false);
		addRuleByValue("[P]", "massage thoroughly", false, false, false);
		addRuleByValue("[P]", "massage [P]", false, false, false);
		addRuleByValue("[P]", "leave in two minutes", false, false, false);
		addRuleByValue("[P]", "rinse", false, false, false);
		addRuleByValue("[P]", "repeat", false, false, false);
		addRuleByValue("[P]", "taste", false, false, false);
		addRuleByValue("[SENTENCE]", "double your [N] .", false, false, false);
		addRuleByValue("[P]", "double your pleasure .", false, false, false);
		addRuleByValue("[P]", "satisfy", false, false, false);
		addRuleByValue("[SENTENCE]", "eat out of a tub .", false, false, false);
		addRuleByValue("[SENTENCE]", "eat out of a [N] .", false, false, false);
		addRuleByValue("[P]", "split", false, false, false);
		addRuleByValue("[P]", "cherry drop", false, false, false);
		addRuleByValue("[P]", "conceive ", false, false, false);
		addRuleByValue("[P]", "conceive an object", false, false, false);
		addRuleByValue("[P]", "move", false, false, false);
		addRuleByValue("[P]", "to be excentrique", false, false, false);
		addRuleByValue("[P]", "spit in [N]", false, false, false);
		addRuleByValue("[P]", "let go", false, false, false);
		addRuleByValue("[SENTENCE]", "They are grrreat!", false, false, false);
		addRuleByValue("[SENTENCE]", "They are grrr [Adj] !", false, false, false);
		addRuleByValue("[SENTENCE]", "They are [Adj] !", false, false, false);
		addRuleByValue("[SENTENCE]", "Got oranges?", false, false, false);
		addRuleByValue("[SENTENCE]", "Got [N] ?", false, false, false);
		addRuleByValue("[SENTENCE]", "Got milk?", false, false, false);
		addRuleByValue("[SENTENCE]", "Got wine?", false, false, false);
		addRuleByValue("[SENTENCE]", "Got [N] ?", false, false, false);
		addRuleByValue("[SENTENCE]", "One for you!", false, false, false);
		addRuleByValue("[SENTENCE]", "One for [N] !", false, false, false);
		addRuleByValue("[SENTENCE]", "Two for me!", false, false, false);
		addRuleByValue("[SENTENCE]", "Arrest [N] !", false, false, false);
		addRuleByValue("[SENTENCE]", "The Admiral is looking for a house to rent .", false, false, false);
		addRuleByValue("[SENTENCE]", "The [N] is looking for a house to [P] .", false, false, false);
		addRuleByValue("[SENTENCE]", "Flight out of time .", false, false, false);
		addRuleByValue("[SENTENCE]", "Flight out of [NP] .", false, false, false);
		addRuleByValue("[SENTENCE]", "The Optophonetic Dawn .", false, false, false);
		addRuleByValue("[SENTENCE]", "pppppp !", false, false, false);
		addRuleByValue("[SENTENCE]", "everyone is his own football .", false, false, false);
		addRuleByValue("[SENTENCE]", "everyone is his own [N] .", false, false, false);
		addRuleByValue("[SENTENCE]", "How many [N] does it take to change a [N] ?", false, false, false);
		addRuleByValue("[SENTENCE]", "How many Surrealists does it take to change a lightbulb?", false, false, false);
		addRuleByValue("[SENTENCE]", "Der Dichter kraeht, flucht, seufzt, stottert .", false, false, false);
		addRuleByValue("[SENTENCE]", "Der Dichter [P] , [P] , [P] , [P] .", false, false, false);
		addRuleByValue("[SENTENCE]", "Der [N] kraeht, flucht, seufzt, stottert .", false, false, false);
		addRuleByValue("[SENTENCE]", "[N] kraeht, flucht, seufzt, stottert .", false, false, false);
		addRuleByValue("[SENTENCE]", "Der Masse ist Kunst und Geist wurscht .", false, false, false);
		addRuleByValue("[SENTENCE]", "[N] ist [N] und [N] wurscht .", false, false, false);
		addRuleByValue("[SENTENCE]", "Uns auch .", false, false, false);
		addRuleByValue("[SENTENCE]", "Ihr Bananenesser !", false, false, false);
		addRuleByValue("[SENTENCE]", "[N] sind ihr so [Adj] .", false, false, false);
		addRuleByValue("[SENTENCE]", "The Bride wants [Adj] [N] .", false, false, false);
		addRuleByValue("[SENTENCE]", "The Groom [P] [Adj] [N] .", false, false, false);
		addRuleByValue("[SENTENCE]", "Dadaists never [P] [Adj] [N] .", false, false, false);
	}
	
	/**
	 * Builds one Rule from the values and appends it; rules are never merged, so repeated calls
	 * raise that rule's weight.
	 */
	public void addRuleByValue(String strRuleLeft, String strRuleRight, 
			boolean pluralFlag, boolean thirdPersonFlag, boolean isPerson) {
		Rule ruleObj = new Rule();
		ruleObj.ruleLeftHand = strRuleLeft;
		ruleObj.ruleRightHand = strRuleRight;
		ruleObj.thirdPersonFlag = thirdPersonFlag;
		ruleObj.isPerson = isPerson;
		ruleObj.pluralFlag = pluralFlag;
		addRule(ruleObj);
	}
	
	
	
	public void addRule(Rule ruleObj) {
		vecRules.add(ruleObj);
	}
	
	
	/**
	 * Set by setGuiElement and null until then; processLogic checks guiTextHotspots and
	 * generateNewPoemLine checks guiTextPoem before posting.
	 */
	TextView guiTextPoem;
	ScrollView guiTextPoemScrollView;
	TextView guiTextHotspots;
	
	
	long nextShootTime = 0;
	long counterTemp = 0;
	/**
	 * textHotspots is rebuilt on every tick and read later by a posted Runnable, so the view shows
	 * whatever the field holds when the Runnable runs; tmpHotspotObj and gobj are reused as
	 * scratch fields.
	 */
	String textHotspots = "";
	Hotspot tmpHotspotObj = null;
	GameObject gobj = null;
	
/**
 * Called once per tick. New hotspots get game objects before strengths are copied, strengths decay
 * and vecActualHotspots is rebuilt before the summary is posted, and line generation comes last,
 * so an instantpoem line sees this tick's active hotspots.
 */
public void processLogic() {
			textHotspots = "";
			
			survivedTimeSecs = (int)((System.currentTimeMillis()-startTime)/1000);
	
			// waitingFlag is cleared only here, on the first tick after the deadline set by
			// menuGame or stopGame.
			if (System.currentTimeMillis() > waitingTillCurrent) {
				waitingFlag = false;
			}
		    
		    int numberNewHotspot = 0;
		    
		    
		    // add new HOTSPOTS
		    if(hotspotServiceObject.getHotspotLength()>0) {
			    for(int z=0;z<hotspotServiceObject.getHotspotLength();z++) {
			    	tmpHotspotObj = hotspotServiceObject.getHotspotByOrderIndex(z);
			    	if(tmpHotspotObj!=null) {
				    	
				    	
				    	// A lookup by the hotspot id as a string decides whether this hotspot
				    	// still needs a game object.
				    	gobj = gameobjectServiceObject.getGameObjectByIdName(""+tmpHotspotObj.hotspotId);
				    	if(gobj==null) {
				    		
					    	// A new object gets a random spot within the screen size, a rotation
					    	// in [0, 6.28) radians and links in both directions to its hotspot,
					    	// and is queued in vecNewObjects.
					    	int posX = rnd.nextInt(screenSizeWidth);
				    		int posY = rnd.nextInt(screenSizeHeight);
				    		
				    		gobj = gameobjectServiceObject.addGameObjectByValues(""+tmpHotspotObj.hotspotName,"hotspot", posX, posY);
				    		gobj.gameobjectIdName = ""+tmpHotspotObj.hotspotId;
				    		gobj.gameobjectRotationZ = rnd.nextFloat()*6.28f;
				    		gobj.gameobjectHotspotObject = tmpHotspotObj;
				    		tmpHotspotObj.gameObject = gobj;
				    		tmpHotspotObj.gameObject.flagUsed = true;
				    		numberNewHotspot++;
				    		vecNewObjects.addElement(gobj);
				    	}
				    	
				    	// add strength
				    	gobj.gameobjectStrength = tmpHotspotObj.hotspotStrength;
				    	// Strength is copied from the hotspot every tick, and only positive
				    	// strengths are listed, truncated, so 'fish' at 42.7 shows as 'fish 42%'.
				    	if(gobj.gameobjectStrength>0) textHotspots += "\n"+gobj.gameobjectName+" "+ (int) gobj.gameobjectStrength + "%";
			    	}
			    }
		    }
		   
		    // count hotpots
		    vecActualHotspots.removeAllElements();
		    int countedHotspots = 0;
		    for(int z=0;z<hotspotServiceObject.getHotspotLength();z++) {
		    	Hotspot tmpObjTest = hotspotServiceObject.getHotspotByOrderIndex(z);
		    	
			    	if(tmpObjTest!=null){
			    		// Whenever more than 2000 ms have passed since hotspotLastSignal, strength
			    		// drops by one and the stamp resets, so without other updates a strength
			    		// of 42 reaches zero after about 84 seconds.
			    		if( tmpObjTest.hotspotLastSignal+2000 < System.currentTimeMillis() ) {
		    		    	tmpObjTest.hotspotStrength--;
		    		    	tmpObjTest.hotspotLastSignal = System.currentTimeMillis();
		    		    }
		    		    // At zero or below the object is marked 'inactive' and zeroed. Above zero
		    		    // the hotspot is counted even without an object, but only hotspots with an
		    		    // object enter vecActualHotspots.
		    		    if( tmpObjTest.hotspotStrength<=0 ) {
		    		    	if(tmpObjTest.gameObject!=null) {	    		    			
		    		    		tmpObjTest.gameObject.gameobjectStatus = "inactive";	
		    		    		tmpObjTest.gameObject.gameobjectStrength = 0;
		    		    	}
		    		    } else {    		    	
			    		    if(tmpObjTest.gameObject!=null) {	    		    			
				    		    vecActualHotspots.add(tmpObjTest.gameObject);
			    		    }	
					    	countedHotspots++;
		    		    }
			    	}			    	 
		    }
		    // Gives a header such as '-------- Hotspots (5): 3', where 5 is all hotspots and 3
		    // those with positive strength, followed by the listed lines.
		    textHotspots = "-------- Hotspots ("+hotspotServiceObject.getHotspotLength()+"): "+countedHotspots+""+textHotspots;
			
		    
		    counterTemp++;
		    
		    // The unbraced if governs the whole next if, so the summary is posted only on every
		    // tenth tick. Handler() binds to the Looper of the thread that created this object,
		    // and setText runs there.
		    if(counterTemp % 10 == 0)
		    if(guiTextHotspots!=null) {
			    mHandler.post(new Runnable() {
			        public void run() {
			        	guiTextHotspots.setText(""+textHotspots);
			        }
			    });    	
		    }
		    
		    // create new sentence
		    if(this.isGenerating) {
		    	if(poemType.equals("story")) {
			    	logicCounter++;
				    // logicCounter starts at 1000, above 200, so the first tick makes a line at
				    // once; after the reset to 0 the next line needs 201 ticks. The counter resets
				    // even without hotspots, so the next chance comes a full cycle later.
				    if(logicCounter>speedForNewLine) {
				    	if(hotspotServiceObject.getHotspotLength()>0) {
				    		generateNewPoemLine();
				    	}
				    	logicCounter = 0;
				    }
		    	} 
		    	if(poemType.equals("instantpoem")) {
			    	logicCounter++;
				    if(logicCounter>speedForNewLine) {
				    	if(hotspotServiceObject.getHotspotLength()>0) {
				    		Log.v("processLogic", "new poem line!");
				    		generateNewPoemLine();
				    	}
				    	logicCounter = 0;
				    }
		    	} 
		    }
		    
	}
	
	
	/**
	 * vecActualHotspots is rebuilt each tick by processLogic and read by instantpoem expansion; in
	 * this class vecNewObjects and vecHistory are only appended to.
	 */
	public Vector vecActualHotspots = new Vector(3,3);
	public Vector vecNewObjects = new Vector(3,3);
	public Vector vecHistory = new Vector(3,3);
	
	
	/**
	 * Cleared after the first posted append, which first overwrites the view with the run of
	 * spaces also used by setPoemType.
	 */
	boolean flagFirstSentence = true;
	public int logicCounter = 1000;
	private Handler mHandler = new Handler();
	private Handler appendHandler = new Handler();
	
	/**
	 * Expands [SENTENCE] from depth 0 with all flags false, matching the false pluralFlag of the
	 * stored rules, then cleans the line, speaks it if mTts is set and posts it to the poem view.
	 */
	public void generateNewPoemLine() {
		
		oneLinePoem = "";
		
		oneLinePoem = ""+cleanString(parseRuleRecursive("[SENTENCE]",false,false,false,0));
			
		//Speak a text
		if(mTts==null) Log.v("andor", "NEW LINE speak: -------- mTts = NULL");
		if (null != mTts) {
			String poemLine = ""+oneLinePoem;
			mTts.setLanguage(Locale.ENGLISH);
			// English is set first so the previous line's language does not carry over when none
			// of the branches below applies.
			boolean isGerman = false;
			
			// Each check looks anywhere in the whole cleaned, lowercased line, and a single match
			// sets isGerman.
			if(oneLinePoem.indexOf("ö")!=-1) {
				isGerman = true;
			}
			if(oneLinePoem.indexOf("ä")!=-1) {
				isGerman = true;
			}
			if(oneLinePoem.indexOf("ü")!=-1) {
				isGerman = true;
			}	
			if(oneLinePoem.indexOf("der")!=-1) {
				isGerman = true;
			}
			if(oneLinePoem.indexOf("das")!=-1) {
				isGerman = true;
			}
			if(oneLinePoem.indexOf("ein")!=-1) {
				isGerman = true;
			}
			if(oneLinePoem.indexOf("eu")!=-1) { //meu, leu etc.
				isGerman = true;
			}				
			if(oneLinePoem.indexOf("ae")!=-1) {
				isGerman = true;
			}
			if(oneLinePoem.indexOf("oe")!=-1) {
				isGerman = true;
			}
			if(oneLinePoem.indexOf("ah")!=-1) {
				isGerman = true;
			}
			
			if(oneLinePoem.indexOf("uh")!=-1) {
				isGerman = true;
			}							
			if(oneLinePoem.indexOf("au")!=-1) {
				isGerman = true;
			}
			if(oneLinePoem.indexOf("ei")!=-1) {
				isGerman = true;
			}	
			if(oneLinePoem.indexOf("sch")!=-1) {
				isGerman = true;
			}							
			if(oneLinePoem.indexOf("ck")!=-1) {
				isGerman = true;
			}
			
			// 0-4 gives German, 5-9 French, 10-14 Italian, 15-19 Chinese, 20-99 keeps English,
			// and the German check overrides them all. The German test also matches
			// common English pieces like "ea"-free "ah", "ck" or "ei", so many English lines are
			// spoken in German.
			int doIt = rnd.nextInt(100);
			if(doIt<5) mTts.setLanguage(Locale.GERMAN);
			else if(doIt<10) mTts.setLanguage(Locale.FRANCE);
			else if(doIt<15) mTts.setLanguage(Locale.ITALIAN);
			else if(doIt<20) mTts.setLanguage(Locale.CHINESE);
			if(isGerman) mTts.setLanguage(Locale.GERMAN);
			
			// For doIt below 80, rate is 0.00..0.99 and the pitch becomes 1-rate (0.01..1) or
			// 1+rate (1..1.99) with even odds; for 80..99 the pitch from the last call stays.
			if(doIt<80) {
				float rate = ((float)(rnd.nextInt(100))/100f); 
				float endrate;
				if(rnd.nextInt(100)<50) {
					endrate = (1f-rate);
				} else {
					endrate = (1f+rate);
				}
				mTts.setPitch(endrate);
			}
			// Speech rate runs from (0+60)/100 = 0.60 to (99+60)/100 = 1.59.
			float speechrate = ((float)rnd.nextInt(100)+60f)/100f;
			mTts.setSpeechRate(speechrate);
			// Lines and the random interjections queue after earlier speech instead of cutting it
			// off.
			mTts.speak(poemLine, TextToSpeech.QUEUE_ADD, null);
			
			
			// Each interjection is drawn independently at 10%, 7%, 5% and 2%, so several can
			// follow one line.
			if(rnd.nextInt(100)<10) mTts.speak("   ", TextToSpeech.QUEUE_ADD, null);
			if(rnd.nextInt(100)<7) mTts.speak(" ahh  ", TextToSpeech.QUEUE_ADD, null);
			if(rnd.nextInt(100)<5) mTts.speak(" oh?  ", TextToSpeech.QUEUE_ADD, null);
			if(rnd.nextInt(100)<2) mTts.speak(" ihh?  ", TextToSpeech.QUEUE_ADD, null);
		}
		
		Log.v("andorDada", "NEW LINE: "+oneLinePoem);
	    
		
		
		// The Runnable reads oneLinePoem and rnd when it runs on the handler's thread, not when it
		// is posted.
		if(guiTextPoem!=null) {
			   	
		    appendHandler.post(new Runnable() {
		        public void run() {
		        	
		        	if(flagFirstSentence) guiTextPoem.setText("                       ");
		        	flagFirstSentence = false;
		        	guiTextPoem.append(oneLinePoem);
		        	 
		        	// In story mode doIt below 11 adds two newlines, 11 to 19 adds one, and 20 or
		        	// more adds none, so most lines continue on the same row after their trailing
		        	// space.
		        	if(poemType.equals("story")) {
		        		int doIt = rnd.nextInt(100);
		        		if(doIt<20) guiTextPoem.append("\n");
				    	if(doIt<11) guiTextPoem.append("\n");
		        	}
		        	
		        	if(poemType.equals("instantpoem")) {
		        		rnd.nextInt(100);
				    	guiTextPoem.append("\n");
		        	}
				    
				    // Scrolls after appending; setGuiElement sets the scroll view together with
				    // guiTextPoem.
				    guiTextPoemScrollView.fullScroll(ScrollView.FOCUS_DOWN);
		        }
		    });
		    
		}
	    
	  
	}

	

	  
	/**
	 * Places an object off screen and sends it toward the centre: the start is the centre plus
	 * (sin α, cos α) times screen height times 1.5..3.5, and the velocity is that direction
	 * negated times 0.75..2.0.
	 */
	public void wardiveGeneratePointAndDirection(GameObject tmpIt) {
	    float alpha = 6.128f * (float)rnd.nextDouble(); 
	    float speed = 0.75f + (float)(rnd.nextDouble()*1.25);
	    
	    tmpIt.gameobjectVx = (float)(-Math.sin(alpha)*speed);
	    tmpIt.gameobjectVy = (float)(-Math.cos(alpha)*speed);
	    float distanceRange = 1.5f + (float)(rnd.nextDouble()*2);
	    // Both axes scale by screenSizeHeight; with α = 0 and distance 2 on 320×480 the start is
	    // (160, 1200), with vx = 0 and vy = -speed.
	    tmpIt.gameobjectX = (float)((screenSizeWidth/2d)+(Math.sin(alpha)*screenSizeHeight*distanceRange));
	    tmpIt.gameobjectY = (float)((screenSizeHeight/2d)+(Math.cos(alpha)*screenSizeHeight*distanceRange));  
	    
	    // Rotation speed falls in [0.01, 0.09).
	    tmpIt.gameobjectRotationSpeedZ = (float)(0.01+rnd.nextDouble()*0.08f); 
	    
	}
	
	
	/**
	 * Copies the strength of the 'hotspot' game object that shares gameObj's id name; if there is
	 * none, the strength is left as it was.
	 */
	public void wardiveGenerateStrength(GameObject gameObj) {
		
		GameObject hotspotObj = gameobjectServiceObject.getGameObjectByTypeAndIdName("hotspot",gameObj.gameobjectIdName);
		if(hotspotObj!=null) {
			gameObj.gameobjectStrength = hotspotObj.gameobjectStrength;
		}
	
	
	}
	
	
	
	
	
}
