/*
 * Passes a request to start an activity on to a callback fetched from the owner's table, then
 * removes that table entry so the callback serves a single request.
 */
package com.unionpay.tsmservice.mi;

import android.os.Bundle;

public final class ActivityCallback extends ITsmActivityCallback.Stub
{
  final UPTsmAddon owner;
  /**
   * Never reassigned, so every call selects the same table.
   */
  private int requestKey = 1000;

  public ActivityCallback(UPTsmAddon addon)
  {
    this.owner = addon;
  }

  @Override
  public final void startActivity(String packageName, String className, int flags, Bundle extras)
  {
    ITsmActivityCallback callback = (ITsmActivityCallback)UPTsmAddon.access$13900(this.owner, this.requestKey).get(UPTsmAddon.access$14300(this.owner));
    UPTsmAddon.access$13500(callback, packageName, className, flags, extras);
    UPTsmAddon.access$13900(this.owner, this.requestKey).remove(UPTsmAddon.access$14300(this.owner));
  }
}
