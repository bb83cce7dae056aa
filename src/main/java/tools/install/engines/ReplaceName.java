/*
 * Sets key=value before the first section header of one file when replace is called, reporting any
 * failure as an error line instead of throwing.
 */
package tools.install.engines;

public class ReplaceName
{
	private String sFile;
	private String sKey;
	private String sValue;

	public ReplaceName(String file, String key, String value)
	{
		sFile = file;
		sKey = key;
		sValue = value;
	}

	public void replace()
	{
		try
		{
			Inimodifier modifyIni = new Inimodifier(sFile);
			modifyIni.modifycontent("", sKey, sValue);
			modifyIni.flush();
		}
		catch (InstallCriticalException ice)
		{
			Debug.out("ReplaceName", "replace", ice.getMessage(), 1);
		}
	}
}
