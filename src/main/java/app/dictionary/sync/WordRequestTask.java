/*
 * Runs one of four network or database jobs on a background thread and reports the outcome on the
 * UI thread. The job is picked by mode, set at construction. The public Object fields hold
 * different types in each mode, and both callbacks cast them to match. doInBackground returns a
 * status code, or an error message in mode 0. onPostExecute compares it with that mode's success
 * value and clicks one of two listeners or buttons. Mode 1 fills the byte-array list in onFailure,
 * mode 2 can fill output[0], and the default branch updates the UserInfo in word and the Boolean[]
 * in first.
 */
package app.dictionary.sync;

import app.net.ConnectionConfigurer;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import app.ui.ActionClickListener;

import app.util.ContentStrings;
import app.util.AppUtils;

import com.google.android.gms.internal.measurement.e5_2;
import com.google.android.gms.internal.measurement.i4;
import com.torrefen.AWordPackage;
import com.torrefen.synch.ASignIn;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.handlers.Dimens;

import app.actions.ButtonActionListener;

import app.model.UserInfo;

import app.dialogs.AppContext;

import app.session2.AppHelper;

import app.db.DatabaseManager;

import app.auth.SignInClickListener;

import app.auth.SignInToggleClickListener;

public final class WordRequestTask extends AsyncTask<String, Object, Object>
{
	/**
	 * Selects the branch in both doInBackground and onPostExecute; any value other than 0, 1 or 2
	 * runs the default UserConnect branch.
	 */
	public final int mode;
	/**
	 * Holds a Long in mode 0, a Context in mode 2, a Button clicked on success in mode 1, and a
	 * Boolean[] for the u_inu flag in the default branch.
	 */
	public Object first;
	/**
	 * Holds a DatabaseManager in modes 0, 2 and default, but the word name String in mode 1.
	 */
	public Object store;
	public Object word;
	public Object output;
	public AppContext session;
	public Object onFailure;
	public Object onSuccess;

	/**
	 * Sets only the mode, so the caller must assign every field that mode reads, with the types it
	 * casts them to, before execute.
	 */
	public WordRequestTask(int mode)
	{
		this.mode = mode;
	}

	private void skipG()
	{
	}

	private void skipF()
	{
	}

	private void skipE()
	{
	}

	private void skipD()
	{
	}

	/**
	 * Adds "&" only when the builder already has content, and appends the value unencoded; for
	 * example "ka=K" plus em and a%40b gives "ka=K&em=a%40b".
	 */
	public static void appendParam(StringBuilder builder, String key, String value) {
		if (builder.length() > 0) builder.append("&");
		builder.append(key);
		builder.append("=");
		builder.append(value);
	}

	/**
	 * Skips a null value entirely, so no "key=" pair with an empty value is written.
	 */
	public static void appendIfNotNull(StringBuilder builder, String key, String value) {
		if (value == null) return;
		if (builder.length() > 0) builder.append("&");
		builder.append(key);
		builder.append("=");
		builder.append(value);
	}



