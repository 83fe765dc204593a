package com.alvedex.utl;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class HashConfig {

  private Properties props;
  private FileOutputStream fot;
  private InputStream fin;
  String fileName;
  private String local_prefix;
  /**
   * Constructor.
   * @param strLocalID String See Tag mark in HashConfig. Ex. uui_crm
   */
  public HashConfig(String strLocalID) {
   this.local_prefix = strLocalID;
   props = new Properties();
   fileName = "/HashConfig.properties";
   try {
     // A missing resource makes load throw. The error is only printed, so every lookup then
     // returns null.
     fin = HashConfig.class.getResourceAsStream(fileName);
     props.load(fin);
     fin.close();
   } catch (Exception e) {
       e.printStackTrace();
   }
}
/**
 * To get a property by name
 * @param tag String Ex. MappingDoweightwithXGRADE
 * @return String
 */
public String getProperty(String tag) {
   // Both parts are trimmed, so prefix "uui_crm" and tag " Key " read "uui_crm.Key".
   return props.getProperty(this.local_prefix.trim()+"."+tag.trim());
}
/**
 * To set a property
 * @param tag String
 * @param val String
 * @return boolean success status
 */
private boolean setProperty(String tag, String val) {
       // Unlike lookups, the key is not trimmed, and fileName is opened as a file path rather than
       // a classpath resource.
       props.put(this.local_prefix + "." + tag, val);
       try {
           fot = new FileOutputStream(fileName);
       } catch (FileNotFoundException ex) {
           return false;
       }
       try {
           props.store(fot, null);
       } catch (IOException ex1) {
           return false;
       }
       return true;
   }


}
