// Stand-in for xUtils 2's DbUtils: stores beans in one SQLite file of the app (table = class name, one column per field;
// String -> TEXT, int/long/boolean -> INTEGER, other types -> TEXT holding Gson JSON; "id" is the autoincrement key).
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	private static final String DB_NAME = "xUtils.db";
	private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

	private final SQLiteDatabase db;
	private final Gson gson = new Gson();

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/** 同一个数据库文件共用一个连接 */
	public static synchronized DbUtils create(Context context) {
		String path = context.getDatabasePath(DB_NAME).getPath();
		DbUtils dbUtils = instances.get(path);
		if (dbUtils == null || !dbUtils.db.isOpen()) {
			dbUtils = new DbUtils(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
			instances.put(path, dbUtils);
		}
		return dbUtils;
	}

	public void save(Object entity) throws DbException {
		try {
			createTable(entity.getClass());
			insert(entity);
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	/** id 为 0 的插入，其余按 id 替换 */
	public void saveOrUpdateAll(List<?> entities) throws DbException {
		try {
			for (Object entity : entities) {
				createTable(entity.getClass());
				if (idField(entity.getClass()).getInt(entity) == 0) {
					insert(entity);
				} else {
					db.replaceOrThrow(table(entity.getClass()), null, values(entity, true));
				}
			}
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	/** 表还不存在时返回 null */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<T> type = (Class<T>) selector.getEntityType();
		try {
			if (!tableExists(type)) {
				return null;
			}
			List<T> list = new ArrayList<T>();
			try (Cursor c = db.rawQuery("SELECT * FROM " + table(type) + selector, selector.getArgs())) {
				while (c.moveToNext()) {
					list.add(read(c, type));
				}
			}
			return list;
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector.limit(1));
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		try {
			if (tableExists(entityType)) {
				db.delete(table(entityType), whereBuilder.toString(), whereBuilder.getArgs());
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/**
	 * Tables take the class's simple name here, while xUtils 2 uses the full class name with dots
	 * turned to underscores unless a table annotation names it.
	 */
	private static String table(Class<?> type) {
		return type.getSimpleName();
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static Field idField(Class<?> type) throws NoSuchFieldException {
		// Only a field named id is the key here, read as an int; xUtils 2 also takes an @Id field
		// or _id.
		Field f = type.getDeclaredField("id");
		f.setAccessible(true);
		return f;
	}

	private boolean tableExists(Class<?> type) {
		try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { table(type) })) {
			return c.moveToFirst();
		}
	}

	private void createTable(Class<?> type) {
		StringBuilder sql = new StringBuilder();
		for (Field f : columns(type)) {
			Class<?> t = f.getType();
			sql.append(sql.length() == 0 ? "" : ", ").append(f.getName())
					.append(f.getName().equals("id") ? " INTEGER PRIMARY KEY AUTOINCREMENT"
							: t == int.class || t == long.class || t == boolean.class ? " INTEGER" : " TEXT");
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table(type) + " (" + sql + ")");
	}

	/** 插入一行，并把新的 id 写回对象 */
	private void insert(Object entity) throws ReflectiveOperationException {
		long id = db.insertOrThrow(table(entity.getClass()), null, values(entity, false));
		// Here save also writes the new row id back into the bean; in xUtils 2 only saveBindingId
		// does that.
		idField(entity.getClass()).setInt(entity, (int) id);
	}

	private ContentValues values(Object entity, boolean withId) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field f : columns(entity.getClass())) {
			String name = f.getName();
			Class<?> t = f.getType();
			Object v = f.get(entity);
			if (name.equals("id") && !withId) {
				continue;
			} else if (t == String.class) {
				values.put(name, (String) v);
			} else if (t == int.class || t == long.class) {
				values.put(name, ((Number) v).longValue());
			} else if (t == boolean.class) {
				values.put(name, (Boolean) v ? 1 : 0);
			} else {
				// Other field types are stored as Gson JSON text here, where xUtils 2 leaves out
				// fields whose type has no column converter.
				values.put(name, gson.toJson(v));
			}
		}
		return values;
	}

	private <T> T read(Cursor c, Class<T> type) throws ReflectiveOperationException {
		T entity = type.getDeclaredConstructor().newInstance();
		for (Field f : columns(type)) {
			int i = c.getColumnIndex(f.getName());
			Class<?> t = f.getType();
			if (t == String.class) {
				f.set(entity, c.getString(i));
			} else if (t == int.class) {
				f.setInt(entity, c.getInt(i));
			} else if (t == long.class) {
				f.setLong(entity, c.getLong(i));
			} else if (t == boolean.class) {
				f.setBoolean(entity, c.getInt(i) != 0);
			} else {
				f.set(entity, gson.fromJson(c.getString(i), f.getGenericType()));
			}
		}
		return entity;
	}
}
