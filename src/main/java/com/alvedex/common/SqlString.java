/*
 * Collects column and value records and raw condition fragments, then renders them as SQL text for
 * insert, update, delete and select statements. Values are either inlined as literals or written
 * as "?" placeholders that are later bound through JDBC. Callers fill an instance with the add*
 * methods, which append to vc, and with addWhere/addWhereOr, which append to andVC and orVC. They
 * then call a string builder or one of the get*PreparedStatement methods. The placeholder builders
 * and the binding loop both walk vc in insertion order, so values bind in the order they were
 * added. The bind index bindnum lives on the instance and only returns to 1 through resetBindNum
 * or clear, and preparedWhereString can retype null records, so an instance carries state from one
 * statement to the next.
 */
package com.alvedex.common;

import com.alvedex.dbc.MyPreparedStatement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import server.common.Tools;

/**
 * Every adder that stores a record creates its list lazily, so a fresh instance renders an empty
 * string from every builder until something is added.
 */
public class SqlString
{
	/**
	 * Records in this list drive the column lists, value lists, set clauses, column conditions and
	 * bind values alike, and its order is the bind order.
	 */
	private Vector<Rec> vc;//用于直接拼接的列
	/**
	 * Raw text fragments that are appended verbatim, joined by " and ", after the column
	 * conditions; they are never bound.
	 */
	private Vector<Rec> andVC;//用于直接拼端的Where and 语句
	/**
	 * Raw text fragments joined by " or " and wrapped in one pair of parentheses, which is
	 * attached with " and " when any text precedes it.
	 */
	private Vector<Rec> orVC;//用于直接拼端的Where or 语句
	/**
	 * Counts records added to all three lists. removeCol lowers it, clear zeroes it, and it is
	 * only reported through getColCount.
	 */
	private int colCount = 0;
	/**
	 * Chooses between to_date(...) and plain quoted text for date values in valueString,
	 * updateString and whereString; the placeholder builders and the binding ignore it.
	 */
	private boolean useOracle = true;//默认使用oracle

	//数据类型
	public static final String DATATYPE_STR="str";
	/**
	 * DATE and DATETIME are inlined as literals by the plain builders and bound as java.sql.Date
	 * and Timestamp; the *_PREPARE types below print their raw text in whereString but bind the
	 * same way.
	 */
	public static final String DATATYPE_DATE="date";

	public static final String DATATYPE_DATETIME="datetime";
	/**
	 * Bound through Tools.getSqlTimestampMS and, in Oracle mode, inlined with a fractional-seconds
	 * to_date mask; addDateTimeMS stores any non-empty text under this type without checking it.
	 */
	public static final String DATATYPE_DATETIME_MS="datetimems";

	public static final String DATATYPE_NUMBER="num";
	/**
	 * Custom values are printed as-is by every literal builder. With changeValue set they form an
	 * increment such as "qty+5", and with a null value they render as null.
	 */
	public static final String DATATYPE_CUSTOM="custom";//自定义的，不需要''或者是格式化数据

	/**
	 * setPrepareStatementValues skips records of this type without using up a bind index, and the
	 * insert and update placeholder builders paste their value where "?" would go.
	 */
	public static final String DATATYPE_NOBIND = "nobind"; //没有绑定变量

	//日期转换的特殊的prepare Statement
	public static final String DATATYPE_DATE_PREPARE="date_prepare";
	public static final String DATATYPE_DATETIME_PREPARE="datetime_prepare";

	//二进制数据,BLOB
	public static final String DATATYPE_BLOB = "blob";


	/**
	 * One-based JDBC parameter index shared by every binding call on this instance. It keeps
	 * counting across calls, so an update can bind its set values and then its where values, and
	 * it must be reset before building another statement from the same object.
	 */
	private short bindnum = 1; //批量stmt时，bindnum递增

	public void setUseOracle(boolean use)
	{
		useOracle = use;
	}
	/**
	 * Static, so turning it on prints the bind calls of every instance to standard output.
	 */
	public static boolean debug=false;
	public static void setUseDebug(boolean use)
	{
		debug = use;
	}

	/**
	 * Writes each record's value into json at the position colobj gives for its column name; a
	 * name missing from colobj maps to index 0 because optInt defaults to 0. Date types become
	 * epoch milliseconds via Tools.str2date, and a null number becomes 0. An increment record adds
	 * its changeValue to the number already in that slot, so 7 there plus addChange 3 gives 10.0.
	 * Blob bytes are decoded as UTF-8 text, and NOBIND records are not written.
	 */
	public void updateMirror(JSONObject colobj,JSONArray json)throws Exception
	{
		int index=0;
		Rec rec=null;
		for(int i=0;vc!=null && i<vc.size();i++)
		{
			rec = vc.get(i);
			index = colobj.optInt(rec.colName);
			if(rec.colType.equals(DATATYPE_STR))
			{
				json.put(index, rec.colValue);
			}
			else if(rec.colType.equals(DATATYPE_DATE))
			{
				json.put(index, rec.colValue==null?null:Tools.str2date(rec.colValue).getTime());
			}
			else if(rec.colType.equals(DATATYPE_DATE_PREPARE))
			{
				json.put(index, rec.colValue==null?null:Tools.str2date(rec.colValue).getTime());
			}
			else if(rec.colType.equals(DATATYPE_DATETIME))
			{
				json.put(index, rec.colValue==null?null:Tools.str2date(rec.colValue).getTime());
			}
			else if(rec.colType.equals(DATATYPE_DATETIME_PREPARE))
			{
				json.put(index, rec.colValue==null?null:Tools.str2date(rec.colValue).getTime());
			}
			else if(rec.colType.equals(DATATYPE_DATETIME_MS))
			{
				json.put(index, rec.colValue==null?null:Tools.str2date(rec.colValue).getTime());
			}
			else if(rec.colType.equals(DATATYPE_NUMBER))
			{
				json.put(index, rec.colValue==null?0:rec.colValue);
			}
			else if(rec.colType.equals(DATATYPE_CUSTOM))
			{
				if(rec.changeValue!=null)
				{
					json.put(index, json.optDouble(index)+Tools.str2double(rec.changeValue));
				}
				else
				{
					json.put(index, rec.colValue);
				}
			}
			else if(rec.colType.equals(DATATYPE_BLOB))
			{
				json.put(index, new String(rec.bytesValue,"UTF-8"));
			}
		}
	}
	/**
	 * Returns the stored text of the first record whose name matches exactly, case-sensitive. For
	 * addChange records this is the expression, such as "qty+5". Null comes back both for a
	 * missing column and for a column stored with a null value.
	 */
	public String getColValue(String col)
	{
		for(int i=0;vc!=null && i<vc.size();i++)
		{
			Rec rec = vc.get(i);
			if(rec.colName.equals(col))
			{
				return rec.colValue;
			}
		}
		return null;
	}

