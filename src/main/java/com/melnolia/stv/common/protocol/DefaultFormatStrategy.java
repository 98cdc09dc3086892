/*
 * Flattens one JSON object body into string fields of a Message, keeping nested values as their
 * JSON text; input that fails to parse leaves the message untouched.
 */
package com.melnolia.stv.common.protocol;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Puts each top-level member of a JSON object body into the message's fields as text: a string
 * as it is, any other value as its JSON, so getStringValue and getIntegerValue can read it.
 * A body that is not a JSON object leaves the fields empty.
 */
public class DefaultFormatStrategy implements FormatStrategy {

	@Override
	public void format(Message message, String json) {
		JsonElement root;
		try {
			root = new JsonParser().parse(json);
		} catch (RuntimeException e) {
			// Malformed JSON is swallowed, so a bad body still yields a message, just one with no
			// fields.
			return;
		}
		if (!root.isJsonObject()) {
			return;
		}
		for (Map.Entry<String, JsonElement> entry : ((JsonObject) root).entrySet()) {
			JsonElement value = entry.getValue();
			if (value.isJsonNull()) {
				message.setStringValue(entry.getKey(), null);
			} else if (value.isJsonPrimitive()) {
				message.setStringValue(entry.getKey(), value.getAsString());
			} else {
				// Objects and arrays keep their JSON text, e.g. {"c":[1,2]} stores "[1,2]", while
				// {"b":3} stores "3".
				message.setStringValue(entry.getKey(), value.toString());
			}
		}
	}
}
