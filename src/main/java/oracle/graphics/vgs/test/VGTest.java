package oracle.graphics.vgs.test;

import java.io.PrintStream;

/**
 * Hook of the test tools for graphic objects: each one can list its
 * properties on a stream.
 */
public interface VGTest
{
	/**
	 * Generic prints nothing here, and Arc and Frame only pass the call to it.
	 */
	public void listProperties(PrintStream aStream, String aPrefix);
}
