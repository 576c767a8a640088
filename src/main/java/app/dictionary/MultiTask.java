/*
 * Runs one of three jobs in the background, chosen by the constructor and stored in mode; target
 * and extra hold that job's inputs. Mode 0 calls a listener's onClick(null) off the UI thread and
 * then a callback listener on the UI thread. Mode 1 downloads a bitmap from the URL in params[0],
 * then sets it as the layout's background with a padding and width animation, or collapses the
 * layout if nothing was decoded. Mode 2 lowers the rates of words not reviewed recently, one step
 * per elapsed period, while holding the word table lock.
 */
package app.dictionary;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.torrefen.synch.AUserInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import app.ui.handlers.Dimens;

import app.auth.PaddingWidthAnimation;

import app.db.BaseDao;
import app.db.DatabaseManager;
import app.db.WordDao;

import app.model.Word;

/**
 * Universal async task class, which can be adjusted to be used in different cases
 */
public final class MultiTask extends AsyncTask<String, Integer, Object>
{
	/** 0 - click treatment, 1 - bitmap loading, 2 - decreasing of word rates */
	public final int mode;
	/**
	 * The listener in mode 0, the layout in mode 1, and the DatabaseManager in mode 2.
	 */
	public Object target;
	/**
	 * The callback listener in mode 0, the AUserInfo in mode 1, and an optional int[2] progress
	 * array in mode 2.
	 */
	public Object extra;

	/**
	 * Constructor for decreasing rates of words which were not repeated for a
	 * long time. The database and an optional progress array are to be set to
	 * the fields afterwards.
	 */
	public MultiTask()
	{
		// target must be set to a DatabaseManager before execute, because doInBackground calls
		// getMetaTable on it outside the try block.
		this.mode = 2;
	}

	/**
	 * Constructor for async click treatment
	 * 
	 * @param onClickListener
	 *            listener
	 * @param callback
	 *            callback
	 */
	public MultiTask(OnClickListener onClickListener, OnClickListener callback)
	{
		this.mode = 0;
		this.target = onClickListener;
		this.extra = callback;
	}

	/**
	 * Constructor for loading a picture asynchronously into the given layout
	 * 
	 * @param info
	 *            screen showing the picture
	 * @param layout
	 *            layout receiving the picture
	 */
	public MultiTask(AUserInfo info, ViewGroup layout)
	{
		this.mode = 1;
		this.extra = info;
		this.target = layout;
	}



	private void release()
	{
		
	}

	@Override
	public void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	public void onCancelled()
	{
		// Only the bitmap mode passes cancellation on to AsyncTask; the other modes ignore it
		// here.
		if (mode == 1)
			{
				super.onCancelled();
			}
	}