	/**
	 * A null value is still kept, as a CUSTOM record, so updateString writes col=null and binding
	 * calls setNull; the compareType overload below drops null values instead.
	 */
	public void add(String col_name, String col_value) //字符串类型
	{
		if (vc == null)
		{
			vc = new Vector<Rec>();
		}

		if (col_value != null)
		{
			vc.add(new Rec(col_name, col_value, DATATYPE_STR));
			colCount++;
		}
		else
		{
			//为了保证更新的时候，自动转换为null。
			vc.add(new Rec(col_name, null, DATATYPE_CUSTOM));
			colCount++;
		}
	}
	/**
	 * Stores colValue as the SQL expression "col+delta" and changeValue as the delta. Inline
	 * updates therefore read col=col+5, while prepared ones read col=col+? with 5 bound as a
	 * string.
	 */
	public void addChange(String col_name,long col_value){
		if (vc == null)
		{
			vc = new Vector<Rec>();
		}
		Rec rec=new Rec(col_name, col_name+"+"+col_value, DATATYPE_CUSTOM);
		rec.changeValue=String.valueOf(col_value);
		vc.add(rec);
		colCount++;
	}
	/**
	 * Same as the long form, but the delta text comes from String.valueOf(double), so 5 is stored
	 * as "5.0".
	 */
	public void addChange(String col_name,double col_value){
		if (vc == null)
		{
			vc = new Vector<Rec>();
		}
		Rec rec=new Rec(col_name, col_name+"+"+col_value, DATATYPE_CUSTOM);
		rec.changeValue=String.valueOf(col_value);
		vc.add(rec);
		colCount++;
	}

	/**
	 * Stores a literal "?" as a CUSTOM value, so the inline builders emit a placeholder that the
	 * caller has to bind itself.
	 */
	@Deprecated
	public void addBind(String col_name) //绑定变量方式add
	{
		if (vc == null)
		{
			vc = new Vector<Rec>();
		}
		vc.add(new Rec(col_name, "?", DATATYPE_CUSTOM));
		colCount++;
	}

	/**
	 * Stores a value that the prepared insert and update builders paste into the SQL text as-is
	 * and that binding skips; null and non-null values are stored the same way.
	 */
	@Deprecated
	public void addNoBind(String col_name, String col_value) //特殊的add方式，不用绑定变量
	{
		if (vc == null)
		{
			vc = new Vector<Rec>();
		}

		if (col_value != null)
		{
			vc.add(new Rec(col_name, col_value, DATATYPE_NOBIND));
			colCount++;
		}
		else
		{
			vc.add(new Rec(col_name, null, DATATYPE_NOBIND));
			colCount++;
		}
	}

	/**
	 * The record has no string value; its bytes are bound with setBytes, or with setNull(BLOB)
	 * when the array is null.
	 */
	public void addBlob(String col_name, byte[] col_value)
	{
		if (vc == null)
		{
			vc = new Vector<Rec>();
		}
		vc.add(new Rec(col_name, col_value));
		colCount++;
	}

	/**
	 * 根据传入的字符串类型自己判断是DATE还是DATETIME
	 * @param colName 字段名 eg. fa_time
	 * @param colValue
	 * @param compareType
	 */
	public void addDate(String colName, String colValue, String compareType) //add date compare
	{
		// Null or empty text keeps the column as a null DATE condition. Text accepted by
		// Tools.isDate becomes DATE, text accepted by Tools.isDateTime becomes DATETIME, and
		// anything else is dropped with no record and no error.
		if (vc == null)
			vc = new Vector<Rec>();

		if(colValue==null||colValue.equals(""))
		{
			vc.add(new Rec(colName, null, compareType, DATATYPE_DATE));
			colCount++;

			return;
		}

		// isDate is tried first, so text accepted by both checks is treated as a plain date.
		if (Tools.isDate(colValue))
		{
			vc.add(new Rec(colName, colValue, compareType, DATATYPE_DATE));
			colCount++;
		}
		else if (Tools.isDateTime(colValue))
		{
			vc.add(new Rec(colName, colValue, compareType, DATATYPE_DATETIME));
			colCount++;
		}
	}

	/**
	 * 根据传入的字符串类型自己判断是DATE还是DATETIME
	 * @param colName 字段名 eg. fa_time
	 * @param colValue
	 * @param compareType
	 */
	public void addDatePrepare(String colName, String colValue, String compareType) //add date compare
	{
		// Same classification as addDate but with the *_PREPARE types, which whereString prints
		// raw without quotes or to_date; binding treats them exactly like DATE and DATETIME.
		if (vc == null)
			vc = new Vector<Rec>();

		if(colValue==null||colValue.equals(""))
		{
			vc.add(new Rec(colName, null, compareType, DATATYPE_DATE_PREPARE));
			colCount++;

			return;
		}

		if (Tools.isDate(colValue))
		{
			vc.add(new Rec(colName, colValue, compareType, DATATYPE_DATE_PREPARE));
			colCount++;
		}
		else if (Tools.isDateTime(colValue))
		{
			vc.add(new Rec(colName, colValue, compareType, DATATYPE_DATETIME_PREPARE));
			colCount++;
		}
	}

	/**
	 * 根据传入的字符串类型自己判断是DATE还是DATETIME
	 * @param colName 字段名 eg. fa_time
	 * @param colValue
	 * @param compareType
	 */
	public void addDateTime(String colName, String colValue, String compareType) //add date compare
	{
		 //和addDate方法一样,重复利用addDate处理
		 addDate(colName,colValue,compareType);
	}

	/**
	 * 根据传入的字符串类型自己判断是DATE还是DATETIME
	 * @param colName 字段名 eg. fa_time
	 * @param colValue
	 * @param compareType
	 */
	public void addDateTimePrepare(String colName, String colValue, String compareType) //add date compare
	{
		 //和addDatePrepare方法一样,重复利用addDatePrepare处理
		 addDatePrepare(colName,colValue,compareType);
	}

