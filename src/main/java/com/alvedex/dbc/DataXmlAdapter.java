/*
 * Runs SQL through the held DataBase and turns the results into XML strings, AimXML trees or JSON,
 * with page-by-page retrieval. It also runs single updates or a transactional batch of statements
 * read from XML. Connections are taken from DataBase per call and closed in finally blocks, so no
 * connection outlives a call. The paged methods first count the rows and clamp the page number,
 * then wrap the query in a rownum subquery to cut out the page. The objXML field is a working
 * buffer filled by the XML builders and cleared in their finally blocks.
 */
package com.alvedex.dbc;

import com.alvedex.xml.AimXML;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;

import org.jdom.Element;
import org.json.JSONArray;
import org.json.JSONObject;

import server.common.Tools;
import server.database.DataBase;

public class DataXmlAdapter {

	/**
	 * Source of connections and query execution; every database call here goes through it.
	 */
	private DataBase dataBase = null;
	
	/**
	 * Working AimXML shared by getRsToXML and getRsPageToXML; both set it to null in finally,
	 * which does not affect the reference already chosen for return.
	 */
	private AimXML objXML = null;
	
	public DataXmlAdapter(DataBase dataBase) {
		super();
		this.dataBase = dataBase;
	}

	public DataBase getDataBase() {
		return this.dataBase;
	}	
	
	/**
	 * 通过SQL语句返回所查询的结果,以xml的方式封装在字符串中，并返回。
	 * @param strSQL		查询用的的SQL语句
	 * @return				返回所需查询的结果
	 */
	public String Query( String strSQL){		
		Connection conn = null;
		try {
			conn = getDataBase().getConnection();
			// An empty statement skips the query and falls through to return "" after the
			// connection is closed.
			if(!( strSQL.equals("") )) {
				// getRsToXML returns null if reading the result set fails; the getXML call then
				// throws, and the catch below reports it so the method returns "".
				AimXML objXml = getRsToXML(getDataBase().executeQuery(conn,strSQL));			
				return objXml.getXML("/");
			}			
		} catch (Exception e) {		
			System.out.println("sql="+strSQL);
			e.printStackTrace();
		} finally{
			getDataBase().closeConnection(conn);
		}
		return "";
	}
	
	
	/**
	 * 分页查询，以xml字符串返回指定页的结果
	 * @param strSQL			查询用的SQL语句
	 * @param intPageNO			页号
	 * @param intLinesOfPage	每页行数
	 */
	public String QueryPage(String strSQL,int intPageNO,int intLinesOfPage){
		// Delegates with no table name; null from an empty SQL, zero rows or an error becomes "".
		AimXML objXml = getRsPageToXML(strSQL,intPageNO,intLinesOfPage);
		return objXml == null ? "" : objXml.getXML("/");
	}
	
	public AimXML getRsPageToXML(String strSQL,int pageNO,int lines){
		return this.getRsPageToXML(strSQL, null, pageNO, lines);
	}

	public JSONObject getRsToJsonBySql(String strSQL){
	    JSONObject jsonObj=new JSONObject();
	    ResultSet rs=null;
	    Connection conn=null;
	    try{
	    	conn=getDataBase().getConnection();
	        rs=getDataBase().executeQuery(conn,strSQL);
	        ResultSetMetaData rmd=rs.getMetaData();
	        // Only the first row is read; no row or an exception makes the method return null, and
	        // column names keep the driver's case here, unlike the paged methods.
	        if(rs!=null&&rs.next()==true){
	            for(int j=1;j<=rmd.getColumnCount();j++){
	                // BLOB columns are reported as the text "BLOB" instead of their content.
	                if(rmd.getColumnType(j)==Types.BLOB          ){
	                    jsonObj.put(rmd.getColumnName(j) ,"BLOB");
	                } else {
	                    jsonObj.put(rmd.getColumnName(j), Tools.strNull(rs.getString(j))); 
	                }                   
	            }
	            return jsonObj;
	        }
	    } catch(Exception e){
	        System.out.println("sql="+strSQL); 
	        e.printStackTrace();           
	    }   finally {
	    	getDataBase().closeRS(rs);
	    	getDataBase().closeConnection(conn);
	    }
	    return null;
	}
	
