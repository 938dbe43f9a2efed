/*
 * Stand-in for the points-wall SDK's callback type (com.waps), which cannot be had here: only the
 * two members Abortactivity implements.
 */
package com.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
