/*
 * Retrofit converter that unwraps the server's Status/Result envelope before Gson parsing. With
 * Status 1, a non-empty Result is passed through ByteUtils.getReverSC and stored back as an
 * object, array or string. Any other Status raises NetWorkException, and malformed JSON raises
 * IOException. The rewritten envelope is then serialized and read by the Gson TypeAdapter, and the
 * body is closed on every path.
 */
package com.syvazo.http;

import android.text.TextUtils;

import com.syvazo.util.JsonUtil;
import com.syvazo.util.Logger;
import com.google.gson.TypeAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class ResultConverter<T> implements Converter<ResponseBody, T> {
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final TypeAdapter<T> adapter;

	ResultConverter(TypeAdapter<T> adapter) {
		this.adapter = adapter;
	}

	@Override
	public T convert(ResponseBody value) throws IOException {
		JSONObject jsonObject = null;
		try {
			try {
				jsonObject = new JSONObject(value.string());
				// Status 1 is the only value that reaches the adapter; -12 and every other value
				// throw NetWorkException carrying that status and the ErrorMessage.
				if (jsonObject.getInt("Status") == 1) {
					if (isValid(jsonObject.optString("Result"))) {
						String result = ByteUtils.getReverSC(jsonObject.getString("Result"));
						try {
							JSONObject subJSONObject = new JSONObject(result);
							// When this returns empty text, the decoded object is stored whole.
							// Otherwise the returned text is stored as an empty string if
							// checkIsOnlyGMSTime holds, or else as an object, array or plain
							// string, according to the JsonUtil checks.
							String jsonStr = JsonUtil.checkIsOnlyGMSTimeAndData(subJSONObject);
							if (TextUtils.isEmpty(jsonStr)) {
								jsonObject.put("Result", subJSONObject);
							} else {
								if (JsonUtil.checkIsOnlyGMSTime(subJSONObject)) {
									jsonObject.put("Result", "");
								} else if (JsonUtil.checkIsJsonObject(jsonStr)) {
									jsonObject.put("Result", new JSONObject(jsonStr));
								} else if (JsonUtil.checkIsJsonArray(jsonStr)) {
									jsonObject.put("Result", new JSONArray(jsonStr));
								} else {
									jsonObject.put("Result", jsonStr);
								}
							}
						} catch (Exception e) {
							try {
								JSONArray subJsonArray = new JSONArray(result);
								jsonObject.put("Result", subJsonArray);
							} catch (Exception e2) {
								// Text that is neither an object nor an array loses its first and
								// last character when it starts with a quote, so "\"ok\"" is
								// stored as ok.
								if (result.toString().length() > 1 && result.startsWith("\"")) {
									jsonObject.put("Result", result.toString().substring(1, result.toString().length() - 1));
								} else {
									jsonObject.put("Result", result.toString());
								}
							}
						}
					}
				} else if (jsonObject.getInt("Status") == -12) {
					Logger.logPoint(jsonObject.getInt("Status") + ":" + jsonObject.optString("ErrorMessage"));
					throw new NetWorkException(jsonObject.getInt("Status"), jsonObject.optString("ErrorMessage"));
				} else {
					Logger.logPoint(jsonObject.getInt("Status") + ":" + jsonObject.optString("ErrorMessage"));
					throw new NetWorkException(jsonObject.getInt("Status"), jsonObject.optString("ErrorMessage"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.logPoint("exceptions:" + e.getMessage());
				throw new IOException("Result decode fail", e);
			}
			if (jsonObject == null) {
				Logger.logPoint("Result decode fail");
				throw new IOException("Result decode fail");
			}

			MediaType contentType = value.contentType();
			// The envelope is encoded in the response's charset, defaulting to UTF-8, and decoded
			// with the same charset, so the adapter sees the text unchanged.
			Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
			InputStream inputStream = new ByteArrayInputStream(jsonObject.toString().getBytes(charset));
			Reader reader = new InputStreamReader(inputStream, charset);
			Logger.log("network", jsonObject.toString());
			return adapter.fromJson(reader);
		} finally {
			value.close();
		}
	}

	private boolean isValid(String value) {
		// Empty text, or null in any letter case, counts as absent and leaves Result as sent.
		if (TextUtils.isEmpty(value) || "null".equals(value.toLowerCase())) {
			return false;
		}
		return true;
	}
}
