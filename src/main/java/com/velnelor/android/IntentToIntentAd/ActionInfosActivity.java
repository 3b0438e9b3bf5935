/*
 * Multi-pane host that places the incoming-action list, an outgoing-action list, an info form and
 * an add or change button fragment, each under a fixed tag. Each callback builds one transaction
 * that removes the fragments it replaces before adding new ones. After an add, change or delete,
 * the form and buttons are closed and both lists are requeried.
 */
package com.velnelor.android.IntentToIntentAd;

import VelneLor.IntentToIntentAd.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ActionInfosActivity extends FragmentActivity implements
	ActionFromListFragment.Action,
	ActionToListFragment.Action,
	AddActionFragment.Action,
	ChangeActionFragment.Action
{
	/**
	 * requery and the close helpers find fragments only by these tags, so the incoming list must
	 * carry "From".
	 */
	static final String m_tagFrom = "From";
	static final String m_tagTo = "To";
	static final String m_tagInfo = "Info";
	static final String m_tagAdd = "Add";
	static final String m_tagChange = "Change";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.action_infos_activity);
	}

	@Override
	public void onFromItemClick(String action_from)
	{
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		// Any existing outgoing list is removed in the same transaction that adds the new one, so
		// the container holds one list.
		ActionToListFragment fragment = (ActionToListFragment)manager.findFragmentByTag(m_tagTo);
		if (fragment != null) transaction.remove(fragment);

		fragment = new ActionToListFragment();
		fragment.setInit(action_from);
		transaction.add(R.id.LayoutActionToList,fragment,m_tagTo);

		transaction.commit();

		// Opening another incoming action also closes any form left from the previous one, in a
		// second transaction.
		closeInfo();
	}

	@Override
	public void onToItemClick(ActionData data)
	{
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		// The old form and buttons are removed in the same transaction that adds the new ones, so
		// both are never shown together.
		closeInfo(manager,transaction);

		ActionInfoFragment fragment = new ActionInfoFragment();
		fragment.setInit(data);
		transaction.add(R.id.LayoutActionInfo,fragment,m_tagInfo);

		ChangeActionFragment fragment2 = new ChangeActionFragment();
		transaction.add(R.id.LayoutActionButton,fragment2,m_tagChange);

		transaction.commit();
	}

	@Override
	public void onFromAddClick()
	{
		// Null data opens a blank form, and init then leaves Send hidden.
		showAddInfo(null);
	}

	@Override
	public void onToAddClick(ActionData data)
	{
		showAddInfo(data);
	}

	@Override
	public void onToListFinish()
	{
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		closeToList(manager,transaction);

		transaction.commit();
	}

	/**
	 * Removes only the outgoing list; the caller commits the transaction.
	 */
	void closeToList(FragmentManager manager,FragmentTransaction transaction)
	{
		Fragment fragment = manager.findFragmentByTag(m_tagTo);
		if (fragment != null) transaction.remove(fragment);
	}

	void showAddInfo(ActionData data)
	{
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		closeInfo(manager,transaction);

		ActionInfoFragment fragment = new ActionInfoFragment();
		fragment.setInit(data);

		transaction.add(R.id.LayoutActionInfo,fragment,m_tagInfo);

		AddActionFragment fragment2 = new AddActionFragment();
		transaction.add(R.id.LayoutActionButton,fragment2,m_tagAdd);

		transaction.commit();
	}

	@Override
	public void onChange(ChangeActionData data)
	{
		closeInfo();

		requery();
	}

	@Override
	public void onDelete(ActionData data)
	{
		closeInfo();

		requery();
	}

	@Override
	public void onAdd()
	{
		closeInfo();

		requery();
	}

	void closeInfo()
	{
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		closeInfo(manager,transaction);

		transaction.commit();
	}

	/**
	 * All three tags are checked, so whichever button fragment, add or change, is showing gets
	 * removed.
	 */
	void closeInfo(FragmentManager manager,FragmentTransaction transaction)
	{
		ActionInfoFragment fragment = (ActionInfoFragment)manager.findFragmentByTag(m_tagInfo);
		if (fragment != null) transaction.remove(fragment);

		AddActionFragment fragment2 = (AddActionFragment)manager.findFragmentByTag(m_tagAdd);
		if (fragment2 != null) transaction.remove(fragment2);

		ChangeActionFragment fragment3 = (ChangeActionFragment)manager.findFragmentByTag(m_tagChange);
		if (fragment3 != null) transaction.remove(fragment3);
	}

	/**
	 * Each list is refreshed only if present; the outgoing list exists only after an incoming
	 * action was chosen.
	 */
	void requery()
	{
		FragmentManager manager = getSupportFragmentManager();
		ActionFromListFragment fragment = (ActionFromListFragment)manager.findFragmentByTag(m_tagFrom);
		if (fragment != null) fragment.requery();

		ActionToListFragment fragment2 = (ActionToListFragment)manager.findFragmentByTag(m_tagTo);
		if (fragment2 != null) fragment2.requery();
	}
}
