/*
 * Shows a dialog-styled screen that lists the subscription periods and the stored state of each.
 * onCreate reads four periods from shared preferences into SubscriptionInfo objects, first checks
 * whether any of them is active, and then builds one SubscriptionRowView per known period. Active
 * rows go into the "my subscriptions" section, which is revealed only when such a row is added.
 * The other rows go into the main list, where they are clickable only while nothing is active. The
 * ResourceHolder created in onCreate is disposed in onDestroy, and the AppContext and
 * DatabaseManager are created lazily by their getters.
 */
package com.torrefen.synch;

import billing.ResourceHolder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.clicks.ClickCallback;

import app.ui.ClickDispatcher;

import app.util.AppUtils;

import com.torrefen.R;

import app.presenter.LinkSpan;

import app.db.DatabaseManager;

import app.dialogs.AppContext;
import app.dialogs.SubscriptionInfo;

import app.ui.handlers.Dimens;

import app.auth.SubscriptionRowView;

import java.util.ArrayList;

import org.apache.xmlbeans.impl.values.a_2;

public class ASynchSubscriptions extends Activity {

	public static final int DEFAULT_FLAG = 0;
	
	public LinearLayout closeIcon;
	public LinearLayout mySubscriptions;
	public LinearLayout subscriptionsList;
	public LinearLayout mySubscriptionsMain;
	public TextView head;
	public TextView mySubscriptionsHead;
	public TextView subscriptions1Head;
	public TextView subscriptions2Head;
	public TextView subscriptions3Head;
	public TextView subscriptions4Head;
	public TextView cancelInfo;
	public TextView paymentInfo;

	public DatabaseManager settingsHelper;
	public AppContext appComponent;

	/**
	 * Stays null until onCreate runs; the null check in onDestroy covers an activity destroyed
	 * before it was created.
	 */
	public ResourceHolder purchaseHelper = null;

	@Override
	public final void attachBaseContext(Context newBase) {
		// attachBaseContext runs before onCreate, so AppContext is first fetched here through the
		// lazy getter, and the context returned by applyLocaleContext becomes the base context.
		super.attachBaseContext(getAppComponent().getAppUtils().applyLocaleContext(newBase));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.synch_subscriptions);

		getAppComponent().getAppUtils().isNightModeEnabled(this);

		setFinishOnTouchOutside(false);

		// Settings are initialised twice: once with true, then, after purchaseHelper exists, once
		// more with false.
		boolean isNewSettings = true;
		getAppComponent().getAppUtils().initAppSettings(this, isNewSettings, getSettingsHelper());

		purchaseHelper = new ResourceHolder();
		
		isNewSettings = false;
		getAppComponent().getAppUtils().initAppSettings(this, isNewSettings, getSettingsHelper());

		LinearLayout closeIconContainer = (LinearLayout) findViewById(R.id.ss_ll_close);
		closeIcon = (LinearLayout) findViewById(R.id.ss_ll_close_icon);
		mySubscriptions = (LinearLayout) findViewById(R.id.ss_ll_my_subscriptions);
		subscriptionsList = (LinearLayout) findViewById(R.id.ss_ll_subscriptions);
		mySubscriptionsMain = (LinearLayout) findViewById(R.id.ss_ll_my_subscriptions_main);
		head = (TextView) findViewById(R.id.ss_tv_head);
		mySubscriptionsHead = (TextView) findViewById(R.id.ss_tv_my_subscriptions_head);
		subscriptions1Head = (TextView) findViewById(R.id.ss_tv_subscriptions_1_head);
		subscriptions2Head = (TextView) findViewById(R.id.ss_tv_subscriptions_2_head);
		subscriptions3Head = (TextView) findViewById(R.id.ss_tv_subscriptions_3_head);
		subscriptions4Head = (TextView) findViewById(R.id.ss_tv_subscriptions_4_head);
		cancelInfo = (TextView) findViewById(R.id.ss_tv_cancel_info);
		paymentInfo = (TextView) findViewById(R.id.ss_tv_payment_info);

		// Only the outer close container gets a listener; closeIcon inside it only receives a
		// background drawable.
		closeIconContainer.setOnClickListener(new ClickDispatcher(17, this));
		
