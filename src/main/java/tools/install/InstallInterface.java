/*
 * Contract of an installer: check dependencies, install from a build, uninstall, and configure
 * with a start mode argument.
 */
package tools.install;

import tools.install.engines.InstallCriticalException;

public interface InstallInterface
{
	public void checkDependencies(String productPath, String rpmPath);

	public void runinstall(String productPath, String buildPath) throws InstallCriticalException;

	public void unInstall();

	public void configure(int automatic);
}
