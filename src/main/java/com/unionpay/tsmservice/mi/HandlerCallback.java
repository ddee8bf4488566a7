/*
 * Dispatches handler messages by code to UPTsmAddon hooks, consuming codes 0 and 1 and declining
 * all others.
 */
package com.unionpay.tsmservice.mi;

import android.os.Handler;
import android.os.Message;

final class HandlerCallback
  implements Handler.Callback
{
  final UPTsmAddon owner;

  HandlerCallback(UPTsmAddon addon)
  {
    this.owner = addon;
  }

  @Override
  public final synchronized boolean handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
      UPTsmAddon.access$13400();
      return true;
    case 1:
      UPTsmAddon.access$14000();
      return true;
    // Returning false lets the Handler run its own handleMessage instead.
    default:
      return false;
    }
  }
}
