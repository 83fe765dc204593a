/*
 * Carries a success flag plus either a text message or binary data. dataType records which payload
 * was last set: TYPE_STR by default, and TYPE_BINARY after the byte[] constructor or setValue.
 */
package com.alvedex.common;

public class ReturnValue {
	public boolean success ;
	public byte dataType=TYPE_STR;

	public static final byte TYPE_STR=0;
	public static final byte TYPE_BINARY=1;

	public String info ;
	public byte[] binaryData;

	public String parameter ;

	public ReturnValue(boolean success, String info)
	{
		this.success = success ;
		this.info = info ;
	}

	/**
	 * Leaves info null and dataType at TYPE_STR.
	 */
	public ReturnValue(boolean success)
	{
		this.success = success ;
	}

	public ReturnValue(boolean success, byte[] data)
	{
		this.dataType=TYPE_BINARY;
		this.success = success ;
		this.binaryData=data;
	}

	public ReturnValue(){}

	/**
	 * Setting one payload does not clear the other field.
	 */
	public void setValue(boolean success, String info) {
		this.dataType=TYPE_STR;
		this.success = success ;
		this.info = info ;
	}

	public void setValue(boolean success, byte[] data)
	{
		this.dataType=TYPE_BINARY;
		this.success = success ;
		this.binaryData=data;
	}


	public boolean getSuccess() {
		return success ;
	}

	public int getDataType(){
		return dataType;
	}

	public String getInfo() {
		return info ;
	}

	public byte[] getBinaryData(){
		return binaryData;
	}

}