	/**
	 * 根据传入的字符串类型自己判断是DATE还是DATETIME
	 * @param colName 字段名 eg. fa_time
	 * @param colValue
	 */
	public void addDate(String colName, String colValue) //add date
	{
		// Column-value form of the date classifier. Null or empty text yields a null DATE value
		// that prints as null in insert and update text, and unrecognized text adds nothing.
		if (vc == null)
			vc = new Vector<Rec>();

		if(colValue==null||colValue.equals(""))
		{
			vc.add(new Rec(colName, null, DATATYPE_DATE));
			colCount++;

			return;
		}

		if (Tools.isDate(colValue))
		{
			vc.add(new Rec(colName, colValue, DATATYPE_DATE));
			colCount++;
		}
		else if (Tools.isDateTime(colValue))
		{
			vc.add(new Rec(colName, colValue, DATATYPE_DATETIME));
			colCount++;
		}
	}

	//Oracle毫秒级TIMESTAMP类型
	public void addDateTimeMS(String colName, String colValue) //add date
	{
		// Unlike the other date adders, this one performs no format check, so any non-empty text
		// is stored and only parsed by Tools.getSqlTimestampMS at bind time.
		if (vc == null)
			vc = new Vector<Rec>();

		if(colValue==null||colValue.equals(""))
		{
			vc.add(new Rec(colName, null, DATATYPE_DATETIME_MS));
			colCount++;

			return;
		}

		vc.add(new Rec(colName, colValue, DATATYPE_DATETIME_MS));
		colCount++;
	}
	/**
	 * 根据传入的字符串类型自己判断是DATE还是DATETIME
	 * @param colName 字段名 eg. fa_time
	 * @param colValue
	 */
	public void addDatePrepare(String colName, String colValue) //add date
	{
		// Placeholder counterpart of the two-argument addDate; the chosen type only changes how
		// whereString prints the value.
		if (vc == null)
			vc = new Vector<Rec>();

		if(colValue==null||colValue.equals(""))
		{
			vc.add(new Rec(colName, null, DATATYPE_DATE_PREPARE));
			colCount++;

			return;
		}

		if (Tools.isDate(colValue))
		{
			vc.add(new Rec(colName, colValue, DATATYPE_DATE_PREPARE));
			colCount++;
		}
		else if (Tools.isDateTime(colValue))
		{
			vc.add(new Rec(colName, colValue, DATATYPE_DATETIME_PREPARE));
			colCount++;
		}
	}

	/**
	 * 根据传入的字符串类型自己判断是DATE还是DATETIME
	 * @param colName 字段名 eg. fa_time
	 * @param colValue
	 */
	public void addDateTime(String colName, String colValue) //add date
	{
		 //和addDate方法一样,重复利用addDate处理
		 addDate(colName,colValue);
	}

	/**
	 * 根据传入的字符串类型自己判断是DATE还是DATETIME
	 * @param colName 字段名 eg. fa_time
	 * @param colValue
	 */
	public void addDateTimePrepare(String colName, String colValue) //add date
	{
		 //和addDatePrepare方法一样,重复利用addDatePrepare处理
		 addDatePrepare(colName,colValue);
	}

	//拼接方式追加and 语句
	public void addWhere(String whereStr)
	{
		// Each non-null fragment counts toward colCount even though it adds no column and no bind
		// value.
		if(andVC==null)
		{
			andVC = new Vector<Rec>();
		}
		if(whereStr!=null)
		{
			andVC.add(new Rec(whereStr, whereStr,DATATYPE_CUSTOM));
			colCount++;
		}
	}
	//拼接方式追加or 语句
	public void addWhereOr(String whereStr)
	{
		// Fragments collected here are OR-ed together as one parenthesized group; whereString and
		// preparedWhereString do the joining.
		if(orVC==null)
		{
			orVC = new Vector<Rec>();
		}
		if(whereStr!=null)
		{
			orVC.add(new Rec(whereStr, whereStr,DATATYPE_CUSTOM));
			colCount++;
		}
	}
	//字符串类型
	public void add(String colName, String colValue, String compareType)
	{
		// A null value is skipped entirely, so a null criterion passed here adds no condition,
		// unlike add(colName, colValue).
		if (vc == null)
		{
			vc = new Vector<Rec>();
		}

		if (colValue != null)
		{
			vc.add(new Rec(colName, colValue, compareType, DATATYPE_STR));
			colCount++;
		}
	}

	/**
	 * The compareType text is pasted directly between column and value, so it must carry its own
	 * operator: ">=" yields col>=3 in whereString and col>=? in preparedWhereString.
	 */
	public void add(String colName, int colValue, String compareType)
	{
		if (vc == null)
		{
			vc = new Vector<Rec>();
		}
		vc.add(new Rec(colName, String.valueOf(colValue), compareType, DATATYPE_NUMBER));
		colCount++;
	}

	/**
	 * Lets the caller choose any datatype string. A type with no dedicated branch prints raw in
	 * the literal builders and is bound with setString.
	 */
	public void add(String colName, String colValue, String compareType, String datatype)
	{
		if (vc == null)
		{
			vc = new Vector<Rec>();
		}

		if (colValue != null)
		{
			vc.add(new Rec(colName, colValue, compareType, datatype));
			colCount++;
		}
	}

	/**
	 * String.valueOf stores 3 as "3.0", and that text appears unchanged in the literal builders;
	 * binding parses it back with Tools.str2double.
	 */
	public void add(String colName, double colValue) //数字类型之double
	{
		if (vc == null)
		{
			vc = new Vector<Rec>();
		}
		vc.add(new Rec(colName, String.valueOf(colValue), DATATYPE_NUMBER));
		colCount++;
	}

	public void add(String colName, int colValue) //数字类型之int
	{
		if (vc == null)
		{
			vc = new Vector<Rec>();
		}
		vc.add(new Rec(colName, String.valueOf(colValue), DATATYPE_NUMBER));
		colCount++;
	}

	public void add(String colName, long colValue) //数字类型之long
	{
		if (vc == null)
		{
			vc = new Vector<Rec>();
		}
		vc.add(new Rec(colName, String.valueOf(colValue), DATATYPE_NUMBER));
		colCount++;
	}

