/*
 * Keeps one JDOM document and reaches its elements by slash-separated paths below the root,
 * creating missing steps when asked, and after most edits it stores the compact text of the
 * document in the public xml field. A second layer treats the children of one element, named by
 * strLineTags, as recordset rows. openRs or setLineTags counts those rows into maxLine, next and
 * the move methods shift a 1-based cursor, and getRsValue reads a field of the current row. Rows
 * are written through addLine, generateLineContext and updateLine, which share the pending
 * lineElement. The root name is a static field, so every instance shares it and each constructor
 * sets it back to eMSG.
 */
package com.alvedex.xml;

import com.alvedex.common.ToolFunc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * <p>
 * Title: XML handler
 * </p>
 */
@SuppressWarnings("all")
public class AimXML {
    //xml object
    public String xml;
    /**
     * Encoding named in the XML declaration and used by every serializer here (getXML,
     * getXML(Element), getPrettyXml); jbInit sets it to gb2312 again on construction.
     */
    public String defaultEncoding = AimXML.CHAR_ENCODE_ZH_CN;
    //whether getElement creates a missing element on the way
    private boolean isCreatElementIfNotExist = false;
    //DOC
    private Document dom;
    //当前光标指向的行索引号
    private int currentLine = -1;
    //表记录集最大行数
    private int maxLine = 0;
    //记录集是否打开
    private boolean isRsOpen = false;
    //此两参数专门为分页处理需要，当此XML作为SQL的返回结果使用
    public int rsPageNO;//当前页码
    /**
     * The four paging fields are filled by openRs from the LinesOfPage, PageNO, TotalPage and
     * TotalRecord attributes of the table element; an absent attribute leaves its field at the
     * previous value, which is 0 on a new instance.
     */
    public int rsPageTotal;//总页数
    public int rsPageLines;//每页多少行
    public int rsRecordTotal;//记录集总数
    //定位元素Or标签时使用的返回数据
    public Vector retFindElmt;
    /**
     * Line built by addLine and generateLineContext, or the line picked by getLineByIdx;
     * updateLine attaches it under strLineTags unless it is there already, and clears it.
     */
    private Element lineElement;

    //记录集构成标签
    //如：
    //<LineTag>
    // <Line>
    //-------- 实际数据
    //-------- 实际数据
    // </Line>
    // <Line>
    //-------- 实际数据
    //-------- 实际数据
    // </Line>
    // ...........
    //</LineTag>
    private String strLineTags = "";

    //DOC声明的根元素
    public static String rootTag;
    //缺省根元素
    public static final String DEFAULT_ROOT_TAG = "eMSG";
    //Characterset: Chinese simplified version
    public static final String CHAR_ENCODE_ZH_CN = "gb2312";
    //Characterset
    public static final String CHAR_ENCODE_ZH = "gbk";
    //Characterset: Chinese traditional version
    //Taiwan
    public static final String CHAR_ENCODE_ZH_TW = "big5";
    //Hong Kong
    public static final String CHAR_ENCODE_ZH_HK = "big5";
    //Characterset: UNICODE
    public static final String CHAR_ENCODE_UTF8 = "UTF-8";

    /**
     * Each new instance holds a document with only an empty root element; an exception during that
     * setup is printed, not thrown.
     */
    public AimXML() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Because rootTag is static, setting it here renames the root for all instances whenever any
     * AimXML is constructed, undoing an earlier setRootTag; ResetContent runs last because it
     * builds the root from that name.
     */
    private void jbInit() throws Exception {
        strLineTags = "";
        rootTag = AimXML.DEFAULT_ROOT_TAG;
        defaultEncoding = AimXML.CHAR_ENCODE_ZH_CN;
        this.ResetContent();
    }

    //SAX builder that does not resolve external entities
    private static SAXBuilder createSafeBuilder() {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return builder;
    }

    //Fetch an xml dom from internet/intranet server
    public boolean Load(URL u) {
        try {
            // dom is replaced only when parsing succeeds; on any failure the old document is kept
            // but xml is set to "", so the two disagree until getXML() runs again.
            URLConnection uc = u.openConnection();
            try (InputStream in = uc.getInputStream()) {
                SAXBuilder builder = createSafeBuilder();
                dom = builder.build(in);
            }
            xml = getXML();
            return true;
        }
        catch (Exception e) {
            xml = "";
            return false;
        }
    }

