/*
 * Builds the home screen, choosing a tablet or phone layout and, when the license check asks for
 * ads, inflating an ad view into a stub. Buttons open the action screens, maintenance, license and
 * a browser page. The on/off switches are either one slide switch or a pair of corner switches,
 * whichever the layout holds. They show the saved enable flag, and toggling one goes through
 * setServiceEnable, which saves the flag and starts or stops RegisterService. If the flag is
 * already set, onCreate also starts the service. Any ad view is resumed, paused and destroyed
 * along with the activity.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.IntentToIntentAd.R;
import VelneLor.android.License;
import VelneLor.android.Tablet;
import VelneLor.android.view.ConnectivityFrameLayout;
import VelneLor.android.view.CornerSwitch;
import VelneLor.android.view.SlideSwitch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

public class Main extends Activity
{
	final static String m_tag = "IntentToIntentAd";

	/**
	 * Stays null when ads are off or the layout has no ad stub; every lifecycle method checks for
	 * null before using it.
	 */
	ConnectivityFrameLayout m_vAd = null;
	
	  
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
    	if (Tablet.isTablet(this))
    		setContentView(R.layout.main_tablet);

    	else
    		setContentView(R.layout.main);

    	boolean	bShowAd = License.isShowAd(this);
    	
    	if (bShowAd)
    	{
    		ViewStub	viewStubAd = (ViewStub) findViewById(R.id.ViewStubAd);
    		
    		// A layout without ViewStubAd yields null here, and then no ad view is created even
    		// when ads are on.
    		if (viewStubAd != null)
    		{
    	        viewStubAd.setLayoutResource(R.layout.ad);
 
    	        m_vAd = (ConnectivityFrameLayout)viewStubAd.inflate();
    		}
    	}

    	// The four buttons are looked up without null checks, so both layouts must contain them or
    	// setOnClickListener throws a NullPointerException.
    	Button	buttonAction = (Button) findViewById(R.id.ButtonAction);
    	buttonAction.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
		    	Intent		intent = new Intent();

		    	// Tablets open ActionInfosActivity directly; other devices open
		    	// ActionFromListActivity first.
		    	if (Tablet.isTablet(Main.this))
		    		intent.setClass(Main.this, ActionInfosActivity.class);

		    	else
		    		intent.setClass(Main.this, ActionFromListActivity.class);

		    	Main.this.startActivity(intent);
			}
		});

    	Button	buttonMaintenance = (Button) findViewById(R.id.ButtonMaintenance);
    	buttonMaintenance.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
		    	Intent		intent = new Intent();
		    	intent.setClass(Main.this, MaintenanceActivity.class);
		    	Main.this.startActivity(intent);
			}
		});

    	Button	buttonInformation = (Button) findViewById(R.id.ButtonInformation);
    	buttonInformation.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
		    	Intent		intent = new Intent();
		    	intent.setAction(Intent.ACTION_VIEW);
		    	intent.addCategory(Intent.CATEGORY_BROWSABLE);
	        	Uri		uri = Uri.parse("http://www.app-vendor.example/android/IntentToIntent/");
	        	
	        	intent.setData(uri);
	        	
	        	// If no installed app handles a browsable VIEW intent, the exception is swallowed
	        	// and the tap does nothing.
	        	try
	        	{
	        		Main.this.startActivity(intent);
	        	}
	        	
	        	catch (ActivityNotFoundException e)
	        	{}
	        }
		});

    	Button	buttonLicense = (Button) findViewById(R.id.ButtonLicense);
    	buttonLicense.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
		    	Intent		intent = new Intent();
		    	intent.setClass(Main.this, LicenseActivity.class);
		    	Main.this.startActivity(intent);
			}
		});

    	SlideSwitch	vSlideSwitchOnOff = (SlideSwitch) findViewById(R.id.SlideSwitchOnOff);
    	
    	// Only layouts with a slide switch have this view; the corner-switch pair below serves the
    	// other layout.
    	if (vSlideSwitchOnOff != null)
    	{
    		boolean	bEnable = Settings.getEnable(this);
    		
    		vSlideSwitchOnOff.setChecked(bEnable);
    		
    		vSlideSwitchOnOff.setOnCheckedChangeListener(new SlideSwitch.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(SlideSwitch view, boolean bChecked)
				{
					setServiceEnable(bChecked);
				}
			});
    	}
    	
    	final CornerSwitch	vLeft = (CornerSwitch) findViewById(R.id.CornerSwitchLeft);
    	final CornerSwitch	vRight = (CornerSwitch) findViewById(R.id.CornerSwitchRight);
    	
    	if ((vLeft != null) && (vRight != null))
    	{
    		boolean	bEnable = Settings.getEnable(this);
    		
    		vLeft.setChecked(bEnable);
    		vRight.setChecked(bEnable);

    		// One listener serves both corner switches. Flipping either one saves the new state
    		// and copies it onto the other, so the pair never disagrees.
    		CornerSwitch.OnCheckedChangeListener	listener = new CornerSwitch.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CornerSwitch view, boolean bChecked)
				{
					setServiceEnable(bChecked);
					
		    		vLeft.setChecked(bChecked);
		    		vRight.setChecked(bChecked);
				}
			};
			
			vLeft.setOnCheckedChangeListener(listener);
			vRight.setOnCheckedChangeListener(listener);
    	}
    	
		// Calling startService on a running service only delivers another start request, so
		// reopening this screen with the flag set does not create a second service.
		boolean	bEnable = Settings.getEnable(this);
		
		if (bEnable)
		{
        	Intent	i = new Intent(this, RegisterService.class);
        	startService(i);
		}
    }
    
    /**
     * Saves the flag before starting or stopping the service, so the stored value and the service
     * state match after every toggle.
     */
    void setServiceEnable(boolean bEnable)
    {
        Settings.setEnable(this, bEnable);
    	
    	Intent	i = new Intent(Main.this, RegisterService.class);
    	
    	if (bEnable)
    		startService(i);
    	
    	else
        	stopService(i);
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
		// The ad view is paused, and below destroyed, before the superclass call.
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