	public JSONArray getRsColumns(String strSQL){
		JSONArray array=new JSONArray();
		 Connection conn=null;
        ResultSet rs=null;
        try{
        conn=getDataBase().getConnection();
        
        if(strSQL.equals("")){
            
            return null;
        }
        
        // Wraps the query so at most one row is fetched, since only the metadata is used; the
        // wrapper's rownum column newrow comes back too, as the last name in the array.
        String sql="select * from ("
                +"select tb1.*,rownum as newrow"
                +" from ("+strSQL+") tb1"
                +") where newrow<=1";
            
        rs=getDataBase().executeQuery(conn,sql);
        ResultSetMetaData rmd=rs.getMetaData();
        for(int j=1;j<=rmd.getColumnCount();j++){
            
            // Names are trimmed and lowercased, matching the keys used by getRsPageToJson.
            array.put(rmd.getColumnName(j).trim().toLowerCase());
        }
            
        } catch(Exception e){
            System.out.println("SQL="+strSQL); 
            e.printStackTrace();           
            // Errors yield null, as does an empty SQL string above; the finally block still closes
            // the result set and connection.
            return null;
        }   finally {
        	getDataBase().closeRS(rs);
        	getDataBase().closeConnection(conn);
        }
	return array;
	}
	
	public JSONObject getRsPageToJson(String strSQL,int pageNO,int lines){
	    JSONObject jsonObj=new JSONObject();
	    Connection conn=null;
	    ResultSet rs=null;
	    try{
	        conn=dataBase.getConnection();
	        
	        if(strSQL.equals("")){        
	            return null;
	        }     
	        
	        //获取检索分页sql和总页数.
	        if(pageNO<1) pageNO=1;
	        int total=0;
	        // Counts the rows of the whole query first; the page count and clamping below depend
	        // on this total.
	        String totalSql="select count(*) from ("+strSQL+")";
	        
	        rs=getDataBase().executeQuery(conn,totalSql);
	        if(rs!=null && rs.next()==true){
	            total=rs.getInt(1);
	            // The count result set is closed here so rs can be reused for the page query.
	            getDataBase().closeRS(rs);
	        }
	        
	        //计算分页查询结果.            
	        if(total>0) {
	            int totalPage=0;
	            if(lines>0){
	                // Ceiling division: 23 rows at 10 per page gives 2 + 1 = 3 pages.
	                totalPage=(total/lines)+(total%lines==0?0:1);
	            } else {
	                //当参数每页行数为0时,把totalPage设置为1.
	                totalPage=1;
	            }
	            
	            // A page past the end is clamped to the last page, so asking for page 5 of 3
	            // returns page 3.
	            if(pageNO>totalPage){
	                pageNO=totalPage;                    
	            }
	            
	            String sql=null;
	            
	            if(lines>0){
	                // For page 3 with 10 lines and 23 rows: start is 21, end is 30, clamped to 23.
	                int startRowNum=(pageNO-1)*lines+1;
	                int endRowNum=startRowNum+lines-1;
	                if(endRowNum>total){
	                  endRowNum=total;
	                }
	
	                // rownum numbers rows in the order the inner query returns them, so the page
	                // follows any ORDER BY in strSQL; the range is filtered in an outer query
	                // because rownum is assigned as rows are produced.
	                String sql2="select tb1.*,rownum as newrow"
	                    +" from ("+strSQL+") tb1";
	                
	                sql="select * from ("+sql2+") tb2"
	                    +" where tb2.newrow <= "+endRowNum
	                    +" and tb2.newrow >= "+startRowNum;
	            } else {
	                // With lines of 0 or less, the whole result is returned as one page.
	                sql=strSQL;
	            }
	            
	            rs=getDataBase().executeQuery(conn,sql);
	            
	            ResultSetMetaData rmd=rs.getMetaData();
	            // Paging data sits beside the list; each list item maps lowercased column names,
	            // including newrow when paging, to string values.
	            jsonObj.put("linesOfPage",lines);
	            jsonObj.put("rsPageNO",pageNO);
	            jsonObj.put("rsPageTotal",totalPage);
	            jsonObj.put("totalRecord",total);
	            
	            JSONArray array=new JSONArray();
	            while(rs.next()==true){
	                String rsValue=null;
	                JSONObject data=new JSONObject();
	                for(int j=1;j<=rmd.getColumnCount();j++){
	                    if(rmd.getColumnType(j)==Types.BLOB          ){
	                        rsValue="BLOB";
	                    } else {
	                        rsValue=Tools.strNull(rs.getString(j)); 
	                    }
	                    String strTag=rmd.getColumnName(j).trim().toLowerCase();      
	                    data.put(strTag, rsValue);
	                }
	                array.put(data);
	            } 
	            
	            jsonObj.put("list", array);
	        } else{
	            // Zero matching rows returns null rather than an empty list.
	            return null;
	        }
	    } catch(Exception e){
	        System.out.println("SQL="+strSQL); 
	        e.printStackTrace();           
	        return null;
	    }   finally {
	        getDataBase().closeRS(rs);
	        getDataBase().closeConnection(conn);
	    }
	    return jsonObj;
	}
	
