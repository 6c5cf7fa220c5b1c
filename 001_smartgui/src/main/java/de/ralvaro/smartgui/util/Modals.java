/*
 * Five distinct codes from 0 to 4; an int field left at its default reads as MR_CANCEL.
 */
package de.ralvaro.smartgui.util;

//Constants for modal results
public class Modals {
	public final static int MR_CANCEL = 0;
	public final static int MR_OK = 1;
	public final static int MR_APPLY = 2;
	public final static int MR_NO = 3;
	public final static int MR_YES = 4;
}
