/*
 * Offers backup and restore of the action database. Each button shows a progress dialog that the
 * user cannot cancel and runs the work on a new thread. The worker waits briefly, calls backup or
 * restore on ActionDatabase, closes it, and posts dialog removal to the UI thread. On success it
 * sends the update broadcast, so RegisterService rebuilds its action filter from the new data. On
 * failure it posts an error toast. Any ad view follows the activity lifecycle as in Main.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.android.License;
import VelneLor.android.R;
import VelneLor.android.view.ConnectivityFrameLayout;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.Toast;

public class MaintenanceActivity extends Activity
{
	/**
	 * The one dialog id, shared by showDialog, removeDialog and onCreateDialog.
	 */
	static final int		m_idDialog = 1;
	/**
	 * Milliseconds, the unit Thread.sleep takes.
	 */
	static final long		m_timeWait = 500;
	
	Handler			m_handler = new Handler();

	Runnable		m_runnableBackup = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				// An interrupt only cuts this pause short; the database work still runs.
				Thread.sleep(m_timeWait);
			}

			catch (InterruptedException e)
			{}

			ActionDatabase	db = new ActionDatabase(MaintenanceActivity.this);

			// A false result picks the error toast below instead of the update broadcast.
			boolean	bOk = db.backup();

			db.close();

			// The dialog is removed on the UI thread whether the operation succeeded or failed.
			runOnUiThread(m_runnableRemoveDialog);

			if (bOk)
				RegisterService.sendUpdate(MaintenanceActivity.this);

			else
				runOnUiThread(m_runnableError);
		}
	};

	Runnable		m_runnableRestore = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				Thread.sleep(m_timeWait);
			}

			catch (InterruptedException e)
			{}

			ActionDatabase	db = new ActionDatabase(MaintenanceActivity.this);

			boolean	bOk = db.restore();

			db.close();

			// Same order as the backup: the dialog goes away in both cases, then a successful
			// restore tells the service to reload the action list.
			runOnUiThread(m_runnableRemoveDialog);

			if (bOk)
				RegisterService.sendUpdate(MaintenanceActivity.this);

			else
				runOnUiThread(m_runnableError);
		}
	};

	Runnable		m_runnableRemoveDialog = new Runnable()
	{
		@Override
		public void run()
		{
			// removeDialog discards the dialog, so the next showDialog builds a new one through
			// onCreateDialog.
			removeDialog(m_idDialog);
		}
	};

	Runnable		m_runnableError = new Runnable()
	{
		Toast		m_toast;

		@Override
		public void run()
		{
			// Runs through runOnUiThread because the worker thread cannot show a toast itself.
			m_toast = Toast.makeText(MaintenanceActivity.this, R.string.message_error, Toast.LENGTH_SHORT);
			m_toast.show();
		}
	};
	
	ConnectivityFrameLayout m_vAd = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Layout and view ids come from the app's R class. The strings come from
		// VelneLor.android.R, which is imported above.
		setContentView(VelneLor.IntentToIntentAd.R.layout.maintenance_activity);

    	boolean	bShowAd = License.isShowAd(this);

    	if (bShowAd)
    	{
    		ViewStub	viewStubAd = (ViewStub) findViewById(VelneLor.IntentToIntentAd.R.id.ViewStubAd);

    		if (viewStubAd != null)
    		{
    	        viewStubAd.setLayoutResource(VelneLor.IntentToIntentAd.R.layout.ad);

    	        m_vAd = (ConnectivityFrameLayout)viewStubAd.inflate();
    		}
    	}

    	Button	buttonBackup = (Button) findViewById(VelneLor.IntentToIntentAd.R.id.ButtonBackup);
    	buttonBackup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The dialog is shown on the UI thread before the worker starts. The worker's
				// removal is posted to the same thread, so it always comes after the show.
				showDialog(m_idDialog);

				Thread thread = new Thread(m_runnableBackup);
				thread.start();
			}
		});

    	Button	buttonRestore = (Button) findViewById(VelneLor.IntentToIntentAd.R.id.ButtonRestore);
    	buttonRestore.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showDialog(m_idDialog);

				Thread thread = new Thread(m_runnableRestore);
				thread.start();
			}
		});
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case m_idDialog:
				ProgressDialog dialog = new ProgressDialog(this);

				dialog.setTitle(R.string.message_progress);
				// Not cancelable, so the dialog stays up until the worker removes it.
				dialog.setCancelable(false);

				return dialog;
		}

		// Any other id means a call with an unknown dialog id, so it throws instead of returning
		// null.
		throw new AssertionError();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (m_vAd != null)
			m_vAd.resume();
	}

	@Override
	protected void onPause()
	{
		if (m_vAd != null)
			m_vAd.pause();

		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		if (m_vAd != null)
			m_vAd.destroy();
		
		super.onDestroy();
	}
}
