/*
 * Callbacks through which the rating dialog's host learns of an accept or reject.
 */
package com.drabeza.rater.dialog;

public interface RaterListener {
	void onAccepted();
	void onRejected();
}
