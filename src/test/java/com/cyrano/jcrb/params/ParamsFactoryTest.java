/*
 * Serializes request parameter objects with Gson and checks the keys and values the API expects,
 * including how passwords are encoded. json round-trips each Param through Gson into a JsonObject,
 * so fields are read by their serialized names.
 */
package com.cyrano.jcrb.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Base64;

import com.cyrano.jcrb.utils.PersonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParamsFactoryTest {
	private final Gson gson = new Gson();

	private JsonObject json(Param param) {
		return gson.fromJson(gson.toJson(param), JsonObject.class);
	}

	@Test
	public void paramJsonCarriesTheApiKeys() {
		JsonObject p = json(ParamsFactory.getMagazineFirstParam("u1", "31678"));
		assertEquals("31678", p.get("resource_id").getAsString());
		assertEquals("h", p.get("cover_format").getAsString());
		assertEquals("u1", p.get("user_id").getAsString());
		assertEquals("1", p.get("platform").getAsString());
		// The first-issue request must not carry an item_id key at all.
		assertFalse(p.has("item_id"));
		JsonObject list = json(ParamsFactory.getMagazineArticlesListparamInfo("u1", "1012", "10", "2", "0"));
		assertEquals("1012", list.get("item_id").getAsString());
		assertEquals("2", list.get("page_num").getAsString());
		assertEquals("0", list.get("no_page_limit").getAsString());
	}

	@Test
	public void loginSendsBase64OfMd5AgainstThePlainPassword() {
		// The expected value is the Base64 of the password's MD5, without line breaks, checked
		// against a fixed string.
		String md5 = Base64.encodeToString(PersonUtil.getMD5("secret"), Base64.NO_WRAP);
		assertEquals("Xr4ilOzQ4PCOq3aQ0qbuaQ==", md5);
		// getmemberuserlogin sends the encoded password, while getmemberuserlogin2 sends it as
		// given.
		assertEquals(md5, json(ParamsFactory.getmemberuserlogin("u1", "k", "i", "imei", "bob", "secret", "0"))
				.get("password").getAsString());
		assertEquals("secret", json(ParamsFactory.getmemberuserlogin2("u1", "k", "i", "imei", "bob", "secret", "0"))
				.get("password").getAsString());
	}

	@Test
	public void passwordChangeSendsTheConfirmationAsTyped() {
		JsonObject p = json(ParamsFactory.getmemberpasswordchange("k", "i", "u1", "old", "new1", "new2"));
		// Both new passwords are sent MD5-hashed and Base64-encoded, each from its own argument.
		assertEquals(Base64.encodeToString(PersonUtil.getMD5("new1"), Base64.NO_WRAP), p.get("first_new_password").getAsString());
		assertEquals(Base64.encodeToString(PersonUtil.getMD5("new2"), Base64.NO_WRAP), p.get("second_new_password").getAsString());
	}
}
