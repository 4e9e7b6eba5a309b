package com.rendatia.pathfinder.interfaces;

/** The two buttons of a confirm dialog made by Utils.showDialog. */
public interface OnCusDialogInterface {
	void onConfirmClick();

	void onCancelClick();
}
