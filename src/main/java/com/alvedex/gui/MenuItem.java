/*
 * Holds the data for one menu entry: a display name, a hint, image urls for the normal and
 * mouse-over states, an action url and the name of the frame the action targets. Three
 * constructors set more and more of these fields, and every value is then read through getters.
 * Nothing is changed after construction.
 */
package com.alvedex.gui;

public class MenuItem {
    private String strName = null;//Name of a Menu Item
    private String strHint = null;//Hint of Menu Item
    private String strImgUrl = null;//Url of a Menu Item Image (normal status)
    private String strActionUrl = null;//Action Url of a Menu Item
    private String strImgUrl_mouseover = null;//Url of a Menu Item Image (mouse-over status)
    /**
     * The first two constructors keep "mainwindow" as the target frame. Only the six-argument
     * constructor replaces it, even with null.
     */
    private String strTargetFrame = "mainwindow";//Target Frame Name

    /**
     * The no-argument constructor leaves every field null except the target frame, which stays
     * "mainwindow".
     */
    protected MenuItem() {
    }

    /**
     * The normal image url is reused for the mouse-over state. For example, passing "a.gif" makes
     * both getImgUrl and getImgUrl_mouseover return "a.gif".
     */
    public MenuItem(String strName, String strHint, String strImgUrl,
                    String strActionUrl) {
        this.strName = strName;
        this.strHint = strHint;
        this.strImgUrl = strImgUrl;
        this.strActionUrl = strActionUrl;
        this.strImgUrl_mouseover = strImgUrl;
    }
    /**
     * Same as the four-argument form, but takes a separate mouse-over image url.
     */
    public MenuItem(String strName, String strHint, String strImgUrl, String strActionUrl, String strImgUrl_mouseover){
       this.strName = strName;
       this.strHint = strHint;
       this.strImgUrl = strImgUrl;
       this.strActionUrl = strActionUrl;
       this.strImgUrl_mouseover = strImgUrl_mouseover;
    }
    public MenuItem(String strName, String strHint, String strImgUrl,
                    String strActionUrl, String strImgUrl_mouseover,
                    String targetFrame){
        this.strName = strName;
        this.strHint = strHint;
        this.strImgUrl = strImgUrl;
        this.strActionUrl = strActionUrl;
        this.strImgUrl_mouseover = strImgUrl_mouseover;
        this.strTargetFrame = targetFrame;
    }
    public String getName(){
        return strName;
    }
    public String getHint(){
        return strHint;
    }
    public String getImgUrl(){
        return strImgUrl;
    }
    public String getImgUrl_mouseover(){
        return strImgUrl_mouseover;
    }
    public String getActionUrl(){
        return strActionUrl;
    }
    public String getStrTargetFrame(){
        return this.strTargetFrame;
    }
}