	/**
	 * The value text is produced by ToolFunc.format with the given precision and stored as a
	 * NUMBER record.
	 */
	public void add(String colName, double colValue, int precision) //数字类型可精确控制小数点后位数
	{
		if (vc == null)
		{
			vc = new Vector<Rec>();
		}

		vc.add(new Rec(colName, ToolFunc.format(colValue, precision), DATATYPE_NUMBER));
		colCount++;
	}

	/**
	 * Comma-joined column names in vc order, which matches the order of valueString and
	 * preparedStatementInsertValueString; add("a","x") followed by add("b",3) gives "a,b".
	 */
	public String colString()
	{
		StringBuffer colString = new StringBuffer("");
		if (vc != null)
		{
			int nSize = vc.size();

			for (int i = 0; i < nSize; i++)
			{
				Rec reco = vc.get(i);
				if (i > 0)
				{
					colString.append(",");
				}
				colString.append(reco.colName);
			}

			return colString.toString();
		}

		return "";
	}

	/**
	 * Renders each record as an SQL literal for an insert values list. Null values print null, STR
	 * values are quoted after ToolFunc.replaceQuto, dates use to_date in Oracle mode or plain
	 * quotes otherwise, and other types print raw. For the example above the result is "'x',3".
	 */
	public String valueString()
	{
		StringBuffer valueString = new StringBuffer("");
		if (vc != null)
		{

			for (int i = 0; i < vc.size(); i++)
			{
				Rec reco = vc.get(i);
				if (i > 0)
				{
					valueString.append(",");
				}

				if (reco.colValue == null)
				{
					valueString.append("null");
				}
				else
				{
					if (reco.colType.equals(DATATYPE_STR))
					{
						valueString.append("'");
						valueString.append(ToolFunc.replaceQuto(reco.colValue));
						valueString.append("'");
					}
					else if (reco.colType.equals(DATATYPE_DATE))
					{
						if (useOracle)
						{
							valueString.append("to_date('"+reco.colValue+"' , 'YYYY-MM-DD')");
						}
						else
						{
							valueString.append("'");
							valueString.append(reco.colValue);
							valueString.append("'");

						}
					}
					else if (reco.colType.equals(DATATYPE_DATETIME))
					{
						if (useOracle)
						{
							valueString.append("to_date('"+reco.colValue+"' , 'YYYY-MM-DD HH24:MI:SS')");
						}
						else
						{
							valueString.append("'");
							valueString.append(reco.colValue);
							valueString.append("'");
						}
					}else if (reco.colType.equals(DATATYPE_DATETIME_MS))
					{
						if (useOracle)
						{
							valueString.append("to_date('"+ToolFunc.replaceQuto(reco.colValue)+"' , 'YYYY-MM-DD HH24:MI:SS.FF')");
						}
						else
						{
							valueString.append("'");
							valueString.append(ToolFunc.replaceQuto(reco.colValue));
							valueString.append("'");
						}
					}
					else
					{
						valueString.append(reco.colValue);
					}
				}
			}
			return valueString.toString();
		}

		return "";
	}

	/**
	 * Builds the set clause with literal values, using the same per-type rules as valueString, and
	 * ends it with a space so a where clause can follow directly; the example gives "a='x',b=3 ".
	 */
	public String updateString()
	{
		StringBuffer updateString = new StringBuffer("");

		if (vc != null)
		{
			for (int i = 0; i < vc.size(); i++)
			{
				Rec reco = vc.get(i);
				if (i > 0)
				{
					updateString.append(",");
				}

				updateString.append(reco.colName);
				updateString.append("=");
				if (reco.colValue == null)
				{
					updateString.append("null");
				}
				else
				{
					if (reco.colType.equals(DATATYPE_STR))
					{
						updateString.append("'");
						updateString.append(ToolFunc.replaceQuto(reco.colValue));
						updateString.append("'");
					}
					else if (reco.colType.equals(DATATYPE_DATE))
					{
						if (useOracle)
						{
							updateString.append("to_date('"+reco.colValue+"' , 'YYYY-MM-DD')");
						}
						else
						{
							updateString.append("'");
							updateString.append(reco.colValue);
							updateString.append("'");
						}
					}
					else if (reco.colType.equals(DATATYPE_DATETIME))
					{
						if (useOracle)
						{
							updateString.append("to_date('"+reco.colValue+"' , 'YYYY-MM-DD HH24:MI:SS')");
						}
						else
						{
							updateString.append("'");
							updateString.append(reco.colValue);
							updateString.append("'");
						}
					}else if (reco.colType.equals(DATATYPE_DATETIME_MS))
					{
						if (useOracle)
						{
							updateString.append("to_date('"+ToolFunc.replaceQuto(reco.colValue)+"' , 'YYYY-MM-DD HH24:MI:SS.FF')");
						}
						else
						{
							updateString.append("'");
							updateString.append(ToolFunc.replaceQuto(reco.colValue));
							updateString.append("'");
						}
					}
					else
					{
						updateString.append(reco.colValue);
					}
				}
			}
			return updateString.toString() + " ";
		}

		return "";
	}

