/*
 * Exercises AccountStore's remembered accounts and their file: adding, replacing, finding and
 * removing entries, saving and reloading in a new store, and a file holding an entry without an
 * id.
 */
package com.nd.commplatform.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

	private static List<String> ids(AccountStore store) {
		List<String> ids = new ArrayList<>();
		for (Object entry : store.getAccounts()) {
			ids.add(((AccountEntry) entry).getId());
		}
		return ids;
	}

	@Test
	public void remembersFindsRemovesAndKeepsAccounts() {
		Context ctx = RuntimeEnvironment.getApplication();
		AccountStore store = new AccountStore(ctx);
		assertFalse(store.addAccount("", "x"));
		store.addAccount("ann", "1");
		store.addAccount("bob", null);
		// Adding ann again replaces her password without a second entry or a change of place;
		// bob's null password reads back as empty.
		store.addAccount("ann", "2");
		assertEquals(List.of("ann", "bob"), ids(store));
		assertEquals("2", store.findAccount("ann").getPassword());
		assertEquals("", store.findAccount("bob").getPassword());
		assertNull(store.findAccount("carl"));
		assertTrue(store.removeAccount("bob"));
		assertFalse(store.removeAccount("bob"));
		store.addAccount("carl", "3");
		store.save(ctx);

		AccountStore restarted = new AccountStore(ctx);
		// Reloading gives carl before ann, the reverse of the order they were added.
		assertEquals(List.of("carl", "ann"), ids(restarted));
		assertEquals("3", restarted.findAccount("carl").getPassword());
		assertTrue(restarted.clearAccounts());
		restarted.save(ctx);
		assertEquals(List.of(), ids(new AccountStore(ctx)));
	}

	@Test
	public void malformedFileLeavesTheStoreEmpty() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		try (FileOutputStream out = ctx.openFileOutput("nd_pref_account_140211", Context.MODE_PRIVATE)) {
			// The second entry has no id, and that alone makes the whole file give an empty store,
			// ann included.
			out.write("{\"array\":[{\"id\":\"ann\",\"pwd\":\"1\"},{\"pwd\":\"2\"}]}".getBytes("UTF-8"));
		}
		assertEquals(List.of(), ids(new AccountStore(ctx)));
	}
}
