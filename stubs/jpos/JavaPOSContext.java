/*
 * Stand-in for the com.bxl SDK's JavaPOSContext: holds the application's Context for the JavaPOS
 * calls that need it.
 */
package jpos;

import android.content.Context;

public class JavaPOSContext {
	private static final JavaPOSContext instance = new JavaPOSContext();
	private Context context;

	public static JavaPOSContext getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
