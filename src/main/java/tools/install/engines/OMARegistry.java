package tools.install.engines;

public class OMARegistry
{
	public String getWindowsDir()
	{
		return System.getenv("windir");
	}

	public int excuteSilentCommand(String command)
	{
		return OMAInstallUtils.run(command, false);
	}
}
