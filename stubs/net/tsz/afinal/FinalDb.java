package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for afinal's FinalDb: a small object store on the app's SQLite database. Each class gets
 * one table (its name with '.' as '_'), each instance field one column, and the field "id" is the
 * key.
 */
public class FinalDb {

	private final SQLiteDatabase mDb;

	private FinalDb(Context context) {
		mDb = context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
	}

	public static FinalDb create(Context context) {
		return new FinalDb(context);
	}

	public void save(Object entity) {
		String table = checkTable(entity.getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(entity.getClass())) {
				Object value = field.get(entity);
				if (!"id".equals(field.getName()) && value != null) {
					values.put(field.getName(), value.toString());
				}
			}
			long id = mDb.insert(table, null, values);
			Field key = entity.getClass().getDeclaredField("id");
			key.setAccessible(true);
			// Writing the new row id back into field id is what afinal does in saveBindId; its
			// plain save leaves the id alone.
			key.setInt(entity, (int) id);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return query(clazz, "SELECT * FROM " + checkTable(clazz) + " WHERE " + strWhere);
	}

	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return query(clazz, "SELECT * FROM " + checkTable(clazz) + " ORDER BY " + orderBy);
	}

	private <T> List<T> query(Class<T> clazz, String sql) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = mDb.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : columns(clazz)) {
					int index = cursor.getColumnIndex(field.getName());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Class<?> type = field.getType();
					if (type == int.class) {
						field.setInt(entity, cursor.getInt(index));
					} else if (type == long.class) {
						field.setLong(entity, cursor.getLong(index));
					} else {
						// Any field that is not int or long is set from a String here, so a
						// boolean or double field throws, where afinal converts such types.
						field.set(entity, cursor.getString(index));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private String checkTable(Class<?> clazz) {
		String table = clazz.getName().replace('.', '_');
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(clazz)) {
			if (!"id".equals(field.getName())) {
				Class<?> type = field.getType();
				sql.append(", ").append(field.getName()).append(type == int.class || type == long.class ? " INTEGER" : " TEXT");
			}
		}
		mDb.execSQL(sql.append(")").toString());
		return table;
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
