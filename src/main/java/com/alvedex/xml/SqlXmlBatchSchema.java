package com.alvedex.xml;

import org.jdom.Element;

@SuppressWarnings("all")
public class SqlXmlBatchSchema extends AimXML{
  public SqlXmlBatchSchema() {
    // Text starting with "<eMSG" is not wrapped again by LoadXML; it replaces the empty document
    // built by the AimXML constructor.
    super.LoadXML("<eMSG><BatchSql></BatchSql></eMSG>");
  }
  /**
   * Adds one SQL statement to the batch.
   * @param strSQLString String
   * @return false if the statement is blank
   */
  public boolean setBatchSQL(String strSQLString){
    // A null statement throws NullPointerException.
    if(strSQLString.trim().equals("")) return false;
    Element t = new Element("SQL");
    t.addContent(strSQLString);
    // Statements are kept in call order, one <SQL> each, as text that is escaped on output.
    super.appendChild("BatchSql",t);
    return true;
  }

}
