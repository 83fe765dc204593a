package com.alvedex.common;

import java.util.Vector;

/*********************************************************************/
/**
 * 维护一个数组(关联向量)的缓冲类
 * 提供一组有关数组(关联向量)输出的函数
 * 功能：动态维护一个缓冲的数组(关联向量);
 * 要点:数组中任一单元可单独指定为 String,Interger,Long
 */
/*********************************************************************/
public class ArrBuffer
{
  /**
   * Elements may be of mixed types, but the typed getters cast every element, so a buffer read
   * through getStrArr, getIntArr or getLongArr must hold only that one type.
   */
  private Vector vc = new Vector(); // 内部缓冲的数组 (关联向量)//
  /**
   * Counts only additions made through this class, so after edits through getVC() size() can
   * differ from the vector's real size.
   */
  private int    count = 0;         // 数组元素个数 //

  public ArrBuffer() {}

  /************************************/
  /**
   * 在数据缓冲区后添加字符串数据(String)
   * 调用方法: ArrBuffer.add(strValue) ;
   * 方法输入:字符串型数据 String strValue ;
   * 方法输出:无
   */
  /************************************/
  public void add(String strValue) {
    // A null string is dropped and not counted, unlike add(Object), which stores and counts null.
    if (strValue!=null)
    {
      vc.add(strValue);
      count++ ;
    }
  }
  /************************************/
  /**
   * 在数据缓冲区后添加基本类型整数据(int)
   * 调用方法: ArrBuffer.add(intValue) ;
   * 方法输入:int 型数据 int intValue ;
   * 方法输出:无
   */
  /************************************/
  public void add(int intValue) {
    // Stored as an Integer so that getIntArr can unbox it.
    vc.add( Integer.valueOf(intValue) ) ;
    count++ ;
  }
  /************************************/
  /**
   * 在数据缓冲区后添加基本类型长整型数据(long)
   * 调用方法: ArrBuffer.add(longValue) ;
   * 方法输入:long 型数据 long longValue ;
   * 方法输出:无
   */
  /************************************/
  public void add(long intValue) {
    // Stored as a Long; getIntArr throws ClassCastException on such an element.
    vc.add( Long.valueOf(intValue) ) ;
    count++ ;
  }

  /************************************/
  /**
   * 在数据缓冲区后添加对象类型数据
   * 依 Obj 的类型可以是 String, Interger , Long , 或非基本类型
   * 调用方法: ArrBuffer.add(objValue) ;
   * 方法输入:对象数据 Object objValue ;
   * 方法输出:无
   */
  /************************************/
  public void add(Object objValue) {
    // The overload is chosen at compile time, so a String held in an Object variable lands here,
    // and null is stored and counted.
    vc.add(objValue) ;
    count++ ;
  }

  /************************************/
  /**
   * 将缓冲区的内容作为对象数组输出
   * 调用方法: ArrBuffer.getObjArr() ;
   * 方法输入:无;
   * 方法输出: 对象数组 Object[] ObjArr ;
   */
  /************************************/
  public Object[] getObjArr() {
    // An empty buffer yields null, not an empty array; every getter below does the same.
    if (vc.size() >0)
    {
      return vc.toArray() ;
    }
    else
    {
      return null ;
    }
  }
  /************************************/
  /**
   * 将缓冲区的内容作为String数组输出
   * 调用方法: ArrBuffer.getStrArr() ;
   * 方法输入:无;
   * 方法输出: 字符串数组 String[] StrArr ;
   */
  /************************************/
  public String[] getStrArr()  {
    String[] ArrTmp ;
    if (vc.size()>0)
    {
       ArrTmp = new String[vc.size()] ;
       // Throws ClassCastException if any element is not a String; null elements come through as
       // null.
       for (int i=0;i<ArrTmp.length;i++) ArrTmp[i] = (String)vc.get(i) ;
       return ArrTmp ;
    }
    else
    {
      return null ;
    }
  }
  /************************************/
  /**
   * 将缓冲区的内容作为基本数据 int 类型数组输出
   * 调用方法: ArrBuffer.getIntArr() ;
   * 方法输入:无;
   * 方法输出: int类型数组 int[] StrArr ;
   */
  /************************************/
  public int[] getIntArr() {
    int[] ArrTmp ;
    if (vc.size()>0)
    {
       ArrTmp = new int[vc.size()] ;
       for (int i=0;i<ArrTmp.length;i++) ArrTmp[i] = ((Integer)vc.get(i)).intValue() ;
       return ArrTmp ;
    }
    else
    {
      return null ;
    }
  }

  /************************************/
  /**
   * 将缓冲区的内容作为基本数据 long 类型数组输出
   * 调用方法: ArrBuffer.getLongArr() ;
   * 方法输入:无;
   * 方法输出: long类型数组 long[] longArr ;
   */
  /************************************/
  public long[] getLongArr() {
    long[] ArrTmp ;
    if (vc.size()>0)
    {
       ArrTmp = new long[vc.size()] ;
       for (int i=0;i<ArrTmp.length;i++) ArrTmp[i] = ((Long)vc.get(i)).longValue() ;
       return ArrTmp ;
    }
    else
    {
      return null ;
    }
  }

  /************************************/
  /**
   * 清空内部缓冲的数组
   * 调用方法: ArrBuffer.clear() ;
   * 方法输入:无;
   * 方法输出: 无 ;
   */
  /************************************/
  public void clear() {
    // A fresh Vector replaces the old one, so a Vector taken earlier from getVC() keeps its old
    // contents.
    vc = new Vector() ;
    count = 0 ;
  }

  /**************************************/
  /**
   * 检验缓冲区是否包含指定的字符串
   * 调用方法: ArrBuffer.contains(String) ;
   * 方法输入: str 要查找的字符串 ;
   * 方法输出: 布尔型 true 表示含有特定字符串, false 反之
   */
  /**************************************/
  public boolean contains(String str){
      for (int i = 0; vc != null && i < vc.size(); i++) {
          // Every element must be a non-null String, or the cast or the equals call throws.
          String s = (String) vc.elementAt(i);
          if (s.equals(str)) {
              return true;
          }
      }
      return false;
  }

  /************************************/
  /**
   * 将缓冲区的内容作为 Vector 类型输出
   * 调用方法: ArrBuffer.getVC() ;
   * 方法输入:无;
   * 方法输出: 内部缓冲的 Vector ;
   */
  /************************************/
  public Vector getVC() {
      // Returns the live internal Vector, not a copy.
      return vc;
  }

  /************************************/
  /**
   * 将数组的有效长度输出
   * 调用方法: ArrBuffer.size() ;
   * 方法输入:无;
   * 方法输出: 对象数组的有效长度 ;
   */
  /************************************/
  public int size() {
    return count ;
  }
}
