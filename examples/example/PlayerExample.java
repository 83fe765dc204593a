package example;

import com.alvedex.dbc.BaseActCtrl;
import com.alvedex.xml.FormXML;

import java.sql.Connection;

import server.database.DataBase;

/**
 * The README's example: a DataBase, a BaseActCtrl subclass for one table, two rows saved with
 * FormXML and one changed, then a count, one page as JSON and the rows as XML. Its arguments, all
 * optional, are a driver, a URL, a user and a password; by default it runs on the Oracle stand-in
 * in stubs/.
 */
public class PlayerExample {

	/** The application's controller for table tab_player. */
	public static class PlayerCtrl extends BaseActCtrl {
		public PlayerCtrl(DataBase db) {
			setDataBase(db);
			setTbName("tab_player");
		}
	}

	/** Opens a pool and creates tab_player, and on Oracle its sequence stab_player. */
	public static DataBase open(String driver, String url, String user, String password) throws Exception {
		DataBase db = new DataBase();
		db.init(driver, url, user, password, 10, 5, 1);
		Connection conn = db.getConnection();
		try {
			if (db.isUseOracle()) {
				db.executeWithException(conn, "create table tab_player (id number(10) primary key, name varchar2(40), "
						+ "lv number(10), created date)");
				db.executeWithException(conn, "create sequence stab_player");
			} else {
				db.executeWithException(conn, "create table tab_player (id int auto_increment primary key, "
						+ "name varchar(40), lv int, created timestamp)");
			}
		} finally {
			db.closeConnection(conn);
		}
		return db;
	}

	public static void main(String[] args) throws Exception {
		String driver = args.length > 0 ? args[0] : "oracle.jdbc.OracleDriver";
		String url = args.length > 1 ? args[1] : "jdbc:oracle:thin:@localhost:1521:orcl";
		String user = args.length > 2 ? args[2] : "scott";
		String password = args.length > 3 ? args[3] : "tiger";
		DataBase db = open(driver, url, user, password);
		PlayerCtrl players = new PlayerCtrl(db);

		FormXML form = new FormXML();
		form.add("name", "ann");
		form.add("lv", 3);
		form.addDate("created", "2024-01-02");
		System.out.println("insert ann: " + players.save(form).info);
		form = new FormXML();
		form.add("name", "bob");
		form.add("lv", 7);
		form.addDate("created", "2024-01-03 10:11:12");
		System.out.println("insert bob: " + players.save(form).info);
		form = new FormXML();
		form.setAction(FormXML.ACTION_UPDATE);
		form.setWhereClause("name = 'bob'");
		form.add("lv", 9);
		System.out.println("update bob: " + players.save(form).info);

		System.out.println("count: " + players.getCount(""));
		System.out.println("page 1 as JSON: " + players.getJsonPageList("", "id", 1, 10));
		System.out.println("rows as XML: " + players.getXMLPageList("", "id", 1, 10).getXML("table"));
		db.close();
	}
}
