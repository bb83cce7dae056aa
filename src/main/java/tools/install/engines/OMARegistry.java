/*
 * Windows helpers: reads the windir variable and runs a command without echoing its output.
 */
package tools.install.engines;

public class OMARegistry
{
	public String getWindowsDir()
	{
		return System.getenv("windir");
	}

	public int executeSilentCommand(String command)
	{
		return OMAInstallUtils.run(command, false);
	}
}
