package tools.install.engines;

/**
 * There is no level filter, so every trace is printed.
 */
public class Debug
{
	// Level 1 is an error; every other level is a trace.
	public static void out(String className, String method, String message, int level)
	{
		(level == 1 ? System.err : System.out).println(className + "." + method + ": " + message);
	}
}