	/**
	 * Body of mode 2. It returns 2 when session, context or text is missing, or when the server
	 * sends status "2". It returns 1 on status "1", a non-200 reply, a trimmed body under 5
	 * characters, or any exception. It returns 555 only after every array element has been read.
	 */
	private final Object encryptText(Object[] paramArrayOfString)
	{	Integer r = 2;
		String[] ventures = (String[]) paramArrayOfString;
		Context go = (Context) this.first;
		if (this.session != null && go != null) {
			String h = (String) word;
			if (h != null) {
				Long sd = null;
				InputStream haw = null;
				try {
					// The text is encoded here because appendIfNotNull appends values as given.
					h = URLEncoder.encode(h, "UTF-8");
					HttpsURLConnection uz;

					session.getContentStrings().getClass();
					ContentStrings.resolve("");
					ContentStrings.resolve("");
					ContentStrings.resolve("");
					ContentStrings.resolve("");
					ContentStrings.resolve("");
					ContentStrings.resolve("");
					ContentStrings.resolve("");

					// The body becomes "ka=<appKey>&t0=<encoded text>&o0=1"; o0 is always present
					// because its value is a non-null constant.
					StringBuilder quotient = new StringBuilder("ka");
					quotient.append("=");
					quotient.append(Dimens.appKey);
					appendIfNotNull(quotient, "t0", h);
					appendIfNotNull(quotient, "o0", "1");

					String params = quotient.toString();

					uz = (HttpsURLConnection) new URL("https://q.lexicon-host.example:9143/EncryptionText").openConnection();
					ConnectionConfigurer.configure(go, uz, true);
					// POST with a 15 s connect and 30 s read timeout; setDoOutput is required
					// before the body can be written.
					uz.setRequestMethod("POST");
					uz.setConnectTimeout(15000);
					uz.setReadTimeout(30000);
					uz.setDoOutput(true);
					uz.setDoInput(true);

					uz.setRequestProperty("Content-Length", "" + Integer.toString(params.getBytes().length));
					uz.getOutputStream().write(params.getBytes("UTF-8"));

					uz.connect();

					int pointer = uz.getResponseCode();

					// The whole reply is buffered in memory, 8 KB per read, until read returns -1.
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					final byte[] byteArray = new byte[8192];
					int readBytes;

					if (pointer == HttpURLConnection.HTTP_OK) {

						haw = uz.getInputStream();
						while ((readBytes = haw.read(byteArray)) != -1) {
							baos.write(byteArray, 0, readBytes);
						}

						final byte[] barr = baos.toByteArray();
						String pagez = null;
						if (barr != null) {
							pagez = new String(barr, "UTF-8");
						}
						boolean debug = Dimens.debug;

						String t = session.getAppUtils().getTrimmedText(pagez);
						if (t != null && t.length() >= 5) {

							JSONArray d = new JSONArray(t);

							// Each message value overwrites out[0], so after the loop out[0] holds
							// the last message the server sent.
							for (int i = 0; i < d.length(); i++) {
								JSONObject ljo = d.getJSONObject(i);
								if (ljo != null) {
									try {
										// t0 carries the server status: "1" fails, "2" stops, anything else is a message
										String type = e5_2.m("t0", ljo);
										if (type != null) {
											if (type.equals("1")) {
												return 1;
											} else if (type.equals("2")) {
												return r;
											}
											String[] out = (String[]) this.output;
											if (out != null && out.length > 0) {
												out[0] = type;
											}
										}
										// sd is read again from each object until one yields
										// non-null, and every value read, null included, is passed
										// to Dimens.setServerTime.
										if (sd == null) {
											sd = e5_2.l("sd0", ljo);
											Dimens.setServerTime(sd);
										}
									} catch (Exception wk) {
										wk.printStackTrace();
									}
								}
							}

							((DatabaseManager) store).getBooleanTable().setValue(9, sd, null);
							// sd, which may still be null, is stored in slot 9 of the boolean
							// table before returning the 555 that onPostExecute treats as success.
							return 555;
						}
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				} finally {
					try {
						if (haw != null) {
							haw.close();
						}
					} catch (Exception ignored) {
						ignored.printStackTrace();
					}
				}
				// Reached after a non-200 reply, a short body or an exception, so all of these
				// report 1 and send onFailure.
				r = 1;
			}
		}
		return r;
	}



	/**
	 * Wires mode 2: output receives the last server message, and onPostExecute clicks onSuccess on
	 * 555 or onFailure otherwise.
	 */
	public WordRequestTask(Context paramContext, String paramString, String[] paramArrayOfString, DatabaseManager paramDatabaseManager, AppContext paramApplicationContext, View.OnClickListener paramOnClickListener1, View.OnClickListener paramOnClickListener2)
	{
		this.mode = 2;
		this.first = paramContext;
		this.word = paramString;
		this.output = paramArrayOfString;
		this.onSuccess = paramOnClickListener1;
		this.onFailure = paramOnClickListener2;
		this.session = paramApplicationContext;
		this.store = paramDatabaseManager;
	}

	@Override
	public final Object doInBackground(String[] paramArrayOfObject) {
		switch (mode) {
			case 0:
			{
				String[] ventures = (String[]) paramArrayOfObject;
				String message = null;
				try
				{
					// Mode 0 returns null when the call completes and the exception's text when it
					// throws; onPostExecute copies that value into output[0].
					i4.w((Long) word, (Long) first, (DatabaseManager) store, session);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					message = ex.toString();
				}
				return message;
			}

			// Downloads the images found for a word
			case 1:
			{
				Integer rd = 2;

				String[] ventures = (String[]) paramArrayOfObject;

				// In this mode onFailure holds the list that receives decoded images and onSuccess
				// holds the value sent as k_lrn; the list is filled in place.
				ArrayList<byte[]> lm = (ArrayList<byte[]>) this.onFailure;
				String orth = (String) this.onSuccess;
				AWordPackage go = (AWordPackage) word;
				if (go != null && orth != null)
				{
					String h_2 = (String) store;
					if (h_2 != null)
					{
						try
						{
							String b = URLEncoder.encode(h_2, "UTF-8");

							String d = URLEncoder.encode(orth, "UTF-8");

							String p0 = ContentStrings.resolve("");
							String d1 = ContentStrings.resolve("");
							String k8 = ContentStrings.resolve("");
							String k9 = ContentStrings.resolve("");
							String k10 = ContentStrings.resolve("");
							ContentStrings.resolve("");
							ContentStrings.resolve("");

							session.getContentStrings().getClass();
							Objects.requireNonNull(session.getContentStrings());
							String ka = Dimens.appKeyQuery;

							// Both names are URL-encoded above, while ka is appended as
							// Dimens.appKeyQuery holds it.
							HttpsURLConnection uz = (HttpsURLConnection) new URL("https://lexicon-host.example:8544/GetImagesByWordName?name="
									+ b + "&k_lrn=" + d + "&ka=" + ka + "&wic=0").openConnection();
							ConnectionConfigurer.configure(go, uz, false);
							uz.setRequestMethod("GET");
							uz.setUseCaches(false);
							uz.setAllowUserInteraction(false);
							uz.setConnectTimeout(15000);
							uz.setReadTimeout(15000);
							uz.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
							uz.connect();


							int pointer = uz.getResponseCode();
							// Only 200 and 201 are read; any other code means no images (2).
							if ((pointer != HttpURLConnection.HTTP_OK) && (pointer != HttpURLConnection.HTTP_CREATED))
							{
								return rd;
							}
							BufferedInputStream basein = new BufferedInputStream(uz.getInputStream());
							BufferedReader reader = new BufferedReader(new InputStreamReader(basein,
									"UTF-8"), 8192);
							StringBuilder sb = new StringBuilder();

							String line = null;
							// readLine strips line endings, so "\n" is put back after each line
							// before JSON parsing.
							while ((line = reader.readLine()) != null)
							{
								sb.append(line);
								sb.append("\n");
							}
							basein.close();

							String jsonData = sb.toString();

							// A body under 10 characters cannot hold image data and counts as a
							// failure.
							if (jsonData.length() < 10)
							{
								return rd;
							}
							// the server answers with one of these markers instead of JSON on error
							this.session.getAppUtils().getClass();
							if (AppUtils.containsText(jsonData, p0))
							{
								return rd;
							}
							this.session.getAppUtils().getClass();
							if (AppUtils.containsText(jsonData, d1))
							{
								return rd;
							}
							this.session.getAppUtils().getClass();
							if (AppUtils.containsText(jsonData, k8))
							{
								return rd;
							}
							this.session.getAppUtils().getClass();
							if (AppUtils.containsText(jsonData, k9))
							{
								return rd;
							}
							this.session.getAppUtils().getClass();
							if (AppUtils.containsText(jsonData, k10))
							{
								return rd;
							}


							JSONArray jsonArray = new JSONArray(jsonData);
							for (int i = 0; i < jsonArray.length(); i++)
							{
								JSONObject ljo = jsonArray.getJSONObject(i);
								if (ljo != null)
								{
									try {
										String string;
										try {
											// A JSON null, the text "null" or a missing key leaves
											// string null and the element is skipped; a bad
											// element is logged and the loop goes on.
											if (ljo.get("data") != null && !"null".equalsIgnoreCase(ljo.get("data").toString())) {
												string = ljo.getString("data");
											} else {
												string = null;
											}
										} catch (JSONException jsone) {
											string = null;
										}
										if(string!=null){
											// Each value is URL-decoded first, then Base64-decoded
											// with default flags into raw image bytes.
											byte[] decodedString = Base64.decode(URLDecoder.decode(string, "UTF-8"), Base64.DEFAULT);
											lm.add(decodedString);
										}
									}catch (Exception e1) {
										e1.printStackTrace();
									}
								}

							}
							// Counts every entry in lm, including any it already held, so 3 means
							// the list is non-empty and the first button is clicked.
							return lm.size() > 0 ? 3 : 2;
						}catch (Exception ignored){
							ignored.printStackTrace();
						}
					}}
				return rd;
			}


			case 2:
				return encryptText(paramArrayOfObject);

			// UserConnect
			default:
			{
				// Default branch: 2 means the inputs were missing, 1 means the request or the
				// reply failed, and 55 means the user record was filled.
				Integer r = 2;

				String[] ventures = (String[]) paramArrayOfObject;

				// output holds the ASignIn object, used here only to configure the connection.
				ASignIn account = (ASignIn) this.output;
				Objects.toString(account);

				UserInfo userData = (UserInfo) word;
				Objects.toString(userData);

				boolean debug = Dimens.debug;
				if (session != null && account != null && userData!=null) {
					// The request is sent only when the user has a Google or Facebook id;
					// otherwise the result stays 2.
					if (userData.googleId != null || userData.facebookId!=null) {

						InputStream haw = null;
						HttpsURLConnection uz = null;

						try {
							String em = AppHelper.urlEncode(userData.email);
							String nm = AppHelper.urlEncode(userData.name);
							String gi = AppHelper.urlEncode(userData.googleId);
							String gdn = AppHelper.urlEncode(userData.googleDisplayName);
							String gfn = AppHelper.urlEncode(userData.googleFamilyName);
							String ggn = AppHelper.urlEncode(userData.googleGivenName);
							String gpu = AppHelper.urlEncode(userData.googlePhotoUrl);
							String ge = AppHelper.urlEncode(userData.googleEmail);
							String fi = AppHelper.urlEncode(userData.facebookId);
							String fn = AppHelper.urlEncode(userData.facebookName);
							String fe = AppHelper.urlEncode(userData.facebookEmail);

							session.getContentStrings().getClass();
							ContentStrings.resolve("");
							ContentStrings.resolve("");
							ContentStrings.resolve("");
							ContentStrings.resolve("");
							ContentStrings.resolve("");
							ContentStrings.resolve("");
							ContentStrings.resolve("");


							// Parameters go in a fixed order: ka, em, the Google fields, the
							// Facebook fields, then nm, and each is added only when its encoded
							// value is non-null.
							StringBuilder quotient = new StringBuilder("ka");
							quotient.append("=");
							quotient.append(Dimens.appKey);
							if (em != null) appendParam(quotient, "em", em);

							if (gi != null) appendParam(quotient, "gi", gi);
							if (gdn != null) appendParam(quotient, "gdn", gdn);
							if (gfn != null) appendParam(quotient, "gfn", gfn);
							if (ggn != null) appendParam(quotient, "ggn", ggn);
							if (gpu != null) appendParam(quotient, "gpu", gpu);
							if (ge != null) appendParam(quotient, "ge", ge);


							if (fi != null) appendParam(quotient, "fi", fi);
							if (fn != null) appendParam(quotient, "fn", fn);
							if (fe != null) appendParam(quotient, "fe", fe);

							if (nm != null) appendParam(quotient, "nm", nm);

							String params = quotient.toString();

							// Same POST setup and timeouts as the mode 2 request.
							uz = (HttpsURLConnection) new URL("https://q.lexicon-host.example:9143/UserConnect").openConnection();
							ConnectionConfigurer.configure(account, uz, true);
							uz.setRequestMethod("POST");
							uz.setConnectTimeout(15000);
							uz.setReadTimeout(30000);
							uz.setDoOutput(true);
							uz.setDoInput(true);

							uz.setRequestProperty("Content-Length", "" + Integer.toString(params.getBytes().length));
							uz.getOutputStream().write(params.getBytes("UTF-8"));

							uz.connect();

							int pointer = uz.getResponseCode();

							final ByteArrayOutputStream baos = new ByteArrayOutputStream();

							if (pointer == HttpURLConnection.HTTP_OK) {
								haw = uz.getInputStream();
								final byte[] byteArray = new byte[8192];
								int readBytes;
								while ((readBytes = haw.read(byteArray)) != -1) {
									baos.write(byteArray, 0, readBytes);
								}

								final byte[] barr = baos.toByteArray();
								String pagez = null;
								if (barr != null) {
									pagez = new String(barr, "UTF-8");
								}

								debug = Dimens.debug;

								String t = session.getAppUtils().getTrimmedText(pagez);
								if (t != null && t.length() >= 5) {

									JSONArray d = new JSONArray(t);

									String nameLocal = null, email = null;

									Long sd = null;
									Long userK = null;
									Long userId = null;
									Long updateDN_idN = null;
									Boolean vipStatus = null;
									Boolean are_EUser_status = null;

									for (int i = 0; i < d.length(); i++) {
										JSONObject ljo = d.getJSONObject(i);
										if (ljo != null) {
											try {
												// Status "1" returns 1 and "2" returns 2; any other
												// t0 value is ignored here, unlike mode 2, which
												// stores it.
												String type = e5_2.m("t0", ljo);

												if (type != null) {
													if (type.equals("1")) {
														return 1;
													} else if (type.equals("2")) {
														return r;
													}
												}
												// keep the first value the server sends for each field
												if (userK == null)
													userK = e5_2.l("u_k", ljo);
												if (userId == null)
													userId = e5_2.l("u_id", ljo);

												if (updateDN_idN == null)
													updateDN_idN = e5_2.l("lmp", ljo);

												if (nameLocal == null)
													nameLocal = e5_2.m("nm", ljo);
												if (email == null)
													email = e5_2.m("em", ljo);


												// The VIP flag is read only when bs0 is present and
												// is true only when it equals 1.
												if (vipStatus == null) {
													if (ljo.has("bs0")) {
														Integer res = e5_2.k("bs0", ljo);
														if (res != null) vipStatus = res.equals(1);
													}
												}


												if (sd == null) {
													sd = e5_2.l("sd0", ljo);
													Dimens.setServerTime(sd);
												}
												// u_inu equal to "y" in any case gives true; any
												// other non-null text gives false.
												if (are_EUser_status == null) {
													String are_EUser_status_str = e5_2.m("u_inu", ljo);
													if (are_EUser_status_str != null)
														are_EUser_status = are_EUser_status_str.equalsIgnoreCase("y");
												}
											} catch (Exception wk) {
												wk.printStackTrace();
											}
										}
									}
									((DatabaseManager) store).getBooleanTable().setValue(9, sd, null);

									debug = Dimens.debug;

									// Success needs both ids to be at least 1 and a u_inu value;
									// name and email are URL-decoded and overwrite userData even
									// when they are null.
									if (userId != null && userId >= 1 && userK != null && userK >= 1 && are_EUser_status != null) {
										if (nameLocal != null) {
											nameLocal = URLDecoder.decode(nameLocal, "UTF-8");
										}
										if (email != null) {
											email = URLDecoder.decode(email, "UTF-8");
										}

										userData.userId = userId;
										userData.userKey = userK;
										userData.name = nameLocal;
										userData.email = email;
										userData.setUpdatedAt(updateDN_idN);
										userData.setVipStatus(vipStatus);

										// first carries a Boolean[] that receives the u_inu flag.
										Boolean[] flags = (Boolean[]) this.first;
										if (flags != null && flags.length > 0)
										{
											flags[0] = are_EUser_status;
										}

										return 55;
									}
								}
							}
						} catch (Exception readBytes) {
							readBytes.toString();
							debug = Dimens.debug;
							readBytes.printStackTrace();
						} finally {
							try {
								if (haw != null) {
									haw.close();
								}
							} catch (Exception e3) {
								e3.printStackTrace();
							}
						}
						// Reached after an exception, a non-200 reply, a short body or a failed
						// check of the ids, all reported as 1.
						r = 1;
					}
				}
				return r;
			}
		}
	}

	/**
	 * Does nothing in any mode, so a cancelled task clicks no listener and no button.
	 */
	@Override
	public final void onCancelled()
	{
		switch (this.mode)
		{
			default:
				return;
			case 0:
			case 1:
			case 2:
			case 3:
		}
	}

	/**
	 * Runs on the UI thread. Each mode checks its own success code and passes null as the view to
	 * the chosen listener.
	 */
	@Override
	public final void onPostExecute(Object paramObject)
	{

		switch (this.mode)
		{
			// Default branch: 55 clicks the SignInToggleClickListener in onSuccess, and any other
			// result, null included, clicks the SignInClickListener in onFailure.
			default:
				Integer rd = (Integer)paramObject;
				if (!isCancelled())
				{
					if ((rd != null) && (rd.equals( 55 )))
					{
						SignInToggleClickListener t = (SignInToggleClickListener)this.onSuccess;
						if (t != null)
						{
							t.onClick(null);
						}
					}
					else
					{
						SignInClickListener tDoNotSYNC = (SignInClickListener)this.onFailure;
						if (tDoNotSYNC != null)
						{
							tDoNotSYNC.onClick(null);
						}
					}
				}
				return;

			// Mode 2 treats only 555 as success.
			case 2:
				Integer rDefaut = (Integer)paramObject;
				if (!isCancelled())
				{
					if ((rDefaut != null) && (rDefaut.equals( 555 )))
					{
						View.OnClickListener t = (View.OnClickListener)this.onSuccess;
						if (t != null)
						{
							t.onClick(null);
						}
					}
					else
					{
						View.OnClickListener tDoNotSYNC = (View.OnClickListener)this.onFailure;
						if (tDoNotSYNC != null)
						{
							tDoNotSYNC.onClick(null);
						}
					}
				}
				return;

			// Mode 1 clicks the Button in first on 3 and the Button in output on anything else.
			case 1:
				Integer r0 = (Integer)paramObject;
				if (!isCancelled())
				{
					if ((r0 != null) && (r0.equals(3)))
					{
						Button localButton = (Button)this.first;
						if (localButton != null)
						{
							localButton.performClick();
						}
					}
					else
					{
						Button t1 = (Button)this.output;
						if (t1 != null)
						{
							t1.performClick();
						}
					}
				}
				return;
			// Mode 0 has no isCancelled check. A null message, meaning the call completed, clicks
			// the ButtonActionListener in onFailure; an error text clicks the ActionClickListener
			// in onSuccess.
			case 0:
				String message0 = (String)paramObject;

				String[] orth = (String[])this.output;
				if (orth != null && orth.length > 0)
				{
					orth[0] = message0;
				}
				if (message0 == null)
				{
					ButtonActionListener t = (ButtonActionListener)this.onFailure;
					if (t != null)
					{
						t.onClick(null);
					}
					return;
				}
				else {
					ActionClickListener t1 = (ActionClickListener) this.onSuccess;
					if (t1 != null) {
						t1.onClick(null);
					}
				}
				super.onPostExecute(paramObject);

		}
	}

}
