/*
 * Callback receiving a numeric message id with an accompanying object.
 */
package com.framework;

public interface MessageListener
{
  public abstract void handleMessage(int messageId, Object data);
}
