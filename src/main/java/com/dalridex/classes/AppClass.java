/*
 * Application subclass that, at process start, builds the Flurry agent with logging off and stores
 * the application context in a static field. It then registers a CallStateListener with the
 * TelephonyManager for call-state events and unregisters it in onTerminate.
 */
package com.dalridex.classes;

import android.app.Application;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.flurry.android.FlurryAgent;

public class AppClass extends Application
{

	/**
	 * Static, so other code can reach the context without an Activity; it is set only once
	 * onCreate has run.
	 */
	public static Context appContext;
	public CallStateListener callStateListener;
	public TelephonyManager tm;

	@Override
	public void onCreate()
	{
		super.onCreate();

		new FlurryAgent.Builder()
		.withLogEnabled(false)
		.build(this, "YOUR_FLURRY_API_KEY");

		appContext = getApplicationContext();
		callStateListener = new CallStateListener();
		// The manager is kept in a field so that onTerminate can unregister the same listener
		// instance.
		tm = (TelephonyManager)getApplicationContext().getSystemService(TELEPHONY_SERVICE);
		tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
		// LISTEN_NONE with the same listener object stops the call-state callbacks registered in
		// onCreate.
		tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
	}

}
