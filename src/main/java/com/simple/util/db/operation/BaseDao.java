package com.simple.util.db.operation;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

/**
 * Data access contract for one row type T. Lookups and deletes take an integer id, so every table
 * behind it needs an integer key. insert returns a long, the width SQLite uses for row ids.
 */
public interface BaseDao<T> {

	/**
	 * Returns the SQLiteOpenHelper behind this DAO, so callers can open the database themselves
	 * for work outside these methods.
	 */
	SQLiteOpenHelper getDbHelper();

	/**
	 * 插入对象
	 * @param t
	 */
	long insert(T t);

	/**
	 * 删除
	 * 
	 * @param id
	 */
	void delete(int id);

	/**
	 * 删除
	 * 
	 * @param ids
	 */
	void delete(Integer... ids);

	/**
	 * 修改
	 */
	void update(T t);

	/**
	 * 根据ID来查找
	 * 
	 * @param id
	 */
	T get(int id);

	/**
	 * 自己写Sql查询
	 * 
	 * @param rawSql
	 *            select * from tableName where ** = ** and xx = xx and **
	 *            between ** and ** order by xxx asc
	 * @param selectionArgs
	 */
	List<T> rawQuery(String rawSql, String[] selectionArgs);

	/**
	 * select * from table
	 */
	List<T> find();
	
	/**
	 * 查询
	 * 
	 * @param columns
	 *            select中的除了select 之外的字段，如果为null,代表查询所有字段
	 *            new String[]{"key","value"} 就是"select key , value from .."
	 * @param selection
	 *            条件，如果为null，代表没有条件 selection = "key = ? and value = ?"
	 * @param selectionArgs
	 *            条件的参数，selection 中有几个问号，这里就有几个参数
	 *            new String[]{"key1","value2"}
	 * @param groupby
	 *            分组（group by xxx）
	 * @param having
	 *            将分组后的结果进行筛选，只保留符合条件的分组结果
	 * @param orderby
	 *            排序 order by xxx
	 * @param limit
	 *            从第几条开始到第几条结束
	 */
	List<T> find(String columns[], String selection, String[] selectionArgs, String groupby, String having, String orderby, String limit);

	/**
	 * 如果查询到了，返回true 反之返回false
	 */
	boolean isExist(String selection, String[] args);

	/**
	 * 自定义sql以获取Cursor
	 * @param sql
	 * @param selectionArgs
	 * @return List<Map<String, String>>
	 */
	List<Map<String, String>> query2MapList(String sql, String[] selectionArgs);

	/**
	 * 自定义sql执行
	 * @param sql
	 * @param bindArgs
	 */
	void execSql(String sql, Object[] bindArgs);
}
