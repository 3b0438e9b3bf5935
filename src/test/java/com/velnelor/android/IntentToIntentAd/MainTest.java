/*
 * Robolectric tests of the main and licence screens. Each test builds the activity with
 * setupActivity, which runs it through create, start and resume. It then finds views by id and
 * uses the shadows to read the activities, services and broadcasts the app started. The default
 * configuration gives the phone layout with one slide switch, while the xlarge qualifier gives the
 * tablet layout with two corner switches and a different action screen.
 */
package com.velnelor.android.IntentToIntentAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import VelneLor.IntentToIntentAd.R;
import VelneLor.android.view.ConnectivityFrameLayout;
import VelneLor.android.view.CornerSwitch;
import VelneLor.android.view.SlideSwitch;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	/**
	 * Clicks the button, then takes the next started-activity intent from the shadow. Each call
	 * consumes one recorded entry, so clicks and reads must alternate in order.
	 */
	static Intent clickAndGetStarted(Main main, int idButton)
	{
		main.findViewById(idButton).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void phoneShowsSwitchAdAndButtonsStartTheScreens()
	{
		Main main = Robolectric.setupActivity(Main.class);

		assertNotNull(main.findViewById(R.id.SlideSwitchOnOff));
		assertNull(main.findViewById(R.id.CornerSwitchLeft));
		// Under the test's default licence state, the ad view is expected to be inflated as a
		// ConnectivityFrameLayout and shown.
		assertTrue(main.m_vAd instanceof ConnectivityFrameLayout);
		assertTrue(main.m_vAd.isShown());

		assertEquals(ActionFromListActivity.class.getName(), clickAndGetStarted(main, R.id.ButtonAction).getComponent().getClassName());
		assertEquals(MaintenanceActivity.class.getName(), clickAndGetStarted(main, R.id.ButtonMaintenance).getComponent().getClassName());
		// The information button opens a web page through ACTION_VIEW with an http URI rather than
		// naming an activity class.
		Intent view = clickAndGetStarted(main, R.id.ButtonInformation);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http", view.getData().getScheme());
		assertEquals(LicenseActivity.class.getName(), clickAndGetStarted(main, R.id.ButtonLicense).getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletShowsCornerSwitchesAndOpensTheEditor()
	{
		Main main = Robolectric.setupActivity(Main.class);

		assertNull(main.findViewById(R.id.SlideSwitchOnOff));
		assertNotNull(main.findViewById(R.id.CornerSwitchRight));
		assertEquals(ActionInfosActivity.class.getName(), clickAndGetStarted(main, R.id.ButtonAction).getComponent().getClassName());
	}

	@Test
	public void switchStoresFlagRegistersBootAndStartsOrStopsTheService()
	{
		Main main = Robolectric.setupActivity(Main.class);
		SlideSwitch vSwitch = (SlideSwitch)main.findViewById(R.id.SlideSwitchOnOff);
		// The switch starts unchecked and no service is started at creation, matching an unset
		// enable flag.
		assertFalse(vSwitch.isChecked());
		assertNull(shadowOf(main).getNextStartedService());

		// performClick goes through toggle, which SlideSwitch overrides to notify its listener;
		// setChecked alone would not reach it.
		vSwitch.performClick();

		assertTrue(Settings.getEnable(main));
		assertEquals(RegisterService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		// The shadow keeps every broadcast sent so far, so the last entry is the one this click
		// sent.
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent register = broadcasts.get(broadcasts.size() - 1);
		assertEquals("VelneLor.BootCompletedManager.intent.action.REGISTER_PACKAGE", register.getAction());
		assertEquals(main.getPackageName(), register.getStringExtra("package"));

		vSwitch.performClick();

		assertFalse(Settings.getEnable(main));
		assertEquals(RegisterService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
		assertEquals("VelneLor.BootCompletedManager.intent.action.UNREGISTER_PACKAGE", broadcasts.get(broadcasts.size() - 1).getAction());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void cornerSwitchesFollowEachOtherAndTheStoredFlag()
	{
		// The flag is stored before the activity is built, so both corner switches should come up
		// checked and the service should start at creation.
		Settings.setEnable(RuntimeEnvironment.getApplication(), true);
		Main main = Robolectric.setupActivity(Main.class);
		CornerSwitch vLeft = (CornerSwitch)main.findViewById(R.id.CornerSwitchLeft);
		CornerSwitch vRight = (CornerSwitch)main.findViewById(R.id.CornerSwitchRight);
		assertTrue(vLeft.isChecked() && vRight.isChecked());
		assertEquals(RegisterService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

		// Clicking one corner switch turns the flag off, stops the service and unchecks the other
		// switch too.
		vRight.performClick();

		assertFalse(Settings.getEnable(main));
		assertFalse(vLeft.isChecked());
		assertNotNull(shadowOf(main).getNextStoppedService());
	}

	@Test
	public void licenseScreenShowsTheNotice()
	{
		LicenseActivity activity = Robolectric.setupActivity(LicenseActivity.class);

		ViewGroup vContent = (ViewGroup)activity.findViewById(android.R.id.content);
		// The notice is the first child of the layout's root, which is itself the first child of
		// the content frame.
		TextView vNotice = (TextView)((ViewGroup)vContent.getChildAt(0)).getChildAt(0);
		assertTrue(vNotice.getText().toString().contains("Apache License, Version 2.0"));
	}
}
