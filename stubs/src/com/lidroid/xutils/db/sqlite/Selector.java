// Stand-in for xUtils 2's Selector: describes a query on an entity's table (where / and / order by / limit / offset).
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;
	private int limit = -1;
	private int offset = 0;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		where.and(columnName, op, value);
		return this;
	}

	public Selector orderBy(String columnName) {
		orderBy = columnName;
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector offset(int offset) {
		this.offset = offset;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** 表名之后的语句：WHERE ... ORDER BY ... LIMIT ? OFFSET ? */
	@Override
	public String toString() {
		// xUtils 2 returns the whole SELECT with values written in; this returns only the tail
		// after the table name and always binds LIMIT, where -1 means no limit.
		return (where == null ? "" : " WHERE " + where) + (orderBy == null ? "" : " ORDER BY " + orderBy)
				+ " LIMIT ? OFFSET ?";
	}

	/** 占位符对应的值 */
	public String[] getArgs() {
		List<String> args = new ArrayList<String>();
		if (where != null) {
			args.addAll(Arrays.asList(where.getArgs()));
		}
		args.add(String.valueOf(limit));
		args.add(String.valueOf(offset));
		return args.toArray(new String[args.size()]);
	}
}
