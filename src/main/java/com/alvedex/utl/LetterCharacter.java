package com.alvedex.utl;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Title:  LetterCharacter
 *
 */
public class LetterCharacter {
    public final static int OBJECT_TYPE_UTILDATE = 0;
    public final static int OBJECT_TYPE_SQLDATE = 1;


    public LetterCharacter() {
    }
    public static String dateToString(Date date){
        return dateToString(date, "");
    }
    /**
     * To convert a Date Object to a String.
     *  <p>
     *  <p>Ex.02/01/2003</p>
     *  <p>     02/01/2003</p>
     *  <p> Parameters:</p>
     *  <p> --format currently support & case-insensitive :"MM/DD/YYYY" or "YYYY/MM/DD" or "DD/MM/YYYY" or default format
     *  <p> Note: I cannot use "/"  in directory path,the other formate wouldn't want to use ! </p>
     * @param date received a utildate or sqldate
     * @param format
     *
     * @return String e.g. 02/28/2002
     */
    public static String dateToString(Date date, String format) {
        // With no format, the pattern is yyyy-MM-dd, so 28 Feb 2003 gives 2003-02-28. Unknown
        // formats fall back to MM/dd/yyyy.
        if (format.equals("")) {
            format = "yyyy-MM-dd";
        } else if (format.toUpperCase().equals("MM/DD/YYYY")){
            format = "MM/dd/yyyy";
        } else if (format.toUpperCase().equals("YYYY/MM/DD")){
            format = "yyyy/MM/dd";
        } else if (format.toUpperCase().equals("DD/MM/YYYY")) {
            format = "dd/MM/yyyy";
        } else {
            format = "MM/dd/yyyy";
        }
        SimpleDateFormat fDate = new SimpleDateFormat(format);
        return fDate.format(date);
    }
    /**
     * The cast makes the call pick the java.util.Date overload; without it this method would call
     * itself forever.
     */
    public static String dateToString(java.sql.Date date, String format){
        return  dateToString((Date)date, format);
    }

    public static String dateToString(Calendar calendar, String format) {
        Date date = calendar.getTime();
        return dateToString(date, format);
    }
    /**
     * Uses a 24-hour clock in the default time zone, as in 02/28/2002 13:05:09.
     */
    public static String datetimeToString(Calendar calendar) {
        String format = "MM/dd/yyyy HH:mm:ss";
        SimpleDateFormat fTime = new SimpleDateFormat(format);
        return fTime.format(calendar.getTime());
    }
    public static String datetimeToString(Date date) {
        Calendar cc1 = Calendar.getInstance();
        cc1.setTime(date);
        return datetimeToString(cc1);
    }
    public static String datetimeToString(java.sql.Date date) {
        Calendar cc1 = Calendar.getInstance();
        cc1.setTime(date);
        return datetimeToString(cc1);
    }


    /**
     * to get the current date
     * @return Date now like 2003-08-08 12:58:12 093
     */
    public static Date getNow(){
        return Calendar.getInstance().getTime();
    }