    //Fetch an xml dom from file
    public boolean Load(File f) {
        // A failure behaves as in the URL overload: dom is kept and xml becomes "".
        try (InputStream in = new FileInputStream(f)) {
            SAXBuilder builder = createSafeBuilder();
            dom = builder.build(in);
            xml = getXML();
            return true;
        }
        catch (Exception e) {
            xml = "";
            return false;
        }
    }

    //Although named LoadXML, but filename is in the same pattern
    public boolean LoadXML(String strXML) {
        // An empty string is rejected before any parsing; a null argument throws
        // NullPointerException on this line.
        if (strXML.equals("")) {
            return false;
        }
        // Text whose second and third characters are ":/", e.g. "c:/data/a.xml", goes to the
        // builder as a system id; anything else is parsed as XML text.
        SAXBuilder builder = createSafeBuilder();
        //filename
        if (strXML.startsWith(":/", 1)) {
            try {
                // A failure in this branch leaves both dom and xml unchanged, unlike a failure in
                // the text branch below.
                dom = builder.build(strXML);
            }
            catch (IOException ex) {
                return false;
            }
            catch (JDOMException ex) {
                return false;
            }
            xml = this.getXML();
            return true;
        }
        else {
            //自动规范定应处理根元素
            if (strXML.startsWith(rootTag, 1)) {
                //已经包含根元素
            }
            else {
                // The text after the first character is compared with rootTag, so "<eMSG>..." stays
                // as it is, while "<a/>" becomes "<eMSG><a/></eMSG>". Wrapping also lets several
                // top-level elements parse as one document.
                strXML = "<" + rootTag + ">" + strXML + "</" + rootTag + ">";
            }
        }

        StringReader reader = new StringReader(strXML);
        try {
            dom = builder.build(reader);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // After a failed parse the document is gone (dom is null), so methods that read dom,
            // such as getXML or getElement, need a successful load first.
            dom = null;
            xml = "";
            return false;
        }
        xml = getXML();
        return true;

    }

