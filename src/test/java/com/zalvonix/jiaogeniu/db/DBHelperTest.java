/*
 * Opens DB on a fresh Robolectric application and checks its starting state: sys_conf's user_id
 * value reads "0", and history_memory has no rows.
 */
package com.zalvonix.jiaogeniu.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Test
	public void buildsFanweDbFromInitSql() {
		DB db = new DB(RuntimeEnvironment.getApplication());
		assertEquals("0", db.getOneStr("select val from sys_conf where name = 'user_id'"));
		assertEquals(0, db.getOneInt("select count(*) from history_memory"));
	}
}