    /**
     * To convert a java.util.Date to java.sql.Date.
     * @param date Date
     * @return java.sql.Date
     */
    public static java.sql.Date dateToSQLDate(Date date){
        return new java.sql.Date(date.getTime());
    }
    /**
     * To convert a java.util.Date to java.sql.Time.
     * @param date Date
     * @return java.sql.Time
     */
    public static java.sql.Time dateToSQLTime(Date date){
        return new java.sql.Time(date.getTime());
    }
    /**
     * To new a date using a specified String format, contained year, month, day, hour,minute and second
     * @param strDate String : Format is YYYY-MM-DD hh:mm:ss or MM/DD/YYYY hh:mm:ss
     * @return Date
     */
    public static Date getDate(String strDate) {
        // Only 19 characters after trimming pass, as in "2003-08-08 12:58:12" or "08/08/2003
        // 12:58:12"; null throws.
        if (strDate.trim().equals("") ||
            strDate.trim().length() != 19) {
          return null;
        }

        int intYear = 0, intMonth = 0, intDate = 0;
        int intHour = 0, intMinute = 0, intSecond = 0;
        String sDate = "", sTime = "";
        StringTokenizer sToken = new StringTokenizer(strDate, " ");
        if (sToken.countTokens() != 2) {
          return null;
        } else {
          sDate = sToken.nextToken();
          sTime = sToken.nextToken();
          sToken = new StringTokenizer(sDate, "/");
          // Slash dates read month, day, year; dash dates read year, month, day. Non-numeric parts
          // throw NumberFormatException.
          if (sToken.countTokens() == 3) {
            intMonth = Integer.parseInt(sToken.nextToken());
            intDate = Integer.parseInt(sToken.nextToken());
            intYear = Integer.parseInt(sToken.nextToken());
          } else {
            sToken = new StringTokenizer(sDate, "-");
            if (sToken.countTokens() == 3) {
              intYear = Integer.parseInt(sToken.nextToken());
              intMonth = Integer.parseInt(sToken.nextToken());
              intDate = Integer.parseInt(sToken.nextToken());
            } else {
              return null;
            }
          }
          sToken = new StringTokenizer(sTime, ":");
          // A time without three colon-separated parts leaves 00:00:00.
          if (sToken.countTokens() == 3) {
            intHour = Integer.parseInt(sToken.nextToken());
            intMinute = Integer.parseInt(sToken.nextToken());
            intSecond = Integer.parseInt(sToken.nextToken());
          }

          // Calendar is lenient, so out-of-range parts roll over; month 13 of 2003 becomes January
          // 2004. Milliseconds are 0.
          Calendar c = Calendar.getInstance();
          c.set(Calendar.MILLISECOND, 0);
          // Calendar months are zero-based
          c.set(intYear, intMonth - 1, intDate, intHour, intMinute, intSecond);
          return c.getTime();

        }

      }
/**
 * get a double type money value by given a money string with a prefix like:
 * "HKV.$", "$", "US$", "USV.$" or "US"
 * @param strMoneyString String
 * @return double
 */
public static double getMoneyValue(String strMoneyString) {

  if (strMoneyString.trim().equals("")) {
    return 0.0d;
  }

  // after the prefix (after its last '$'), keep only digits, the decimal point and the minus sign
  char[] cc = strMoneyString.substring(strMoneyString.lastIndexOf('$') + 1).toCharArray();
  char[] newcc = new char[cc.length];
  int y = 0;
  for (int i = 0; i < cc.length; i++) {
    if ( (cc[i] == '1') || (cc[i] == '2') || (cc[i] == '3') ||
        (cc[i] == '4') ||
        (cc[i] == '5') || (cc[i] == '6') || (cc[i] == '7') || (cc[i] == '8') ||
        (cc[i] == '9') || (cc[i] == '0') || (cc[i] == '.')|| (cc[i] == '-')) {
      newcc[y] = cc[i];
      y++;
    }

  }

  return Double.parseDouble(String.valueOf(newcc).trim());

}