		// The size passed on is the subscriptions dialog size plus four paddings; for example, 300
		// + 4 × 10 = 340.
		int marginWidth = Dimens.dialogPadding * 4;
		
		int dialogHeight = Dimens.subscriptionsDialogSize + marginWidth;
		
		// The window first wraps its content, and then applyDialogWindowSize applies the computed
		// size.
		getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		getAppComponent().getAppUtils().applyDialogWindowSize(getWindow(), dialogHeight, 0, null, null, 0, 0);

		// The first bullet is hidden, and the other three get a "• " prefix before their string
		// resource.
		subscriptions1Head.setVisibility(View.GONE);
		subscriptions2Head.setText("• " + getResources().getString(R.string.download_sound_packages_from_the_server));
		subscriptions3Head.setText("• " + getResources().getString(R.string.unlimited_opening_of_common_tags));
		subscriptions4Head.setText("• " + getResources().getString(R.string.unlimited_sending_images_to_the_cloud));
		
		String template1 = getResources().getString(R.string.you_can_unsubscribe_from_google_play);
		String template2 = getResources().getString(R.string.how_to_unsubscribe);
		
		LinkSpan clickSpan = new LinkSpan(this, 2);
		// The text is template1, a space, then template2. Link and underline cover only template2,
		// from template1.length() + 1 to the end, and the colour span covers template1. For
		// example, lengths 30 and 10 give 41 characters, with the link on 31 to 41.
		SpannableString span = new SpannableString(template1 + " " + template2);
		span.setSpan(clickSpan, template1.length() + 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new UnderlineSpan(), template1.length() + 1, span.length(), 0);
		span.setSpan(new ForegroundColorSpan(getResources().getColor(
				AppUtils.getThemedColorId(R.color.color_2))), 0, template1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		
		cancelInfo.setText(span);
		// LinkMovementMethod lets taps reach the LinkSpan, and the transparent highlight keeps the
		// pressed link from being tinted.
		cancelInfo.setMovementMethod(LinkMovementMethod.getInstance());
		cancelInfo.setHighlightColor(Color.TRANSPARENT);
		
		cancelInfo.setLinkTextColor(getResources().getColor(
				AppUtils.getThemedColorId(R.color.color_7)));
		
		
		getAppComponent().getAppUtils().setTextSizeIfPositive(head, 20);
		getAppComponent().getAppUtils().setTextSizeIfPositive(mySubscriptions, 17);
		getAppComponent().getAppUtils().setTextSizeIfPositive(mySubscriptionsHead, 17);
		getAppComponent().getAppUtils().setTextSizeIfPositive(subscriptionsList, 17);
		getAppComponent().getAppUtils().setTextSizeIfPositive(subscriptions1Head, 15);
		getAppComponent().getAppUtils().setTextSizeIfPositive(subscriptions2Head, 15);
		getAppComponent().getAppUtils().setTextSizeIfPositive(subscriptions3Head, 15);
		getAppComponent().getAppUtils().setTextSizeIfPositive(subscriptions4Head, 15);
		getAppComponent().getAppUtils().setTextSizeIfPositive(cancelInfo, 15);
		getAppComponent().getAppUtils().setTextSizeIfPositive(paymentInfo, 15);
		
		a_2.u(R.color.color_7, getResources(), head);
		a_2.u(R.color.color_1, getResources(), mySubscriptionsHead);
		a_2.u(R.color.color_1, getResources(), subscriptions1Head);
		a_2.u(R.color.color_1, getResources(), subscriptions2Head);
		a_2.u(R.color.color_1, getResources(), subscriptions3Head);
		a_2.u(R.color.color_1, getResources(), subscriptions4Head);

		closeIcon.setBackgroundDrawable(getAppComponent().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_cancel_black_3));
		
