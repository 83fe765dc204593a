/*
 * Holds one named menu bar with a hint and an ordered list of menu items. Items are appended in
 * call order and read back by zero-based position.
 */
package com.alvedex.gui;

import java.util.ArrayList;

public class MenuBar {
    private String strName = null;//Name of Menu Bar
    private String strHint = null;//Hint of Menu Bar
    private ArrayList alMenuItems = null;//Menu Item List in this Menu Bar

    /**
     * The no-argument constructor leaves the item list null; only the two-argument constructor
     * creates it.
     */
    protected MenuBar() {
    }

    public MenuBar(String strName,String strHint) {
       this.strName = strName;
       this.strHint = strHint;
       alMenuItems = new ArrayList();
    }
    public String getName(){
        return strName;
    }
    public String getHint(){
        return strHint;
    }
    /**
     * Returns the bar's own list, not a copy, so changes to it show in this bar.
     */
    public ArrayList getMenuItemList(){
        return alMenuItems;
    }
    public int getNumMenuItem(){
        return alMenuItems.size();
    }
    public MenuItem getMenuItem(int nPos){
        // Any position outside 0..size-1 gives null instead of an exception.
        if(nPos>=0 && nPos<alMenuItems.size()){
            return (MenuItem)alMenuItems.get(nPos);
        } else {
           return null;
        }

    }
    /**
     * A null item is refused with false; the same item may be added more than once.
     */
    public boolean addMenuItem(MenuItem menuItem){
        if(menuItem == null) return false;
        alMenuItems.add(menuItem);
        return true;
    }
}
