/*
 * Keeps a list of display-name/field-name pairs. A container instance collects entries through
 * add, and each entry is itself an OrderColumn that uses only its two public name fields. The two
 * lookups translate one name into the other by scanning the entries in insertion order.
 */
package com.alvedex.common;

import java.util.Vector;

/*
 * 提供传输数据存贮显示列限定信息类.
 * 功能:类内维护一个显示列构成的数组；提供显示列设定，访问方法
 */

public class OrderColumn {
    public String strDisplayName ;
    public String strFieldName ;
    /**
     * Created by the first add, so a container with no entries keeps it null.
     */
    private Vector vc ;
    private int count ;

    public OrderColumn(String strDisplayName,String strFieldName ) {
        this.strDisplayName = strDisplayName ;
        this.strFieldName = strFieldName ;

    }

    public OrderColumn() {}

    public void add(String strDisplayName,String strFieldName) {
        if (vc == null) vc = new Vector() ;
        vc.add( new OrderColumn(strDisplayName,strFieldName)) ;
        count++ ;
    }

    /**
     * Returns the display name of the first entry whose field name equals strValue, or "" when
     * nothing matches or nothing was added.
     */
    public String getNameByValue(String strValue) {
        if (vc == null) return ("") ;
        for (int i = 0 ;i < vc.size(); i++) {
          if ( ((OrderColumn)vc.get(i)).strFieldName.equals(strValue) )
          {
              return ((OrderColumn)vc.get(i)).strDisplayName ;
          }
        }
        return ("") ;
    }

    public String getValueByName(String strName) {
        if (vc == null) return ("") ;
        for (int i = 0 ;i < vc.size(); i++) {
          if ( ((OrderColumn)vc.get(i)).strDisplayName.equals(strName) )
          {
              return ((OrderColumn)vc.get(i)).strFieldName ;
          }
        }
        return ("") ;

    }

    /**
     * Returns the entry objects in insertion order, or null when there are none.
     */
    public OrderColumn[] getOrderColumns() {
        if (vc == null) return null ;
        if (vc.size()>0)
        {
            OrderColumn[] tmpOrderColumn = new OrderColumn[vc.size()] ;
            for (int i=0;i<vc.size();i++){
              tmpOrderColumn[i]=(OrderColumn)vc.get(i) ;
            }
            return tmpOrderColumn ;
        }
        else return null ;
    }
}
