/*
 * Keeps every game object in one Vector and finds them by index, name, id name or type. Adding an
 * object first reuses the earliest object whose status is empty and only grows the Vector if none
 * is free. No shown method removes an entry, so indices stay stable. A running counter gives each
 * added or reused object a new numeric id. All lookups scan in Vector order and return the first
 * match or null.
 */
package com.talrefen.andorDada;

import java.util.Vector;

public class GameObjectService {

	/**
	 * Raw Vector with initial capacity 3 that grows 3 slots at a time; callers cast its elements
	 * to GameObject.
	 */
	public Vector  arrGameObjects;
	public int gameobjectId;
	public String dadaText;
	
	public GameObjectService()
	{
		arrGameObjects = new Vector(3,3);
		gameobjectId=0;
		dadaText="";
	}
	
	/**
	 * Counts active objects of type "touch". It returns true for zero to two of them and false for
	 * three or more.
	 */
	public boolean freeTouchThere()
	{
		GameObject tempObj;
		int count=0;
		for (int t = 0; t < countGameObjects(); t++) {
			tempObj = getGameObjectAt(t);
			if (tempObj != null) {
				if (tempObj.gameobjectType.equals("touch")) {
					if (tempObj.gameobjectStatus.equals("active")) {
						count++;
					}
				}
			}
		}
		if (count>2){
			return false;
		}
		return true;
	}
	
	public GameObject addTouchEvent(float x, float y)
	{
		return addGameObjectByValues("namelesstouch","touch",x,y );
	}

	/**
	 * The id counter goes up before the object is chosen, so ids start at 1. A reused object keeps
	 * fields this method does not set, such as its id name, strength and rotation. init then
	 * clears its velocity and counters.
	 */
	public GameObject addGameObjectByValues(String name, String type, float x, float y) {
		gameobjectId++;
		GameObject gobj;
		GameObject nextfreeObject=getNextFreeGameObject();
		if (nextfreeObject==null)
		{
			nextfreeObject=new GameObject();
			gobj = addGameObject(nextfreeObject);
		}
		else
		{
			gobj=nextfreeObject;
		}
		gobj.gameobjectStatus="active";
		gobj.gameobjectId = gameobjectId;
		gobj.gameobjectName = name;
		gobj.gameobjectType = type;
		gobj.gameobjectX = x;
		gobj.gameobjectY = y;
		gobj.init();
		return gobj;
	}

	/**
	 * Returns null when the list is empty or every object has a non-empty status; the caller then
	 * appends a new object.
	 */
	public GameObject getNextFreeGameObject()
	{
		GameObject tempObj;
		for (int t = 0; t < countGameObjects(); t++) {
			tempObj = getGameObjectAt(t);
			if (tempObj != null) {
				if (tempObj.gameobjectStatus.equals("")) {
					return tempObj;
				}
			}
		}
		return null;
	}
	
	public GameObject addGameObject(GameObject obj) {
	      arrGameObjects.addElement(obj);
	     return obj;
	}

	/**
	 * An index outside 0 to size - 1 gives null instead of an exception.
	 */
	public GameObject getGameObjectAt(int index) {
	      if (index<0) return null;
	      if (index>=arrGameObjects.size()) return null;
	      GameObject obj = ( GameObject) arrGameObjects.elementAt(index);
	      return obj;
	}

	/**
	 * When names are duplicated, the earliest object in the Vector wins.
	 */
	public GameObject getGameObjectByName(String objectName) {
	      for ( int t=0;t<countGameObjects();t++)
	      {
	    	 GameObject tempObj = getGameObjectAt(t);
	    	 if (tempObj!=null)
	    	 {
	    		 if (tempObj.gameobjectName.equals(objectName))
	    		 {
	    			 return tempObj;
	    		 }
	    	 }
	      }
	     return null;
	}

	public GameObject getGameObjectByIdName(String objectIdName) {
	      for ( int t=0;t<countGameObjects();t++)
	      {
	    	 GameObject tempObj = getGameObjectAt(t);
	    	 if (tempObj!=null)
	    	 {
	    		 if (tempObj.gameobjectIdName.equals(objectIdName))
	    		 {
	    			 return tempObj;
	    		 }
	    	 }
	      }
	     return null;
	}

	/**
	 * Matches only when both the type and the id name are equal.
	 */
	public GameObject getGameObjectByTypeAndIdName(String objectType, String objectIdName) {
	      for ( int t=0;t<countGameObjects();t++)
	      {
	    	 GameObject tempObj = getGameObjectAt(t);
	    	 if (tempObj!=null)
	    	 {
	    		 if (tempObj.gameobjectType.equals(objectType))
	    		 {
	    		 	if (tempObj.gameobjectIdName.equals(objectIdName))
		    		 {
		    			 return tempObj;
		    		 }
	    		 }
	    	 }
	      }
	     return null;
	}

	public int countGameObjects() {
	     return arrGameObjects.size();
	}

}
