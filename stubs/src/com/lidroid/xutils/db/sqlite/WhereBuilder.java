// Stand-in for xUtils 2's WhereBuilder: builds a WHERE condition "col op ?" joined by AND, values kept apart to be bound.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		sql.append(sql.length() == 0 ? "" : " AND ").append(columnName).append(' ').append(op).append(" ?");
		args.add(String.valueOf(value));
		return this;
	}

	/** 条件语句（值用 ? 占位） */
	@Override
	public String toString() {
		return sql.toString();
	}

	/** 占位符对应的值 */
	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