		// read the stored state of every subscription period
		ArrayList<SubscriptionInfo> subscriptionInfos = new ArrayList<>();
		// Reads exactly four entries from subscriptionPeriods. Keys are a prefix plus the period,
		// so period 3 reads "IPFS3", "IS3", "ISB3" and "ISE3". Missing keys give null, false, 0
		// and 0.
		for (int i = 0; i < 4; i++) {
			int period = ResourceHolder.subscriptionPeriods[i];
			SharedPreferences preferences = getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
			String purchaseData = preferences.getString("IPFS" + period, null);
			boolean isActive = preferences.getBoolean("IS" + period, false);
			long beginTime = preferences.getLong("ISB" + period, 0L);
			long endTime = preferences.getLong("ISE" + period, 0L);
			SubscriptionInfo info = new SubscriptionInfo();
			info.beginTime = beginTime;
			info.endTime = endTime;
			info.isActive = isActive;
			info.purchaseData = purchaseData;
			info.period = period;
			subscriptionInfos.add(info);
		}

		boolean hasActiveSubscription = false;

		View subContainer;
		SubscriptionRowView subItem;

		// Both containers are emptied before rows are added, and the active section stays hidden
		// until an active row turns it back on.
		this.subscriptionsList.removeAllViews();
		this.mySubscriptions.removeAllViews();

		this.mySubscriptionsMain.setVisibility(View.GONE);

		// This separate first pass settles hasActiveSubscription before any row is built, because
		// the styling of inactive rows in the next loop depends on it.
		for (SubscriptionInfo subInfo : subscriptionInfos){
			if(subInfo.isActive){
				hasActiveSubscription = true;
				break;
			}
		}

		for (SubscriptionInfo subInfo : subscriptionInfos) {
			String displayPeriod = "";

			// Only periods 1, 3, 6 and 12 get a label; any other value skips the row entirely.
			switch (subInfo.period) {
			case 1: {
				displayPeriod = getResources().getString(R.string.month_1);
				break;
			}
			case 3: {
				displayPeriod = getResources().getString(R.string.month_3);
				break;
			}
			case 6: {
				displayPeriod = getResources().getString(R.string.month_6);
				break;
			}
			case 12: {
				displayPeriod = getResources().getString(R.string.year_1);
				break;
			}
			default:
				continue;
			}

			if(subInfo.isActive){
				subItem = new SubscriptionRowView(this, this, getAppComponent(), subInfo, displayPeriod);
				mySubscriptions.addView(subItem, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				mySubscriptionsMain.setVisibility(View.VISIBLE);
				subItem.applyColors(this, subInfo);

			} else {
				subItem = new SubscriptionRowView(this, this, getAppComponent(), subInfo, displayPeriod);
			    subscriptionsList.addView(subItem, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				// Inactive rows get a click handler carrying their SubscriptionInfo only when no
				// subscription is active; otherwise they are shown but do nothing when tapped.
				if(!hasActiveSubscription) {
					subItem.setOnClickListener(new ClickCallback(25, this, subInfo));
				}
				
				// applyColors runs before the block below, so the muted date, container and row
				// colours set there override it whenever a subscription is active.
				subItem.applyColors(this, subInfo);

				if(hasActiveSubscription) {
					a_2.u(R.color.color_2, getResources(), subItem.dateView);
					subContainer = subItem.container;
					subContainer.setBackgroundColor(getResources().getColor(
							AppUtils.getThemedColorId(R.color.color_10)));
					subItem.setBackgroundColor(getResources().getColor(
							AppUtils.getThemedColorId(R.color.color_5)));
				}
			}
		}

		// With an active subscription, the payment text is hidden and the cancel text loses its
		// top padding; otherwise it gets Dimens.contentPadding on top.
		if(hasActiveSubscription) {
			paymentInfo.setVisibility(View.GONE);
			cancelInfo.setPaddingRelative(0, 0, 0, 0);
		} else {
			paymentInfo.setVisibility(View.VISIBLE);
			cancelInfo.setPaddingRelative(0, Dimens.contentPadding, 0, 0);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		if(purchaseHelper != null){
			purchaseHelper.dispose();
		}
	}
	
	/**
	 * Lazy, because attachBaseContext needs the AppContext before onCreate; later calls return the
	 * cached instance.
	 */
	public final AppContext getAppComponent() {
		if (appComponent == null) {
			appComponent = AppContext.get();
		}
		return appComponent;
	}
	
	/**
	 * Created on first use in onCreate, with this activity as its context, and reused afterwards.
	 */
	public final DatabaseManager getSettingsHelper() {
		if (settingsHelper == null) {
			settingsHelper = new DatabaseManager(this);
		}

		return settingsHelper;
	}
}
