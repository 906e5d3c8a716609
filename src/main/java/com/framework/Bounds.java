package com.framework;

/**
 * 
 * @brief The bounds of a rectangle with a left, top, right, and bottom.
 *
 */
public class Bounds {

	/** @brief Left of an area. */
	protected int left = -1;
	
	/** @brief Top of an area. */
	protected int top = -1;
	
	/** @brief Right of an area. */
	protected int right = -1;
	
	/** @brief Bottom of an area. */
	protected int bottom = -1;
}
