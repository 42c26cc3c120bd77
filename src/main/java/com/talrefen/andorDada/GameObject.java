/*
 * Mutable record for one game object, such as a touch, fingerprint or hotspot marker, whose public
 * fields the services and the view read and write directly. GameObjectService treats an empty
 * status as a free slot that it can reuse. process moves and rotates the object only while its
 * status is not empty.
 */
package com.talrefen.andorDada;

public class GameObject {

	public int gameobjectId;
	public String gameobjectIdName;
	public String gameobjectName;
	public String gameobjectHotspotName;
	public String gameobjectStatus;
	public String gameobjectStatusSub;
	public boolean flagUsed;
	public String gameobjectType;
	public Hotspot gameobjectHotspotObject;
	public float gameobjectX;
	public float gameobjectY;
	public float gameobjectWidth;
	public float gameobjectHeight;
	public float gameobjectVx;
	public float gameobjectVy;
	public float gameobjectRotationZ;
	public float gameobjectRotationSpeedZ;
	public float gameobjectRadius;
	public int gameobjectCounter;
	public float gameobjectCounterFloat;
	public float gameobjectArgumentFloat;
	public float gameobjectArgumentLong;
	public float gameobjectStrength;
	public long timeInMs;
	public long lastTimeUpdated;

	/**
	 * Defaults: status active, a drift of 0.2 px per step along x, a rotation of 0.01 rad per
	 * step, radius 15 and strength 1.
	 */
	public GameObject()
	{
		gameobjectId=-1;
		gameobjectIdName="";
		gameobjectName="";
		gameobjectHotspotName="";
		gameobjectStatus="active";
		gameobjectStatusSub="";
		flagUsed=false;
		gameobjectType="";
		gameobjectX=0;
		gameobjectY=0;
		gameobjectWidth=1;
		gameobjectHeight=1;
		gameobjectVx=0.2f;
		gameobjectVy=0;
		gameobjectRotationZ=0;
		gameobjectRotationSpeedZ=0.01f;
		gameobjectRadius=15;
		gameobjectCounter=0;
		gameobjectCounterFloat=0;
		gameobjectArgumentFloat=0;
		gameobjectArgumentLong=0;
		gameobjectStrength=1;
		timeInMs=0;
		lastTimeUpdated=0;
	}

	/**
	 * Stamps the start time and clears velocity and counters, so a reused object does not keep its
	 * old motion. Position, rotation, strength and radius are left as they are.
	 */
	public void init()
	{
		timeInMs=System.currentTimeMillis();
		gameobjectCounter=0;
		gameobjectVx=0;
		gameobjectVy=0;
		gameobjectCounterFloat=0;
	}

	public void process()
	{
		// An empty status freezes position and rotation, but the counter below still rises on
		// every call.
		if (!(gameobjectStatus.equals("")))
		{
			gameobjectX=gameobjectX+gameobjectVx;
			gameobjectY=gameobjectY+gameobjectVy;
			gameobjectRotationZ=gameobjectRotationZ+gameobjectRotationSpeedZ;
		}
		gameobjectCounter++;
	}

}