	/**
	 * Renders every condition with literal values: column records joined by " and ", then the raw
	 * and-fragments, then the or-group.
	 */
	public String whereString()
	{
		StringBuffer whereString = new StringBuffer("");

		if ((vc == null && andVC==null&&orVC==null))
		{
			return "";
		}
		for (int i = 0; vc != null && i < vc.size(); i++)
		{
			Rec reco = vc.get(i);
			if (i > 0)
			{
				whereString.append(" and ");
			}

			// Choosing the operator: "like" gets surrounding spaces, any other non-empty
			// compareType is pasted as given, and an absent one becomes " is " for a null value or
			// " = " otherwise. A CUSTOM record with a null value therefore renders as "c is null",
			// because StringBuffer appends a null String as the text null.
			whereString.append(reco.colName);

			//操作符
			if (reco.compareType != null && reco.compareType.equals("like"))
			{
				whereString.append(" like ");
			}
			else
			if (reco.compareType != null && !reco.compareType.equals(""))
			{
				whereString.append(reco.compareType);
			}
			else
			{
				if (reco.colValue == null)
				{
					whereString.append(" is ");
				}
				else
				{
					whereString.append(" = ");
				}
			}

			// With like on a string, the value is wrapped in % on both sides, so like with "ab"
			// becomes like '%ab%'.
			if (reco.colType.equals(DATATYPE_STR))
			{
				whereString.append("'");
				if ("like".equals(reco.compareType))
				{
					whereString.append("%");
				}
				whereString.append(ToolFunc.replaceQuto(reco.colValue));
				if ("like".equals(reco.compareType))
				{
					whereString.append("%");
				}
				whereString.append("'");
			}
			else if (reco.colType.equals(DATATYPE_DATE))
			{
				if (useOracle)
				{
					whereString.append("to_date('"+reco.colValue+"' , 'YYYY-MM-DD')");
				}
				else
				{
					whereString.append("'");
					whereString.append(reco.colValue);
					whereString.append("'");
				}
			}
			else if (reco.colType.equals(DATATYPE_DATETIME))
			{
				if (useOracle)
				{
					whereString.append("to_date('"+reco.colValue+"' , 'YYYY-MM-DD HH24:MI:SS')");
				}
				else
				{
					whereString.append("'");
					whereString.append(reco.colValue);
					whereString.append("'");
				}
			}
			else if (reco.colType.equals(DATATYPE_DATETIME_MS))
			{
				if (useOracle)
				{
					whereString.append("to_date('"+ToolFunc.replaceQuto(reco.colValue)+"' , 'YYYY-MM-DD HH24:MI:SS.FF')");
				}
				else
				{
					whereString.append("'");
					whereString.append(ToolFunc.replaceQuto(reco.colValue));
					whereString.append("'");
				}
			}
			else if (reco.colType.equals(DATATYPE_DATE_PREPARE))
			{
				// Prepare-type dates print their raw text with neither quotes nor to_date.
				whereString.append(reco.colValue);
			}
			else if (reco.colType.equals(DATATYPE_DATETIME_PREPARE))
			{
				whereString.append(reco.colValue);
			}
			else
			{
				whereString.append(reco.colValue);
			}
		}//endfor vc
		// And-fragments are joined to any preceding text with " and ". For a numeric a=1,
		// addWhere("x>0"), addWhereOr("y=1") and addWhereOr("z=2"), the result is "a = 1 and x>0
		// and (y=1 or z=2)".
		if(andVC!=null)
		{
			if(!whereString.toString().equals(""))
			{
				whereString.append(" and ");
			}
			for (int i = 0; andVC != null && i < andVC.size(); i++)
			{
				Rec reco = andVC.get(i);
				if (i > 0)
				{
					whereString.append(" and ");
				}
				whereString.append(reco.colValue);
			}
		}
		// When no text precedes the or-group, it starts with " (" and has no connector.
		if(orVC!=null)
		{
			if(!whereString.toString().equals(""))
			{
				whereString.append(" and (");
			}
			else
			{
				whereString.append(" (");
			}
			for (int i = 0; orVC != null && i < orVC.size(); i++)
			{
				Rec reco = orVC.get(i);
				if (i > 0)
				{
					whereString.append(" or ");
				}
				whereString.append(reco.colValue);
			}
			whereString.append(")");
		}

		return whereString.toString();
	}


	/**
	 * Prepares caller-supplied SQL as a scroll-insensitive, read-only statement and binds nothing;
	 * the caller can bind through setPrepareStatementValues.
	 */
	public MyPreparedStatement getPreparedStatementBySql(Connection conn, String sql) throws SQLException
	{
		PreparedStatement stmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		return new MyPreparedStatement(conn, stmt, sql);
	}

	/**
	 * Inserts the collected columns plus an id column filled from the table's sequence; for table
	 * app.tab with two bound columns the values list is (?,?,APP.STAB.NEXTVAL).
	 */
	public MyPreparedStatement getInsertPreparedStatementAutoID(Connection conn, String tbName) throws SQLException
	{
		String sql = "insert into " + tbName + "(" + colString() + ",id)" + " values(" + preparedStatementInsertValueString() + "," + getSeqNextStr(tbName) + ")";
		PreparedStatement stmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

		MyPreparedStatement myStmt = new MyPreparedStatement(conn, stmt, sql);
		// Binding begins at the current bindnum, which must be 1 here for the first "?" to receive
		// the first value.
		setPrepareStatementValues(myStmt, vc);
		return myStmt;
	}

	/**
	 *
	 * @param conn
	 * @param tbName
	 * @return
	 * @throws SQLException
	 */
	public MyPreparedStatement getInsertPreparedStatement(Connection conn, String tbName) throws SQLException
	{
		// Same as the auto-id form without the id column; placeholders come from
		// preparedStatementInsertValueString and are bound in the same vc order.
		String sql = "insert into " + tbName + "(" + colString() + ")" + " values(" + preparedStatementInsertValueString() + ")";
		PreparedStatement stmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

		MyPreparedStatement myStmt = new MyPreparedStatement(conn, stmt, sql);
		setPrepareStatementValues(myStmt, vc); //批量方式
		return myStmt;
	}


	/**
	 *
	 * @param conn
	 * @param tbName
	 * @param whereSqlString
	 * @return
	 * @throws SQLException
	 */
	public MyPreparedStatement getUpdatePreparedStatement(Connection conn, String tbName, SqlString whereSqlString) throws SQLException
	{
		// Builds the where text from whereSqlString first, which also retypes its null criteria to
		// NOBIND, before the four-argument form binds anything.
		return getUpdatePreparedStatement(conn, tbName, whereSqlString,whereSqlString.preparedWhereStringEx());
	}
	public MyPreparedStatement getUpdatePreparedStatement(Connection conn, String tbName, SqlString whereSqlString,String where) throws SQLException
	{
		// The set placeholders come first in the SQL, so this.vc is bound before
		// whereSqlString.vc. Both use this instance's bindnum, so the where values continue the
		// numbering: two set columns and one criterion bind 1, 2 and 3.
		String sql = "update " + tbName + " set " + prepareStatementUpdateString() + " " + where;
		PreparedStatement stmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

		MyPreparedStatement myStmt = new MyPreparedStatement(conn, stmt, sql);
		setPrepareStatementValues(myStmt, vc); //批量方式
		// The criteria in whereSqlString.vc are bound whatever where text was passed in, so that
		// text must hold one "?" for each of their bindable records.
		setPrepareStatementValues(myStmt, whereSqlString.vc); //批量方式
		return myStmt;
	}


