/*
 * Stand-in for the points-wall SDK (com.waps.AppConnect), an outside ad service that cannot be had
 * here. It keeps a point balance that starts at 0 and that nothing in the app can raise: the user
 * has earned no points, so removing the ads is refused until points are spent for real.
 */
package com.waps;

import android.content.Context;

public class AppConnect {
	private static final String CURRENCY = "积分";
	private static AppConnect instance;
	private int balance = 0;

	private AppConnect() {
	}

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	/** Reports the balance. */
	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	/** The offers wall, where points are earned, is the outside service itself: nothing is shown. */
	public void showOffers(Context context) {
	}

	/** Takes the points off and reports the new balance, or fails when the balance is short. */
	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (amount > balance) {
			notifier.getUpdatePointsFailed("not enough points");
			return;
		}
		balance -= amount;
		notifier.getUpdatePoints(CURRENCY, balance);
	}
}
