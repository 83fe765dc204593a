/*
 * Collects form fields as name, value and type entries and turns them into an AimXML message for
 * an insert or an update. Each add overload first removes any entry with the same name, so the
 * last value wins and moves to the end. getAimXML builds a table element under the root with an
 * action attribute, plus a where attribute for updates, writes all entries as one Line row whose
 * fields carry a type attribute, and returns null if nothing was added.
 */
package com.alvedex.xml;

import com.alvedex.common.ToolFunc;

import java.util.Vector;

import server.common.Tools;

/**
 * Title:        FormXML
Description: 建立Form的XML
 *
 */ @SuppressWarnings("all")
public class FormXML {
  /**
   * One pending field; type holds one of the TYPE_ names or whatever string was passed to the
   * typed add overloads.
   */
  class FormElement {
    public String name;
    public String value;
    public String type;
  }
  private AimXML xml;

  /**
   * Type names written unchanged into each field's type attribute.
   */
  public final static String TYPE_STRING="String";
  public final static String TYPE_NUMBER="Number";
  public final static String TYPE_DATE="Date";
  public final static String TYPE_DATETIME="DateTime";
  /**
   * Action codes that choose the branch in getAimXML; any other code gives a table with no action
   * attribute and no row.
   */
  public final static int ACTION_INSERT=0;
  public final static int ACTION_UPDATE=1;
  //FORM行为，插入，修改
  private int actionId;
  //当action为update时，用此来记录where的条件
  private String whereClause="";
  /**
   * Entries in the order they were added; null until the first add or after clear(), and getAimXML
   * returns null while it is null.
   */
  private Vector vc;

  public FormXML() {
    this.actionId=ACTION_INSERT;
  }
  public void setAction(int action){
    this.actionId=action;
  }
  public void setWhereClause(String where){
    this.whereClause=where;
  }
  private void delExist(String name){
    if(vc!=null){
      // The loop walks backwards so that removing an entry does not shift the ones still to be
      // checked, and every entry with that name is removed.
      for(int i=(vc.size()-1);vc!=null && i>=0;i--){
        FormElement formElement=(FormElement)vc.elementAt(i);
        if(formElement.name.equals(name)){
          vc.remove(i);
        }
      }
    }
  }

  public void add(String columnName,String strValue){
    if(vc==null)vc=new Vector();
    this.delExist(columnName);
    FormElement em = new FormElement();
    em.name=columnName;
    em.value=strValue;
    em.type=TYPE_STRING;
    vc.add(em);
  }
  public void addDate(String columnName, String strValue) {
    if(vc==null)vc=new Vector();
    this.delExist(columnName);
    // The old entry is removed before the value is checked, so a value that is neither null, a
    // date nor a date-time leaves the field absent rather than keeping its earlier value. A null
    // value is kept with type Date.
    if(strValue==null){
      FormElement em = new FormElement();
      em.name=columnName;
      em.value=null;
      em.type=TYPE_DATE;
      vc.add(em);
    }
    else if (Tools.isDate(strValue)) {
      FormElement em = new FormElement();
      em.name=columnName;
      em.value=strValue;
      em.type=TYPE_DATE;
      vc.add(em);
    }
    else if (Tools.isDateTime(strValue)) {
        FormElement em = new FormElement();
        em.name=columnName;
        em.value=strValue;
        em.type=TYPE_DATETIME;
        vc.add(em);
    }
  }
  public void addDateTime(String columnName, String strValue) {
    // The type comes from the value as in addDate, so a plain date still gets Date.
    addDate(columnName,strValue);
  }
  public void add(String columnName,int intValue){
    if(vc==null)vc=new Vector();
    this.delExist(columnName);
    FormElement em = new FormElement();
    em.name=columnName;
    em.value=ToolFunc.int2str(intValue);
    em.type=TYPE_NUMBER;
    vc.add(em);
  }
  public void add(String columnName,long intValue){
    if(vc==null)vc=new Vector();
    this.delExist(columnName);
    FormElement em = new FormElement();
    em.name=columnName;
    em.value=ToolFunc.int2str(intValue);
    em.type=TYPE_NUMBER;
    vc.add(em);
  }
  public void add(String columnName, double intValue) {
    if(vc==null)vc=new Vector();
    this.delExist(columnName);
    FormElement em = new FormElement();
    em.name=columnName;
    em.value=ToolFunc.int2str(intValue);
    em.type=TYPE_NUMBER;
    vc.add(em);
  }
  public void add(String columnName,String strValue,String type){
    if(vc==null)vc=new Vector();
    this.delExist(columnName);
    FormElement em = new FormElement();
    em.name=columnName;
    em.value=strValue;
    em.type=type;
    vc.add(em);
  }
  public void add(String columnName,long strValue,String type){
    if(vc==null)vc=new Vector();
    this.delExist(columnName);
    FormElement em = new FormElement();
    em.name=columnName;
    em.value=ToolFunc.int2str(strValue);
    em.type=type;
    vc.add(em);
  }
  public void add(String columnName, double strValue, String type) {
    if(vc==null)vc=new Vector();
    this.delExist(columnName);
    FormElement em = new FormElement();
    em.name=columnName;
    em.value=ToolFunc.int2str(strValue);
    em.type=type;
    vc.add(em);
  }

  public void clear(){
    vc=null;
  }


  public AimXML getAimXML() {
    // Each call builds a new AimXML, which also sets the static root name back to eMSG; the table
    // element is created before setLineTags because that call needs the path to exist.
    xml = new AimXML();
    xml.generatePath("table");
    FormElement em;
    switch(this.actionId){
      case ACTION_UPDATE:{
          xml.generateAttribute("table","action","update");
          xml.generateAttribute("table","where",this.whereClause);
          xml.setLineTags("table");
          if(vc!=null) {
            xml.addLine();
            for(int i=0;vc!=null && i<vc.size();i++) {
              em=(FormElement)vc.elementAt(i);
              xml.generateLineContext(em.name,em.value);
              xml.generateLineAttribute(em.name,"type",em.type);
            }
            xml.updateLine();
          }
          break;
      }
      case ACTION_INSERT:{
        xml.generateAttribute("table","action","insert");
        xml.setLineTags("table");
        if(vc!=null) {
          xml.addLine();
          for(int i=0;vc!=null && i<vc.size();i++) {
            em=(FormElement)vc.elementAt(i);
            xml.generateLineContext(em.name,em.value);
            xml.generateLineAttribute(em.name,"type",em.type);
          }
          xml.updateLine();
        }
        break;
      }
    }
    // An empty but non-null list, such as one left by only a rejected addDate, still returns a
    // table holding an empty Line.
    return vc==null?null:xml;
  }

  public static void main(String[] args) {
    // Prints the pretty XML of an update whose single row holds these six fields; birthday goes
    // through add(String,String) and is therefore typed String.
    FormXML formXML1 = new FormXML();
    formXML1.setAction(FormXML.ACTION_UPDATE);
    formXML1.setWhereClause("name='admin'");
    formXML1.add("name","sampleuser");
    formXML1.add("password","samplepass");
    formXML1.add("age",31);
    formXML1.add("birthday","1974-12-2");
    formXML1.add("test",1L,"String");
    formXML1.add("test2","1","Number");

    AimXML xml = formXML1.getAimXML();
    System.out.println(xml.getPrettyXml());
  }
}