	/**
	 * 得到删除数据PreparedStatement
	 *
	 * @param conn
	 * @param tbName
	 * @return
	 * @throws SQLException
	 */
	public MyPreparedStatement getDeletePreparedStatement(Connection conn, String tbName) throws SQLException
	{
		// Uses this instance's own records both for the where text and for the bind values.
		return getDeletePreparedStatement(conn, tbName, preparedWhereStringEx());
	}
	/**
	 * 得到删除数据PreparedStatement
	 *
	 * @param conn
	 * @param tbName
	 * @param where
	 * @return
	 * @throws SQLException
	 */
	public MyPreparedStatement getDeletePreparedStatement(Connection conn, String tbName,String where) throws SQLException
	{
		// All of vc is bound, so the where text must carry one "?" for each bindable record in vc.
		String sql = "delete from " + tbName + " " + where;
		PreparedStatement stmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

		MyPreparedStatement myStmt = new MyPreparedStatement(conn, stmt, sql);
		setPrepareStatementValues(myStmt, vc); //批量方式
		return myStmt;
	}

	/**
	 * Set clause with placeholders: col=? for each record, col=col+? for increments and the raw
	 * value for NOBIND records, followed by a trailing space.
	 */
	public String prepareStatementUpdateString()
	{
		StringBuffer updateString = new StringBuffer("");

		if (vc != null)
		{
			for (int i = 0; i < vc.size(); i++)
			{
				Rec reco = vc.get(i);
				if (i > 0)
				{
					updateString.append(",");
				}

				updateString.append(reco.colName);
				updateString.append("=");
				if(reco.colType.equals(DATATYPE_NOBIND))
				{
					updateString.append(reco.colValue);
				}
				else
				{
					if(reco.changeValue!=null){
						updateString.append(reco.colName);
						updateString.append("+");
					}
					updateString.append("?");

				}
			}
			return updateString.toString() + " ";
		}

		return "";
	}

	/**
	 * Builds the sequence expression by putting s before the table name after any schema dot,
	 * inserting .nextval before any @ suffix, and uppercasing the result; "xianmolog.tab_bag"
	 * gives "XIANMOLOG.STAB_BAG.NEXTVAL" and "tab@lnk" gives "STAB.NEXTVAL@LNK".
	 */
	public static String getSeqNextStr(String table)
	{
		// 序列名：在表名（不含用户名部分）前加s
		int username_ind = table.lastIndexOf('.');
		if (username_ind == -1)
		{
			table = "s" + table;
		}
		else
		{
			table = table.substring(0, username_ind + 1) + "s" + table.substring(username_ind + 1);
		}

		int datalink_ind = table.indexOf('@');
		if (datalink_ind == -1)
		{
			table = table + ".nextval";
		}
		else
		{
			table = table.substring(0, datalink_ind) + ".nextval" + table.substring(datalink_ind);
		}
		return table.toUpperCase();
	}

	/**
	 * Prints the sequence expression for one sample name; because it is named main1, the JVM does
	 * not treat it as an entry point.
	 */
	public static void main1(String[] args)
	{
		System.out.println(SqlString.getSeqNextStr("xianmolog.tab_bag"));
	}

	/**
	 * Binds this instance's records starting at the current bindnum.
	 */
	public void setPrepareStatementValues(MyPreparedStatement stmt)throws SQLException
	{
		setPrepareStatementValues(stmt,vc);
	}
	/**
	 * Walks the records in order, logs each one into the statement's columnSb, binds it by type at
	 * bindnum and then advances bindnum. NOBIND records are logged but leave the loop before the
	 * increment, so they use no index.
	 */
	private void setPrepareStatementValues(MyPreparedStatement stmt,Vector<Rec> vc)throws SQLException
	{
		try
		{
			for (int i = 0; vc != null && i < vc.size(); i++)
			{
				Rec reco = vc.get(i);
				stmt.columnSb.append("\t编号："+bindnum+" 类型："+reco.colType+" 字段:"+reco.colName+" 值："+reco.colValue+"\r\n");
				if(reco.colType.equals(DATATYPE_NOBIND)) //没有绑定变量的则，忽略不设置此绑定变量
					continue;
				if (reco.colType.equals(DATATYPE_STR))
				{
					if (reco.colValue == null)
					{
						stmt.setNull(bindnum, java.sql.Types.VARCHAR);
						if(debug)
							System.out.println("stmt.setNull("+bindnum+",java.sql.Types.VARCHAR)");
					}
					else
					{
						stmt.setString(bindnum, reco.colValue);
						if(debug)
							System.out.println("stmt.setString("+bindnum+","+reco.colValue+")");
					}
				} else if (reco.colType.equals(DATATYPE_BLOB))
				{
					if (reco.bytesValue == null)
					{
						stmt.setNull(bindnum, java.sql.Types.BLOB);
						if(debug)
							System.out.println("stmt.setNull("+bindnum+",java.sql.Types.BLOB)");
					}
					else
					{
						stmt.setBytes(bindnum, reco.bytesValue);
						if(debug)
							System.out.println("stmt.setString("+bindnum+",bytelen："+reco.bytesValue.length+")");
					}
				}
				else if (reco.colType.equals(DATATYPE_DATE) ||
						reco.colType.equals(DATATYPE_DATE_PREPARE))
				{
					if (reco.colValue == null)
					{
						stmt.setNull(bindnum, java.sql.Types.DATE);
						if(debug)
							System.out.println("stmt.setNull("+bindnum+",java.sql.Types.DATE)");
					}
					else
					{
						stmt.setDate(bindnum, Tools.getSqlDate(reco.colValue));
						if(debug)
							System.out.println("stmt.setDate("+bindnum+","+Tools.getSqlDate(reco.colValue)+")");
					}
				}
				else if (reco.colType.equals(DATATYPE_DATETIME) || reco.colType.equals(DATATYPE_DATETIME_PREPARE))
				{
					if (reco.colValue == null)
					{
						stmt.setNull(bindnum, java.sql.Types.TIMESTAMP);
						if(debug)
							System.out.println("stmt.setNull("+bindnum+",java.sql.Types.TIMESTAMP)");
					}
					else
					{
						stmt.setTimestamp(bindnum, Tools.getSqlTimestamp(reco.colValue));
						if(debug)
							System.out.println("stmt.setTimestamp("+bindnum+","+Tools.getSqlTimestamp(reco.colValue)+")");
					}
				}
				else if (reco.colType.equals(DATATYPE_DATETIME_MS) )
				{
					if (reco.colValue == null)
					{
						stmt.setNull(bindnum, java.sql.Types.TIMESTAMP);
						if(debug)
							System.out.println("stmt.setNull("+bindnum+",java.sql.Types.TIMESTAMP)");
					}
					else
					{
						stmt.setTimestamp(bindnum, Tools.getSqlTimestampMS(reco.colValue));
						if(debug)
							System.out.println("stmt.setTimestamp("+bindnum+","+Tools.getSqlTimestampMS(reco.colValue)+")");
					}
				}
				else if (reco.colType.equals(DATATYPE_NUMBER))
				{
					if (reco.colValue == null)
					{
						stmt.setNull(bindnum, java.sql.Types.INTEGER);
						if(debug)
							System.out.println("stmt.setNull("+bindnum+",java.sql.Types.INTEGER)");
					}
					else
					{
						// Numbers are bound as doubles parsed by Tools.str2double, including
						// values that were added as int or long.
						stmt.setDouble(bindnum, Tools.str2double(reco.colValue));
						if(debug)
							System.out.println("stmt.setString("+bindnum+","+reco.colValue+")");
					}
				}
				/*
				 * 自定义类型，给与置空的操作设置。
				 * 方便更新的时候，清空类似 a=null 的这种操作
				 */
				else if(reco.colType.equals(DATATYPE_CUSTOM)){
					if(reco.colValue==null){
						stmt.setNull(bindnum, java.sql.Types.VARCHAR);
						if(debug)
							System.out.println("stmt.setNull("+bindnum+",java.sql.Types.VARCHAR)");
					}else{
						// An increment record binds its delta rather than its col+delta
						// expression, which matches the col+? text.
						if(reco.changeValue==null){
							stmt.setString(bindnum, reco.colValue);
							if(debug)
								System.out.println("stmt.setString("+bindnum+","+reco.colValue+")");
						}else{
							stmt.setString(bindnum, reco.changeValue);
							if(debug)
								System.out.println("stmt.setString("+bindnum+","+reco.changeValue+")");
						}
					}
				}
				else
				{
					if (reco.colValue == null)
					{
						stmt.setNull(bindnum, java.sql.Types.VARCHAR);
						if(debug)
							System.out.println("stmt.setString("+bindnum+",java.sql.Types.VARCHAR)");
					}
					else
					{
						stmt.setString(bindnum, reco.colValue);
						if(debug)
							System.out.println("stmt.setString("+bindnum+","+reco.colValue+")");
					}
				}
				// Reached only by records that set a parameter, because the NOBIND continue above
				// jumps past it.
				bindnum++;
			}
		}
		catch(SQLException e)
		{
			// On failure the statement's getExceptionMsg text is printed and the statement is
			// closed before the exception is rethrown, so the caller never gets back a statement
			// after a bind error.
			System.out.println(stmt.getExceptionMsg());
			stmt.close();
			throw e;
		}
	}

