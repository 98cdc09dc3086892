/*
 * Declares a pair of dialog outcome callbacks, onConfirm and onCancel.
 */
package com.pelnolio.TvButler.dialog;

public interface IDialogCallback {
	public void onConfirm();

	public void onCancel();
}
