package VelneLor.android;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the boot manager program, another app, to start or stop sending this package its
 * BOOT_COMPLETED broadcast.
 */
public class Boot
{
	static final String m_packageManager = "VelneLor.BootCompletedManager";

	public static void registerBootPackage(Context context)
	{
		send(context, m_packageManager + ".intent.action.REGISTER_PACKAGE");
	}

	public static void unregisterBootPackage(Context context)
	{
		send(context, m_packageManager + ".intent.action.UNREGISTER_PACKAGE");
	}

	static void send(Context context, String action)
	{
		Intent intent = new Intent(action);
		intent.setPackage(m_packageManager);
		intent.putExtra("package", context.getPackageName());

		context.sendBroadcast(intent);
	}
}
