/*
 * Pairs a path with an OS mask that applies when it shares a bit with getSystemType, e.g. mask 5
 * on Linux (4).
 */
package tools.install.containers;

import tools.install.engines.OMAInstallUtils;

public class PathContainer
{
	private String sPath;
	private int iOSMask;

	public PathContainer(String path, int osMask)
	{
		sPath = path;
		iOSMask = osMask;
	}

	public String getPath()
	{
		return sPath;
	}

	public boolean isForThisOS()
	{
		return (iOSMask & OMAInstallUtils.getSystemType()) != 0;
	}
}