	/**
	 * Performs the work of the chosen mode asynchronously.
	 */
	@Override
	public final Object doInBackground(String... params)
	{
		switch (mode)
			{
				case 0:
					{
						Object t = target;
						// Without a listener the task reports false and does nothing else.
						if (t == null)
							{
								return false;
							}
						try
							{
								((OnClickListener)t).onClick(null);
							}
						catch (Exception e)
							{
								if (Dimens.debug)
									{
										e.toString();
									}
							}
						// Returns true even when the listener threw, since the exception is caught
						// above.
						return true;
					}
				case 1:
					{
						// With no layout there is nowhere to show the picture, so the download is
						// skipped and null is returned.
						if (target != null)
							{
								String url = params[0];
								// try-with-resources closes the stream whether decoding succeeds
								// or throws.
								try (InputStream in = new URL(url).openStream())
									{
										return BitmapFactory.decodeStream(in);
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
						// A null result, whether from a failed download or undecodable data, makes
						// onPostExecute collapse the layout.
						return null;
					}
				default:
					{
						WordDao wordDao = ((DatabaseManager)target).getMetaTable();
						// progress[0] - current word number, progress[1] - count of words
						int[] progress = (int[])extra;
						Long dictionaryId = Dimens.getUserId();
						// The lock is released in the finally block, so an exception during the
						// update never leaves the table locked.
						wordDao.lock();
						try
							{
								long time = new Date().getTime();
								// six days ago
								long longPeriodStart = time - 518400000L;
								// words whose rate was not modified during the last three days
								Cursor cursor = DatabaseManager.database.query("Word", wordDao.columns,
										"( last_rate_modification IS NULL OR last_rate_modification < " + (time - 259200000L)
												+ " ) AND closed IS NULL AND rate > 0 AND " + wordDao.userFilter(null, dictionaryId), null, null, null, null);
								// The query keeps only words with a positive rate that are not
								// closed, and whose rate is unmodified or older than three days.
								if (cursor != null)
									{
										ArrayList words = WordDao.readWords(cursor);
										cursor.close();
										if (words != null && words.size() != 0)
											{
												if (progress != null)
													{
														progress[1] = words.size();
													}
												int size = words.size();
												// progress[0] counts from 1 up to progress[1], so
												// the last word reports n of n.
												int number = 1;
												for (int i = 0; i < size; i++)
													{
														Word word = (Word)words.get(i);
														if (progress != null)
															{
																progress[0] = number;
																number++;
															}
														long lastModification = word.lastRateModification;
														boolean learned = word.getLevelKnow() > 2;
														// Learned words (level above 2) whose last change is
														// within six days are skipped; every other word
														// fetched is updated.
														if (!learned || lastModification <= 0L || longPeriodStart >= lastModification)
															{
																ContentValues values = new ContentValues();
																// Words with no recorded change only get the current
																// time stamped below, so their decay starts counting
																// from now.
																if (lastModification > 0L)
																	{
																		int step = 3 - word.getLevelKnow();
																		if (step >= 1 || learned)
																			{
																				// Learned words lose 1 per period; others lose 3
																				// minus their level, so level 1 loses 2.
																				int decrease = Math.max(step, 1);
																				// six days for learned words, three days for the rest
																				long period = learned ? 518400000L : 259200000L;
																				long moment = lastModification + period;
																				int rate = word.rate;
																				int lastRate;
																				// one decrease step for each passed period
																				while (true)
																					{
																						// Example: level 1 and last change 7 days ago, so
																						// the period is 3 days. Steps are recorded at +3 and
																						// +6 days, and the loop stops at +9 days, which is
																						// past now.
																						if (moment >= time)
																							{
																								lastRate = rate;
																								break;
																							}
																						lastRate = BaseDao.normalizeRate(rate - decrease);
																						wordDao.manager.getNodeTable().recordRateChange(word.dictionaryId, word.id, rate, lastRate, false, moment, true, word.srvId,
																								Dimens.isSignedIn());
																						WordDao.putRateModification(values, moment);
																						moment += period;
																						// Stops early once the rate falls below 1, so no
																						// further steps are recorded.
																						if (lastRate < 1)
																							{
																								break;
																							}
																						rate = lastRate;
																					}
																				// The whole days are divided first. For the example,
																				// 7 * 2 / 3.0 = 4.67, truncated to 4, so the stored
																				// rate is the original minus 4, passed through
																				// normalizeRate.
																				int daysDecrease = (int)((double)((time - lastModification) / 86400000L) * decrease / (learned ? 6.0 : 3.0));
																				int newRate = BaseDao.normalizeRate(word.rate - daysDecrease);
																				values.put("rate", Integer.valueOf(newRate));
																				wordDao.manager.getNodeTable().recordRateChange(word.dictionaryId, word.id, lastRate, newRate, false, time, true, word.srvId,
																						Dimens.isSignedIn());
																				// The timestamp is moved to now only if this last
																				// change actually altered the rate.
																				if (lastRate != newRate)
																					{
																						WordDao.putRateModification(values, time);
																					}
																			}
																	}
																else
																	{
																		WordDao.putRateModification(values, time);
																	}
																// Each word is written separately, matched by its
																// id.
																DatabaseManager.database.update("Word", values, "id=" + word.id, null);
															}
													}
											}
									}
							}
						catch (Exception e)
							{
								e.printStackTrace();
							}
						finally
							{
								wordDao.unlock();
							}
						// Reports true even when the update failed and was only logged.
						return true;
					}
			}
	}

	@Override
	public final void onPostExecute(Object resultCode)
	{
		switch (mode)
			{
				case 0:
					{
						// The callback runs on the UI thread after the listener, and only if the
						// task was not cancelled.
						if (!isCancelled())
							{
								if (extra != null)
									{
										((OnClickListener)extra).onClick(null);
									}
							}
						release();
						return;
					}
				case 1:
					{
						Bitmap bitmap = (Bitmap)resultCode;
						View layout = (ViewGroup)target;
						AUserInfo info = (AUserInfo)extra;
						if (bitmap != null)
							{
								// animate only while the layout is not visible yet
								if (!(layout.getAlpha() > 0.0F))
									{
										// The deltas take the panel's padding to
										// Dimens.photoPadding and the layout's width to
										// Dimens.photoWidth over 300 ms.
										int paddingLeft = info.infoLayout.getPaddingLeft();
										int paddingDelta = Dimens.photoPadding - paddingLeft;
										int width = layout.getLayoutParams().width;
										int widthDelta = Dimens.photoWidth - width;
										ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
										layout.setAlpha(0.0F);
										// If the layout is already visible, nothing is changed,
										// including the background.
										Animation animation = new PaddingWidthAnimation(this, layoutParams, width, widthDelta, paddingLeft, paddingDelta);
										animation.setDuration(300L);
										layout.startAnimation(animation);
										BitmapDrawable drawable = new BitmapDrawable(info.getResources(), bitmap);
										layout.setBackgroundDrawable(drawable);
									}
							}
						else
							{
								// With no picture, the layout is given zero width and the panel's
								// start padding is removed.
								layout.getLayoutParams().width = 0;
								info.getAppComponent().getAppUtils();
								View panel = info.infoLayout;
								panel.setPaddingRelative(0, panel.getPaddingTop(), panel.getPaddingRight(), panel.getPaddingBottom());
							}
						super.onPostExecute(bitmap);
						return;
					}
				default:
					return;
			}
	}

}
