/*
 * Holds a String array and an int array together as one record.
 */
package com.alvedex.common;

public class StrArrIntArrRec{
	public String[] strValue ;
	public int[] intValue ;

	public StrArrIntArrRec(String[] strValue,int[] intValue)
	{
		this.strValue= strValue ;
		this.intValue= intValue ;
	}
}
