package com.framework;

/**
 * @brief A simple call-back interface.
 *
 */
public interface Callback {
	
	/**
	 * @brief This is called to process the action.
	 * 
	 * @param action The action id. 
	 */
	void onAction(int action);

}
