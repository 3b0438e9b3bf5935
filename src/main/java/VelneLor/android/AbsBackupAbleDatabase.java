package VelneLor.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Database helper whose file can be copied to external storage and back. The copy lives at
 * <external storage>/getDirName()/getFileName().
 */
public abstract class AbsBackupAbleDatabase extends SQLiteOpenHelper
{
	Context m_context;

	public AbsBackupAbleDatabase(Context context, String name, CursorFactory factory, int version)
	{
		super(context, name, factory, version);

		m_context = context;
	}

	protected abstract String getFileName();

	protected abstract String getDirName();

	File getBackupFile()
	{
		File dir = new File(Environment.getExternalStorageDirectory(), getDirName());

		return new File(dir, getFileName());
	}

	/**
	 * False when there is no database file yet or the copy fails.
	 */
	public boolean backup()
	{
		close();

		return copy(m_context.getDatabasePath(getFileName()), getBackupFile());
	}

	/**
	 * False when there is no backup or the copy fails. The helper is closed first, so the next
	 * access opens the restored file.
	 */
	public boolean restore()
	{
		close();

		return copy(getBackupFile(), m_context.getDatabasePath(getFileName()));
	}

	static boolean copy(File from, File to)
	{
		if (!from.isFile())
			return false;

		to.getParentFile().mkdirs();

		try
		{
			InputStream in = new FileInputStream(from);
			try
			{
				OutputStream out = new FileOutputStream(to);
				try
				{
					byte[] buffer = new byte[8192];
					for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
						out.write(buffer, 0, n);
				}
				finally
				{
					out.close();
				}
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			return false;
		}

		return true;
	}
}