	/**
	 * 获取PreparedStatement,用于防止SQL注入式攻击
	 * @param conn 数据库连接
	 * @param tbName 表名
	 * @param columns 字段名
	 * @param orderClause 排序语句
	 * @return
	 * @throws SQLException
	 */
	public MyPreparedStatement getQueryPreparedStatement(Connection conn, String tbName,String columns,String orderClause) throws SQLException
	{
		return this.getQueryPreparedStatement(conn,tbName,columns,orderClause,null,0,0);
	}

	public MyPreparedStatement getQueryPreparedStatement(Connection conn, String tbName,String columns,String orderClause,String groupClause) throws SQLException
	{
		return this.getQueryPreparedStatement(conn,tbName,columns,orderClause,groupClause,0,0);
	}

	public MyPreparedStatement getQueryPreparedStatement(Connection conn, String tbName,String columns) throws SQLException
	{
		return this.getQueryPreparedStatement(conn,tbName,columns,null,null,0,0);
	}

	/**
	 * Paging form that uses this instance's preparedWhereStringEx as the where text.
	 */
	public MyPreparedStatement getQueryPreparedStatement(Connection conn, String tbName,String columns,String orderClause,String groupClause,int minRow,int maxRow) throws SQLException
	{
		return this.getQueryPreparedStatement(conn,tbName,columns,preparedWhereStringEx(),orderClause,groupClause,minRow,maxRow);
	}
	/**
	 * 获取PreparedStatement,用于防止SQL注入式攻击
	 * @param conn 数据库连接
	 * @param tbName 表名
	 * @param columns 字段名
	 * @param where 查询语句
	 * @param orderClause 排序语句
	 * @param groupClause 分组语句
	 * @param minRow oracle定位查询的用法
	 * @param maxRow oracle定位查询的用法
	 * @return
	 * @throws SQLException
	 */
	public MyPreparedStatement getQueryPreparedStatement(Connection conn, String tbName,String columns,String where,String orderClause,String groupClause,int minRow,int maxRow) throws SQLException
	{
		// Null or empty columns select *, and a null where becomes empty text.
		if(columns==null||columns.equals(""))
			columns="*";

		String sql = null;
		PreparedStatement stmt = null;

		if(where==null)
		{
			where="";
		}

		String orderStr = (orderClause!=null&&!orderClause.equals(""))?" order by "+orderClause:"";
		String groupStr =(groupClause!=null&&!groupClause.equals(""))?" group by "+groupClause:"";

		// When both bounds are positive, the ordered query is numbered by rownum as newrow and
		// rows minRow through maxRow inclusive are kept, so 11 and 20 give the second page of ten.
		// Group by is placed before order by in the inner query.
		if (minRow > 0 && maxRow > 0)
		{
			String subsql1 = "select "+columns+" from " +tbName+" "+where+" "+groupStr+" "+ orderStr;
			String subsql2 = "select tb1.*,rownum as newrow from ("+subsql1+") tb1 order by rownum";
			sql = "select * from (" + subsql2 + ") where newrow <= " + maxRow +" and newrow >= " + minRow;
		}
		else if (minRow == 0 && maxRow > 0)
		{
			// With minRow 0, only the first maxRow rows of the ordered query are kept.
			String subSql = "select "+columns+" from " +tbName+" "+where+" "+groupStr+" "+orderStr ;

			sql = "select * from (" + subSql + ") where rownum <= " + maxRow+" order by rownum" ;
		}
		else
		{
			// Any other pair of bounds, such as 0 and 0 or a positive minRow with maxRow 0, runs
			// the query unpaged.
			sql = "select "+columns+" from " +tbName+" "+where+" "+groupStr+" "+orderStr;
		}

		stmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		MyPreparedStatement myStmt = new MyPreparedStatement(conn, stmt, sql);

		// Only vc is bound; the and/or fragments carry no parameters.
		setPrepareStatementValues(myStmt, vc);
		return myStmt;
	}

