package com.framework;

/**
 * This interface receives messages as a numeric code plus a payload.
 */
public abstract interface MessageListener
{
  public abstract void handleMessage(int paramInt, Object paramObject);
}
