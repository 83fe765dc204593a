/*
 * Keeps a list of query-condition columns, each with a display name, a field name and the
 * operators allowed on it. A container instance collects entries through add, and each entry is
 * itself a WhereColumn that uses only its three public fields.
 */
package com.alvedex.common;

import java.util.Vector;

/*
 * 提供传输数据存贮显示列限定信息类.
 * 功能:类内维护一个显示列构成的数组；提供显示列设定，访问方法
 */

public class WhereColumn {
    public String strDisplayName ;
    public String strFieldName ;
    public String[] strOperator ;
    /**
     * Stays null until the first add.
     */
    private Vector vc ;
    private int count ;

    public WhereColumn(String strDisplayName,String strFieldName ,String[] strOperator) {
        this.strDisplayName = strDisplayName ;
        this.strFieldName = strFieldName ;
        this.strOperator = strOperator ;
    }

    public WhereColumn() {}

    public void add(String strDisplayName,String strFieldName, String[] strOperator) {
        if (vc == null) vc = new Vector() ;
        vc.add( new WhereColumn(strDisplayName,strFieldName,strOperator)) ;
        count++ ;
    }

    /**
     * Returns the entries in insertion order, or null when none were added.
     */
    public WhereColumn[] getWhereColumns() {
        if (vc == null) return null ;
        if (vc.size()>0)
        {
            WhereColumn[] tmpWhereColumn = new WhereColumn[vc.size()] ;
            for (int i=0;i<vc.size();i++){
              tmpWhereColumn[i]=(WhereColumn)vc.get(i) ;
            }
            return tmpWhereColumn ;
        }
        else return null ;
    }
}
