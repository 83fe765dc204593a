/*
 * Pairs an int value with its text label. isSelected compares only the int, and toString gives
 * label=value, for example "Open=1".
 */
package com.alvedex.common;

public class SelectIntValue {
    protected String strValue ;
    protected int nValue ;
    public boolean isSelected(int nValue)
    {
    	if (this.nValue==nValue) {
			return true;
		}
		return false;    	
    }
    public int getInt(){
		return nValue;    	
    }
    public String getString(){
		return strValue;    	
    }
    public SelectIntValue(int nValue, String strValue) 
    {
      this.nValue = nValue ;
      this.strValue = strValue ;
    }

	/**
	* 将 SelectIntValue 类对象以字符串(String)形式输出
	* 调用方法: select intvalue.toString();
	* 方法输入:无;
	* 方法输出: SelectIntValue格式的字符串(String) 名称=值;
	*/
    @Override
    public String toString()
    {
      return strValue+"="+nValue ;
    }

	/**
	 * Leaves both fields at their defaults for subclasses.
	 */
	protected SelectIntValue() {		
	}
}
