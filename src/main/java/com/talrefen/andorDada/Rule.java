/*
 * Plain holder for one rule: left-hand and right-hand strings with person and plural flags, all
 * empty or false after construction.
 */
package com.talrefen.andorDada;

public class Rule {
	public String ruleLeftHand;
	public String ruleRightHand;
	public boolean thirdPersonFlag;
	public boolean pluralFlag;
	public boolean isPerson;

	public Rule(){
		ruleLeftHand="";
		ruleRightHand="";
		thirdPersonFlag=false;
		pluralFlag=false;
		isPerson=false;
	}
}
