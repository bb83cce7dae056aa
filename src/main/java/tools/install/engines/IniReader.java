/*
 * Loads every section of the named class-path resource once into a table; the three path sections
 * are rewritten in place to PathContainer entries, while the other getters give the trimmed
 * non-empty lines as strings.
 */
package tools.install.engines;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import tools.install.containers.PathContainer;

// Reads the install ini from the class path. Each getter hands back the same Vector each time.
public class IniReader
{
	/**
	 * Left empty when the read fails, so every getter then returns an empty list added on first
	 * use.
	 */
	private Hashtable hSections = new Hashtable();

	public IniReader(String iniName)
	{
		try
		{
			hSections = Inimodifier.readSections(IniReader.class.getResourceAsStream("/" + iniName));
		}
		catch (IOException ioe)
		{
			Debug.out("IniReader", "IniReader", "Could not read " + iniName, 1);
		}
		toPathContainers("[ClassPath]");
		toPathContainers("[EnvPath]");
		toPathContainers("[NovellStart]");
	}

	public Vector getClassPathList()
	{
		return getList("[ClassPath]");
	}

	public Vector getEnvPathList()
	{
		return getList("[EnvPath]");
	}

	public Vector getNovellStartList()
	{
		return getList("[NovellStart]");
	}

	public Vector getServletList()
	{
		return getList("[Servlets]");
	}

	public Vector getAliasesList()
	{
		return getList("[Aliases]");
	}

	public Vector getDependenciesList()
	{
		return getList("[Dependencies]");
	}

	public Vector getUpgradeFilesList()
	{
		return getList("[UpgradeFiles]");
	}

	private Vector getList(String section)
	{
		return Inimodifier.getSection(hSections, section);
	}

	// Lines "path,osMask", split at the last comma.
	private void toPathContainers(String section)
	{
		Vector list = getList(section);
		for (int i = 0; i < list.size(); i++)
		{
			String line = (String)list.elementAt(i);
			int comma = line.lastIndexOf(',');
			// Each line needs a comma followed by an integer, otherwise the constructor throws;
			// e.g. lib/iws.jar,4 gives path lib/iws.jar and mask 4.
			list.setElementAt(new PathContainer(line.substring(0, comma), Integer.parseInt(line.substring(comma + 1).trim())), i);
		}
	}
}
