/*
 * Callback interface whose single method receives a save result as a string.
 */
package com.alvedex.dbc;

public interface BACListener {
	void onSave(String result);
}
