package com.jalvatia;

/**
 * Sends the connect request off the UI thread once per DeviceParams construction. There is no
 * retry on failure.
 */
final class ConnectTask implements Runnable {
    
    final DeviceParams params;
    
    ConnectTask(DeviceParams params)
    {
        super();
        this.params = params;
    }

  public final void run() {
    Logger.info("PBConnect", "starting connect call...");
    String urlParams = DeviceParams.getUrlParams();
    String reply = DeviceParams.httpHelper
        .fetch("https://www.adnetwork.example/click/connect?" + urlParams);
    // Success is the body "ok\n", which fetch trims to "ok". Any other reply, or null, is silently
    // ignored.
    if ((reply != null) && (reply.equals("ok")))
      Logger.info("PBConnect", "Successfully connected to adnetwork site.");
  }
}
