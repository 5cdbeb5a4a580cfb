/*
 * Names the nine slot indices, 0 to 8, into a key's comma-separated fancy label, each one a
 * position in the key's 3×3 grid.
 */
package com.selrino.adpt.selrino;

public class FlickKeyConstants{
	//Constants
	public final static int MIDDLE    = 0;
	public final static int LEFT      = 1;
	public final static int TOP       = 2;
	public final static int RIGHT     = 3;
	public final static int BOTTOM    = 4;
	public final static int BOTTOM_RIGHT     = 5;
	public final static int BOTTOM_LEFT      = 6;
	public final static int TOP_LEFT       = 7;
	public final static int TOP_RIGHT    = 8;
}
