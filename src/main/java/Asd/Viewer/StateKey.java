/*
 * A serializable key of three ints, with equals and hashCode defined over all three values.
 */
package Asd.Viewer;

import java.io.Serializable;

/**
 * StateKey
 * ASD Non-visual component  
 */
 
public class StateKey implements Serializable
{
	// private params
	private int first;
	private int second;
	private int third;
	
	public StateKey( int first, int second, int third )
	{
		this.first = first;
		this.second = second;
		this.third = third;
	}
	
	public boolean equals( Object other )
	{
		boolean ret = false;
		if ( other instanceof StateKey )
		{
			StateKey oKey = (StateKey)other;
			if ( (first == oKey.first) &&
			(second == oKey.second) &&
			(third == oKey.third) )
				ret = true;
		}
		return ret;
	}
	
	public int hashCode( )
	{
		// Equal keys always hash alike, but distinct keys can collide: (1,0,0) and (0,100,0) both
		// give 1000.
		return (first*1000)+(second*10)+third;
	}
}