    /**
     * To convert a double type amount into a String String which contains "," format, like 12,345,678.91
     * @param amt double Ex.12345678.91
     * @param perfix String Ex.$
     * @param numOfDecimal int
     * @return String like $12,345,678.91
     */
    public static String getMoneyString(double amt , String perfix, int numOfDecimal){
        // Works on the text form of amt. For example, 12345678.91 is "1.234567891E7", which
        // becomes "$12,345,678.91" with prefix "$" and 2 decimals.
        String strAmt = String.valueOf(amt).toUpperCase();
        if (amt<0){
             // Drops the leading minus; it is put back after the prefix, as in "$-1,000".
             strAmt = String.copyValueOf(strAmt.toCharArray(),1,strAmt.toCharArray().length-1);
        }

        char[] cc = strAmt.split("E")[0].toCharArray();
        int exponent;
        if (strAmt.split("E").length>1){
            exponent = Integer.parseInt(strAmt.split("E")[1]);
        } else {
            exponent = -1;
        }
        // Pads with zeros so the point can move right by the exponent, so "1.5E7" gives "15000000.0".
        while (cc.length < exponent + 3) {
            cc = (String.valueOf(cc) + "0").toCharArray();
        }
        // shift the decimal point right by the exponent of scientific notation
        int idxStart = 1;
        int times = 0;
        // Plain numbers carry exponent -1, so the loop stops at once. With exponent 7, seven swaps
        // turn "1.234567891" into "12345678.91".
        for(int i=0;i<cc.length; i++){
            if(i>idxStart){
                char swap = cc[i-1];
                cc[i-1] = cc[i];
                cc[i] = swap;
                times++;
            }
            if(times >= exponent) break;
        }

        String strAmtPart1 = "";
        if(exponent>=0){
           strAmtPart1 = String.copyValueOf(cc,0,1+exponent);
        } else if (exponent==-1){
            for (int i=0;i<cc.length;i++){
                if(cc[i]=='.'){
                    // For plain text, the index before '.' plays the exponent's role, so "1234.5"
                    // gives 3 and "1234".
                    exponent = i-1;
                    strAmtPart1 = String.copyValueOf(cc,0,i);
                    break;
                }
            }
            if (exponent ==-1) {
                exponent = cc.length - 1;
                strAmtPart1 = String.copyValueOf(cc);
            }
        }
        int x = strAmtPart1.length();
        int comma;
        // Gives one comma per full group of three, less one when the digits divide evenly: 8
        // digits give 2, 6 give 1, and 3 or fewer give 0.
        if(x%3>0){
            comma = x/3;
        } else {
           comma = x/3-1;
        }
        if(comma<0 || x<=3) comma = 0;


        char[] strNum = new char[x+comma];
        int y = strNum.length-1;
        int cnt = 0;
        // Fills from the right, putting a comma left of every third digit while commas remain.
        for (int i = x-1; i >= 0; i--) {
          cnt ++;
          strNum[y] = strAmtPart1.charAt(i);
          y--;
          if(cnt/3>=1 && cnt%3==0 && comma>0){
             strNum[y] = ',';
             comma --;
             y--;
          }
        }

        String ret;
        if (amt<0){
            ret = perfix.trim() +"-"+String.valueOf(strNum);
        }else{
           ret = perfix.trim()+String.valueOf(strNum);
        }

        String strAmtPart2 = "";
        // Zero decimals still yield ".0". Otherwise digits are cut from the text, never rounded.
        if(numOfDecimal==0){
            strAmtPart2 = "0";
       } else if(numOfDecimal<cc.length - (exponent+2)){
           strAmtPart2 = String.copyValueOf(cc,exponent+2,numOfDecimal);
       } else if(numOfDecimal>=cc.length - (exponent+2)){
           strAmtPart2 = String.copyValueOf(cc,exponent+2,cc.length - (exponent+2));
       }
       ret += "."+strAmtPart2;
       return ret;
    }
    /**
     * Each GBK byte becomes one ISO-8859-1 character, and transGBK reverses this. Any failure,
     * null input included, returns the input unchanged.
     */
    public static String transISO(String input) {
      try {
        byte[] bytes = input.getBytes("GBK");
        return new String(bytes, "ISO8859-1");
      }
      catch (Exception e) {
        return input;
      }
    }

    public static String transGBK(String input){
        try{
            byte[] bytes = input.getBytes("ISO8859-1");
            return new String(bytes, "GBK");
        }catch(Exception e){
            return input;
        }
    }

    /**
     * Invalid byte sequences decode to replacement characters, so the result may not convert back.
     */
    public static String transUTF2GBK(String input){
        try{
            byte[] bytes = input.getBytes("UTF-8");
            return new String(bytes, "GBK");
        }catch(Exception e){
            return input;
        }
    }
    public static String transGBK2UTF(String input){
        try{
            byte[] bytes = input.getBytes("GBK");
            return new String(bytes, "UTF-8");
        }catch(Exception e){
            return input;
        }
    }

}