	/**
	 * Prefixes " where " unless there are no conditions, so the result can be appended directly
	 * after a table name.
	 */
	public String preparedWhereStringEx()
	{
		String whereString = preparedWhereString();
		if(whereString==null||whereString.equals(""))
		{
			return "";
		}
		else
		{
			return " where " + whereString;
		}
	}
	/**
	 * Insert values list with placeholders in vc order. NOBIND values are pasted raw and increment
	 * records become col+?, so a STR value followed by a NOBIND value "sysdate" gives "?,sysdate".
	 */
	public String preparedStatementInsertValueString()
	{
		StringBuffer valueString = new StringBuffer("");
		if (vc != null)
		{
			for (int i = 0; vc != null && i < vc.size(); i++)
			{
				Rec reco = vc.get(i);
				if (i > 0)
				{
					valueString.append(",");
				}
				if(reco.colType.equals(DATATYPE_NOBIND))
				{
					valueString.append(reco.colValue);
				}
				else
				{
					if(reco.changeValue!=null){
						valueString.append(reco.colName);
						valueString.append("+");
					}
					valueString.append("?");

				}
			}
			return valueString.toString();
		}

		return "";
	}

	/**
	 * Placeholder form of whereString. A like criterion is bound as given, without the % wrapping
	 * that whereString adds, so the caller supplies any wildcards.
	 */
	public String preparedWhereString()
	{
		StringBuffer whereString = new StringBuffer("");
		if ((vc == null && andVC==null&&orVC==null))
		{
			return "";
		}
		for (int i = 0; vc != null && i < vc.size(); i++)
		{
			Rec reco = vc.get(i);
			if (i > 0)
			{
				whereString.append(" and ");
			}
			whereString.append(reco.colName);
			if (reco.compareType != null && reco.compareType.equals("like"))
			{
				whereString.append(" like ");
			}
			else
			if (reco.compareType != null && !reco.compareType.equals(""))
			{
				whereString
						.append(reco.compareType);
			}
			else if (reco.colValue == null && !reco.colType.equals(DATATYPE_BLOB))
			{
				// a null criterion is written as "is null" and is not bound
				whereString.append(" is null");
				// Retyping to NOBIND is what stops setPrepareStatementValues from binding this
				// record; the change stays on the record, so later bind calls on this instance
				// skip it too.
				reco.colType = DATATYPE_NOBIND;
				continue;
			}
			else
			{
				whereString.append(" = ");
			}
			whereString.append("?");
		}
		if(andVC!=null)
		{
			if(!whereString.toString().equals(""))
			{
				whereString.append(" and ");
			}
			for (int i = 0; andVC != null && i < andVC.size(); i++)
			{
				Rec reco = andVC.get(i);
				if (i > 0)
				{
					whereString.append(" and ");
				}
				whereString.append(reco.colValue);
			}
		}
		if(orVC!=null)
		{
			if(!whereString.toString().equals(""))
			{
				whereString.append(" and (");
			}
			else
			{
				whereString.append(" (");
			}
			for (int i = 0; orVC != null && i < orVC.size(); i++)
			{
				Rec reco = orVC.get(i);
				if (i > 0)
				{
					whereString.append(" or ");
				}
				whereString.append(reco.colValue);
			}
			whereString.append(")");
		}

		return whereString.toString();
	}

	/**
	 * Literal counterpart of preparedWhereStringEx.
	 */
	public String whereStringEx()
	{
		String whereString = whereString();
		if(whereString==null||whereString.equals(""))
		{
			return "";
		}
		else
		{
			return " where " + whereString;
		}
	}

	/**
	 * Call this before binding another statement from the same records; otherwise the first value
	 * lands on a later parameter index.
	 */
	public void resetBindNum()
	{
		bindnum = 1; //每次更新生效，调用
	}

	/**
	 * Drops all records and fragments and resets both counters, leaving the instance as if new
	 * except that the useOracle choice is kept.
	 */
	public void clear()
	{
		vc = null;
		andVC = null;
		orVC = null;
		colCount = 0;
		bindnum = 1; //每次更新生效，调用
	}

	/**
	 * Non-static inner class, so each record holds a reference to its SqlString. colValue is null
	 * for blobs and null values, compareType is set only for conditions, and changeValue only for
	 * increments.
	 */
	class Rec
	{
		String colName;
		String colValue;
		String colType;
		String compareType;
		String changeValue;

		// blob数据
		byte[] bytesValue;

		public Rec(String colName, String colValue, String colType)
		{
			this.colName = colName;
			this.colType = colType;
			this.colValue = colValue;
		}

		public Rec(String colName, String colValue, String compareType, String colType)
		{
			this.colName = colName;
			this.colType = colType;
			this.colValue = colValue;
			this.compareType = compareType;
		}
		public Rec(String colName, byte[] colValue)
		{
			this.colName = colName;
			colType = DATATYPE_BLOB;
			bytesValue = colValue;
		}
	}

	/**
	 * Case-insensitive name match against vc only; the and/or fragments are not checked.
	 */
	public boolean containCol(String col)
	{
		if(col!=null)
		{
			for (int i=0;vc!=null&&i<vc.size();i++)
			{
				Rec rec = vc.elementAt(i);
				if(rec.colName.toLowerCase().equals(col.toLowerCase()))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Removes every vc record whose name matches case-insensitively, walking backwards so removals
	 * do not shift indices not yet visited, and lowers colCount once per removal.
	 */
	public void removeCol(String col)
	{
		if(col!=null)
		{
			if(vc != null && vc.size() > 0)
			{
				for(int i = vc.size()-1; i >= 0; i--)
				{
					Rec rec = vc.elementAt(i);
					if(rec.colName.toLowerCase().equals(col.toLowerCase()))
					{
						vc.remove(i);
						colCount--;
					}
				}
			}
		}
	}

	/**
	 * Includes the and/or fragments, so it can exceed the number of columns.
	 */
	public int getColCount()
	{
		return colCount;
	}
}
