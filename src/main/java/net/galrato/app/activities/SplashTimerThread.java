/*
 * Splash timer thread that opens MainActivity and closes the splash screen once the wait ends.
 */
package net.galrato.app.activities;

import android.content.Intent;

import net.galrato.app.MainActivity;

final class SplashTimerThread
  extends Thread
{
  final Splash_t1 activity;
  
  SplashTimerThread(Splash_t1 splash)
  {
    activity = splash;
  }
  
  @Override
  public final void run()
  {
    try
    {
      // The loop ticks every 100 ms, so a splashDelayMs of 3000 needs 30 counted ticks. No tick is
      // counted while splashDone is true.
      while ((activity.splashEnabled) && (activity.startTime < activity.splashDelayMs))
      {
        if (!activity.splashDone) {
          activity.startTime += 100L;
        }
        sleep(100L);
      }
    }
    catch (Exception exception)
    {
      return;
    }
    finally
    {
      // Because this is in finally, it also runs after the catch returns.
      Intent intent = new Intent(activity, MainActivity.class);
      activity.startActivity(intent);
      activity.finish();
    }
  }
}
