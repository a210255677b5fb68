/*
 * Maps objects of one class to a SQLite table named after the class, using reflection over fields
 * marked with SimpleColumn. The constructor builds the schema and a column-to-field map, which
 * toValues reads to turn an object into ContentValues for insert and update, and toList reads to
 * rebuild objects from query cursors. Lookups by key assume a column named id. The table is
 * created with "if not exists", so a changed class never alters an existing table.
 */
package com.simple.util.db.operation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import com.simple.util.db.annotation.SimpleColumn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDaoImpl<T> implements BaseDao<T> {

	private final SQLiteOpenHelper dbHelper;
	private final Class<T> clazz;
	private final String tableName;
	/**
	 * Keyed by column name, not field name; filled once in the constructor and read by every
	 * conversion.
	 */
	private final Map<String, Field> fields = new HashMap<String, Field>();

	public BaseDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		this.tableName = clazz.getSimpleName();
		StringBuilder sql = new StringBuilder("create table if not exists " + tableName + " (");
		for (Field field : clazz.getDeclaredFields()) {
			SimpleColumn column = field.getAnnotation(SimpleColumn.class);
			if (column != null) {
				// The map's size so far decides whether a comma is needed, so only the first
				// column has none; columns id INTEGER and name TEXT with length 20 give "(id
				// INTEGER, name TEXT(20))".
				sql.append(fields.isEmpty() ? "" : ", ").append(column.name()).append(' ').append(column.type());
				if (column.length() > 0) {
					sql.append('(').append(column.length()).append(')');
				}
				// Lets private fields be read and written later.
				field.setAccessible(true);
				fields.put(column.name(), field);
			}
		}
		dbHelper.getWritableDatabase().execSQL(sql.append(')').toString());
	}

	private ContentValues toValues(T t) {
		ContentValues values = new ContentValues();
		try {
			for (String name : fields.keySet()) {
				Object value = fields.get(name).get(t);
				// Every Number, whatever its type, is stored as a long; any other value, null
				// included, goes in as a String.
				if (value instanceof Number) {
					values.put(name, ((Number) value).longValue());
				} else {
					values.put(name, (String) value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private List<T> toList(Cursor cursor) {
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				// The class needs a no-argument constructor; reflective failures are rethrown
				// unchecked.
				T t = clazz.getDeclaredConstructor().newInstance();
				for (String name : fields.keySet()) {
					Field field = fields.get(name);
					int index = cursor.getColumnIndex(name);
					// Fields whose column is absent from the result or holds SQL NULL keep their
					// constructor value.
					if (index >= 0 && !cursor.isNull(index)) {
						Class<?> type = field.getType();
						// Only String and int or Integer fields are special-cased; every other
						// field type is given a Long.
						field.set(t, type == String.class ? cursor.getString(index)
								: type == int.class || type == Integer.class ? (Object) cursor.getInt(index) : cursor.getLong(index));
					}
				}
				list.add(t);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			// The cursor is closed even on failure, so callers never have to close it.
			cursor.close();
		}
		return list;
	}

	public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	public long insert(T t) {
		return dbHelper.getWritableDatabase().insert(tableName, null, toValues(t));
	}

	public void delete(int id) {
		delete(new Integer[] { id });
	}

	public void delete(Integer... ids) {
		for (Integer id : ids) {
			// Each id runs as its own delete statement, with no enclosing transaction.
			dbHelper.getWritableDatabase().delete(tableName, "id = ?", new String[] { String.valueOf(id) });
		}
	}

	public void update(T t) {
		ContentValues values = toValues(t);
		// The row key is read from the object's own values, so a field must be mapped to the
		// column name "id".
		dbHelper.getWritableDatabase().update(tableName, values, "id = ?", new String[] { values.getAsString("id") });
	}

	public T get(int id) {
		List<T> list = find(null, "id = ?", new String[] { String.valueOf(id) }, null, null, null, null);
		// Returns null when no row matches.
		return list.isEmpty() ? null : list.get(0);
	}

	public List<T> rawQuery(String rawSql, String[] selectionArgs) {
		// Result columns are matched to fields by name, and unmatched columns are ignored.
		return toList(dbHelper.getReadableDatabase().rawQuery(rawSql, selectionArgs));
	}

	public List<T> find() {
		return find(null, null, null, null, null, null, null);
	}

	public List<T> find(String columns[], String selection, String[] selectionArgs, String groupby, String having, String orderby, String limit) {
		return toList(dbHelper.getReadableDatabase().query(tableName, columns, selection, selectionArgs, groupby, having, orderby, limit));
	}

	public boolean isExist(String selection, String[] args) {
		// With a null selection, this reports whether the table has any rows at all.
		return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), tableName, selection, args) > 0;
	}

	public List<Map<String, String>> query2MapList(String sql, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every value is read as a string, and a repeated column name overwrites the
					// earlier value in the map.
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void execSql(String sql, Object[] bindArgs) {
		// The two-argument execSQL does not accept null bind arguments, so an empty array is
		// passed instead.
		dbHelper.getWritableDatabase().execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
	}
}