    /**
     * Serializes the root element rather than the document, so the output is indented but has no
     * XML declaration; getXML() gives the form that carries the declaration.
     */
    public String getPrettyXml() {
        StringWriter writer = new StringWriter();
        Format f = Format.getPrettyFormat().setEncoding(defaultEncoding);
        XMLOutputter o = new XMLOutputter(f);
        Element elt = this.getElement("/");
        try {
            o.output(elt, writer);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        return writer.toString();

    }

    //get the xml with default characterset
    public String getXML() {
        // getDocument() returns the document itself; the compact output includes a declaration
        // naming defaultEncoding, and the result is also stored in xml, which is how most mutators
        // refresh that field.
        Document tmpdom = dom.getDocument();
        //format
        Format format = Format.getCompactFormat();
        format.setEncoding(defaultEncoding);
        //output
        XMLOutputter out = new XMLOutputter(format);
        //a string stream would be created
        StringWriter writer = new StringWriter();

        //output document to the device specified
        try {
            out.output(tmpdom, writer);
        }
        catch (IOException ex1) {
            ex1.printStackTrace();
            return "";
        }
        xml = writer.toString();
        return xml;

    }

    /**
     * Serializes one element and its subtree with no XML declaration and leaves the xml field
     * alone; the element need not belong to this document.
     */
    public  String getXML(Element element){
      //a string stream would be created
      StringWriter writer = new StringWriter();
      Format format = Format.getCompactFormat();
      format.setEncoding(defaultEncoding);
      //output
      XMLOutputter out = new XMLOutputter(format);
      try {
        out.output(element,writer);
      }
      catch (IOException ex1) {
        ex1.printStackTrace();
        return "";
      }
      return writer.toString();

    }
  /**
   * sTag goes through getElement, so it is a path below the root such as "table/Line", "/" gives
   * the whole root element, and a path that is not found gives "".
   */
  public  String getXML(String sTag){
      Element e=this.getElement(sTag);
      if (e==null) return "";
      return this.getXML(e);
  }

    //Generate XML元素路径下的内容
    public void generate(String strTagPath, String strText) {
        creatContent(strTagPath, strText);
    }

    //Generate XML元素路径下的内容
    public void generate(String strTagPath, int intText) {
        creatContent(strTagPath, String.valueOf(intText));
    }

    //Generate XML元素路径下的内容
    public void generate(String strTagPath, double dblText) {
        creatContent(strTagPath, String.valueOf(dblText));
    }

    //Generate XML元素路径下的内容
    public void generate(String strTagPath, boolean blnText) {
        creatContent(strTagPath, String.valueOf(blnText));
    }

    //Generate XML元素路径
    public void generatePath(String strTagPath) {
        creatPath(strTagPath);
    }

    //Generate XML元素路径下的属性
    public void generateAttribute(String strTagPath, String strAttrName,
                                  String strAttrContent) {
        creatAttribute(strTagPath, strAttrName, strAttrContent);
    }

    /**
     * Appends a fresh chain of elements under the root for every step without looking for existing
     * ones, so calling it twice with "a/b" leaves two separate a-b chains, of which path lookups
     * find only the first.
     */
    private void creatPath(String strTagPath) {
        if (strTagPath.equals("")) {
            return;
        }
        String[] aryPath = strTagPath.split("/");
        Element parentElemt = dom.getRootElement();
        for (int i = 0; i < aryPath.length; i++) {
            Element element = new Element(aryPath[i]);
            parentElemt.addContent(element);
            parentElemt = element;
        }
        xml = getXML();
    }

    /**
     * Reuses the element at the path or creates the missing steps, then appends strText after any
     * text already there: generate("a","x") twice makes a hold the text "xx".
     */
    private void creatContent(String strTagPath, String strText) {
        if (strTagPath.equals("")) {
            return;
        }

        //判断是否存在路径，若存在，则加入内容
        Element parentElemt = this.getElement(strTagPath, true);
        parentElemt.addContent(strText);
        xml = getXML();
    }

    /**
     * Missing path steps are created as in creatContent, and setAttribute replaces an attribute of
     * the same name. The xml field is not refreshed here, so it lags until the next call that runs
     * getXML().
     */
    private void creatAttribute(String strTagPath, String strAttrName,
                                String strAttrContent) {
        if (strTagPath.equals("")) {
            return;
        }

        //判断是否存在路径
        Element parentElemt = this.getElement(strTagPath, true);
        Attribute attr = new Attribute(strAttrName, strAttrContent);
        parentElemt.setAttribute(attr); //加入属性
    }

  /**
   * Depth-first search in which each descendant of startElmt, but not startElmt itself, whose name
   * equals strTagName is appended to retFindElmt, a parent before its own descendants. Results
   * pile up across calls, so set retFindElmt to null before starting a new search.
   */
  public void getRecursiveElmt(String strTagName,Element startElmt){
       if(retFindElmt==null){
          retFindElmt=new Vector();
       }
       List nodeList=startElmt.getChildren();
       for(int i=0; i<nodeList.size(); i++) {
         Element tmpNode=(Element)nodeList.get(i);
         if(tmpNode.getName().equals(strTagName)){
         //add node
         retFindElmt.add(tmpNode);
         }
         List tmpList=tmpNode.getChildren();
         if(tmpList.size()>0){
         //若非叶节点,递归遍历
           getRecursiveElmt(strTagName,tmpNode);
         }
       }
  }
  //在某路径下获取标签对应的信息
  //若没有发现，则产生后加入参数中指定的路径
    public Element getElement(String strTagPath, boolean isCreat) {
        //是否要产生
        //再次从根查询
        Element tmpElemt = this.getElement(strTagPath);
        // The first lookup never creates anything. Only when it finds nothing and isCreat is true
        // is the flag raised for one retry that builds the missing steps, and it is lowered again
        // so later plain lookups stay read-only.
        if (tmpElemt == null && isCreat) {
            isCreatElementIfNotExist = isCreat;
            tmpElemt = this.getElement(strTagPath);
            isCreatElementIfNotExist = false;
        }
        return tmpElemt;
    }

    //在Document中按路径定位元素
    public Element getElement(String strTagPath) {
        // Paths are relative to the root and do not name it: with root eMSG holding table, which
        // holds Line, the path "table/Line" finds Line. Each step takes the first child of that
        // name, so a repeated sibling after the first cannot be reached by path.
        if (strTagPath.equals("")) {
            return null;
        }
        if (strTagPath.equals("/")) {
            return dom.getRootElement();
        }

        String[] aryPath = strTagPath.split("/");
        Element tmpElmt = null;
        Element parentElemt = dom.getRootElement();
        for (int i = 0; i < aryPath.length; i++) {
            tmpElmt = parentElemt.getChild(aryPath[i]);
            if (tmpElmt != null && tmpElmt.getName().equals(aryPath[i])) {
                parentElemt = tmpElmt;
            }
            else {
                //对于需要创建时
                if (tmpElmt == null && isCreatElementIfNotExist) {
                    // Only the missing steps are added: if a already exists, "a/b/c" reuses a,
                    // adds b under it and adds c under b.
                    Element e = new Element(aryPath[i]);
                    parentElemt.addContent(e);
                    tmpElmt = parentElemt = e;
                }
                else {
                    return null;
                }
            }
        }
        return tmpElmt;
    }

    /**
     * Copies the subtree at strTagPath into a new AimXML by serializing and reparsing it; LoadXML
     * wraps the copy in the root tag unless the text after its first character starts with
     * rootTag. Building the copy also resets the static rootTag to eMSG, and any exception gives
     * null.
     */
    public AimXML getExactMRS(String strTagPath) {
        try {
            Element tmpElmt = this.getElement(strTagPath);
            AimXML ret = new AimXML();
            ret.LoadXML(ret.getXML(tmpElmt));
            return ret;
        }
        catch (Exception e) {
            return null;
        }
    }

    //获取指定路径字符串
    public String query(String strTagPath) {
        // Gives only the element's own text, not text inside its children; a path that is not
        // found gives "".
        Element tmpElmt = this.getElement(strTagPath);
        if (tmpElmt != null) {
            return tmpElmt.getText();
        }
        else {
            return "";
        }
    }

    //Query a Part of XML in this file
    //需指定路径
    public String queryAttr(String strTagPath, String strAttrName) {
        Element tmpElmt = this.getElement(strTagPath);
        if (tmpElmt != null) {
            // A missing element gives "", but a present element without that attribute gives null
            // from getAttributeValue, so callers must handle both.
            return tmpElmt.getAttributeValue(strAttrName);
        }
        else {
            return "";
        }
    }

    //返回记录集容纳标签路径
    public String getLineTags() {
        return strLineTags;
    }

    //设置容纳记录集的标签节点
    public void setLineTags(String strTagPath) {
        // The path must name an existing element, since getLineCount reads its children; the
        // cursor goes back to -1, before the first row.
        strLineTags = strTagPath.trim();
        this.getLineCount();
        currentLine = -1;
    }

    //get取记录集的行数
    public int getLineCount() {
        // Counts every child element of the recordset element, whatever its name, and caches the
        // count in maxLine, which bounds the cursor and getLineQuery. Rows added later through
        // updateLine or generateNewLine are not counted until this runs again.
        if (!strLineTags.equals("")) {
            Element lineElem = this.getElement(strLineTags);
            List ls = lineElem.getChildren();
            maxLine = ls.size();
            return maxLine;
        }
        return 0;
    }

    //判断记录集是否打开
    public boolean getRsOpenStatus() {
        return isRsOpen;
    }

    //打开缺省记录集
    public void openRs(String s) {
        // The recordset is always the table element directly under the root, whatever s holds; if
        // that element is absent, openRs returns and nothing changes.
        s = "table";
        Element t = this.getElement(s);
        if (t == null) {
            s = s.toLowerCase();
        }
        t = this.getElement(s);
        if (t == null) {
            return;
        }
        // The recordset is marked open before setLineTags, which counts the rows and puts the
        // cursor at -1.
        this.isRsOpen = true;
        setLineTags(s);
        List l = t.getAttributes();
        for (int j = 0; j < l.size(); j++) {
            if ( ( (Attribute) l.get(j)).getName().equals("LinesOfPage")) {
                // A non-numeric attribute value makes Integer.parseInt throw NumberFormatException
                // out of openRs, with the recordset already open and any later attributes unread.
                this.rsPageLines = Integer.parseInt(( (Attribute) l.get(j)).
                                                    getValue());
            }
            else if ( ( (Attribute) l.get(j)).getName().equals("PageNO")) {
                this.rsPageNO = Integer.parseInt(( (Attribute) l.get(j)).
                                                 getValue());
            }
            else if ( ( (Attribute) l.get(j)).getName().equals("TotalPage")) {
                this.rsPageTotal = Integer.parseInt(( (Attribute) l.get(j)).
                    getValue());
            }
            else if ( ( (Attribute) l.get(j)).getName().equals("TotalRecord")) {
                this.rsRecordTotal = Integer.parseInt(( (Attribute) l.get(j)).
                    getValue());
            }
        }
        l = null;
        t = null;
    }

    //获得记录集字段对应的数字
    public int getRsIntValue(String sTag) {
        // These typed getters all read the current row's field through getRsValue(String) and
        // convert the text with ToolFunc.
        return ToolFunc.str2int(getRsValue(sTag));
    }

    //获得记录集字段对应的长整型
    public long getRsLngValue(String sTag) {
        return ToolFunc.str2long(getRsValue(sTag));
    }

    //获得记录集字段对应的浮点数
    public double getRsDblValue(String sTag) {
        return ToolFunc.str2double(getRsValue(sTag));
    }

    //获得记录集字段对应的日期
    public Date getRsDateValue(String sTag) {
        return ToolFunc.str2date(getRsValue(sTag));
    }

    //获得记录集字段对应的字符串
    public String getRsShortDateStr(String sTag) {
        return ToolFunc.date2shortstr(getRsDateValue(sTag));
    }

    //获得记录集字段对应的日期字符串
    public String getRsDateStr(String sTag) {
        return ToolFunc.date2str(getRsDateValue(sTag));
    }

//获得记录集字段对应的字符串
    public String getRsValue(String sTag) {
        if (strLineTags.equals("") || !isRsOpen) {
            return "";
        }
        // Field names are lower-cased before the lookup, so only lower-case field elements can
        // match; while the cursor is -1, before next() is called, getLineQuery returns "".
        return getLineQuery(sTag.toLowerCase(), this.currentLine);
    }

    //获取记录集当前索引位中某字段名位置对应的值
    public String getRsValue(int i) {
        String tmpStr = "";
        try {
            if (strLineTags.equals("") || !isRsOpen) {
                return "";
            }

            //尋找節點
            Element lineElem = this.getElement(strLineTags);
            // i is a 1-based field position in the current row: with the cursor at 2 and i at 1,
            // it reads the first child of the second row. A cursor of -1 or an i outside the row
            // ends in an exception that the catch turns into "".
            List ls = lineElem.getChildren();
            Element childLineElem = (Element) ls.get(this.currentLine - 1);
            Element lineField = null;
            if (i > 0 && i <= childLineElem.getChildren().size()) {
                lineField = ( (Element) childLineElem.getChildren().get(i - 1));
            }
            tmpStr = lineField.getText();
        }
        catch (Exception e) {
            tmpStr = "";
        }
        return tmpStr;
    }

    //获取记录集某一行指定字段名的值
    public String getLineQuery(String strTagPath, int xLine) {
        //判断行数
        if (xLine < 1 || xLine > this.maxLine) {
            return "";
        }
        // Rows are taken by position among all child elements, as getLineCount counts them, and
        // the range check uses the cached maxLine, not the live count; strTagPath is one child
        // name looked up in that row, not a path, and the first match wins.
        String tmpStr = "";
        //尋找記錄集節點
        if (!strLineTags.equals("")) {
            Element lineElem = this.getElement(strLineTags);
            if (lineElem == null) {
                return "";
            }
            List ls = lineElem.getChildren();
            Element childLineElem = ( (Element) ls.get(xLine - 1)).getChild(
                strTagPath);
            if (childLineElem == null) {
                return "";
            }
            tmpStr = childLineElem.getText();
        }
        return tmpStr;
    }

    //Add a line into the recordset
    public void generateNewLine(String strTagPath, String strContent) {
        //尋找記錄集節點
        if (!strLineTags.equals("")) {
            // Builds a one-field Line row and attaches it at once, so it needs no updateLine; it
            // also replaces lineElement, and maxLine is not recounted.
            Element newElemt = new Element(strTagPath);
            newElemt.setText(strContent);
            lineElement = new Element("Line");
            lineElement.addContent(newElemt);
            this.appendChild(strLineTags, lineElement);
            xml = getXML();
        }
    }

    //add a line to recordset
    public void addLine() {
        // With no recordset path set this falls back to Detail, which must already exist under the
        // root for updateLine to attach the row. The new row stays detached until updateLine, and
        // the recordset is closed so cursor reads stop while rows are written.
        if (strLineTags.equals("")) {
            strLineTags = "Detail";
        }
        //新增一行
        lineElement = new Element("Line");
        this.isRsOpen = false;
    }

    //set Context for the obligated element
    public void generateLineContext(String strLabel, String strContext) {
        // Needs a row from addLine or getLineByIdx first; each call appends another child, so the
        // same label used twice gives two fields.
        Element newElemt = new Element(strLabel);
        newElemt.setText(strContext);
        lineElement.addContent(newElemt);
    }

    public void generateLineContext(String strLabel, int strContext) {
        Element newElemt = new Element(strLabel);
        newElemt.setText(String.valueOf(strContext));
        lineElement.addContent(newElemt);
    }

    //set attribute for the obligated element
    public void generateLineAttribute(String strTag, String strAttrName,
                                      String strAttrContent) {
        try {
            // Targets the first child of the current row named strTag; a missing child, a missing
            // row or an invalid attribute name throws inside the try and is only printed, so that
            // attribute is skipped.
            Element tmp = lineElement.getChild(strTag);
            Attribute attr = new Attribute(strAttrName, strAttrContent);
            tmp.setAttribute(attr);
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    //Append the current line to the recordset
    public void updateLine() {
        // A row picked by getLineByIdx is already attached, so it is serialized again but not
        // added twice; attaching a detached row needs the element at strLineTags to exist.
        // Clearing lineElement means the next row must start with addLine.
        if (lineElement != null) {
            if (lineElement.getParent() == null) {
                this.getElement(strLineTags).addContent(lineElement);
            }
            xml = getXML();
            lineElement = null;
        }
        isRsOpen = false;
    }

    //获取当前记录集某行的值
    public void getLineByIdx(int xIdx) {
        // xIdx is 1-based over children named Line only, while getLineCount counts every child. An
        // index past the end leaves lineElement null, and a row that is found stays attached, so
        // edits to it change the document directly.
        if (xIdx < 1) {
            return;
        }
        if (strLineTags.equals("")) {
            return;
        }
        lineElement = null;
        Element tmp = this.getElement(strLineTags);
        List ls = tmp.getChildren("Line");
        for (int i = 0; i < ls.size(); i++) {
            if (i == xIdx - 1) {
                lineElement = (Element) ls.get(i);
            }
        }
    }

    //将XML字符串解析后添加到指定路径下
    public void appendChild(String strTagPath, String strXML) {
        // A fragment that fails to parse is dropped silently and nothing is appended; the fragment
        // must have a single top-level element.
        StringReader reader = new StringReader(strXML);
        SAXBuilder builder = createSafeBuilder();
        Document tmpdom = null;
        try {
            tmpdom = builder.build(reader);
        }
        catch (IOException ex) {
        }
        catch (JDOMException ex1) {
        }

        if (tmpdom != null) {
            // The root has to be detached from the temporary document because a JDOM element can
            // have only one parent.
            Element childElmt = tmpdom.detachRootElement();
            appendChild(strTagPath, childElmt);
        }
    }

    //向已存在的XML路径中添加节点和子树
    public void appendChild(String strTagPath, Element element) {
        if (strTagPath.trim().equals("")) {
            return;
        }
        Element parentElmt;
        // The reference test matches a literal "/", and any other "/" string still reaches the
        // root, since getElement also maps "/" to it. The path must exist and the element must
        // have no parent, or addContent throws.
        if (strTagPath == "/") {
            parentElmt = dom.getRootElement();
        }
        else {
            parentElmt = this.getElement(strTagPath);
        }
        parentElmt.addContent(element);
        xml = getXML();
    }

    //移除XML节点中的节点
    public void removeChild(String strTagPath, String strChildName) {
        if (strTagPath.trim().equals("")) {
            return;
        }
        Element parentElmt;
        if (strTagPath == "/") {
            parentElmt = dom.getRootElement();
        }
        else {
            parentElmt = this.getElement(strTagPath);
        }
        // Only the first child with that name is removed; if there is none, the document is
        // unchanged.
        parentElmt.removeChild(strChildName);
        xml = getXML();
    }

  //清空内容，重建根元素
  public void ResetContent(){
    // Replaces the whole document with an empty element named by the current static rootTag,
    // losing all content, while strLineTags, maxLine and the cursor keep their values.
    this.LoadXML("<"+rootTag+"></"+rootTag+">");
    xml = this.getXML();
  }

    //Set super root
    public void setRootTag(String s) {
        // rootTag is static, so the new name applies to later ResetContent and LoadXML wrapping in
        // every instance until any new AimXML sets it back to eMSG.
        rootTag = s.trim();
    }

    //Get当前节点行指针
    public int getCurrentLine() {
        // Reports -1 whenever the recordset is closed, even if the cursor has moved.
        if (isRsOpen) {
            return currentLine;
        }
        return -1;
    }

    //Set当前节点行指针
    public void setCurrentLine(int i) {
        // Values outside 1..maxLine and calls on a closed recordset are ignored, and the cursor
        // keeps its value.
        if (i < 1 || i > this.maxLine) {
            return;
        }
        if (isRsOpen) {
            currentLine = i;
        }
    }

    //指针指向记录集首位
    public void moveFirst() {
        if (isRsOpen) {
            currentLine = 1;
        }
        else {
            currentLine = -1;
        }
    }

    //指针指向记录集末位
    public void moveLast() {
        if (isRsOpen) {
            // maxLine is the count cached by getLineCount, so on an empty recordset this puts the
            // cursor at 0.
            currentLine = maxLine;
        }
        else {
            currentLine = -1;
        }
    }

    //下一记索
    public boolean next() {
        // Works whether or not the recordset is open. From -1 the first call moves to row 1 and
        // returns true without checking maxLine; with maxLine 2 the calls return true, true and
        // then false, and the cursor drops back to -1 so a further call starts again at row 1.
        if (currentLine == -1) {
            currentLine = 1;
            return true;
        }
        currentLine++;
        if (currentLine <= maxLine) {
            return true;
        }
        else {
            currentLine = -1;
            return false;
        }
    }

  /**
   * Puts the cursor back before the first row, so the next call to next() lands on row 1.
   */
  public void beforeFirst() {
    currentLine = -1;
  }

    //上一記索
    public void previous() {
        // The cursor never goes below 1: from -1 it lands on row 1, not before the first row.
        currentLine--;
        if (currentLine < 1) {
            currentLine = 1;
        }
    }

//取此時字段數
    public int getFieldCount() {
        if(!isRsOpen) return 0;
        // Loads the current row, or row 1 while the cursor is before the start, into lineElement,
        // replacing any row being built, and counts its child elements.
        if(currentLine<1) getLineByIdx(1);
        else getLineByIdx(currentLine);
        return lineElement == null ? 0 : lineElement.getChildren().size();
    }

    //取相關字段名稱
    public String getFieldName(int xIdx) {
        if(!isRsOpen) return "";
        if(lineElement==null) this.getLineByIdx(1);
        if(lineElement==null||xIdx>lineElement.getChildren().size()||xIdx<1) return "";
        // Row 1 is reloaded here whatever the cursor says, so field names always come from the
        // first row, while the size check above used whichever row was loaded before.
        if(lineElement.getChildren().size()>=1)
            this.getLineByIdx(1);
        else return "";
        String ret="";
        for (int j = 0; j < lineElement.getChildren().size(); j++) {
            if (j== xIdx-1) {
                Element t=(Element)lineElement.getChildren().get(j);
                if(t!=null) ret=t.getName();
                break;
            }
        }
        return ret;
    }
    //取相關字段屬性
    public String getFieldAttribute(int xIdx,String attribName) {
        if(!isRsOpen) return "";
        if(lineElement==null) this.getLineByIdx(1);
        if(lineElement==null||xIdx>lineElement.getChildren().size()||xIdx<1) return "";
        // As in getFieldName, this reads the xIdx-th field of row 1; a field without that
        // attribute gives null from getAttributeValue.
        if(lineElement.getChildren().size()>=1)
            this.getLineByIdx(1);
        else return "";
        String ret="";
        for (int j = 0; j < lineElement.getChildren().size(); j++) {
            if (j== xIdx-1) {
                Element t=(Element)lineElement.getChildren().get(j);

                if(t!=null) ret= t.getAttributeValue(attribName) ;
                else return "";
                break;
            }
        }
        return ret;
    }

    //返回字段存在与否
    public boolean isExistField(String s) {
      // Checks the row currently held in lineElement, whichever call loaded or built it, with a
      // case-sensitive name match; with no row held the answer is false.
      if(s.trim().equals("")) return false;
      if(lineElement==null) return false;
      String ret = "";
      for (int j = 0; j < lineElement.getChildren().size(); j++) {
        Element t = (Element) lineElement.getChildren().get(j);
        ret = t.getName();
        if(ret.equals(s)) return true;
      }
    return false;
    }

}
