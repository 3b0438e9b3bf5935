/*
 * Builds a pick-list screen. onCreate sets the subclass's layout and, when License.isShowAd agrees
 * and the layout has the stub, inflates the ad into it. It then binds the subclass's adapter to
 * the list and forwards item clicks, by position, to onListItemClick. The ad view follows the
 * activity's resume, pause and destroy; otherwise m_vAd stays null, which each lifecycle method
 * checks.
 */
package VelneLor.android;

import VelneLor.android.view.ConnectivityFrameLayout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list to pick from, filled by the subclass's adapter, with the ad below it while the licence
 * says so.
 */
public abstract class AbsPickAndAdActivity extends Activity
{
	ConnectivityFrameLayout m_vAd = null;

	protected abstract AbsPickAdapter getAdapter();

	protected abstract int getIdLayout();

	protected abstract int getIdListView();

	protected abstract void onListItemClick(int position);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(getIdLayout());

		if (License.isShowAd(this))
		{
			ViewStub viewStubAd = (ViewStub)findViewById(R.id.ViewStubAd);

			if (viewStubAd != null)
			{
				viewStubAd.setLayoutResource(R.layout.ad);

				// inflate replaces the stub in the view tree, and the cast requires the ad
				// layout's root to be a ConnectivityFrameLayout.
				m_vAd = (ConnectivityFrameLayout)viewStubAd.inflate();
			}
		}

		ListView vList = (ListView)findViewById(getIdListView());
		vList.setAdapter(getAdapter());
		vList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				onListItemClick(position);
			}
		});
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
