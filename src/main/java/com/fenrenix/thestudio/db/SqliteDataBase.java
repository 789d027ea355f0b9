/*
 * Wraps the private SQLite file thestudio.db, opened through the Context. The handle lives in a
 * static field, so every instance shares it and each constructor call reopens and replaces it.
 * Each method except tabIsExist first reopens the file if the handle is empty. It then builds SQL
 * by joining table and column names into the text, and binds values as arguments in every method
 * except deleteData2. Methods that return a Cursor leave closing it to the caller and return null
 * when their guards fail.
 */
package com.fenrenix.thestudio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrenix.library.util.CheckUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class SqliteDataBase {

	private Context context;
	/**
	 * Shared by all instances; the last constructor or init call decides which handle all of them
	 * use.
	 */
	private static SQLiteDatabase db;

	public SqliteDataBase(Context context) {
		this.context = context;
		db = context.openOrCreateDatabase("thestudio.db", Context.MODE_PRIVATE,
				null);
        db.getSyncedTables();
	}

	/** 数据库重启 **/
	public void init() {
		db = context.openOrCreateDatabase("thestudio.db", Context.MODE_PRIVATE,
				null);
	}

	public SQLiteDatabase getDb() {
		// Reopens only when the handle is empty; otherwise it returns the shared one as is.
		if (CheckUtil.isEmpty(db)) {
			db = context.openOrCreateDatabase("thestudio.db",Context.MODE_PRIVATE, null);
		}
		return db;

	}

	/**
	 * 建表
	 * 
	 * @param tablename
	 *            表名
	 * @param idname
	 *            主键
	 * @param tableinfos
	 *            表内字段
	 */
	public void createTable(String tablename, String idname,
			List<String> tableinfos) {
		if (CheckUtil.isEmpty(db)) {
			init();
		}

		// An empty column list, table name or id name skips the statement silently.
		if (!CheckUtil.isEmpty(tableinfos) && tableinfos.size() > 0) {
			if (!CheckUtil.isEmpty(tablename)) {
				if (!CheckUtil.isEmpty(idname)) {

					String info = "";
					for (int i = 0; i < tableinfos.size(); i++) {
						info += tableinfos.get(i) + " text";
						if (i != tableinfos.size() - 1) {
							info += ",";
						}
					}

					// Example: "t", "_id", ["a","b"] gives "create table t(_id integer primary key
					// autoincrement,a text,b text)"; every column is text, and the table must not
					// already exist, or execSQL throws.
					String stu_table = "create table "
							+ tablename
							+ "("+idname+" integer primary key autoincrement,"
							+ info + ")";

					db.execSQL(stu_table);
				}
			}
		}

	}

	/**
	 * 插入单个数据 数据库insert方法
	 * 
	 * @param tablename
	 *            表名
	 * @param def
	 *            空列默认值
	 * @param map
	 *            数据<字段，值>
	 */
	public void insert(String tablename, String def, Map<String, String> map) {
		if (CheckUtil.isEmpty(db)) {
			init();
		}
		if (!CheckUtil.isEmpty(tablename) && !CheckUtil.isEmpty(map)
				&& map.size() > 0) {
			ContentValues cValue = new ContentValues();

			Set<String> set = map.keySet();
			for (String s : set) {
				cValue.put(s, map.get(s));
			}

			// def is passed as SQLiteDatabase's null-column hack; this insert reports failure by
			// returning -1, which is ignored here, rather than by throwing.
			db.insert(tablename, def, cValue);
		}

	}

	/**
	 * 插入单个数据 (SQL 方法)
	 * 
	 * @param tablename
	 *            表名
	 * @param map
	 *            数据<字段，值>
	 * */
	public void insert(String tablename, Map<String, String> map) {
		if (CheckUtil.isEmpty(db)) {
			init();
		}
		if (!CheckUtil.isEmpty(tablename) && !CheckUtil.isEmpty(map)
				&& map.size() > 0) {
			String keys = "";
			String values = "";
			Object[] args = new Object[map.size()];
			int index = 0;
			Set<String> set = map.keySet();
			// Column names, placeholders and args are filled in one pass, so each ? lines up with
			// its value. Example: {"name":"a","age":"3"} gives "insert into t(name,age)
			// values(?,?)" with args in the map's key order.
			for (String s : set) {
				keys += s + ",";
				values += "?,";
				args[index] = map.get(s);
				index++;
			}
			// Cuts the trailing comma; the size check above guarantees at least one column.
			String key = keys.substring(0, keys.length() - 1);
			String value = values.substring(0, values.length() - 1);

			String stu_sql = "insert into " + tablename + "(" + key
					+ ") values(" + value + ")";

			db.execSQL(stu_sql, args);
		}
	}

	/**
	 * 删除数据(通过id来删除)
	 * 
	 * @param tablename
	 *            表名
	 * @param idname
	 *            id名
	 * @param list
	 *            删除数据
	 */
	public void deleteData(String tablename, String idname, List<String> list) {

		if (CheckUtil.isEmpty(db)) {
			init();
		}

		if (!CheckUtil.isEmpty(tablename)) {
			if (!CheckUtil.isEmpty(idname)) {
				if (!CheckUtil.isEmpty(list) && list.size() > 0) {
					String whereClause = idname + " in (";

					String[] whereArgs = new String[list.size()];
					// Example: idname "_id" and ["3","5"] give "_id in (?,?)" with whereArgs
					// ["3","5"].
					for (int i = 0; i < list.size(); i++) {
						whereArgs[i] = list.get(i);
						whereClause += (i == 0 ? "?" : ",?");
					}
					whereClause += ")";

					db.delete(tablename, whereClause, whereArgs);
				}
			}
		}
	}

	/**
	 * 删除数据 id为非字符
	 * 
	 * @param tableName
	 *            表名
	 * @param itemName
	 *            id
	 * @param list
	 *            删除数据
	 * */
	public void deleteData2(String tableName, String itemName, List<String> list) {
		if (CheckUtil.isEmpty(db)) {
			init();
		}
		if (!CheckUtil.isEmpty(tableName)) {
			if (!CheckUtil.isEmpty(itemName)) {
				if (!CheckUtil.isEmpty(list) && list.size() > 0) {
					String ids = "";
					for (int i = 0; i < list.size(); i++) {
						ids += list.get(i) + ",";
					}
					// Only the last comma is cut, e.g. ["7","8"] gives "7,8".
					int end = ids.lastIndexOf(",");
					if (end > 0) {
						ids = ids.substring(0, end);
					}
					// Ids are put into the SQL unquoted. Example: ["7"] gives "delete from t where
					// _id in (7)".
					String sql = "delete from " + tableName + " where "
							+ itemName + " in (" + ids + ")";
					db.execSQL(sql);
				}
			}
		}
	}

	/**
	 * 更新
	 * 
	 * @param tablename
	 *            表名
	 * @param id
	 *            要更改的字段名
	 * @param value
	 *            要更改的字段的新值
	 * @param map
	 *            查询条件<itemname,itemvalue>
	 * */
	public void updateData(String tablename, String id, String value,
			Map<String, String> map) {

		if (CheckUtil.isEmpty(db)) {
			init();
		}
		if (CheckUtil.isEmpty(tablename)) {
			return;
		}
		if (CheckUtil.isEmpty(id)) {
			return;
		}
		if (CheckUtil.isEmpty(value)) {
			return;
		}
		if (map.size() > 0) {
			String where = "";
			// args[0] binds the set value; the where values follow from index 1 in key order.
			Object[] args = new Object[map.size() + 1];
			args[0] = value;
			int index = 1;
			Set<String> set = map.keySet();
			for (String s : set) {
				where += s + " = ? and ";
				args[index] = map.get(s);
				index++;
			}
			// Drops the trailing " and " (5 characters). Example: id "name", value "x", map
			// {"_id":"2"} gives "update t set name = ? where _id = ?" with args ["x","2"].
			String end = where.substring(0, where.length() - 5);
			String sql = "update " + tablename + " set " + id + " = ?"
					+ " where " + end;
			db.execSQL(sql, args);

		}
	}

	/**
	 * 查询表的所有数据
	 * 
	 * @param tablename
	 *            表名
	 * @param itemname
	 *            列名
	 * 
	 * */
	public Cursor findAllData(String tablename, String[] itemname) {
		if (CheckUtil.isEmpty(db)) {
			init();
		}
		// Stays null when tablename is empty; a null itemname array selects every column.
		Cursor cursor = null;
		if (!CheckUtil.isEmpty(tablename)) {
			cursor = db.query(tablename, itemname, null, null, null, null,
					null);
		}
		return cursor;
	}

	/**
	 * 查找
	 * 
	 * @param tablename
	 *            [表名]
	 * @param map
	 *            {查询条件}
	 * */
	public Cursor findItemValue(String tablename, Map<String, String> map) {

		if (CheckUtil.isEmpty(db)) {
			init();
		}
		Cursor cursor = null;
		if (!CheckUtil.isEmpty(tablename) && map.size() > 0) {
			Set<String> set = map.keySet();
			String item = "";
			String[] value = new String[set.size()];
			int index = 0;
			for (String s : set) {
				item += s + " = ? and ";
				value[index] = map.get(s);
				index++;
			}
			// Example: {"_id":"2","type":"a"} gives "select * from t where _id = ? and type = ?",
			// with values in the map's key order.
			String key = item.substring(0, item.length() - 5);
			cursor = db.rawQuery("select * from " + tablename + " where " + key,
					value);

		}

		return cursor;
	}

	/**
	 * 删除表
	 * 
	 * @param tablename
	 *            表名
	 * */
	public void deleteTable(String tablename) {
		if (CheckUtil.isEmpty(db)) {
			init();
		}
		if (!CheckUtil.isEmpty(tablename)) {
			// "if exists" makes dropping a missing table a no-op rather than an error.
			String sql = "drop table if  exists " + tablename;
			db.execSQL(sql);
		}

	}

	/**
	 * 判断表是否存在
	 * 
	 * @param tabName
	 *            表名
	 * */
	public boolean tabIsExist(String tabName) {
		boolean result = false;
		if (tabName == null) {
			return result;
		}
		// Uses the shared handle without reopening it.
		try {

			// sqlite_master lists every table, so a count above 0 means the name exists.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { tabName });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}

			}
			cursor.close();

		} catch (Exception e) {
		}
		return result;
	}

}
