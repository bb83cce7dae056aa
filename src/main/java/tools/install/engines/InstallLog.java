/*
 * Keeps the installer's record of created paths: an existing log file is reloaded so new entries
 * join earlier ones, and write rewrites the whole file with '\n' line ends.
 */
package tools.install.engines;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

// The install log: sections [Files], [Dirs] and [UpgradeFiles], one absolute path a line.
public class InstallLog
{
	/**
	 * Fixes the output order; another section read from an existing file is not written back.
	 */
	private static final String[] SECTIONS = {"[Files]", "[Dirs]", "[UpgradeFiles]"};

	private String sFile;
	private Hashtable hSections = new Hashtable();

	public InstallLog(String file)
	{
		sFile = file;
		try
		{
			hSections = Inimodifier.readSections(new FileInputStream(file));
		}
		catch (IOException ioe)
		{
			// A missing file is the first-install case, reported as a trace on standard output.
			Debug.out("InstallLog", "InstallLog", "Starting a new log " + file, 4);
		}
	}

	public void addFile(String path)
	{
		add("[Files]", path);
	}

	public void addDir(String path)
	{
		add("[Dirs]", path);
	}

	public void addUpgradeFile(String path)
	{
		add("[UpgradeFiles]", path);
	}

	public Vector getSection(String section)
	{
		return Inimodifier.getSection(hSections, section);
	}

	public void write() throws InstallCriticalException
	{
		Vector lines = new Vector();
		for (int i = 0; i < SECTIONS.length; i++)
		{
			lines.addElement(SECTIONS[i]);
			lines.addAll(getSection(SECTIONS[i]));
		}
		try
		{
			Inimodifier.writeLines(sFile, lines, "\n");
		}
		catch (IOException ioe)
		{
			throw new InstallCriticalException("Could not write " + sFile, "10");
		}
	}

	private void add(String section, String path)
	{
		Vector paths = getSection(section);
		// Stored absolute and once only, so unInstall's exact comparison of [Files] with
		// [UpgradeFiles] entries works.
		path = new File(path).getAbsolutePath();
		if (!paths.contains(path))
			paths.addElement(path);
	}
}
