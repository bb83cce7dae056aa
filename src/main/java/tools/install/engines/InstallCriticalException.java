package tools.install.engines;

/**
 * The codes used are "10" for file and folder errors and "5" when the web server cannot be
 * stopped.
 */
public class InstallCriticalException extends Exception
{
	private String sCode;

	// The code is the installer's exit status.
	public InstallCriticalException(String message, String code)
	{
		super(message);
		sCode = code;
	}

	public String getCode()
	{
		return sCode;
	}
}