	public AimXML getRsPageToXML(String strSQL,String tbName,int pageNO,int lines){
	    Connection conn=null;
	    ResultSet rs=null;
	    
	    try{
	        conn=getDataBase().getConnection();
	        
	        if(strSQL.equals("")){
	            
	            return null;
	        }
	        
	        //获取检索分页sql和总页数.
	        if(pageNO<1) pageNO=1;
	        // Root and line tag of the XML result; the paging figures are set on it as attributes.
	        String sTableTag="table";
	        int total=0;
	        // Same counting and page computation as getRsPageToJson.
	        String totalSql="select count(*) from ("+strSQL+")";
	        
	        rs=getDataBase().executeQuery(conn,totalSql);
	        if(rs!=null && rs.next()==true){
	            total=rs.getInt(1);
	            getDataBase().closeRS(rs);
	        }
	        
	        //计算分页查询结果.            
	        if(total>0) {
	            int totalPage=0;
	            if(lines>0){
	                totalPage=(total/lines)+(total%lines==0?0:1);
	            } else {
	                //当参数每页行数为0时,把totalPage设置为1.
	                totalPage=1;
	            }
	            String sql=null;
	            if(pageNO>totalPage){
	                pageNO=totalPage;
	            }
	            
	            if(lines>0){
	                int startRowNum=(pageNO-1)*lines+1;
	                int endRowNum=startRowNum+lines-1;
	                if(endRowNum>total){
	                  endRowNum=total;
	                }
	
	                String sql2="select tb1.*,rownum as newrow"
	                    +" from ("+strSQL+") tb1";
	                
	                sql="select * from ("+sql2+") tb2"
	                    +" where tb2.newrow <= "+endRowNum
	                    +" and tb2.newrow >= "+startRowNum;
	            } else {
	                sql=strSQL;
	            }
	            rs=getDataBase().executeQuery(conn,sql);
	            if(rs==null){
	                return null;
	            }
	        
	            ResultSetMetaData rmd=rs.getMetaData();
	            // Builds a fresh tree in the shared field: the table element carries LinesOfPage,
	            // PageNO, TotalPage and TotalRecord, and each row becomes one line.
	            this.objXML=new AimXML();
	            this.objXML.generatePath(sTableTag);
	            this.objXML.setLineTags(sTableTag);
	            this.objXML.generateAttribute(sTableTag,"LinesOfPage",String.valueOf(lines));
	            this.objXML.generateAttribute(sTableTag,"PageNO",String.valueOf(pageNO));
	            this.objXML.generateAttribute(sTableTag,"TotalPage",String.valueOf(totalPage));
	            this.objXML.generateAttribute(sTableTag,"TotalRecord",String.valueOf(total));           
	            while(rs.next()==true){
	                String rsValue="";
	                // addLine starts a row and updateLine stores it; each column becomes a child
	                // named by its lowercased column name with a type attribute holding the
	                // database type name. Unlike the JSON path, BLOB columns are not replaced and
	                // null values are passed on as they are.
	                this.objXML.addLine();
	                for(int j=1;j<=rmd.getColumnCount();j++){
	                    rsValue=rs.getString(j);                    
	                    String strTag=rmd.getColumnName(j).trim().toLowerCase();      
	                    this.objXML.generateLineContext(strTag,rsValue);
	                    this.objXML.generateLineAttribute(strTag,"type",rmd.getColumnTypeName(j));
	                }
	                this.objXML.updateLine();
	            }               
	            // The returned reference survives the finally block, which only clears the field.
	            return this.objXML;
	        } else{

	            return null;
	        }
	    } catch(Exception e){
	        System.out.println("SQL="+strSQL); 
	        e.printStackTrace();           
	    }   finally {
	        getDataBase().closeRS(rs);
	        this.objXML=null;
	        getDataBase().closeConnection(conn);
	    }   
	    // Reached only when an exception was caught.
	    return null;    
	}
	
