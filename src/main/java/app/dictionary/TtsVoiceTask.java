/*
 * Asks a remote speech server which voices it offers for a word, and turns the answer into
 * VoiceInfo entries. doInBackground POSTs the URL-encoded word, accepts only a 200 or 201 reply,
 * and rejects bodies that are short or that contain any of four marker strings. It then parses the
 * body as a JSON array. word, context and dictionary must be set before execute. On the UI thread
 * a non-null list goes to the presenter's screen and suggestions, while a null list runs fallback
 * instead.
 */
package app.dictionary;

import app.net.ConnectionConfigurer;

import android.content.Context;
import android.os.AsyncTask;

import app.presenter.SuggestionCallbacks;
import app.presenter.DelayedTask;
import app.presenter.VoicePropertyPanel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.handlers.Dimens;

import app.model.VoiceInfo;

import app.dialogs.AppContext;
import app.util.ContentStrings;

public final class TtsVoiceTask extends AsyncTask<String, Integer, List<VoiceInfo>>
{
	public AppContext dictionary;
	public String word;
	public Context context;
	public SuggestionCallbacks presenter;
	/**
	 * Task to be called when the voice list could not be loaded
	 */
	public DelayedTask fallback;
	/**
	 * An entry is kept only when its ttsService value is 1 or 2; a missing value is rejected
	 * because contains(null) is false here.
	 */
	public static final HashSet<Integer> validIds = new HashSet<Integer>(Arrays.asList(new Integer[] { 1, 2 }));

	@Override
	public final void onCancelled()
	{
	}

	@Override
	public final List<VoiceInfo> doInBackground(String... params)
	{
		String wordForQuery = word;
		AppContext dict = dictionary;
		Context context = this.context;
		// Without a context or a non-empty word, no request is made and the null result triggers
		// fallback.
		if (context == null || wordForQuery == null || wordForQuery.length() == 0)
			{
				return null;
			}

		String extra = "";
		String extra2 = "";
		String extra3 = "";
		String extra4 = "";
		final String serverUrl = "https://speech.example:8544";
		try
			{
				String wordEncoded = URLEncoder.encode(wordForQuery, "UTF-8");
				extra3 = ContentStrings.resolve("");
				extra = ContentStrings.resolve("");
				extra2 = ContentStrings.resolve("");
				ContentStrings.resolve("");
				ContentStrings.resolve("");
				ContentStrings.resolve("");
				extra4 = ContentStrings.resolve("");
				String postData = "" + wordEncoded + "" + Dimens.postSuffix;

				URL url = new URL(serverUrl + "/GetVoiceSupportTTS");
				HttpsURLConnection connection = null;
				dict.getAppUtils();
				connection = (HttpsURLConnection)url.openConnection();
				ConnectionConfigurer.configure(context, connection, false);
				connection.setRequestMethod("POST");
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setRequestProperty("Content-Length", "" + postData.getBytes().length);
				OutputStream os = connection.getOutputStream();
				os.write(postData.getBytes("UTF-8"));
				connection.connect();
				int responseCode = connection.getResponseCode();
				// Any other status code, including redirects, ends the task with null.
				if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_CREATED)
					{
						return null;
					}

				InputStream in = null;
				in = connection.getInputStream();

				try
					{
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] buffer = new byte[8 * 1024];
						int count;
						// Reads the whole body into memory in 8 KB chunks before decoding it as
						// UTF-8.
						while ((count = in.read(buffer)) != -1)
							{
								bos.write(buffer, 0, count);
							}
						byte[] body = bos.toByteArray();
						String value = new String(body, "UTF-8");
						// Bodies under 10 characters, or containing any of the four strings
						// resolved above, fall through to return null.
						if (value.length() >= 10 && !dict.getAppUtils().containsText(value, extra) && !dict.getAppUtils().containsText(value, extra2) && !dict.getAppUtils().containsText(value, extra4)
								&& !dict.getAppUtils().containsText(value, extra3))
							{
								List<VoiceInfo> names = new ArrayList<VoiceInfo>();
								JSONArray arr = new JSONArray(value);
								for (int i = 0; i < arr.length(); i++)
									{
										JSONObject jsonvoice = arr.getJSONObject(i);
										if (jsonvoice == null)
											{
												continue;
											}
										// A malformed entry is logged and skipped, and the
										// remaining entries are still read.
										try
											{
												String voiceid = com.google.android.gms.internal.measurement.e5_2.m("", jsonvoice);
												Integer gender = com.google.android.gms.internal.measurement.e5_2.k("gen", jsonvoice);
												Integer ttsService = com.google.android.gms.internal.measurement.e5_2.k("", jsonvoice);
												Integer cacheValidity = com.google.android.gms.internal.measurement.e5_2.k("", jsonvoice);
												// A voice id and a cacheValidity are required, but
												// gender may be null.
												if (voiceid != null && cacheValidity != null && validIds.contains(ttsService))
													{
														voiceid = URLDecoder.decode(voiceid, "UTF-8");
														// Cancellation is checked once per accepted entry,
														// and the partial list is dropped.
														if (isCancelled())
															{
																return null;
															}
														VoiceInfo info = new VoiceInfo();
														info.voiceId = voiceid;
														info.cacheValidity = cacheValidity;
														info.gender = gender;
														info.ttsService = ttsService;
														names.add(info);
													}
											}
										catch (Exception e)
											{
												if (Dimens.debug)
													{
														e.toString();
													}
												e.printStackTrace();
											}
									}
								// An empty list can be returned; it is non-null, so the presenter
								// receives it and fallback is not run.
								return names;
							}
					}
				finally
					{
						// Closes the response stream even when parsing throws.
						if (in != null)
							{
								in.close();
							}
					}
			}
		catch (Exception e)
			{
				// Network, encoding and JSON failures all end in null, which leads onPostExecute
				// to run fallback.
				if (Dimens.debug)
					{
						e.toString();
					}
				e.printStackTrace();
			}
		return null;
	}

	@Override
	public final void onPostExecute(List<VoiceInfo> passed)
	{
		// A cancelled task neither updates the screen nor runs fallback.
		if (isCancelled())
			{
				return;
			}

		if (passed != null)
			{
				SuggestionCallbacks pr = presenter;
				if (pr != null)
					{
						VoicePropertyPanel scr = pr.screen;
						// The screen is dereferenced without a null check; voiceFlags[0] decides
						// whether the list is shown.
						if (scr.voiceFlags[0] == true)
							{
								scr.serverVoices = passed;
								pr.suggestions.updateSuggestions(passed);
								scr.hideProgress();
							}
					}
			}
		else
			{
				if (fallback != null)
					{
						fallback.execute();
					}
			}
	}

}
