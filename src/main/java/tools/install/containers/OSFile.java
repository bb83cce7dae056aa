/*
 * A File whose path has every '/' replaced by the platform separator.
 */
package tools.install.containers;

import java.io.File;

public class OSFile extends File
{
	public OSFile(String path)
	{
		super(path.replace('/', File.separatorChar));
	}
}
