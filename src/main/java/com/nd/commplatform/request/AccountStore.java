/*
 * Keeps a list of saved account id and password entries in memory, loads it from a private app
 * file as JSON when the store is constructed, and writes it back only when save is called. The
 * constructor reads the file through readAll and loadAccounts. addAccount, removeAccount and
 * clearAccounts change only the in-memory Vector, so callers must call save afterwards to persist
 * the change. addAccount and removeAccount both locate entries through findAccount. Read and parse
 * failures are absorbed rather than thrown, so construction leaves an empty or partly filled list.
 */
package com.nd.commplatform.request;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountStore {

	/**
	 * Index 0 holds the entry most recently added or replaced by addAccount; entries loaded from
	 * the file keep the file's order.
	 */
	private Vector accounts = new Vector(11);

	public AccountStore(Context ctx) {
		try {
			accounts.clear();
			FileInputStream fis = ctx.openFileInput("nd_pref_account_140211");
			String s = readAll(fis);
			fis.close();

			JSONObject obj = new JSONObject(s);
			loadAccounts(obj);
		} catch (FileNotFoundException e) {
			// Ignore
		} catch (IOException e) {
		} catch (JSONException e) {
			// A malformed file or a non-object element discards every entry parsed so far, so the
			// store starts empty rather than half-loaded.
			accounts.clear();
		}
	}

	// Reads the whole stream as UTF-8, growing the buffer by 1024 bytes when full.
	private static String readAll(InputStream is) throws IOException {
		byte[] buffer = new byte[1024];
		int offset = 0;
		int readBytes = 0;
		while (true) {
			// The buffer grows as soon as it is full, so the requested length here is never zero.
			// For example, a 1500-byte file fills 1024 bytes, grows to 2048, reads the remaining
			// 476 and ends with offset 1500.
			readBytes = is.read(buffer, offset, buffer.length - offset);
			if (readBytes == -1) {
				break;
			} else {
				offset += readBytes;
				if (buffer.length == offset) {
					byte[] grow = new byte[buffer.length + 1024];
					System.arraycopy(buffer, 0, grow, 0, buffer.length);
					buffer = grow;
				}
			}
		}
		return new String(buffer, 0, offset, "UTF-8");
	}

	private void loadAccounts(JSONObject obj) throws JSONException {
		// A file without an "array" key yields no accounts and no error.
		JSONArray array = obj.optJSONArray("array");
		if (array != null) {
			int length = array.length();

			for (int i = 0; i < length; i++) {
				JSONObject entryObj = array.getJSONObject(i);
				AccountEntry entry = new AccountEntry(entryObj);
				accounts.add(entry);
			}
		}
	}

	public final AccountEntry findAccount(String id) {
		AccountEntry result = null;

		Iterator it = accounts.iterator();
		while (it.hasNext()) {
			AccountEntry entry = (AccountEntry) it.next();
			// The first entry whose match returns non-null wins, and null is returned when none
			// does.
			if (entry.match(id) != null) {
				result = entry;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns list of AccountEntry
	 */
	public final List getAccounts() {
		// The backing Vector itself is returned, so edits through it change the store and are
		// written by the next save.
		return accounts;
	}

	public final void save(Context ctx) {
		try {
			JSONArray array = new JSONArray();

			Iterator it = accounts.iterator();
			while (it.hasNext()) {
				JSONObject obj = ((AccountEntry) it.next()).toJson();
				array.put(obj);
			}

			JSONObject holder = new JSONObject();
			// This is the same {"array": [...]} shape that loadAccounts reads back.
			holder.put("array", array);
			String s = holder.toString();

			// MODE_PRIVATE replaces the previous file content. Every exception below is swallowed,
			// so the caller gets no signal that saving failed.
			FileOutputStream fos = ctx.openFileOutput(
					"nd_pref_account_140211", Context.MODE_PRIVATE);
			fos.write(s.getBytes("UTF-8"));
			fos.close();
		} catch (FileNotFoundException e) {
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
		} catch (JSONException e) {
		}
	}

	/**
	 * Returns true if successful.
	 */
	public final boolean addAccount(String id, String pwd) {
		if (TextUtils.isEmpty(id)) {
			return false;
		}
		if (pwd == null) {
			pwd = "";
		}

		AccountEntry oldEntry = findAccount(id);
		if (oldEntry != null) {
			accounts.remove(oldEntry);
		}
		// Any existing entry for the id is removed first and the new one is inserted at the front.
		// For example, [a, b, c] becomes [b, a, c] after addAccount(b).
		accounts.add(0, new AccountEntry(id, pwd));

		return true;
	}

	/**
	 * Returns true if non-empty ( has accounts ).
	 */
	public final boolean clearAccounts() {
		boolean hasAccount = accounts.size() != 0;
		// Only memory is cleared; the file keeps its old accounts until save runs.
		accounts.clear();
		return hasAccount;
	}

	/**
	 * Returns true if "id" exists in storage.
	 */
	public final boolean removeAccount(String id) {
		boolean removed = false;
		// An id with no matching entry returns false and leaves the list untouched.
		AccountEntry targetEntry = findAccount(id);
		if (targetEntry != null) {
			removed = accounts.remove(targetEntry);
		}
		return removed;
	}
}