	/**
	 * 将一个SQL语句的ResulotSet集合转换成AimXML
	 * @param inRs
	 * @return AimXML
	 */
	private AimXML getRsToXML(ResultSet inRs) {
		ResultSetMetaData rmd = null;
		String sTableTag = "RetResultSet";
		try {
			rmd = inRs.getMetaData();
			// Moves to the last row to learn the row count, then back to the first; this needs a
			// scrollable result set, and any failure returns null. An empty result gives a count
			// of 0 and an XML with no lines.
			inRs.last();
			int maxRow = inRs.getRow();
			inRs.first();

			this.objXML = new AimXML();
			objXML.generatePath(sTableTag);
			objXML.setLineTags(sTableTag);

			// Loops by the counted rows rather than by next(), advancing the cursor at the end of
			// each pass.
			for (int i = 1; i <= maxRow; i++) {
				objXML.addLine();
				for (int j = 1; j <= rmd.getColumnCount(); j++) {
					objXML.generateLineContext(rmd.getColumnName(j), inRs
							.getString(j));
				}
				objXML.updateLine();
				inRs.next();
			}
			// Release the io
			rmd = null;
			// Closes the statement behind the result set as well, since the caller only holds the
			// result set.
			Statement s = inRs.getStatement();
			inRs.close();
			s.close();

			return this.objXML;
		} catch (Exception e) {
			inRs = null;
			this.objXML = null;
			return null;
		} finally {
			inRs = null;
			this.objXML = null;
		}
	}
	
	/*
	 * 执行传进的SQL语句：执行成功返回1，否则返回0，出现异常返回-1。
	 * 
	 */	 	
	public int UpdateBySQL(String strSQL){		
		Connection conn = null;
		int accRcdNum=0;
		try {
			conn = dataBase.getConnection();
			// 1 when DataBase.execute reports true, 0 when it reports false, -1 on an exception;
			// the connection is closed in every case.
			if(dataBase.execute(conn,strSQL)){
				accRcdNum=1;
			}else{
				accRcdNum=0;
			}			
		}catch (Exception ex) {
			System.out.println("错误sql="+strSQL);
			ex.printStackTrace();
			accRcdNum=-1;
		}finally {
			dataBase.closeConnection(conn);  
		}
		return accRcdNum;					
	}

	/**
	 * for database operation.
	 * transaction.batch execute sql statement by xml
	 * @param strXml
	 * @return
	 */
	public boolean BatchUpdateByXML(String strXml){
		// Blank input returns false without parsing; otherwise the text is loaded into an AimXML
		// and handed to the batch overload.
		if(strXml.trim().equals("")){
			return false;
		}		 	
		AimXML xml=new AimXML();
		xml.LoadXML(strXml);
		if(this.BatchUpdateByXML(xml)){
			return true;
		}
		else{
			return false;
		}
	}
	
	public boolean BatchUpdateByXML(AimXML xml){
		boolean isBatchSucceed=false;
		// Expects a BatchSql element whose SQL children each hold one statement; with none, false
		// is returned without touching the database.
		List l=xml.getElement("BatchSql").getChildren("SQL");
		if(l.size()==0){
			return false;
		}
	
		Connection conn = null;
		try {
			conn = dataBase.getConnection();
			//start the transaction by setting autocommit to false
			conn.setAutoCommit(false);

			Element t=null;
			for(int i=0;i<l.size();i++){
				t = (Element) l.get(i);
				String strSQL=t.getValue();						
				// Statements run in document order on one connection; the first one reported as
				// failed throws, so the catch block rolls back every statement run so far.
				if(!this.dataBase.execute(conn,strSQL)){						
					isBatchSucceed=false;
					throw new SQLException("Transaction Failed! at least one sql raise error .");
				}
			}
			//if the batch execute successed, commit the transaction.
			conn.commit();
			// set the autocommit to true
			conn.setAutoCommit(true);
			isBatchSucceed=true;
		}catch (Exception e) {
			isBatchSucceed=false;
			try {
				if (conn != null) conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}		
		finally {
			dataBase.closeConnection(conn);
		}
		return isBatchSucceed;
	}
}
