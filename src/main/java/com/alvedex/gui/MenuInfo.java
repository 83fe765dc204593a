/*
 * Collects menu bars in the order they are added and sends each new menu item to the most recently
 * added bar. Callers therefore add a bar first and then the items that belong to it.
 */
package com.alvedex.gui;

import java.util.ArrayList;

public class MenuInfo {
    private ArrayList alMenuBars = null;/*List of [ArrayList] MenuBar in MenuInfo*/

    public MenuInfo() {
        alMenuBars = new ArrayList();
    }

    public int getNumMenuBar() {
        return alMenuBars.size();
    }

    /**
     * A negative position returns the last menu bar.
     */
    public MenuBar getMenuBar(int nPos) {
        // With no bars yet, nPos becomes -1 and the list lookup throws IndexOutOfBoundsException.
        if (nPos<0){
            nPos = alMenuBars.size()-1;
        } else if (nPos>=alMenuBars.size()){
            return null;
        }
        return (MenuBar) alMenuBars.get(nPos);
    }

    public boolean addMenuBar(MenuBar menuBar) {
        if (menuBar == null) {
            return false;
        }
        // A bar already in the list is not added again, but true is still returned. Since MenuBar
        // does not override equals, this is an identity check.
        if (!alMenuBars.contains(menuBar)){
            alMenuBars.add(menuBar);
        }
        return true;
    }

    public boolean addMenuItem(MenuItem menuItem){
        if ( menuItem == null) return false;
        // Relies on at least one bar having been added first.
        MenuBar theBar = getMenuBar(-1);
        return theBar.addMenuItem(menuItem);
    }
}
